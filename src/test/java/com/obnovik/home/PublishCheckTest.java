/*
 * Robolectric checks of what the publish button on the home screen does: a fully set-up publisher
 * reaches PublishActivity, while an account missing a requirement gets a PublishPermissionDialog
 * whose text, button and started screen are asserted. One account is walked through the
 * requirements one at a time, each removed by direct server calls (face verification, a fund
 * password, spending the balance) before the next tap, so the dialogs must come in that order. A
 * second, verified account without a company gets a dialog that copies a web address instead of
 * starting a screen. release is also used by PublishTest.
 */
package com.obnovik.home;

import static com.obnovik.host.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnovik.home.dialog.PublishPermissionDialog;
import com.obnovik.home.main.publish.PublishActivity;
import java.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The publish check behind ivPublish on /home/main. */
@RunWith(RobolectricTestRunner.class)
public class PublishCheckTest {
    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, as JUnit does for @After methods.
        answered();
    }

    @Test
    public void readyPublisherOpensPublishing() {
        signIn("13800000001", "abc12345");
        MainActivity home = home();
        // The seeded account already meets every requirement, so no permission dialog comes and
        // the next started activity must be the publish screen.
        click(home, R.id.ivPublish);
        next(PublishActivity.class);
    }

    @Test
    public void eachMissingRightShowsItsDialogAndAction() {
        String token = signIn("13800000002", "abc12345"); // seeded: company C1001, release 200
        MainActivity home = home();
        // With no real-name check yet, the first dialog leads to the real-name step screen,
        // compared by its class name string.
        assertEquals("com.obnovik.user.realName.Step1Activity", agree(home, "为了您的安全，需要先实名才能发任务哦", "去实名").getComponent().getClassName());

        // Once the face check passes, the same tap moves on to the missing fund password, whose
        // reset screen is started with type 1.
        verify(token, "360102198506120015");
        Intent forget = agree(home, "您还没有设置资金密码，暂时不能发布任务哦", "去设置");
        assertEquals("com.obnovik.login.ForgetActivity", forget.getComponent().getClassName());
        assertEquals(1, forget.getIntExtra("type", 0));

        // The password is 123456 because release always pays with that fund password.
        setFundPassword(token, "13800000002", "123456");
        // One unit with a no-image step, priced so that price plus fee uses up the whole seeded
        // balance and the next tap finds it short.
        release(token, "C1001", "清空余额", "198.02", "1", "0"); // 198.02 + 1.98 fee = 200.00
        assertEquals("com.obnovik.user.recharge.RechargeActivity", agree(home, "您的余额不足，暂时不能发布任务哦", "去充值").getComponent().getClassName());

        // A different account, verified at once, checks the company requirement; its token is used
        // only for the face check.
        verify(signIn("13600000001", "abc12345"), "360102198506120031");
        home = home(); // a new login: the app's clients carry the token they were made with
        // This dialog's button starts no activity, so agree returns null; it copies the address
        // instead, checked on the clipboard below.
        assertNull(agree(home, "你还没有企业，暂时无法发布任务，你可以前往云管理加入企业或者创建企业", "复制网址"));
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.taskhub.example/", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Home, on a device where its permissions were granted before. */
    public static MainActivity home() {
        // The grants are made before the activity is built so they already hold when its setup
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views can be clicked at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps ivPublish, checks the dialog's texts, taps its button; returns the activity it started, if any. */
    private static Intent agree(MainActivity home, String text, String button) {
        // Each call taps again, so each tap meets whichever requirement the app checks next.
        click(home, R.id.ivPublish);
        // The dialog may be added only after the app's own checks finish, so this polls until
        // dialog() finds it.
        waitFor(() -> dialog(home) != null);
        android.view.View v = dialog(home).getView();
        // Joining the message and the button text checks both in one assertion, and a failure
        // shows them side by side.
        assertEquals(text + button, ((TextView) v.findViewById(com.obnovik.commen.R.id.tv_part1)).getText().toString()
                + ((TextView) v.findViewById(com.obnovik.commen.R.id.tv_agree)).getText());
        v.findViewById(com.obnovik.commen.R.id.tv_agree).performClick();
        // Read before waiting for dismissal; null here means the button started no activity.
        Intent i = nextIntent();
        // Waiting for the dialog to go keeps the next agree call from finding this old one and
        // reading its stale text.
        waitFor(() -> dialog(home) == null);
        return i;
    }

    private static Fragment dialog(MainActivity home) {
        // Only fragments still added count, so a dismissed dialog reads as absent; the first match
        // is returned.
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PublishPermissionDialog && f.isAdded()).findFirst().orElse(null);
    }

    public static void verify(String token, String cardNo) {
        // The face image is sent as four fixed bytes in standard Base64; only the card number
        // differs between callers, the name is the same each time.
        String jpeg = Base64.getEncoder().encodeToString(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        call("POST", "api/app/auth/faceVerify", json("cardNo", cardNo, "name", "林小发", "cardType", "1", "image", jpeg), token);
    }

    static void setFundPassword(String token, String phone, String pw) {
        // The three calls must run in order: request an SMS code for the fund password, confirm it
        // with the code the server last sent to that phone, then set the password, given twice so
        // both fields match.
        call("GET", "api/app/sms/code/capital", null, token);
        call("GET", "api/app/user/validCapital?smsCode=" + server().lastSms(phone), null, token);
        call("POST", "api/app/user/updateCapital", json("password", pw, "matchingPassword", pw), token);
    }

    /** Releases a task of one step (kind flag) as the fund password 123456 allows; returns its id. */
    public static String release(String token, String company, String name, String price, String count, String flag) {
        // Task type 01, extra data required, and payment with fund password 123456, so the account
        // must already have that password set.
        JsonObject b = json("releaseUserCompanyId", company, "taskName", name, "taskType", "01", "taskCount", count,
                "taskUnitPrice", price, "needSubmitDataFlag", "1", "submitDataDesc", "填写门牌号", "capitalPassword", "123456");
        JsonArray steps = new JsonArray();
        // Flag 0 sends an empty step image; any other flag sends one fixed local image URL.
        steps.add(json("stepDesc", "拍门牌照片", "submitFlag", flag, "stepImgUrl", flag.equals("0") ? "" : "http://127.0.0.1/files/s.jpg"));
        b.add("stepList", steps);
        JsonObject task = call("POST", "api/app/task/release", b, token);
        // The whole response is the failure message, so a refused release shows the server's
        // answer.
        assertEquals(task.toString(), 200, task.get("code").getAsInt());
        // The id is not taken from the release answer; the caller's own task list is searched by
        // name and the first match wins, so names must be unique per account.
        for (var e : call("GET", "api/app/task/query/my/ALL/1/1000", null, token).getAsJsonObject("data").getAsJsonArray("list"))
            if (e.getAsJsonObject().get("taskName").getAsString().equals(name)) return e.getAsJsonObject().get("id").getAsString();
        // No listed task has that name.
        throw new AssertionError(name);
    }
}
