package com.prinolin.loopbanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages for a LoopBanner. With more than one item the pages repeat LOOPS times, so the pager can be
 * swiped round in either direction; onBindView gets the item's own position in the list.
 */
public abstract class LoopAdapter<T> extends PagerAdapter {
    static final int LOOPS = 1000;
    private final List<T> data = new ArrayList<>();

    void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A middle page showing the first item.
     */
    int getStartPosition() {
        return data.size() > 1 ? data.size() * (LOOPS / 2) : 0;
    }

    @Override
    public int getCount() {
        return data.size() > 1 ? data.size() * LOOPS : data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = position % data.size();
        ViewHolder holder = new ViewHolder(new ImageView(container.getContext()));
        onBindView(holder, data.get(realPosition), realPosition);
        container.addView(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public abstract void onBindView(ViewHolder holder, T data, int position);

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
