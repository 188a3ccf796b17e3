/*
 * Exercises the publisher's task management against the test server, signed in as the publisher
 * before each test. One test walks the three tabs and confirms each row action (撤单, 删除, 下架, 上架,
 * 结束), then waits for the reloaded list to show the new state. The other follows two submissions
 * from the settle list into the details screen and CertifyActivity, passing one and rejecting the
 * other. Rows are found by item id through at, which scans the adapter data; row then lays out and
 * returns that item's view, and rowText reads one of its labels. take is also used by MyTaskTest
 * to receive and submit a task.
 */
package com.obnovik.user.taskManager;

import static com.obnovik.home.PublishCheckTest.release;
import static com.obnovik.home.main.publish.PublishTest.dialog;
import static com.obnovik.host.Host.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obnovik.commen.dialog.SmartDialog;
import com.obnovik.home.PublishCheckTest;
import com.obnovik.home.main.details.TaskDetailsActivity;
import com.obnovik.user.R;
import com.obnovik.user.UserFragment;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Task management, its tabs and row actions, the settle list and the audit. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /**
     * This is the home module's tvNext, the 审核 button on TaskDetailsActivity, which is a different
     * id from the user module's R.id.tvNext used on CertifyActivity.
     */
    private static final int HOME_NEXT = com.obnovik.home.R.id.tvNext;
    /**
     * The publisher's token, set afresh in setUp for each test.
     */
    private String token;

    @Before
    public void setUp() {
        server();
        token = signIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() {
        answered();
    }

    @Test
    public void userCentreOpensTabsWhoseRowActionsConfirmActAndReload() {
        String live = release(token, "C1001", "管理-上线", "1.00", "1", "0");
        String rejected = release(token, "C1001", "管理-刷单", "1.00", "1", "0");
        server().advanceClock(30_000); // the review passes one, rejects the banned word of the other
        com.obnovik.home.MainActivity home = PublishCheckTest.home();
        click(home, com.obnovik.home.R.id.tv_part3);
        UserFragment user = (UserFragment) home.getSupportFragmentManager().findFragmentById(com.obnovik.home.R.id.flContainer);
        // This task is released after the clock advance, so it is still under review when the
        // screen opens.
        String review = release(token, "C1001", "管理-审核中", "1.00", "1", "0");
        user.requireView().findViewById(R.id.tvItem2).performClick();
        TaskManagerActivity m = next(TaskManagerActivity.class);
        // The balance is read after all three releases, and the screen's header must come to show
        // the same value.
        String balance = call("POST", "api/app/finance/detail", null, token).getAsJsonObject("data").get("releaseBalance").getAsString();
        waitFor(() -> balance.equals(text(m, R.id.tvPublishMoney)));
        TabLayout tabs = m.findViewById(R.id.tlContainer);
        assertEquals("未上线进行中已结束", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        // The 未上线 tab must hold the rejected task but never the one that went live.
        waitFor(() -> "已驳回".equals(rowText(m, rejected, R.id.tvState)) && at(m, live) < 0);
        // After 撤单 the row stays, with state 已撤单, and only 删除 then removes it from the list.
        confirm(m, review, R.id.tvReturnOrder, "您确认要撤单吗？");
        waitFor(() -> "已撤单".equals(rowText(m, review, R.id.tvState)));
        confirm(m, review, R.id.tvDelete, "您确认要删除吗？");
        waitFor(() -> at(m, review) < 0);

        // On 进行中, 下架 keeps the row, with state 已下架, and turns the button into 上架. Putting the task
        // back online reloads a tab that does not hold the rejected task.
        tabs.getTabAt(1).select();
        confirm(m, live, R.id.tvOff, "您确认要下架吗？");
        waitForToast("下架成功");
        waitFor(() -> "已下架".equals(rowText(m, live, R.id.tvState)) && "上架".equals(rowText(m, live, R.id.tvOff)));
        confirm(m, live, R.id.tvOff, "您确认要上架吗？");
        waitForToast("上架成功");
        waitFor(() -> "进行中".equals(rowText(m, live, R.id.tvState)) && at(m, rejected) < 0);
        // 结束 removes the task from 进行中, and it appears instead on the 已结束 tab.
        confirm(m, live, R.id.tvOver, "您确认要结束任务吗？");
        waitForToast("结束成功");
        waitFor(() -> at(m, live) < 0);
        tabs.getTabAt(2).select();
        waitFor(() -> "已结束".equals(rowText(m, live, R.id.tvState)));
    }

    @Test
    public void settleListOpensSubmissionsToPassOrReject() {
        // The price is 2.50. Two separate takers receive and submit with different data, so their
        // two submissions can be told apart.
        String id = release(token, "C1001", "管理-审核提交", "2.50", "2", "1");
        server().advanceClock(30_000);
        String t1 = signUp("13600000100", "abc12345").get("accessToken").getAsString();
        String t2 = signUp("13600000101", "abc12345").get("accessToken").getAsString();
        String r1 = take(t1, id, "3栋101"), r2 = take(t2, id, "5栋202");
        TaskManagerActivity m = open();
        waitFor(() -> m.getViewModel().getData5().getValue() != null); // the 未上线 list is shown first
        ((TabLayout) m.findViewById(R.id.tlContainer)).getTabAt(1).select();
        // tvPayList on the task's row opens the settle list of its submissions.
        row(m, id).findViewById(R.id.tvPayList).performClick();
        SettleListActivity s = next(SettleListActivity.class);
        waitFor(() -> "审核中".equals(rowText(s, r2, R.id.tvState))); // the list loads after the screen opens

        // The first submission's details show the submitted data and the proof of step 0. Tapping
        // the proof starts a viewer whose pic extra is the URL take submitted.
        TaskDetailsActivity d = submission(s, r1);
        assertEquals("3栋101", text(d, com.obnovik.home.R.id.etNeedCommitData));
        View proof = ((ViewGroup) d.findViewById(com.obnovik.home.R.id.llStepList)).getChildAt(0).findViewById(com.obnovik.home.R.id.ivCover3);
        assertEquals(View.VISIBLE, proof.getVisibility());
        proof.performClick();
        assertEquals(PROOF, nextIntent().getStringExtra("pic"));
        click(d, HOME_NEXT);
        CertifyActivity c = next(CertifyActivity.class);
        // Sending the audit form untouched passes the submission. The bottom bar then disappears,
        // and the taker's income equals the task price of 2.50.
        click(c, R.id.tvNext);
        waitForToast("审核成功");
        assertTrue(c.isFinishing());
        waitFor(() -> "已通过".equals(text(d, com.obnovik.home.R.id.tvTaskState)));
        assertEquals(View.GONE, d.findViewById(com.obnovik.home.R.id.ll_bottom).getVisibility());
        assertEquals("2.50", call("POST", "api/app/finance/detail", null, t1).getAsJsonObject("data").get("incomeBalance").getAsString());

        TaskDetailsActivity d2 = submission(s, r2);
        click(d2, HOME_NEXT);
        CertifyActivity c2 = next(CertifyActivity.class);
        // The pass-or-reject choice is the RadioGroup holding rbPass. Its second child selects
        // reject, which then requires a reason before tvNext goes through.
        RadioGroup choice = (RadioGroup) c2.findViewById(R.id.rbPass).getParent();
        choice.getChildAt(1).performClick();
        click(c2, R.id.tvNext);
        assertEquals("请输入驳回理由", toast());
        type(c2, R.id.etContent, "门牌照片看不清");
        click(c2, R.id.tvNext);
        waitFor(() -> "未通过".equals(text(d2, com.obnovik.home.R.id.tvTaskState)));
        assertEquals("门牌照片看不清", text(d2, com.obnovik.home.R.id.tvReason));

        signIn("13600000101", "abc12345"); // the taker sees 未通过 with the reason
        // Opened as the taker with commitState 04, the details screen shows the rejection and its
        // reason from the taker's side.
        ARouter.getInstance().build("/home/taskDetails").withString("id", r2).withString("commitState", "04").navigation();
        TaskDetailsActivity mine = next(TaskDetailsActivity.class);
        waitFor(() -> "未通过".equals(text(mine, com.obnovik.home.R.id.tvBottomState)));
        assertEquals("门牌照片看不清", text(mine, com.obnovik.home.R.id.tvReason));
    }

    /**
     * This is the step image every take submits, and it is checked again when the publisher opens
     * the proof.
     */
    private static final String PROOF = "http://127.0.0.1/files/proof.jpg";

    /** A taker receives the task and submits the proof of its one step and the data; returns the receive id. */
    public static String take(String taker, String task, String data) {
        // Receiving yields the receive id. The submit then posts submitData with one step at
        // stepOrder 0 carrying PROOF, and any code other than 200 fails the calling test at once.
        String rid = call("POST", "api/app/receive/" + task, null, taker).getAsJsonObject("data").get("id").getAsString();
        JsonObject body = json("submitData", data);
        com.google.gson.JsonArray steps = new com.google.gson.JsonArray();
        steps.add(json("stepOrder", "0", "stepImgUrl", PROOF));
        body.add("stepList", steps);
        assertEquals(200, call("POST", "api/app/receive/submit/" + rid, body, taker).get("code").getAsInt());
        return rid;
    }

    /**
     * Opens task management by its route rather than through the user centre.
     */
    private static TaskManagerActivity open() {
        ARouter.getInstance().build("/user/taskManager").navigation();
        return next(TaskManagerActivity.class);
    }

    /**
     * Opens a submission's details from the settle list and returns only once the 审核 button shows
     * in a visible bottom bar.
     */
    private static TaskDetailsActivity submission(SettleListActivity s, String rid) {
        row(s, rid).performClick();
        TaskDetailsActivity d = next(TaskDetailsActivity.class);
        waitFor(() -> "审核".equals(text(d, HOME_NEXT)) && d.findViewById(com.obnovik.home.R.id.ll_bottom).getVisibility() == View.VISIBLE);
        return d;
    }

    /** Taps a row's button and agrees in the confirm dialog it opens. */
    private static void confirm(TaskManagerActivity m, String id, int button, String question) {
        // After agreeing, it returns only once the dialog is gone, so the caller's next wait sees
        // the list rather than the open dialog.
        row(m, id).findViewById(button).performClick();
        waitFor(() -> dialog(m, SmartDialog.class) != null);
        View v = dialog(m, SmartDialog.class).getView();
        assertEquals(question, ((TextView) v.findViewById(com.obnovik.commen.R.id.tv_part1)).getText().toString());
        v.findViewById(com.obnovik.commen.R.id.tv_agree).performClick();
        waitFor(() -> dialog(m, SmartDialog.class) == null);
    }

    /** Position of the item with this id in the screen's list (rvList), or -1. */
    private static int at(Activity a, String id) {
        // Matching uses each item's toString. For id 12, text containing " id=12," matches, while
        // " id=123," does not because of the comma. taskId=12 does not match either because of the
        // leading space, and an id not followed by a comma in the text is never found.
        List<?> data = ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rvList)).getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) if (data.get(i).toString().contains(" id=" + id + ",")) return i;
        return -1;
    }

    /** The laid-out row of the item with this id, scrolled into view. */
    public static View row(Activity a, String id) {
        // The item may only appear after a reload, so row waits for it first. at is called again
        // each time because the list can change between calls. The list is scrolled to the item
        // and laid out again at its current size so its holder is bound before the lookup.
        waitFor(() -> at(a, id) >= 0);
        RecyclerView rv = a.findViewById(R.id.rvList);
        rv.scrollToPosition(at(a, id));
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(at(a, id)).itemView;
    }

    /** A row's text view, null when the row or the view is not shown. */
    public static String rowText(Activity a, String id, int view) {
        // Returns null instead of failing when the item is missing or the view is hidden, so a
        // check such as "已驳回".equals(rowText(...)) simply stays false until the row shows.
        if (at(a, id) < 0) return null;
        View v = row(a, id).findViewById(view);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }
}
