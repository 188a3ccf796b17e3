/*
 * Adds spacing around grid items: outer columns get the full horizontal gap on their outer side
 * and half a gap toward their neighbours, so every gap comes out equal. Each item also gets a
 * bottom gap. Sizes are given in dp and converted to pixels on each call.
 */
package com.obnovik.commen.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnovik.commen.utils.DensityUtils;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private float verticalDp = 14;
    private float horizontalDp = 14;
    private Context context;


    public GridDividerItemDecoration(Context context) {
        this.context = context;
    }


    public GridDividerItemDecoration(Context context, float verticalDp, float horizontalDp) {
        this.context = context;
        this.verticalDp = verticalDp;
        this.horizontalDp = horizontalDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);
        // The cast is unchecked, so the RecyclerView must use a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        int spanCount = layoutManager.getSpanCount();
        // pos % spanCount is the column only when each item takes one span. For 3 columns at 14dp,
        // column 0 gets 14 left and 7 right, column 1 gets 7 and 7, and column 2 gets 7 and 14, so
        // every gap is 14dp. With more than one column, a view with no adapter position gives -1,
        // which lands in the middle case.
        int index = pos % spanCount;
        // 第一个
        if (index == 0) {
            outRect.left = DensityUtils.dp2px(context, horizontalDp);
            // A single column's one item is also the last, with the full outer spacing.
            outRect.right = DensityUtils.dp2px(context, spanCount == 1 ? horizontalDp : horizontalDp / 2);
        }
        // 最后一个
        else if (index == spanCount - 1) {
            outRect.left = DensityUtils.dp2px(context, horizontalDp / 2);
            outRect.right = DensityUtils.dp2px(context, horizontalDp);
        } else {
            outRect.left = DensityUtils.dp2px(context, horizontalDp / 2);
            outRect.right = DensityUtils.dp2px(context, horizontalDp / 2);
        }

        // There is no top offset; the bottom offset alone separates rows, so the first row sits
        // flush with the top.
        outRect.top = 0;
        outRect.bottom = DensityUtils.dp2px(context, verticalDp);
    }
}
