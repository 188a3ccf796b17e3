/*
 * Static helpers that build dialog fragments through their newInstance factories, attach the
 * caller's listener and show them on the given FragmentManager with an empty tag. One extra helper
 * builds a bottom-sheet list dialog against an Activity instead. The fragment helpers skip the
 * show when isAdded reports the instance already attached. The SMS, pay-password and bind helpers
 * use showNow, so their fragment transaction commits before the method returns.
 */
package com.obnovik.commen.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obnovik.commen.BindAliaSmsDialog;
import com.obnovik.commen.R;
import com.obnovik.commen.dialog.HrefConfirmDialog;
import com.obnovik.commen.dialog.LookImgDialog;
import com.obnovik.commen.dialog.PayPwdAuthDialog;
import com.obnovik.commen.dialog.SmartBottomDialog;
import com.obnovik.commen.dialog.SmartConfirmDialog;
import com.obnovik.commen.dialog.SmartDialog;
import com.obnovik.commen.dialog.SmsAuthDialog;

import java.util.List;

public class DialogUtils {

    public static void showSmart(FragmentManager supportFragmentManager, String title, String content, String confirmText, String cancelText, SmartDialog.OnConfirmClick onConfirmClick) {
        SmartDialog dialog = SmartDialog.newInstance(title, content,  confirmText, cancelText);
        // Listener and show are both skipped when the returned instance is already added, so a
        // dialog that is already attached keeps the listener it had before.
        if (!dialog.isAdded()) {
            dialog.setOnConfirmClick(onConfirmClick);
            dialog.show(supportFragmentManager, "");
        }
    }

    /**
     * Single-button variant that calls the three-argument newInstance, passing no haveIcon value.
     */
    public static void showSmartConfirm(FragmentManager supportFragmentManager, String title, String content, String buttonText,  SmartConfirmDialog.OnConfirmClick onConfirmClick) {
        SmartConfirmDialog dialog = SmartConfirmDialog.newInstance(title, content, buttonText);
        if (!dialog.isAdded()) {
            dialog.setOnConfirmClick(onConfirmClick);
            dialog.show(supportFragmentManager, "");
        }
    }
    /**
     * Same as the overload above, but passes haveIcon through to newInstance.
     */
    public static void showSmartConfirm(FragmentManager supportFragmentManager, String title, String content, String buttonText,boolean haveIcon, SmartConfirmDialog.OnConfirmClick onConfirmClick) {
        SmartConfirmDialog dialog = SmartConfirmDialog.newInstance(title, content, buttonText,haveIcon);
        if (!dialog.isAdded()) {
            dialog.setOnConfirmClick(onConfirmClick);
            dialog.show(supportFragmentManager, "");
        }
    }


    public static void showHref(FragmentManager supportFragmentManager, String title, String content, String buttonText,boolean haveIcon, HrefConfirmDialog.OnConfirmClick onConfirmClick) {
        HrefConfirmDialog dialog = HrefConfirmDialog.newInstance(title, content, buttonText,haveIcon);
        if (!dialog.isAdded()) {
            dialog.setOnConfirmClick(onConfirmClick);
            dialog.show(supportFragmentManager, "");
        }
    }

    /**
     * Unlike the methods above, the listener is set whether or not the dialog is already added.
     * These dialogs are shared instances, so they are added at once: a second call before the
     * first show has run then finds it added instead of adding it again.
     */
    public static void showSmsAuth(FragmentManager supportFragmentManager,  String phone, SmsAuthDialog.OnClickListener listener) {
        SmsAuthDialog dialog = SmsAuthDialog.newInstance(phone);
        dialog.setOnClickListener(listener);
        if (!dialog.isAdded()) {
            // showNow commits the transaction synchronously, so isAdded is already true when this
            // method returns, unlike show(), which only schedules the commit.
            dialog.showNow(supportFragmentManager, "");
        }
    }

    public static void showPayPwdAuth(FragmentManager supportFragmentManager,  String phone, PayPwdAuthDialog.OnClickListener listener) {
        PayPwdAuthDialog dialog = PayPwdAuthDialog.newInstance(phone);
        dialog.setOnClickListener(listener);
        if (!dialog.isAdded()) {
            dialog.showNow(supportFragmentManager, "");
        }
    }


    public static void showBindAliaSms(FragmentManager supportFragmentManager,  String phone, BindAliaSmsDialog.OnClickListener listener) {
        BindAliaSmsDialog dialog = BindAliaSmsDialog.newInstance(phone);
        dialog.setOnClickListener(listener);
        if (!dialog.isAdded()) {
            dialog.showNow(supportFragmentManager, "");
        }
    }

    public static void showLookImg(FragmentManager supportFragmentManager,  String url) {
        LookImgDialog dialog = LookImgDialog.newInstance(url);
        if (!dialog.isAdded()) {
            dialog.show(supportFragmentManager, "");
        }
    }

    /**
     * Data, title and listener are set before show(); the peek height is adjusted afterwards on
     * the sheet container found through the dialog's delegate.
     */
    public static void showSmartBottom(Activity activity, SmartBottomDialog.OnConfirmCLick onConfirmCLick, String tip, List<String> list) {
        SmartBottomDialog sheetDialog = new SmartBottomDialog(activity, R.style.BottomSheetStyle);
        sheetDialog.setOnConfirm(onConfirmCLick);
        sheetDialog.setData(list);
        sheetDialog.setTitle(tip);
        sheetDialog.show();
        // getHeight on the default Display is the display height in pixels; multiplying by 1.0
        // leaves it unchanged. For example, a 2340 px display gives a peek height of 2340, so the
        // collapsed sheet may be as tall as the whole display.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // BottomSheetBehavior.from throws IllegalArgumentException if the view's layout params are
        // not CoordinatorLayout params carrying that behavior; design_bottom_sheet is the Material
        // bottom-sheet container that carries it.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        behavior.setPeekHeight((int) (height * 1.0));
    }
}
