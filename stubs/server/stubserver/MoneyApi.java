// Stand-in replacement of the app's backend for local runs and tests: balances and their
// ledgers, withdrawing (Alipay binding, fee, minimum), recharge orders (never paid: billing is not
// rebuilt), recommended videos and the banner screen's two demo endpoints.
// A withdrawal is taken from the balance at once and counts as arrived (累计到账) after
// settings.withdrawArriveSeconds. The withdraw-method screen's SMS check is kept but not required.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.util.*;
import stubserver.Model.*;

final class MoneyApi {
    private MoneyApi() {}

    static final String[] TYPE_NAMES = {"其他", "上门服务", "家政服务", "工程维修", "钟点工", "图文设计"};

    static void register(StubServer s) {
        State st = s.st;
        s.on("POST api/app/finance/detail", r -> {
            long total = 0, day = 0, month = 0, now = s.now();
            LocalDate today = Instant.ofEpochMilli(now).atZone(ZONE).toLocalDate();
            for (Withdrawal w : st.withdrawals) {
                long arrived = w.at + st.arriveSeconds * 1000L;
                if (!w.uid.equals(r.user.uid) || arrived > now) continue;
                LocalDate d = Instant.ofEpochMilli(arrived).atZone(ZONE).toLocalDate();
                total += w.payout;
                if (d.equals(today)) day += w.payout;
                if (d.withDayOfMonth(1).equals(today.withDayOfMonth(1))) month += w.payout;
            }
            return obj("currentDayTransfer", money(day), "currentMonthTransfer", money(month),
                    "incomeBalance", money(r.user.income), "totalTransfer", money(total), "releaseBalance", money(r.user.release));
        });
        s.on("POST api/app/finance/incomePage/{}/{}", r -> page(ledger(s, r.user, "income"), r.p(0), r.p(1)));
        s.on("POST api/app/finance/releasePage/{}/{}", r -> page(ledger(s, r.user, "release"), r.p(0), r.p(1)));
        for (String kind : new String[]{"income", "release"})
            s.on("GET api/app/withdraw/" + kind + "/config", r -> obj(
                    "incomeWithdrawFee", st.incomeWithdrawFee.toPlainString(), "releaseWithdrawLimit", money(st.releaseWithdrawLimit),
                    "releaseWithdrawFee", st.releaseWithdrawFee.toPlainString(), "incomeWithdrawLimit", money(st.incomeWithdrawLimit)));

        s.on("GET api/app/sms/code/withdraw", r -> s.sendSms("withdraw", r.user.mobile));
        s.on("GET api/app/withdraw/valid", r -> {
            s.checkSms("withdraw", r.user.mobile, r.str("smsCode"));
            s.grant("withdraw", r.user.uid);
            return "";
        });
        s.on("GET api/app/withdraw/sendAuthSmsCode", r -> s.sendSms("alipay", r.user.mobile));
        s.on("GET api/app/withdraw/validAuthSmsCode", r -> {
            s.checkSms("alipay", r.user.mobile, r.str("smsCode"));
            s.grant("alipay", r.user.uid);
            return "";
        });
        s.on("GET api/app/withdraw/zfb/authParam", r -> {
            s.useGrant("alipay", r.user.uid, "请先完成短信验证");
            r.user.alipayPending = true;
            String target = s.hex(8);
            String unsigned = "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT"
                    + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000"
                    + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=" + target;
            // The sign is a SHA-256 hex digest of the unsigned string followed by the user's uid.
            // Alipay's auth call with sign_type=RSA2 instead expects an RSA signature made with
            // the app's private key.
            return unsigned + "&sign=" + sha256(unsigned + r.user.uid);
        });
        s.on("POST api/app/withdraw/zfb/auth/{}", r -> {
            check(r.user.alipayPending, 400, "请先获取授权参数");
            check(!r.p(0).isBlank(), 400, "授权码不能为空");
            User u = r.user;
            u.alipayPending = false;
            u.alipayBound = true;
            u.alipayCode = r.p(0);
            u.alipayNick = "支付宝用户" + u.mobile.substring(u.mobile.length() - 4);
            return "";
        });
        s.on("GET api/app/withdraw/zfb/isAuth", r -> r.user.alipayBound);
        s.on("GET api/app/withdraw/zfb/authInfo", r -> {
            check(r.user.alipayBound, 400, "尚未绑定支付宝");
            return obj("headImgUrl", r.user.alipayAvatar, "nickname", r.user.alipayNick);
        });
        s.on("POST api/app/withdraw/withdraw", r -> {
            User u = r.user;
            String type = r.str("balanceType");
            check(type.equals("1") || type.equals("2"), 400, "余额类型不正确");
            check(r.str("withdrawType").equals("1"), 400, "暂只支持提现到支付宝");
            check(u.alipayBound, 400, "请先绑定支付宝");
            boolean income = type.equals("1");
            long amount = cents(r.str("withdrawAmount"), "提现金额");
            long min = income ? st.incomeWithdrawLimit : st.releaseWithdrawLimit;
            check(amount >= min, 400, "最小提现金额为" + money(min) + "元");
            check(amount <= (income ? u.income : u.release), 400, "可提现余额不足");
            BigDecimal rate = income ? st.incomeWithdrawFee : st.releaseWithdrawFee;
            Withdrawal w = new Withdrawal();
            w.id = "W" + st.nextSerial++;
            w.uid = u.uid;
            w.balanceType = type;
            w.amount = amount;
            w.fee = fee(amount, rate);
            w.payout = amount - w.fee;
            w.at = s.now();
            st.withdrawals.add(w);
            if (income) u.income -= amount; else u.release -= amount;
            s.ledger(u, income ? "income" : "release", "-", amount, "提现到支付宝（手续费" + money(w.fee) + "元）");
            return w.id;
        });

        s.on("POST api/app/pay/createZfbOrder", r -> {
            Order o = order(s, r, "zfb");
            String biz = "{\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + money(o.amount)
                    + "\",\"subject\":\"发布余额充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&format=json"
                    + "&method=alipay.trade.app.pay&notify_url=" + enc(s.baseUrl() + "api/app/pay/notify/zfb")
                    + "&sign_type=RSA2&timestamp=" + enc(s.time(o.at)) + "&version=1.0";
            // The sign is a URL-encoded SHA-256 hex digest of the unsigned string. Alipay's
            // app-pay call with sign_type=RSA2 instead expects an RSA signature over the sorted
            // parameters, made with the merchant's private key.
            return unsigned + "&sign=" + enc(sha256(unsigned));
        });
        s.on("POST api/app/pay/createWxOrder", r -> {
            Order o = order(s, r, "wx");
            JsonObject j = obj("appId", "YOUR_WECHAT_APP_ID", "partnerId", "1900000109", "prepayId", "wx" + o.id,
                    "nonceStr", s.hex(16), "timeStamp", String.valueOf(o.at / 1000), "packageValue", "Sign=WXPay");
            // The sign is the first 32 hex characters of a SHA-256 of the JSON text, upper-cased.
            // WeChat Pay instead signs the sorted key=value parameters together with the
            // merchant's API key.
            j.addProperty("sign", sha256(j.toString()).substring(0, 32).toUpperCase(Locale.ROOT));
            return j.toString();
        });

        s.on("GET api/app/recommend/video/list/{}/{}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Video v : st.videos)
                l.add(obj("videoCoverUrl", v.cover, "videoName", v.name, "videoSubtitle", v.subtitle, "videoUrl", v.url));
            return page(l, r.p(0), r.p(1));
        });
        s.open("GET banner/json", r -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < st.banners.size(); i++) {
                Banner b = st.banners.get(i);
                a.add(obj("desc", b.desc, "id", i + 1, "imagePath", b.imagePath, "isVisible", 1, "order", i,
                        "title", b.title, "type", b.type, "url", b.url));
            }
            return obj("data", a, "errorCode", 0, "errorMsg", "");
        });
        s.open("GET wxarticle/chapters/json", r -> {
            JsonArray a = new JsonArray();
            for (int i = 1; i <= TYPE_NAMES.length; i++) // the task types, 01..05 then 00
                a.add(obj("children", new JsonArray(), "courseId", 13, "id", i % TYPE_NAMES.length,
                        "name", TYPE_NAMES[i % TYPE_NAMES.length], "order", i, "parentChapterId", 0,
                        "userControlSetTop", false, "visible", 1));
            return obj("data", a, "errorCode", 0, "errorMsg", "");
        });
    }

    static List<JsonObject> ledger(StubServer s, User u, String account) {
        List<JsonObject> l = new ArrayList<>();
        for (Entry e : TaskApi.newestFirst(s.st.ledger))
            if (e.uid.equals(u.uid) && e.account.equals(account))
                l.add(obj("changeType", e.sign, "createdTime", s.time(e.at), "detailBalance", money(e.cents), "detailDesc", e.desc));
        return l;
    }

    static Order order(StubServer s, StubServer.Req r, String channel) {
        long amount = cents(r.str("chargeAmount"), "充值金额");
        check(amount <= 5_000_000, 400, "单笔充值不能超过50000元");
        Order o = new Order();
        o.id = "P" + s.time(s.now()).replaceAll("\\D", "") + (s.st.nextSerial++);
        o.uid = r.user.uid;
        o.channel = channel;
        o.amount = amount;
        o.at = s.now();
        s.st.orders.add(o);
        return o;
    }

    static String enc(String v) { return URLEncoder.encode(v, StandardCharsets.UTF_8); }
}
