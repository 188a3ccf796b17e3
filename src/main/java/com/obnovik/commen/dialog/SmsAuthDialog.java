/*
 * Shows a dialog for entering an SMS code. A back arrow closes it, and tapping the countdown view
 * starts its countdown. A next button hands the typed code to the listener without closing the
 * dialog. newInstance returns one shared instance for as long as it lives and records the phone
 * number in a static field, and onDestroy drops that instance. Any dismissal, whether from the
 * back arrow, the JavaScript close call or the caller, reaches the OnDisMiss listener through
 * onDismiss.
 */
package com.obnovik.commen.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obnovik.commen.R;
import com.obnovik.commen.view.PhoneCode;
import com.obnovik.commen.view.SmsTextView;

public class SmsAuthDialog extends DialogFragment implements View.OnClickListener {
    public static String mPhone;
    /**
     * Cached instance. Until it is destroyed, newInstance returns this same object and only
     * replaces mPhone, so listeners set by earlier callers stay attached.
     */
    static SmsAuthDialog dialog;


    private boolean mIntercept = true;
    private OnDisMiss mDismiss;


    public interface OnDisMiss {
        void dismiss();
    }

    public static SmsAuthDialog newInstance(String phone) {
        mPhone = phone;
        if (dialog == null) {
            dialog = new SmsAuthDialog();
        }
        return dialog;
    }

    public void setOnDisMiss(OnDisMiss onDisMiss) {
        mDismiss = onDisMiss;
    }

    public void setInterceptIndex(boolean intercept) {
        mIntercept = intercept;
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        mOnclick = onClickListener;
    }


    /**
     * Runs on each dismissal, whatever closed the dialog, and then notifies the OnDisMiss listener
     * if one is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismiss != null) {
            mDismiss.dismiss();
        }
    }

    public interface OnClickListener {
        void onNext(String code);
    }

    private OnClickListener mOnclick;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with the screen that showed it, so its listeners keep no
        // finished activity; the next newInstance makes a new one.
        if (dialog == this) dialog = null;
    }

    /**
     * setStyle must run here, before the dialog window is created, for the MyMinDialogWidth style
     * to apply.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMinDialogWidth);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = View.inflate(getContext(), R.layout.dialog_sms_auth, null);
        final TextView next = view.findViewById(R.id.tvNext);
        PhoneCode etSms = view.findViewById(R.id.etSms);

        view.findViewById(R.id.iv_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after Next; the listener decides whether to dismiss it.
                if (mOnclick != null) {
                    mOnclick.onNext(etSms.getPhoneCode());
                }
            }
        });
        final SmsTextView tv = view.findViewById(R.id.countDown);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the countdown view calls its startCountDown.
                tv.startCountDown();
            }
        });

        return view;
    }


    /**
     * Closes on iv_back when this fragment is registered as a view's click listener; the back
     * arrow built in onCreateView uses its own listener instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            dismiss();
        }
    }

    /**
     * Callable from JavaScript once this object is added to a WebView. Such calls do not arrive on
     * the UI thread, so dismiss is posted to the activity's UI thread. Nothing happens when the
     * fragment has no activity.
     */
    @JavascriptInterface
    public void closeBtnAction() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

}
