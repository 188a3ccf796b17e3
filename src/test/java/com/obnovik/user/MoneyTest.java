/*
 * Robolectric tests of the money screens in the user centre: financial details, withdrawal from
 * income and release balances, the withdraw-method screen and recharge. earn sets up money on the
 * server. A fresh user takes a 5.00 task released by the seeded PUBLISHER, and the publisher
 * passes it, so the user's income is exactly 5.00 and the publisher's release list has a matching
 * entry. userCentre opens the home screen on its third tab, where each test starts. dialog, rows,
 * entry, row and label read fragments and RecyclerView rows that Robolectric does not lay out on
 * its own.
 */
package com.obnovik.user;

import static com.obnovik.home.PublishCheckTest.release;
import static com.obnovik.host.Host.*;
import static com.obnovik.user.taskManager.TaskManagerTest.take;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obnovik.commen.BindAliaSmsDialog;
import com.obnovik.commen.dialog.SmartConfirmDialog;
import com.obnovik.commen.dialog.SmsAuthDialog;
import com.obnovik.home.MainActivity;
import com.obnovik.task.wxapi.WXPayEntryActivity;
import com.obnovik.user.financialDetails.FinancialActivity;
import com.obnovik.user.model.bean.MineListItemFinanceRes;
import com.obnovik.user.recharge.RechargeActivity;
import com.obnovik.user.taskManager.TaskManagerActivity;
import com.obnovik.user.withdraw.WithDrawMainActivity;
import com.obnovik.user.withdraw.WithDrawMethodActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Financial details, withdraw with Alipay binding and the withdraw-method screen, recharge. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Seeded account that releases every task in these tests and holds the release balance.
     */
    private static final String PUBLISHER = "13800000001";

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        answered();
    }

    @Test
    public void financialTabsListIncomeAndReleaseChanges() {
        // The task name is unique to this test, so the publisher's list below can be searched for
        // it among earlier releases.
        earn("13500000101", "资金明细19");
        MainActivity home = userCentre();
        click(home, R.id.tvItem1);
        FinancialActivity income = next(FinancialActivity.class);
        waitFor(() -> rows(income) == 1);
        View row = row(income, 0);
        assertEquals("任务收益：资金明细19", label(row, R.id.tvTitle));
        assertEquals("+5.00", label(row, R.id.tvMoney));
        // Dates are shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(label(row, R.id.tvDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        ((TabLayout) income.findViewById(R.id.tlContainer)).getTabAt(1).select();
        // The fresh user has released nothing, so the second tab is empty.
        waitFor(() -> rows(income) == 0);

        signIn(PUBLISHER, "abc12345");
        click(home, R.id.tvItem1);
        FinancialActivity release = next(FinancialActivity.class);
        waitFor(() -> release.getViewModel().getData12().getValue() != null); // the income list is shown first
        ((TabLayout) release.findViewById(R.id.tlContainer)).getTabAt(1).select();
        // The release list is searched by description, because the seeded publisher's list also
        // holds other tests' entries in an unknown order.
        waitFor(() -> entry(release, "发布任务：资金明细19") >= 0);
        // The publisher is charged 5.05 for the 5.00 task, 0.05 more than the price.
        assertEquals("-5.05", label(row(release, entry(release, "发布任务：资金明细19")), R.id.tvMoney));
    }

    @Test
    public void withdrawIncomeAfterBindingAlipay() {
        earn("13500000102", "提现20");
        MainActivity home = userCentre();
        click(home, R.id.tvWithDraw);
        WithDrawMainActivity w = next(WithDrawMainActivity.class);
        waitFor(() -> "可提现余额5.00".equals(((EditText) w.findViewById(R.id.etMoney)).getHint().toString())
                && text(w, R.id.tvDetails).equals("实际到账:0.00 手续费：1.0% 最小提现：1.0"));
        assertEquals("未绑定", text(w, R.id.tvName));
        click(w, R.id.tvNext);
        assertEquals("请输入提现金额", toast());
        type(w, R.id.etMoney, "2");
        // Two entered at 1.0% gives 2 − 0.02 = 1.98.
        assertEquals("实际到账:1.98 手续费：1.0% 最小提现：1.0", text(w, R.id.tvDetails));
        click(w, R.id.tvNext);
        // A valid amount is still refused while no Alipay account is bound.
        assertEquals("请先绑定支付宝", toast());

        click(w, R.id.tvAuth);
        View bind = dialog(w, BindAliaSmsDialog.class);
        ((EditText) bind.findViewById(com.obnovik.commen.R.id.et_code)).setText(server().lastSms("13500000102"));
        waitForToast("授权成功");
        // The bound name ends in 0102, the last four digits of the user's phone.
        waitFor(() -> text(w, R.id.tvName).equals("支付宝用户0102"));
        assertEquals("更换绑定", text(w, R.id.tvAuth));

        type(w, R.id.etMoney, "5.01");
        click(w, R.id.tvNext);
        // 5.01 is one cent above the 5.00 balance.
        assertEquals("可提现余额不足", toast());
        click(w, R.id.tvAll);
        // The all button fills in the whole balance in the same two-decimal form.
        assertEquals("5.00", text(w, R.id.etMoney));
        type(w, R.id.etMoney, "2");
        click(w, R.id.tvNext);
        View done = dialog(w, SmartConfirmDialog.class);
        // The success dialog's cancel button is what closes the withdraw screen.
        assertEquals("提现已提交申请，请在48小时后查看您的支付宝余额，节假日顺延！", label(done, com.obnovik.commen.R.id.tv_title));
        done.findViewById(com.obnovik.commen.R.id.tv_cancel).performClick();
        assertTrue(w.isFinishing());

        runFor(2_100); // past the toast's two seconds
        WithDrawMainActivity again;
        // Holding the server's lock keeps the balance answer out, so the click below is checked
        // against a screen whose balance has not loaded.
        synchronized (serverLock()) { // the bound-account answer is in, the balance not yet
            click(home, R.id.tvWithDraw);
            again = next(WithDrawMainActivity.class);
            again.getViewModel().getData17().setValue(true);
            type(again, R.id.etMoney, "1");
            int shown = ShadowToast.shownToastCount();
            click(again, R.id.tvNext);
            // Exactly one toast is shown, so a balance that has not loaded is treated as too
            // small.
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("可提现余额不足", toast());
        }
        // After the lock is released the balance arrives as 5.00 − 2 = 3.00, the earlier
        // withdrawal already deducted.
        waitFor(() -> "可提现余额3.00".equals(((EditText) again.findViewById(R.id.etMoney)).getHint().toString()));
    }

    @Test
    public void releaseWithdrawAndTheWithdrawMethodScreen() {
        signIn(PUBLISHER, "abc12345");
        MainActivity home = userCentre();
        // Waits until the release balance shows with two decimals, so its text can be used as the
        // expected hint below.
        waitFor(() -> text(home, R.id.tvPublishMoney).matches("\\d+\\.\\d\\d"));
        click(home, R.id.tvPublishWithDraw);
        WithDrawMainActivity w = next(WithDrawMainActivity.class);
        waitFor(() -> ("可提现余额" + text(home, R.id.tvPublishMoney)).equals(((EditText) w.findViewById(R.id.etMoney)).getHint().toString())
                && text(w, R.id.tvDetails).equals("实际到账:0.00 手续费：1.0% 最小提现：10.0"));

        click(home, R.id.tvItem2);
        TaskManagerActivity manager = next(TaskManagerActivity.class);
        click(manager, R.id.tvPublishWithDraw);
        WithDrawMethodActivity method = next(WithDrawMethodActivity.class);
        // Both cards are clicked, the second one last, before going on.
        click(method, R.id.cardView2);
        click(method, R.id.cardView1);
        click(method, R.id.tvNext);
        View sms = dialog(method, SmsAuthDialog.class);
        ((EditText) sms.findViewById(com.obnovik.commen.R.id.et_code)).setText(server().lastSms(PUBLISHER));
        sms.findViewById(com.obnovik.commen.R.id.tvNext).performClick();
        // Once the SMS code is accepted, the method screen opens the withdraw screen and nothing
        // after it.
        next(WithDrawMainActivity.class);
        assertNull(nextIntent());
    }

    @Test
    public void rechargeByAlipayAndWeChat() {
        signIn("13500000103", "abc12345");
        MainActivity home = userCentre();
        click(home, R.id.tvRecharge);
        RechargeActivity r = next(RechargeActivity.class);
        click(r, R.id.tvNext);
        assertEquals("请先设置充值金额", toast());
        // Choosing preset row 1 sets 50 yuan without typing.
        row(r, 1).performClick();
        assertEquals("充值到账50元", text(r, R.id.tvMoney));
        click(r, R.id.tvNext);
        // With Alipay chosen, the payment comes back as failed under Robolectric.
        waitForToast("支付失败");

        type(r, R.id.etContent, "20");
        click(r, R.id.tvWeiXin);
        click(r, R.id.tvNext);
        // WeChat is not installed on the test device, so the app asks for it first.
        waitForToast("请先安装微信");
        runFor(2_100); // past the toast's two seconds
        int shown = ShadowToast.shownToastCount();
        r.findViewById(R.id.tvNext).performClick(); // pressed again: the earlier answer is not paid again
        assertEquals(shown, ShadowToast.shownToastCount());
        // The later answer still brings exactly one more toast.
        waitFor(() -> ShadowToast.shownToastCount() == shown + 1);

        // WeChat's part: it answers the PayReq by starting the app's pay callback with a successful PayResp.
        PayResp resp = new PayResp();
        // An errCode of 0 is the success code of PayResp.
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The SDK starts WXPayEntryActivity with this bundle, as it would when WeChat answers.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The pay callback finishes itself once it has passed the result on.
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        View paid = dialog(r, SmartConfirmDialog.class);
        // The success dialog shows the 20 yuan typed before choosing WeChat.
        assertEquals("已成功充值20元", label(paid, com.obnovik.commen.R.id.tv_title));
        paid.findViewById(com.obnovik.commen.R.id.tv_cancel).performClick();
        assertTrue(r.isFinishing());
    }

    /** A fresh user who received a task of the seeded publisher (price 5.00) that passed the audit; signed in. */
    private static void earn(String phone, String name) {
        // Signing the user in first means the user's token receives the task.
        String token = signIn(phone, "abc12345");
        String pub = signUp(PUBLISHER, "abc12345").get("accessToken").getAsString();
        // The arguments are handed to release: price 5.00, then "1" and "0", as the publisher's
        // check test uses them.
        String id = release(pub, "C1001", name, "5.00", "1", "0");
        // Half a minute of server time passes before the task is taken.
        server().advanceClock(30_000);
        // take returns the record id, and the publisher's token passes it with auditFlag "1", so
        // the income is credited.
        call("POST", "api/app/receive/audit/" + take(token, id, "3栋101"), json("auditFlag", "1", "auditOpinion", ""), pub);
    }

    private static MainActivity userCentre() {
        // Granted earlier by the user, so home asks for nothing.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_part3 is the third tab, the user centre.
        click(home, com.obnovik.home.R.id.tv_part3);
        return home;
    }

    private static View dialog(androidx.fragment.app.FragmentActivity a, Class<? extends DialogFragment> type) {
        // Waits until an instance has a view, since the dialog's contents are read from it.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // This takes the first instance found, and the wait above has shown that one exists.
        Fragment f = a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        return f.getView();
    }

    private static int rows(FinancialActivity a) {
        // Counts the adapter's data, not the views bound, so it is right before layout too.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rvList)).getAdapter()).getData().size();
    }

    private static int entry(FinancialActivity a, String desc) {
        List<?> data = ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rvList)).getAdapter()).getData();
        // Returns the first index whose description matches, or −1.
        for (int i = 0; i < data.size(); i++) if (((MineListItemFinanceRes) data.get(i)).getDetailDesc().equals(desc)) return i;
        return -1;
    }

    private static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.rvList);
        rv.scrollToPosition(i);
        // A fixed 1080×4000 exact size is measured and laid out, so the holder for position i gets
        // bound; without it findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String label(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
