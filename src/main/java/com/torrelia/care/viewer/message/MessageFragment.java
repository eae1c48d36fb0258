/*
 * Shows a day-by-day list of device events with three drop-down filters: device, event type, and a
 * date picked from a calendar. Filter changes, calendar picks and one-day shifts made by pulling
 * the list all end in loadEvents. loadEvents either asks a cloud or local event manager for the
 * selected day's events, or posts a ValueHolder that ends in a tip screen. Results come back
 * through EventBus subscribers keyed by integer ValueHolder keys: onGetEventList sorts and filters
 * events into the list adapter, and onGetEventCalendar marks the days that have events. AP mode is
 * chosen by calling setDevices before onCreate, and it queries the first given device through
 * LocalEventManager instead of CloudEventManager.
 */
package com.torrelia.care.viewer.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.torrelia.care.view.DropDownMenu;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.device.DeviceCache;
import com.torrelia.care.viewer.main.BaseFragment;
import com.torrelia.care.viewer.push.mediapush.NotificationManager;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.core.model.AlarmItem;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Calls must follow the fragment lifecycle. The optional setDevices comes before onCreate, and
 * onCreate builds the three adapters that initView reads during onCreateView. onActivityCreated
 * then runs the first loadEvents once the views exist. The subscriber methods touch views such as
 * dropDownMenu and calendarView, so they rely on onCreateView having run.
 */
