// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android), which this build leaves out:
// it is billing, and no payment can be made here. payV2 answers unpaid: resultStatus "6001" (user
// cancelled), in a HashMap as the app's handler casts it.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {}

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        HashMap<String, String> r = new HashMap<>();
        r.put("resultStatus", "6001");
        r.put("memo", "Payment cancelled: billing is not available in this build");
        r.put("result", "");
        return r;
    }
}
