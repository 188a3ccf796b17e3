/*
 * Copies the "id" extra, the task id, into SettleListActivity.id on ARouter injection.
 */
package com.obnovik.user.taskManager;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SettleListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SettleListActivity substitute = (SettleListActivity)target;
    // If there is no bundle or no "id" value, the field keeps what it holds, the empty string it
    // starts with.
    substitute.id = substitute.getIntent().getExtras() == null ? substitute.id : substitute.getIntent().getExtras().getString("id", substitute.id);
  }
}