@TypeMarker
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = MessageFragment.class.getSimpleName();

    /**
     * Acts only when isClick is true. It converts the clicked day from the calendar's yyyyMMdd
     * text into the MM-dd tab label and the yyyy-MM-dd selectedDay, then reloads. Days after today
     * lie outside the range set in initCalendarView, and onCalendarOutOfRange does nothing for
     * them.
     */
    class CalendarSelectListener implements CalendarView.OnCalendarSelectListener {
        @Override
        public void onCalendarOutOfRange(Calendar calendar) {
        }

        @Override
        public void onCalendarSelect(Calendar calendar, boolean isClick) {
            if (isClick) {
                String selectedDate = calendar.toString();
                dropDownMenu.setTabText(TimeUtils.convertDateFormat(selectedDate, "yyyyMMdd", "MM-dd"));
                dropDownMenu.closeMenu(true);
                selectedDay = TimeUtils.convertDateFormat(selectedDate, "yyyyMMdd", "yyyy-MM-dd");
                loadEvents();
                // The pull-down label is a static field on ClassicsHeader, so it is swapped to the
                // "today" text when today is selected. From today, pulling down does not move the
                // day forward (see initRefreshListeners).
                if (selectedDay.equals(todayString))
                    ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling_today_label);
                else
                    ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling_label);
            }
        }

    }

    /**
     * Stores the clicked position in selectedDevicePosition, which onEditDeviceName reuses.
     * Selections made in showSelectedDeviceEvent or onDeviceRemoveEvent do not update it.
     */
    class DeviceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedDevicePosition = position;
            selectDevice(position);
        }
    }

    class TypeItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the row on the adapter before loadEvents, which reads
            // typeAdapter.getCurrentType() for its query.
            typeAdapter.setCheckItem(position, dropDownMenu);
            loadEvents();
        }
    }

    class EventItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EventBean eventBean = (EventBean) eventAdapter.getItem(position);
            if (eventBean != null) {
                int eventType = eventBean.getEventType();
                // Online and offline events have no detail screen, so tapping them does nothing.
                if (eventType == EventType.DEVICE_ONLINE.intValue() || eventType == EventType.DEVICE_OFFLINE.intValue()) {
                    return;
                }
                String currentTime = eventBean.getCreateTime();
                // Looks up the image nearest in time to the event for its device. In cloud mode, a
                // tap with no such image is ignored. AP mode opens the details screen regardless
                // and also passes apDeviceId.
                String imageName = CloudEventManager.getInstance(context8).getImageNameNear(eventBean.getDeviceId(), currentTime);
                if (!apMode && TextUtils.isEmpty(imageName))
                    return;

                Intent intent = new Intent(context8, MessageDetailsActivity.class);
                intent.putExtra("intent_event_bean", eventBean);
                intent.putExtra("ap_mode", apMode);
                intent.putExtra("image_time", currentTime);
                intent.putExtra("image_name", imageName);
                if (apMode)
                    intent.putExtra("deviceId", apDeviceId);
                startActivity(intent);
            }
        }
    }

    /**
     * The hosting activity, captured in onCreate and used for inflating views, building adapters
     * and reaching managers and preferences.
     */
    private Context context8;
    private List<View> dropDownViews = new ArrayList<View>();
    private String[] tabTitles = new String[3];
    private TextView monthText;
    private TextView yearText;
    private ImageButton arrowLeftBtn;
    private ImageButton arrowRightBtn;
    private List<Device> deviceList;
    private CalendarView calendarView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private ListView messageListView;
    private ConstraintLayout noMessageLayout;
    private DropDownMenu dropDownMenu;
    private MessageDeviceAdapter deviceAdapter;
    private MessageTypeAdapter typeAdapter;
    private MessageListAdapter eventAdapter;
    private View calendarPopupView;
    private String[] monthNames;
    private Date today;
    private String todayString;
    private String selectedDay;
    private String apDeviceId;
    private int selectedDevicePosition;
    private TextView noMessageText;
    /**
     * Days that have events, per device id, as yyyy-MM-dd strings. onGetEventCalendar replaces the
     * whole map, and refreshSchemeDates or setDeviceSchemes turn it into calendar marks.
     */
    private Map<String, List<String>> schemeDates;
    /**
     * Set by loadEvents when it issues a query. onGetEventList handles a list result only while
     * this is true, then clears it, so a result arriving with no outstanding query from this
     * fragment is dropped.
     */
    private boolean queryPending;
    /**
     * Set only by setDevices. It switches queries, calendar days and the image check from
     * CloudEventManager to LocalEventManager.
     */
    private boolean apMode;
    /**
     * ignoreEventTypes and filteredEvents are used only inside one onGetEventList call.
     * filteredEvents is rebuilt there and set back to null at the end.
     */
    private List<Integer> ignoreEventTypes;
    private List<EventBean> filteredEvents;

    /**
     * The list starts empty rather than null, so the tip methods and initView can use it at once.
     * In cloud mode, onCreate replaces it with DeviceCache's list.
     */
    public MessageFragment() {
        schemeDates = new HashMap<>();
        deviceList = new ArrayList<>(0);
    }

    /**
     * Sorts the events newest first; the comparator also collects every event
     * whose type is not in the ignore list into filteredEvents.
     */
    private void sortEvents(List<EventBean> orgList) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(orgList, new Comparator<EventBean>() {
            @Override
            public int compare(EventBean eventBean, EventBean t1) {
                // Each operand whose type is not ignored is added every time it takes part in a
                // comparison, so one event usually lands in filteredEvents several times.
                // removeAll in onGetEventList removes every matching element, so the duplicates
                // change nothing.
                if (!ignoreEventTypes.contains(eventBean.getEventType()))
                    filteredEvents.add(eventBean);
                if (!ignoreEventTypes.contains(t1.getEventType()))
                    filteredEvents.add(t1);
                // The operands are reversed, giving descending text order of the createTime
                // strings: the larger string sorts first.
                return t1.getCreateTime().compareTo(eventBean.getCreateTime());
            }
        });
    }

    /**
     * Builds a marker Calendar from numeric parts. refreshSchemeDates and setDeviceSchemes key
     * their maps by its toString(), so the same day reported by two devices collapses to one
     * entry.
     */
    private Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private void initCalendarView() {
        calendarPopupView = LayoutInflater.from(context8).inflate(R.layout.message_calendar_layout, null);
        monthText = (TextView) calendarPopupView.findViewById(R.id.calendar_month_text);
        yearText = (TextView) calendarPopupView.findViewById(R.id.calendar_year_text);
        arrowLeftBtn = (ImageButton) calendarPopupView.findViewById(R.id.arrow_left_btn);
        arrowRightBtn = (ImageButton) calendarPopupView.findViewById(R.id.arrow_right_btn);
        arrowLeftBtn.setOnClickListener(this);
        arrowRightBtn.setOnClickListener(this);

        calendarView = (CalendarView) calendarPopupView.findViewById(R.id.calendar_view);
        calendarView.setOnlyCurrentMode();
        String[] todayDates = todayString.split("-");
        yearText.setText(todayDates[0]);
        monthText.setText(todayDates[1]);
        // The selectable range runs from year 2000, month 1, day 1 up to today, parsed from
        // todayString split on '-'. todayString must therefore already be set, which initView does
        // before calling here.
        calendarView.setRange(2000, 1, 1, Integer.parseInt(todayDates[0]), Integer.parseInt(todayDates[1]), Integer.parseInt(todayDates[2]));
        calendarView.setSelectSingleMode();
        calendarView.setOnCalendarSelectListener(new CalendarSelectListener());
        // Keeps the year and month labels in step with the month being browsed; the arrows in
        // onClick move it one month at a time.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                yearText.setText(String.valueOf(year));
                monthText.setText(String.valueOf(month));
            }
        });
    }

    private void initRefreshListeners() {
        // Pulling down moves selectedDay one day forward and pulling up moves it one day back.
        // Both wait 1000 ms through postDelayed on the layout before acting.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ZJLog.i(TAG, "setOnRefreshListener, selectDay:" + selectedDay);
                        // At today, pulling down only ends the refresh animation, since later days
                        // are out of range. Otherwise the animation is ended in onGetEventList,
                        // either after a query result or in its 1041/1046 branches.
                        if (selectedDay.equals(todayString)) {
                            ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling_today_label);
                            refreshLayout.finishRefresh();
                            return;
                        }
                        selectedDay = TimeUtils.shiftDate(selectedDay, "yyyy-MM-dd", 1);
                        // The date tab is relabelled by setting the menu's current tab position to
                        // 4, writing the text, then resetting it to -1. The device tab uses the
                        // same bracketing with 0.
                        dropDownMenu.setCurTabPosition(4);
                        dropDownMenu.setTabText(TimeUtils.convertDateFormat(selectedDay, "yyyy-MM-dd", "MM-dd"));
                        dropDownMenu.setCurTabPosition(-1);
                        loadEvents();
                        Calendar calendar = parseCalendar(selectedDay);
                        // Moves the calendar pop-up to the new day so it matches the tab.
                        calendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                        if (selectedDay.equals(todayString))
                            ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling_today_label);
                        else
                            ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling_label);
                    }

                }, 1000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                MessageFragment.this.refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Moving back always leaves today, so the pull-down label switches to the
                        // general text.
                        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling_label);
                        selectedDay = TimeUtils.shiftDate(selectedDay, "yyyy-MM-dd", -1);
                        ZJLog.i(TAG, "setOnLoadMoreListener, selectDay:" + selectedDay);
                        dropDownMenu.setCurTabPosition(4);
                        dropDownMenu.setTabText(TimeUtils.convertDateFormat(selectedDay, "yyyy-MM-dd", "MM-dd"));
                        dropDownMenu.setCurTabPosition(-1);
                        loadEvents();
                        Calendar calendar = parseCalendar(selectedDay);
                        calendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    }

                }, 1000);
            }
        });

    }

    /**
     * Sets today, selectedDay and todayString together, so the date tab, the calendar range and
     * the first query all start on the same day. Needs the adapters created in onCreate.
     */
    private void initView(View MessgeFragmentView) {
        today = new Date();
        selectedDay = todayString = TimeUtils.formatDate("yyyy-MM-dd", today);
        tabTitles[0] = getResources().getString(R.string.message_all_devices_label);
        tabTitles[1] = getResources().getString(R.string.message_all_device_types_label);
        tabTitles[2] = TimeUtils.formatDate("MM-dd", today);

        // On KitKat and later, the title bar is padded by the status bar height so its content
        // sits below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout titleLayout = (RelativeLayout) MessgeFragmentView.findViewById(R.id.title_layout);
            int adjstatusBarHeight = DensityUtils.getStatusBarHeight(context8);
            titleLayout.setPadding(0, adjstatusBarHeight, 0, 0);
        }

        monthNames = getResources().getStringArray(R.array.month_array);
        dropDownMenu = (DropDownMenu) MessgeFragmentView.findViewById(R.id.dropDownMenu);

        ListView deviceListView = new ListView(context8);
        deviceAdapter.updateDeviceList(deviceList);
        deviceListView.setDividerHeight(0);
        deviceListView.setAdapter(deviceAdapter);

        ListView typeListView = new ListView(context8);
        typeListView.setDividerHeight(0);
        typeListView.setAdapter(typeAdapter);

        initCalendarView();

        // The order of these views matches tabTitles: devices, types, calendar.
        dropDownViews.add(deviceListView);
        dropDownViews.add(typeListView);
        dropDownViews.add(calendarPopupView);

        deviceListView.setOnItemClickListener(new DeviceItemClickListener());
        typeListView.setOnItemClickListener(new TypeItemClickListener());

        RelativeLayout messageRelativeLayout = (RelativeLayout) LayoutInflater.from(context8).inflate(R.layout.message_content_layout, null);
        refreshLayout = (SmartRefreshLayout) messageRelativeLayout.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshHeader = (ClassicsHeader) messageRelativeLayout.findViewById(R.id.classic_header);
        refreshHeader.setEnableLastTime(false);
        // These labels are static fields, so setting them here changes them for every
        // ClassicsHeader and ClassicsFooter in the process.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling_today_label);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.refresh_header_release_label);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refresh_header_refreshing_label);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_header_finish_label);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_header_failed_label);
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.refresh_footer_pulling_label);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.refresh_footer_release_label);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.refresh_footer_loading_label);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.refresh_footer_finish_label);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.refresh_footer_failed_label);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.refresh_footer_nothing_label);
        messageListView = (ListView) messageRelativeLayout.findViewById(R.id.message_listview);
        noMessageLayout = (ConstraintLayout) messageRelativeLayout.findViewById(R.id.noneMessageView);
        noMessageText = (TextView) messageRelativeLayout.findViewById(R.id.none_message_tv);
        messageListView.setAdapter(eventAdapter);
        messageListView.setOnItemClickListener(new EventItemClickListener());
        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), dropDownViews, messageRelativeLayout);
        initRefreshListeners();
    }

    /**
     * Calls requestEventCount first, then decides whether a query is allowed. A query runs when
     * the device id equals the "all devices" label text, or when ChargePackageManager reports
     * selectedDay within that device's storage. Otherwise it posts key 1046 if no storage days
     * remain, or 1041 if some do. onGetEventList turns these keys into the no-device or no-message
     * tip.
     */
    private void loadEvents() {
        requestEventCount();
        String deviceId = deviceAdapter.getCurrentDevice();
        if (apMode)
            deviceId = apDeviceId;
        // In AP mode, the label and storage checks use apDeviceId rather than the adapter's
        // selection.
        if (deviceId.equals(getResources().getString(R.string.message_all_devices_label)) || ChargePackageManager.getInstance().isWithinChargeStorage(deviceId, selectedDay)) {
            queryPending = true;
            if (apMode) {
                LocalEventManager.getInstance().queryEvents(apDeviceId, typeAdapter.getCurrentType(), selectedDay);
            } else
                CloudEventManager.getInstance(context8).queryEvents(deviceAdapter.getCurrentDevice(), typeAdapter.getCurrentType(), selectedDay);
        } else {
            if (ChargePackageManager.getInstance().getRemainingStorageDay(deviceId) == 0)
                EventBus.getDefault().post(new ValueHolder<Integer>(1046));
            else
                EventBus.getDefault().post(new ValueHolder(1041));
        }
    }

    /**
     * Always goes to CloudEventManager with the adapter's current device and selectedDay, AP mode
     * included.
     */
    private void requestEventCount() {
        CloudEventManager.getInstance(context8).queryImages(deviceAdapter.getCurrentDevice(), selectedDay);
    }

    /**
     * After a device is removed, the calendar marks are rebuilt from the devices that remain.
     */
    private void removeDeviceSchemes(String deviceId) {
        schemeDates.remove(deviceId);
        refreshSchemeDates();
    }

    /**
     * Merges every device's days into one map, so the calendar marks each day that has events on
     * any device. Each yyyy-MM-dd string is converted three times to get the year, month and day.
     */
    private void refreshSchemeDates() {
        Map<String, Calendar> totalMap = new HashMap<>(0);
        for (Map.Entry<String, List<String>> deviceScheme : schemeDates.entrySet()) {
            List<String> date2Dates = deviceScheme.getValue();
            for (String date2Day : date2Dates) {
                Calendar calendar = createCalendar(Integer.parseInt(TimeUtils.convertDateFormat(date2Day, "yyyy-MM-dd", "yyyy")), Integer.parseInt(TimeUtils.convertDateFormat(date2Day, "yyyy-MM-dd", "MM")), Integer.parseInt(TimeUtils.convertDateFormat(date2Day, "yyyy-MM-dd", "dd")));
                totalMap.put(calendar.toString(), calendar);
            }
        }
        calendarView.setSchemeDate(totalMap);
    }

    /**
     * Shows only one device's days. A missing or empty list clears every mark rather than leaving
     * the previous device's marks.
     */
    private void setDeviceSchemes(String deviceId) {
        if (schemeDates.containsKey(deviceId)) {
            List<String> date2Dates = schemeDates.get(deviceId);
            if (date2Dates != null && date2Dates.size() > 0) {
                Map<String, Calendar> totalMap = new HashMap<>(0);
                for (String date2Day : date2Dates) {
                    Calendar calendar = createCalendar(Integer.parseInt(TimeUtils.convertDateFormat(date2Day, "yyyy-MM-dd", "yyyy")), Integer.parseInt(TimeUtils.convertDateFormat(date2Day, "yyyy-MM-dd", "MM")), Integer.parseInt(TimeUtils.convertDateFormat(date2Day, "yyyy-MM-dd", "dd")));
                    totalMap.put(calendar.toString(), calendar);
                }
                calendarView.setSchemeDate(totalMap);
            } else {
                calendarView.clearSchemeDate();
            }
        } else {
            calendarView.clearSchemeDate();
        }
    }

    /**
     * Used for key 1046. With devices present, the text says the day cannot be queried; with no
     * devices, it says there are none.
     */
    private void showNoDeviceTip() {
        noMessageLayout.setVisibility(View.VISIBLE);
        messageListView.setVisibility(View.GONE);
        if (deviceList != null && deviceList.size() != 0)
            noMessageText.setText(getString(R.string.message_cant_query_tips));
        else
            noMessageText.setText(getString(R.string.message_no_device_tips));
    }

    /**
     * Same layout switch as showNoDeviceTip, but with devices present the text is the no-message
     * text.
     */
    private void showNoMessageTip() {
        noMessageLayout.setVisibility(View.VISIBLE);
        messageListView.setVisibility(View.GONE);
        if (deviceList != null && deviceList.size() != 0)
            noMessageText.setText(getString(R.string.message_no_message_tips));
        else
            noMessageText.setText(getString(R.string.message_no_device_tips));
    }

    /**
     * Re-feeds deviceList to the adapter before checking the position, so the position lines up
     * with the current list. It then loads events and sets calendar marks: for all devices when
     * the current device equals the "all devices" label, otherwise for that device only.
     */
    private void selectDevice(int position) {
        deviceAdapter.updateDeviceList(deviceList);
        deviceAdapter.setCheckItem(position, dropDownMenu);
        loadEvents();
        String deviceId = deviceAdapter.getCurrentDevice();
        if (deviceId.equals(getResources().getString(R.string.message_all_devices_label))) {
            refreshSchemeDates();
        } else {
            setDeviceSchemes(deviceId);
        }

    }

    /**
     * Splits a yyyy-MM-dd string. If parsing fails, the stack trace is printed and a Calendar with
     * only the fields set so far is returned.
     */
    private Calendar parseCalendar(String date) {
        Calendar result = new Calendar();
        try {
            String[] dates = date.split("-");
            result.setYear(Integer.parseInt(dates[0]));
            result.setMonth(Integer.parseInt(dates[1]));
            result.setDay(Integer.parseInt(dates[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes 0 to the preference key made of each device id followed by "Event", then posts key
     * 1043 once.
     */
    public void clearNewEventCount() {
        for (Device device : deviceList) {
            ZJLog.i(TAG, "clearNewEventCount:" + device.getDeviceId());
            PreferenceUtils.getInstance(context8).putInt(device.getDeviceId() + "Event", 0);
        }
        EventBus.getDefault().post(new ValueHolder(1043));
    }

    /**
     * Must be called before onCreate. It switches on AP mode, and onCreate then takes the first
     * device as apDeviceId; an empty list leaves apDeviceId unset.
     */
    public void setDevices(List<Device> deviceList) {
        this.deviceList = deviceList;
        apMode = true;
    }

    /**
     * With an empty id, it just reloads with the current filters. With an id found in deviceList,
     * it relabels the device tab with the device's name (or the default new-device name), resets
     * the day to today and scrolls the calendar. It then selects adapter position index+1 (list
     * index 2 becomes position 3) and returns. An id that is not found falls through to the
     * day-change check below.
     */
    public void showSelectedDeviceEvent(String deviceId) {
        noMessageText.setText(getString(R.string.message_no_message_tips));
        if (TextUtils.isEmpty(deviceId)) {
            List<EventBean> eventBeanList = eventAdapter.getEventList();
            loadEvents();
        } else {
            if (deviceList != null && deviceList.size() > 0) {
                for (Device device : deviceList) {
                    if (!TextUtils.isEmpty(device.getDeviceId()) && device.getDeviceId().equals(deviceId)) {
                        int position = deviceList.indexOf(device);
                        if (position != -1) {
                            dropDownMenu.setCurTabPosition(0);
                            String deviceName = DeviceManager.getInstance().getDeviceName2(deviceId);
                            dropDownMenu.setTabText(TextUtils.isEmpty(deviceName) ? getString(R.string.default_new_device_name) : deviceName);
                            dropDownMenu.setCurTabPosition(-1);

                            selectedDay = todayString;
                            dropDownMenu.setCurTabPosition(4);
                            dropDownMenu.setTabText(TimeUtils.convertDateFormat(selectedDay, "yyyy-MM-dd", "MM-dd"));
                            dropDownMenu.setCurTabPosition(-1);

                            Calendar calendar = parseCalendar(selectedDay);
                            calendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                            selectDevice(position + 1);
                        }
                        return;
                    }
                }
            }
        }

        String today = TimeUtils.formatDate("yyyy-MM-dd", new Date());
        if (!TextUtils.isEmpty(today)) {
            // If the date has rolled over since todayString was set, the calendar range is
            // extended to the new today; selectedDay is left unchanged.
            if (!todayString.equals(today)) {
                //if the day is changed,we should reset the range of calendar
                todayString = today;
                String[] todayDates = todayString.split("-");
                calendarView.setRange(2000, 1, 1, Integer.parseInt(todayDates[0]), Integer.parseInt(todayDates[1]), Integer.parseInt(todayDates[2]));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tip is shown first, so the list stays hidden until a result with events arrives.
        showNoMessageTip();
        loadEvents();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrow_left_btn:
                calendarView.scrollToPre(true);
                break;
            case R.id.arrow_right_btn:
                calendarView.scrollToNext(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context8 = getActivity();
        deviceAdapter = new MessageDeviceAdapter(context8);
        typeAdapter = new MessageTypeAdapter(context8);
        eventAdapter = new MessageListAdapter(context8);
        // apMode is already decided here, so setDevices must come first. In AP mode, local
        // calendar days are requested for apDeviceId and the event adapter is told the device.
        if (apMode) {
            if (deviceList != null && deviceList.size() > 0) {
                apDeviceId = deviceList.get(0).getDeviceId();
                LocalEventManager.getInstance().queryCalendar(apDeviceId);
                eventAdapter.setApMode(apDeviceId);
            }
        } else
            deviceList = DeviceCache.getDeviceList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity context and no parent; the inflater and container arguments
        // are not used.
        View MessgeFragmentView = LayoutInflater.from(context8).inflate(R.layout.message_main_layout, null);
        initView(MessgeFragmentView);
        return MessgeFragmentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListChanged(ValueHolder valueHolder) {
        // Key 1029 re-feeds the deviceList field to the device adapter and redraws the event rows.
        if (valueHolder.getKey() == 1029) {
            deviceAdapter.updateDeviceList(deviceList);
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceRemoveEvent(ValueHolder valueHolder) {
        // Key 1040 carries the removed device id, whose rows, events and calendar days are
        // dropped. The selection then falls back to adapter position 0 and events reload, even
        // when the id was empty.
        if (valueHolder.getKey() == 1040) {
            String deviceId = (String) valueHolder.getValue();
            if (!TextUtils.isEmpty(deviceId)) {
                deviceAdapter.removeDevice(deviceId);
                eventAdapter.removeDeviceMessage(deviceId);
                removeDeviceSchemes(deviceId);
            }

            dropDownMenu.setCurTabPosition(0);
            deviceAdapter.setCheckItem(0, dropDownMenu);
            dropDownMenu.setCurTabPosition(-1);

            loadEvents();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditDeviceName(ValueHolder valueHolder) {
        // Key 1020 re-applies selectedDevicePosition, with the device tab position bracketed, then
        // redraws the event rows.
        if (valueHolder.getKey() == 1020) {
            dropDownMenu.setCurTabPosition(0);
            deviceAdapter.setCheckItem(selectedDevicePosition, dropDownMenu);
            dropDownMenu.setCurTabPosition(-1);

            eventAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky, so a result posted before this subscriber registered is still delivered, and each
     * handled event is removed from the sticky store so it is processed once. Key 1014 replaces
     * schemeDates with the manager's days and marks them; key 1042 clears all marks.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetEventCalendar(ValueHolder valueHolder) {
        if (valueHolder.getKey() == 1014) {
            EventBus.getDefault().removeStickyEvent(valueHolder);
            if (apMode)
                schemeDates = LocalEventManager.getInstance().getCalendarDays();
            else
                schemeDates = CloudEventManager.getInstance(context8).getCalendarDays();
            refreshSchemeDates();
        } else if (valueHolder.getKey() == 1042) {
            EventBus.getDefault().removeStickyEvent(valueHolder);
            calendarView.clearSchemeDate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventList(ValueHolder valueHolder) {
        // Key 1015 is accepted in either mode, key 1049 only in AP mode, and both only while
        // queryPending is set.
        if ((valueHolder.getKey() == 1015 || (valueHolder.getKey() == 1049 && apMode)) && queryPending) {
            queryPending = false;
            List<EventBean> eventBeans = null;
            if (apMode)
                eventBeans = LocalEventManager.getInstance().getEventList();
            else
                eventBeans = CloudEventManager.getInstance(context8).getEventList();

            // Both animations are ended, whichever pull direction started the load.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (eventBeans != null && eventBeans.size() > 0) {
                noMessageLayout.setVisibility(View.GONE);
                messageListView.setVisibility(View.VISIBLE);
                ignoreEventTypes = NotificationManager.getInstance().getIgnoreEventList();
                filteredEvents = new ArrayList<>();
                // sortEvents fills filteredEvents, and removeAll then strips those events from
                // eventBeans; a list with a single event is never compared, so it is checked
                // here instead.
                sortEvents(eventBeans);
                if (eventBeans.size() == 1 && !ignoreEventTypes.contains(eventBeans.get(0).getEventType()))
                    filteredEvents.add(eventBeans.get(0));
                // After removeAll, eventBeans holds only events whose type is in the list from
                // getIgnoreEventList. If none remain, the empty layout is shown with its text
                // unchanged and the adapter keeps its previous list.
                eventBeans.removeAll(filteredEvents);
                filteredEvents.clear();
                filteredEvents = null;

                if (eventBeans.size() == 0) {
                    noMessageLayout.setVisibility(View.VISIBLE);
                    messageListView.setVisibility(View.GONE);
                    return;
                }
                eventAdapter.setEventList(eventBeans);
                // Scrolls back to the first row, which holds the largest createTime.
                messageListView.setSelection(0);
            } else
                showNoMessageTip();
        } else if (valueHolder.getKey() == 1041) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            showNoMessageTip();
        } else if (valueHolder.getKey() == 1046) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            showNoDeviceTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImageList(ValueHolder valueHolder) {
        // Key 1072 only redraws the rows; no new query is made.
        if (valueHolder.getKey() == 1072) {
            eventAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes an open drop-down when the fragment is hidden. The null check covers calls made
     * before onCreateView has built the menu.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden)
            return;
        if (dropDownMenu == null)
            return;
        if (dropDownMenu.isShowing())
            dropDownMenu.closeMenu(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(ValueHolder valueHolder) {
        // Key 1005 hides the list and shows the empty layout without changing its text.
        if (valueHolder.getKey() == 1005) {
            messageListView.setVisibility(View.GONE);
            noMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewEventMessage(AlarmItem alarReceiveItem) {
        // New alarms reload the selected day's list only while the fragment is visible; a hidden
        // fragment skips the reload.
        if (isHidden())
            return;
        loadEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
