/*
 * Registers the three activity routes of group "login"; only "/login/forget" declares extras, and
 * the other two pass null for the parameter map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obnovik.login.ForgetActivity;
import com.obnovik.login.LoginActivity;
import com.obnovik.login.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The extras type and fromLogin carry different type codes, 3 and 0, so they are declared as
    // different kinds of value.
    atlas.put("/login/forget", RouteMeta.build(RouteType.ACTIVITY, ForgetActivity.class, "/login/forget", "login", new HashMap<String, Integer>() {{put("type", 3); put("fromLogin", 0); }}, -1, -2147483648));
    atlas.put("/login/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/login", "login", null, -1, -2147483648));
    atlas.put("/login/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/login/register", "login", null, -1, -2147483648));
  }
}
