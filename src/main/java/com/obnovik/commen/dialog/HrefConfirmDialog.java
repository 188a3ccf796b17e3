/*
 * Builds a confirmation dialog from values newInstance stores in static fields: a title, content
 * text, cancel button text and whether the title shows an icon. The content text gets a span over
 * a range counted back from its end; tapping it opens the /user/href route, and tapping the cancel
 * button passes that button's text to the OnConfirmClick listener. Either tap closes the dialog,
 * and the back key or an outside touch cannot. Callers should call setOnConfirmClick before
 * showing it.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnovik.commen.R;
import com.obnovik.commen.utils.SpanableUtils;
import com.obnovik.commen.utils.StringUtils;

public class HrefConfirmDialog extends DialogFragment {

    /**
     * These are static, so onCreateView reads whatever the most recent newInstance call stored,
     * not values tied to this instance.
     */
    public static String mTitle;
    public static String mContent;
    public static String mCancelStr;
    public static boolean mHaveIcon;
    private OnConfirmClick onconfirmClick;

    public HrefConfirmDialog() {
    }

    /**
     * @param title    标题
     * @param content  内容
     * @param cancel   取消按钮文字
     */
    public static HrefConfirmDialog newInstance(String title, String content, String cancel) {
        // The three-argument form sets mHaveIcon to false, so an icon requested by an earlier
        // four-argument call does not carry over.
        HrefConfirmDialog f = new HrefConfirmDialog();
        mTitle = title;
        mContent = content;
        mCancelStr = cancel;
        mHaveIcon = false;
        return f;
    }

    /**
     * @param title    标题
     * @param content  内容
     * @param cancel   取消按钮文字
     * @param haveIcon 是否展示上方小图标
     */
    public static HrefConfirmDialog newInstance(String title, String content, String cancel, boolean haveIcon) {
        HrefConfirmDialog f = new HrefConfirmDialog();
        mTitle = title;
        mContent = content;
        mCancelStr = cancel;
        mHaveIcon = haveIcon;
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnConfirmClick(OnConfirmClick listener) {
        this.onconfirmClick = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_smart_confirm, null);
        TextView tvPart1 = view.findViewById(R.id.tv_part1);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // With this off, the back key and outside touches leave the dialog open; only the two tap
        // handlers below close it.
        setCancelable(false);
        // A title or content that StringUtils.isEmpty reports empty hides its view entirely
        // instead of showing blank space.
        tvTitle.setVisibility(StringUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        tvPart1.setVisibility(StringUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
        // The second argument is the top drawable slot, so the icon sits above the title; 0 leaves
        // that slot empty.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, mHaveIcon ? R.mipmap.sucess : 0, 0, 0);
        // The span covers length-32 to length-21, for a 100-character text 68 to 79; for a text
        // shorter than 32 characters, or none, it starts at 0 instead.
        String content = mContent == null ? "" : mContent;
        tvPart1.setText(SpanableUtils.get(content, Math.max(0, content.length() - 32), Math.max(0, content.length() - 21)));
        tvTitle.setText(mTitle);
        tv_cancel.setText(mCancelStr);
        tvPart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/href").navigation();
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the button's displayed text, which is the mCancelStr set in
                // newInstance.
                onconfirmClick.onclick(tv_cancel.getText().toString());
                dismiss();
            }
        });


        return view;
    }

    public interface OnConfirmClick {
        void onclick(String str);
    }


}
