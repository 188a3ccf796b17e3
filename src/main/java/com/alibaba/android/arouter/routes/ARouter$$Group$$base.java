/*
 * Registers a single activity route, "/base/lookpic", under group "base", which is the key the
 * root registration uses to reach this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obnovik.commen.LookPicActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The only declared extra is "pic", with type code 8, in an anonymous HashMap subclass filled
    // by its initializer block.
    atlas.put("/base/lookpic", RouteMeta.build(RouteType.ACTIVITY, LookPicActivity.class, "/base/lookpic", "base", new HashMap<String, Integer>() {{put("pic", 8); }}, -1, -2147483648));
  }
}
