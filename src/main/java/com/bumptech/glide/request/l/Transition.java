package com.bumptech.glide.request.l;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 过渡转换
 */
public interface Transition<R> {

  /**
   * Adapter that can be used to set image drawables on a view.
   * 一个适配器可以用来在view上设置图片。
   */
  interface ViewAdapter {
    /** Returns the wrapped view. 返回被包装的View */
    public View getView();

    /**
     * Sets the given {@link android.graphics.drawable.Drawable} on the underlying view.
     *
     * @param drawable The {@link Drawable} to display.
     */
    public void setDrawable(Drawable drawable);

    /** Returns the drawable currently in the view. */
    @Nullable
    public Drawable getCurrentDrawable();
  }

  /**
   * Runs the transition for the given resource.
   *
   * @param current The resource to set on the view.
   * @param adapter The adapter of the view the resource is set on.
   */
  boolean transition(R current, ViewAdapter adapter);
}
