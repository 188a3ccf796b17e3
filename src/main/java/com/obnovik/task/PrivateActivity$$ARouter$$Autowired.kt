/*
 * ARouter injector for PrivateActivity. inject copies the fromLogin, register and splash boolean
 * extras from the activity's intent into its fields. When an extra is absent, the field keeps its
 * current value. The SerializationService is looked up but only stored.
 */
package com.obnovik.task

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PrivateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not a PrivateActivity.
        val substitute = target as PrivateActivity
        substitute.fromLogin = substitute.intent.getBooleanExtra("fromLogin",substitute.fromLogin)
        substitute.register = substitute.intent.getBooleanExtra("register",substitute.register)
        substitute.splash = substitute.intent.getBooleanExtra("splash",substitute.splash)
    }
}
