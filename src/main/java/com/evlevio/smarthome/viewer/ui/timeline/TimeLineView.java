/*
 * Builds one day's timeline for a single device on top of TimeLineBaseView: video record segments,
 * event thumbnails and stacked face avatars, taken either from the cloud (sourceType 1003) or from
 * the device's local storage (1002). Loading runs as a chain of asynchronous callbacks.
 * addTimelineBackground fetches the record calendar, calendarCallback queries records, and
 * recordCallback pages and merges them before requesting events. eventCallback then filters the
 * events by eventTypeMask for drawEventBars, and handler2 lays out event views on the main thread
 * before image names and thumbnails are fetched. bind, setDate and setListener must come first,
 * and every request handle goes into tasks so reset can cancel it, while zoom methods rebuild all
 * layers from the cached recordList and eventList.
 */
package com.evlevio.smarthome.viewer.ui.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlevio.smarthome.viewer.R;
import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerImage;
import com.evlevio.smarthome.viewer.api.IZJViewerMessage;
import com.evlevio.smarthome.viewer.api.IZJViewerRecord;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.ImageBean;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.business.impl.NativeClient;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;
import com.evlevio.smarthome.viewer.callback.IEventNoticeListener;
import com.evlevio.smarthome.viewer.callback.IImageListCallback;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;
import com.evlevio.smarthome.viewer.callback.ILocalEventNoticeListener;
import com.evlevio.smarthome.viewer.callback.IRecordCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.evlevio.smarthome.viewer.constant.SnapTypeEnum;
import com.evlevio.smarthome.viewer.glide.GlideImageManager;
import com.evlevio.smarthome.viewer.internal.bean.LocalEventBean;
import com.evlevio.smarthome.viewer.internal.util.DateParts;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 时间轴组件
 */
final class TimeLineView extends TimeLineBaseView {
    /**
     * Static, so one monitor is shared by every TimeLineView instance; it guards each iterator
     * step in removeExpiredEvents.
     */
    private static final Object lock = new Object();
    private static final String TAG = TimeLineView.class.getName();
    /**
     * Context kept by initView and used to build every image view and every Glide request.
     */
    private Context context2;
    private String deviceId;

    private IZJViewerRecord recordApi;
    private IZJViewerMessage messageApi;
    private IZJViewerImage imageApi;
    /**
     * Time the first layout scrolls to; reset clears it so later days fall back to their own data.
     */
    private String initialStartTime;


    /**
     * Guards initTimeLine so the initial scroll happens once per reset.
     */
    private boolean initialized;
    private boolean iconsLoaded;
    /**
     * False until setLayerVisibility has added the event bars; zoom methods set it back so the
     * next visibility change rebuilds them at the new zoom level.
     */
    private boolean eventsLaidOut;
    /**
     * Events handed to layoutEvents after a load; on a refresh it holds only the events that are
     * new since the previous load, as split in drawEventBars.
     */
    private List<EventBean> timeLineEvents;
    /**
     * Maps each laid-out event to the views drawn for it; insertion order follows layout order,
     * which loadEventImages walks backwards.
     */
    private Map<EventBean, EventItem> eventItems;
    /**
     * True until the first event of a layout pass has been placed without a spacing check; reset
     * and both zoom methods set it back.
     */
    private boolean firstLayout = true;
    /**
     * Bit mask tested in eventCallback: an event survives when its type shares at least one bit
     * with it. The default keeps motion, human detection and face events.
     */
    private int eventTypeMask = EventType.MOTION.intValue() | EventType.HUMAN_DETECT.intValue() | EventType.FACE.intValue();
    /**
     * Y position of the top edge of the last placed event image; layoutEvents and computeOffset
     * measure the room for the next event from it.
     */
    private int lastTop;

    /**
     * 事件图片名称，按图片时间索引
     * */
    public Map<String, String> cloudImageNames;
    /**
     * 人脸图片名称，按图片时间索引
     * */
    public Map<String, String> localImageNames;
    public Map<String, String> imageNames;

    /**
     * Current zoom step, kept within 1 to 3 by the range checks in zoomOut and zoomIn, and passed
     * to addEventBars.
     */
    private int zoomLevel = 1;

    /**
     * Selects the layoutEvents branch that links events to face events and draws face avatars;
     * when false every placed event gets a plain thumbnail.
     */
    public boolean useLocalEvents = false;

    /**
     * Handles of outstanding SDK requests; reset cancels each one and empties the list, so a new
     * query must add its handle here to be cancellable.
     */
    List<ITask> tasks = new ArrayList<>();

