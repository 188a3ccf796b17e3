/*
 * Drives the taker's received-task screens against the local test server. A publisher releases
 * four tasks, the taker receives them, and two are audited, so the records cover the states 01 to
 * 04. The screens are reached from MainActivity's user tab through open, which waits until the
 * adapter's receiveTaskStatus values match the expected list. row lays the list out so item views
 * can be read and clicked, and confirm agrees to the SmartDialog a row action raises. The second
 * test checks the order of the appeal form's validation.
 */
package com.obnovik.user.myTask;

import static com.obnovik.home.PublishCheckTest.release;
import static com.obnovik.host.Host.*;
import static com.obnovik.user.taskManager.TaskManagerTest.take;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.obnovik.commen.dialog.SmartDialog;
import com.obnovik.home.MainActivity;
import com.obnovik.host.Media;
import com.obnovik.home.main.details.TaskDetailsActivity;
import com.obnovik.user.R;
import com.obnovik.user.myTask.appeal.AppealActivity;
import com.obnovik.user.myTask.appeal.AppealResultActivity;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My received tasks, from the user centre: tabs, cancel, submit, appeal, view and cancel it. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {
    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        answered();
    }

    @Test
    public void receivedTasksByTabCancelAppealViewAndWithdrawIt() throws Exception {
        // token belongs to the taker, who receives the tasks; pub is a second account, logged in
        // through the API, that releases and audits them.
        String token = signIn("13500000001", "abc12345");
        String pub = call("POST", "api/app/auth/login", json("mobile", "13800000001", "password", "abc12345"), null)
                .getAsJsonObject("data").get("accessToken").getAsString();
        String[] names = {"我的任务14待提交", "我的任务14审核中", "我的任务14已通过", "我的任务14未通过"};
        String[] ids = new String[4];
        // There is one task per state the lists should show, and names[3] is used again later to
        // recognise the 04 task on its details screen.
        for (int i = 0; i < 4; i++) ids[i] = release(pub, "C1001", names[i], "1.00", "1", "0");
        // Advancing the server clock by 30 seconds lets the release review run, as TaskManagerTest
        // relies on, before the tasks are received.
        server().advanceClock(30_000);
        // ids[0] is only received, so its record stays 01. The other three go through take, which
        // also submits, so each of them reaches 02.
        String[] rid = {call("POST", "api/app/receive/" + ids[0], null, token).getAsJsonObject("data").get("id").getAsString(),
                take(token, ids[1], "3栋101"), take(token, ids[2], "3栋101"), take(token, ids[3], "3栋101")};
        // auditFlag 1 moves rid[2] to 03, and auditFlag 0 with an opinion moves rid[3] to 04.
        call("POST", "api/app/receive/audit/" + rid[2], json("auditFlag", "1", "auditOpinion", ""), pub);
        call("POST", "api/app/receive/audit/" + rid[3], json("auditFlag", "0", "auditOpinion", "照片不清晰"), pub);

        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions( // granted earlier by the user
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Clicking tv_part3 shows the user centre, whose entries open MyTaskActivity on a given
        // tab.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, com.obnovik.home.R.id.tv_part3);
        // The 全部 list is expected in the order 04, 03, 02, 01, so row 0 is the rejected record and
        // row 2 the one under review.
        MyTaskActivity all = open(home, R.id.tvAll, "04", "03", "02", "01");
        // On a 04 row the commit button reads 重新提交, and the state line carries the audit opinion
        // in place of a status label.
        assertEquals("重新提交", label(row(all, 0), R.id.tvCommit));
        assertEquals("照片不清晰", label(row(all, 0), R.id.tvState));
        assertEquals("已通过", label(row(all, 1), R.id.tvLook));
        assertEquals("审核中", label(row(all, 2), R.id.tvLook));
        // A 02 row has nothing to submit, so its commit button is gone.
        assertEquals(View.GONE, row(all, 2).findViewById(R.id.tvCommit).getVisibility());
        ((TabLayout) all.findViewById(R.id.tlContainer)).getTabAt(2).select(); // 待提交: the 04 row's holder now shows 01
        // The test must wait because selecting the tab reloads the list, and until then the
        // adapter still holds the 全部 data.
        waitFor(() -> states(all).equals(List.of("01")));
        assertEquals("提交", label(row(all, 0), R.id.tvCommit));
        open(home, R.id.tvAuditing, "02");
        open(home, R.id.tvPassed, "03");

        // On the 01 list, a row click and the commit button both start TaskDetailsActivity with
        // the receive id and commitState 01, while tvLook on such a row cancels the receipt.
        MyTaskActivity wait = open(home, R.id.tvWait, "01");
        row(wait, 0).performClick();
        assertDetails(rid[0], "01");
        row(wait, 0).findViewById(R.id.tvCommit).performClick();
        assertDetails(rid[0], "01");
        row(wait, 0).findViewById(R.id.tvLook).performClick();
        confirm(wait, "您确认要取消这个任务吗？");
        waitForToast("取消成功");
        // Once the receipt is cancelled the record leaves the 01 list, which then reloads empty.
        waitFor(() -> wait.getMyTaskAdapter().getData().isEmpty());

        MyTaskActivity unPassed = open(home, R.id.tvUnPassed, "04");
        // On a 04 row the commit button opens the details screen with commitState 04, and tvAppeal
        // opens the appeal form.
        row(unPassed, 0).findViewById(R.id.tvCommit).performClick();
        TaskDetailsActivity details = next(TaskDetailsActivity.class);
        assertEquals("04", details.commitState);
        waitFor(() -> names[3].equals(text(details, com.obnovik.home.R.id.tvTaskName)));
        row(unPassed, 0).findViewById(R.id.tvAppeal).performClick();
        AppealActivity appeal = next(AppealActivity.class);
        type(appeal, R.id.tvContent, "照片已按要求拍摄");
        type(appeal, R.id.tvPhone, "13500000001");
        // A 3200 by 2400 JPEG is queued in Media and then picked after ivAdd is tapped, so the
        // form uploads it under the server's /files/ path. The stored file must be smaller than
        // the original, which shows the picture is shrunk before upload.
        File picture = Media.jpeg("evidence.jpg", 3200, 2400);
        Media.offer(picture);
        click(appeal, R.id.ivAdd);
        Media.pick(0);
        waitFor(() -> appeal.getEvidenceUrl().startsWith("http://127.0.0.1:" + server().port() + "/files/"));
        assertTrue(new URL(appeal.getEvidenceUrl()).openStream().readAllBytes().length < picture.length());
        // With reason, phone and evidence all set, tvNext sends the appeal and the form finishes.
        click(appeal, R.id.tvNext);
        waitForToast("申诉成功");
        assertTrue(appeal.isFinishing());

        ((TabLayout) unPassed.findViewById(R.id.tlContainer)).getTabAt(6).select();
        // Tab 6 lists the appealed record, now in state 06, where the appeal button is hidden and
        // tvLook opens the appeal result.
        waitFor(() -> states(unPassed).equals(List.of("06")));
        assertEquals(View.GONE, row(unPassed, 0).findViewById(R.id.tvAppeal).getVisibility());
        row(unPassed, 0).findViewById(R.id.tvLook).performClick();
        AppealResultActivity result = next(AppealResultActivity.class);
        waitFor(() -> text(result, R.id.tvContent).equals("照片已按要求拍摄"));
        // The appeal time must follow its label as yyyy-MM-dd HH:mm:ss, and tvLabel4 reads 暂无 for
        // this new appeal.
        assertTrue(text(result, R.id.tvLabel2).matches("申诉时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("暂无", text(result, R.id.tvLabel4));
        // The evidence image is loaded from its URL after the screen opens, so the test waits
        // until the view has a drawable.
        waitFor(() -> ((android.widget.ImageView) result.findViewById(R.id.ivAdd)).getDrawable() != null);

        // Withdrawing the appeal empties the 06 list, and reopening the 未通过 entry shows the record
        // back in 04.
        row(unPassed, 0).findViewById(R.id.tvCancelAppeal).performClick();
        confirm(unPassed, "您确认要撤销申诉吗？");
        waitForToast("撤销成功");
        waitFor(() -> unPassed.getMyTaskAdapter().getData().isEmpty());
        open(home, R.id.tvUnPassed, "04");
    }

    @Test
    public void appealNeedsReasonPhoneAndEvidence() {
        signIn("13500000002", "abc12345");
        // The form is opened by route with a placeholder id, since every tap in this test stops at
        // validation.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/appealCommit").withString("id", "1").navigation();
        AppealActivity appeal = next(AppealActivity.class);
        // Each tap reports only the first check that fails, in the order reason, phone present,
        // phone format, evidence. A ten-digit number starting with 2 fails the format check, and
        // missing evidence keeps the form open.
        click(appeal, R.id.tvNext);
        assertEquals("请输入申诉原因", toast());
        type(appeal, R.id.tvContent, "理由");
        click(appeal, R.id.tvNext);
        assertEquals("请输入联系方式", toast());
        type(appeal, R.id.tvPhone, "2350000000");
        click(appeal, R.id.tvNext);
        assertEquals("请输入正确的联系方式", toast());
        type(appeal, R.id.tvPhone, "13500000002");
        click(appeal, R.id.tvNext);
        assertEquals("请上传证据", toast());
        assertFalse(appeal.isFinishing());
    }

    /**
     * Clicks an entry on the home screen, takes the MyTaskActivity it started, and waits until the
     * loaded statuses equal states in order. Passing no states waits for an empty list.
     */
    private static MyTaskActivity open(Activity home, int id, String... states) {
        click(home, id);
        MyTaskActivity a = next(MyTaskActivity.class);
        waitFor(() -> states(a).equals(List.of(states)));
        return a;
    }

    /**
     * Collects each adapter item's receiveTaskStatus in list order, for example [04, 03, 02, 01]
     * on the 全部 tab.
     */
    private static List<String> states(MyTaskActivity a) {
        List<String> l = new ArrayList<>();
        for (Object o : a.getMyTaskAdapter().getData()) l.add(((com.obnovik.user.model.bean.UserTaskManagerItemRes) o).getReceiveTaskStatus());
        return l;
    }

    /**
     * The list is measured and laid out at 1080 by 4000 pixels so the holder at i is bound.
     * Without a bound holder, findViewHolderForAdapterPosition returns null and reading itemView
     * throws.
     */
    private static View row(MyTaskActivity a, int i) {
        RecyclerView rv = a.findViewById(R.id.rvList);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String label(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Checks the next started intent rather than a live activity: it must target
     * TaskDetailsActivity with the receive id and the commitState the row passed.
     */
    private static void assertDetails(String id, String state) {
        Intent i = nextIntent();
        assertEquals(TaskDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("id"));
        assertEquals(state, i.getStringExtra("commitState"));
    }

    /**
     * Waits until a SmartDialog fragment has a view, checks the question in tv_part1, then taps
     * tv_agree. Only the first SmartDialog found is used.
     */
    private static void confirm(MyTaskActivity a, String question) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SmartDialog && f.getView() != null));
        Fragment d = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SmartDialog).findFirst().get();
        assertEquals(question, label(d.getView(), com.obnovik.commen.R.id.tv_part1));
        d.getView().findViewById(com.obnovik.commen.R.id.tv_agree).performClick();
    }
}
