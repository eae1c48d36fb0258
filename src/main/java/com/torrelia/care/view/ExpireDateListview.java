package com.torrelia.care.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;

import java.util.List;

/**
 * Vertical list of a device's cloud packages, one row per package with its active and expiry
 * time. A plain LinearLayout, so it sizes to all rows inside the setting page's scroll view.
 */
public class ExpireDateListview extends LinearLayout {

    public ExpireDateListview(Context context) {
        this(context, null);
    }

    public ExpireDateListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<ChargePackageBean> packages) {
        // Rows are rebuilt on every call; an empty list leaves the view with no rows.
        removeAllViews();
        // Each row gets 6 dp of padding above and below, so rows are spaced 12 dp apart.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        for (ChargePackageBean bean : packages) {
            TextView row = new TextView(getContext());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.setTextColor(Color.parseColor("#666666"));
            row.setPadding(0, pad, 0, pad);
            // Shows the two times exactly as the bean returns them, joined by " ~ ".
            row.setText(bean.getActiveTime() + " ~ " + bean.getExpireTime());
            addView(row);
        }
    }
}
