// Stand-in replacement of the app's backend for local runs and tests: builds the starting state
// from the seed file (settings, companies and their member phones, user profiles, tasks,
// recommended videos, banner entries).
// A user profile with a password is an account from the start; one without only waits for that
// phone to register, which then gets its nickname and balances.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import stubserver.Model.*;

/**
 * Reads settings with their defaults, then companies, users, tasks, videos and banners, in that
 * order. Users and companies come before tasks because each seeded task looks up its publisher by
 * phone and picks its company from that publisher's memberships. Seeded tasks take the normal
 * draft and charge path with the publisher checks skipped, and review runs at once. Missing keys
 * give defaults and missing arrays give nothing.
 */
final class Seed {
    private Seed() {}

    static void load(StubServer s, JsonObject seed) {
        State st = s.st;
        JsonObject c = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        st.releaseFeeRate = new BigDecimal(str(c, "releaseFeeRate", "0.01"));
        st.incomeWithdrawFee = new BigDecimal(str(c, "incomeWithdrawFee", "0.01"));
        st.releaseWithdrawFee = new BigDecimal(str(c, "releaseWithdrawFee", "0.01"));
        st.incomeWithdrawLimit = cents(str(c, "incomeWithdrawLimit", "1.00"), "最小提现");
        st.releaseWithdrawLimit = cents(str(c, "releaseWithdrawLimit", "1.00"), "最小提现");
        st.accessSeconds = num(c, "accessTokenSeconds", 86400);
        st.refreshSeconds = num(c, "refreshTokenSeconds", 2592000);
        st.smsSeconds = num(c, "smsCodeSeconds", 300);
        st.receiveSeconds = num(c, "receiveSeconds", 7200);
        st.reviewSeconds = num(c, "reviewSeconds", 0);
        st.autoPassSeconds = num(c, "autoPassSeconds", 172800);
        st.appealSeconds = num(c, "appealSeconds", 259200);
        st.arriveSeconds = num(c, "withdrawArriveSeconds", 172800);
        st.publicBaseUrl = str(c, "publicBaseUrl", "");
        for (JsonElement w : arr(c, "bannedWords")) st.bannedWords.add(w.getAsString());

        for (JsonElement e : arr(seed, "companies")) {
            JsonObject o = e.getAsJsonObject();
            Company co = new Company();
            co.id = str(o, "companyId", "");
            co.name = str(o, "companyName", "");
            for (JsonElement m : arr(o, "members")) co.members.add(m.getAsString());
            st.companies.put(co.id, co);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            st.profiles.put(str(o, "mobile", ""), o);
            if (!o.has("password")) continue;
            User u = AccountApi.createUser(s, str(o, "mobile", ""), str(o, "password", ""));
            if (o.has("capitalPassword")) u.capitalHash = AccountApi.hash(u, "capital:" + str(o, "capitalPassword", ""));
            if (o.has("cardNo")) {
                u.verifyStatus = "1";
                u.realName = str(o, "realName", "");
                u.cardNo = str(o, "cardNo", "");
            }
        }
        for (JsonElement e : arr(seed, "tasks")) {
            StubServer.Req r = new StubServer.Req();
            r.json = e.getAsJsonObject();
            r.user = st.byMobile(str(r.json, "publisher", ""));
            Task t = TaskApi.draft(s, r, true);
            t.id = String.valueOf(st.nextTask++);
            t.publisherUid = r.user.uid;
            t.createdAt = s.now();
            st.tasks.put(t.id, t);
            TaskApi.charge(s, t);
            TaskApi.review(s, t);
        }
        for (JsonElement e : arr(seed, "videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.cover = str(o, "videoCoverUrl", "");
            v.name = str(o, "videoName", "");
            v.subtitle = str(o, "videoSubtitle", "");
            v.url = str(o, "videoUrl", "");
            st.videos.add(v);
        }
        for (JsonElement e : arr(seed, "banners")) {
            JsonObject o = e.getAsJsonObject();
            Banner b = new Banner();
            b.title = str(o, "title", "");
            b.desc = str(o, "desc", "");
            b.imagePath = str(o, "imagePath", "");
            b.url = str(o, "url", "");
            b.type = (int) num(o, "type", 0);
            st.banners.add(b);
        }
    }

    static String str(JsonObject o, String k, String def) { return o.has(k) ? o.get(k).getAsString() : def; }

    static long num(JsonObject o, String k, long def) { return o.has(k) ? o.get(k).getAsLong() : def; }

    static JsonArray arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }
}
