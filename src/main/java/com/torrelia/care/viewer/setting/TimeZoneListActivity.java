/*
 * Lists the time zones that DensityUtils.getTimeZoneList returns and hands the tapped one back to
 * the caller. initView loads the list once into timeZonelist, and both the adapter and onItemClick
 * read that list, so each row position is also a list index. A tap puts the zone's name, time text
 * and raw offset into the result intent, sets RESULT_OK and finishes.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.bean.TimeZoneBean;
import com.torrelia.framwork.utiles.DensityUtils;

import java.util.List;

public class TimeZoneListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<TimeZoneBean> timeZonelist;

    ListView zoneListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before setContentView, which is the last point at which
        // Android accepts a window feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.timezonelist);
        customTitleBar(R.layout.custom_title_bar_main, R.string.time_zone_select_label, R.string.back_nav_item, R.string.save_btn, 2);
        initView();
    }

    private void initView() {
        // Has to be loaded before the adapter is attached, since getCount reads it.
        timeZonelist = DensityUtils.getTimeZoneList(TimeZoneListActivity.this);
        zoneListview = (ListView) findViewById(R.id.zoneListview);
        zoneListview.setOnItemClickListener(this);
        TimeZoneAdapter adapter = new TimeZoneAdapter(this);
        zoneListview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        Intent intent = new Intent();
        // The position indexes timeZonelist directly, which is valid because the adapter adds no
        // header rows and follows list order.
        intent.putExtra("timezone_name", timeZonelist.get(position).getName());
        intent.putExtra("timezone_time", timeZonelist.get(position).getTime());
        intent.putExtra("timezone_rawOffset", timeZonelist.get(position).getRawoffset());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * An inner (non-static) class, so it reads the activity's timeZonelist directly.
     */
    class TimeZoneAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TimeZoneAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return timeZonelist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, boxed as an Integer, rather than the TimeZoneBean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and tagged with a ViewHolder; a recycled row reuses its tag
            // and skips the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.timezone_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.timezone_name);
                holder.gmtView = (TextView) convertView.findViewById(R.id.timezone_gmt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getView is only called for positions below getCount, so this guard does not change
            // which rows get filled.
            if (timeZonelist.size() > 0) {
                holder.nameView.setText(timeZonelist.get(position).getName());
                holder.gmtView.setText(timeZonelist.get(position).getTime());
            }
            return convertView;
        }
    }

    public class ViewHolder {
        TextView nameView;
        TextView gmtView;
    }
}
