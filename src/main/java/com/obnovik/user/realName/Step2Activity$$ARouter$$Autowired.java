/*
 * Copies the "no" and "name" string extras of the target activity's launching intent into its
 * fields of the same names when ARouter's inject runs.
 */
package com.obnovik.user.realName;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Step2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Step2Activity substitute = (Step2Activity)target;
    // Each field falls back to its own current value, so an intent carrying only "name" still
    // leaves no unchanged.
    substitute.no = substitute.getIntent().getExtras() == null ? substitute.no : substitute.getIntent().getExtras().getString("no", substitute.no);
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
  }
}
