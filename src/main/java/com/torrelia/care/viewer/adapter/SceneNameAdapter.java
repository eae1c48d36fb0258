package com.torrelia.care.viewer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.base.BaseRecyclerAdapter;
import com.torrelia.care.viewer.model.NameHolder;

import java.util.List;

/**
 * Suggested names (of rooms or places) to pick from when naming a camera or sensor.
 */
public class SceneNameAdapter extends BaseRecyclerAdapter<NameHolder> {

    public SceneNameAdapter(Context context, List<NameHolder> items, int layoutId) {
        super(context, items, layoutId);
    }

    /**
     * Each row shows only the holder's name, so the row layout must contain scene_name_tv.
     */
    @Override
    protected void bind(View row, NameHolder item) {
        ((TextView) row.findViewById(R.id.scene_name_tv)).setText(item.getName());
    }
}
