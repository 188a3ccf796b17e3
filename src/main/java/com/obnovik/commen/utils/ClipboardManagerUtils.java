/*
 * Copies text to the system clipboard as plain text with a null label and confirms with a toast;
 * empty or null content only shows a toast and leaves the clipboard untouched.
 */
package com.obnovik.commen.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardManagerUtils {

    public static void copy(Context context, String content) {
        if (TextUtils.isEmpty(content)){
            ToastUtils.show("复制内容不能为空");
            return;
        }
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        ToastUtils.show("已复制到粘贴板");
    }

}
