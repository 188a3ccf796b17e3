// Stand-in replacement of the app's backend for local runs and tests: tasks, receiving, submitting,
// auditing and appeals.
//
// The platform's side, as plain rules applied on every request (see sweep):
// - Review: a released or re-edited task waits in 01 (审核中) for settings.reviewSeconds, then is
//   rejected (03 已驳回, remark = reason, all money refunded) if its name, data description or a
//   step text contains one of settings.bannedWords, and otherwise passes (04 进行中). Seed tasks
//   pass at once.
// - A receive in 01 or 04 past its deadline (settings.receiveSeconds after receiving or after a
//   reject) is recovered: 07.
// - A submission not audited within settings.autoPassSeconds passes (03).
// - An appeal still open after settings.appealSeconds is upheld: 05 (平台强制通过), paid.
// Money: releasing takes price x count plus the fee (settings.releaseFeeRate) from the release
// balance and holds it on the task. When the task passes review the fee goes to the platform;
// each pass pays the price into the taker's income balance; unused slots (cancel, reject by review,
// end, recovered or removed receives of an ended task) go back to the release balance.
//
// Query codes of the list tabs: MyTaskActivity sends "ALL" or "0"+tab for its tabs 全部, 已取消,
// 待提交, 审核中, 已通过, 未通过, 申诉中; TaskManagerActivity sends "0"+(tab+1) for 未上线, 进行中,
// 已结束. RECEIVE_TABS and TASK_TABS map them to statuses. The settle list uses RECEIVE_TABS, and
// "ALL", "00" or "" for all.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import stubserver.Model.*;
import stubserver.StubServer.Req;

/**
 * Endpoints register on the server, and the static helpers share the server's State. Each task
 * holds its frozen cents. charge sets frozen to price times count plus the fee. refund, review
 * (which drops the fee) and pass then subtract from it as money moves, so frozen tracks what is
 * still held. Free slots are counted rather than stored: rest subtracts from count every receive
 * whose status sorts below "07", and gives zero once the task is ended. Example: price 100, count
 * 3 and rate 0.01 freeze 303 cents.
 */
final class TaskApi {
    private TaskApi() {}

    static final List<String> TYPES = List.of("00", "01", "02", "03", "04", "05");
    static final Map<String, Set<String>> RECEIVE_TABS = Map.of("01", Set.of("07", "08"), "02", Set.of("01"),
            "03", Set.of("02"), "04", Set.of("03", "05"), "05", Set.of("04"), "06", Set.of("06"));
    static final Map<String, Set<String>> TASK_TABS = Map.of("01", Set.of("01", "02", "03"),
            "02", Set.of("04", "05"), "03", Set.of("06"));
    static final Map<Integer, String> DENIED = Map.of(501, "请先完成实名认证", 502, "您还没有企业，暂时无法发布任务",
            503, "发布余额不足，请先充值", 504, "请先设置资金密码");

