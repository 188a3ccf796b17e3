/*
 * Loads the twenty-one routes of group "user", one fragment and twenty activities, into the map it
 * is given. Each put replaces any entry already stored under the same path key, as Map.put does.
 * Every entry keeps the camel-case path as its key but stores a lowercase copy inside RouteMeta,
 * and passes -1 and Integer.MIN_VALUE as priority and extra. Routes that read no extras pass null
 * rather than an empty map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obnovik.user.UserFragment;
import com.obnovik.user.customService.CustomServiceActivity;
import com.obnovik.user.financialDetails.FinancialActivity;
import com.obnovik.user.info.UpdateNameActivity;
import com.obnovik.user.info.UserInfoActivity;
import com.obnovik.user.invite.InviteFriendsActivity;
import com.obnovik.user.myTask.MyTaskActivity;
import com.obnovik.user.myTask.appeal.AppealActivity;
import com.obnovik.user.myTask.appeal.AppealResultActivity;
import com.obnovik.user.realName.Step1Activity;
import com.obnovik.user.realName.Step2Activity;
import com.obnovik.user.realName.Step3Activity;
import com.obnovik.user.recharge.RechargeActivity;
import com.obnovik.user.security.HrefActivity;
import com.obnovik.user.security.SecurityMainActivity;
import com.obnovik.user.security.UpdatePasswordActivity;
import com.obnovik.user.taskManager.CertifyActivity;
import com.obnovik.user.taskManager.SettleListActivity;
import com.obnovik.user.taskManager.TaskManagerActivity;
import com.obnovik.user.withdraw.WithDrawMainActivity;
import com.obnovik.user.withdraw.WithDrawMethodActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is the only FRAGMENT route in the group; a lookup by "/user/UserFragment" matches this
    // key, not the lowercase path stored in the meta.
    atlas.put("/user/UserFragment", RouteMeta.build(RouteType.FRAGMENT, UserFragment.class, "/user/userfragment", "user", null, -1, -2147483648));
    // The appeal-commit, appeal-result, certify and settle-list routes all declare the same single
    // extra, id with code 8.
    atlas.put("/user/appealCommit", RouteMeta.build(RouteType.ACTIVITY, AppealActivity.class, "/user/appealcommit", "user", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    atlas.put("/user/appealResult", RouteMeta.build(RouteType.ACTIVITY, AppealResultActivity.class, "/user/appealresult", "user", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    atlas.put("/user/certify", RouteMeta.build(RouteType.ACTIVITY, CertifyActivity.class, "/user/certify", "user", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    // customService, financial, href, info, inviteFriends, myTask and recharge all pass null, so a
    // lookup finds no declared extras for any of them.
    atlas.put("/user/customService", RouteMeta.build(RouteType.ACTIVITY, CustomServiceActivity.class, "/user/customservice", "user", null, -1, -2147483648));
    atlas.put("/user/financial", RouteMeta.build(RouteType.ACTIVITY, FinancialActivity.class, "/user/financial", "user", null, -1, -2147483648));
    atlas.put("/user/href", RouteMeta.build(RouteType.ACTIVITY, HrefActivity.class, "/user/href", "user", null, -1, -2147483648));
    atlas.put("/user/info", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/info", "user", null, -1, -2147483648));
    atlas.put("/user/inviteFriends", RouteMeta.build(RouteType.ACTIVITY, InviteFriendsActivity.class, "/user/invitefriends", "user", null, -1, -2147483648));
    atlas.put("/user/myTask", RouteMeta.build(RouteType.ACTIVITY, MyTaskActivity.class, "/user/mytask", "user", null, -1, -2147483648));
    atlas.put("/user/recharge", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/user/recharge", "user", null, -1, -2147483648));
    atlas.put("/user/securityMain", RouteMeta.build(RouteType.ACTIVITY, SecurityMainActivity.class, "/user/securitymain", "user", null, -1, -2147483648));
    atlas.put("/user/settleList", RouteMeta.build(RouteType.ACTIVITY, SettleListActivity.class, "/user/settlelist", "user", new HashMap<String, Integer>() {{put("id", 8); }}, -1, -2147483648));
    atlas.put("/user/step1", RouteMeta.build(RouteType.ACTIVITY, Step1Activity.class, "/user/step1", "user", null, -1, -2147483648));
    // step2 and step3 declare the same two extras, no and name, both with code 8; step1 above
    // declares none, so only the later steps list them.
    atlas.put("/user/step2", RouteMeta.build(RouteType.ACTIVITY, Step2Activity.class, "/user/step2", "user", new HashMap<String, Integer>() {{put("no", 8); put("name", 8); }}, -1, -2147483648));
    atlas.put("/user/step3", RouteMeta.build(RouteType.ACTIVITY, Step3Activity.class, "/user/step3", "user", new HashMap<String, Integer>() {{put("no", 8); put("name", 8); }}, -1, -2147483648));
    atlas.put("/user/taskManager", RouteMeta.build(RouteType.ACTIVITY, TaskManagerActivity.class, "/user/taskmanager", "user", null, -1, -2147483648));
    // updateName declares one extra, name, with the same code 8 that step2 and step3 use for name.
    atlas.put("/user/updateName", RouteMeta.build(RouteType.ACTIVITY, UpdateNameActivity.class, "/user/updatename", "user", new HashMap<String, Integer>() {{put("name", 8); }}, -1, -2147483648));
    atlas.put("/user/updatePassword", RouteMeta.build(RouteType.ACTIVITY, UpdatePasswordActivity.class, "/user/updatepassword", "user", null, -1, -2147483648));
    // withdrawMain is the only route in this group with an extra of code 3, named index;
    // withdrawMethod after it declares none.
    atlas.put("/user/withdrawMain", RouteMeta.build(RouteType.ACTIVITY, WithDrawMainActivity.class, "/user/withdrawmain", "user", new HashMap<String, Integer>() {{put("index", 3); }}, -1, -2147483648));
    atlas.put("/user/withdrawMethod", RouteMeta.build(RouteType.ACTIVITY, WithDrawMethodActivity.class, "/user/withdrawmethod", "user", null, -1, -2147483648));
  }
}
