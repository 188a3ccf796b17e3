package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$commen implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Only "base" is registered. The group class is stored, not an instance, so its loadInto isn't
    // called here.
    routes.put("base", ARouter$$Group$$base.class);
  }
}