    /**
     * All three constructors create the same empty collections and then call initView, which keeps
     * the context and registers a new-event listener.
     */
    public TimeLineView(Context context) {
        super(context);
        cloudImageNames = new HashMap<>();
        localImageNames = new HashMap<>();
        imageNames = new HashMap<>();
        timeLineEvents = new ArrayList<>(0);
        eventItems = new LinkedHashMap<>();
        initView(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cloudImageNames = new HashMap<>();
        localImageNames = new HashMap<>();
        imageNames = new HashMap<>();
        timeLineEvents = new ArrayList<>(0);
        eventItems = new LinkedHashMap<>();
        initView(context);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cloudImageNames = new HashMap<>();
        localImageNames = new HashMap<>();
        imageNames = new HashMap<>();
        timeLineEvents = new ArrayList<>(0);
        eventItems = new LinkedHashMap<>();
        initView(context);
    }

    /**
     * 绑定业务参数
     * @param deviceId 设备id
     * @param createTime 初始定位时间，为空时按数据定位
     * @param sourceType 数据来源，1003 云端，1002 本地存储
     * @param retentionTime 可回放天数
     */
    public void bind(String deviceId, int areaId,String createTime, int sourceType, int retentionTime) {
        // The three SDK instances are created per device here and every query method dereferences
        // them, so bind must run before addTimelineBackground or any query.
        this.deviceId = deviceId;
        this.initialStartTime = createTime;
        this.sourceType = sourceType;
        this.historyDays = retentionTime;
        messageApi =  ZJViewerSdk.getInstance().newMessageInstance(deviceId);
        recordApi =  ZJViewerSdk.getInstance().newRecordInstance(deviceId);
        imageApi =  ZJViewerSdk.getInstance().newImageInstance(deviceId);
    }

    /**
     * 设置事件类型
     * @param eventType
     */
    public void setEventTypeMask(int eventType) {
        // Takes effect with the next event list, because eventCallback reads the mask while
        // filtering; events already held in eventList are not filtered again.
        this.eventTypeMask = eventType;
    }

    /**
     * Requests the event list of currentDate from the cloud or the local store; both paths answer
     * through eventCallback. It is the entry point both for the first event load, from
     * addHourLabels, and for refreshes triggered by new-event notifications.
     */
    public void computeTimeOffset() {
        if (sourceType  == 1003) {
            tasks.add(messageApi.getCloudEventList(currentDate, eventCallback));
        } else {
            tasks.add(messageApi.getLocalEventList(currentDate, eventCallback));
        }
    }


    public void onEventsUpdated(String createTime) {
    }

    /**
     * 移除早于截止时间的事件
     */
    private void removeExpiredEvents(List<EventBean> list) {
        // Create times are compared as strings, which orders them chronologically only while both
        // sides share the same zero-padded yyyy-MM-dd HH:mm:ss layout.
        String cutoff = getCutoffTime(deviceId);
        Iterator<EventBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            synchronized (lock) {
                if (iterator.next().getCreateTime().compareTo(cutoff) < 0) {
                    iterator.remove();
                }
            }
        }
    }

    private void drawEventBars(List<EventBean> list) {
        // Message 1000 dismisses the progress dialog first, even when the list turns out empty.
        handler2.sendEmptyMessage(1000);

        // Only cloud events are pruned against the cutoff time.
        if (sourceType == 1003) {
            removeExpiredEvents(list);
        }
        if (list != null && list.size() > 0) {
            eventList.clear();
            eventList.addAll(list);

            ZJLog.i(TAG, "onGetEventList new eventList:" + list.size());
            // On a refresh eventList already held previousEventCount events, so only the leading
            // list.size() - previousEventCount entries count as new: with 10 known events and a
            // new list of 13, the first 3 go into timeLineEvents. A list shorter than before adds
            // nothing, and new events must come first in the list.
            if(previousEventCount > 0){//有数据了将之前的旧数据丢弃
                timeLineEvents.clear();
                for (int i = 0; i < list.size() - previousEventCount; i++) {
                    timeLineEvents.add(list.get(i));
                }
            } else {
                timeLineEvents.clear();
                timeLineEvents.addAll(list);
            }

            // Recorded after the copy so the next refresh can tell how many events are new; reset
            // sets it back to zero.
            previousEventCount = eventList.size();
            // The merged timeLineEvents go to the event layer, then message 1001 lays them out and
            // starts image loading on the main thread.
            setEvents(mergeEvents(currentDate, timeLineEvents));
            handler2.sendEmptyMessage(1001);
        }
        // Message 1002 always reports the whole eventList to the listener; after an empty result
        // eventList keeps its earlier contents.
        handler2.sendEmptyMessage(1002);


    }


