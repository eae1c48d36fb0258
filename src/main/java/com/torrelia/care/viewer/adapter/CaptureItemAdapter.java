package com.torrelia.care.viewer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.base.BaseRecyclerAdapter;
import com.torrelia.care.viewer.model.LabelCount;

import java.util.List;

/**
 * Rows of the add menu: each item's label beside its icon (the item's count is the icon's
 * drawable id).
 */
public class CaptureItemAdapter extends BaseRecyclerAdapter<LabelCount> {

    public CaptureItemAdapter(Context context, List<LabelCount> items, int layoutId) {
        super(context, items, layoutId);
    }

    /**
     * getCount() goes to setImageResource, so each item's count must be a drawable resource id,
     * not a number to show.
     */
    @Override
    protected void bind(View row, LabelCount item) {
        ((ImageView) row.findViewById(R.id.item_icon_iv)).setImageResource(item.getCount());
        ((TextView) row.findViewById(R.id.item_label_tv)).setText(item.getLabel());
    }
}