    static void register(StubServer s) {
        State st = s.st;
        s.on("GET api/app/task/query/list/{}/{}/{}", r -> page(items(s, online(s, r.p(0), false)), r.p(1), r.p(2)));
        s.on("GET api/app/task/query/recommendList/{}/{}/{}", r -> page(items(s, online(s, r.p(0), true)), r.p(1), r.p(2)));
        s.on("GET api/app/task/query/recommendIndex/{}/{}", r -> page(items(s, online(s, "ALL", true)), r.p(0), r.p(1)));
        s.on("GET api/app/task/query/info/{}", r -> {
            Task t = st.tasks.get(r.p(0));
            Receive rv = t == null ? null : active(st, t, r.user);
            boolean owner = t != null && t.publisherUid.equals(r.user.uid);
            check(t != null && !t.removed && (owner || rv != null || t.status.equals("04")), 404, "任务不存在或已下架");
            return details(s, t, rv, st.users.get(t.publisherUid), rv != null ? rv.remark : owner ? t.remark : "");
        });
        s.on("POST api/app/task/release/validate", r -> permission(st, r.user));
        s.on("POST api/app/task/release", r -> {
            Task t = draft(s, r, false);
            check(r.user.release >= total(s, t), 503, DENIED.get(503));
            t.id = String.valueOf(st.nextTask++);
            t.publisherUid = r.user.uid;
            t.createdAt = s.now();
            st.tasks.put(t.id, t);
            charge(s, t);
            submitForReview(s, t);
            return details(s, t, null, r.user, t.remark);
        });
        s.on("POST api/app/task/reEdit/{}", r -> {
            Task t = ownTask(s, r);
            check(Set.of("01", "02", "03").contains(t.status), 409, "只有审核中、已撤单或已驳回的任务可以编辑");
            Task d = draft(s, r, false);
            long held = t.status.equals("01") ? t.frozen : 0;
            check(r.user.release + held >= total(s, d), 503, DENIED.get(503));
            if (held > 0) refund(s, t, held, "修改任务退款：");
            t.name = d.name; t.type = d.type; t.companyId = d.companyId; t.companyName = d.companyName;
            t.price = d.price; t.count = d.count; t.needData = d.needData; t.dataDesc = d.dataDesc; t.steps = d.steps;
            t.remark = "";
            charge(s, t);
            submitForReview(s, t);
            return details(s, t, null, r.user, t.remark);
        });
        s.on("POST api/app/task/putOff/{}", r -> move(ownTask(s, r), "04", "05", "只有进行中的任务可以下架"));
        s.on("POST api/app/task/putOn/{}", r -> move(ownTask(s, r), "05", "04", "只有已下架的任务可以上架"));
        s.on("POST api/app/task/cancel/{}", r -> {
            Task t = ownTask(s, r);
            move(t, "01", "02", "只有审核中的任务可以撤单");
            refund(s, t, t.frozen, "撤单退款：");
            return AccountApi.done();
        });
        s.on("POST api/app/task/end/{}", r -> {
            Task t = ownTask(s, r);
            check(t.status.equals("04") || t.status.equals("05"), 409, "只有进行中或已下架的任务可以结束");
            long back = rest(st, t) * t.price;
            t.status = "06";
            if (back > 0) refund(s, t, back, "结束任务退款：");
            return AccountApi.done();
        });
        s.on("POST api/app/task/remove/{}", r -> {
            Task t = ownTask(s, r);
            check(Set.of("02", "03", "06").contains(t.status), 409, "当前状态的任务不能删除");
            for (Receive rv : receivesOf(st, t))
                check(!rv.status.equals("02") && !rv.status.equals("06"), 409, "有待审核或申诉中的提交，暂不能删除");
            t.removed = true;
            for (Receive rv : receivesOf(st, t))
                if (rv.status.equals("01") || rv.status.equals("04")) {
                    rv.status = "08";
                    slotFreed(s, t);
                }
            return AccountApi.done();
        });
        s.on("GET api/app/task/query/my/{}/{}/{}", r -> {
            Set<String> want = tab(TASK_TABS, r.p(0), false);
            List<JsonObject> l = new ArrayList<>();
            for (Task t : newestFirst(st.tasks.values()))
                if (t.publisherUid.equals(r.user.uid) && !t.removed && (want == null || want.contains(t.status)))
                    l.add(manageItem(s, t, t.id, "", 0, t.remark));
            return page(l, r.p(1), r.p(2));
        });
        s.on("GET api/app/task/query/settled/{}/{}/{}/{}", r -> {
            Task t = ownTask(s, r);
            Set<String> want = tab(RECEIVE_TABS, r.p(1), true);
            List<JsonObject> l = new ArrayList<>();
            for (Receive rv : newestFirst(receivesOf(st, t)))
                if (want == null || want.contains(rv.status)) {
                    User u = st.users.get(rv.uid);
                    l.add(obj("headImgUrl", u.headImgUrl, "id", rv.id, "nickname", u.nickname,
                            "receiveTaskStatus", rv.status, "remark", rv.remark));
                }
            return page(l, r.p(2), r.p(3));
        });

        s.on("POST api/app/receive/{}", r -> {
            Task t = st.tasks.get(r.p(0));
            check(t != null && !t.removed, 404, "任务不存在");
            check(t.status.equals("04"), 409, "任务未上线或已下架");
            check(!t.publisherUid.equals(r.user.uid), 400, "不能领取自己发布的任务");
            check(active(st, t, r.user) == null, 409, "您已领取过该任务");
            check(rest(st, t) > 0, 409, "任务名额已领完");
            Receive rv = new Receive();
            rv.id = String.valueOf(st.nextReceive++);
            rv.taskId = t.id;
            rv.uid = r.user.uid;
            rv.receivedAt = s.now();
            rv.deadline = s.now() + st.receiveSeconds * 1000L;
            st.receives.put(rv.id, rv);
            return obj("id", rv.id);
        });
        s.on("POST api/app/receive/cancel/{}", r -> {
            Receive rv = ownReceive(s, r);
            check(rv.status.equals("01") || rv.status.equals("04"), 409, "当前状态不能取消");
            rv.status = "07";
            slotFreed(s, st.tasks.get(rv.taskId));
            return obj("id", rv.id, "accessToken", "", "refreshToken", "");
        });
        s.on("POST api/app/receive/submit/{}", r -> submit(s, r, "01"));
        s.on("POST api/app/receive/reSubmit/{}", r -> submit(s, r, "04"));
        s.on("GET api/app/receive/query/pendingSubmitInfo/{}", r -> receiverView(s, ownReceive(s, r)));
        s.on("GET api/app/receive/query/submittedInfo/{}", r -> receiverView(s, ownReceive(s, r)));
        s.on("GET api/app/receive/query/settledInfo/{}", r -> {
            Receive rv = publishersReceive(s, r);
            return details(s, st.tasks.get(rv.taskId), rv, st.users.get(rv.uid), rv.remark);
        });
        s.on("GET api/app/receive/query/myTask/{}/{}/{}", r -> {
            Set<String> want = tab(RECEIVE_TABS, r.p(0), false);
            List<JsonObject> l = new ArrayList<>();
            for (Receive rv : newestFirst(st.receives.values()))
                if (rv.uid.equals(r.user.uid) && (want == null || want.contains(rv.status)))
                    l.add(manageItem(s, st.tasks.get(rv.taskId), rv.id, rv.status, rv.hasAppeal, rv.remark));
            return page(l, r.p(1), r.p(2));
        });
        s.on("POST api/app/receive/audit/{}", r -> {
            Receive rv = publishersReceive(s, r);
            check(rv.status.equals("02"), 409, "该提交不在待审核状态");
            String flag = r.str("auditFlag"), opinion = r.str("auditOpinion");
            if (flag.equals("1")) {
                pass(s, rv, "03", opinion);
            } else {
                check(flag.equals("0") || flag.equals("2"), 400, "审核结果不正确");
                check(!opinion.isEmpty(), 400, "请填写驳回理由");
                rv.status = "04";
                rv.remark = opinion;
                rv.deadline = s.now() + st.receiveSeconds * 1000L;
            }
            return AccountApi.done();
        });

        s.on("POST api/app/receive/appeal/{}", r -> {
            Receive rv = ownReceive(s, r);
            check(rv.status.equals("04"), 409, "只有未通过的任务可以申诉");
            check(rv.hasAppeal != 1, 409, "您已提交过申诉");
            Appeal a = new Appeal();
            a.receiveId = rv.id;
            a.reason = r.str("appealReason");
            a.contact = r.str("appealUserContactInfo");
            a.evidence = r.str("appealEvidence");
            check(!a.reason.isEmpty(), 400, "请填写申诉理由");
            check(isMobile(a.contact), 400, "请输入正确的联系电话");
            check(!a.evidence.isEmpty(), 400, "请上传申诉凭证");
            a.at = s.now();
            st.appeals.add(a);
            rv.status = "06";
            rv.hasAppeal = 1;
            return "";
        });
        s.on("POST api/app/receive/cancelAppeal/{}", r -> {
            Receive rv = ownReceive(s, r);
            check(rv.status.equals("06"), 409, "当前没有进行中的申诉");
            Appeal a = latestAppeal(st, rv);
            a.handleFlag = "3";
            a.handleReplay = "申诉已撤销";
            a.handleTime = s.time(s.now());
            rv.status = "04";
            rv.hasAppeal = 0;
            rv.deadline = s.now() + st.receiveSeconds * 1000L;
            return AccountApi.done();
        });
        s.on("POST api/app/receive/query/appealDetail/{}", r -> {
            Appeal a = latestAppeal(st, ownReceive(s, r));
            check(a != null, 404, "暂无申诉记录");
            return obj("appealEvidence", a.evidence, "appealReason", a.reason, "appealTime", s.time(a.at),
                    "handleFlag", a.handleFlag, "handleRemark", a.handleRemark, "handleReplay", a.handleReplay,
                    "handleTime", a.handleTime);
        });
    }

