/*
 * Copies the "pic" string extra from the launching intent into LookPicActivity.pic when ARouter
 * injects into that activity.
 */
package com.obnovik.commen

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the "$$ARouter$$Autowired" class name suffix
class `LookPicActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LookPicActivity
    // If there are no extras or no "pic" key, the field keeps its current value, which is an empty
    // string by default.
    substitute.pic = substitute.intent.extras?.getString("pic", substitute.pic) ?: substitute.pic
  }
}
