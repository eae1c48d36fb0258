/*
 * Callback for clicks on a locally stored group item, with its view and position.
 */
package app.grouping.listener;

import android.view.View;

import com.torrelia.grouping.data.bean.LocalDataGroupBean;

public interface LocalGroupItemClickListener {
    void itemClick(View view,LocalDataGroupBean group,int position);

}