    /** The platform's rules (see the top of this file), applied before each request. */
    static void sweep(StubServer s) {
        State st = s.st;
        long now = s.now();
        for (Task t : st.tasks.values())
            if (t.status.equals("01") && !t.removed && t.reviewAt <= now) review(s, t);
        for (Receive rv : st.receives.values()) {
            Task t = st.tasks.get(rv.taskId);
            if ((rv.status.equals("01") || rv.status.equals("04")) && rv.deadline <= now) {
                rv.status = "07";
                rv.remark = "超时未提交，任务已回收";
                slotFreed(s, t);
            } else if (rv.status.equals("02") && rv.submittedAt + st.autoPassSeconds * 1000L <= now) {
                pass(s, rv, "03", "发布者超时未审核，系统自动通过");
            } else if (rv.status.equals("06")) {
                Appeal a = latestAppeal(st, rv);
                if (a != null && a.at + st.appealSeconds * 1000L <= now) {
                    a.handleFlag = "1";
                    a.handleRemark = "发布者未在期限内处理";
                    a.handleReplay = "申诉成立，平台强制通过";
                    a.handleTime = s.time(now);
                    pass(s, rv, "05", "申诉成立，平台强制通过");
                }
            }
        }
    }

    static void review(StubServer s, Task t) {
        StringBuilder text = new StringBuilder(t.name + " " + t.dataDesc);
        for (Step p : t.steps) text.append(' ').append(p.desc);
        for (String w : s.st.bannedWords)
            if (!w.isEmpty() && text.indexOf(w) >= 0) {
                t.status = "03";
                t.remark = "审核未通过：任务内容含违规词「" + w + "」";
                refund(s, t, t.frozen, "审核驳回退款：");
                return;
            }
        t.status = "04";
        t.frozen -= t.fee;
    }

