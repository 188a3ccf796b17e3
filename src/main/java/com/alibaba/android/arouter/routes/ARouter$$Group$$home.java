/*
 * Adds the six routes of group "home" to the given map: one fragment and five activities. Each
 * entry's map key keeps its camel case while the path stored inside RouteMeta is lowercased, so
 * "/home/HomeFragment" and "/home/homefragment" are different strings.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obnovik.home.MainActivity;
import com.obnovik.home.main.AllTaskActivity;
import com.obnovik.home.main.HomeFragment;
import com.obnovik.home.main.details.TaskDetailsActivity;
import com.obnovik.home.main.publish.PublishActivity;
import com.obnovik.home.main.video.VideoActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A FRAGMENT route names a fragment class rather than an activity; the trailing -1 and
    // -2147483648 (Integer.MIN_VALUE) are the priority and extra values that every entry here
    // shares.
    atlas.put("/home/HomeFragment", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/home/homefragment", "home", null, -1, -2147483648));
    atlas.put("/home/allTask", RouteMeta.build(RouteType.ACTIVITY, AllTaskActivity.class, "/home/alltask", "home", null, -1, -2147483648));
    atlas.put("/home/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/main", "home", null, -1, -2147483648));
    atlas.put("/home/publish", RouteMeta.build(RouteType.ACTIVITY, PublishActivity.class, "/home/publish", "home", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    // Five extras are declared and their codes repeat: id and commitState share code 8, while
    // noGetTask, fromHome and others share code 0.
    atlas.put("/home/taskDetails", RouteMeta.build(RouteType.ACTIVITY, TaskDetailsActivity.class, "/home/taskdetails", "home", new HashMap<String, Integer>() {{put("noGetTask", 0); put("fromHome", 0); put("id", 8); put("others", 0); put("commitState", 8); }}, -1, -2147483648));
    atlas.put("/home/video", RouteMeta.build(RouteType.ACTIVITY, VideoActivity.class, "/home/video", "home", new HashMap<String, Integer>() {{put("name", 8); put("url", 8); }}, -1, -2147483648));
  }
}