    /**
     * Parses a yyyy-MM-dd date and accepts it when ZJUtil.getTimeDistance to now lies between 0
     * and getHistoryDays() inclusive; any other value, or a date that fails to parse, returns
     * false.
     */
    private boolean isWithinRetention(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date retentionDate = format.parse(date);
            int dayCount = getHistoryDays();
            long value = ZJUtil.getTimeDistance(retentionDate, new Date());
            if (value >= 0 && value <= dayCount) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取云端保存消息天数
     */
    private int getHistoryDays() {
        // Subtracts one so the range counts today: with historyDays 7 the limit is 6, so distances
        // 0 through 6 pass, seven values in all. Zero or negative retention gives 0, so only
        // distance 0 passes.
        return historyDays > 0 ? historyDays - 1 : 0;
    }

    /**
     * Cloud records are queried per day, so anchorTime is cut down to its date; local records are
     * paged from anchorTime, recordPageSize at a time, and recordCallback asks for any following
     * page.
     */
    public void queryRecords(String anchorTime) {
        if (sourceType == 1003) {
            String temp = "";
            // In RTL layouts the date is taken as the text before the first space instead of
            // reformatting; a failure is only logged.
            if (ZJUtil.isRtl()) {
                try {
                    temp = anchorTime.split(" ")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                temp = ZJUtil.dateString2dateString(anchorTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            }
            String date = temp;
            if (isWithinRetention(date)) {
                tasks.add(recordApi.getCloudRecordList(date, recordCallback));
            } else {
                listener.onDismissProgressDialog();
                setRecords((List<RecordBean>) null);
                listener.onGetTimeLineEvent(null);
                loadFinished = true;
            }
        } else {
            tasks.add(recordApi.getLocalRecordList(anchorTime, recordPageSize, recordCallback));
        }
    }

    /**
     * Cloud image names come in one request for currentDate, ignoring anchorTime; local event
     * snapshots are paged from anchorTime, and imageListCallback asks for later pages.
     */
    public void queryImageList(String anchorTime) {
        if (sourceType == 1003) {
            tasks.add(imageApi.getCloudImageList(currentDate, imageListCallback));
        } else {
            tasks.add(imageApi.getLocalImageList(SnapTypeEnum.EVENT, anchorTime, imagePageSize, imageListCallback));
        }
    }


    /**
     * 设置当前日期
     */
    public void setDate(String date) {
        // currentTime is set to the end of the same day, written in the same date-time string
        // layout.
        currentDate = date;
        currentTime = date + " 24:00:00";
    }

    /**
     * 清空视图和已加载的数据，取消未完成的请求
     */
    public void reset() {
        // Removes this view's children, so every event, face and indicator view is rebuilt on the
        // next load.
        removeAllViews();
        // The start time given to bind belongs to the first day; another day starts at its records.
        initialStartTime = null;
        previousEventCount = 0;
        firstLayout = true;
        lastEvent = null;
        initialized = false;
        eventsLaidOut = false;
        iconsLoaded = false;
        if (recordList != null) {
            recordList.clear();
        }
        if (eventList != null) {
            eventList.clear();
        }
        if (timeLineEvents != null) {
            timeLineEvents.clear();
        }
        // Each pending request is cancelled before the list is emptied, since the handles would be
        // lost afterwards.
        if (tasks != null && tasks.size() > 0) {
            for (ITask task : tasks) {
                task.cancelRequest();
            }
            tasks.clear();
        }
        if (imageNames != null) {
            imageNames.clear();
        }
    }

    /**
     * 释放资源并注销事件通知
     */
    public void release() {
        // reset runs first to cancel requests and clear data, then the notice listener matching
        // the current sourceType is unregistered.
        reset();
        if (sourceType == 1003) {
            ZJViewerSdk.getInstance().unregisterEventNoticeListener(eventNoticeListener);
        } else {
            ZJViewerSdk.getInstance().unregisterLocalEventNoticeListener(localNoticeListener);
        }
    }


    /**
     * Stores image names by image time into cloudImageNames for both sources; getImageName reads
     * them for non-face thumbnails. An empty page ends the chain without refreshing thumbnails.
     */
    IImageListCallback imageListCallback = new IImageListCallback() {
        @Override
        public void onSuccess(List<ImageBean> imageList) {
            if (imageList == null || imageList.size() == 0) {
                return;
            }
            for (ImageBean imageBean : imageList) {
                cloudImageNames.put(imageBean.getImageTime(), imageBean.getImageName());
            }
            if (sourceType == 1003) {
                // The cloud list arrives in one response, so message 1003 reloads thumbnails
                // straight away.
                handler2.sendEmptyMessage(1003);
            } else {
                // A page shorter than imagePageSize is the last one: with 20 per page, a page of
                // 12 ends paging and reloads thumbnails.
                if (imageList.size() < imagePageSize) {
                    // 处理图片加载逻辑
                    handler2.sendEmptyMessage(1003);
                    return;
                }
                int size = imageList.size();
                ImageBean deviceImage = imageList.get(size - 1);
                String createTime = deviceImage.getImageTime();
                // The date is the text before the first space of the last image's time.
                String date = createTime.split(" ")[0];
                if (!date.equals(currentDate)) {
                    // 下一页已是前一天图片了，不需要再处理
                    return;
                }
                // 以本页最后一张图片的时间查询下一页
                queryImageList(createTime);
            }

        }

        @Override
        public void onError(int error) {

        }
    };


    public void addTimelineBackground() {
        // Starts the load chain by fetching the record calendar; calendarCallback then queries the
        // records of currentDate.
        if (sourceType == 1003) {
            // 可回放前N天的时间轴背景
            Date historyDate = ZJUtil.calculateByDate(new Date(), -getHistoryDays());
            String historyDateString;
            // For RTL layouts the date is assembled from DateParts with zero padding, so month 3
            // and day 7 become 03 and 07, giving the same yyyy-MM-dd layout as the other branch.
            if (ZJUtil.isRtl()) {
                DateParts dateParts = new DateParts(historyDate);
                int year = dateParts.getYear();
                int month = dateParts.getMonth();
                int day = dateParts.getDay();
                historyDateString = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            } else {
                historyDateString = ZJUtil.date2String("yyyy-MM-dd", historyDate);
            }
            recordApi.getCloudRecordCalendar(historyDateString, calendarCallback);
        } else {
            // Local storage is asked for its calendar from a fixed early start date rather than
            // from a retention window.
            recordApi.getLocalRecordCalendar("1970-01-01", calendarCallback);
        }
    }


    /**
     * 在主线程处理事件、图片加载结果
     */
    Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1000 dismisses the progress dialog, 1001 lays out new events and starts image
            // loading, 1002 reports eventList to the listener, and 1003 reloads thumbnails; all of
            // them run on the main looper.
            switch (msg.what) {
                case 1000:
                    listener.onDismissProgressDialog();
                    break;
                case 1001:
                    // Only timeLineEvents are laid out, so on a refresh only the new events get
                    // views; firstLayout is already false and lastTop carries over from the
                    // earlier pass.
                    layoutEvents(timeLineEvents);

                    // 加载事件缩略图
                    handler2.sendEmptyMessage(1003);

                    // Thumbnails first load with whatever names are already cached; the image name
                    // queries started here refill the maps and, for event images, send 1003 again
                    // once paging ends.
                    queryImageList(currentDate + " 00:00:00");
                    if (sourceType == 1002) {
                        loadFaceImages(currentDate + " 00:00:00");
                    }
                    break;
                case 1002:
                    listener.onGetTimeLineEvent(eventList);
                    break;
                case 1003:
                    loadEventImages();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pages local face snapshots into localImageNames by image time, using the same paging rule as
     * imageListCallback. It never sends message 1003, so face images are only requested the next
     * time loadEventImages runs.
     */
    private void loadFaceImages(String anchorTime) {
        tasks.add(imageApi.getLocalImageList(SnapTypeEnum.FACE, anchorTime, imagePageSize, new IImageListCallback() {
            @Override
            public void onSuccess(List<ImageBean> imageList) {
                if (imageList == null || imageList.size() == 0) {
                    return;
                }
                for (ImageBean imageBean : imageList) {
                    localImageNames.put(imageBean.getImageTime(), imageBean.getImageName());
                }
                if (sourceType == 1003) {
                    return;
                } else {
                    if (imageList.size() < imagePageSize) {
                        // 处理图片加载逻辑
                        return;
                    }
                    int size = imageList.size();
                    ImageBean deviceImage = imageList.get(size - 1);
                    String createTime = deviceImage.getImageTime();
                    String date = createTime.split(" ")[0];
                    if (!date.equals(currentDate)) {
                        // 下一页已是前一天图片了，不需要再处理
                        return;
                    }
                    // 以本页最后一张图片的时间查询下一页
                    loadFaceImages(createTime);
                }
            }

            @Override
            public void onError(int error) {

            }
        }));

    }


    /**
     * 加载事件缩略图
     */
    private void loadEventImages() {
        // Walks eventItems from the most recently added entry backwards, over a copied list of
        // entries.
        if (eventItems == null || eventItems.size() == 0) {
            return;
        }
        List<Map.Entry<EventBean, EventItem>> entries = new ArrayList<>(eventItems.entrySet());
        for (ListIterator<Map.Entry<EventBean, EventItem>> iterator = entries.listIterator(eventItems.size()); iterator.hasPrevious(); ) {
            final Map.Entry<EventBean, EventItem> entry = iterator.previous();
            EventBean eventBean = entry.getKey();
            final EventItem eventItem = entry.getValue();

            // Plain event items are created without faceViews; an empty list is put in so every
            // item has one.
            if (eventItem.faceViews == null) {
                eventItem.faceViews = new ArrayList<>();
            }
            if (eventItem.isFace) {
                // Cloud face views load by the face file id that addFaceEventView stored in their
                // tag.
                if (sourceType == 1003) {
                    for (RoundedImageView faceView : eventItem.faceViews) {
                        GlideImageManager.getInstance().requestCloudFaceImage(context2, deviceId, (String) faceView.getTag(R.id.tag_first), faceView, R.drawable.zj_face_default);
                    }

                } else {
                    // Local face images are matched to the event's create time within plus or
                    // minus five seconds in localImageNames; with no match the event is skipped.
                    String imageName = getImageName(eventBean.getCreateTime(), true);
                    if (TextUtils.isEmpty(imageName)) {
                        continue;
                    }
                    // The downloaded file can hold several faces: the first bitmap fills the
                    // existing first face view, and addFaceBitmaps adds views for the second and
                    // third.
                    ZJViewerSdk.getInstance().newImageInstance(deviceId).downloadLocalImage(imageName, new IImageLocalCallback() {
                        @Override
                        public void onSuccess(String filePath) {
                            if (TextUtils.isEmpty(filePath)) {
                                return;
                            }
                            // 从文件中读取人脸图片
                            List<Bitmap> bitmaps = NativeInternal.getInstance().readBitmapsFromFile(filePath);
                            if (bitmaps == null || bitmaps.size() == 0) {
                                return;
                            }
                            eventItem.faceViews.get(0).setImageBitmap(bitmaps.get(0));
                            if (bitmaps.size() == 1) {
                                return;
                            }
                            addFaceBitmaps(eventItem, bitmaps);
                        }

                        @Override
                        public void onError(int error) {
                        }
                    });
                }
            } else {
                // Event thumbnails use the name found near the create time in cloudImageNames,
                // which may have no match.
                String createTime = eventBean.getCreateTime();
                String imageName = getImageName(createTime, false);
                if (sourceType == 1003) {
                    GlideImageManager.getInstance().requestCloudEventImage(context2, deviceId, imageName, createTime, eventItem.iconView, R.drawable.snap_default);
                } else {
                    // For devices that isOldDevice reports, the thumbnail is loaded by the event's
                    // local id instead of the image name.
                    if (ZJViewerSdk.getInstance().getOldInstance().isOldDevice(deviceId)) {
                        imageName = eventBean.getLocalEid();
                    }
                    GlideImageManager.getInstance().requestRecordEventImage(context2, deviceId, imageName, eventItem.iconView, R.drawable.snap_default);
                }
            }


        }
    }


    /**
     * 首次调用时先布置事件条
     */
    @Override
    protected void setLayerVisibility(boolean recordUpper, boolean recordLower, boolean animate) {
        // eventsLaidOut makes addEventBars run once per load or zoom change, before the base class
        // switches layer visibility.
        if (!eventsLaidOut) {
            eventsLaidOut = true;
            addEventBars(eventList, zoomLevel);
        }
        super.setLayerVisibility(recordUpper, recordLower, animate);
    }

    /**
     * 获取图片名称，从当前点向左右偏移
     *
     * @param eventTimeString 事件时间
     * @param origin 偏移的毫秒数
     * @param isFace 是否查找人脸图片
     * @return
     */
    private String getImageNameAtOffset(String eventTimeString, long origin, boolean isFace) {
        // Shifts the event time by origin milliseconds and looks the result up as an exact key, so
        // the shifted string must match the stored image time format. RTL layouts shift through
        // NativeClient timestamps, other layouts through ZJUtil with an explicit pattern.
        String time;
        if (ZJUtil.isRtl()) {
            long dateStamp = NativeClient.getInstance().dateToStamp(eventTimeString);
            dateStamp += origin;
            time = NativeClient.getInstance().stampToDate(dateStamp);
        } else {
            time = ZJUtil.calculateByMilliSecond(eventTimeString, "yyyy-MM-dd HH:mm:ss", origin);
        }
        // Face lookups read localImageNames and all others read cloudImageNames, whichever source
        // filled them.
        if (isFace) {
            if (localImageNames.containsKey(time)) {
                return localImageNames.get(time);
            }
        } else {
            if (cloudImageNames.containsKey(time)) {
                return cloudImageNames.get(time);
            }
        }
        return "";
    }

    /**
     * 获取事件图标名称，左右偏移
     *
     * @param eventTime
     * @param findAll 是否查找人脸图片
     */
    public String getImageName(String eventTime, boolean findAll) {
        // Probes eleven times in a fixed order and returns the first match: the exact time, then 1
        // to 5 seconds later, then 1 to 5 seconds earlier. For an event at 10:00:00 with images at
        // 09:59:58 and 10:00:02, the later one wins because forward offsets are tried first. The
        // -5000 probe is returned as it is, match or not.
        ZJLog.i(TAG, "getImageName imageTime:" + eventTime);
        String imageName;
        // 查找精确匹配
        imageName = getImageNameAtOffset(eventTime, 0, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, 1000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, 2000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, 3000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, 4000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, 5000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, -1000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, -2000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, -3000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, -4000, findAll);
        if (!TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        imageName = getImageNameAtOffset(eventTime, -5000, findAll);
        ZJLog.i(TAG, "getImageName return:" + imageName);
        return imageName;
    }


    /**
     * 初始化时间轴
     */
    private void initTimeLine() {
        // Start time priority: the bound createTime, then the first entry of recordList (already
        // reversed by recordCallback), then the first event's create time, and last the current
        // clock time on currentDate.
        if (!initialized) {
            initialized = true;
            // 展示指定时间点位置
            String startTime = "";
            if (TextUtils.isEmpty(initialStartTime)) {
                if (recordList != null && recordList.size() > 0) {
                    startTime = recordList.get(0).getStartTime();
                } else if (eventList != null && eventList.size() > 0) {
                    startTime = eventList.get(0).getCreateTime();
                } else {
                    startTime = this.currentDate + " " + ZJUtil.parseTimeFormater("HH:mm:ss");
                }
            } else {
                startTime = initialStartTime;
            }
            scrollToTimeDelayed(startTime);
        }
    }

    /**
     * Ignores notifications while the view shows cloud data, and any that arrive before the first
     * load finishes. Otherwise it refetches the day's events, and drawEventBars lays out only the
     * new ones.
     */
    ILocalEventNoticeListener localNoticeListener = new ILocalEventNoticeListener() {
        @Override
        public void onLocalNewEventNotify(String deviceId, int eventType, String createTime) {
            if (sourceType == 1003) {
                return;
            }
            if (!loadFinished) {
                return;
            }
            computeTimeOffset();
        }
    };

    /**
     * Counterpart of localNoticeListener for cloud notifications, ignored while the view shows
     * local data.
     */
    IEventNoticeListener eventNoticeListener = new IEventNoticeListener() {
        @Override
        public void onNewEventNotify(String deviceId, int eventType, String createTime) {
            if (sourceType == 1002) {
                return;
            }
            if (!loadFinished) {
                return;
            }
            computeTimeOffset();
        }
    };

    /**
     * Keeps the context for building views and registers the notice listener matching sourceType;
     * release unregisters it.
     */
    private void initView(Context context) {
        this.context2 = context;
        if (sourceType == 1003) {
            ZJViewerSdk.getInstance().registerEventNoticeListener(eventNoticeListener);
        } else {
            ZJViewerSdk.getInstance().registerLocalEventNoticeListener(localNoticeListener);
        }
    }

    /**
     * Set once the record load ends, whether or not it succeeded; both notice listeners drop
     * new-event notifications until then.
     */
    private boolean loadFinished;

    /**
     * Retention in days from bind; getHistoryDays turns it into the limit for cloud queries and
     * the calendar start.
     */
    private int historyDays;

    /**
     * On success the calendar goes to the listener and currentDate's records are queried from
     * midnight; on error the load ends with no records and a null event list, and no events are
     * requested.
     */
    IRecordCalendarCallback calendarCallback = new IRecordCalendarCallback() {
        @Override
        public void onSuccess(List<String> list) {
            listener.onGetTimeLineCalendar(list);
            queryRecords(currentDate + " 00:00:00");
        }

        @Override
        public void onError(int error) {
            handler2.sendEmptyMessage(1000);
            setRecords((List<RecordBean>) null);
            listener.onGetTimeLineEvent(null);
            loadFinished = true;
        }
    };

    IRecordListCallback recordCallback = new IRecordListCallback() {
        @Override
        public void onSuccess(List<RecordBean> list) {
            // A null list skips straight to addHourLabels(false), which clears the record layer.
            if (list != null) {
                recordList.addAll(list);
                // Local records arrive in pages of recordPageSize, and recordList keeps growing
                // across pages. A full page whose last record ends on currentDate triggers a query
                // from that end time: with 30 per page, a page of 30 ending on the same day
                // continues, while a page of 29 stops.
                if (sourceType == 1002) {
                    if (list.size() >= recordPageSize) {
                        String createTime = list.get(list.size() - 1).getEndTime();
                        String date = createTime.split(" ")[0];
                        if (date.equals(currentDate)) {
                            // 以本页最后一条录像的结束时间查询下一页
                            queryRecords(createTime);
                            return;
                        }
                    }
                }
                //这里需要把列表传给时间轴
                Collections.reverse(recordList);
                // Posted to the same handler ahead of the message 1000 that addHourLabels sends,
                // so the records are set before the dialog closes.
                handler2.post(() -> {
                    if (recordList != null && recordList.size() > 0) {
                        setRecords(mergeRecords(currentDate, recordList));
                        if (!iconsLoaded) {
                            listener.onTimeLineIconLoading();
                        }
                    } else {
                        setRecords((List<RecordBean>) null);
                    }
                    loadFinished = true;
                });
                // addHourLabels(true) goes on to request the events and set the initial scroll
                // position.
                addHourLabels(true);
            } else {
                addHourLabels(false);
            }

        }

        @Override
        public void onError(int error) {
            // A failed record query still requests events and sets the scroll position, but clears
            // the record layer.
            addHourLabels(false);
        }
    };

    IEventListCallback eventCallback = new IEventListCallback() {
        @Override
        public void onSuccess(List<EventBean> list) {
            // 按事件类型过滤
            int eventTypes;
            List<EventBean> filteredList = new ArrayList<>();
            // Example: with the default mask, an event whose type carries none of the motion,
            // human or face bits gives zero and is dropped.
            for (int i = 0; i < list.size(); i++) {
                EventBean eventBeanItem = list.get(i);
                eventTypes = (eventBeanItem.getEventType() & eventTypeMask);
                if (eventTypes > 0) {
                    filteredList.add(eventBeanItem);
                }
            }
            // The filtered list is passed even when empty, so the dialog is still dismissed and
            // the listener still notified.
            drawEventBars(filteredList);
            onEventsUpdated(currentDate + " 00:00:00");
        }

        @Override
        public void onError(int error) {

        }
    };

    public void zoomOut(int zoomLevel, String focusTime) {
        // Accepts zoom levels 1 and 2 only; anything else returns without change. Level 2 uses
        // dp_480 per hour and level 1 uses dp_240.
        if (zoomLevel < 1 || zoomLevel > 2){
            return;
        }
        this.zoomLevel = zoomLevel;
        switch (zoomLevel) {
            case 2:
                hourHeight = getResources().getDimensionPixelSize(R.dimen.dp_480);
                break;
            default:
                hourHeight = getResources().getDimensionPixelSize(R.dimen.dp_240);
                break;
        }
        // Rebuilding discards the old layers, so records and events are merged again from the
        // cached lists. firstLayout is set so the first event is placed without a spacing check,
        // and every event in eventList is laid out again, not only timeLineEvents.
        rebuildWithLabelStyle(false);
        if (!TextUtils.isEmpty(focusTime)) {
            scrollToTimeDelayed(focusTime);
        } else {
            Log.e(TAG, "zoomOut: ###############################");
        }
        setRecords(mergeRecords(currentDate, recordList));
        setEvents(mergeEvents(currentDate, eventList));
        firstLayout = true;
        layoutEvents(eventList);
        // Thumbnails are requested for the new views, and eventsLaidOut is cleared so the next
        // setLayerVisibility adds event bars at the new level.
        loadEventImages();
        eventsLaidOut = false;
    }

    public void zoomIn(int zoomLevel, String focusTime) {
        // Accepts levels 2 and 3; level 3 uses dp_720 per hour. Apart from the range and the label
        // style flag, the rebuild matches zoomOut.
        if (zoomLevel < 2 || zoomLevel > 3){
            return;
        }
        this.zoomLevel = zoomLevel;
        switch (this.zoomLevel) {
            case 3:
                hourHeight = getResources().getDimensionPixelSize(R.dimen.dp_720);
                break;
            case 2:
                hourHeight = getResources().getDimensionPixelSize(R.dimen.dp_480);
                break;
        }
        rebuildWithLabelStyle(true);
        if (!TextUtils.isEmpty(focusTime)) {
            scrollToTimeDelayed(focusTime);
        } else {
            Log.e(TAG, "zoomIn: ###############################");
        }
        setRecords(mergeRecords(currentDate, recordList));
        setEvents(mergeEvents(currentDate, eventList));
        firstLayout = true;
        layoutEvents(eventList);
        loadEventImages();
        eventsLaidOut = false;

    }

    /**
     * Places views from the last list entry towards the first. The first event of a pass goes down
     * unchecked; each later one is placed only when its top lies more than bottomSpacing +
     * topSpacing above lastTop, and is skipped otherwise.
     */
    private void layoutEvents(List<EventBean> eventList) {
        if (useLocalEvents) {
            if (eventList == null || eventList.size() == 0) {
                return;
            }
            // Events are copied into LocalEventBean so each one can carry a link to a face event
            // without changing the EventBean objects.
            List<LocalEventBean> localEventList = new ArrayList<>();
            for (int i = 0; i < eventList.size(); i++) {
                EventBean bean = eventList.get(i);
                LocalEventBean localBean = new LocalEventBean();
                localBean.setEventType(bean.getEventType());
                localBean.setEventId(bean.getEventId());
                localBean.setIoTType(bean.getIoTType());
                localBean.setIoTId(bean.getIoTId());
                localBean.setCreateTime(bean.getCreateTime());
                localBean.setEndTime(bean.getEndTime());
                localBean.setCloudEid(bean.getCloudEid());
                localBean.setLocalEid(bean.getLocalEid());
                localBean.setDeviceId(bean.getDeviceId());
                localBean.setCustomType(bean.getCustomType());
                localBean.setDuration(bean.getDuration());
                localBean.setFaceInfoList(bean.getFaceInfoList());
                localEventList.add(localBean);
            }
            LocalEventBean face = null;

            // 每个非人脸事件关联它前面最近的人脸事件
            for (int i = 0; i < localEventList.size(); i++) {
                LocalEventBean item = localEventList.get(i);
                if (item.getEventType() == EventType.FACE.intValue()) {
                    face = item;
                } else {
                    if (face != null) {
                        item.setFaceEvent(face);
                    }
                }
            }

            // 从后往前布局
            for (int i = localEventList.size() - 1; i >= 0; i--) {
                LocalEventBean localEventBean = localEventList.get(i);
                int top = (int) timeToY(localEventBean.getCreateTime());

                if (firstLayout && i == localEventList.size() - 1) {
                    // 第一个事件直接放置
                    firstLayout = false;
                    // A face event shows avatars when the source is local or the event carries
                    // face info; otherwise it falls back to a plain thumbnail.
                    if (localEventBean.getEventType() == EventType.FACE.intValue()) {
                        if (sourceType == 1002 || (localEventBean.getFaceInfoList() != null && localEventBean.getFaceInfoList().size() > 0) ) {
                            addFaceEventView(localEventBean, top,labelGap / 2);
                        } else {
                            addEventView(localEventBean, top, labelSpace / 2);
                        }
                    } else {
                        // A non-face event whose linked face event lies at most labelSpace / 2
                        // pixels above it is drawn as that face event's avatars, at the face
                        // event's own position. In cloud mode this also needs face info and a
                        // positive faceTop.
                        EventBean event = localEventBean.getFaceEvent();
                        int faceTop = event == null ? 0 : (int) timeToY(event.getCreateTime());
                        boolean hasFace = faceTop > 0 && event.getFaceInfoList() != null && event.getFaceInfoList().size() > 0;
                        if (event != null && (top - faceTop) <= (labelSpace / 2) && (sourceType != 1003 || hasFace)) {
                            addFaceEventView(event, faceTop,labelGap / 2);
                        } else {
                            addEventView(localEventBean,top, labelSpace / 2);
                        }
                    }
                } else {
                    // 判断事件间隔是否足够均匀排列
                    int gap = lastTop - top;
                    // Example: with topSpacing and bottomSpacing both 10, an event whose top is 15
                    // above lastTop is skipped and one 25 above it is placed.
                    int dangerGap = bottomSpacing + topSpacing;
                    if (gap > dangerGap) {
                        // 可以正常均匀排列
                        if (localEventBean.getEventType() == EventType.FACE.intValue()) {
                            if (sourceType == 1002 || (localEventBean.getFaceInfoList() != null && localEventBean.getFaceInfoList().size() > 0)  ) {
                                addFaceEventView(localEventBean, top, computeOffset(top,true));
                            } else {
                                addEventView(localEventBean,top, computeOffset(top,false));
                            }
                        } else {
                            // Same face substitution as for the first event, but the distance
                            // limit is the offset computeOffset gives this event.
                            int offset = computeOffset(top,false);
                            EventBean event = localEventBean.getFaceEvent();
                            int faceTop = event == null ? 0 : (int) timeToY(event.getCreateTime());
                            boolean hasFace = faceTop > 0 && event.getFaceInfoList() != null && event.getFaceInfoList().size() > 0;
                            if (event != null && (top - faceTop) <= offset &&  (sourceType != 1003 || hasFace)) {
                                int faceOffset = computeOffset(faceTop,true);
                                addFaceEventView(event,faceTop,faceOffset);
                            } else {
                                addEventView(localEventBean,top, offset);
                            }
                        }
                    }
                }

            }

        } else {
            // 从后往前布局
            for (int i = eventList.size() - 1; i >= 0; i--) {
                // Without face linking every placed event gets a plain thumbnail, under the same
                // spacing rule as above.
                EventBean event = eventList.get(i);
                int top = (int) timeToY(event.getCreateTime());

                if (firstLayout && i == eventList.size() - 1) {
                    // 第一个事件直接放置
                    firstLayout = false;
                    addEventView(event, top, labelSpace / 2);
                } else {
                    // 判断事件间隔是否足够均匀排列
                    int gap = lastTop - top;
                    int dangerGap = bottomSpacing + topSpacing;
                    if (gap > dangerGap) {
                        // 可以正常均匀排列
                        addEventView(event, top, computeOffset(top,false));
                    }
                }
            }
        }
    }

    /**
     * Size of eventList after the last drawEventBars, which uses it to split new events from known
     * ones.
     */
    private int previousEventCount;

    private void addEventView(EventBean eventBean, int top, int offset){
        // offset is how far the image sits above the event's y, half the image height when there
        // is room, so lastTop becomes the image's top edge. addIndicator marks the exact time at
        // top, and the EventItem registered below is what loadEventImages later fills with a
        // thumbnail.
        lastTop = top - offset;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                itemWidth,
                labelSpace);
        params.gravity = Gravity.START;
        params.setMarginStart(contentWidth);
        params.topMargin = lastTop + topPadding;

        RoundedImageView iconView = new RoundedImageView(context2);
        iconView.setCornerRadius(ZJUtil.dp2px(context2, 5.0F));
        iconView.setBorderWidth(1.0F);
        iconView.setBorderColor(getResources().getColor(R.color.time_line_pic_stroke));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setLayoutParams(params);
        iconView.setImageResource(R.drawable.snap_default);


        // 添加时间戳
        addIndicator(top);
        contentLayout.addView(iconView);
        bindPictureTouch(iconView, eventBean.getCreateTime());
        EventItem eventItem = new EventItem();
        eventItem.isFace = false;
        eventItem.createTime = eventBean.getCreateTime();
        eventBean.getLocalEid();
        eventItem.iconView = iconView;
        eventItems.put(eventBean, eventItem);
    }

        private void addFaceEventView(EventBean eventBean, int top, int offset){
            lastTop = top - offset;
            List<EventBean.FaceInfo> faceList = eventBean.getFaceInfoList();
            // Draws up to three overlapping round avatars, or one when the event has no face info.
            // Each is labelGap square and shifted right by dp_30 from dp_201, and its tag holds
            // the face file id for the cloud loader.
            int faceNumber = faceList == null || faceList.size() == 0 ? 1 : faceList.size();
            List<RoundedImageView> faceViews = new ArrayList<>();
            // 添加时间戳
            addIndicator(top);
            for (int j = 0; j < faceNumber && j < 3; j++) {
                FrameLayout.LayoutParams faceParams = new FrameLayout.LayoutParams(
                        labelGap,
                        labelGap);
                faceParams.gravity = Gravity.START;
                faceParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp_201) +
                        getResources().getDimensionPixelSize(R.dimen.dp_30) * j);
                faceParams.topMargin = lastTop + topPadding;
                RoundedImageView faceView = new RoundedImageView(context2);
                faceView.setOval(true);
                faceView.setBorderWidth(1.0F);
                faceView.setBorderColor(getResources().getColor(R.color.time_line_pic_stroke));
                faceView.setScaleType(ImageView.ScaleType.FIT_XY);
                faceView.setLayoutParams(faceParams);
                faceView.setImageResource(R.drawable.zj_face_default);
                faceView.setTag(R.id.tag_first, faceList == null || faceList.size() == 0 ? "" : faceList.get(j).getFaceFileID());

                contentLayout.addView(faceView);
                bindPictureTouch(faceView, eventBean.getCreateTime());
                // 保存引用
                faceViews.add(faceView);
            }

            // Bringing views to the front from last to first leaves the first avatar on top: for
            // avatars A, B and C the calls run C, B, A, so A ends frontmost.
            for (int i = faceViews.size() - 1; i >= 0; i--) {
                RoundedImageView faceView = faceViews.get(i);
                faceView.bringToFront();
            }
            EventItem eventItem = new EventItem();
            eventItem.isFace = true;
            eventItem.createTime = eventBean.getCreateTime();
            eventBean.getLocalEid();
            eventItem.faceViews = faceViews;
            // The top margin is kept so addFaceBitmaps can put extra avatars on the same row.
            eventItem.topMargin = lastTop + topPadding;
            eventItems.put(eventBean, eventItem);
        }


    /**
     * 添加人脸
     *
     * @param originEventItem
     * @param bitmaps
     */
    public void addFaceBitmaps(EventItem originEventItem, List<Bitmap> bitmaps) {
        {
            // Starts at index 1 because bitmap 0 already went into the first existing view, and
            // stops before index 3: with five bitmaps only indices 1 and 2 get new views.
            for (int j = 1; j < bitmaps.size() && j < 3; j++) {
                FrameLayout.LayoutParams faceParams = new FrameLayout.LayoutParams(
                        labelGap,
                        labelGap);
                faceParams.gravity = Gravity.START;
                faceParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp_201) +
                        getResources().getDimensionPixelSize(R.dimen.dp_30) * j);
                faceParams.topMargin = originEventItem.topMargin;
                RoundedImageView faceView = new RoundedImageView(context2);
                faceView.setOval(true);
                faceView.setBorderWidth(1.0F);
                faceView.setBorderColor(getResources().getColor(R.color.time_line_pic_stroke));
                faceView.setScaleType(ImageView.ScaleType.FIT_XY);
                faceView.setLayoutParams(faceParams);
                faceView.setImageResource(R.drawable.zj_face_default);
                faceView.setImageBitmap(bitmaps.get(j));
                contentLayout.addView(faceView);
                bindPictureTouch(faceView, originEventItem.createTime);
                originEventItem.faceViews.add(faceView);
            }

            // Reorders the whole row so the first avatar stays on top after the additions.
            for (int i = originEventItem.faceViews.size() - 1; i >= 0; i--) {
                RoundedImageView faceView = originEventItem.faceViews.get(i);
                faceView.bringToFront();
            }
        }
    }

