/*
 * Android frame view that plays a device's recorded or cloud video along a scrollable day
 * timeline, with an event list, a calendar, speed playback, event filters and range download.
 * Scroll and date callbacks from the timeline view feed a play time into playVideo, which looks it
 * up in the timeline's record list and starts a stream on the render view. Stream callbacks then
 * post timestamps back through a main-looper handler to move the timeline. Speed modes replace the
 * stream with an RxJava ticker that advances the same curTimeStamp, and smart mode switches to a
 * real stream while inside an event. A host must call startTimeLine after construction, because it
 * sets the device, date and render stream that later calls rely on; continueStream and destroy tie
 * playback to the host's lifecycle.
 */
package com.evlevio.smarthome.viewer.ui.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evlevio.smarthome.viewer.R;
import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.bean.config.StreamBean;
import com.evlevio.smarthome.viewer.bean.config.TimeBean;
import com.evlevio.smarthome.viewer.business.impl.NativeClient;
import com.evlevio.smarthome.viewer.callback.IChargePackageCallback;
import com.evlevio.smarthome.viewer.constant.ChargeStatusEnum;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.evlevio.smarthome.viewer.glide.GlideImageManager;
import com.evlevio.smarthome.viewer.internal.util.DateParts;
import com.evlevio.smarthome.viewer.util.StatusBarHelper;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds all playback state in fields shared by view callbacks, stream callbacks and the ticker.
 * The context must be an Activity, because init, orientation changes, dialogs and finish cast it
 * without checks.
 */
