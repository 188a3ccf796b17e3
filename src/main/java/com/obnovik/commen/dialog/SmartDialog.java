/*
 * Shows a non-cancelable two-button dialog: the cancel button only dismisses, while the confirm
 * button reports its text to the listener and then dismisses. newInstance stores the title,
 * message and button texts in static fields that onCreateView reads, so the latest newInstance
 * call decides what any instance shows. Set the listener with setOnConfirmClick before the confirm
 * button can be tapped.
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

public class SmartDialog extends DialogFragment {


    /**
     * Static fields shared by every instance; each newInstance call replaces all four.
     */
    public static String mTitle;
    public static String mContent;
    public static String mConfirmStr;
    public static String mCancelStr;

    private OnConfirmClick onconfirmClick;


    public SmartDialog() {

    }

    public static SmartDialog newInstance(String title, String content, String confirmStr, String cancelStr) {
        SmartDialog dialog = new SmartDialog();
        mTitle = title;
        mContent = content;
        mConfirmStr = confirmStr;
        mCancelStr = cancelStr;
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
        View smartDialog = android.view.View.inflate(getContext(), R.layout.dialog_smart, null);
        TextView tvContent = smartDialog.findViewById(R.id.tv_part1);
        TextView tv_title = smartDialog.findViewById(R.id.tv_title);
        TextView tv_cancle = smartDialog.findViewById(R.id.tv_cancel);
        final TextView tv_agree = smartDialog.findViewById(R.id.tv_agree);
        setCancelable(false);
        // Only the title is hidden when empty; the message view stays visible even with no text.
        tv_title.setVisibility(StringUtils.isEmpty(mTitle) ? android.view.View.GONE : android.view.View.VISIBLE);
        tv_title.setText(mTitle);
        tvContent.setText(mContent);
        tv_agree.setText(mConfirmStr);
        tv_cancle.setText(mCancelStr);

        // Cancel dismisses without calling the listener.
        tv_cancle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });

        tv_agree.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The listener receives the confirm button's text, which is mConfirmStr.
                onconfirmClick.onclick(tv_agree.getText().toString());
                dismiss();
            }
        });
        return smartDialog;
    }


}
