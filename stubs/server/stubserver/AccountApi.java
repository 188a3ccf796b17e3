// Stand-in replacement of the app's backend for local runs and tests: accounts, SMS codes,
// tokens, passwords, profile, real name, file upload and feedback.
// Login passwords: 8-16 visible ASCII characters with at least one digit and one letter. The capital (fund)
// password: exactly six digits, as the pay-password dialog takes. Codes from the stand-in SMS
// gateway last settings.smsCodeSeconds; a verified reset/capital code allows one change within
// ten minutes.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import stubserver.Model.*;

final class AccountApi {
    private AccountApi() {}

    /** The LoginRes-shaped answer of action endpoints whose result the app ignores. */
    static JsonObject done() { return obj("accessToken", "", "refreshToken", ""); }

    static void register(StubServer s) {
        State st = s.st;
        s.open("GET api/app/sms/code/register", r -> {
            String m = r.str("mobile");
            check(isMobile(m), 400, "请输入正确的手机号");
            check(st.byMobile(m) == null, 400, "该手机号已注册");
            return s.sendSms("register", m);
        });
        s.open("GET api/app/sms/code/login", r -> s.sendSms("login", registered(st, r.str("mobile")).mobile));
        s.open("GET api/app/sms/code/resetPassword", r -> s.sendSms("reset", registered(st, r.str("mobile")).mobile));
        s.on("GET api/app/sms/code/capital", r -> s.sendSms("capital", r.user.mobile));

        s.open("POST api/app/auth/register", r -> {
            String m = r.str("mobile"), pw = r.str("password"), invite = r.str("inviteCode");
            check(isMobile(m), 400, "请输入正确的手机号");
            check(st.byMobile(m) == null, 400, "该手机号已注册");
            checkPassword(pw);
            check(pw.equals(r.str("matchingPassword")), 400, "两次密码输入不一致");
            User inviter = null;
            if (!invite.isEmpty()) {
                for (User u : st.users.values()) if (u.inviteCode.equalsIgnoreCase(invite)) inviter = u;
                check(inviter != null, 400, "邀请码不存在");
            }
            s.checkSms("register", m, r.str("smsVerificationCode"));
            User u = createUser(s, m, pw);
            if (inviter != null) u.invitedBy = inviter.uid;
            return "";
        });
        s.open("POST api/app/auth/login", r -> {
            User u = st.byMobile(r.str("mobile"));
            check(u != null && u.pwHash.equals(hash(u, r.str("password"))), 400, "手机号或密码错误");
            return s.issueTokens(u);
        });
        s.open("POST api/app/auth/smsLogin", r -> {
            User u = registered(st, r.str("mobile"));
            s.checkSms("login", u.mobile, r.str("smsCode"));
            return s.issueTokens(u);
        });
        for (String path : new String[]{"api/common/auth/refreshToken", "api/app/auth/refreshToken"})
            s.open("POST " + path, r -> {
                Token t = st.tokens.get(r.str("refreshToken"));
                if (t == null || !t.refresh) // fallback: any body value that is a refresh token
                    for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                        if (e.getValue().isJsonPrimitive() && st.tokens.containsKey(e.getValue().getAsString()))
                            t = st.tokens.get(e.getValue().getAsString());
                // not 401: to the app a 401 asks for a refresh (UserFragment), so a refused one would loop
                if (t == null || !t.refresh || t.expiresAt <= s.now()) throw err(400, "登录已失效，请重新登录");
                return s.issueTokens(st.users.get(t.uid)); // earlier access tokens stay valid
            });

        s.open("GET api/app/sms/code/verifyResetPassword", r -> {
            User u = registered(st, r.str("mobile"));
            s.checkSms("reset", u.mobile, r.str("code"));
            s.grant("reset", u.mobile);
            return done();
        });
        s.open("POST api/app/user/resetPassword", r -> {
            User u = registered(st, r.str("mobile"));
            String pw = r.str("password");
            checkPassword(pw);
            s.useGrant("reset", u.mobile, "请先完成短信验证");
            u.pwHash = hash(u, pw);
            return done();
        });
        s.on("GET api/app/user/validCapital", r -> {
            s.checkSms("capital", r.user.mobile, r.str("smsCode"));
            s.grant("capital", r.user.uid);
            return done();
        });
        s.on("POST api/app/user/updateCapital", r -> {
            String pw = r.str("password");
            check(pw.matches("\\d{6}"), 400, "资金密码须为6位数字");
            check(pw.equals(r.str("matchingPassword")), 400, "两次密码输入不一致");
            s.useGrant("capital", r.user.uid, "请先完成短信验证");
            r.user.capitalHash = hash(r.user, "capital:" + pw);
            return done();
        });
        s.on("POST api/app/user/updatePassword", r -> {
            User u = r.user;
            String pw = r.str("password");
            check(u.pwHash.equals(hash(u, r.str("oldPassword"))), 400, "原密码错误");
            checkPassword(pw);
            check(pw.equals(r.str("matchingPassword")), 400, "两次密码输入不一致");
            u.pwHash = hash(u, pw);
            return done();
        });

        s.on("GET api/app/user/info", r -> obj("headImgUrl", r.user.headImgUrl, "nickname", r.user.nickname,
                "uid", r.user.uid, "verifyStatus", r.user.verifyStatus));
        s.on("POST api/app/user/updateNickname", r -> {
            String n = r.str("nickname");
            check(!n.isEmpty() && n.codePointCount(0, n.length()) <= 20, 400, "昵称为1-20个字符");
            r.user.nickname = n;
            return done();
        });
        s.on("POST api/app/user/updateHeadImgUrl", r -> {
            String url = r.str("headImgUrl");
            check(url.matches("https?://\\S+"), 400, "头像地址不正确");
            r.user.headImgUrl = url;
            return done();
        });
        s.on("GET api/app/user/myCompany", r -> {
            com.google.gson.JsonArray a = new com.google.gson.JsonArray();
            for (Company c : st.companiesOf(r.user)) a.add(obj("companyId", c.id, "companyName", c.name));
            return a;
        });

        s.on("POST api/app/auth/faceVerify", r -> {
            String no = r.str("cardNo").toUpperCase(), name = r.str("name");
            check(idCardValid(no), 400, "身份证号码不正确");
            check(name.matches("[\\u4e00-\\u9fa5·]{2,20}"), 400, "请输入正确的真实姓名");
            check(r.str("cardType").isEmpty() || r.str("cardType").equals("1"), 400, "暂不支持该证件类型");
            for (User o : st.users.values())
                check(o == r.user || !o.cardNo.equals(no), 400, "该身份证已被其他账号认证");
            byte[] img;
            try {
                img = Base64.getDecoder().decode(r.str("image").replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            // the face check: a JPEG photo came with the request
            if (img.length < 4 || (img[0] & 0xff) != 0xFF || (img[1] & 0xff) != 0xD8) return false;
            r.user.verifyStatus = "1";
            r.user.realName = name;
            r.user.cardNo = no;
            return true;
        });

        s.on("POST api/common/file/uploadFile", r -> {
            check(r.file != null && r.file.bytes.length > 0, 400, "请选择要上传的文件");
            String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.') + 1).toLowerCase() : "";
            if (!ext.matches("[a-z0-9]{1,5}")) ext = "bin";
            r.file.type = switch (ext) {
                case "jpg", "jpeg" -> "image/jpeg";
                case "png", "gif", "webp", "bmp" -> "image/" + ext;
                case "mp4", "3gp", "webm" -> "video/" + ext;
                case "mov" -> "video/quicktime";
                default -> "application/octet-stream";
            };
            String name = s.hex(12) + "." + ext;
            st.files.put(name, r.file);
            return s.baseUrl() + "files/" + name;
        });

        s.on("POST api/app/userFeedback/add", r -> {
            Feedback f = new Feedback();
            f.contact = r.str("contactInfo");
            f.images = r.str("feedbackImgUrl");
            f.opinion = r.str("opinion");
            check(!f.opinion.isEmpty(), 400, "请填写反馈内容");
            check(isMobile(f.contact), 400, "请输入正确的手机号");
            check(f.images.isEmpty() || f.images.split(",").length <= 3, 400, "最多上传3张图片");
            f.uid = r.user.uid;
            f.at = s.now();
            st.feedback.add(f);
            return "";
        });
    }

    static User createUser(StubServer s, String mobile, String password) {
        State st = s.st;
        User u = new User();
        u.uid = String.valueOf(st.nextUid++);
        u.mobile = mobile;
        u.inviteCode = u.uid;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        u.pwHash = hash(u, password);
        u.createdAt = s.now();
        JsonObject p = st.profiles.get(mobile);
        if (p != null) {
            if (p.has("nickname")) u.nickname = p.get("nickname").getAsString();
            if (p.has("releaseBalance")) u.release = cents(p.get("releaseBalance").getAsString(), "余额");
            if (p.has("incomeBalance")) u.income = cents(p.get("incomeBalance").getAsString(), "余额");
        }
        st.users.put(u.uid, u);
        return u;
    }

    static User registered(State st, String mobile) {
        check(isMobile(mobile), 400, "请输入正确的手机号");
        User u = st.byMobile(mobile);
        check(u != null, 404, "该手机号未注册");
        return u;
    }

    static void checkPassword(String pw) {
        check(pw.matches("(?=.*\\d)(?=.*[A-Za-z])[\\x21-\\x7E]{8,16}"), 400, "密码8-16位，至少包含数字/字母组合");
    }

    static String hash(User u, String pw) { return sha256(u.uid + ":" + pw); }

    static boolean capitalMatches(User u, String pw) {
        return !u.capitalHash.isEmpty() && u.capitalHash.equals(hash(u, "capital:" + pw));
    }

    /** 18-character resident ID: GB 11643 check digit and a real birth date. */
    static boolean idCardValid(String no) {
        if (!no.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != no.charAt(17)) return false;
        try {
            LocalDate d = LocalDate.parse(no.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return d.getYear() >= 1900 && !d.isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }
}
