/*
 * Copies the launching intent's extras into the matching fields of a TaskDetailsActivity, keeping
 * each field's current value when its key is absent. The activity runs it through ARouter's inject
 * call in initView, before it reads those fields.
 */
package com.obnovik.home.main.details

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as TaskDetailsActivity
        // A null extras bundle or a missing "id" leaves id unchanged.
        substitute.id =
                substitute.intent.extras?.getString("id", substitute.id) ?: substitute.id
        // Boolean extras fall back to the field's own value, so an absent key leaves false in
        // place.
        substitute.fromHome = substitute.intent.getBooleanExtra("fromHome", substitute.fromHome)
        substitute.noGetTask = substitute.intent.getBooleanExtra("noGetTask", substitute.noGetTask)
        substitute.others = substitute.intent.getBooleanExtra("others", substitute.others)
        substitute.commitState = substitute.intent.extras?.getString(
                "commitState",
                substitute.commitState
        ) ?: substitute.commitState
    }
}
