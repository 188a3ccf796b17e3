/*
 * Robolectric tests of TaskDetailsActivity from opening to the end of a task: receiving it from
 * home, the countdown, cancelling, submitting with uploads and data, resubmitting a rejected task
 * from my tasks, and two uploads at once. Tasks come from HomeTest.release, and some steps
 * (receiving, submitting, auditing) are done straight through the server API so a test can begin
 * in a later state. Uploads go through Media: a file is offered, a step's upload slot is tapped
 * and Media.pick chooses it, after which the view model's file data holds the uploaded URL.
 * Results are checked both on screen and in the server's submitted info.
 */
package com.obnovik.home.main.details;

import static com.obnovik.home.main.HomeTest.*;
import static com.obnovik.host.Host.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnovik.commen.dialog.SmartDialog;
import com.obnovik.commen.utils.SpUtils;
import com.obnovik.home.MainActivity;
import com.obnovik.home.R;
import com.obnovik.host.Media;
import com.obnovik.user.myTask.MyTaskActivity;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Task details, receiving, cancelling, submitting and resubmitting. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest {
    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        answered();
    }

    /** Signs in, opens home, taps the task in the list (warning already confirmed) and receives it. */
    private static TaskDetailsActivity receiveFromHome(String phone, String id, RecyclerView[] homeList) {
        signIn(phone, "abc12345");
        // Marks the earn warning as already agreed, so tapping the task opens the details without
        // EarnWarnDialog.
        SpUtils.saveBoolean(RuntimeEnvironment.getApplication(), "EARN_WARN", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rlList4);
        // Hands the home list back through the one-element array, so the caller can watch it
        // refresh.
        homeList[0] = list;
        waitFor(() -> indexOf(data(list), id) >= 0);
        // Plus one for the header at position 0.
        item(list, indexOf(data(list), id) + 1).performClick();
        TaskDetailsActivity details = next(TaskDetailsActivity.class);
        // An empty task name means the details have not loaded yet.
        waitFor(() -> !text(details, R.id.tvTaskName).isEmpty());
        return details;
    }

    /** Opens the task from home and receives it, until its second step's upload slot shows. */
    private static TaskDetailsActivity received(String phone, String id) {
        TaskDetailsActivity d = receiveFromHome(phone, id, new RecyclerView[1]);
        click(d, R.id.tvNext);
        confirm(d);
        // Waits on step 1's slot, so the task must have at least two steps; with one, getChildAt
        // returns null and this throws.
        waitFor(() -> slot(d, 1).getVisibility() == View.VISIBLE);
        return d;
    }

    private static void confirm(FragmentActivity a) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SmartDialog));
        // Taps tv_agree on the first SmartDialog found.
        SmartDialog d = (SmartDialog) a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SmartDialog).findFirst().get();
        d.getView().findViewById(com.obnovik.commen.R.id.tv_agree).performClick();
    }

    private static View slot(TaskDetailsActivity d, int step) {
        // Row step of llStepList; ivCover3 is its upload slot, hidden until the task is received.
        return ((ViewGroup) d.findViewById(R.id.llStepList)).getChildAt(step).findViewById(R.id.ivCover3);
    }

    private static boolean shown(TaskDetailsActivity d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Seconds left on the countdown, after it has ticked. */
    private static long left(TaskDetailsActivity d) {
        waitFor(() -> text(d, R.id.tvCountDown).startsWith("请在"));
        Matcher m = Pattern.compile("请在(\\d\\d):(\\d\\d):(\\d\\d)内提交完成任务").matcher(text(d, R.id.tvCountDown));
        assertTrue(text(d, R.id.tvCountDown), m.matches());
        // For example 01:59:58 gives 1 × 3600 + 59 × 60 + 58 = 7198 seconds.
        return Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
    }

    /** The countdown loses about one second per second (not two). */
    private static void countsDownInRealTime(TaskDetailsActivity d) {
        long before = left(d);
        runFor(4_000);
        long lost = before - left(d);
        // A countdown ticking twice per second would lose about 8 seconds here and fail; 2 to 6
        // leaves room for timing.
        assertTrue("lost " + lost + " s in 4 s", lost >= 2 && lost <= 6);
    }

    @Test
    public void detailsReceiveCountDownReloadHomeAndCancel() {
        String name = "家电清洗" + System.nanoTime();
        String id = release(name, "02", "0", "1");
        RecyclerView[] home = new RecyclerView[1];
        TaskDetailsActivity d = receiveFromHome("13700000100", id, home);
        assertEquals(name, text(d, R.id.tvTaskName));
        assertEquals("星河小王", text(d, R.id.tvName));
        // Price 0.10 shown with a plus sign, type 02 by its name, nobody has earned yet, and both
        // released units remain.
        assertEquals("+0.10", text(d, R.id.tvMoney));
        assertEquals("家政服务", text(d, R.id.tvType));
        assertEquals("0人已赚", text(d, R.id.tvGet));
        assertEquals("剩余2", text(d, R.id.tvLeft));
        assertFalse(shown(d, R.id.ll_after));
        // Before receiving, the details hide the after-receive section and the upload slot.
        assertNotEquals(View.VISIBLE, slot(d, 0).getVisibility());

        click(d, R.id.tvNext);
        confirm(d);
        waitFor(() -> shown(d, R.id.ll_after) && !shown(d, R.id.tvNext));
        // Just received, so nearly all of the 7200 seconds remain.
        assertTrue(left(d) > 7000);
        countsDownInRealTime(d);
        waitFor(() -> slot(d, 0).getVisibility() == View.VISIBLE);
        assertTrue(shown(d, R.id.tvCancel) && shown(d, R.id.tvCommit));
        // Home reloads after a receive: the task's remaining count drops from 2 to 1.
        waitFor(() -> data(home[0]).get(indexOf(data(home[0]), id)).getRestCount().toString().equals("1"));

        click(d, R.id.tvCancel);
        confirm(d);
        waitForToast("取消成功");
        // A successful cancel closes the details.
        assertTrue(d.isFinishing());
    }

    @Test
    public void submitNeedsEachUploadAndTheDataThenSendsThem() {
        // Type 01 with extra data required; step 0 needs no upload (flag 0) and step 1 needs a
        // picture (flag 1).
        String id = release("拍照打卡" + System.nanoTime(), "01", "1", "0", "1");
        TaskDetailsActivity d = received("13700000101", id);
        click(d, R.id.tvCommit);
        // The upload is checked before the data.
        waitForToast("请上传相关资料后提交");

        // A 4000 × 3000 picture gives the compression check at the end something to shrink.
        File shot = Media.jpeg("shot.jpg", 4000, 3000);
        Media.offer(shot);
        slot(d, 1).performClick();
        Media.pick(0);
        // The view model's file data is set once the upload returns a URL.
        waitFor(() -> d.viewModel.getFileData().getValue() != null);
        click(d, R.id.tvCommit);
        waitForToast("请填写提交数据");
        type(d, R.id.etName, "13700000101");
        click(d, R.id.tvCommit);
        waitForToast("提交成功");
        assertTrue(d.isFinishing());

        // Reads back what the server stored for this receive, d.id, with the receiver's token from
        // signUp.
        JsonObject sent = call("GET", "api/app/receive/query/submittedInfo/" + d.id, null, signUp("13700000101", "abc12345")
                .get("accessToken").getAsString()).getAsJsonObject("data");
        // Status 02 after a submit.
        assertEquals("02", sent.get("receiveTaskStatus").getAsString());
        assertEquals("13700000101", sent.get("submitData").getAsString());
        String url = sent.getAsJsonArray("stepList").get(1).getAsJsonObject().get("stepImgUrl").getAsString();
        assertEquals(d.viewModel.getFileData().getValue(), url);
        // The stored file is fetched and must be smaller than the offered one.
        assertTrue("compressed", size(url) < shot.length());
    }

    @Test
    public void rejectedTaskFromMyTasksResubmitsAPickedVideo() {
        // Type 00 with one video step (flag 2).
        String id = release("拍摄开箱视频" + System.nanoTime(), "00", "0", "2");
        String token = signIn("13700000102", "abc12345");
        // Receives and submits through the API with an earlier video URL, then the publisher
        // rejects it with auditFlag 0 and a reason, so the task starts rejected.
        String rid = call("POST", "api/app/receive/" + id, json("taskId", id), token).getAsJsonObject("data").get("id").getAsString();
        JsonObject first = new JsonObject();
        JsonArray steps = new JsonArray();
        steps.add(json("stepOrder", "0", "stepImgUrl", "http://127.0.0.1:1/old.mp4"));
        first.add("stepList", steps);
        assertEquals(200, call("POST", "api/app/receive/submit/" + rid, first, token).get("code").getAsInt());
        String pub = signUp("13800000001", "abc12345").get("accessToken").getAsString();
        call("POST", "api/app/receive/audit/" + rid, json("auditFlag", "0", "auditOpinion", "视频不清楚"), pub);

        // Opens my tasks at tab index 5 through the router; its first row is the rejected task.
        ARouter.getInstance().build("/user/myTask").withInt("index", 5).navigation();
        MyTaskActivity my = next(MyTaskActivity.class);
        RecyclerView list = my.findViewById(com.obnovik.user.R.id.rvList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        item(list, 0).performClick();
        TaskDetailsActivity d = next(TaskDetailsActivity.class);
        // A rejected task shows the reason bar and the commit button.
        waitFor(() -> shown(d, R.id.llTopReason) && shown(d, R.id.tvCommit));
        assertEquals("视频不清楚", text(d, R.id.tvReason));
        countsDownInRealTime(d);

        Media.offer(Media.video("proof.mp4"));
        slot(d, 0).performClick();
        Media.pick(0);
        waitFor(() -> d.viewModel.getFileData().getValue() != null);
        // The latest dialog is the upload's loading dialog, which must be closed once the upload
        // has finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(com.obnovik.commen.R.id.tv_msg));
        assertFalse(loading.isShowing());
        click(d, R.id.tvCommit);
        waitForToast("提交成功");
        JsonObject sent = call("GET", "api/app/receive/query/submittedInfo/" + rid, null, token).getAsJsonObject("data");
        assertEquals("02", sent.get("receiveTaskStatus").getAsString());
        // The new upload replaces the earlier URL at step 0.
        assertEquals(d.viewModel.getFileData().getValue(), sent.getAsJsonArray("stepList").get(0).getAsJsonObject().get("stepImgUrl").getAsString());
    }

    @Test
    public void countDownStopsAtZero() {
        String id = release("限时打卡" + System.nanoTime(), "01", "0", "1");
        String token = signIn("13700000103", "abc12345");
        String rid = call("POST", "api/app/receive/" + id, json("taskId", id), token).getAsJsonObject("data").get("id").getAsString();
        server().advanceClock(7_200_000 - 3_000); // three seconds of the two hours left
        // Opened by the receive id with commitState 01, not by the task id that the home list
        // passes.
        ARouter.getInstance().build("/home/taskDetails").withString("id", rid).withString("commitState", "01").navigation();
        TaskDetailsActivity d = next(TaskDetailsActivity.class);
        // Five seconds is more than the three left, so the display must have stopped at all zeros.
        runFor(5_000);
        assertEquals("请在00:00:00内提交完成任务", text(d, R.id.tvCountDown));
    }

    @Test
    public void uploadsRunningTogetherKeepTheirOwnSteps() {
        // Two video steps, so two uploads can be under way at once.
        String id = release("拍两段视频" + System.nanoTime(), "05", "0", "2", "2");
        TaskDetailsActivity d = received("13700000104", id);
        Media.offer(Media.video("door.mp4"), Media.video("hall.mp4"));
        List<String> urls = new ArrayList<>();
        // Records every file data value, so both upload results are seen even though the second
        // replaces the first.
        d.viewModel.getFileData().observeForever(urls::add);
        synchronized (serverLock()) { // the server answers the first upload after the second is sent
            slot(d, 0).performClick();
            Media.pick(0);
            slot(d, 1).performClick();
            Media.pick(1);
        }
        // Both results arrived; the commit then needs each step to hold an upload.
        waitFor(() -> urls.size() == 2);
        click(d, R.id.tvCommit);
        waitForToast("提交成功");
    }

    private static long size(String url) {
        // Downloads the whole file to count its bytes; an I/O failure fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes().length;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
