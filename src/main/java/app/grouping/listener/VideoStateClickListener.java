/*
 * Callback for a click on a video-state item, passing the view and bean.
 */
package app.grouping.listener;

import android.view.View;

import com.torrelia.grouping.data.bean.VideoStateBean;

public interface VideoStateClickListener {
    void onVideoStateClick(View view,VideoStateBean videoState);
}
