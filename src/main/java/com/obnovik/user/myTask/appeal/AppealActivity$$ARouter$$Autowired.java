/*
 * Copies the "id" string extra from the target activity's launching intent into its id field when
 * ARouter's inject runs.
 */
package com.obnovik.user.myTask.appeal;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AppealActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AppealActivity substitute = (AppealActivity)target;
    // With no extras, or extras lacking "id", the field keeps whatever value it already had.
    substitute.id = substitute.getIntent().getExtras() == null ? substitute.id : substitute.getIntent().getExtras().getString("id", substitute.id);
  }
}
