/*
 * Copies the "name" intent extra into UpdateNameActivity.name when
 * ARouter.getInstance().inject(activity) is called for that activity.
 */
package com.obnovik.user.info

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UpdateNameActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: UpdateNameActivity = target as UpdateNameActivity
    // If there are no extras, or the extras have no "name" key, the field keeps its current value.
    // getString returns the supplied default in the second case.
    substitute.name = if (substitute.intent.extras == null) substitute.name else substitute.intent.extras!!.getString("name", substitute.name)
  }
}
