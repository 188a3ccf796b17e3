/*
 * Shows a non-cancelable notice explaining why publishing is blocked, with message and confirm
 * label chosen by a state code given to newInstance. Confirm reports that same code to the
 * optional listener and then dismisses, while cancel only dismisses. The code lives in a static
 * field, so it is shared by every instance of the class.
 */
package com.obnovik.home.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obnovik.commen.R;

public class PublishPermissionDialog extends DialogFragment {
    /**
     * State codes accepted by newInstance and echoed back through OnConfirmClick.onclick.
     */
    public static int REAL_NAME = 1, COMPANY = 2, MONEY = 3, SETTING = 4;

    /**
     * Static rather than per instance: each newInstance call overwrites it for all existing
     * dialogs, and it is not stored in the fragment's arguments.
     */
    public static int mState;

    public static PublishPermissionDialog newInstance(int mState) {
        PublishPermissionDialog publishPermissionDialog = new PublishPermissionDialog();
        PublishPermissionDialog.mState = mState;
        return publishPermissionDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private OnConfirmClick onconfirmClick;          //自定义的监听接口

    public void setOnConfirmClick(OnConfirmClick onconfirmClick) {
        this.onconfirmClick = onconfirmClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        View view = View.inflate(getContext(), R.layout.dialog_smart, null);
        TextView tv_part1 = view.findViewById(R.id.tv_part1);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_agree = view.findViewById(R.id.tv_agree);
        setCancelable(false);

        // A code outside 1 to 4 matches no branch and leaves the layout's default texts in place.
        if (mState == REAL_NAME) {
            tv_part1.setText("为了您的安全，需要先实名才能发任务哦");
            tv_agree.setText("去实名");
        } else if (mState == COMPANY) {
            tv_part1.setText("你还没有企业，暂时无法发布任务，你可以前往云管理加入企业或者创建企业");
            tv_agree.setText("复制网址");
        } else if (mState == MONEY) {
            tv_part1.setText("您的余额不足，暂时不能发布任务哦");
            tv_agree.setText("去充值");
        } else if (mState == SETTING) {
            tv_part1.setText("您还没有设置资金密码，暂时不能发布任务哦");
            tv_agree.setText("去设置");
        }

        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });
        tv_agree.setOnClickListener(v -> {
            // The listener is optional; without one, confirm still closes the dialog.
            if (onconfirmClick != null) {
                onconfirmClick.onclick(mState);
            }
            dismiss();
        });
        return view;
    }

    public interface OnConfirmClick    //自定义监听接口
    {
        void onclick(int content);
    }
}
