/*
 * App-wide constants: a debug switch, an app id string and seven category labels, the first of
 * which means all categories.
 */
package com.obnovik.commen;

public class Constant {
    //true：开启调试信息，false：关闭调试信息
    public static final boolean IS_DEBUG = true;

    //微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String TYPE_1 = "全部";
    public static final String TYPE_2 = "上门服务";
    public static final String TYPE_3 = "家政服务";
    public static final String TYPE_4 = "工程维修";
    public static final String TYPE_5 = "钟点工";
    public static final String TYPE_6 = "图文设计";
    public static final String TYPE_7 = "其他";
}
