/*
 * Copies the "no" and "name" string extras from the launching intent into a Step3Activity's
 * fields. Each field keeps its current value when the intent has no extras bundle or lacks that
 * key.
 */
package com.obnovik.user.realName;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Step3Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a Step3Activity.
    Step3Activity substitute = (Step3Activity)target;
    substitute.no = substitute.getIntent().getExtras() == null ? substitute.no : substitute.getIntent().getExtras().getString("no", substitute.no);
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
  }
}
