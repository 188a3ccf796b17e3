/*
 * Shows a non-cancelable message dialog with an optional title, an optional message, an optional
 * icon and a single button whose text is passed back when tapped. newInstance writes the texts
 * into static fields, and onCreateView reads them when the view is built, so any instance shows
 * whatever the latest newInstance call stored. Set a listener with setOnConfirmClick before the
 * button can be tapped; the tap reports the button text and then dismisses the dialog.
 */
package com.obnovik.commen.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obnovik.commen.R;
import com.obnovik.commen.utils.StringUtils;

/**
 * 自定义dialog
 */

public class SmartConfirmDialog extends DialogFragment {


    /**
     * Static, so these are shared by every instance and overwritten by each newInstance call.
     */
    public static String mTitle;
    public static String mContent;
    public static String mCancelStr;
    public static boolean mHaveIcon;

    private OnConfirmClick onconfirmClick;


    public SmartConfirmDialog() {

    }

    /**
     * This overload shows no icon.
     */
    public static SmartConfirmDialog newInstance(String title, String content, String cancelStr) {
        SmartConfirmDialog dialog = new SmartConfirmDialog();
        mTitle = title;
        mContent = content;
        mCancelStr = cancelStr;
        mHaveIcon = false;
        return dialog;
    }

    public static SmartConfirmDialog newInstance(String title, String content, String cancelStr, boolean haveIcon) {
        SmartConfirmDialog dialog = new SmartConfirmDialog();
        mTitle = title;
        mContent = content;
        mCancelStr = cancelStr;
        mHaveIcon = haveIcon;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnConfirmClick(OnConfirmClick clickListener) {
        this.onconfirmClick = clickListener;
    }

    public interface OnConfirmClick {
        void onclick(String text);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = android.view.View.inflate(getContext(), R.layout.dialog_smart_confirm, null);
        TextView tvContent = view.findViewById(R.id.tv_part1);
        TextView tv_title = view.findViewById(R.id.tv_title);
        final TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // With cancelable false, back presses and outside touches do not close the dialog; only
        // the button does.
        setCancelable(false);
        // An empty title or message hides its view instead of leaving blank space.
        tv_title.setVisibility(StringUtils.isEmpty(mTitle) ? android.view.View.GONE : android.view.View.VISIBLE);
        tvContent.setVisibility(StringUtils.isEmpty(mContent) ? android.view.View.GONE : android.view.View.VISIBLE);
        // The second argument is the top slot, so the icon sits above the title text; 0 leaves
        // that slot with no drawable.
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, mHaveIcon ? R.mipmap.sucess : 0, 0, 0);
        tv_title.setText(mTitle);
        tvContent.setText(mContent);
        tv_cancel.setText(mCancelStr);

        tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Reports the button's current text, which is mCancelStr, before dismissing.
                onconfirmClick.onclick(tv_cancel.getText().toString());
                dismiss();
            }
        });


        return view;
    }


}
