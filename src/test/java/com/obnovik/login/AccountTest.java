/*
 * Drives the app's account screens on the Robolectric host against the one stub server, with the
 * helpers of Host. Each test creates its users on the server directly, then builds activities,
 * types into fields, clicks, and checks toasts, stored tokens and the next started activity. setUp
 * and tearDown wrap every test, so ARouter starts on that test's Application and no late answer
 * crosses into the next test. Each test uses its own phone numbers, because one server serves
 * every test in the class loader.
 */
package com.obnovik.login;

import static com.obnovik.host.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.obnovik.commen.utils.SpUtils;
import com.obnovik.task.PrivateActivity;
import com.obnovik.task.SplashActivity;
import java.time.Duration;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register, log in by password or SMS code, reset the password, expired tokens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        // Must run before any activity is built, because it starts ARouter again on this test's
        // new Application.
        server();
    }

    @After
    public void tearDown() {
        // Idles the main looper until the server's pool has been quiet for half a second, so a
        // late 401 cannot open the login in a later test.
        answered();
    }

    private static LoginActivity login() {
        // setup() takes the activity through create, start and resume, so its views exist for type
        // and click.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Clicks the SMS button and waits for the server's new code and the countdown. */
    private static String sms(Activity a, String phone) {
        // signUp or an earlier request may already have left a code for this phone, so the old one
        // is kept and must differ from the new one.
        String before = server().lastSms(phone);
        click(a, R.id.tvSms);
        // The button shows the countdown only after the app has handled the answer, so the server
        // has stored the new code by then.
        waitFor(() -> text(a, R.id.tvSms).startsWith("重新获取"));
        String code = server().lastSms(phone);
        assertNotEquals(before, code);
        return code;
    }

    /** Clicks login and follows the app to home through the consent it opens for result 1001. */
    private static void loginReachesHome(LoginActivity login, String phone) {
        click(login, R.id.tvNext);
        Intent consent = nextIntent();
        assertTrue(consent.getBooleanExtra("fromLogin", false));
        assertEquals(phone, SpUtils.getPhone());
        assertNotNull(SpUtils.getToken().getAccessToken());
        // The consent screen is built from the same intent, so it sees fromLogin.
        PrivateActivity privacy = Robolectric.buildActivity(PrivateActivity.class, consent).setup().get();
        click(privacy, com.obnovik.task.R.id.tvAgree);
        // The two activities are built apart, so the consent's result code and intent are handed
        // back to the login by hand, and the login then starts home.
        shadowOf(login).receiveResult(consent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        next(com.obnovik.home.MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerFromLoginWithInviteCode() {
        // The inviter is registered on the server, and its uid from user/info serves as the invite
        // code.
        JsonObject inviter = call("GET", "api/app/user/info", null,
                signUp("13900000001", "abc12345").get("accessToken").getAsString()).getAsJsonObject("data");
        click(login(), R.id.tvRegister);
        Intent consent = nextIntent();
        assertTrue(consent.getBooleanExtra("register", false));
        click(Robolectric.buildActivity(PrivateActivity.class, consent).setup().get(), com.obnovik.task.R.id.tvAgree);
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.etPhone, "13900000002");
        String code = sms(reg, "13900000002");
        type(reg, R.id.etPwd, "pass1234");
        type(reg, R.id.etInviteCode, inviter.get("uid").getAsString());
        // The typed code always differs from the real one: if the server sent 000000, then 000001
        // is typed.
        type(reg, R.id.etCode, code.equals("000000") ? "000001" : "000000");
        click(reg, R.id.btn_login);
        // With the box unchecked the app answers with this toast right away, so toast() is read at
        // once; the later cases wait, because the server's answer arrives on another thread.
        assertEquals("请先同意用户协议及隐私政策", toast());
        ((CheckBox) reg.findViewById(R.id.cbBox)).setChecked(true);
        click(reg, R.id.btn_login);
        waitForToast("验证码错误");
        // The inviter's number is already registered, and the code is still the wrong one here.
        type(reg, R.id.etPhone, "13900000001");
        click(reg, R.id.btn_login);
        waitForToast("该手机号已注册");
        type(reg, R.id.etPhone, "13900000002");
        type(reg, R.id.etCode, code);
        click(reg, R.id.btn_login);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // A 200 from a direct login shows that the server stored the new account's password.
        assertEquals(200, call("POST", "api/app/auth/login", json("mobile", "13900000002", "password", "pass1234"), null)
                .get("code").getAsInt());
    }

    @Test
    public void passwordLoginChecksFieldsThenGoesHome() {
        signUp("13900000010", "abc12345");
        LoginActivity login = login();
        click(login, R.id.tvNext);
        assertEquals("请输入手机号", toast());
        type(login, R.id.etPhone, "13900000010");
        click(login, R.id.tvNext);
        assertEquals("请输入密码", toast());
        type(login, R.id.etPwd, "abc99999");
        click(login, R.id.tvNext);
        waitForToast("手机号或密码错误");
        assertNull(SpUtils.getToken());
        type(login, R.id.etPwd, "abc12345");
        // StringBuffer is synchronized, so appends are safe from whichever thread the client logs
        // on.
        StringBuffer log = new StringBuffer(); // what the app's HTTP client logs; this build is not debuggable
        Handler h = new Handler() {
            @Override public void publish(LogRecord r) { log.append(r.getMessage()).append('\n'); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        Logger okhttp = Logger.getLogger("okhttp3.OkHttpClient");
        // Attached only for the successful login, and removed in finally so later tests don't keep
        // it.
        okhttp.addHandler(h);
        try {
            loginReachesHome(login, "13900000010");
        } finally {
            okhttp.removeHandler(h);
        }
        // The access token stored by the login must not appear in any logged line.
        assertFalse("the token is logged", log.toString().contains(SpUtils.getToken().getAccessToken()));
    }

    @Test
    public void smsLoginSwitchesModeAndLogsIn() {
        signUp("13900000020", "abc12345");
        LoginActivity login = login();
        // SMS mode reuses etPwd for the code, hides the eye toggle and shows the SMS button, as
        // asserted below.
        click(login, R.id.tvLoginMethod);
        assertEquals("用密码登录", text(login, R.id.tvLoginMethod));
        assertEquals("验证码", text(login, R.id.tvMethod));
        assertEquals("请输入验证码", ((EditText) login.findViewById(R.id.etPwd)).getHint().toString());
        assertEquals(View.GONE, login.findViewById(R.id.ivEye).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvSms).getVisibility());
        type(login, R.id.etPhone, "13900000020");
        // The received code goes into etPwd, which this mode labels as the code field.
        type(login, R.id.etPwd, sms(login, "13900000020"));
        loginReachesHome(login, "13900000020");
    }

    @Test
    public void forgotPasswordChecksThenResetsIt() {
        signUp("13900000030", "abc12345");
        click(login(), R.id.tvForget);
        ForgetActivity forget = next(ForgetActivity.class);
        assertEquals("找回密码", text(forget, R.id.tvTitle));
        click(forget, R.id.tvSms);
        assertEquals("请输入手机号", toast());
        // Ten digits, one short of a full number, are rejected as malformed.
        type(forget, R.id.etPhone, "1390000003");
        click(forget, R.id.tvSms);
        assertEquals("请输入正确的手机号", toast());
        type(forget, R.id.etPhone, "13900000030");
        String code = sms(forget, "13900000030");
        click(forget, R.id.tvNext);
        assertEquals("请输入验证码", toast());
        type(forget, R.id.etCode, code);
        click(forget, R.id.tvNext);
        // Once the code is accepted, the form hides the code row and shows the password fields.
        waitFor(() -> forget.findViewById(R.id.etPwd).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forget.findViewById(R.id.llCode).getVisibility());
        // ToastUtils drops a repeat of its last message within 2 s: the two length/checkPwd cases are kept apart
        String[][] bad = {{"abc1234", "abc1234", "密码8-16位，至少包含数字/字母组合"}, {"abc12345", "abc12346", "两次密码输入不一致"},
                {"abcdefgh", "abcdefgh", "密码8-16位，至少包含数字/字母组合"}};
        // Each bad pair is checked in the app before any request, so the toast is read at once:
        // "abc1234" has seven characters, "abcdefgh" has no digit.
        for (String[] b : bad) {
            type(forget, R.id.etPwd, b[0]);
            type(forget, R.id.etPwdAgain, b[1]);
            click(forget, R.id.tvNext);
            assertEquals(b[2], toast());
        }
        type(forget, R.id.etPwd, "new12345");
        type(forget, R.id.etPwdAgain, "new12345");
        click(forget, R.id.tvNext);
        waitForToast("修改成功");
        assertTrue(forget.isFinishing());
        LoginActivity login = login();
        type(login, R.id.etPhone, "13900000030");
        type(login, R.id.etPwd, "new12345");
        // Logging in with the new password proves that the reset reached the server.
        loginReachesHome(login, "13900000030");
    }

    @Test
    public void expiredTokenIsRefreshedOrOpensLogin() {
        JsonObject tokens = signUp("13900000040", "abc12345");
        // an access token the server refuses ("登录已失效"); the clock stays, as other tests share it
        tokens.addProperty("accessToken", "expired");
        SpUtils.saveToken(tokens.toString());
        // Marks this launch as a later one, so splash skips the consent, and the granted
        // permissions mean no permission prompt either.
        SpUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firstInstall", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the splash's posted work before its next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        com.obnovik.home.MainActivity home = next(com.obnovik.home.MainActivity.class);
        // The count appears only after home's request succeeds, which here needs the refreshed
        // token.
        waitFor(() -> home.findViewById(com.obnovik.home.R.id.tvCount) != null
                && text(home, com.obnovik.home.R.id.tvCount).equals("共2个"));
        assertNotEquals("expired", SpUtils.getToken().getAccessToken());
        // No login screen may follow once the refresh has succeeded.
        assertNull(nextIntent());

        // With the refresh token refused as well, the next 401 cannot be recovered.
        tokens.addProperty("refreshToken", "refused");
        SpUtils.saveToken(tokens.toString());
        // on the user centre, which asks for a refresh on a 401 too
        click(Robolectric.buildActivity(com.obnovik.home.MainActivity.class).setup().get(), com.obnovik.home.R.id.tv_part3);
        // The failed refresh sends the app to the login, with the expired-login toast.
        next(LoginActivity.class);
        waitForToast("登录已失效，请重新登录");
    }
}
