// Stand-in for Alipay's AuthTask (com.alipay.sdk:alipaysdk-android), which this build leaves out:
// it is sign-in, and here it grants. authV2 returns resultStatus "9000" and a result holding
// "&auth_code=<code>&scope=<scope>", in a HashMap as the app's handler casts it. The code is the
// target_id of the authInfo the server handed over (or, without one, a hash of that authInfo);
// scope is its scope (default "kuaijie").
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {}

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> in = new HashMap<>();
        for (String kv : String.valueOf(authInfo).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) in.put(kv.substring(0, eq), kv.substring(eq + 1));
        }
        String code = in.getOrDefault("target_id", "");
        if (code.isEmpty()) code = Integer.toHexString(String.valueOf(authInfo).hashCode());
        HashMap<String, String> r = new HashMap<>();
        r.put("resultStatus", "9000");
        r.put("memo", "");
        r.put("result", "success=true&result_code=200&app_id=" + in.getOrDefault("app_id", "")
                + "&auth_code=" + code + "&scope=" + in.getOrDefault("scope", "kuaijie"));
        return r;
    }
}
