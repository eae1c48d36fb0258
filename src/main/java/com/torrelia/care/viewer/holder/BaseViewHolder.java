/*
 * Wraps a RecyclerView item view and caches its child views by id, so repeated binds skip
 * findViewById. Each setter fetches a child through getView, sets one property and returns the
 * holder, so calls can be chained. loadImage hands the child ImageView to a caller-supplied
 * ImageLoader, together with the URL that loader was built with.
 */
package com.torrelia.care.viewer.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled lazily by getView; nothing here clears it, so it lives as long
     * as the holder.
     */
    private SparseArray<View> views; // 用于存放View对象


    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    /**
     * 查找并缓存子View
     */
    public <T extends View> T getView(int viewId) {
        // A null result from findViewById is stored too, but get returns null for it, so a missing
        // id is looked up again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException in the
        // caller at the assignment, not here.
        return (T) view;
    }


    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }

    public BaseViewHolder setText2(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder setVisibility2(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setImageResource2(int viewId, int resourceId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resourceId);
        return this;
    }

    /**
     * 加载图片
     *
     * @param viewId
     * @param imageLoader
     */
    public BaseViewHolder loadImage(int viewId, BaseViewHolder.ImageLoader imageLoader) {
        ImageView imageView = getView(viewId);
        // A null loader fails here with a NullPointerException that carries this message.
        Objects.requireNonNull(imageLoader, "imageLoader is null!");


        imageLoader.load(imageView.getContext(), imageView, imageLoader.getImageUrl());
        return this;
    }

    /**
     * 图片加载
     */
    public abstract static class ImageLoader {
        /**
         * Set once by the constructor; loadImage reads it back and passes it to load.
         */
        private String imageUrl;

        public ImageLoader(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * 设置图片
         *
         * @param imageView 显示图片
         * @param url       图片地址
         */
        public abstract void load(Context context, ImageView imageView, String url);
    }
}
