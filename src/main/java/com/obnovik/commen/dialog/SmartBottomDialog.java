/*
 * Shows a bottom sheet with one tappable row per string and an optional title, and reports which
 * row was tapped. Callers set the items, title and listener before the dialog is first shown,
 * because onCreate reads them once to build the rows; later setter calls do not rebuild them. A
 * tap calls the listener with that row's position in the list and then dismisses the sheet.
 */
package com.obnovik.commen.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obnovik.commen.R;
import com.obnovik.commen.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义dialog
 */

public class SmartBottomDialog extends BottomSheetDialog {

    /**
     * Row texts in display order; the empty default builds a sheet with no rows.
     */
    private List<String> mList = new ArrayList<>();
    private String mTitle = "";
    private OnConfirmCLick onConfirmCLick;

    public SmartBottomDialog(@NonNull Context context) {
        super(context);
    }

    public SmartBottomDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected SmartBottomDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setData(List<String> list) {
        mList = list;
    }

    /**
     * A String overload beside Dialog's own setTitle methods; it only stores the text for tvTitle,
     * which onCreate applies.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setOnConfirm(OnConfirmCLick onConfirmCLick) {
        this.onConfirmCLick = onConfirmCLick;
    }

    public interface OnConfirmCLick {
        void onclick(int index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_smart_bottom);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);



        LinearLayout llContainer = findViewById(R.id.llContainer);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // An empty title leaves tvTitle with whatever text the layout gives it.
        if (!StringUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }

        // Clears any children the layout puts in the container, so only the rows built from mList
        // remain.
        llContainer.removeAllViews();

        for (int i = 0; i < mList.size(); i++) {
            View item = View.inflate(getContext(), R.layout.item_bottom_dialog, null);
            TextView tv = item.findViewById(R.id.tvContent);
            // The anonymous listener needs an effectively final copy of the loop index to report
            // later.
            int finalI = i;
            tv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    onConfirmCLick.onclick(finalI);
                    dismiss();                }
            });
            tv.setText(mList.get(i));
            llContainer.addView(item);
        }
        // The Material bottom sheet wraps the content in this container; making it transparent
        // lets only the layout's own background show.
        View view = getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));

    }


}
