/*
 * Robolectric tests of the home screen's user centre and the screens its entries open: personal
 * info, security, real-name steps, feedback and invitation. Each test takes a fresh phone from
 * seq, or the seeded publisher, and opens the centre through centre(). centre closes any earlier
 * home screen kept in homeScreen, then waits for the server's user info. Pictures come from Media
 * through offer then pick, and shows tells a loaded picture from a placeholder. Messages are
 * checked with expectToast and dialogs with dialog and clickIn, so each step waits for the app's
 * reply before the next.
 */
package com.obnovik.user;

import static com.obnovik.host.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.obnovik.commen.utils.SpUtils;
import com.obnovik.host.Media;
import com.obnovik.login.ForgetActivity;
import com.obnovik.login.LoginActivity;
import com.obnovik.user.customService.CustomServiceActivity;
import com.obnovik.user.financialDetails.FinancialActivity;
import com.obnovik.user.info.UpdateNameActivity;
import com.obnovik.user.info.UserInfoActivity;
import com.obnovik.user.invite.InviteFriendsActivity;
import com.obnovik.user.myTask.MyTaskActivity;
import com.obnovik.user.realName.Step1Activity;
import com.obnovik.user.realName.Step2Activity;
import com.obnovik.user.realName.Step3Activity;
import com.obnovik.user.recharge.RechargeActivity;
import com.obnovik.user.security.HrefActivity;
import com.obnovik.user.security.SecurityMainActivity;
import com.obnovik.user.security.UpdatePasswordActivity;
import com.obnovik.user.taskManager.TaskManagerActivity;
import com.obnovik.user.withdraw.WithDrawMainActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The user centre and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Password shared by all fresh users and by the seeded publisher.
     */
    private static final String PW = "abc12345";
    /**
     * Counts fresh users for the whole test run, so each test gets a phone not used before.
     */
    private static int seq;

    /**
     * Static so that tearDown, and centre through it, can close the last home screen.
     */
    private static ActivityController<com.obnovik.home.MainActivity> homeScreen;

    @Before
    public void setUp() {
        server();
    }

    /**
     * Waits for the answers still out, then closes the home screen as Android would, so its user
     * centre leaves the (static) EventBus.
     */
    @After
    public void tearDown() {
        answered();
        // The calls go pause, stop, destroy in the order Android uses, so each lifecycle callback
        // runs.
        if (homeScreen != null) homeScreen.pause().stop().destroy();
        homeScreen = null;
    }

    /** A fresh phone from this class's range, signed in as the app's login leaves it. */
    private static String freshUser() {
        // %04d pads the counter, so a seq of 1 gives "13300000001", always eleven digits.
        String phone = String.format("1330000%04d", ++seq);
        signIn(phone, PW);
        return phone;
    }

    /** Home, third tab: the user centre, once the server's user info has arrived. */
    private Activity centre() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Closing the earlier home first ensures only one user centre at a time is subscribed and
        // loading.
        tearDown();
        homeScreen = Robolectric.buildActivity(com.obnovik.home.MainActivity.class).setup();
        Activity home = homeScreen.get();
        click(home, com.obnovik.home.R.id.tv_part3);
        // tvId is looked up first because the centre's views exist only once the tab's fragment is
        // in place.
        waitFor(() -> home.findViewById(R.id.tvId) != null && text(home, R.id.tvId).startsWith("UID:"));
        return home;
    }

    private static <T extends DialogFragment> T dialog(Activity a, Class<T> type) {
        waitFor(() -> ((FragmentActivity) a).getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // Waiting on type::isInstance alone returns the dialog even before its view is made.
        return type.cast(((FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    /** A 120x90 picture is on screen: Glide centre-crops it to the square view (never the square placeholder). */
    private static boolean shows(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getDescription().contains("transformed by Matrix");
    }

    private static void clickIn(DialogFragment d, int id) {
        d.getView().findViewById(id).performClick();
        // Idling the looper runs the click's posted work before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void expectToast(Activity a, int button, String message) {
        click(a, button);
        // Waits rather than reads, since many messages come after a server answer.
        waitForToast(message);
    }

    @Test
    public void userCentreShowsServerInfoAndOpensEachEntry() {
        String token = signIn("13800000001", PW); // seeded, verified publisher
        // Values are read from the server with the same token and compared with what the centre
        // shows.
        JsonObject info = call("GET", "api/app/user/info", null, token).getAsJsonObject("data");
        JsonObject money = call("POST", "api/app/finance/detail", null, token).getAsJsonObject("data");
        Activity home = centre();
        waitFor(() -> text(home, R.id.tvPublishMoney).equals(money.get("releaseBalance").getAsString()));
        assertEquals(info.get("nickname").getAsString(), text(home, R.id.tvName));
        assertEquals("UID:" + info.get("uid").getAsString(), text(home, R.id.tvId));
        assertEquals("级别:已实名", text(home, R.id.tvClass));
        assertEquals("已实名", text(home, R.id.verifyState));
        assertEquals("累计到账：" + money.get("totalTransfer").getAsString(), text(home, R.id.tvToday));
        assertEquals(money.get("incomeBalance").getAsString(), text(home, R.id.tvMoney));

        // Once verified, the real-name entry only shows a toast and starts no screen.
        expectToast(home, R.id.tvItem4, "已通过实名");
        assertNull(nextIntent());
        Object[][] entries = {{R.id.ivInto, UserInfoActivity.class}, {R.id.tvName, UserInfoActivity.class},
                {R.id.tvClass, UserInfoActivity.class}, {R.id.tvId, UserInfoActivity.class}, {R.id.ivPortrait, UserInfoActivity.class},
                {R.id.tvWithDraw, WithDrawMainActivity.class}, {R.id.tvPublishWithDraw, WithDrawMainActivity.class},
                {R.id.tvRecharge, RechargeActivity.class}, {R.id.tvAll, MyTaskActivity.class}, {R.id.tvWait, MyTaskActivity.class},
                {R.id.tvAuditing, MyTaskActivity.class}, {R.id.tvPassed, MyTaskActivity.class}, {R.id.tvUnPassed, MyTaskActivity.class},
                {R.id.tvItem1, FinancialActivity.class}, {R.id.tvItem2, TaskManagerActivity.class},
                {R.id.tvItem3, SecurityMainActivity.class}, {R.id.tvItem5, InviteFriendsActivity.class},
                {R.id.tvItem6, CustomServiceActivity.class}};
        for (Object[] e : entries) {
            click(home, (Integer) e[0]);
            // Each click must start exactly the listed activity, so the queue is read once per
            // entry.
            assertEquals(((Class<?>) e[1]).getName(), nextIntent().getComponent().getClassName());
        }
    }

    @Test
    public void personalInfoRenamesAndLogsOut() {
        String phone = freshUser();
        // A fresh user's nickname is the prefix followed by the phone's last four digits, for
        // example "13300000001" gives "用户0001".
        String name = "用户" + phone.substring(7);
        Activity home = centre();
        click(home, R.id.ivInto);
        UserInfoActivity info = next(UserInfoActivity.class);
        assertEquals("个人信息", text(info, R.id.tvTitle));
        assertEquals(name, text(info, R.id.tvName));
        assertEquals(text(home, R.id.tvId), "UID:" + text(info, R.id.tvId));

        Media.offer(Media.jpeg("face.jpg", 120, 90));
        click(info, R.id.ivPortrait);
        // Picks the one picture offered, which is sent to the server before both screens show it.
        Media.pick(0);
        waitFor(() -> shows(info.findViewById(R.id.ivPortrait)));
        waitFor(() -> shows(home.findViewById(R.id.ivPortrait))); // saved, and reread by the centre

        click(info, R.id.tvName);
        UpdateNameActivity rename = next(UpdateNameActivity.class);
        assertEquals(name, text(rename, R.id.tvLabel));
        type(rename, R.id.tvLabel, "");
        expectToast(rename, R.id.tvNext, "请输入昵称");
        // The escape is a surrogate pair, one emoji character, which the app refuses.
        type(rename, R.id.tvLabel, "小明\uD83D\uDE00");
        expectToast(rename, R.id.tvNext, "昵称不能包含表情");
        type(rename, R.id.tvLabel, "小明");
        click(rename, R.id.tvNext);
        waitFor(rename::isFinishing);
        assertEquals("小明", text(info, R.id.tvName));
        waitFor(() -> text(home, R.id.tvName).equals("小明"));

        click(info, R.id.logout);
        // The default "x" would come back if the key were missing, so an empty string shows the
        // token was cleared to "".
        assertEquals("", SpUtils.getString(info, SpUtils.USER_TOKEN, "x"));
        next(LoginActivity.class);
        assertTrue(info.isFinishing());
    }

    @Test
    public void securityChangesPasswordsShowsAgreementAndClearsCache() {
        String phone = freshUser();
        click(centre(), R.id.tvItem3);
        SecurityMainActivity security = next(SecurityMainActivity.class);
        assertEquals("安全中心", text(security, R.id.tvTitle));

        click(security, R.id.tvEdit1);
        UpdatePasswordActivity change = next(UpdatePasswordActivity.class);
        type(change, R.id.tvOldPassword, PW);
        type(change, R.id.tvNewPassword, "xyz98765");
        type(change, R.id.tvNewPasswordConfirm, "xyz98765");
        expectToast(change, R.id.tvNext, "修改成功");
        assertTrue(change.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, com.obnovik.login.R.id.etPhone, phone);
        type(login, com.obnovik.login.R.id.etPwd, PW);
        // The old password no longer works after the change.
        expectToast(login, com.obnovik.login.R.id.tvNext, "手机号或密码错误");
        type(login, com.obnovik.login.R.id.etPwd, "xyz98765");
        click(login, com.obnovik.login.R.id.tvNext);
        // The login screen passes fromLogin to the next screen.
        assertTrue(nextIntent().getBooleanExtra("fromLogin", false));

        ForgetActivity fund = fundPasswordScreen(security, phone);
        type(fund, com.obnovik.login.R.id.etPwd, "123456");
        type(fund, com.obnovik.login.R.id.etPwdAgain, "123456");
        expectToast(fund, com.obnovik.login.R.id.tvNext, "修改成功");
        assertTrue(fund.isFinishing());

        click(security, R.id.tvEdit3);
        // The agreement entry opens a dialog whose first link leads to HrefActivity.
        DialogFragment agreement = dialog(security, com.obnovik.commen.dialog.HrefConfirmDialog.class);
        assertEquals("用户协议及隐私条款", ((TextView) agreement.getView().findViewById(com.obnovik.commen.R.id.tv_title)).getText().toString());
        clickIn(agreement, com.obnovik.commen.R.id.tv_part1);
        HrefActivity href = next(HrefActivity.class);
        assertEquals("用户协议及隐私条款", text(href, R.id.tvTitle));

        click(security, R.id.tvClear);
        // Clearing the cache asks for confirmation through SmartDialog.
        clickIn(dialog(security, com.obnovik.commen.dialog.SmartDialog.class), com.obnovik.commen.R.id.tv_agree);
        waitForToast("清除成功");
    }

    /** The security centre's 忘记密码 (type 1): capital SMS sent and its code verified. */
    private static ForgetActivity fundPasswordScreen(SecurityMainActivity security, String phone) {
        click(security, R.id.tvEdit2);
        ForgetActivity fund = next(ForgetActivity.class);
        assertEquals("资金密码", text(fund, com.obnovik.login.R.id.tvTitle));
        assertTrue(text(fund, com.obnovik.login.R.id.tvPhone).contains(phone));
        click(fund, com.obnovik.login.R.id.tvSms);
        // tvSms stops being clickable while the countdown runs, which shows the code was sent.
        waitFor(() -> !fund.findViewById(com.obnovik.login.R.id.tvSms).isClickable()); // sent: the countdown runs
        type(fund, com.obnovik.login.R.id.etCode, server().lastSms(phone));
        click(fund, com.obnovik.login.R.id.tvNext);
        // The password fields show only after the code is accepted.
        waitFor(() -> fund.findViewById(com.obnovik.login.R.id.etPwd).getVisibility() == View.VISIBLE);
        return fund;
    }

    @Test
    public void passwordChecksOfTheAppAndServer() {
        String phone = freshUser();
        click(centre(), R.id.tvItem3);
        SecurityMainActivity security = next(SecurityMainActivity.class);
        click(security, R.id.tvEdit1);
        UpdatePasswordActivity change = next(UpdatePasswordActivity.class);
        // Checks are hit in field order: old password, then new, then its length, then the match.
        expectToast(change, R.id.tvNext, "请输入旧密码");
        type(change, R.id.tvOldPassword, "wrong123");
        expectToast(change, R.id.tvNext, "请输入新密码");
        // Seven characters falls below the eight allowed.
        type(change, R.id.tvNewPassword, "abc1234");
        expectToast(change, R.id.tvNext, "密码8-16位，至少包含数字/字母组合");
        type(change, R.id.tvNewPassword, "xyz98765");
        type(change, R.id.tvNewPasswordConfirm, "xyz98766");
        expectToast(change, R.id.tvNext, "两次密码输入不一致");
        type(change, R.id.tvNewPasswordConfirm, "xyz98765");
        // The app's checks all pass here, so this message comes from the server, which rejects
        // "wrong123".
        expectToast(change, R.id.tvNext, "原密码错误");
        assertFalse(change.isFinishing());

        ForgetActivity fund = fundPasswordScreen(security, phone);
        type(fund, com.obnovik.login.R.id.etPwd, "123456");
        type(fund, com.obnovik.login.R.id.etPwdAgain, "123457");
        expectToast(fund, com.obnovik.login.R.id.tvNext, "两次密码输入不一致");
        // Both entries match, so the length rule is what refuses five digits.
        type(fund, com.obnovik.login.R.id.etPwd, "12345");
        type(fund, com.obnovik.login.R.id.etPwdAgain, "12345");
        expectToast(fund, com.obnovik.login.R.id.tvNext, "资金密码须为6位数字");
        assertFalse(fund.isFinishing());
    }

    @Test
    public void realNameWithTheCameraThenVerified() {
        freshUser();
        click(centre(), R.id.tvItem4);
        Step1Activity step1 = next(Step1Activity.class);
        // An eighteen-character ID the app accepts, with name to follow.
        type(step1, R.id.tvId, "330106199001011336");
        type(step1, R.id.tvName, "张三");
        click(step1, R.id.tvNext);
        Step2Activity step2 = next(Step2Activity.class);
        click(step2, R.id.tvNext);
        Step3Activity step3 = next(Step3Activity.class);
        // Two seconds of looper time let Step3 start the camera and run its check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment done = dialog(step3, com.obnovik.commen.dialog.SmartConfirmDialog.class);
        assertEquals("认证成功", ((TextView) done.getView().findViewById(com.obnovik.commen.R.id.tv_title)).getText().toString());
        clickIn(done, com.obnovik.commen.R.id.tv_cancel);
        // Closing the success dialog returns to home, which centre then rebuilds to read the new
        // state.
        next(com.obnovik.home.MainActivity.class);
        Activity home = centre();
        assertEquals("已实名", text(home, R.id.verifyState));
        expectToast(home, R.id.tvItem4, "已通过实名");
    }

    @Test
    public void realNameChecks() throws Exception {
        freshUser();
        click(centre(), R.id.tvItem4);
        Step1Activity step1 = next(Step1Activity.class);
        expectToast(step1, R.id.tvNext, "请输入身份证号");
        // Seventeen characters is one short of a full ID, so the format check refuses it.
        type(step1, R.id.tvId, "33010619900101133");
        expectToast(step1, R.id.tvNext, "请输入正确的身份证号");
        // This ID passes the format check, so only the missing name is reported.
        type(step1, R.id.tvId, "330106199001011344");
        expectToast(step1, R.id.tvNext, "请输入姓名");
        assertNull(nextIntent());

        type(step1, R.id.tvName, "李四");
        click(step1, R.id.tvNext);
        click(next(Step2Activity.class), R.id.tvNext);
        Step3Activity step3 = next(Step3Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The camera (host's part) brings no usable photo: once the stand-in has written its frame,
        // the frame is replaced before the app, whose main looper is not run meanwhile, reads it.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("imagecapture"))) Thread.sleep(20);
        // testx.jpg in the cache directory is overwritten with bytes that are not an image.
        Files.write(new File(step3.getCacheDir(), "testx.jpg").toPath(), "no face".getBytes());
        waitForToast("识别失败,请重新识别");
        // A failed check closes Step3.
        assertTrue(step3.isFinishing());
    }

    @Test
    public void feedbackChecksAndSends() {
        freshUser();
        click(centre(), R.id.tvItem6);
        CustomServiceActivity service = next(CustomServiceActivity.class);
        assertEquals("联系客服", text(service, R.id.tvTitle));
        expectToast(service, R.id.tvNext, "请输入您宝贵的意见");
        type(service, R.id.tvContent, "任务列表加载慢");
        expectToast(service, R.id.tvNext, "请输入联系方式");
        // Seven digits is too short for the app's contact-number pattern.
        type(service, R.id.tvPhone, "1330000");
        expectToast(service, R.id.tvNext, "请输入正确的联系方式");
        type(service, R.id.tvPhone, "12300001234"); // the app's pattern lets it through, the server refuses it
        File one = Media.jpeg("one.jpg", 64, 64), two = Media.jpeg("two.jpg", 600, 600);
        Media.offer(one, two);
        RecyclerView pictures = service.findViewById(R.id.rvList);
        item(pictures, 0, R.id.ivCover).performClick();
        Media.pick(0);
        item(pictures, 1, R.id.ivCover).performClick();
        // The slots get one, then two, then one again, each pick filling the slot clicked.
        Media.pick(1);
        item(pictures, 2, R.id.ivCover).performClick();
        Media.pick(0);
        assertEquals(4, pictures.getAdapter().getItemCount());
        // After three pictures the list holds a fourth item with its cover hidden, so no more can
        // be added.
        assertEquals(View.GONE, item(pictures, 3, R.id.ivCover).getVisibility()); // three is the most
        item(pictures, 0, R.id.ivDelete).performClick();
        // Deleting slot 0 leaves [two, one] from [one, two, one], followed by an empty string for
        // the hidden slot.
        assertEquals(List.of(two.getPath(), one.getPath(), ""), service.getList());
        expectToast(service, R.id.tvNext, "请输入正确的手机号");
        type(service, R.id.tvPhone, "13300001234");
        expectToast(service, R.id.tvNext, "提交成功");
        assertTrue(service.isFinishing());
    }

    private static View item(RecyclerView list, int position, int id) {
        // Holders appear only after the list lays out the item, so the wait keeps a null holder
        // from being read.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void inviteFriendsScreen() {
        freshUser();
        click(centre(), R.id.tvItem5);
        InviteFriendsActivity invite = next(InviteFriendsActivity.class);
        // The screen is only opened and its title checked.
        assertEquals("邀请好友", text(invite, R.id.tvTitle));
    }
}
