package com.prinolin.loopbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A banner of images in a pager that loops: past the last image comes the first again.
 */
public class LoopBanner extends FrameLayout {
    private static final String TAG = "LoopBanner";
    private final ViewPager pager;

    public LoopBanner(Context context) {
        this(context, null);
    }

    public LoopBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the image URLs from the first one; a tap reports the page view and the image's index in images.
     */
    public void setImages(List<String> images, final OnPageClickListener listener) {
        Tools.checkNotNull(images, "images == null");
        Tools.logD(TAG, "setImages: " + images.size());
        LoopAdapter<String> adapter = new LoopAdapter<String>() {
            @Override
            public void onBindView(ViewHolder holder, String data, final int position) {
                ImageView iv = (ImageView) holder.itemView;
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(iv).load(data).into(iv);
                iv.setOnClickListener(v -> listener.onPageClick(v, position));
            }
        };
        adapter.setData(images);
        pager.setAdapter(adapter);
        pager.setCurrentItem(adapter.getStartPosition(), false);
    }

    public interface OnPageClickListener {
        void onPageClick(View view, int position);
    }
}
