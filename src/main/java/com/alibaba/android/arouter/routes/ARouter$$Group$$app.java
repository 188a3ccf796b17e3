/*
 * Fills the route map it is given with the two activity routes of group "app". The root
 * registration maps the key "app" to this class, so the group string in each entry must stay equal
 * to that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obnovik.task.MainActivity;
import com.obnovik.task.PrivateActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
    // The parameter map declares three extras, splash, fromLogin and register, all with type code
    // 0; the main route above passes null because it declares none.
    atlas.put("/app/private", RouteMeta.build(RouteType.ACTIVITY, PrivateActivity.class, "/app/private", "app", new HashMap<String, Integer>() {{put("splash", 0); put("fromLogin", 0); put("register", 0); }}, -1, -2147483648));
  }
}
