/*
 * Image loader for the Album picker library. Both overloads end in a Glide load of a path or URL,
 * bound to the view's context, with R.mipmap.standard as placeholder and error image.
 */
package com.obnovik.commen.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obnovik.commen.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class MediaLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).error(R.mipmap.standard).placeholder(R.mipmap.standard).into(imageView);
    }
}
