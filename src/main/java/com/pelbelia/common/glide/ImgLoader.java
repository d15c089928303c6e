/*
 * Static helpers that hand a URL to Glide, tied to the given context's lifecycle, and load the
 * image into the view; displayAvatar crops the image to a circle first.
 */
package com.pelbelia.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide.
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
