/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the PushHandler singleton. The
 * "message" entry of a message's data is a JSON string. PushHandler decides whether it uses the
 * old format, the string is parsed into the matching bean, and that bean's media_info is handed
 * on, with the first argument marking the format. A refreshed token is registered with PushHandler
 * under the FCM platform only after the application has set its SDK-initialised flag.
 */
package com.torrelia.care.viewer.push.fcm;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evlevio.smarthome.viewer.constant.PushPlatformEnum;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.care.viewer.push.mediapush.MediaPushBean;
import com.torrelia.care.viewer.push.mediapush.PushHandler;
import com.torrelia.care.viewer.push.mediapush.old.OldMediaPushBean;
import com.torrelia.framwork.network.JsonSerializer;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onDeletedMessages() {
        Log.e(TAG, "onDeletedMessages: ");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }

        Map<String, String> map = remoteMessage.getData();
        String message = map.get("message");
        // The same string picks the bean class; a message that does not parse into that class is
        // dropped silently by the returns below.
        boolean oldPush = PushHandler.getInstance().isOldPush(message);
        if (oldPush) {
            OldMediaPushBean oldMediaPushBean = JsonSerializer.fromJsonOrNull(message, OldMediaPushBean.class);
            if (oldMediaPushBean == null) return;
            // Only one of the two media_info arguments is non-null, and which one matches the
            // format flag.
            PushHandler.getInstance().handlePushMessage(true, oldMediaPushBean.getMedia_info(), null, false);
        } else {
            MediaPushBean mediaPushBean = JsonSerializer.fromJsonOrNull(message, MediaPushBean.class);
            if (mediaPushBean == null) return;
            PushHandler.getInstance().handlePushMessage(false, null, mediaPushBean.getMedia_info(), false);
        }

    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.e(TAG, "onNewToken: " + token);
        // Before the SDK is initialised the token is only logged, not registered.
        if (!CareViewerApplication.hasInitSDK)
            return;
        PushHandler.getInstance().setPushToken(PushPlatformEnum.FCM, token);

    }
}
