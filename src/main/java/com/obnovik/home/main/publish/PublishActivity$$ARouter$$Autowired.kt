/*
 * Fills PublishActivity.id from the "id" string extra of its launch intent when ARouter's inject
 * runs on the activity, as initView does first; a missing bundle or key keeps the current id.
 */
package com.obnovik.home.main.publish

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `PublishActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PublishActivity
        substitute.id = substitute.intent.extras?.getString("id") ?: substitute.id
    }
}
