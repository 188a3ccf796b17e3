/*
 * Reports whether the device has an active network connection, using the system connectivity
 * service.
 */
package com.obnovik.commen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     *
     * 判断网络是否可用
     */
    public static boolean isAvailable(Context context) {

        boolean isAvailable = false;

        // 获取手机所有连接管理对象（包括对 wi-fi, net 等连接的管理）

        ConnectivityManager connectivity = (ConnectivityManager) context

                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取连接管理对象当前网络连接信息

        NetworkInfo activeNetInfo = connectivity != null ? connectivity.getActiveNetworkInfo() : null;

        // A missing connectivity service or no active network both count as unavailable.
        if (connectivity != null&&activeNetInfo != null) {

            // Only the CONNECTED state counts; a connection still being set up or being torn down
            // reports false.
            if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                isAvailable = true;
            }else{
                isAvailable = false;

            }
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

}
