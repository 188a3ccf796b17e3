/*
 * Shows a non-cancelable warning dialog with a tappable text toggle whose left icon shows whether
 * it is checked. The cancel and agree buttons both store the toggle state in shared preferences
 * under SpUtils.EARN_WARN before dismissing, and agree also passes its own label text to the
 * registered OnConfirmClick listener. The close icon only dismisses, leaving any earlier stored
 * value untouched.
 */
package com.obnovik.home.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obnovik.commen.utils.SpUtils;
import com.obnovik.home.R;

public class EarnWarnDialog extends DialogFragment {
    /**
     * Starts false on each new instance; flipped by tvChecked and written out when cancel or agree
     * is tapped.
     */
    private boolean checked;

    public static EarnWarnDialog newInstance() {
        return new EarnWarnDialog();
    }

    private OnConfirmClick onconfirmClick;


    public void setOnConfirmClick(OnConfirmClick onconfirmClick) {
        this.onconfirmClick = onconfirmClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_dialog_smart, container, false);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvChecked = view.findViewById(R.id.tvChecked);

        TextView tv_agree = view.findViewById(R.id.tv_agree);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        tvChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then swaps only the left drawable to match; passing 0 for the
                // other three slots leaves them empty.
                checked = !checked;
                tvChecked.setCompoundDrawablesWithIntrinsicBounds(checked ? R.mipmap.home_checked : R.mipmap.home_unchecked, 0, 0, 0);

            }
        });


        // Back presses and outside taps no longer dismiss, so the dialog closes only through
        // cancel, close or agree.
        setCancelable(false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved on cancel too, so ticking the toggle is remembered whether
                // the user declines or agrees.
                SpUtils.saveBoolean(getActivity(), SpUtils.EARN_WARN, checked);
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without saving, so the stored flag keeps whatever value it had before.
                dismiss();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.saveBoolean(getActivity(), SpUtils.EARN_WARN, checked);
                // The listener is called directly here, so setOnConfirmClick must have run before
                // the user can tap agree.
                onconfirmClick.onclick(tv_agree.getText().toString());
                dismiss();
            }
        });
        return view;
    }

    public interface OnConfirmClick    //自定义监听接口
    {
        void onclick(String content);
    }
}
