/*
 * Shows short centred toasts through the application context, and drops a message that repeats the
 * last one within two seconds. A lazily created instance keeps the last message. The time of the
 * last shown toast is kept in SpUtils under "TOAST_TIME", so both are read and written together on
 * each call.
 */
package com.obnovik.commen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obnovik.commen.BaseApplication;

public class ToastUtils {
    private static int count = 0;
    /**
     * Created on the first show call; it holds only the last non-empty message passed to show.
     */
    private static ToastUtils toastUtils;
    private String msg;
    public static final String PARSE_ERROR = "数据解析异常";
    public static final String DATA_ERROR = "网络异常,请稍后重试";
    public static final String UPLOAD_FAILED = "上传失败";
    public static final String SERVER_ERROR = "服务异常,请稍后重试";

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static void show(String msg) {
        if (toastUtils == null) {
            toastUtils = new ToastUtils();
        }
        // Null or empty input shows DATA_ERROR at the default gravity and returns early, so the
        // stored message and time stay unchanged.
        if (msg == null || TextUtils.isEmpty(msg)) {
            Toast.makeText(BaseApplication.mInstance, DATA_ERROR, Toast.LENGTH_SHORT).show();
            return;
        }
        // The same message is shown again only after two seconds have passed
        if (toastUtils.getMsg() != null && !TextUtils.isEmpty(toastUtils.getMsg()) && msg.equals(toastUtils.getMsg())) {
            long millis = SpUtils.getLong(BaseApplication.mInstance, "TOAST_TIME",0);
            long currentMillis = System.currentTimeMillis();
            // A suppressed repeat saves no new time, so the window runs from the last shown toast:
            // shown at 0 ms, hidden at 1500 ms, shown again at 2500 ms.
            if (currentMillis - millis > 2 * 1000) {
                Toast toast = Toast.makeText(BaseApplication.mInstance, msg == null ? DATA_ERROR : msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                SpUtils.saveLong(BaseApplication.mInstance, "TOAST_TIME",System.currentTimeMillis());
            }
        } else {
            // A message different from the last one is shown at once and starts a new two-second
            // window.
            SpUtils.saveLong(BaseApplication.mInstance, "TOAST_TIME",System.currentTimeMillis());
            Toast toast = Toast.makeText(BaseApplication.mInstance, msg == null ? DATA_ERROR : msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        toastUtils.setMsg(msg);
    }

    public static void showJsonParseError(Context context) {
        Toast.makeText(context, PARSE_ERROR, Toast.LENGTH_SHORT).show();
    }

    public static void showUploadFailed(Context context) {
        Toast.makeText(context, UPLOAD_FAILED, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg == null ? DATA_ERROR : msg, Toast.LENGTH_LONG).show();
    }

}
