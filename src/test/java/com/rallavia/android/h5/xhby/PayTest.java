package com.rallavia.android.h5.xhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.standin.BackendStandIn;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.ui.KsdkInitActivity;
import com.zalnotec.android.tcsdk.uipay.KsdkPTPrepareActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTest {
    /**
     * One order with a price of 6, used by every test here and the base for the amounts checked
     * below: 6 at a discount of 8 shows 4.80, and 6 less a coupon of 2 shows 4.00.
     */
    private static final String ORDER = "{\"serverId\":\"s1\",\"serverName\":\"一区\",\"productPrice\":6,\"productId\":\"p6\","
            + "\"productName\":\"60元宝\",\"productDesc\":\"60元宝\",\"cpOrderId\":\"cp1\",\"roleId\":\"r1\",\"roleName\":\"英雄\","
            + "\"roleLevel\":3,\"notifyUrl\":\"https://game.example/notify\",\"roleCreateTime\":1700000000,\"extendParams\":\"ext\"}";
    private BackendStandIn.User user;

    @Before
    public void unpaid() {
        // These flags are static, so a value set in an earlier test in the same JVM would carry
        // over; clearing them makes each pay attempt fail until a test sets them.
        PayTask.paid = false;
        IWXAPI.paid = false;
    }

    /**
     * Must run before payScreen(), because a recharge with no logged-in user opens the login
     * screen instead, as the first test shows.
     */
    private void player() throws Exception {
        launchInitialised();
        loggedIn("player", "pw123456");
        user = backend.userByName("player");
    }

    /**
     * Returns only once the pay screen is the top activity, so the view lookups that follow find
     * the pay screen's views and not the game's.
     */
    private KsdkPTPrepareActivity payScreen() throws Exception {
        host.main.sdkRecharge(ORDER);
        host.await("the pay screen", () -> host.top() instanceof KsdkPTPrepareActivity);
        return (KsdkPTPrepareActivity) host.top();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void tap(String id) {
        host.view(id).performClick();
    }

    /**
     * Gives the first backend pay order of the given type, in the map's iteration order, or null
     * when there is none, in which case the callers' get() throws.
     */
    private Map<String, String> order(String type) {
        for (Map<String, String> o : backend.payOrders.values()) {
            if (type.equals(o.get("type"))) {
                return o;
            }
        }
        return null;
    }

    /**
     * Counts the results whose text starts with the type and a space, and waits for exactly n, so
     * a count that goes past n does not satisfy the wait either; the last test relies on this to
     * show that a key other than back adds no result.
     */
    private void awaitResults(int type, int n) throws Exception {
        host.await(n + " results " + type, () -> host.results.stream().filter(r -> r.startsWith(type + " ")).count() == n);
    }

    @Test
    public void notLoggedInRechargeOpensTheLoginInstead() throws Exception {
        launchInitialised();
        // Clearing both the uid and the token leaves no logged-in player, so the recharge starts
        // the login activity instead of the pay screen.
        KlwSDKConfig.sNewUid = "";
        KlwSDKConfig.sToken = "";
        host.main.sdkRecharge(ORDER);
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(KsdkInitActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void alipayUnpaidIsCancelledThenPaidGivesTheParentOrder() throws Exception {
        player();
        // With a discount of 8, the price of 6 shows as 6 × 8 / 10 = 4.80, and the ratio is
        // written as 8.0.
        backend.discount = 8;
        payScreen();
        assertEquals("60元宝(价格6.00元)", text("pt_prepare_textview_productName"));
        assertEquals("4.80元(8.0折)", text("pt_prepare_textview_orderAmount"));
        assertEquals("4.80元", text("pt_prepare_textview_endAmount"));

        // PayTask.paid is still false from unpaid(), so this attempt must end as result 13 with
        // code 2003.
        tap("pt_prepare_pay_go_ailpay");
        host.awaitResult(13);
        assertTrue(host.lastUrl(), host.lastUrl().contains("sdkRechargeResult('{\"code\":2003"));
        Map<String, String> cancelled = order("alipay");
        // The Alipay order string carries the backend's trade number and the discounted 4.80, not
        // the list price of 6.
        assertEquals("out_trade_no=" + cancelled.get("outTradeNo") + "&total_amount=4.80&subject=60元宝", PayTask.lastOrderInfo);
        // The same map is read again at each check, so the wait ends only when the backend marks
        // that order cancelled.
        host.await("order cancelled", () -> "cancelled".equals(cancelled.get("status")));

        // The second attempt is paid, so result 9 must name the first order in backend.orders and
        // the game's cpOrderId.
        PayTask.paid = true;
        tap("pt_prepare_pay_go_ailpay");
        JSONObject paid = host.awaitResult(9);
        assertEquals(backend.orders.get(0).orderId, paid.getString("orderNo"));
        assertEquals("cp1", paid.getString("cpOrderNo"));
        assertTrue(host.lastUrl().contains("sdkRechargeResult('{\"code\":2001"));
    }

    @Test
    public void aUsableCouponLowersTheAmountAndGoesWithTheOrder() throws Exception {
        player();
        // c1, with amount 2 and status 1, is the coupon picked below; c2, with amount 5 and status
        // 0, is only expected to show with a disabled button.
        user.coupons.add(BackendStandIn.map("id", "c1", "amount", "2", "title", "满6减2", "endTime", "2030-01-01", "status", 1));
        user.coupons.add(BackendStandIn.map("id", "c2", "amount", "5", "title", "满50减5", "endTime", "2030-01-01", "status", 0));
        payScreen();
        tap("pt_prepare_relativelayout_cplist");
        // The coupon rows are found by going up two parents from the first row's button, so this
        // wait depends on that layout depth.
        host.await("coupon rows", () -> ((ViewGroup) host.view("view_mine_cp_list_button").getParent().getParent()).getChildCount() == 2);
        View usable = host.view("view_mine_cp_list_button");
        View second = ((ViewGroup) usable.getParent().getParent()).getChildAt(1);
        // The button with the same id inside the second row, which is c2, must be disabled.
        assertFalse(second.findViewById(usable.getId()).isEnabled());

        // The first button belongs to c1, so the amount falls from 6 to 6 − 2 = 4.00; no discount
        // is set in this test, so the ratio reads 10.0.
        usable.performClick();
        assertEquals("满6减2(-2元)", text("pt_prepare_textview_cplist"));
        assertEquals("4.00元(10.0折)", text("pt_prepare_textview_orderAmount"));
        assertEquals("4.00元", text("pt_prepare_textview_endAmount"));
        PayTask.paid = true;
        tap("pt_prepare_pay_go_ailpay");
        host.awaitResult(9);
        // The chosen coupon and the lowered amount go to the backend together with the Alipay
        // order.
        assertEquals("c1", order("alipay").get("couponId"));
        assertEquals("4.00", order("alipay").get("amount"));
    }

    @Test
    public void walletNeedsASetAndRightPayPassword() throws Exception {
        player();
        user.balance = 10;
        // The backend holds the MD5 of 123456 as the pay password; the wallet pay below succeeds
        // only when 123456 is typed.
        user.payPassword = BackendStandIn.md5("123456");
        payScreen();
        // Here the wallet option must be visible, together with its note that the cost comes from
        // the wallet.
        assertEquals(View.VISIBLE, host.view("pt_prepare_pay_method_wall").getVisibility());
        assertEquals("购买费用从钱包扣除", text("pt_prepare_textview_msg"));

        // The client's own pay status has not been saved yet, so this tap ends with the
        // set-a-password toast even though the backend holds a pay password.
        tap("pt_prepare_button_wallpay");
        assertEquals("您还未设置支付密码，请先到个人中心设置", ShadowToast.getTextOfLatestToast());
        KSDKMsgUtil.savePayStatus(host.app, 1); // as the login keeps it for an account with a pay password
        ((EditText) host.view("pt_prepare_paypassword")).setText("654321");
        tap("pt_prepare_button_wallpay");
        // The server refuses the wrong password and its message is shown as a toast; the balance
        // of 10 is left untouched.
        host.await("the server's message", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, user.balance, 0.001);

        ((EditText) host.view("pt_prepare_paypassword")).setText("123456");
        tap("pt_prepare_button_wallpay");
        host.awaitResult(9);
        // The right password takes the price of 6 from the balance of 10, which leaves 4.
        assertEquals(4, user.balance, 0.001);
        assertTrue(host.lastUrl().contains("sdkRechargeResult('{\"code\":2001"));
    }

    @Test
    public void wechatUnpaidIsCancelledThenPaidGivesTheParentOrder() throws Exception {
        player();
        payScreen();
        // This is the unpaid WeChat attempt, which ends as result 13 with code 2003, as in the
        // Alipay case.
        tap("pt_prepare_pay_go_wxpay");
        host.awaitResult(13);
        assertTrue(host.lastUrl().contains("sdkRechargeResult('{\"code\":2003"));
        Map<String, String> cancelled = order("weixin");
        // The prepay id sent through IWXAPI is the backend's trade number with wx in front.
        assertEquals("wx" + cancelled.get("outTradeNo"), IWXAPI.lastReq.prepayId);
        host.await("order cancelled", () -> "cancelled".equals(cancelled.get("status")));

        IWXAPI.paid = true;
        tap("pt_prepare_pay_go_wxpay");
        host.awaitResult(9);
        assertTrue(host.lastUrl().contains("sdkRechargeResult('{\"code\":2001"));
        // After a paid WeChat result, the pay screen must finish and leave the main activity on
        // top.
        host.await("the pay screen closed", () -> host.top() == host.main);
    }

    @Test
    public void wechatInAppModeInstallsThePayPluginOrOpensIt() throws Exception {
        player();
        // The backend switches WeChat pay to APP mode, in which the pay goes through a separate
        // plugin app.
        backend.wx = "APP";
        payScreen();
        tap("pt_prepare_pay_go_wxpay");
        // With the plugin not installed, the tap starts a package view whose file must have the
        // same content as the bundled asset.
        Intent install = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Files.readString(new File("src/main/assets/tcsdkwxpay.apk").toPath()),
                Files.readString(new File(install.getData().getPath()).toPath()));

        // Registering the plugin package with the shadow package manager makes the next tap open
        // the plugin's activity instead of installing it.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.zalnotec.pay.tcsdkwxpay";
        shadowOf(host.app.getPackageManager()).installPackage(plugin);
        tap("pt_prepare_pay_go_wxpay");
        Intent open = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.zalnotec.pay.tcsdkwxpay.MainActivity", open.getComponent().getClassName());
        // The data extra must carry the player's user id between commas.
        assertTrue(open.getStringExtra("data").contains("," + user.userId + ","));
    }

    @Test
    public void closeBackOrARefusedOrderEndThePay() throws Exception {
        player();
        payScreen();
        // Closing through the close view gives the first result 13.
        tap("pt_prepare_closed");
        awaitResults(13, 1);
        KsdkPTPrepareActivity screen = payScreen();
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        awaitResults(13, 1); // another key is no cancel
        // Back on the same screen gives the second result 13, with code 2003 in the page call.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitResults(13, 2);
        assertTrue(host.lastUrl().contains("sdkRechargeResult('{\"code\":2003"));

        // Storing an unknown user id gets the order refused, which must end as result 11 with code
        // 2002.
        KSDKMsgUtil.saveUserId(host.app, "nobody");
        host.main.sdkRecharge(ORDER);
        host.awaitResult(11);
        assertTrue(host.lastUrl().contains("sdkRechargeResult('{\"code\":2002"));
    }
}
