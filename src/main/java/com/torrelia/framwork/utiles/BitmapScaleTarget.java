/*
 * A Glide image-view target that shows a loaded bitmap and sets the view's height so the bitmap
 * keeps its aspect ratio at the view's current width, then reports that height to an optional
 * listener. The result is also stored in the static imageViewHeight, which all instances share and
 * which holds the last value computed by any of them.
 */
package com.torrelia.framwork.utiles;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.torrelia.framwork.callback.HeightListener;

public class BitmapScaleTarget extends ImageViewTarget<Bitmap> {


    private ImageView imageView;
    private HeightListener heightListener;

    public static int imageViewHeight;

    public BitmapScaleTarget(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }


    public void setHeightListener(@Nullable HeightListener heightListener) {
        this.heightListener = heightListener;
    }

    @Override
    protected  void setResource(Bitmap resource) {
        if (resource != null) {
            imageView.setImageBitmap(resource);

            int bitmapWidth = resource.getWidth();
            int bitmapHeight = resource.getHeight();

            int imageViewWidth = imageView.getWidth();

            // scale the view height to keep the bitmap's aspect ratio at the view's width
            float sy = (float) (imageViewWidth* 0.1) / (float) (bitmapWidth * 0.1);
            // Example: a 1000x500 bitmap in a 300-wide view gives sy 0.3 and height 150. A view
            // not laid out yet has width 0, which gives height 0; the listener is not told, but
            // the view's height is still set to 0.
            imageViewHeight = (int) (bitmapHeight* sy);

            if (heightListener != null && imageViewHeight != 0) {
                heightListener.onHeightChanged(imageViewHeight);
            }


            String heightMsg = " height = " + bitmapHeight + "    sy = " + sy + "   width = " + bitmapWidth+ "   imageViewHeight = " + imageViewHeight;

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = imageViewHeight;
            imageView.setLayoutParams(layoutParams);


        }


    }


}
