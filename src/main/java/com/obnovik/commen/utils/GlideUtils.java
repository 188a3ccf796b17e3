/*
 * Loads image URLs into ImageViews with Glide bound to the application instance, so requests
 * follow the application's lifecycle rather than an Activity's. Without resId an empty url leaves
 * the view untouched; with resId the view shows that resource directly. The putDisk variants add
 * DiskCacheStrategy.ALL, which caches both the source and the transformed data.
 */
package com.obnovik.commen.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obnovik.commen.BaseApplication;

public class GlideUtils {
    public static void put(String url,ImageView imageView){
        if (StringUtils.isEmpty(url)){
            return;
        }
        Glide.with(BaseApplication.mInstance).load(url).into(imageView);
    }

    public static void put(String url,ImageView imageView,int resId){
        if (StringUtils.isEmpty(url)){
            imageView.setImageResource(resId);
        }else{
            Glide.with(BaseApplication.mInstance).load(url).placeholder(resId).into(imageView);
        }

    }

    public static void putDisk(String url, ImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Glide.with(BaseApplication.mInstance).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
    public static void putDisk(String url, ImageView imageView,int resId) {
        if (StringUtils.isEmpty(url)) {
            imageView.setImageResource(resId);
            return;
        }
        Glide.with(BaseApplication.mInstance).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(resId).error(resId).into(imageView);
    }
}