    static void submitForReview(StubServer s, Task t) {
        t.status = "01";
        t.reviewAt = s.now() + s.st.reviewSeconds * 1000L;
        if (s.st.reviewSeconds <= 0) review(s, t);
    }

    static int permission(State st, User u) {
        if (!"1".equals(u.verifyStatus)) return 501;
        if (st.companiesOf(u).isEmpty()) return 502;
        if (u.release <= 0) return 503;
        if (u.capitalHash.isEmpty()) return 504;
        return 200;
    }

    /** Checks a release or re-edit body; seeded tasks skip the publisher's checks. */
    static Task draft(StubServer s, Req r, boolean seeded) {
        User u = r.user;
        int p = permission(s.st, u);
        if (!seeded && p != 200 && p != 503) throw err(p, DENIED.get(p));
        Task t = new Task();
        for (Company c : s.st.companiesOf(u))
            if (c.id.equals(r.str("releaseUserCompanyId"))) { t.companyId = c.id; t.companyName = c.name; }
        check(t.companyId != null, 400, "请选择发布企业");
        t.name = r.str("taskName");
        check(!t.name.isEmpty() && t.name.length() <= 50, 400, "请输入任务名称（50字以内）");
        t.type = r.str("taskType");
        check(TYPES.contains(t.type), 400, "请选择任务类型");
        String count = r.str("taskCount");
        check(count.matches("\\d{1,5}") && Integer.parseInt(count) >= 1 && Integer.parseInt(count) <= 10000, 400, "任务数量为1-10000");
        t.count = Integer.parseInt(count);
        t.price = cents(r.str("taskUnitPrice"), "任务单价");
        t.needData = r.str("needSubmitDataFlag").equals("1") ? "1" : "0";
        t.dataDesc = r.str("submitDataDesc");
        check(t.needData.equals("0") || !t.dataDesc.isEmpty(), 400, "请填写需要提交的数据说明");
        JsonArray steps = r.arr("stepList");
        check(steps.size() > 0, 400, "请添加任务步骤");
        for (JsonElement e : steps) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Step st = new Step();
            st.order = t.steps.size();
            st.desc = o.has("stepDesc") ? o.get("stepDesc").getAsString().trim() : "";
            st.flag = o.has("submitFlag") ? o.get("submitFlag").getAsString() : "";
            st.sample = o.has("stepImgUrl") && !o.get("stepImgUrl").isJsonNull() ? o.get("stepImgUrl").getAsString() : "";
            String n = "第" + (st.order + 1) + "步";
            check(!st.desc.isEmpty(), 400, n + "请填写步骤说明");
            check(st.flag.matches("[012]"), 400, n + "提交要求不正确");
            check(seeded || st.flag.equals("0") || !st.sample.isEmpty(), 400, n + "请上传示例图片或视频");
            t.steps.add(st);
        }
        if (!seeded) {
            check(!u.capitalHash.isEmpty(), 504, DENIED.get(504));
            check(AccountApi.capitalMatches(u, r.str("capitalPassword")), 400, "资金密码错误");
        }
        return t;
    }

    static long total(StubServer s, Task t) {
        long base = t.price * t.count;
        return base + fee(base, s.st.releaseFeeRate);
    }

    static void charge(StubServer s, Task t) {
        User u = s.st.users.get(t.publisherUid);
        t.fee = fee(t.price * t.count, s.st.releaseFeeRate);
        t.frozen = total(s, t);
        u.release -= t.frozen;
        s.ledger(u, "release", "-", t.frozen, "发布任务：" + t.name);
    }

    static void refund(StubServer s, Task t, long cents, String why) {
        if (cents <= 0) return;
        User u = s.st.users.get(t.publisherUid);
        t.frozen -= cents;
        u.release += cents;
        s.ledger(u, "release", "+", cents, why + t.name);
    }

    /** A slot was given back: once the task is ended or removed its price returns to the publisher. */
    static void slotFreed(StubServer s, Task t) {
        if (t.status.equals("06") || t.removed) refund(s, t, t.price, "名额退回：");
    }

    static void pass(StubServer s, Receive rv, String status, String remark) {
        Task t = s.st.tasks.get(rv.taskId);
        User taker = s.st.users.get(rv.uid);
        rv.status = status;
        rv.remark = remark;
        t.frozen -= t.price;
        taker.income += t.price;
        s.ledger(taker, "income", "+", t.price, "任务收益：" + t.name);
    }

    static Object submit(StubServer s, Req r, String from) {
        Receive rv = ownReceive(s, r);
        check(rv.status.equals(from), 409, from.equals("01") ? "当前状态不能提交" : "只有未通过的任务可以重新提交");
        Task t = s.st.tasks.get(rv.taskId);
        Map<Integer, String> proofs = new TreeMap<>(from.equals("04") ? rv.proofs : Map.of());
        for (JsonElement e : r.arr("stepList")) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String order = o.has("stepOrder") ? o.get("stepOrder").getAsString().trim() : "";
            String url = o.has("stepImgUrl") && !o.get("stepImgUrl").isJsonNull() ? o.get("stepImgUrl").getAsString() : "";
            if (order.matches("\\d{1,4}") && !url.isEmpty()) proofs.put(Integer.parseInt(order), url); // last one wins
        }
        for (Step p : t.steps)
            check(p.flag.equals("0") || proofs.containsKey(p.order), 400, "请上传第" + (p.order + 1) + "步的资料后提交");
        String data = r.str("submitData");
        check(t.needData.equals("0") || !data.isEmpty(), 400, "请填写提交数据");
        rv.proofs.clear();
        for (Step p : t.steps) if (proofs.containsKey(p.order)) rv.proofs.put(p.order, proofs.get(p.order));
        rv.submitData = data;
        rv.status = "02";
        rv.remark = "";
        rv.submittedAt = s.now();
        return "";
    }

    static JsonObject details(StubServer s, Task t, Receive rv, User face, String remark) {
        JsonArray steps = new JsonArray();
        for (Step p : t.steps)
            steps.add(obj("stepDesc", p.desc, "stepImgUrl", rv == null ? null : rv.proofs.get(p.order),
                    "stepOrder", p.order, "submitFlag", p.flag, "sampleImgUrl", p.sample));
        boolean live = rv != null && (rv.status.equals("01") || rv.status.equals("04"));
        return obj("earnedCount", earned(s.st, t), "taskCount", t.count, "headImgUrl", face.headImgUrl,
                "needSubmitDataFlag", t.needData, "nickname", face.nickname, "releaseUserCompanyName", t.companyName,
                "remark", remark, "submitData", rv == null ? "" : rv.submitData, "isReceived", rv != null && rv.status.compareTo("07") < 0,
                "restCount", rest(s.st, t), "remainTimes", live ? Math.max(0, (rv.deadline - s.now()) / 1000) : 0,
                "stepList", steps, "submitDataDesc", t.dataDesc, "taskName", t.name, "taskType", t.type,
                "receiveTaskStatus", rv == null ? "00" : rv.status, "taskUnitPrice", money(t.price),
                "verifyStatus", face.verifyStatus);
    }

    static JsonObject receiverView(StubServer s, Receive rv) {
        Task t = s.st.tasks.get(rv.taskId);
        return details(s, t, rv, s.st.users.get(t.publisherUid), rv.remark);
    }

    /** A row of the task lists (TaskListBean and ListTaskBean: status is sent under both names). */
    static List<JsonObject> items(StubServer s, List<Task> tasks) {
        List<JsonObject> l = new ArrayList<>();
        for (Task t : tasks)
            l.add(obj("earnedCount", String.valueOf(earned(s.st, t)), "headImgUrl", s.st.users.get(t.publisherUid).headImgUrl,
                    "id", t.id, "releaseUserCompanyName", t.companyName, "restCount", String.valueOf(rest(s.st, t)),
                    "status", t.status, "taskStatus", t.status, "taskName", t.name, "taskType", t.type,
                    "taskUnitPrice", money(t.price)));
        return l;
    }

    /** A row of task management (id = task id) or of my received tasks (id = receive id). */
    static JsonObject manageItem(StubServer s, Task t, String id, String receiveStatus, int hasAppeal, String remark) {
        return obj("earnedCount", String.valueOf(earned(s.st, t)), "headImgUrl", s.st.users.get(t.publisherUid).headImgUrl,
                "id", id, "receiveTaskStatus", receiveStatus, "hasAppeal", hasAppeal, "releaseUserCompanyName", t.companyName,
                "remark", remark, "restCount", String.valueOf(rest(s.st, t)), "taskName", t.name, "taskStatus", t.status,
                "taskType", t.type, "taskUnitPrice", money(t.price));
    }

    /** Tasks that can be received, of one type or "ALL": newest first, or highest price first. */
    static List<Task> online(StubServer s, String type, boolean recommended) {
        check(type.equals("ALL") || TYPES.contains(type), 400, "任务类型不正确");
        List<Task> l = new ArrayList<>();
        for (Task t : newestFirst(s.st.tasks.values()))
            if (t.status.equals("04") && !t.removed && rest(s.st, t) > 0 && (type.equals("ALL") || t.type.equals(type)))
                l.add(t);
        if (recommended) l.sort((a, b) -> Long.compare(b.price, a.price));
        return l;
    }

    static Set<String> tab(Map<String, Set<String>> tabs, String code, boolean lenient) {
        if (code.equals("ALL") || (lenient && (code.equals("00") || code.isEmpty()))) return null;
        check(tabs.containsKey(code), 400, "查询状态不正确");
        return tabs.get(code);
    }

    static <T> List<T> newestFirst(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    static List<Receive> receivesOf(State st, Task t) {
        List<Receive> l = new ArrayList<>();
        for (Receive rv : st.receives.values()) if (rv.taskId.equals(t.id)) l.add(rv);
        return l;
    }

    static int earned(State st, Task t) {
        int n = 0;
        for (Receive rv : receivesOf(st, t)) if (rv.status.equals("03") || rv.status.equals("05")) n++;
        return n;
    }

    static int rest(State st, Task t) {
        if (t.status.equals("06")) return 0;
        int used = 0;
        for (Receive rv : receivesOf(st, t)) if (rv.status.compareTo("07") < 0) used++;
        return Math.max(0, t.count - used);
    }

    /** The user's receive of the task that is not cancelled, recovered or deleted. */
    static Receive active(State st, Task t, User u) {
        Receive found = null;
        for (Receive rv : receivesOf(st, t)) if (rv.uid.equals(u.uid) && rv.status.compareTo("07") < 0) found = rv;
        return found;
    }

    static Appeal latestAppeal(State st, Receive rv) {
        Appeal found = null;
        for (Appeal a : st.appeals) if (a.receiveId.equals(rv.id)) found = a;
        return found;
    }

    static Object move(Task t, String from, String to, String message) {
        check(t.status.equals(from), 409, message);
        t.status = to;
        return AccountApi.done();
    }

    static Task ownTask(StubServer s, Req r) {
        Task t = s.st.tasks.get(r.p(0));
        check(t != null && !t.removed, 404, "任务不存在");
        check(t.publisherUid.equals(r.user.uid), 403, "无权操作该任务");
        return t;
    }

    static Receive ownReceive(StubServer s, Req r) {
        Receive rv = s.st.receives.get(r.p(0));
        check(rv != null, 404, "领取记录不存在");
        check(rv.uid.equals(r.user.uid), 403, "无权查看该领取记录");
        return rv;
    }

    static Receive publishersReceive(StubServer s, Req r) {
        Receive rv = s.st.receives.get(r.p(0));
        check(rv != null, 404, "领取记录不存在");
        check(s.st.tasks.get(rv.taskId).publisherUid.equals(r.user.uid), 403, "只有任务发布者可以查看");
        return rv;
    }
}
