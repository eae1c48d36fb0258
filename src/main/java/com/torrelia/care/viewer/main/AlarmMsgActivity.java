/*
 * Shows a full-screen alarm pop-up for one device event, even over the lock screen. onCreate binds
 * the views and click handlers, and onStart reads the launching Intent. For push launches, onStart
 * first converts the push's IoT type into the shared EventType code, then picks a sound, label and
 * image. While the pop-up is up, NotificationManager's full-screen alert flag stays false. Cancel,
 * back and destroy set it true again. Skip opens live video for the same deviceId, and onStop
 * silences AlertPlayer.
 */
package com.torrelia.care.viewer.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.evlevio.smarthome.viewer.constant.MotionEventIDEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.push.mediapush.NotificationManager;
import com.torrelia.care.viewer.push.mediapush.PushHandler;
import com.torrelia.care.viewer.push.mediapush.PushRealTimeVideoActivity;
import com.torrelia.care.viewer.util.AlertPlayer;

/**
 * Fields are filled in onStart, not onCreate, so eventType, deviceId and the animation are unset
 * until the activity first starts.
 */
public class AlarmMsgActivity extends Activity {

    private ImageView msgTypeAvatar;
    private ImageView cancel;
    private TextView msgTypeText;
    private ImageView skip;
    private Animation shake;
    /**
     * Holds the raw Intent value first; for push launches adjustEventType then overwrites it with
     * an EventType code.
     */
    private int eventType;
    private int eventId;
    private String deviceId;
    private boolean fromPush;
    private boolean oldPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the application-wide activityList.
        CareViewerApplication.getInstance().activityList.add(this);
        // These window flags let the pop-up appear above the keyguard and wake the screen when it
        // opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 0x00200000);
        setContentView(R.layout.activity_msg);
        // Views must be bound before initEvent attaches listeners and before initData sets text,
        // image and animation on them.
        initView();
        initEvent();
    }

    /**
     * Runs on every onStart, so returning to the activity re-reads the Intent, restarts the shake
     * and plays the sound and vibration again.
     */
    private void initData() {
        // Cleared while this pop-up is on screen and set back to true by cancel, back and
        // onDestroy.
        NotificationManager.getInstance().setFullScreenAlert(false);
        deviceId = getIntent().getStringExtra("deviceId");
        // -1 is the fallback when the Intent carries no eventType; it matches no branch below, so
        // only the vibration and shake happen.
        eventType = getIntent().getIntExtra("eventType", -1);
        eventId = getIntent().getIntExtra("eventID", 0);
        fromPush = getIntent().getBooleanExtra("from_push", false);
        oldPush = getIntent().getBooleanExtra("is_old_push", false);
        shake = AnimationUtils.loadAnimation(this, R.anim.translate_shake);
        msgTypeAvatar.startAnimation(shake);
        AlertPlayer.getInstance().vibrateOnce();
        // Push Intents carry a device IoT type rather than an EventType, so they are converted
        // first; other launches must already supply an EventType code.
        if (fromPush) {
            adjustEventType(eventType, eventId);
        }
        // The first match decides the sound, label and image. Both doorbell kinds share one look.
        // If nothing matches, the layout's default text and image stay and no sound plays.
        if (eventType == EventType.HUMAN_DETECT.intValue()) {
            AlertPlayer.getInstance().playRawResource(R.raw.otheralarm);
            msgTypeText.setText(R.string.push_body_detected_alert_title);
            msgTypeAvatar.setImageResource(R.drawable.popup_person_alert);
        } else if (eventType == EventType.DOORBELL.intValue() || eventType == EventType.INNER_DOORBELL.intValue()) {
            AlertPlayer.getInstance().playRawResource(R.raw.doorbell);
            msgTypeText.setText(R.string.doorbell_label);
            msgTypeAvatar.setImageResource(R.drawable.popup_doorbell);
        } else if (eventType == EventType.GAS_ALARM.intValue()) {
            AlertPlayer.getInstance().playRawResource(R.raw.otheralarm);
            msgTypeText.setText(R.string.setting_gas_sensor_label);
            msgTypeAvatar.setImageResource(R.drawable.popup_gas_sensor);
        } else if (eventType == EventType.SMOKE_ALARM.intValue()) {
            AlertPlayer.getInstance().playRawResource(R.raw.smokealarm);
            msgTypeText.setText(R.string.setting_smoke_sensor_label);
            msgTypeAvatar.setImageResource(R.drawable.popup_smoke_sensor);
        } else if (eventType == EventType.HUMAN_ALARM.intValue()) {
            AlertPlayer.getInstance().playRawResource(R.raw.otheralarm);
            msgTypeText.setText(R.string.setting_body_sensor_label);
            msgTypeAvatar.setImageResource(R.drawable.popup_sensor);
        } else if (eventType == EventType.DOOR_ALARM.intValue()) {
            AlertPlayer.getInstance().playRawResource(R.raw.otheralarm);
            msgTypeText.setText(R.string.setting_gate_sensor_label);
            msgTypeAvatar.setImageResource(R.drawable.popup_gate_sensor);
        } else if (eventType == EventType.MOTION.intValue()) {
            AlertPlayer.getInstance().playRawResource(R.raw.otheralarm);
            msgTypeText.setText(R.string.alarm_motion_detect_label);
            msgTypeAvatar.setImageResource(R.drawable.popup_motion_detect);
        } else if (eventType == EventType.FACE.intValue()) {
            AlertPlayer.getInstance().playRawResource(R.raw.otheralarm);
            msgTypeText.setText(R.string.alarm_face_detect_label);
            msgTypeAvatar.setImageResource(R.drawable.face_strong_reminder);
        }
    }

    private void initEvent() {
        // Restores the full-screen alert flag before closing. onDestroy sets it again, so the flag
        // is true after any exit path.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationManager.getInstance().setFullScreenAlert(true);
                finish();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is set on the video screen's Intent. The pop-up finishes
                // so it does not stay behind the video screen.
                Intent intent = new Intent(AlarmMsgActivity.this, PushRealTimeVideoActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initView() {
        msgTypeAvatar = (ImageView) findViewById(R.id.msg_type_avatar);
        cancel = (ImageView) findViewById(R.id.cancel);
        msgTypeText = (TextView) findViewById(R.id.msg_type_text);
        skip = (ImageView) findViewById(R.id.skip);
    }

    /** Maps the IoT type (and motion event id) of a push message to the event type shown here. */
    private void adjustEventType(int eventType, int motionEventId) {
        // Chooses between two mapping tables: PushHandler.OldIoTTypeEnum for old-format pushes and
        // AIIoTTypeEnum otherwise. The parameter shadows the field, so results are written through
        // this.eventType. An unmatched type leaves the field as read from the Intent.
        if (oldPush){
            // Example: an old push whose type equals OldIoTTypeEnum.PIR becomes HUMAN_ALARM, which
            // shows the body sensor label with the otheralarm sound.
            if (eventType == PushHandler.OldIoTTypeEnum.MOTION.intValue()) {
                this.eventType = EventType.MOTION.intValue();
            } else if (eventType == PushHandler.OldIoTTypeEnum.HUMAN_DETECT.intValue()) {
                this.eventType = EventType.HUMAN_DETECT.intValue();
            } else if (eventType == PushHandler.OldIoTTypeEnum.DOOR_SWITCH.intValue()) {
                this.eventType = EventType.DOOR_ALARM.intValue();
            } else if (eventType == PushHandler.OldIoTTypeEnum.PIR.intValue()) {
                this.eventType = EventType.HUMAN_ALARM.intValue();
            } else if (eventType == PushHandler.OldIoTTypeEnum.SMOKE_TRANSDUCER.intValue()) {
                this.eventType = EventType.SMOKE_ALARM.intValue();
            } else if (eventType == PushHandler.OldIoTTypeEnum.GAS_SENSOR.intValue()) {
                this.eventType = EventType.GAS_ALARM.intValue();
            } else if (eventType == PushHandler.OldIoTTypeEnum.DOORBELL.intValue()) {
                this.eventType = EventType.DOORBELL.intValue();
            } else if (eventType == PushHandler.OldIoTTypeEnum.INNER_DOORBELL.intValue()) {
                this.eventType = EventType.INNER_DOORBELL.intValue();
            }
        } else {
            // Only the new format splits MOTION by motionEventId. HUMAN maps to HUMAN_DETECT, FACE
            // to FACE, and any other id, including the default 0, maps to plain MOTION.
            if (eventType == AIIoTTypeEnum.MOTION.intValue()) {
                if (motionEventId == MotionEventIDEnum.HUMAN.intValue()) {
                    this.eventType = EventType.HUMAN_DETECT.intValue();
                } else if (motionEventId == MotionEventIDEnum.FACE.intValue()) {
                    this.eventType = EventType.FACE.intValue();
                } else {
                    this.eventType = EventType.MOTION.intValue();
                }
            } else if (eventType == AIIoTTypeEnum.DOOR_SWITCH.intValue()) {
                this.eventType = EventType.DOOR_ALARM.intValue();
            } else if (eventType == AIIoTTypeEnum.PIR.intValue()) {
                this.eventType = EventType.HUMAN_ALARM.intValue();
            } else if (eventType == AIIoTTypeEnum.SMOKE_TRANSDUCER.intValue()) {
                this.eventType = EventType.SMOKE_ALARM.intValue();
            } else if (eventType == AIIoTTypeEnum.GAS_SENSOR.intValue()) {
                this.eventType = EventType.GAS_ALARM.intValue();
            } else if (eventType == AIIoTTypeEnum.DOORBELL.intValue()) {
                this.eventType = EventType.DOORBELL.intValue();
            } else if (eventType == AIIoTTypeEnum.INNER_DOORBELL.intValue()) {
                this.eventType = EventType.INNER_DOORBELL.intValue();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handles back, so the flag is restored as the pop-up closes.
        NotificationManager.getInstance().setFullScreenAlert(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shake started in initData before the activity goes away.
        shake.cancel();
        NotificationManager.getInstance().setFullScreenAlert(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the alarm sound whenever the pop-up leaves the screen. A later onStart plays it
        // again through initData.
        AlertPlayer.getInstance().stop();
    }

}