    /**
     * 偏移放置堆叠的图片
     * */
    private int computeOffset(int top, boolean isFace) {
        int gap;
        int offset;

        // Measures the free room between this event and lastTop after both spacings. With lastTop
        // 500, both spacings 10 and labelSpace 60: top 400 leaves 80, enough, so offset is 30. Top
        // 470 leaves 10, so offset is 60 - 10 - 10 = 40 and the image spans 430 to 490, ending
        // topSpacing above the previous top. Top 450 leaves 30, gives 20, and is raised to the
        // minimum 30.
        gap = lastTop - top - bottomSpacing - topSpacing;
        if (gap >= (isFace ? labelGap : labelSpace)) {
            // 可以完全靠上放置
            offset =  (isFace ? labelGap : labelSpace) / 2;
        } else {
            // 只能靠上一个图片放置，直到可以均匀放置，重新开始新的偏移逻辑
            offset = (isFace ? labelGap : labelSpace) - gap - topSpacing;
        }
        if (offset < (isFace ? labelGap : labelSpace) / 2) {
            offset = (isFace ? labelGap : labelSpace) / 2;// 至少偏移半个图片高度
        }
        return offset;
    }

    /**
     * Supplies the cutoff string that removeExpiredEvents compares cloud create times against.
     */
    private String getCutoffTime(String deviceId) {
        return "";
    }


