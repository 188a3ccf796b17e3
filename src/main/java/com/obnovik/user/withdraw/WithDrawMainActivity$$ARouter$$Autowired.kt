/*
 * Copies the launching intent's "index" int extra into WithDrawMainActivity.index, keeping the
 * field's current value when the extra is absent, and also looks up ARouter's
 * SerializationService.
 */
package com.obnovik.user.withdraw

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WithDrawMainActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(obj: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = obj as WithDrawMainActivity?
        substitute!!.index = substitute.getIntent().getIntExtra("index", substitute.index)
        return
    }

    private var serializationService: SerializationService? = null
}
