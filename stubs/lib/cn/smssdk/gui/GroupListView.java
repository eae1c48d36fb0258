package cn.smssdk.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for MobSDK's SMSSDK GUI GroupListView: a list of titled groups of text rows. A tap
 * reports the group and the row in it, or row -1 for a group title.
 */
public class GroupListView extends ListView {

    /** A tapped row: position is its index in the group, -1 for the group title. */
    public interface OnItemClickListener {
        void onItemClick(GroupListView parent, View view, int group, int position);
    }

    /** Flat rows: {group, position}, position -1 for a title. */
    private final List<int[]> rows = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the groups, each title followed by its rows. */
    protected void setGroups(List<String> titles, List<List<String>> items) {
        rows.clear();
        texts.clear();
        for (int g = 0; g < titles.size(); g++) {
            rows.add(new int[]{g, -1});
            texts.add(titles.get(g));
            for (int p = 0; p < items.get(g).size(); p++) {
                rows.add(new int[]{g, p});
                texts.add(items.get(g).get(p));
            }
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return texts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(getContext());
                boolean title = rows.get(position)[1] < 0;
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, title ? 4 : 12,
                        getResources().getDisplayMetrics());
                view.setPadding(padding * (title ? 4 : 1), padding, padding, padding);
                view.setTypeface(title ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                view.setText(texts.get(position));
                return view;
            }
        });
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) -> {
            int[] row = rows.get(position);
            listener.onItemClick(GroupListView.this, view, row[0], row[1]);
        });
    }
}