    /**
     * 事件信息
     */
    class EventItem {
        /**
         * 是否人脸
         */
        public boolean isFace;
        /**
         * 创建时间
         */
        public String createTime;
        /**
         * 图标
         */
        public RoundedImageView iconView;
        /**
         * 人脸
         */
        public List<RoundedImageView> faceViews;

        /**
         * Top margin of the face avatar row, set by addFaceEventView and reused by addFaceBitmaps;
         * plain event items leave it unset.
         */
        public int topMargin;
    }

    /**
     * 监听回调
     */
    interface TimeLineListener {
        /**
         * 录像日历数据加载完成
         *
         * @param calendarList 录像日历
         */
        void onGetTimeLineCalendar(List<String> calendarList);

        /**
         * 事件数据加载完成
         *
         * @param eventList 当前天数据列表
         */
        void onGetTimeLineEvent(List<EventBean> eventList);

        /**
         * 结束加载动画
         */
        void onDismissProgressDialog();

        /**
         * 录像加载完成，开始加载图标
         */
        void onTimeLineIconLoading();
    }

    /**
     * The callbacks and handler2 call the listener without a null check, so it must be set before
     * loading starts.
     */
    public void setListener(TimeLineListener listener) {
        this.listener = listener;
    }

    //ui监听
    private TimeLineListener listener;

    /**
     * Page sizes of the local paged queries; a response of exactly this size is taken as a sign
     * that another page may follow.
     */
    private int recordPageSize = 30;
    private int imagePageSize = 20;

    /**
     * Records gathered across local pages, reversed once complete and merged into the record
     * layer; reset clears it.
     */
    public List<RecordBean> recordList = new ArrayList<>(0);
    /**
     * Filtered event list of the current day, replaced on each non-empty event load and used for
     * zoom rebuilds, the first scroll position and the listener reports.
     */
    public List<EventBean> eventList = new ArrayList<>(0);

    /**
     * Set by bind; 1003 selects the cloud branches and any other value selects the local ones.
     */
    private int sourceType;

    /**
     * Runs once the record query ends, whatever the outcome: it dismisses the dialog, requests the
     * day's events and sets the start scroll position. A null list or an error also clears the
     * record layer and marks the load finished, which the success path does instead in its posted
     * runnable.
     */
    private void addHourLabels(boolean result) {
        handler2.sendEmptyMessage(1000);
        computeTimeOffset();
        initTimeLine();
        if (!result) {
            setRecords((List<RecordBean>) null);
            loadFinished = true;
        }
    }
}
