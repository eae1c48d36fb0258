/*
 * Lets the user pick a start time, an end time that may fall on the next day, and a set of
 * weekdays, then returns them as a result. onCreate must load the label strings before the wheel
 * lists are built, and must build those lists before the wheels receive them. initView turns the
 * incoming seconds into "HH:mm" text. Each wheel listener rewrites startTime or endTime as "HH:mm"
 * and calls updateTime, which keeps the end after the start and redraws the labels. saveTime
 * converts both strings back to seconds since midnight, checks the span, and returns them with the
 * weekday mask and the cross-day flag.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.view.WheelView;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmTimePickerActivity extends BaseActivity {

	private TextView startTimeText, endTimeText, date_text, cross_day_text;

	private RelativeLayout begin_time_layout, end_time_layout, date_layout;

	private LinearLayout start_layout, end_layout;

	private WheelView start_hour, start_min, end_hour, end_min;

	/**
	 * Start and end of the span in seconds since midnight; checkContent recomputes both from the
	 * "HH:mm" strings.
	 */
	private int start;

	private int end;

	/**
	 * True while the start wheels are shown; updateTime uses it to decide which side was edited
	 * and which side to adjust.
	 */
	private boolean isStart;

	/**
	 * Current selections as zero-padded "HH:mm" text; saveTime reads these strings, not the
	 * wheels.
	 */
	private String startTime = "00:00", endTime = "00:00";

	private String everyday, monday, tuesday, wednesday, thursday, friday, saturday, sunday, nextday;

	private String hourStr;

	private  String minuteStr;

	/**
	 * Weekday bitmask from bit 0 for Monday to bit 6 for Sunday, so 127 means every day.
	 */
	private int weekFlag;

	private List<String> start_hour_list = new ArrayList<String>();
	private List<String> start_min_list = new ArrayList<String>();
	private List<String> end_hour_list = new ArrayList<String>();
	private List<String> end_min_list = new ArrayList<String>();

	/**
	 * True when the end time falls on the following day; it is set from the intent and by the
	 * end-hour wheel.
	 */
	private boolean isCrossDay;

	/**
	 * Whether next-day end hours are offered at all; it shows the weekday row and lets
	 * updateEndTime append next-day entries.
	 */
	private boolean CrossDayMode;

	/**
	 * Layout params of the end time label, kept so setEndTimeParams can re-anchor it.
	 */
	private RelativeLayout.LayoutParams endTimeParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 窗口加进度条
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE | Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_time_setting_layout);
		customTitleBar(R.layout.custom_title_bar_main, R.string.scheduled_record_controller_time_span_label, R.string.back_nav_item, R.string.save_btn, 0);
		// Order matters: initList appends hourStr and minuteStr, so initResource must run first,
		// and initData hands the finished lists to the wheels.
		initResource();
		initList();
		initView();
		initData();
	}

	private void initData()
	{
		start_hour = (WheelView) findViewById(R.id.start_hour);
		start_min = (WheelView) findViewById(R.id.start_min);
		end_hour = (WheelView) findViewById(R.id.end_hour);
		end_min = (WheelView) findViewById(R.id.end_min);

		start_hour.setItems(start_hour_list);
		start_min.setItems(start_min_list);
		start_hour.setSeletion(0);
		start_min.setSeletion(0);
		start_hour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				ZJLog.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
				// Splits the current start so only the hour part is replaced and the minute part
				// is kept.
				String[] times = startTime.split(":");
				// The index is reduced by one before it is used as the hour; for example 10
				// becomes hour 9 and is padded to "09".
				selectedIndex = selectedIndex - 1;
				if (times.length == 2) {
					if (selectedIndex < 10) {
						times[0] = "0" + selectedIndex;
					} else {
						times[0] = "" + selectedIndex;
					}
					startTime = times[0] + ":"
							+ times[1];
				}

				updateTime();
			}
		});

		start_min.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				ZJLog.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
				String[] times = startTime.split(":");
				selectedIndex = selectedIndex - 1;
				if (times.length == 2) {
					if (selectedIndex < 10) {
						times[1] = "0" + selectedIndex;
					} else {
						times[1] = "" + selectedIndex;
					}
					startTime = times[0] + ":"
							+ times[1];
				}

				updateTime();
			}
		});

		end_hour.setItems(end_hour_list);
		end_min.setItems(end_min_list);
		end_hour.setSeletion(0);
		end_min.setSeletion(0);
		end_hour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				ZJLog.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
				String[] times = endTime.split(":");

				// Indexes above 24 fall into the next-day entries that updateEndTime appends after
				// the 24 same-day hours; for example 26 becomes 2, then 1 after the shift below,
				// which gives "01" with isCrossDay set.
				if (selectedIndex > 24) {
					isCrossDay = true;
					selectedIndex = selectedIndex - 24;
				} else {
					isCrossDay = false;
				}
				selectedIndex = selectedIndex - 1;
				if (times.length == 2) {
					if (selectedIndex < 10) {
						times[0] = "0" + selectedIndex;
					} else {
						times[0] = "" + selectedIndex;
					}
					endTime = times[0] + ":"
							+ times[1];
				}

				updateTime();
			}
		});

		end_min.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				ZJLog.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
				String[] times = endTime.split(":");
				selectedIndex = selectedIndex - 1;
				if (times.length == 2) {
					if (selectedIndex < 10) {
						times[1] = "0" + selectedIndex;
					} else {
						times[1] = "" + selectedIndex;
					}
					endTime = times[0] + ":"
							+ times[1];
				}

				updateTime();
			}
		});
	}

	private void initList()
	{
		// Each label is the number followed by the localized hour or minute suffix, such as "7"
		// plus hourStr; onClick rebuilds this text to look up an index, so both must match.
		for (int i = 0; i < 24; ++i) {
			start_hour_list.add(String.valueOf(i) + hourStr);
		}

		for (int i = 0; i < 60; ++i) {
			start_min_list.add(String.valueOf(i) + minuteStr);
		}

		for (int i = 0; i < 24; ++i) {
			end_hour_list.add(String.valueOf(i) + hourStr);
		}

		for (int i = 0; i < 60; ++i) {
			end_min_list.add(String.valueOf(i) + minuteStr);
		}
	}

	private void initResource()
	{
		everyday = getString(R.string.motion_setting_dayly_schedule_everyday_text);
		monday = getString(R.string.motion_setting_schedule_mon);
		tuesday = getString(R.string.motion_setting_schedule_tue);
		wednesday = getString(R.string.motion_setting_schedule_wed);
		thursday = getString(R.string.motion_setting_schedule_thu);
		friday = getString(R.string.motion_setting_schedule_fri);
		saturday = getString(R.string.motion_setting_schedule_sat);
		sunday = getString(R.string.motion_setting_schedule_sun);
		nextday = getString(R.string.client_next_day_tips);
		hourStr = getString(R.string.date_hour_label);
		minuteStr = getString(R.string.date_minute_label);
	}

	private void initView()
	{
		Intent intent = getIntent();
		start = intent.getIntExtra("startTime", 0);
		// The defaults cover the whole day: 0 is 00:00, and 86340 seconds is 23 hours and 59
		// minutes; weekFlag 127 sets all seven day bits.
		end = intent.getIntExtra("endTime", 86340);
		weekFlag = intent.getIntExtra("weekFlag", 127);
		isCrossDay = intent.getBooleanExtra("isCrossDay", false);
		CrossDayMode = intent.getBooleanExtra("CrossDayMode", false);

		begin_time_layout = (RelativeLayout) findViewById(R.id.begin_time_layout);
		end_time_layout = (RelativeLayout) findViewById(R.id.end_time_layout);
		date_layout = (RelativeLayout) findViewById(R.id.date_layout);

		start_layout = (LinearLayout) findViewById(R.id.start_layout);
		end_layout = (LinearLayout) findViewById(R.id.end_layout);

		startTimeText = (TextView) findViewById(R.id.begin_time_text);
		endTimeText = (TextView) findViewById(R.id.end_time_text);
		date_text = (TextView) findViewById(R.id.date_text);
		cross_day_text=(TextView)findViewById(R.id.cross_day_text);
		// The next-day hint is shown in parentheses, with any colon dropped from the string
		// resource.
		String cross = getString(R.string.client_next_day_tips).replace(":", "");
		cross_day_text.setText("（"+cross+"）");

		begin_time_layout.setOnClickListener(AlarmTimePickerActivity.this);
		end_time_layout.setOnClickListener(AlarmTimePickerActivity.this);

		if (CrossDayMode) {
			date_layout.setVisibility(View.VISIBLE);
			date_layout.setOnClickListener(AlarmTimePickerActivity.this);
		} else {
			date_layout.setVisibility(View.GONE);
		}
		endTimeParams = (RelativeLayout.LayoutParams)endTimeText.getLayoutParams();

		// Seconds are split into hour and minute; for example 30600 gives hour 8 and a remainder
		// of 1800, which is minute 30, formatted as "08:30". Leftover seconds are dropped.
		int startMinute = start % 3600;
		int hourNumber = start / 3600;
		int minNumber = startMinute / 60;
		int endMinute = end % 3600;
		int endHourNumber = end / 3600;
		int endMinNumber = endMinute / 60;
		startTime = String.format("%02d:%02d", hourNumber, minNumber);
		endTime = String.format("%02d:%02d", endHourNumber, endMinNumber);
		startTimeText.setText(startTime);
		endTimeText.setText(endTime);
		// Runs after the text is set, so the end label is anchored to the cross-day hint or to the
		// arrow according to the incoming flag.
		setEndTimeParams();
		checkContent(weekFlag, date_text);
	}

	/**
	 * Shows the weekday selection in the given view and refreshes start and end seconds from the
	 * current strings. Masks 0 and 127 both show the every-day text. Otherwise each set bit
	 * appends its day and a comma, and the final comma is cut off, so 5 (bits 0 and 2) yields
	 * Monday and Wednesday.
	 */
	private void checkContent(int dateNumber, TextView view) {
		String days = "";
		String[] start_times = startTime.split(":");
		String[] end_times = endTime.split(":");
		start = Integer.parseInt(start_times[0]) * 3600 + Integer.parseInt(start_times[1]) * 60;
		end = Integer.parseInt(end_times[0]) * 3600 + Integer.parseInt(end_times[1]) * 60;
		if (dateNumber == 0x7f || dateNumber == 0) {
			days = everyday;
			view.setText(days);
		} else {
			if (dateNumber == 0) {
				dateNumber = 127;
			}
			StringBuffer sb = new StringBuffer();
			if ((dateNumber & 1) > 0) {
				sb.append(monday);
				sb.append(",");
			}

			if ((dateNumber & 2) > 0) {
				sb.append(tuesday);
				sb.append(",");
			}

			if ((dateNumber & 4) > 0) {
				sb.append(wednesday);
				sb.append(",");
			}

			if ((dateNumber & 8) > 0) {
				sb.append(thursday);
				sb.append(",");
			}

			if ((dateNumber & 0x10) > 0) {
				sb.append(friday);
				sb.append(",");
			}

			if ((dateNumber & 0x20) > 0) {
				sb.append(saturday);
				sb.append(",");
			}

			if ((dateNumber & 0x40) > 0) {
				sb.append(sunday);
				sb.append(",");
			}
			days = sb.toString().substring(0, sb.toString().length() - 1);
			view.setText(days);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8009 is the request code used when onClick opens the weekday page; a missing extra
		// yields 0, which displays as every day.
		if (requestCode == 8009 && resultCode == RESULT_OK) {
			weekFlag = data.getIntExtra("weekFlag", 0);
			checkContent(weekFlag, date_text);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String[] days;
		switch (v.getId()) {
			case R.id.option_layout:
				saveTime();
				break;
			case R.id.begin_time_layout:
				// Shows only the start wheels and moves them to the current start, using the hour
				// and minute numbers directly as selection indexes.
				isStart = true;
				start_layout.setVisibility(View.VISIBLE);
				end_layout.setVisibility(View.GONE);
				days = startTime.split(":");
				if(days.length == 2)
				{
					start_hour.setSeletion(Integer.parseInt(days[0]));
					start_min.setSeletion(Integer.parseInt(days[1]));
				}
				break;
			case R.id.end_time_layout:
				isStart = false;
				start_layout.setVisibility(View.GONE);
				end_layout.setVisibility(View.VISIBLE);
				// Rebuilds the end-hour list first, so next-day entries for the current start
				// exist before a position is looked up.
				updateEndTime();
				days = endTime.split(":");
				if(days.length == 2)
				{
					// Rebuilds a wheel label from the end hour: "07" becomes "7" and "00" becomes
					// "0", and then the hour suffix is added. For a next-day end, the next-day
					// prefix is put in front before the index lookup.
					String hourStr = days[0];
					if(Integer.parseInt(hourStr) < 10)
						hourStr = hourStr.replaceFirst("0","");

					hourStr += this.hourStr;
					if(this.end_hour_list.contains(hourStr))
					{
						if(isCrossDay)
							hourStr = nextday + hourStr;

						int index = this.end_hour_list.indexOf(hourStr);
						this.end_hour.setSeletion(index);
					}

					this.end_min.setSeletion(Integer.parseInt(days[1]));
				}
				break;
			// The back control leaves without setting a result.
			case com.torrelia.pay.R.id.back_layout:
				finish();
				break;
			case R.id.date_layout:
				intent = new Intent(AlarmTimePickerActivity.this, AlarmDateActivity.class);
				// An empty mask is sent as 127, so the weekday page opens with every day chosen.
				if (weekFlag == 0) {
					weekFlag = 127;
				}
				intent.putExtra("weekFlag", weekFlag);
				startActivityForResult(intent, 8009);
				break;
		}
	}

	/**
	 * 保存时间
	 */
	private void saveTime()
	{
		boolean isRight = true;
		String[] start_times = startTime.split(":");
		String[] end_times = endTime.split(":");
		// Converts both strings to seconds since midnight; for example "22:00" is 79200.
		int start = Integer.parseInt(start_times[0]) * 3600 + Integer.parseInt(start_times[1]) * 60;
		int end = Integer.parseInt(end_times[0]) * 3600 + Integer.parseInt(end_times[1]) * 60;
		// For a next-day end, the span is measured against end plus one day and must stay under 24
		// hours. Start 22:00 and end 06:00 give 108000 - 79200 = 28800, which passes, and end is
		// sent back as 21600. Otherwise the end must be strictly later than the start.
		if (isCrossDay) {
			int tempEnd = end + 24 * 3600;
			if (tempEnd - start >= 86400) {
				isRight = false;
				showToast(R.string.client_alarm_time_less_than_24_hours);
			} else
				end = tempEnd - 24 * 3600;
		} else if (end <= start) {
			isRight = false;
			showToast(R.string.client_alarm_time_end_less_than_start);
		}
		if (isRight) {
			// The returned extras use the same keys the caller passed in, with times in seconds
			// since midnight.
			Intent intent = new Intent();
			intent.putExtra("weekFlag", weekFlag);
			intent.putExtra("startTime", start);
			intent.putExtra("endTime", end);
			intent.putExtra("isCrossDay", isCrossDay);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 设置右边文字坐标
	 */
	private void setEndTimeParams()
	{
		// The old LEFT_OF anchor is cleared first; removeRule exists only from API 17, so older
		// versions overwrite it with anchor 0.
		int sdkVersion = Build.VERSION.SDK_INT;
		if(sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			endTimeParams.removeRule(RelativeLayout.LEFT_OF);
		else
			endTimeParams.addRule(RelativeLayout.LEFT_OF, 0);

		// A next-day end shows the hint and places the time to its left; otherwise the time sits
		// to the left of the arrow.
		if(isCrossDay) {
			cross_day_text.setVisibility(View.VISIBLE);
			endTimeParams.addRule(RelativeLayout.LEFT_OF, R.id.cross_day_text);
		} else{
			cross_day_text.setVisibility(View.GONE);
			endTimeParams.addRule(RelativeLayout.LEFT_OF, R.id.arrow2);
		}

		endTimeText.setLayoutParams(endTimeParams);
	}

	/**
	 * Refills the end-hour list with the 24 same-day hours. When the start hour is above zero and
	 * CrossDayMode is on, it appends next-day labels for hours 0 up to the start hour minus one;
	 * for example, a start at 03:xx adds three.
	 */
	private void updateEndTime()
	{
		String[] times = startTime.split(":");
		if(times.length == 2)
		{
			int minHour = Integer.parseInt(times[0]);
			int minMin = Integer.parseInt(times[1]);

			if(minHour > 0){
				end_hour_list.clear();
				for(int i = 0; i < 24; ++i)
				{
					end_hour_list.add(String.valueOf(i) + hourStr);
				}
				if(CrossDayMode) {
					for (int i = 0; i < minHour; ++i) {
						end_hour_list.add(nextday + i + hourStr);
					}
				}
				end_hour.clearItems();
				end_hour.setItems(end_hour_list);
			}
			else if(minHour == 0){
				end_hour_list.clear();
				for (int i = 0; i < 24; ++i) {
					end_hour_list.add(String.valueOf(i) + hourStr);
				}
				end_hour.clearItems();
				end_hour.setItems(end_hour_list);
			}
		}
	}

	private void updateTime()
	{
		long start = TimeUtils.toMillis(startTime);
		long end = TimeUtils.toMillis(endTime);
		long maxTime = TimeUtils.toMillis("23:59");
		long minTime = TimeUtils.toMillis("00:00");
		// Minimum gap between start and end: ten minutes in milliseconds.
		long minSpace = 10 * 60 * 1000; 

		if(isStart)
		{
			// Start side edited: if the end no longer follows the start on the same day, the end
			// is pushed ten minutes past the start, or to 23:59 when the start is after 23:49.
			startTimeText.setText(startTime.substring(0, 5));
			if(end <= start && !isCrossDay)
			{
				if(start < maxTime - minSpace){
					String newTime = TimeUtils.formatTime(start + minSpace);
					endTimeText.setText(newTime);
					endTime = newTime;
				}
				else if(start > maxTime - minSpace) {
					endTimeText.setText("23:59");
					endTime = "23:59";
				}
			}
		}
		else
		{
			// End side edited: a same-day end that is not after the start pulls the start to ten
			// minutes earlier, or to 00:00 when that would reach midnight. The end-hour list is
			// then rebuilt because the start hour changed.
			endTimeText.setText(endTime.substring(0, 5));
			if(end <= start && !isCrossDay)
			{
				if(end - minSpace > minTime){
					String newTime = TimeUtils.formatTime(end - minSpace);
					startTimeText.setText(newTime);
					startTime = newTime;
				}
				else {
					startTimeText.setText("00:00");
					startTime = "00:00";
				}

				updateEndTime();
			}
		}
		// Re-anchors the end label every time, since the end-hour wheel may have changed
		// isCrossDay.
		setEndTimeParams();
	}
}