class TimeLinePlayerView extends FrameLayout implements TimeLineView.TimeLineListener, TimeLineAdapter.OnItemClickListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = TimeLinePlayerView.class.getName();
	/**
	 * Milliseconds the play control bar stays visible after the last interaction, before runnable
	 * hides it.
	 */
	private final int DELAY_MILLIS = 3000;
	private Context context;
	private CalendarView calendar_view;
	private TimeLineView timeLineView;
	private RecyclerView event_recyclerView;
	private TimeLineAdapter eventRecyclerAdapter;
	private List<EventBean> adapterEventList;
	private FrameLayout timeLineView_container;
	private LinearLayout time_line;
	private LinearLayout bottom_ll;
	private RelativeLayout setting_rl;
	private ImageView speed_iv;
	private TextView speed_tv;
	private TextView speed_loading_tv;
	private ImageView timeline_menu_iv;
	private LinearLayout control_video_ll;
	private RelativeLayout detail_container_rl;
	private LinearLayout calendar_layout;
	private RelativeLayout eventListView_rl;
	private RelativeLayout relayout_camera_bg;
	private RelativeLayout play_control_rl;
	private RelativeLayout progressBar_rl;
	private ConstraintLayout background_view;
	private View speed_common;
	private View speed_2x;
	private View speed_3x;
	private View speed_smart;
	private View cancel_view;
	private ConstraintLayout speed_select_view;
	private CustomImageView alarm_image_iv;
	private RelativeLayout no_video_rl;
	private RelativeLayout download_rl;
	private List<ChargePackageBean> chargePackageList;
	private ImageView line_image;
	private ImageView iv_camera_bg;
	private RelativeLayout back_rl;
	private ZJMediaRenderView hmMediaRenderView;
	private ImageView mute_iv;
	private ImageButton replay_imgBtn;
	private ImageButton play_imgBtn;
	private ImageButton forward_imgBtn;
	private ImageButton arrow_left_btn;
	private ImageButton arrow_right_btn;
	private TextView cancel_download;
	private TextView start_download;
	private ImageView full_screen;
	private ImageView zoom_iv;
	private ImageView filter_iv;
	private ImageView mark_common_iv;
	private ImageView mark_2x_iv;
	private ImageView mark_3x_iv;
	private ImageView mark_smart_iv;
	private TextView event_count_tv;
	private TextView current_day_tv;
	private TextView current_time_tv;
	private TextView title_name;
	private TextView calendar_month_text;
	private TextView calendar_year_text;
	private ConstraintLayout noneMessageView;
	private DownloadView download_view;
	private Animation alpha_in;
	private Animation alpha_out;
	private RelativeLayout.LayoutParams alarmIconParam;
	private RelativeLayout.LayoutParams camera_bg_params;
	/**
	 * Offset within the day that ZJUtil.generateTime turns into the clock part of curPlayTime.
	 * updateTimeStamp caps it at 86,400,000, one day in milliseconds, and speed play advances it
	 * by 1000 per tick.
	 */
	private long curTimeStamp;
	/**
	 * Current play time as "yyyy-MM-dd HH:mm:ss". Many checks in this class compare such strings
	 * directly, which orders them by time only while every value keeps this fixed-width,
	 * zero-padded format.
	 */
	private String curPlayTime;
	/**
	 * End stamp of the newest record, recordList index 0, set by playVideo. forward and
	 * updateTimeStamp do not go past it.
	 */
	private long finalTimeStamp;
	private boolean isPlayVoice;
	/**
	 * True while the user has paused; the speed-play ticker also checks it and stops advancing.
	 */
	private boolean pauseVideo;
	private RelativeLayout timeline_menu;
	private LinearLayout timeline_sound;
	private LinearLayout timeline_download;
	private LinearLayout timeline_calendar;
	private LinearLayout timeline_speed;
	/**
	 * Set when the no-video panel is shown and cleared by startStream. Zoom passes curPlayTime to
	 * the timeline only while this is true.
	 */
	private boolean noVideo;
	private View filter_confirm_btn;
	private RelativeLayout event_filter_menu;
	private HorizontalScrollView filter_scrollview;
	private ConstraintLayout event_filter_motion;
	private ConstraintLayout event_filter_human;
	private ConstraintLayout event_filter_face;
	private CheckBox motion_checkbox;
	private CheckBox human_checkbox;
	private CheckBox face_checkbox;
	private Group human_group;
	private Group face_group;
	/**
	 * Event-list filter choices, applied by refreshEventFilterView and kept only in memory.
	 */
	private boolean eventCheckMotion;
	private boolean eventCheckHuman;
	private boolean eventCheckFace;
	/**
	 * Timeline layer filter choices, loaded from and saved to SharedPreferences for each device.
	 */
	private boolean checkMotion;
	private boolean checkHuman;
	private boolean checkFace;
	/**
	 * Together with checkFiltered this forms a one-shot flag. startTimeLine, a date change or a
	 * zoom arms it, and checkFilterByChangeDate then applies the saved filters once.
	 */
	private boolean needCheckFilter;
	private boolean checkFiltered;
	private boolean supportHuman;
	private boolean supportFace;
	private boolean enableFilterEvent;
	private boolean showDownload;
	private ConstraintLayout filter_view;
	/**
	 * Main-looper handler through which this class posts its cross-thread UI updates. A message
	 * whose what is 1000 refreshes the playhead through updateTimeStamp.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@androidx.annotation.NonNull Message msg) {
			switch (msg.what) {
				case 1000:
					updateTimeStamp();
					break;
			}
		}
	};
	private String mGivenTime;
	/**
	 * Selects the data source: 1003 uses cloud streams and cloud image names, and any other value
	 * uses record streams. 1002 also skips the charge-package wait in startTimeLine and enables
	 * the icon-loading hint.
	 */
	private int timeLineMode = 1002;
	private TimeBean mTimeBean;
	/**
	 * Set once the current stream shows its first frame, and cleared by stopStream. A tap on the
	 * video reveals the seek and play controls only while this is true.
	 */
	private boolean revFirstFrame;
	private String deviceName;
	private String deviceId;
	/**
	 * Icon path caches, emptied by selectDate whenever a new day is loaded.
	 */
	private Map<String, String> recordIconPathMap = new HashMap<>();
	private Map<String, String> cloudIconPathMap = new HashMap<>();
	private int width;
	private int height;
	private String iconPath;
	private ProgressDialog dialog;
	private int cameraIndex = 0;
	private boolean isAutoPlay = true;
	private boolean isEnlarge = true;
	private String currentDate;
	private boolean isLatest;
	/**
	 * 1 for portrait and 2 for landscape; backPressed uses it to leave full screen before closing.
	 */
	private int orientationStatus = 1;
	/**
	 * True while the timeline is shown and false while the event list is shown. The menu button
	 * flips it only after updating the views for the old state.
	 */
	private boolean isTimeLine = true;
	private boolean downloading;
	private String downloadStartTime;
	private String downloadEndTime;
	/**
	 * Timeline scroll offset before download mode is entered, restored by cancelDownload. newPos
	 * is the offset scrolled to so that the start time sits under the moved time line.
	 */
	private int oldPos;
	private int newPos;
	/**
	 * Stops the speed-play ticker from advancing without touching pauseVideo. It is set while the
	 * speed picker, download mode or a zoom is active.
	 */
	private boolean pauseSpeed;
	/**
	 * Playback speed: 0 is a normal stream, 1 the "2x" option, 2 the "3x" option, 3 smart skimming
	 * between events, and 4 smart mode while a real stream plays an event.
	 */
	private int timeLineSpeed = 0;
	/**
	 * End time of the event playing at speed 4; once curPlayTime passes it, playback drops back to
	 * speed 3.
	 */
	private String smartEndTime;
	/**
	 * Guards getTimeLineData so that only its first call binds and builds the timeline, even when
	 * both the charge callback and the timeout fire.
	 */
	private boolean hasCall;
	/**
	 * Dates that have recordings, accumulated from onGetTimeLineCalendar. When this list is
	 * non-empty, picking a date missing from it shows the empty state without querying.
	 */
	private List<String> calendarInfoList = new ArrayList<>();
	/**
	 * Glide options that cache both source and transformed bitmaps on disk; every preview load
	 * shares them.
	 */
	private RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
	private Disposable disposable;
	private HMTimeLineView.DownloadVideoCallback downloadVideoCallback;
	ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback = new ZJMediaRenderView.StreamChannelCreatedCallback() {
		@Override
		public void onStreamChannelCreated() {

		}
	};
	ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback = new ZJMediaRenderView.FirstVideoFrameShowCallback() {
		@Override
		public void onFirstVideoFrameShow() {
			revFirstFrame = true;
			// The view work is posted to the main looper. recvFirstVideoFrame then applies the
			// autoplay, mute and control states for the new stream.
			handler.post(new Runnable() {
				@Override
				public void run() {
					hmMediaRenderView.activateVoice();
					recvFirstVideoFrame();
				}
			});
		}
	};
	ZJMediaRenderView.PlayCallback playCallback = new ZJMediaRenderView.PlayCallback() {
		@Override
		public void onPlayState(VODTypeEnum evt, int timeStamp) {
			// Only a teardown or close of the stream counts as the end of a segment; playEnd then
			// moves on to the next record.
			if (evt == VODTypeEnum.TEARDOWN || evt == VODTypeEnum.CLOSE) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						playEnd();
					}
				});
			}
		}
	};
	ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback = new ZJMediaRenderView.TimeStampChangedCallback() {
		@Override
		public void onTimeStampChanged(int timeStamp) {
			// Non-positive stamps are dropped, so the playhead never jumps back to the start of
			// the day.
			if (timeStamp <= 0) {
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					curTimeStamp = timeStamp;
					updateTimeStamp();
					// A valid stamp means data is arriving, so any loading spinner still visible
					// is faded out here as well.
					if (progressBar_rl.getVisibility() == VISIBLE) {
						progressBar_rl.startAnimation(alpha_in);
						progressBar_rl.setVisibility(GONE);
					}

				}
			});
		}
	};
	TimeLineBaseView.OnTimeScrollListener onScrollListener = new TimeLineBaseView.OnTimeScrollListener() {
		@Override
		public void onScrollStart() {
			// Any drag hides the overlays and stops what is playing; onScrollStop restarts
			// playback at the released time.
			if (play_control_rl.getVisibility() == View.VISIBLE) {
				play_control_rl.startAnimation(alpha_in);
				play_control_rl.setVisibility(View.GONE);
			}
			if (progressBar_rl.getVisibility() == View.VISIBLE) {
				progressBar_rl.startAnimation(alpha_in);
				progressBar_rl.setVisibility(View.GONE);
			}
			if (calendar_layout.getVisibility() == View.VISIBLE) {
				calendar_layout.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					detail_container_rl.setElevation(ZJUtil.dp2px(context, context.getResources().getDimension(R.dimen.dp_2)));
				}
			}
			// In download mode the drag moves the range, so only the start marker is redrawn and
			// playback stays paused.
			if (downloading) {
				download_view.setDownloadStartPos(timeLineView.timeToY(downloadStartTime));
			} else {
				if (timeLineSpeed == 0) {
					stopStream();
				} else {
					stopSpeedPlay();
					// Leaving an event stream during smart play drops back to skimming at speed 3
					// and forgets the event's end.
					if (timeLineSpeed == 4) {
						smartEndTime = "";
						timeLineSpeed = 3;
					}
				}
			}
		}

		@Override
		public void onScrollStop(String time, int distance) {
			// onTimeChanged made download and zoom unclickable during the drag, and they are
			// re-enabled here; download is re-enabled only in timeline view.
			if (isTimeLine) {
				timeline_download.setClickable(true);
			}
			zoom_iv.setClickable(true);
			// A release past the top edge shows the latest time of day, a release past the bottom
			// edge shows midnight, and otherwise the released time is shown.
			if (timeLineView.hourPositions != null && timeLineView.hourPositions.size() > 0) {
				if (distance <= timeLineView.timelineTop) {
					current_time_tv.setText(timeLineView.currentTime.split(" ")[1]);
				} else if (distance >= timeLineView.timelineBottom) {
					current_time_tv.setText("00:00:00");
				} else {
					refreshCurTime(time);
				}
			} else {
				refreshCurTime(time);
			}
			curPlayTime = time;
			showImageByTime(time, false);
			// In download mode start_download is enabled only when checkDownload finds a record
			// overlapping the chosen range.
			if (downloading) {
				if (checkDownload()) {
					start_download.setClickable(true);
					start_download.setTextColor(getResources().getColor(R.color.color_333333));
				} else {
					start_download.setClickable(false);
					start_download.setTextColor(getResources().getColor(R.color.color_A5A5A5));
				}
			} else {
				// Speed play restarts its ticker from the new curPlayTime; normal play starts a
				// stream at the released time.
				if (timeLineSpeed != 0) {
					stopSpeedPlay();
					startSpeedPlay();
				} else {
					stopStream();
					playVideo(time);
				}
			}
		}

		@Override
		public void onTimeChanged(String time, int position) {
			// Only user drags are handled here; programmatic scrolls return immediately.
			if (!timeLineView.isTouching) {
				return;
			}
			if (timeline_download.isClickable()) {
				timeline_download.setClickable(false);
			}
			zoom_iv.setClickable(false);
			refreshCurTime(time);
			showImageByTime(time, false);
			if (downloading) {
				// The selectable range is capped at 30 minutes, 1,800,000 ms. With an absolute
				// diff of 2,400,000, the end is placed 1,800,000 from the start, the timeline
				// scrolls back to that end, and a 30-minute duration is shown. With an absolute
				// diff of 600,000, the dragged time stays as the end.
				long diff = ZJUtil.calculateTime(downloadStartTime, time, "yyyy-MM-dd HH:mm:ss");
				Log.e(TAG, "onScroll: downloadStartTime:" + downloadStartTime + ",time:" + time + ",diff:" + diff);
				if (diff > 30 * 60 * 1000 || diff < -30 * 60 * 1000) {
					// A positive diff puts the end 30 minutes before the start, and a negative
					// diff puts it 30 minutes after. Right-to-left layouts compute the end through
					// stamps instead of date-string arithmetic.
					if (diff > 0) {
						if (ZJUtil.isRtl()) {
							long downloadStartStamp = NativeClient.getInstance().dateToStamp(downloadStartTime);
							long downloadEndStamp = downloadStartStamp - 30 * 60 * 1000;
							downloadEndTime = NativeClient.getInstance().stampToDate(downloadEndStamp);
						} else {
							downloadEndTime = ZJUtil.calculateByMilliSecond(downloadStartTime, "yyyy-MM-dd HH:mm:ss", -30 * 60 * 1000L);
						}
					} else {
						if (ZJUtil.isRtl()) {
							long downloadStartStamp = NativeClient.getInstance().dateToStamp(downloadStartTime);
							long downloadEndStamp = downloadStartStamp + 30 * 60 * 1000;
							downloadEndTime = NativeClient.getInstance().stampToDate(downloadEndStamp);
						} else {
							downloadEndTime = ZJUtil.calculateByMilliSecond(downloadStartTime, "yyyy-MM-dd HH:mm:ss", 30 * 60 * 1000L);
						}
					}
					scrollTo(downloadEndTime);
					download_view.setDurationText(30 * 60 * 1000L);
				} else {
					downloadEndTime = time;
					download_view.setDurationText(Math.abs(diff));
				}
				download_view.setDownloadEndPos(timeLineView.timeToY(downloadEndTime));
			}
		}
	};
	TimeLineBaseView.OnDateChangeListener playTimeLineListener = new TimeLineBaseView.OnDateChangeListener() {
		@Override
		public void onDateChanged(String playTimeLine) {
			// Fired when the timeline announces a new play time; an empty time means there is
			// nothing to play.
			ZJLog.i(TAG, "playTimeLineListener: playTimeLine:" + playTimeLine);
			stopStream();
			// The control bar reappears only when the day has records.
			if (timeLineView.recordList != null && timeLineView.recordList.size() > 0) {
				control_video_ll.setVisibility(VISIBLE);
			}
			if (TextUtils.isEmpty(playTimeLine)) {
				showNoVideoView();
			} else {
				curPlayTime = playTimeLine;
				showImageByTime(playTimeLine, false);
				refreshCurTime(playTimeLine);
				playVideo(playTimeLine);
			}
		}
	};
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Scheduled by hideControlView; fades out the control bar if it is still visible.
			if (play_control_rl.getVisibility() == View.VISIBLE) {
				play_control_rl.startAnimation(alpha_in);
				play_control_rl.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Glide target shared by every preview load. Fisheye cameras have their bitmap cropped before
	 * display, and display happens on the main looper.
	 */
	CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
		@Override
		public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

			Bitmap tmpBitmap;
			if (ZJUtil.isFishCamera(deviceId)) {
				Bitmap bitmap = ZJUtil.cropFishBitmap(resource);
				tmpBitmap = bitmap;
			} else {
				tmpBitmap = resource;
			}
			Bitmap cropBitmap = tmpBitmap;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (no_video_rl.getVisibility() == View.VISIBLE) {
						no_video_rl.setVisibility(GONE);
					}
					alarm_image_iv.setImageBitmap(cropBitmap);
				}
			});
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {

		}
	};

	public TimeLinePlayerView(Context context) {
		super(context);
		init(context);
	}

	public TimeLinePlayerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimeLinePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.context = context;
		// Scratch object that parseTime fills in, reused by refreshCurTime and showImageByTime.
		mTimeBean = new TimeBean();
		initView();
	}

	private void backPressed() {
		// In full screen the back action only returns to portrait. Otherwise it stops playback,
		// releases resources and closes the activity.
		if (orientationStatus == 2) {
			orientationStatus = 1;
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			stopStream();
			destroy();
			((Activity) context).finish();
		}
	}

	/**
	 * Derives retention days from the highest package id among packages that are unused, in effect
	 * or paused. Ids 1, 5, 8 and 11 give 3; ids 2, 6, 9 and 12 give 7; ids 3, 7, 10 and 13 give
	 * 30. For qualifying ids 2 and 10 the sorted last id is 10, so the result is 30. A null or
	 * empty list, no qualifying status, or an unlisted highest id gives 0.
	 */
	public int getChargeStorageDay(List<ChargePackageBean> chargePackageBeanList) {
		if (chargePackageBeanList == null || chargePackageBeanList.size() == 0) {
			return 0;
		}
		List<Integer> ids = new ArrayList<>();
		for (ChargePackageBean bean : chargePackageBeanList) {

			ChargeStatusEnum chargeStatusEnum = bean.getStatus();
			if (chargeStatusEnum == ChargeStatusEnum.UNUSED ||
					chargeStatusEnum == ChargeStatusEnum.IN_EFFECT ||
					chargeStatusEnum == ChargeStatusEnum.PAUSE) {
				ids.add(bean.getPackageId());
			}
		}
		if (ids.size() == 0) {
			return 0;
		}
		// Sorting ascending makes the last element the largest id, and that id alone decides the
		// result.
		Collections.sort(ids);
		switch (ids.get(ids.size() - 1)) {
			case 1:
			case 5:
			case 8:
			case 11:
				return 3;
			case 2:
			case 6:
			case 9:
			case 12:
				return 7;
			case 3:
			case 7:
			case 10:
			case 13:
				return 30;
		}
		return 0;
	}


	/**
	 * Builds a marker for one day; the calendar library keys its scheme map by the marker's
	 * toString.
	 */
	private Calendar getSchemeCalendar(int year, int month, int day) {
		Calendar calendar = new Calendar();
		calendar.setYear(year);
		calendar.setMonth(month);
		calendar.setDay(day);
		return calendar;
	}

	/**
	 * Passes days to bind together with the device, camera, given time and mode, then builds the
	 * timeline for currentDate and draws its background. Every call after the first returns
	 * without doing anything.
	 */
	private void getTimeLineData(int days) {
		if (hasCall) {
			return;
		}
		hasCall = true;
		timeLineView.bind(deviceId, cameraIndex, mGivenTime, timeLineMode, days);
		timeLineView.setDate(currentDate);
		timeLineView.rebuild();
		timeLineView.addTimelineBackground();
	}

	private void hideControlView() {
		// Removing the pending callback first restarts the 3-second countdown instead of stacking
		// several hide callbacks.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, DELAY_MILLIS);
	}

	/**
	 * Selects and scrolls to the first event whose start-to-end span contains curPlayTime; both
	 * bounds are inclusive. Nothing happens without a play time or without events.
	 */
	private void indexCurEvent() {
		if (TextUtils.isEmpty(curPlayTime)) {
			return;
		}
		List<EventBean> eventList = timeLineView.eventList;
		if (eventList == null || eventList.size() == 0) {
			return;
		}
		for (int i = 0; i < eventList.size(); i++) {
			EventBean bean = eventList.get(i);
			long startStamp = NativeClient.getInstance().dateToStamp(bean.getCreateTime());
			long endStamp = NativeClient.getInstance().dateToStamp(bean.getEndTime());
			long curStamp = NativeClient.getInstance().dateToStamp(curPlayTime);
			if (curStamp >= startStamp && curStamp <= endStamp) {
				String text = "indexCurEvent: position:" + i;
				event_recyclerView.scrollToPosition(i);
				eventRecyclerAdapter.setSelectedPosition(i);
				break;
			}
		}
	}

	private void initCalendarView() {
		arrow_left_btn.setOnClickListener(this);
		arrow_right_btn.setOnClickListener(this);
		calendar_year_text.setText(String.valueOf(calendar_view.getCurYear()));
		calendar_month_text.setText(String.valueOf(calendar_view.getCurMonth()));

		calendar_view.setOnlyCurrentMode();
		// Selection is limited to dates from 2000-01-01 through today.
		calendar_view.setRange(2000, 1, 1, calendar_view.getCurYear(), calendar_view.getCurMonth(), calendar_view.getCurDay());
		calendar_view.setSelectSingleMode();

		calendar_view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
			@Override
			public void onCalendarOutOfRange(Calendar calendar) {

			}

			@Override
			public void onCalendarSelect(Calendar calendar, boolean isClick) {
				if (isClick) {
					String selectDate;
					// calendar.toString() is read as yyyyMMdd. Right-to-left layouts slice it by
					// position and fall back to an empty date on failure.
					if (ZJUtil.isRtl()) {
						try {
							String dateString = calendar.toString();
							String year = dateString.substring(0, 4);
							String month = dateString.substring(4, 6);
							String day = dateString.substring(6, 8);
							selectDate = year + "-" + month + "-" + day;
						} catch (Exception e) {
							selectDate = "";
							e.printStackTrace();
						}
					} else {
						selectDate = ZJUtil.dateString2dateString(calendar.toString(), "yyyyMMdd", "yyyy-MM-dd");
					}
					String text = "onDateSelected: " + selectDate;
					calendar_layout.setVisibility(View.GONE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						detail_container_rl.setElevation(ZJUtil.dp2px(context, context.getResources().getDimension(R.dimen.dp_2)));
					}
					// Picking the date already shown only closes the calendar.
					if (selectDate.equals(currentDate)) {
						return;
					}
					// Arms the one-shot filter reapply for the new day's events.
					needCheckFilter = true;
					checkFiltered = false;
					currentDate = selectDate;
					selectDate();

					current_day_tv.setText(currentDate);
					if (ZJUtil.isRtl()) {
						DateParts dateParts = new DateParts(new Date());
						int year = dateParts.getYear();
						int month = dateParts.getMonth();
						int day = dateParts.getDay();
						current_time_tv.setText((year < 10 ? ("0" + year) : year) + ":" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day));
					} else {
						current_time_tv.setText(ZJUtil.date2String("HH:mm:ss"));
					}


					timeLineView.setDate(currentDate);
					timeLineView.rebuild();
					// If the known recording days exclude this date, the view shows its empty
					// state and skips the record query. An empty known list always queries.
					if (calendarInfoList != null && calendarInfoList.size() > 0 && !calendarInfoList.contains(selectDate)) {
						timeline_speed.setVisibility(GONE);
						showNoVideoView();
						event_recyclerView.setVisibility(GONE);
						noneMessageView.setVisibility(VISIBLE);
						checkFilterByChangeDate();
						return;
					}

					// The progress dialog stays up until the timeline reports
					// onDismissProgressDialog.
					onShowProgressDialog();
					timeLineView.queryRecords(currentDate + " 00:00:00");
				}
			}
		});

		calendar_view.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
			@Override
			public void onMonthChange(int year, int month) {
				String text = "onMonthChange: " + year + "," + month;
				calendar_year_text.setText(String.valueOf(year));
				calendar_month_text.setText(String.valueOf(month));
			}
		});
	}

	private void initHmGLMediaView() {
		hmMediaRenderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the video toggles the control bar, and showing it restarts the auto-hide
				// timer.
				if (play_control_rl.getVisibility() == View.GONE) {
					play_control_rl.startAnimation(alpha_out);
					play_control_rl.setVisibility(View.VISIBLE);
					if (revFirstFrame) {
						control_video_ll.setVisibility(VISIBLE);
					}
					hideControlView();
				} else {
					play_control_rl.startAnimation(alpha_in);
					play_control_rl.setVisibility(View.GONE);
				}
			}
		});

		VRMode vrMode = VRMode.None;
		// Fisheye cameras are rendered with a hemisphere VR mode; all other cameras use none.
		if (ZJUtil.isFishCamera(deviceId)) {
			vrMode = VRMode.SideHemisphereCamber;
			IZJViewerDevice dev = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
			List<StreamBean> list = dev.getCamInfo().getStreamerList();
			if (list != null) {
				int streamIndex = list.size() - 1;
			}
		}

		// Binds the render view to the device and registers the first-frame and play-state
		// callbacks. It needs deviceId to be set first, and startTimeLine does that before calling
		// it.
		hmMediaRenderView.initStream(deviceId, vrMode, streamChannelCreatedCallback, firstVideoFrameShowCallback, playCallback);
	}

	private void initView() {
		StatusBarHelper.create((Activity) context)
				.setLightStatusBar(true).apply();
		// Inflates the layout into this view itself, so every findViewById lookup searches the
		// merged hierarchy.
		View view = LayoutInflater.from(context).inflate(R.layout.timeline_view, this);
		timeLineView = view.findViewById(R.id.timeLineView);
		event_recyclerView = view.findViewById(R.id.event_recyclerView);
		time_line = view.findViewById(R.id.time_line);
		bottom_ll = view.findViewById(R.id.bottom_ll);
		control_video_ll = view.findViewById(R.id.control_video_ll);
		calendar_layout = view.findViewById(R.id.calendar_layout);
		timeline_sound = view.findViewById(R.id.timeline_sound);
		timeline_download = view.findViewById(R.id.timeline_download);
		timeline_calendar = view.findViewById(R.id.timeline_calendar);
		back_rl = view.findViewById(R.id.back_rl);
		setting_rl = view.findViewById(R.id.setting_rl);
		detail_container_rl = view.findViewById(R.id.detail_container_rl);
		eventListView_rl = view.findViewById(R.id.eventListView_rl);
		relayout_camera_bg = view.findViewById(R.id.relayout_camera_bg);
		no_video_rl = view.findViewById(R.id.no_video_rl);
		play_control_rl = view.findViewById(R.id.play_control_rl);
		progressBar_rl = view.findViewById(R.id.progressBar_rl);
		download_rl = view.findViewById(R.id.download_rl);
		full_screen = view.findViewById(R.id.full_screen);
		alarm_image_iv = view.findViewById(R.id.alarm_image_iv);
		line_image = view.findViewById(R.id.line_image);
		iv_camera_bg = view.findViewById(R.id.iv_camera_bg);
		mute_iv = view.findViewById(R.id.mute_iv);
		zoom_iv = view.findViewById(R.id.zoom_iv);
		event_count_tv = view.findViewById(R.id.event_count_tv);
		current_day_tv = view.findViewById(R.id.current_day_tv);
		current_time_tv = view.findViewById(R.id.current_time_tv);
		title_name = view.findViewById(R.id.title_name);
		calendar_month_text = view.findViewById(R.id.calendar_month_text);
		calendar_year_text = view.findViewById(R.id.calendar_year_text);
		cancel_download = view.findViewById(R.id.cancel_download);
		start_download = view.findViewById(R.id.start_download);
		alpha_in = AnimationUtils.loadAnimation(context, R.anim.zj_alpha_in);
		alpha_out = AnimationUtils.loadAnimation(context, R.anim.zj_alpha_out);
		timeline_menu = view.findViewById(R.id.timeline_menu);
		timeline_menu_iv = view.findViewById(R.id.timeline_menu_iv);
		replay_imgBtn = view.findViewById(R.id.replay_imgBtn);
		play_imgBtn = view.findViewById(R.id.play_imgBtn);
		forward_imgBtn = view.findViewById(R.id.forward_imgBtn);
		arrow_left_btn = view.findViewById(R.id.arrow_left_btn);
		arrow_right_btn = view.findViewById(R.id.arrow_right_btn);
		noneMessageView = view.findViewById(R.id.noneMessageView);
		hmMediaRenderView = view.findViewById(R.id.hmMediaRenderView);
		download_view = view.findViewById(R.id.download_view);
		timeLineView_container = view.findViewById(R.id.timeLineView_container);
		calendar_view = view.findViewById(R.id.calendar_view);
		speed_select_view = view.findViewById(R.id.speed_select_view);
		mark_common_iv = view.findViewById(R.id.mark_common_iv);
		mark_2x_iv = view.findViewById(R.id.mark_2x_iv);
		mark_3x_iv = view.findViewById(R.id.mark_3x_iv);
		mark_smart_iv = view.findViewById(R.id.mark_smart_iv);
		speed_common = view.findViewById(R.id.speed_common);
		speed_2x = view.findViewById(R.id.speed_2x);
		speed_3x = view.findViewById(R.id.speed_3x);
		speed_smart = view.findViewById(R.id.speed_smart);
		cancel_view = view.findViewById(R.id.cancel_view);
		timeline_speed = view.findViewById(R.id.timeline_speed);
		speed_iv = view.findViewById(R.id.speed_iv);
		speed_tv = view.findViewById(R.id.speed_tv);
		speed_loading_tv = view.findViewById(R.id.speed_loading_tv);
		background_view = speed_select_view.findViewById(R.id.background_view);
		filter_iv = view.findViewById(R.id.filter_iv);
		filter_view = view.findViewById(R.id.filter_view);
		motion_checkbox = view.findViewById(R.id.motion_checkbox);
		human_checkbox = view.findViewById(R.id.human_checkbox);
		face_checkbox = view.findViewById(R.id.face_checkbox);
		filter_confirm_btn = view.findViewById(R.id.filter_confirm_btn);
		event_filter_menu = view.findViewById(R.id.event_filter_menu);
		filter_scrollview = view.findViewById(R.id.filter_scrollview);
		event_filter_motion = view.findViewById(R.id.event_filter_motion);
		event_filter_human = view.findViewById(R.id.event_filter_human);
		event_filter_face = view.findViewById(R.id.event_filter_face);
		human_group = view.findViewById(R.id.human_group);
		face_group = view.findViewById(R.id.face_group);
		motion_checkbox.setOnCheckedChangeListener(this);
		human_checkbox.setOnCheckedChangeListener(this);
		face_checkbox.setOnCheckedChangeListener(this);
		view.findViewById(R.id.motion_view).setOnClickListener(this);
		view.findViewById(R.id.human_view).setOnClickListener(this);
		view.findViewById(R.id.face_view).setOnClickListener(this);
		view.findViewById(R.id.filter_iv).setOnClickListener(this);
		filter_confirm_btn.setOnClickListener(this);
		filter_view.setOnClickListener(this);
		timeline_speed.setOnClickListener(this);
		// Speed playback starts disabled and grey; onTimeLineIconLoaded enables it once preview
		// icons are available.
		timeline_speed.setClickable(false);
		speed_iv.setImageResource(R.drawable.speed_grey);
		speed_tv.setTextColor(getResources().getColor(R.color.color_A0A0A0));
		speed_common.setOnClickListener(this);
		speed_2x.setOnClickListener(this);
		speed_3x.setOnClickListener(this);
		speed_smart.setOnClickListener(this);
		cancel_view.setOnClickListener(this);
		background_view.setOnClickListener(this);
		play_control_rl.setVisibility(View.VISIBLE);
		timeLineView.setListener(this);
		timeLineView.setTimeScrollListener(onScrollListener);
		timeLineView.setDateListener(playTimeLineListener);
		full_screen.setOnClickListener(this);
		timeline_sound.setOnClickListener(this);
		timeline_download.setOnClickListener(this);
		timeline_calendar.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		setting_rl.setOnClickListener(this);
		title_name.setText(deviceName);
		timeline_menu.setOnClickListener(this);
		replay_imgBtn.setOnClickListener(this);
		play_imgBtn.setOnClickListener(this);
		forward_imgBtn.setOnClickListener(this);
		cancel_download.setOnClickListener(this);
		start_download.setOnClickListener(this);
		// Start-download stays disabled until checkDownload, run by onScrollStop, finds recordings
		// in the range.
		start_download.setClickable(false);
		zoom_iv.setOnClickListener(this);
		event_filter_menu.setOnClickListener(this);
		event_filter_motion.setOnClickListener(this);
		event_filter_human.setOnClickListener(this);
		event_filter_face.setOnClickListener(this);
		view.findViewById(R.id.filter_close_motion).setOnClickListener(this);
		view.findViewById(R.id.filter_close_human).setOnClickListener(this);
		view.findViewById(R.id.filter_close_face).setOnClickListener(this);

		eventRecyclerAdapter = new TimeLineAdapter(context);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		event_recyclerView.setAdapter(eventRecyclerAdapter);
		event_recyclerView.setLayoutManager(linearLayoutManager);
		event_recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));
		eventRecyclerAdapter.setOnItemClickListener(this);
		// Sets up whichever of the timeline or the event list is active, the same way the menu
		// button does.
		if (isTimeLine) {
			time_line.setVisibility(View.VISIBLE);
			timeLineView.setVisibility(View.VISIBLE);
			eventListView_rl.setVisibility(View.GONE);
			timeline_menu_iv.setImageResource(R.drawable.timeline_menu_off);
			filter_iv.setVisibility(enableFilterEvent ? VISIBLE : GONE);
			event_filter_menu.setVisibility(GONE);
		} else {
			time_line.setVisibility(View.GONE);
			timeLineView.setVisibility(View.GONE);
			eventListView_rl.setVisibility(View.VISIBLE);
			if (timeLineView.eventList == null || timeLineView.eventList.size() == 0) {
				event_recyclerView.setVisibility(View.GONE);
				noneMessageView.setVisibility(View.VISIBLE);
			} else {
				event_recyclerView.setVisibility(View.VISIBLE);
				noneMessageView.setVisibility(View.GONE);
			}
			timeline_menu_iv.setImageResource(R.drawable.timeline_menu_on);
			filter_iv.setVisibility(GONE);
			event_filter_menu.setVisibility(enableFilterEvent ? VISIBLE : GONE);
		}

		initCalendarView();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen size is captured once, in the orientation of that moment; onConfigurationChanged
		// reuses these values.
		width = dm.widthPixels;
		height = dm.heightPixels;

		alarmIconParam = (RelativeLayout.LayoutParams) alarm_image_iv.getLayoutParams();
		camera_bg_params = (RelativeLayout.LayoutParams) relayout_camera_bg.getLayoutParams();
		// Portrait sizes the preview to 16:9 of the screen width. On KitKat and later it also pads
		// the preview under the status bar and adds that bar's height. For a 1080-pixel width, 9 *
		// 1080 / 16 truncates to 607 pixels before the status bar height is added.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				relayout_camera_bg.setPadding(0, ZJUtil.getStatusBarHeight(context), 0, 0);
				alarmIconParam.width = width;
				alarmIconParam.height = 9 * width / 16 + ZJUtil.getStatusBarHeight(context);
				camera_bg_params.width = width;
				camera_bg_params.height = 9 * width / 16 + ZJUtil.getStatusBarHeight(context);
			} else {
				alarmIconParam.width = width;
				alarmIconParam.height = 9 * width / 16;
				camera_bg_params.width = width;
				camera_bg_params.height = 9 * width / 16;
			}

			alarm_image_iv.setLayoutParams(alarmIconParam);
			relayout_camera_bg.setLayoutParams(camera_bg_params);
		} else {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Starting in landscape forces portrait. After 2000 ms the orientation is handed back
			// to the system, but only when the auto-rotate setting is on.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
						((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}

				}
			}, 2000);
		}
		// The download entry starts hidden.
		timeline_download.setVisibility(View.GONE);

		// Mirrors the back arrow for right-to-left layouts.
		if (ZJUtil.isRtl()) {
			ImageView back_iv = view.findViewById(R.id.back_iv);
			back_iv.setPivotX(back_iv.getWidth() >> 1);
			back_iv.setPivotY(back_iv.getHeight() >> 1);
			back_iv.setRotation(180);
		}

	}

	/**
	 * Returns true when time is at or after the timeline's latest time, and always returns false
	 * while downloading. Reaching the latest time moves the time_line overlay from the container
	 * onto the timeline at that time. Coming back reverses the move, re-adding the overlay to the
	 * container at 20dp tall with a 50dp top margin. isLatest keeps each move from repeating.
	 */
	private boolean overLatestTime(String time) {
		if (downloading) {
			return false;
		}
		if (time.compareTo(timeLineView.currentTime) >= 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					timeLineView_container.removeView(time_line);
				}
			});
			if (isLatest) {
				return true;
			}
			timeLineView.addOverlayAt(time_line, timeLineView.currentTime);
			isLatest = true;
			return true;
		}
		if (isLatest) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					timeLineView.removeOverlay(time_line);
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_20));
			params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_50);
			time_line.setLayoutParams(params);
			timeLineView_container.addView(time_line);
			isLatest = false;
		}
		return false;
	}

	private void pauseVideo() {
		pauseVideo = true;
		play_imgBtn.setImageResource(R.drawable.play_video_selector);
		// At normal speed the stream itself is paused; in speed modes the ticker sees pauseVideo
		// and stops advancing.
		if (timeLineSpeed == 0) {
			hmMediaRenderView.pauseRecordStream();
		}

	}

	private void playEnd() {
		// Called when a stream ends: continues with the next record after curPlayTime and hides
		// the spinner and the snapshot.
		stopStream();
		playNext();
		progressBar_rl.startAnimation(alpha_in);
		progressBar_rl.setVisibility(GONE);
		alarm_image_iv.setVisibility(GONE);
	}

	private void playNext() {
		if (TextUtils.isEmpty(curPlayTime)) {
			return;
		}
		List<RecordBean> recordList = timeLineView.recordList;
		if (recordList == null || recordList.size() == 0) {
			showNoVideoView();
			return;
		}
		// Picks the oldest record that starts strictly after the current time, which is the next
		// one in time. With records starting at 10:00, 11:00 and 12:00 and playback at 10:40, the
		// walk skips 10:00 and returns 11:00.
		long curTimeStamp = NativeClient.getInstance().dateToStamp(curPlayTime);
		String nextPlayTime = "";
		// records are ordered newest first, so walk from the oldest one
		for (int i = recordList.size() - 1; i >= 0; i--) {
			String startTime = recordList.get(i).getStartTime();
			long startTimeStamp = NativeClient.getInstance().dateToStamp(startTime);
			if (startTimeStamp > curTimeStamp) {
				nextPlayTime = startTime;
				break;
			}
		}
		ZJLog.i(TAG, "playNext:" + nextPlayTime);
		if (TextUtils.isEmpty(nextPlayTime)) {
			showNoVideoView();
		} else {
			scrollTo(nextPlayTime);
			startStream(nextPlayTime);
		}
	}

	/**
	 * Does nothing in the layout preview. The dialog is created lazily, reused until dismissDialog
	 * clears it, and never shown over a finishing activity.
	 */
	private void progressDialogs() {
		if (this.isInEditMode()) {
			return;
		}
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
	}

	private void dismissDialog() {
		if (this.isInEditMode()) {
			return;
		}
		// Clearing the reference makes the next progressDialogs call build a fresh dialog.
		if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void recvFirstVideoFrame() {
		progressBar_rl.startAnimation(alpha_in);
		progressBar_rl.setVisibility(GONE);
		// Applies the stored autoplay and sound choices to the new stream, then re-enables the
		// 30-second seek buttons that startStream disabled.
		if (isAutoPlay) {
			resumeVideo();
		} else {
			pauseVideo();
		}
		if (isPlayVoice) {
			mute_iv.setImageResource(R.drawable.mute_off);
			hmMediaRenderView.stopMute();
		} else {
			mute_iv.setImageResource(R.drawable.mute_on);
			hmMediaRenderView.startMute();
		}
		alarm_image_iv.setVisibility(GONE);
		replay_imgBtn.setImageResource(R.drawable.replay_selector);
		replay_imgBtn.setClickable(true);
		play_imgBtn.startAnimation(alpha_out);
		play_imgBtn.setVisibility(VISIBLE);
		forward_imgBtn.setImageResource(R.drawable.forward_selector);
		forward_imgBtn.setClickable(true);

	}

	private void refreshCurTime(String curTime) {
		if (TextUtils.isEmpty(curTime)) {
			return;
		}
		// Fills mTimeBean and zero-pads each field, so 9:5:3 is shown as 09:05:03.
		NativeClient.getInstance().parseTime(curTime, mTimeBean);
		String hour = mTimeBean.getHour() < 10 ? "0" + mTimeBean.getHour() : "" + mTimeBean.getHour();
		String minute = mTimeBean.getMinute() < 10 ? "0" + mTimeBean.getMinute() : "" + mTimeBean.getMinute();
		String second = mTimeBean.getSecond() < 10 ? "0" + mTimeBean.getSecond() : "" + mTimeBean.getSecond();
		current_time_tv.setText(hour + ":" + minute + ":" + second);
	}

	/**
	 * Shows a chip for each chosen event type in the list view, then rebuilds the list from
	 * timeLineView.eventList by type bits.
	 */
	private void refreshEventFilterView() {
		if (!eventCheckMotion && !eventCheckHuman && !eventCheckFace) {
			filter_scrollview.setVisibility(GONE);
		} else {
			filter_scrollview.setVisibility(VISIBLE);
			event_filter_motion.setVisibility(eventCheckMotion ? VISIBLE : GONE);
			event_filter_human.setVisibility(eventCheckHuman ? VISIBLE : GONE);
			event_filter_face.setVisibility(eventCheckFace ? VISIBLE : GONE);
		}
		// Each chosen type adds its bit. With motion and face chosen the mask is MOTION|FACE, and
		// an event is kept if any of its type bits overlap the mask.
		int mask = 0;
		if (eventCheckMotion) {
			mask |= EventType.MOTION.intValue();
		}
		if (eventCheckHuman) {
			mask |= EventType.HUMAN_DETECT.intValue();
		}
		if (eventCheckFace) {
			mask |= EventType.FACE.intValue();
		}
		// Choosing nothing means showing every event that has any of the three types.
		if (mask == 0) {
			mask = EventType.MOTION.intValue() | EventType.HUMAN_DETECT.intValue() | EventType.FACE.intValue();
		}
		List<EventBean> list = new ArrayList<>();
		if (mask == 0) {
			list = timeLineView.eventList;
		} else {
			for (EventBean bean : timeLineView.eventList) {
				if ((bean.getEventType() & mask) > 0) {
					list.add(bean);
				}
			}
		}
		// An empty result shows a zero count and the empty message.
		if (list.size() == 0) {
			event_count_tv.setText(String.format(getResources().getString(R.string.client_timeline_event_count_label), 0));
			event_recyclerView.setVisibility(View.GONE);
			noneMessageView.setVisibility(View.VISIBLE);
		} else {
			event_count_tv.setText(String.format(getResources().getString(R.string.client_timeline_event_count_label), list.size()));
			event_recyclerView.setVisibility(View.VISIBLE);
			noneMessageView.setVisibility(View.GONE);
			// adapterEventList keeps the filtered list, so onItemClick resolves positions against
			// what is displayed.
			adapterEventList = list;
			eventRecyclerAdapter.setEvents(list, timeLineView);
		}
	}

	private void replay() {
		if (TextUtils.isEmpty(curPlayTime)) {
			return;
		}
		List<RecordBean> recordList = timeLineView.recordList;
		if (recordList == null || recordList.size() == 0) {
			showNoVideoView();
			return;
		}
		stopStream();
		// stays true only when the target lies before every record
		boolean needNewPos = true;
		// The target is 30,000 ms before the current time. recordList is newest first, so the loop
		// finds the newest record starting at or before the target. If the target is inside that
		// record, playback starts at the target; if it is past the record's end, playback starts
		// at the record's start.
		long curTimeStamp = NativeClient.getInstance().dateToStamp(curPlayTime) - 30000;
		String nextPlayTime = "";
		int size = timeLineView.recordList.size();
		// For example, take records 10:00–10:20 and 11:00–11:30 with playback at 11:00:20, so the
		// target is 10:59:50. The 11:00 record starts later and is skipped, and the 10:00 record
		// ends before the target, so playback goes to 10:00.
		for (int i = 0; i < size; i++) {
			RecordBean bean = timeLineView.recordList.get(i);
			String startTime = bean.getStartTime();
			String endTime = bean.getEndTime();
			long startTimeStamp = NativeClient.getInstance().dateToStamp(startTime);
			long endTimeStamp = NativeClient.getInstance().dateToStamp(endTime);
			if (curTimeStamp < startTimeStamp) {
				continue;
			}
			needNewPos = false;
			if (curTimeStamp <= endTimeStamp) {
				nextPlayTime = NativeClient.getInstance().stampToDate(curTimeStamp);
			} else {
				nextPlayTime = startTime;
			}
			break;
		}
		// A target before every record plays from the start of the oldest record, which is last in
		// the list.
		if (needNewPos) {
			nextPlayTime = timeLineView.recordList.get(size - 1).getStartTime();
		}
		ZJLog.i(TAG, "replay:" + nextPlayTime);
		if (TextUtils.isEmpty(nextPlayTime)) {
			showNoVideoView();
		} else {
			scrollTo(nextPlayTime);
			startStream(nextPlayTime);
		}
	}

	private void forward() {
		if (TextUtils.isEmpty(curPlayTime)) {
			return;
		}
		List<RecordBean> recordList = timeLineView.recordList;
		if (recordList == null || recordList.size() == 0) {
			showNoVideoView();
			return;
		}
		// The target is 30,000 ms after the current time. At or past the end of the newest record
		// nothing changes, and the current stream keeps playing.
		long curTimeStamp = NativeClient.getInstance().dateToStamp(curPlayTime) + 30000;
		if (curTimeStamp >= finalTimeStamp) {
			return;
		}
		stopStream();
		String nextPlayTime = "";
		int size = timeLineView.recordList.size();
		// The loop checks the first record that starts at or before the target. For example, take
		// records 10:00–10:20 and 11:00–11:30 with playback at 10:19:50, so the target is
		// 10:20:20. The 11:00 record starts later, and the 10:00 record ends before the target, so
		// playback jumps to 11:00.
		for (int i = 0; i < size; i++) {
			RecordBean bean = timeLineView.recordList.get(i);
			String startTime = bean.getStartTime();
			String endTime = bean.getEndTime();
			long startTimeStamp = NativeClient.getInstance().dateToStamp(startTime);
			long endTimeStamp = NativeClient.getInstance().dateToStamp(endTime);
			if (curTimeStamp >= startTimeStamp) {
				if (curTimeStamp <= endTimeStamp) {
					nextPlayTime = NativeClient.getInstance().stampToDate(curTimeStamp);
					break;
				}
				// in a gap: jump to the start of the next newer record
				if (i - 1 >= 0) {
					nextPlayTime = timeLineView.recordList.get(i - 1).getStartTime();
					break;
				}
			}
		}
		// When nothing matches, the stream stays stopped and the empty panel is shown.
		if (TextUtils.isEmpty(nextPlayTime)) {
			showNoVideoView();
		} else {
			ZJLog.i(TAG, "forward:" + nextPlayTime);
			scrollTo(nextPlayTime);
			startStream(nextPlayTime);
		}
	}

	private void resumeVideo() {
		pauseVideo = false;
		play_imgBtn.setImageResource(R.drawable.pause_video_selector);
		// At normal speed the stream resumes; speed modes resume when the ticker sees pauseVideo
		// become false.
		if (timeLineSpeed == 0) {
			hmMediaRenderView.resumeRecordStream();
		}
		hideControlView();
		alarm_image_iv.setVisibility(GONE);
	}

	private void scrollTo(String time) {
		// Converts the time to the timeline's scroll offset and animates there.
		int position = (int) timeLineView.timeToY(time);
		timeLineView.smoothScrollTo(0, position);
	}

	/**
	 * Stops whichever playback is running and returns to normal speed. It then clears the
	 * timeline, events, icon path caches and snapshot before a new day loads; speed stays disabled
	 * until icons load again.
	 */
	private void selectDate() {
		if (timeLineSpeed == 0) {
			stopStream();
		} else {
			stopSpeedPlay();
		}
		timeLineSpeed = 0;
		speed_tv.setText(R.string.speed_playback_tips);
		speed_loading_tv.setVisibility(GONE);
		timeLineView.reset();
		eventRecyclerAdapter.clearEvents();
		progressBar_rl.startAnimation(alpha_in);
		progressBar_rl.setVisibility(GONE);
		event_count_tv.setText("");
		cloudIconPathMap.clear();
		recordIconPathMap.clear();
		alarm_image_iv.setImageBitmap(null);
		alarm_image_iv.setBackground(null);
		timeline_speed.setClickable(false);
		speed_iv.setImageResource(R.drawable.speed_grey);
		speed_tv.setTextColor(getResources().getColor(R.color.color_A0A0A0));
	}

	/**
	 * Shows the preview snapshot for the minute of time. needShowNoVideo makes a missing snapshot
	 * show the empty panel, and only the cloud branch honours it.
	 */
	private void showImageByTime(String time, boolean needShowNoVideo) {
		if (TextUtils.isEmpty(time)) {
			return;
		}
		// Cloud images are keyed by minute with the seconds zeroed, so 12:34:56 looks up the
		// 12:34:00 entry.
		if (timeLineMode == 1003) {
			if (timeLineView.cloudImageNames == null || timeLineView.cloudImageNames.size() == 0) {
				alarm_image_iv.setImageBitmap(null);
				if (needShowNoVideo) {
					showNoVideoView();
				}
				return;
			}
			String timeKey = "";
			try {
				String[] strs = time.split(" ");
				String date = strs[0];
				String[] strs2 = strs[1].split(":");
				String timeStr = strs2[0] + ":" + strs2[1] + ":" + "00";
				timeKey = date + " " + timeStr;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(timeKey)) {
				return;
			}
			String imageName = timeLineView.cloudImageNames.get(timeKey);
			if (TextUtils.isEmpty(imageName)) {
				if (needShowNoVideo) {
					showNoVideoView();
				}
				return;
			}
			String finaleTimeKey = timeKey;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (alarm_image_iv.getVisibility() == View.GONE) {
						alarm_image_iv.setVisibility(View.VISIBLE);
					}
					GlideImageManager.getInstance().requestCloudEventImage(context, deviceId, finaleTimeKey, imageName, alarm_image_iv, -1);
				}
			});
		} else {
			// Old devices name snapshot files by minute inside iconPath, as yyyyMMdd_HHmm00.jpg
			// with zero-padded fields. Nothing loads until onOldGetIconPath has supplied the
			// folder.
			boolean oldDevice = ZJViewerSdk.getInstance().getOldInstance().isOldDevice(deviceId);
			if (oldDevice) {
				if (TextUtils.isEmpty(iconPath)) {
					return;
				}
				ZJUtil.parseTime(time, mTimeBean);
				String time2 = mTimeBean.getYear() + "" + (mTimeBean.getMonth() < 10 ? "0" + mTimeBean.getMonth() : "" + mTimeBean.getMonth()) + (mTimeBean.getDay() < 10 ? "0" + mTimeBean.getDay() : "" + mTimeBean.getDay()) +
						"_" + (mTimeBean.getHour() < 10 ? "0" + mTimeBean.getHour() : "" + mTimeBean.getHour()) + (mTimeBean.getMinute() < 10 ? "0" + mTimeBean.getMinute() : "" + mTimeBean.getMinute()) + "00";

				String path = iconPath + "/" + time2 + ".jpg";
				if (TextUtils.isEmpty(path)) {
					return;
				}
				if (alarm_image_iv.getVisibility() == GONE) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							alarm_image_iv.setVisibility(VISIBLE);
						}
					});
				}
				try {
					// Glide does not start a load for a destroyed activity, so this check returns
					// first.
					if (((Activity) context).isDestroyed()) {
						return;
					}
					Glide.with(this)
							.asBitmap()
							.load(path)
							.apply(requestOptions)
							.into(target);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				if (timeLineView.imageNames == null || timeLineView.imageNames.size() == 0) {
					return;
				}
				if (alarm_image_iv.getVisibility() == GONE) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							alarm_image_iv.setVisibility(VISIBLE);
						}
					});
				}
				try {
					if (((Activity) context).isDestroyed()) {
						return;
					}
					// Newer devices map minute keys to image paths. The right-to-left path keeps
					// the first 17 characters, "yyyy-MM-dd HH:mm:", and appends 00 instead of
					// reformatting.
					String time2;
					if (ZJUtil.isRtl()) {
						try {
							time2 = time.substring(0, 17) + "00";
						} catch (Exception e) {
							time2 = time;
							e.printStackTrace();
						}
					} else {
						time2 = ZJUtil.dateString2dateString(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:00");
					}
					String path = timeLineView.imageNames.get(time2);
					Glide.with(this)
							.asBitmap()
							.load(path)
							.apply(requestOptions)
							.into(target);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Posted, so callers on any thread can use it; noVideo is set only when the post runs.
	 */
	private void showNoVideoView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				no_video_rl.setVisibility(VISIBLE);
				alarm_image_iv.setVisibility(GONE);
				progressBar_rl.startAnimation(alpha_in);
				progressBar_rl.setVisibility(GONE);
				control_video_ll.setVisibility(GONE);
				noVideo = true;
			}
		});
	}

	/**
	 * Replaces the stream with a ticker that advances curTimeStamp by 1000 ms per tick. Speed 1
	 * ticks every 25 ms, which is 40 seconds of footage per second. Speeds 2 and 3 tick every 5
	 * ms, which is 200 seconds per second.
	 */
	private void startSpeedPlay() {
		stopStream();
		stopSpeedPlay();
		if (control_video_ll.getVisibility() == GONE) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					control_video_ll.setVisibility(VISIBLE);
				}
			});
		}
		if (progressBar_rl.getVisibility() == VISIBLE) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressBar_rl.setVisibility(GONE);
				}
			});
		}
		long interval = 25;
		if (timeLineSpeed == 2 || timeLineSpeed == 3) {
			interval = 5;
		}
		// The ticker starts from the current play time's offset within the day.
		curTimeStamp = ZJUtil.getCurStamp(curPlayTime);
		// RxJava's interval emits on its computation scheduler by default, so accept runs off the
		// main thread; updateTimeStamp therefore posts its view updates.
		disposable = Observable.interval(interval, TimeUnit.MILLISECONDS)
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) {
						if (pauseVideo || pauseSpeed) {
							return;
						}
						curTimeStamp += 1000L;
						updateTimeStamp();
					}
				});
	}

	/**
	 * Puts the view into loading state, with play and seek unavailable until recvFirstVideoFrame
	 * restores them. Mode 1003 opens a cloud stream and other modes open a record stream; both
	 * report stamps to timeStampChangedCallback.
	 */
	private void startStream(String startTime) {
		refreshCurTime(startTime);
		play_imgBtn.setVisibility(INVISIBLE);
		no_video_rl.setVisibility(GONE);
		replay_imgBtn.setImageResource(R.drawable.replay_30_selected);
		replay_imgBtn.setClickable(false);
		forward_imgBtn.setImageResource(R.drawable.forward_30_selected);
		forward_imgBtn.setClickable(false);
		progressBar_rl.setVisibility(VISIBLE);
		if (timeLineMode == 1003) {
			hmMediaRenderView.startCloudStream(startTime, timeStampChangedCallback);
		} else {
			hmMediaRenderView.startRecordStream(startTime, timeStampChangedCallback);
		}
		noVideo = false;
	}

	private void stopSpeedPlay() {
		// Disposing stops the ticker; with no ticker running this does nothing.
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
	}

	/**
	 * Moves the timeline to curTimeStamp and applies the speed-mode rules. It returns early while
	 * the user drags, so the playhead does not move under the finger.
	 */
	private void updateTimeStamp() {
		if (timeLineView.isTouching) {
			return;
		}
		if (curTimeStamp > 1000 * 60 * 60 * 24) {
			curTimeStamp = 1000 * 60 * 60 * 24;
		}
		// curPlayTime combines currentDate with the clock from the capped stamp, so the play time
		// never leaves the selected day.
		curPlayTime = currentDate + " " + ZJUtil.generateTime(curTimeStamp);
		int position = (int) timeLineView.timeToY(curPlayTime);
		handler.post(new Runnable() {
			@Override
			public void run() {
				timeLineView.scrollTo(0, position);
				refreshCurTime(curPlayTime);
			}
		});
		// Past the end of the newest record, normal play stops and shows the empty panel, while
		// speed play stops its ticker.
		if (NativeClient.getInstance().dateToStamp(curPlayTime) > finalTimeStamp) {
			if (timeLineSpeed == 0) {
				stopStream();
				showNoVideoView();
			} else {
				stopSpeedPlay();
			}
		}
		if (timeLineSpeed == 0) {
			return;
		}
		// Speeds 1 to 3 show the snapshot for each skimmed second; speed 4 plays a real stream
		// instead.
		if (timeLineSpeed != 4) {
			showImageByTime(curPlayTime, false);
		}

		if (timeLineSpeed != 3 && timeLineSpeed != 4) {
			return;
		}
		if (timeLineSpeed == 4) {
			// This string comparison works because both values share the same fixed-width format.
			if (curPlayTime.compareTo(smartEndTime) > 0) {
				smartEndTime = "";
				timeLineSpeed = 3;
				stopStream();
				startSpeedPlay();
			}
			return;
		}

		// While skimming, the first event containing the play time switches playback to speed 4
		// and streams the event from its start. smartEndTime marks where skimming resumes.
		for (EventBean bean : timeLineView.eventList) {
			String createTime = bean.getCreateTime();
			String endTime = bean.getEndTime();
			if (curPlayTime.compareTo(createTime) >= 0 && curPlayTime.compareTo(endTime) <= 0) {
				smartEndTime = endTime;
				timeLineSpeed = 4;
				stopSpeedPlay();
				handler.post(new Runnable() {
					@Override
					public void run() {
						startStream(createTime);
					}
				});
				break;
			}
		}
	}

	/**
	 * Resumes after the host restarts. Normal speed restarts the stream at curPlayTime, and speed
	 * modes just unpause the ticker; download mode or an unset time does nothing.
	 */
	protected void continueStream() {
		if (downloading) {
			return;
		}
		if (TextUtils.isEmpty(curPlayTime)) {
			return;
		}
		ZJLog.i(TAG, "onStart: playTimeLine:" + curPlayTime);
		if (timeLineSpeed == 0) {
			playVideo(curPlayTime);
		} else {
			if (pauseSpeed) {
				pauseSpeed = false;
			}
		}
	}

	/**
	 * Stops the ticker, releases the render view and the timeline, and drops any progress dialog.
	 */
	protected void destroy() {
		stopSpeedPlay();
		hmMediaRenderView.destroy();
		timeLineView.release();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Filtering needs support for human or face detection; with neither, it is turned off even if
	 * enable is true. When filtering is on, the timeline view shows the filter icon and the list
	 * view shows the filter menu.
	 */
	protected void enableFilterEvent(boolean enable, boolean isHuman, boolean isFace) {
		enableFilterEvent = enable;
		supportHuman = isHuman;
		supportFace = isFace;
		if (enable) {
			if (isHuman || isFace) {
				filter_iv.setVisibility(isTimeLine ? VISIBLE : GONE);
				event_filter_menu.setVisibility(isTimeLine ? GONE : VISIBLE);
				human_group.setVisibility(isHuman ? VISIBLE : GONE);
				face_group.setVisibility(isFace ? VISIBLE : GONE);
			} else {
				enableFilterEvent = false;
				filter_iv.setVisibility(GONE);
				event_filter_menu.setVisibility(GONE);
			}
		} else {
			filter_iv.setVisibility(GONE);
			event_filter_menu.setVisibility(GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the user's presses update the drawable; the setChecked calls in onClick already set
		// it themselves.
		if (!buttonView.isPressed()) {
			return;
		}
		int id = buttonView.getId();
		if (id == R.id.motion_checkbox) {
			motion_checkbox.setButtonDrawable(isChecked ? R.drawable.checked : R.drawable.unchecked);
		} else if (id == R.id.human_checkbox) {
			human_checkbox.setButtonDrawable(isChecked ? R.drawable.checked : R.drawable.unchecked);
		} else if (id == R.id.face_checkbox) {
			face_checkbox.setButtonDrawable(isChecked ? R.drawable.checked : R.drawable.unchecked);
		}
	}

	@Override
	public void onClick(View v) {
		int ver = Build.VERSION.SDK_INT;
		int id = v.getId();
		// Dispatches every click registered in initView by view id.
		if (id == R.id.back_rl) {
			backPressed();
		} else if (id == R.id.arrow_left_btn) {
			calendar_view.scrollToPre(true);
		} else if (id == R.id.arrow_right_btn) {
			calendar_view.scrollToNext(true);
		} else if (id == R.id.full_screen) {
			// Toggles full screen. After 2000 ms the orientation is handed back to the system when
			// auto-rotate is on.
			if (orientationStatus == 1) {
				orientationStatus = 2;
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientationStatus == 2) {
				orientationStatus = 1;
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
						((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				}
			}, 2000);
		} else if (id == R.id.timeline_menu) {
			if (calendar_layout.getVisibility() == View.VISIBLE) {
				calendar_layout.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					detail_container_rl.setElevation(ZJUtil.dp2px(context, context.getResources().getDimension(R.dimen.dp_2)));
				}
			}
			// Switches between the timeline and the event list; isTimeLine still holds the old
			// view here and flips at the end. Entering the list hides the speed controls and
			// highlights the event at the current time.
			if (isTimeLine) {
				time_line.setVisibility(View.GONE);
				timeLineView.setVisibility(View.GONE);
				eventListView_rl.setVisibility(View.VISIBLE);
				zoom_iv.setVisibility(View.GONE);
				filter_iv.setVisibility(View.GONE);
				if (timeLineView.eventList == null || timeLineView.eventList.size() == 0) {
					event_recyclerView.setVisibility(View.GONE);
					noneMessageView.setVisibility(View.VISIBLE);
				} else {
					event_recyclerView.setVisibility(View.VISIBLE);
					noneMessageView.setVisibility(View.GONE);
					indexCurEvent();

				}
				timeline_menu_iv.setImageResource(R.drawable.timeline_menu_on);
				timeline_speed.setVisibility(GONE);
				if (speed_select_view.getVisibility() == View.VISIBLE) {
					speed_select_view.setVisibility(GONE);
				}
				event_filter_menu.setVisibility(enableFilterEvent ? VISIBLE : GONE);

			} else {
				time_line.setVisibility(View.VISIBLE);
				timeLineView.setVisibility(View.VISIBLE);
				eventListView_rl.setVisibility(View.GONE);
				zoom_iv.setVisibility(View.VISIBLE);
				filter_iv.setVisibility(enableFilterEvent ? VISIBLE : GONE);
				timeline_menu_iv.setImageResource(R.drawable.timeline_menu_off);
				event_filter_menu.setVisibility(GONE);
			}
			isTimeLine = !isTimeLine;
		} else if (id == R.id.timeline_sound) {
			// Toggles sound for the current stream; isPlayVoice carries the choice to the next
			// stream's first frame.
			if (isPlayVoice) {
				hmMediaRenderView.startMute();
				mute_iv.setImageResource(R.drawable.mute_on);
			} else {
				hmMediaRenderView.stopMute();
				mute_iv.setImageResource(R.drawable.mute_off);
			}
			isPlayVoice = !isPlayVoice;

		} else if (id == R.id.timeline_download) {
			if (calendar_layout.getVisibility() == View.VISIBLE) {
				calendar_layout.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					detail_container_rl.setElevation(ZJUtil.dp2px(context, context.getResources().getDimension(R.dimen.dp_2)));
				}
			}
			// In timeline view this enters range selection. Playback and speed pause, the download
			// bar replaces the bottom bar, and downloadStartTime takes the current time.
			if (isTimeLine) {
				start_download.setClickable(false);
				start_download.setTextColor(getResources().getColor(R.color.color_A5A5A5));
				pauseSpeed = true;
				downloading = true;
				pauseVideo();
				downloadStartTime = curPlayTime;
				bottom_ll.setVisibility(View.GONE);
				download_rl.setVisibility(View.VISIBLE);
				download_view.setVisibility(View.VISIBLE);
				zoom_iv.setVisibility(View.GONE);
				filter_iv.setVisibility(GONE);
				timeline_menu.setVisibility(GONE);
				event_filter_menu.setVisibility(GONE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) timeLineView_container.getLayoutParams();
				lp.addRule(RelativeLayout.ABOVE, R.id.download_rl);
				timeLineView_container.setLayoutParams(lp);
				Log.e(TAG, "onClick2: " + timeLineView_container.getHeight() + "," + download_rl.getHeight());
				// The time line moves to the middle of the shortened container, offset by 23dp
				// minus 10dp. newPos scrolls the timeline so the start time sits under that line,
				// and updateLockAndOffset receives the distance between the old and new offsets.
				int topMargin = timeLineView_container.getHeight() / 2 - getResources().getDimensionPixelSize(R.dimen.dp_10) + getResources().getDimensionPixelSize(R.dimen.dp_23);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) time_line.getLayoutParams();
				params.topMargin = topMargin;
				time_line.setLayoutParams(params);
				int curPos = (int) timeLineView.timeToY(downloadStartTime);
				oldPos = curPos;
				newPos = oldPos - (topMargin - timeLineView.topPadding) - getResources().getDimensionPixelSize(R.dimen.dp_10);
				Log.e(TAG, "onClick: downloadStartTime:" + downloadStartTime + ",curPos:" + curPos + ",newPos:" + newPos);
				timeLineView.updateLockAndOffset(true, curPos - newPos);
				timeLineView.smoothScrollTo(0, newPos);
			} else {
				// In the event list the recording at the current time is requested directly, if
				// canDownload allows it.
				if (canDownload()) {
					if (downloadVideoCallback != null) {
						downloadVideoCallback.onDownloadByTime(curPlayTime);
					}
				}
			}

		} else if (id == R.id.cancel_download) {
			cancelDownload();

		} else if (id == R.id.timeline_calendar) {
			if (calendar_layout.getVisibility() == View.VISIBLE) {
				calendar_layout.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					detail_container_rl.setElevation(ZJUtil.dp2px(context, context.getResources().getDimension(R.dimen.dp_2)));
				}
			} else {
				calendar_layout.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					detail_container_rl.setElevation(0);
				}
			}

		} else if (id == R.id.replay_imgBtn) {
			replay();

		} else if (id == R.id.play_imgBtn) {
			if (pauseVideo) {
				resumeVideo();
			} else {
				pauseVideo();
			}

		} else if (id == R.id.forward_imgBtn) {
			forward();

		} else if (id == R.id.start_download) {
			// Record 0 is the newest, so its end time caps whichever of start and end is later.
			// The range is then ordered start before end and handed to the callback. Download mode
			// ends whether or not a request was made.
			String timeLineNewestTime = timeLineView.recordList.get(0).getEndTime();
			if (downloadStartTime.compareTo(downloadEndTime) < 0) {
				if (downloadEndTime.compareTo(timeLineNewestTime) > 0) {
					downloadEndTime = timeLineNewestTime;
				}
			} else {
				if (downloadStartTime.compareTo(timeLineNewestTime) > 0) {
					downloadStartTime = timeLineNewestTime;
				}
			}
			ZJLog.d(TAG, "canDownload():" + canDownload());
			ZJLog.d(TAG, "downloadVideoCallback != null:" + (downloadVideoCallback != null));
			if (canDownload() && (downloadVideoCallback != null)) {
				if (downloadStartTime.compareTo(downloadEndTime) > 0) {
					String tmp = downloadEndTime;
					downloadEndTime = downloadStartTime;
					downloadStartTime = tmp;
				}
				downloadVideoCallback.onDownloadByRange(downloadStartTime, downloadEndTime);
			}
			cancelDownload();
		} else if (id == R.id.zoom_iv) {
			pauseSpeed = true;
			if (isEnlarge) {
				isEnlarge = false;
				zoom_iv.setImageResource(R.drawable.zoom_out);
				// Zoom pauses the ticker for 300 ms and passes curPlayTime only while no video is
				// shown; filters are reapplied after the rescale.
				timeLineView.zoomIn(2, noVideo ? curPlayTime : "");
				needCheckFilter = true;
				checkFiltered = false;
				checkFilterByChangeDate();
			} else {
				isEnlarge = true;
				zoom_iv.setImageResource(R.drawable.zoom_in);
				timeLineView.zoomOut(1, noVideo ? curPlayTime : "");
				needCheckFilter = true;
				checkFiltered = false;
				checkFilterByChangeDate();
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pauseSpeed = false;
				}
			}, 300);
		} else if (id == R.id.timeline_speed) {
			// Opens the speed picker with the ticker paused and marks the current speed; speeds 3
			// and 4 share the smart mark.
			pauseSpeed = true;
			speed_select_view.setVisibility(View.VISIBLE);
			mark_common_iv.setVisibility(View.GONE);
			mark_2x_iv.setVisibility(View.GONE);
			mark_3x_iv.setVisibility(View.GONE);
			mark_smart_iv.setVisibility(View.GONE);
			switch (timeLineSpeed) {
				case 0:
					mark_common_iv.setVisibility(View.VISIBLE);
					break;
				case 1:
					mark_2x_iv.setVisibility(View.VISIBLE);
					break;
				case 2:
					mark_3x_iv.setVisibility(View.VISIBLE);
					break;
				case 3:
				case 4:
					mark_smart_iv.setVisibility(View.VISIBLE);
					break;
			}
		} else if (id == R.id.speed_common) {
			speed_select_view.setVisibility(View.GONE);
			// Speed 4 holds a live stream and the other speeds hold only a ticker, so the matching
			// one is stopped before playVideo restarts at curPlayTime.
			if (timeLineSpeed == 0) {
				return;
			}
			replay_imgBtn.setVisibility(View.VISIBLE);
			forward_imgBtn.setVisibility(View.VISIBLE);
			speed_tv.setText(R.string.speed_playback_common_label);
			if (timeLineSpeed == 4) {
				stopStream();
			} else {
				stopSpeedPlay();
			}
			timeLineSpeed = 0;
			playVideo(curPlayTime);

		} else if (id == R.id.speed_2x) {
			pauseSpeed = false;
			speed_select_view.setVisibility(View.GONE);
			if (timeLineSpeed == 1) {
				return;
			}
			// Seek buttons are hidden in speed modes.
			replay_imgBtn.setVisibility(View.INVISIBLE);
			forward_imgBtn.setVisibility(View.INVISIBLE);
			speed_tv.setText("2x");
			stopSpeedPlay();
			timeLineSpeed = 1;
			startSpeedPlay();

		} else if (id == R.id.speed_3x) {
			pauseSpeed = false;
			speed_select_view.setVisibility(View.GONE);
			if (timeLineSpeed == 2) {
				return;
			}
			replay_imgBtn.setVisibility(View.INVISIBLE);
			forward_imgBtn.setVisibility(View.INVISIBLE);
			speed_tv.setText("3x");
			stopSpeedPlay();
			timeLineSpeed = 2;
			startSpeedPlay();

		} else if (id == R.id.speed_smart) {
			pauseSpeed = false;
			speed_select_view.setVisibility(View.GONE);
			if (timeLineSpeed == 3 || timeLineSpeed == 4) {
				return;
			}
			replay_imgBtn.setVisibility(View.INVISIBLE);
			forward_imgBtn.setVisibility(View.INVISIBLE);
			speed_tv.setText(R.string.speed_playback_smart_label);
			stopSpeedPlay();
			timeLineSpeed = 3;
			startSpeedPlay();
		} else if (id == R.id.cancel_view) {
			speed_select_view.setVisibility(View.GONE);
			pauseSpeed = false;

		} else if (id == R.id.background_view) {
			speed_select_view.setVisibility(View.GONE);
			pauseSpeed = false;
		} else if (id == R.id.filter_view) {
			filter_view.setVisibility(View.GONE);
		} else if (id == R.id.filter_iv || id == R.id.event_filter_menu) {
			if (filter_view.getVisibility() == View.VISIBLE) {
				filter_view.setVisibility(View.GONE);
			} else {
				// Both views share the checkboxes, so they are loaded from the timeline set or the
				// event-list set before being shown.
				boolean motionChecked = isTimeLine ? checkMotion : eventCheckMotion;
				motion_checkbox.setButtonDrawable(motionChecked ? R.drawable.checked : R.drawable.unchecked);
				motion_checkbox.setChecked(motionChecked);
				boolean humanChecked = isTimeLine ? checkHuman : eventCheckHuman;
				human_checkbox.setButtonDrawable(humanChecked ? R.drawable.checked : R.drawable.unchecked);
				human_checkbox.setChecked(humanChecked);
				boolean faceChecked = isTimeLine ? checkFace : eventCheckFace;
				face_checkbox.setButtonDrawable(faceChecked ? R.drawable.checked : R.drawable.unchecked);
				face_checkbox.setChecked(faceChecked);
				filter_view.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.filter_confirm_btn) {
			filter_view.setVisibility(View.GONE);
			if (isTimeLine) {
				checkMotion = motion_checkbox.isChecked();
				checkHuman = human_checkbox.isChecked();
				checkFace = face_checkbox.isChecked();
				// Timeline choices are saved per device under check_info_ plus the device id and
				// applied to the timeline layers; event-list choices stay in memory.
				SharedPreferences sp = context.getSharedPreferences("check_info_" + deviceId, Context.MODE_PRIVATE);
				sp.edit()
						.putBoolean("check_motion", checkMotion)
						.putBoolean("check_human", checkHuman)
						.putBoolean("check_face", checkFace)
						.apply();
				timeLineView.setLayerVisibility(checkMotion, checkHuman, checkFace);
			} else {
				eventCheckMotion = motion_checkbox.isChecked();
				eventCheckHuman = human_checkbox.isChecked();
				eventCheckFace = face_checkbox.isChecked();
				refreshEventFilterView();
			}
		} else if (id == R.id.motion_view) {
			// Tapping the row toggles the checkbox. The drawable is set by hand because
			// onCheckedChanged ignores changes that are not presses.
			if (motion_checkbox.isChecked()) {
				motion_checkbox.setButtonDrawable(R.drawable.unchecked);
				motion_checkbox.setChecked(false);
			} else {
				motion_checkbox.setButtonDrawable(R.drawable.checked);
				motion_checkbox.setChecked(true);
			}
		} else if (id == R.id.human_view) {
			if (human_checkbox.isChecked()) {
				human_checkbox.setButtonDrawable(R.drawable.unchecked);
				human_checkbox.setChecked(false);
			} else {
				human_checkbox.setButtonDrawable(R.drawable.checked);
				human_checkbox.setChecked(true);
			}
		} else if (id == R.id.face_view) {
			if (face_checkbox.isChecked()) {
				face_checkbox.setButtonDrawable(R.drawable.unchecked);
				face_checkbox.setChecked(false);
			} else {
				face_checkbox.setButtonDrawable(R.drawable.checked);
				face_checkbox.setChecked(true);
			}
		} else if (id == R.id.filter_close_motion) {
			// Closing a chip removes that type from the filter and rebuilds the list.
			eventCheckMotion = false;
			refreshEventFilterView();
		} else if (id == R.id.filter_close_human) {
			eventCheckHuman = false;
			refreshEventFilterView();
		} else if (id == R.id.filter_close_face) {
			eventCheckFace = false;
			refreshEventFilterView();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		int ver = Build.VERSION.SDK_INT;
		super.onConfigurationChanged(configuration);
		// Rebuilds the layout for the new orientation using the width and height captured in
		// initView. Portrait clears the full-screen flags and restores the 16:9 preview, the
		// bottom bar and the timeline; in download mode the download bar takes the bottom bar's
		// place.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 非全屏
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((Activity) context).getWindow().setAttributes(lp);
			((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (ver >= Build.VERSION_CODES.KITKAT) {
				relayout_camera_bg.setPadding(0, ZJUtil.getStatusBarHeight(context), 0, 0);
				alarmIconParam.width = width;
				alarmIconParam.height = 9 * width / 16 + ZJUtil.getStatusBarHeight(context);
				camera_bg_params.width = width;
				camera_bg_params.height = 9 * width / 16 + ZJUtil.getStatusBarHeight(context);
			} else {
				alarmIconParam.width = width;
				alarmIconParam.height = 9 * width / 16;
				camera_bg_params.width = width;
				camera_bg_params.height = 9 * width / 16;
			}
			alarm_image_iv.setLayoutParams(alarmIconParam);
			relayout_camera_bg.setLayoutParams(camera_bg_params);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) control_video_ll.getLayoutParams();
			param.width = width;
			control_video_ll.setLayoutParams(param);
			bottom_ll.setVisibility(View.VISIBLE);
			orientationStatus = 1;
			hideControlView();
			detail_container_rl.setVisibility(View.VISIBLE);
			timeLineView_container.setVisibility(View.VISIBLE);
			line_image.setVisibility(View.VISIBLE);
			if (downloading) {
				bottom_ll.setVisibility(View.GONE);
				download_rl.setVisibility(View.VISIBLE);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 全屏
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			// Landscape goes full screen with the preview filling the window. The control bar
			// takes two thirds of the captured height, so a 1920-pixel height gives 1280 pixels,
			// and the timeline, detail panel and download bar are hidden.
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			((Activity) context).getWindow().setAttributes(lp);
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (ver >= Build.VERSION_CODES.KITKAT) {
				relayout_camera_bg.setPadding(0, 0, 0, 0);
			}
			camera_bg_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			camera_bg_params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			alarmIconParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			alarmIconParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			alarm_image_iv.setLayoutParams(alarmIconParam);
			relayout_camera_bg.setLayoutParams(camera_bg_params);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) control_video_ll.getLayoutParams();
			param.width = height * 2 / 3;
			control_video_ll.setLayoutParams(param);
			bottom_ll.setVisibility(View.GONE);
			orientationStatus = 2;
			hideControlView();
			detail_container_rl.setVisibility(View.GONE);
			timeLineView_container.setVisibility(View.GONE);
			line_image.setVisibility(View.GONE);
			if (downloading) {
				download_rl.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDismissProgressDialog() {
		dismissDialog();
	}

	@Override
	public void onGetTimeLineCalendar(List<String> result) {
		// Adds the reported dates to calendarInfoList, then marks every known date on the
		// calendar; a null or empty result changes nothing.
		if (result == null || result.size() == 0) {
			ZJLog.e(TAG, "getTimeLineCalendar null");
			return;
		}
		for (String item : result) {
			ZJLog.e(TAG, "getTimeLineCalendar :" + item);
			calendarInfoList.add(item);
		}
		Map<String, Calendar> map = new HashMap<>(0);
		for (int i = 0; i < calendarInfoList.size(); i++) {
			try {
				String date = calendarInfoList.get(i);
				int year = 0;
				int month = 0;
				int day = 0;
				ZJLog.i(TAG, "onGetTimeLineCalendar: " + date);
				// Right-to-left layouts read yyyy-MM-dd by character position, and others reformat
				// the date string. In other layouts a date that fails to parse is skipped by the
				// outer catch.
				if (ZJUtil.isRtl()) {
					try {
						date = calendarInfoList.get(i);
						year = Integer.parseInt(date.substring(0, 4));
						month = Integer.parseInt(date.substring(5, 7));
						day = Integer.parseInt(date.substring(8, 10));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					year = Integer.parseInt(ZJUtil.dateString2dateString(date, "yyyy-MM-dd", "yyyy"));
					month = Integer.parseInt(ZJUtil.dateString2dateString(date, "yyyy-MM-dd", "MM"));
					day = Integer.parseInt(ZJUtil.dateString2dateString(date, "yyyy-MM-dd", "dd"));
				}
				Calendar scheme = getSchemeCalendar(year, month, day);
				map.put(scheme.toString(), scheme);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		calendar_view.setSchemeDate(map);

	}

	@Override
	public void onGetTimeLineEvent(List<EventBean> events) {
		// An empty day shows a zero count; in both cases the pending filter reapply runs at the
		// end.
		if (events == null || events.size() <= 0) {
			event_count_tv.setText(String.format(getResources().getString(R.string.client_timeline_event_count_label), 0));
			event_recyclerView.setVisibility(View.GONE);
			noneMessageView.setVisibility(View.VISIBLE);
		} else {
			adapterEventList = events;
			eventRecyclerAdapter.setEvents(events, timeLineView);
			event_count_tv.setText(String.format(getResources().getString(R.string.client_timeline_event_count_label), events.size()));
			event_recyclerView.setVisibility(View.VISIBLE);
			noneMessageView.setVisibility(View.GONE);

			if (timeLineMode == 1003) {
				for (int i = 0; i < events.size(); i++) {
					String short2long = "";
					try {
						String timeKey;
						String[] strs = events.get(i).getCreateTime().split(" ");
						String date = strs[0];
						String[] strs2 = strs[1].split(":");
						String timeStr = strs2[0] + ":" + strs2[1] + ":" + "00";
						timeKey = date + " " + timeStr;
						short2long = timeKey;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(short2long)) {
						String text = "onGetTimeLineEvent: createTime:" + short2long;
					}

				}
			}
		}
		// Events have arrived, so saved filters are applied here after a date change or a zoom.
		checkFilterByChangeDate();

	}

	/**
	 * Applies the saved filters once per arming. It clears needCheckFilter, marks checkFiltered,
	 * and touches the timeline layers or the list only when some choice is set.
	 */
	private void checkFilterByChangeDate() {
		if (needCheckFilter && !checkFiltered) {
			needCheckFilter = false;
			checkFiltered = true;
			if (checkMotion || checkHuman || checkFace) {
				timeLineView.setLayerVisibility(checkMotion, checkHuman, checkFace);
			}
			if (eventCheckMotion || eventCheckHuman || eventCheckFace) {
				refreshEventFilterView();
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// Positions come from the adapter, so the filtered list is preferred when one has been
		// set.
		List<EventBean> eventList = adapterEventList != null ? adapterEventList : timeLineView.eventList;
		if (eventList == null || eventList.size() <= 0) {
			return;
		}
		eventRecyclerAdapter.setSelectedPosition(position);
		EventBean bean = eventList.get(position);
		String eventTime = bean.getCreateTime();
		ZJLog.i(TAG, "onItemClick: " + eventTime);
		timeLineView.scrollToTime(eventTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Folder for old-device snapshots, used by showImageByTime.
	 */
	public void onOldGetIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void onShowProgressDialog() {
		progressDialogs();
	}

	/**
	 * Hides the loading hint without enabling speed play.
	 */
	public void onTimeLineIconFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				speed_loading_tv.startAnimation(alpha_in);
				speed_loading_tv.setVisibility(GONE);
			}
		});
	}

	/**
	 * The icons are ready, so speed playback becomes available.
	 */
	public void onTimeLineIconLoaded() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				speed_loading_tv.startAnimation(alpha_in);
				speed_loading_tv.setVisibility(GONE);
				timeline_speed.setClickable(true);
				speed_iv.setImageResource(R.drawable.speed);
				speed_tv.setTextColor(getResources().getColor(R.color.color_666666));
			}
		});
	}

	@Override
	public void onTimeLineIconLoading() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The loading hint is shown only in mode 1002.
				if (timeLineMode == 1002) {
					speed_loading_tv.startAnimation(alpha_out);
					speed_loading_tv.setVisibility(VISIBLE);
				}
			}
		});
	}

	/**
	 * Asks the user to buy a cloud service; confirming forwards deviceId to onPurchaseCloud. The
	 * dialog is shown only while the activity is neither finishing nor destroyed.
	 */
	public void openDialogToBuyCloud(int msgId, int OkBtnId, String deviceId) {
		AlertDialog.Builder topDialog = new AlertDialog.Builder(context);
		topDialog.setTitle(R.string.alert_title);
		topDialog.setMessage(msgId);
		topDialog.setCancelable(true);
		topDialog.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				topDialog.create().dismiss();
			}
		});
		topDialog.setPositiveButton(OkBtnId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				topDialog.create().dismiss();
				if (downloadVideoCallback != null) {
					downloadVideoCallback.onPurchaseCloud(deviceId);
				}
			}
		});
		if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
			topDialog.show();
		}
	}

	/**
	 * Starts playback at time if recordings cover it. Without records it shows a snapshot when
	 * events exist and the empty panel otherwise. It also refreshes finalTimeStamp from the newest
	 * record's end and rejects times after it.
	 */
	public void playVideo(String time) {
		if (TextUtils.isEmpty(time)) {
			showNoVideoView();
			return;
		}
		List<RecordBean> recordList = timeLineView.recordList;
		if (recordList == null || recordList.size() == 0) {
			List<EventBean> eventList = timeLineView.eventList;
			if (eventList == null || eventList.size() <= 0) {
				showNoVideoView();
			} else {
				progressBar_rl.startAnimation(alpha_in);
				progressBar_rl.setVisibility(GONE);
				control_video_ll.setVisibility(GONE);
				showImageByTime(time, true);
			}
			hideControlView();
			return;
		}
		boolean needPlay = false;
		long curTimeStamp = NativeClient.getInstance().dateToStamp(time);
		finalTimeStamp = NativeClient.getInstance().dateToStamp(timeLineView.recordList.get(0).getEndTime());
		if (curTimeStamp > finalTimeStamp) {
			showNoVideoView();
			return;
		}
		// Walks from the oldest record. A time inside a record plays as given, and a time in a gap
		// snaps to the next record's start if that start is within scaleMillis. If scaleMillis
		// were 60,000 and a record started 20 s after the time, playback would begin at that
		// record's start; at 90 s the empty panel would show instead.
		for (int i = timeLineView.recordList.size() - 1; i >= 0; i--) {
			RecordBean bean = timeLineView.recordList.get(i);
			String nextStartTime = bean.getStartTime();
			String nextEndTime = bean.getEndTime();
			long nextStartTimeStamp = NativeClient.getInstance().dateToStamp(nextStartTime);
			long nextEndTimeStamp = NativeClient.getInstance().dateToStamp(nextEndTime);
			if (curTimeStamp < nextStartTimeStamp && nextStartTimeStamp - curTimeStamp < timeLineView.scaleMillis) {
				needPlay = true;
				time = nextStartTime;
				break;
			}
			if (curTimeStamp >= nextStartTimeStamp && curTimeStamp < nextEndTimeStamp) {
				needPlay = true;
				break;
			}
		}
		ZJLog.i(TAG, "playTimeLine:" + time + ",needPlay:" + needPlay);
		if (needPlay) {
			scrollTo(time);
			startStream(time);
		} else {
			showNoVideoView();
		}
	}

	/**
	 * Stores the title and shows it at once.
	 */
	protected void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
		title_name.setText(deviceName);
	}

	protected void setDownloadVideoCallback(HMTimeLineView.DownloadVideoCallback downloadVideoCallback) {
		this.downloadVideoCallback = downloadVideoCallback;
	}

	protected void showFaceImage(boolean show) {
		if (timeLineView != null) {
			timeLineView.useLocalEvents = show;
		}
	}

	/**
	 * Entry point after construction. deviceId and the mode are set first, then currentDate is
	 * derived from the given time or today, then the render stream is set up, and finally the
	 * timeline starts loading.
	 */
	protected void startTimeLine(String deviceId, String mGivenTime, int timeLineMode, int eventType) {
		this.deviceId = deviceId;
		this.mGivenTime = mGivenTime;
		this.timeLineMode = timeLineMode;
		// A non-zero eventType narrows the timeline's events by mask.
		if (eventType != 0) {
			ZJLog.e(TAG, "eventType: " + eventType);
			timeLineView.setEventTypeMask(eventType);
		}
		if (TextUtils.isEmpty(mGivenTime)) {
			if (ZJUtil.isRtl()) {
				DateParts dateParts = new DateParts(new Date());
				int year = dateParts.getYear();
				int month = dateParts.getMonth();
				int day = dateParts.getDay();
				currentDate = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
			} else {
				currentDate = ZJUtil.date2String("yyyy-MM-dd");
			}
		} else {
			if (ZJUtil.isRtl()) {
				try {
					// Right-to-left layouts take the date as the text before the first space.
					currentDate = mGivenTime.split(" ")[0];
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				currentDate = ZJUtil.dateString2dateString(mGivenTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			}
		}
		timeline_speed.setVisibility(GONE);
		current_day_tv.setText(currentDate);

		eventRecyclerAdapter.setDevice(deviceId, timeLineMode);

		initHmGLMediaView();
		onShowProgressDialog();
		// Mode 1002 builds the timeline at once with 0 days and fetches packages only for
		// canDownload. Other modes wait for the packages to derive storage days, with
		// chargeRunnable as a 5000 ms fallback. Whichever of the two arrives later is stopped by
		// the guard in getTimeLineData.
		if (timeLineMode == 1002) {
			getTimeLineData(0);
			ZJViewerSdk.getInstance().getChargeInstance().getDeviceChargePackage(deviceId, new IChargePackageCallback() {
				@Override
				public void onError(int errCode) {

				}

				@Override
				public void onSuccess(List<ChargePackageBean> dataList) {
					chargePackageList = dataList;
				}
			});
		} else {
			handler.postDelayed(chargeRunnable, 5000);
			ZJViewerSdk.getInstance().getChargeInstance().getDeviceChargePackage(deviceId, new IChargePackageCallback() {

				@Override
				public void onError(int errCode) {
					handler.removeCallbacks(chargeRunnable);
					getTimeLineData(0);
				}

				@Override
				public void onSuccess(List<ChargePackageBean> dataList) {
					chargePackageList = dataList;
					handler.removeCallbacks(chargeRunnable);
					getTimeLineData(getChargeStorageDay(chargePackageList));
				}
			});
		}
		// Loads the saved timeline filter choices and arms the one-shot reapply, which runs when
		// events arrive.
		SharedPreferences sp = context.getSharedPreferences("check_info_" + this.deviceId, Context.MODE_PRIVATE);
		this.checkMotion = sp.getBoolean("check_motion", false);
		this.checkHuman = sp.getBoolean("check_human", false);
		this.checkFace = sp.getBoolean("check_face", false);
		this.needCheckFilter = true;
		this.checkFiltered = false;

	}

	/**
	 * Fallback for when packages do not arrive in time: builds the timeline with 0 days.
	 */
	Runnable chargeRunnable = new Runnable() {
		@Override
		public void run() {
			getTimeLineData(0);
		}
	};


	protected void stopStream() {
		// Clearing this keeps a tap from showing the seek and play controls until the next
		// stream's first frame.
		revFirstFrame = false;
		hmMediaRenderView.stopStream();
	}

	/**
	 * Allows download directly for 4G devices or when the phone is on the same LAN as the device.
	 * Otherwise it requires a package in effect, and when there is none it offers a purchase
	 * dialog and returns false.
	 */
	private boolean canDownload() {
		ZJLog.d(TAG, "BuildConfig.FLAVOR:Acme");
		IZJViewerDevice device = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
		if (device.getDeviceInfo().isSupport4G()) {
			return true;
		}
		if (device.checkSameLan()) {
			return true;
		}

		boolean isPurchased = false;
		if (chargePackageList != null && chargePackageList.size() > 0) {
			for (ChargePackageBean bean : chargePackageList) {
				if (bean.getStatus() == ChargeStatusEnum.IN_EFFECT) {
					isPurchased = true;
					break;
				}
			}
		}
		if (!isPurchased) {
			openDialogToBuyCloud(R.string.client_download_sdcard_record_buy_cloud_service_dialog_tips, R.string.cloudlist_cloud_service_get_btn, deviceId);
		}
		return isPurchased;
	}

	/**
	 * True when some record overlaps the chosen range by starting inside it, ending inside it, or
	 * spanning it, after the bounds are put in order. For a 10:05–10:15 range and a 10:00–10:30
	 * record, neither record edge lies inside the range, but the record spans it, so the third
	 * test passes. Unset or identical bounds, or no records, give false.
	 */
	private boolean checkDownload() {
		if (TextUtils.isEmpty(downloadStartTime) || TextUtils.isEmpty(downloadEndTime)) {
			return false;
		}
		if (downloadStartTime.equals(downloadEndTime)) {
			return false;
		}
		List<RecordBean> recordList = timeLineView.recordList;
		if (recordList == null || recordList.size() == 0) {
			return false;
		}
		String startTime = downloadStartTime;
		String endTime = downloadEndTime;
		if (startTime.compareTo(endTime) > 0) {
			startTime = downloadEndTime;
			endTime = downloadStartTime;
		}
		String text = "checkDownload: startTime:" + startTime + ",endTime:" + endTime;
		for (RecordBean bean : timeLineView.recordList) {
			String recordStartTime = bean.getStartTime();
			String recordEndTime = bean.getEndTime();
			if (recordStartTime.compareTo(endTime) <= 0 && recordStartTime.compareTo(startTime) >= 0) {
				return true;
			}
			if (recordEndTime.compareTo(endTime) <= 0 && recordEndTime.compareTo(startTime) >= 0) {
				return true;
			}
			if (recordStartTime.compareTo(startTime) <= 0 && recordEndTime.compareTo(endTime) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Leaves download mode: restores the bars, unlocks the timeline, moves the time line back to a
	 * 50dp top margin, scrolls back to oldPos, and resumes from the chosen start time.
	 */
	private void cancelDownload() {
		downloading = false;
		bottom_ll.setVisibility(View.VISIBLE);
		download_rl.setVisibility(View.GONE);
		download_view.setVisibility(View.GONE);
		zoom_iv.setVisibility(View.VISIBLE);
		timeline_menu.setVisibility(View.VISIBLE);
		filter_iv.setVisibility(enableFilterEvent ? VISIBLE : GONE);
		timeLineView.updateLockAndOffset(false, 0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) timeLineView_container.getLayoutParams();
		lp.addRule(RelativeLayout.ABOVE, R.id.bottom_ll);
		timeLineView_container.setLayoutParams(lp);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) time_line.getLayoutParams();
		int topMargin = getResources().getDimensionPixelSize(R.dimen.dp_50);
		params.topMargin = topMargin;
		time_line.setLayoutParams(params);
		timeLineView.smoothScrollTo(0, oldPos);
		// curPlayTime becomes downloadStartTime, which start_download may have capped or swapped.
		if (!TextUtils.isEmpty(downloadStartTime)) {
			refreshCurTime(downloadStartTime);
			curPlayTime = downloadStartTime;
		}
		download_view.reset();
		downloadStartTime = "";
		downloadEndTime = "";
		resumeVideo();
		if (pauseSpeed) {
			pauseSpeed = false;
		}
	}


}
