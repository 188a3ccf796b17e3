/*
 * Robolectric tests of PublishActivity: filling the publish form, its validation toasts in the
 * order the form checks them, step rows with uploaded samples, paying with the fund password, and
 * editing a rejected task from task management. Every test signs in as the seeded publisher in
 * setUp and keeps the token for server queries that confirm what was sent. Pickers, step rows and
 * dialogs are driven through small helpers: pick opens a picker dialog and taps an option, step
 * addresses a row in the step container, and send commits, pays 123456 and returns the success
 * dialog.
 */
package com.obnovik.home.main.publish;

import static com.obnovik.host.Host.*;
import static com.obnovik.user.taskManager.TaskManagerTest.rowText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.obnovik.commen.dialog.PayPwdAuthDialog;
import com.obnovik.commen.dialog.SmartConfirmDialog;
import com.obnovik.home.PublishCheckTest;
import com.obnovik.home.R;
import com.obnovik.host.Media;
import com.obnovik.user.taskManager.TaskManagerActivity;
import com.obnovik.user.taskManager.TaskManagerTest;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The publish form, its checks, uploads and the pay password; editing a task from task management. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * The publisher's token from setUp, set anew for each test.
     */
    private String token;

    @Before
    public void setUp() {
        server();
        token = signIn("13800000001", "abc12345"); // seeded publisher, fund password 123456
    }

    @After
    public void tearDown() {
        answered();
    }

    @Test
    public void publishingUploadsStepMediaAndSendsTheTaskAfterThePayPassword() {
        PublishActivity p = open();
        type(p, R.id.etTaskName, "门店实拍");
        // pick returns every task type in order; the hourly type chosen here is stored as type 04.
        assertEquals(List.of("上门服务", "家政服务", "工程维修", "钟点工", "图文设计", "其他"), pick(p, R.id.tvTaskType, "钟点工"));
        // The company list is filled after the screen opens, so the picker is opened only once it
        // has entries.
        waitFor(() -> !p.getComponyList().isEmpty());
        assertEquals(List.of("星河家政服务有限公司", "安居工程维修部"), pick(p, R.id.tvCompany, "安居工程维修部"));
        type(p, R.id.etSinglePrice, "1.50");
        type(p, R.id.etCount, "2");
        // 1.50 × 2 = 3.00; adding the 1% fee of 0.03 gives 3.03.
        assertEquals("3.00元 合计：3.03（含服务费1%）", text(p, R.id.tvAllMoney) + " " + text(p, R.id.tvTotal));
        // Two adds give three step rows, 0 to 2.
        click(p, R.id.ivAdd);
        click(p, R.id.ivAdd); // the first step is deleted while the next one's picture uploads
        set(step(p, 1), R.id.etContent, "拍门头照片");
        set(step(p, 2), R.id.etContent, "拍一段店内视频");
        pick(step(p, 1), R.id.tvLabel, "需要提交截图");
        pick(step(p, 2), R.id.tvLabel, "需要提交视频");
        Media.offer(Media.jpeg("sample.jpg", 1200, 900));
        // Holding the server lock keeps the upload unanswered until the row before it has been
        // deleted.
        synchronized (serverLock()) {
            tap(step(p, 1), R.id.ivAdd);
            Media.pick(0);
            tap(step(p, 0), R.id.ivDelete);
        }
        // The former step 1 is now at index 0 and must hold the picture's URL, while the row now
        // at index 1 has none yet.
        waitFor(() -> !p.getList().get(0).getNetImageUrl().isEmpty());
        assertTrue(p.getList().get(1).getNetImageUrl().isEmpty());
        Media.offer(Media.video("sample.mp4"));
        tap(step(p, 1), R.id.ivAdd);
        Media.pick(0);
        waitFor(() -> !p.getList().get(1).getNetImageUrl().isEmpty());
        SmartConfirmDialog.newInstance("认证成功", "", "关闭", true); // as the real-name screen leaves it
        View done = send(p);
        TextView title = done.findViewById(com.obnovik.commen.R.id.tv_title);
        assertEquals("提交成功", title.getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable; the success dialog must not show
        // the icon setting of the instance made above.
        assertNull("no icon", title.getCompoundDrawables()[1]);
        done.findViewById(com.obnovik.commen.R.id.tv_cancel).performClick();
        // Closing the success dialog ends the form.
        assertTrue(p.isFinishing());

        JsonObject t = mine("门店实拍");
        // Status 01, type 04, the typed price and the chosen company.
        assertEquals("01 04 1.50 安居工程维修部", t.get("taskStatus").getAsString() + " " + t.get("taskType").getAsString()
                + " " + t.get("taskUnitPrice").getAsString() + " " + t.get("releaseUserCompanyName").getAsString());
        var steps = call("GET", "api/app/task/query/info/" + t.get("id").getAsString(), null, token)
                .getAsJsonObject("data").getAsJsonArray("stepList");
        // The remaining steps keep their order: picture sample first, video second.
        assertTrue(steps.toString(), steps.get(0).getAsJsonObject().get("sampleImgUrl").getAsString().endsWith(".jpg")
                && steps.get(1).getAsJsonObject().get("sampleImgUrl").getAsString().endsWith(".mp4"));
    }

    @Test
    public void formChecksStepsAndPayPasswordErrors() {
        PublishActivity p = open();
        // Each commitShows expects the next check's toast, so the order is fixed: name, emoji in
        // the name, type, company, price, count range, description, then the steps and payment.
        commitShows(p, "请输入任务名称");
        type(p, R.id.etTaskName, "派发传单😀");
        commitShows(p, "任务名称中不能包含表情");
        type(p, R.id.etTaskName, "派发传单");
        commitShows(p, "请选择任务类型");
        pick(p, R.id.tvTaskType, "其他");
        commitShows(p, "请选择企业");
        waitFor(() -> !p.getComponyList().isEmpty());
        pick(p, R.id.tvCompany, "星河家政服务有限公司");
        commitShows(p, "请输入任务单价");
        type(p, R.id.etSinglePrice, "2");
        type(p, R.id.etCount, "0");
        commitShows(p, "发布任务数量至少一个");
        type(p, R.id.etCount, "10001");
        commitShows(p, "发布任务数量最多10000");
        // 2 × 10001 = 20002, plus the 1% fee of 200.02, gives 20202.02; the total is shown even
        // while the count is over the limit.
        assertEquals("合计：20202.02（含服务费1%）", text(p, R.id.tvTotal));
        type(p, R.id.etCount, "1");
        commitShows(p, "请输入描述");

        click(p, R.id.ivAdd);
        click(p, R.id.ivAdd);
        // The form starts with one row, so two adds make rows 0 to 2.
        assertNotNull(step(p, 2));
        set(step(p, 0), R.id.etContent, "第一步");
        set(step(p, 1), R.id.etContent, "第二步");
        set(step(p, 2), R.id.etContent, "第三步");
        tap(step(p, 0), R.id.ivDelete);
        assertNull(step(p, 2));
        // After row 0 is deleted the rows are renumbered: the old second row now reads 步骤1.
        assertEquals("步骤1 第二步", read(step(p, 0), R.id.tvIndex11) + " " + read(step(p, 0), R.id.etContent));
        assertEquals(List.of("不需要提交", "需要提交截图", "需要提交视频"), pick(step(p, 1), R.id.tvLabel, "需要提交截图"));
        // A step that needs a screenshot but has no sample blocks the commit.
        commitShows(p, "请上传相关图片或视频");
        pick(step(p, 1), R.id.tvLabel, "不需要提交");
        set(step(p, 1), R.id.etContent, "拍照🎉");
        commitShows(p, "任务描述中不能包含表情");
        set(step(p, 1), R.id.etContent, "拍照");

        p.findViewById(R.id.tvCommit).performClick(); // a double tap opens the one dialog
        click(p, R.id.tvCommit);
        View pwd = dialog(p, PayPwdAuthDialog.class).getView();
        pwd.findViewById(com.obnovik.commen.R.id.tvNext).performClick(); // 忘记密码: the fund password's reset
        Intent forget = nextIntent();
        // The same reset screen and type 1 as the permission dialog's fund-password button.
        assertEquals("com.obnovik.login.ForgetActivity", forget.getComponent().getClassName());
        assertEquals(1, forget.getIntExtra("type", 0));
        pay(p, "000000");
        waitForToast("资金密码错误");
        // A wrong password leaves the form open.
        assertFalse(p.isFinishing());
    }

    @Test
    public void editFromTaskManagementFillsTheFormAndResubmits() {
        // Released straight through the API with company C1002 and one picture step; the name
        // holds a word the server rejects.
        String id = PublishCheckTest.release(token, "C1002", "代发刷单传单", "1.20", "3", "1");
        server().advanceClock(30_000); // the review rejects the banned word
        ARouter.getInstance().build("/user/taskManager").navigation();
        Activity m = next(TaskManagerActivity.class);
        // Waits until this task's row shows the rejected state; rows are found by task id.
        waitFor(() -> "已驳回".equals(rowText(m, id, com.obnovik.user.R.id.tvState)));
        assertEquals("审核未通过：任务内容含违规词「刷单」", rowText(m, id, com.obnovik.user.R.id.tvReason));
        TaskManagerTest.row(m, id).findViewById(com.obnovik.user.R.id.tvEdit).performClick();
        PublishActivity p = next(PublishActivity.class);
        // The form is filled from the stored task once its one step is loaded.
        waitFor(() -> p.getList().size() == 1);
        List<String> form = new ArrayList<>();
        for (int i : new int[]{R.id.etTaskName, R.id.tvTaskType, R.id.tvCompany, R.id.etSinglePrice, R.id.etCount, R.id.tvTotal})
            form.add(text(p, i));
        // 1.20 × 3 = 3.60; adding 1% (0.036) gives 3.636, shown as 3.64.
        assertEquals(List.of("代发刷单传单", "上门服务", "安居工程维修部", "1.20", "3", "合计：3.64（含服务费1%）"), form);
        assertEquals("拍门牌照片 需要提交截图", read(step(p, 0), R.id.etContent) + " " + read(step(p, 0), R.id.tvLabel));
        ImageView box = p.findViewById(R.id.ivCheck);
        // release sent needSubmitDataFlag 1, and the box must show the checked picture.
        assertEquals(R.mipmap.home_checked, shadowOf(box.getDrawable()).getCreatedFromResId());
        type(p, R.id.etTaskName, "代发传单");
        send(p);
        // The same id still answers with the new name, so the edit updated the task rather than
        // adding one; the company is kept.
        JsonObject t = call("GET", "api/app/task/query/info/" + id, null, token).getAsJsonObject("data");
        assertEquals("代发传单 安居工程维修部", t.get("taskName").getAsString() + " " + t.get("releaseUserCompanyName").getAsString());
    }

    /** Commits, pays with the fund password and returns the success dialog's view. */
    private static View send(PublishActivity p) {
        click(p, R.id.tvCommit);
        // 123456 is the seeded fund password.
        pay(p, "123456");
        waitFor(() -> dialog(p, SmartConfirmDialog.class) != null);
        return dialog(p, SmartConfirmDialog.class).getView();
    }

    private static PublishActivity open() {
        ARouter.getInstance().build("/home/publish").navigation();
        return next(PublishActivity.class);
    }

    private JsonObject mine(String name) {
        // Lists only tasks with status 01 and returns the first with that name.
        for (var e : call("GET", "api/app/task/query/my/01/1/100", null, token).getAsJsonObject("data").getAsJsonArray("list"))
            if (e.getAsJsonObject().get("taskName").getAsString().equals(name)) return e.getAsJsonObject();
        throw new AssertionError("not listed: " + name);
    }

    private static void commitShows(PublishActivity p, String toast) {
        click(p, R.id.tvCommit);
        assertEquals(toast, toast());
    }

    /** Taps a picker and the option with the given text; returns all its options. */
    static List<String> pick(Object where, int id, String option) {
        // where may be an activity or a step row, so one helper serves both.
        View v = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
        v.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup rows = d.findViewById(com.obnovik.commen.R.id.llContainer);
        List<String> all = new ArrayList<>();
        TextView chosen = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(com.obnovik.commen.R.id.tvContent);
            all.add(t.getText().toString());
            if (t.getText().toString().equals(option)) chosen = t;
        }
        // If no option has the text, chosen stays null and this throws.
        chosen.performClick();
        // Waits for the picker to close so the next action sees the updated field.
        waitFor(() -> !d.isShowing());
        return all;
    }

    private static View step(PublishActivity p, int i) {
        // getChildAt returns null past the last row, which the tests use to check that a row is
        // gone.
        return ((ViewGroup) p.findViewById(R.id.container)).getChildAt(i);
    }

    private static void set(View row, int id, String value) {
        ((TextView) row.findViewById(id)).setText(value);
    }

    private static String read(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Lets the click's pending work run before the next action.
        waitFor(() -> true);
    }

    /** Types the six digits into the pay-password dialog. */
    public static void pay(FragmentActivity a, String code) {
        waitFor(() -> dialog(a, PayPwdAuthDialog.class) != null);
        View v = dialog(a, PayPwdAuthDialog.class).getView();
        ((TextView) v.findViewById(com.obnovik.commen.R.id.et_code)).setText(code);
        // No button is tapped; the dialog is expected to close by itself once the six digits are
        // set.
        waitFor(() -> dialog(a, PayPwdAuthDialog.class) == null);
    }

    public static DialogFragment dialog(FragmentActivity a, Class<? extends DialogFragment> c) {
        // First added dialog of that class, or null.
        return (DialogFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> c.isInstance(f) && f.isAdded()).findFirst().orElse(null);
    }
}
