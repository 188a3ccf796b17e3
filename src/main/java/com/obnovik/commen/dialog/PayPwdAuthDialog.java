/*
 * Asks for a payment password in a dialog: a complete entry in the code view goes to the onNext
 * listener and closes the dialog, and the forgot link opens a reset screen. Callers get one shared
 * instance from newInstance, set listeners, then show it. Every dismissal is forwarded to
 * OnDisMiss, and onDestroy clears the shared reference so the next newInstance builds a fresh
 * dialog.
 */
package com.obnovik.commen.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnovik.commen.R;
import com.obnovik.commen.view.PhoneCode;

public class PayPwdAuthDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The shared instance from newInstance; null before the first call and after onDestroy.
     */
    static PayPwdAuthDialog dialog;
    /**
     * Static, so each newInstance call replaces the value for every instance.
     */
    public static String mPhone;

    private boolean mIntercept = true;
    private OnClickListener mOnclick;
    private OnDisMiss mDismiss;

    public PayPwdAuthDialog() {
    }

    /**
     * Returns one shared instance until it is destroyed, so listeners set by earlier callers stay
     * attached while it is shown; each call only overwrites the static mPhone.
     */
    public static PayPwdAuthDialog newInstance(String phone) {
        mPhone = phone;
        if (dialog == null) {
            dialog = new PayPwdAuthDialog();
        }
        return dialog;
    }

    public void setOnDisMiss(OnDisMiss dismiss) {
        this.mDismiss = dismiss;
    }
    public void setInterceptIndex(boolean mInterceptIndex) {
        this.mIntercept = mInterceptIndex;
    }

    public void setOnClickListener(OnClickListener onclick) {
        this.mOnclick = onclick;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether from the back icon, a complete entry or closeBtnAction.
        super.onDismiss(dialog);
        if (mDismiss != null) mDismiss.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with the screen that showed it, so its listeners keep no
        // finished activity; the next newInstance makes a new one.
        if (dialog == this) dialog = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the framework creates the dialog, so it belongs in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMinDialogWidth);
    }

    /**
     * 本地调用js实现原生android关闭
     */
    @JavascriptInterface
    public void closeBtnAction() {
        // Page script calls this off the UI thread, so dismiss is posted to the UI thread; nothing
        // happens once the fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.dialog_pay_pwd_auth, null);
        TextView tvNext =root.findViewById(R.id.tvNext);
        PhoneCode code =root.findViewById(R.id.etSms);
        ImageView ivBack =root.findViewById(R.id.iv_back);
        // The back icon gets its own listener here, so it closes the dialog without going through
        // the class's onClick.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fund-password reset (type 1) while this dialog stays open underneath.
                ARouter.getInstance().build("/login/forget").withInt("type", 1).navigation();
            }
        });
        // onSucess receives the full entry; with no listener set, the entry is dropped and the
        // dialog stays open.
        code.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                if (mOnclick != null){
                    mOnclick.onNext(code);
                    dismiss();
                }
            }

            @Override
            public void onInput() {

            }
        });
        return root;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            dismiss();
        }
    }

    public interface OnDisMiss {
        void dismiss();
    }
    /**
     * onNext gets the complete password entry; it is the only callback, since the forgot link goes
     * straight to its route.
     */
    public interface OnClickListener {
        void onNext(String code);
    }
}
