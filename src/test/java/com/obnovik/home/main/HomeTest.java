/*
 * Robolectric tests of the home screen's task list and header, the all-recommended screen, the
 * video player reached from the header, and how home and the user centre catch up after starting
 * without a network. Tasks are published through the server API by release, which waits for them
 * to go online; each test then signs in as a receiver, builds MainActivity, and reads the header
 * that home stores in the shared field. List contents are compared by task id, either with indexOf
 * over the adapter data or as comma-joined id strings set against the server's own answer. The
 * static helpers item, data and indexOf are also used by TaskDetailsTest.
 */
package com.obnovik.home.main;

import static com.obnovik.host.Host.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnovik.home.MainActivity;
import com.obnovik.home.R;
import com.obnovik.home.dialog.EarnWarnDialog;
import com.obnovik.home.main.details.TaskDetailsActivity;
import com.obnovik.home.main.video.VideoActivity;
import com.obnovik.home.model.bean.HomeRefreshList;
import com.obnovik.home.model.bean.TaskListBean;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

/** The home screen, all recommended tasks, a recommended video. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Header of the home list's adapter, set by home(); tests that read it must call home first,
     * and each call replaces it.
     */
    private View header;

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        answered();
    }

    /** A publisher releases a task of the given type and steps; it goes online; returns its id. */
    public static String release(String name, String type, String needData, String... flags) {
        // Signs up the seeded publisher each time only to get an access token; the task uses
        // company C1001 and offers two units at 0.10 each.
        String pub = signUp("13800000001", "abc12345").get("accessToken").getAsString();
        JsonObject body = json("releaseUserCompanyId", "C1001", "taskName", name, "taskType", type, "taskCount", "2",
                "taskUnitPrice", "0.10", "needSubmitDataFlag", needData, "submitDataDesc", "填写手机号", "capitalPassword", "123456");
        JsonArray steps = new JsonArray();
        // One step per flag, in the given order; flag 2 steps carry a video file name, all others
        // a picture name.
        for (String f : flags) steps.add(json("stepDesc", "步骤" + f, "submitFlag", f, "stepImgUrl", f.equals("2") ? "s.mp4" : "s.jpg"));
        body.add("stepList", steps);
        assertEquals(200, call("POST", "api/app/task/release", body, pub).get("code").getAsInt());
        // Moves the server clock 30 seconds before the online list is read, so the task has gone
        // online by then.
        server().advanceClock(30_000);
        // Searches the online list of that type by name; callers add System.nanoTime() to names so
        // runs do not collide.
        for (JsonElement e : call("GET", "api/app/task/query/list/" + type + "/1/1000", null, pub).getAsJsonObject("data").getAsJsonArray("list"))
            if (e.getAsJsonObject().get("taskName").getAsString().equals(name)) return e.getAsJsonObject().get("id").getAsString();
        throw new AssertionError("not online: " + name);
    }

    private MainActivity home(String phone) {
        signIn(phone, "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rlList4);
        // The header belongs to the adapter rather than the activity layout, so it is fetched from
        // AllTaskAdapter.
        header = ((AllTaskAdapter) list.getAdapter()).getHeaderLayout();
        return main;
    }

    public static View item(RecyclerView list, int position) {
        // RecyclerView creates holders only for laid-out rows, so this scrolls first and waits
        // until the holder for that adapter position exists.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static List<TaskListBean> data(RecyclerView list) {
        // The adapter's data excludes the header, so data index i sits at adapter position i + 1
        // in the home list.
        return ((AllTaskAdapter) list.getAdapter()).getData();
    }

    public static int indexOf(List<TaskListBean> l, String id) {
        for (int i = 0; i < l.size(); i++) if (l.get(i).getId().equals(id)) return i;
        // Returns -1 when absent, so waits can test for removal as well as presence.
        return -1;
    }

    @Test
    public void homeShowsVideosTwoRecommendedTheTypedListAndWarnsBeforeDetails() {
        // A repair task of type 03 and an hourly task of type 04, each with one picture step and
        // no extra data.
        String repair = release("上门修水管" + System.nanoTime(), "03", "0", "1");
        String hourly = release("钟点打扫" + System.nanoTime(), "04", "0", "1");
        MainActivity main = home("13700000001");
        RecyclerView list = main.findViewById(R.id.rlList4);
        waitFor(() -> label(header, R.id.tvCount).equals("共2个"));
        RecyclerView recommended = header.findViewById(R.id.rlList2);
        waitFor(() -> recommended.getAdapter().getItemCount() == 2);
        // Other tasks may be listed too, so only the presence of both new ones is awaited.
        waitFor(() -> indexOf(data(list), repair) >= 0 && indexOf(data(list), hourly) >= 0);

        item(header.findViewById(R.id.rlList3), 3).performClick(); // 工程维修
        // Picking type 03 drops the hourly task and keeps the repair one; every remaining row must
        // be of type 03.
        waitFor(() -> indexOf(data(list), hourly) < 0 && indexOf(data(list), repair) >= 0);
        assertTrue(data(list).stream().allMatch(t -> t.getTaskType().equals("03")));
        item(header.findViewById(R.id.rlList3), 6).performClick(); // 其他 has none: the header stays to pick another
        waitFor(() -> data(list).isEmpty());
        // Even with empty data, adapter position 0 is still the header view.
        assertSame(header, item(list, 0));
        item(header.findViewById(R.id.rlList3), 3).performClick();
        waitFor(() -> indexOf(data(list), repair) >= 0);

        // Agreeing without the box ticked opens the details, and the warning comes back next time.
        int at = indexOf(data(list), repair) + 1;
        // The first pass leaves the box unticked, so the warning must appear again on the second
        // pass, which ticks it.
        for (boolean tick : new boolean[] {false, true}) {
            item(list, at).performClick();
            EarnWarnDialog warn = warning(main);
            // tvChecked toggles the box before tv_agree confirms.
            if (tick) warn.getView().findViewById(R.id.tvChecked).performClick();
            warn.getView().findViewById(R.id.tv_agree).performClick();
            Intent details = nextIntent();
            assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(repair, details.getStringExtra("id"));
            // Both extras must be true; the default false fails the check if either is missing.
            assertTrue(details.getBooleanExtra("fromHome", false) && details.getBooleanExtra("noGetTask", false));
        }
        item(list, at).performClick();
        // After the ticked pass, the tap goes straight to the details with no warning.
        assertNull(warning(main));
        assertEquals(repair, next(TaskDetailsActivity.class).id);
    }

    @Test
    public void allRecommendedTasksFilterByType() {
        release("上门安装" + System.nanoTime(), "01", "0", "1");
        // signUp supplies the receiver's token for the server's recommended lists; home then signs
        // in with the same phone.
        String token = signUp("13700000002", "abc12345").get("accessToken").getAsString();
        home("13700000002");
        header.findViewById(R.id.tvMore).performClick();
        AllTaskActivity all = next(AllTaskActivity.class);
        assertEquals("全部推荐", text(all, R.id.tvTitle));
        RecyclerView list = all.findViewById(R.id.rlList);
        // Ids are joined in order, so the screen must show the server's first page exactly: the
        // same tasks in the same order.
        waitFor(() -> ids(list).equals(ids(call("GET", "api/app/task/query/recommendList/ALL/1/10", null, token))));
        View types = ((AllTaskAdapter) list.getAdapter()).getHeaderLayout();
        item(types.findViewById(R.id.rlList3), 1).performClick(); // 上门服务
        String typed = ids(call("GET", "api/app/task/query/recommendList/01/1/10", null, token));
        waitFor(() -> ids(list).equals(typed));
        // Rules out both lists being empty, where the id strings would match trivially; the
        // released type 01 task lets the typed page have rows.
        assertFalse(data(list).isEmpty());
        assertTrue(data(list).stream().allMatch(t -> t.getTaskType().equals("01")));
    }

    @Test
    public void recommendedVideoPlaysItsUrlAndName() {
        home("13700000003");
        // In the header, rlList holds the videos, while rlList2 holds the recommended tasks and
        // rlList3 the type grid.
        RecyclerView videos = header.findViewById(R.id.rlList);
        waitFor(() -> videos.getAdapter().getItemCount() > 0);
        item(videos, 0).performClick();
        // The activity is built from the captured intent so its extras reach VideoActivity.
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, nextIntent()).setup();
        VideoActivity video = screen.get();
        assertEquals("https://www.taskhub.example/media/guide-receive.mp4", video.url);
        assertEquals("如何领取任务", video.name);
        // Player children by index: 0 is the VideoView, 1 a group whose second child holds the
        // title, 3 the play control.
        ViewGroup player = video.findViewById(R.id.detail_player);
        assertEquals(video.url, Shadows.shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());
        assertEquals(video.name, ((android.widget.TextView) ((ViewGroup) player.getChildAt(1)).getChildAt(1)).getText().toString());
        player.getChildAt(3).performClick(); // play
        screen.pause().resume(); // the user leaves the screen and comes back
        // Playback must still be running after the pause and resume.
        assertTrue(((VideoView) player.getChildAt(0)).isPlaying());
    }

    @Test
    public void startedOfflineHomeAndUserCentreCatchUpWhenTheNetworkReturns() {
        String token = signIn("13800000001", "abc12345");
        // The publisher's balance is read from the server first, to compare with what the user
        // centre shows later.
        String balance = call("POST", "api/app/finance/detail", null, token).getAsJsonObject("data").get("releaseBalance").getAsString();
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored; a null active network makes the app see no
        // connection.
        NetworkInfo online = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting offline must show a network-error toast.
        assertEquals("网络异常", toast());
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // what no subscriber takes ends the app on a device
        try {
            EventBus.getDefault().post(new HomeRefreshList()); // as a received task asks home to reload
            runFor(1_000); // time for an answer
        } finally {
            // Reset in finally so the collecting handler does not carry over into later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Any error that no subscriber handled would have been collected here.
        assertEquals(List.of(), crashes);

        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        click(app.get(), R.id.tv_part3); // the user centre, offline too
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        // Coming back to the screen while online must reload the user centre.
        app.pause().resume();
        waitFor(() -> balance.equals(text(app.get(), com.obnovik.user.R.id.tvPublishMoney)));
        // If the balance were 0.00 the wait above could pass on a value shown before any reload,
        // so that case is ruled out.
        assertNotEquals("0.00", balance);
    }

    private static String ids(RecyclerView list) {
        // A comma after each id keeps ids such as 1 and 12 apart once joined; the server-answer
        // variant below builds the same format.
        StringBuilder b = new StringBuilder();
        for (TaskListBean t : data(list)) b.append(t.getId()).append(',');
        return b.toString();
    }

    private static String ids(JsonObject answer) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : answer.getAsJsonObject("data").getAsJsonArray("list"))
            b.append(e.getAsJsonObject().get("id").getAsString()).append(',');
        return b.toString();
    }

    private static EarnWarnDialog warning(MainActivity main) {
        // Lets pending work run once before looking; returns null when no warning is shown.
        waitFor(() -> true);
        return (EarnWarnDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EarnWarnDialog).findFirst().orElse(null);
    }

    private static String label(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
