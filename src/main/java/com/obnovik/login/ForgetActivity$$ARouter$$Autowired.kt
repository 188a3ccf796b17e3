/*
 * Fills a ForgetActivity's fromLogin and type fields from its launching intent's extras, and keeps
 * each field's current value when an extra is absent.
 */
package com.obnovik.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ForgetActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a ForgetActivity, null included, makes this cast throw.
        val substitute = target as ForgetActivity
        substitute.fromLogin = substitute.intent.getBooleanExtra("fromLogin", substitute.fromLogin)
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }

}
