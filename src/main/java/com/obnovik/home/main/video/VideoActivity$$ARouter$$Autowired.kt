/*
 * Copies the url and name launch extras into a VideoActivity's fields when ARouter injection runs.
 */
package com.obnovik.home.main.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `VideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is given anything other than a
        // VideoActivity.
        val substitute = `object` as VideoActivity
        // With no extras bundle the field keeps its current value. With a bundle, the current
        // value is also the default, so a missing key leaves it unchanged.
        substitute.url = if ((substitute.intent.extras == null)) substitute.url
            else
                substitute.intent.extras!!.getString("url", substitute.url)
        substitute.name = if ((substitute.intent.extras == null)) substitute.name
            else
                substitute.intent.extras!!.getString("name", substitute.name)
    }
}
