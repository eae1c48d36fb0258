/*
 * Data-binding adapter for the imageUrl attribute; it loads the given URL into an AddedImagView
 * through Glide.
 */
package com.torrelia.grouping.ui.binding;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.torrelia.grouping.view.AddedImagView;

public class ImageBinding {

    @BindingAdapter({"imageUrl"})
    public void loadImage(AddedImagView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
