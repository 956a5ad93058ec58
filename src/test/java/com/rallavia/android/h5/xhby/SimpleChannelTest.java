package com.rallavia.android.h5.xhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.openapi.KlwSDK;
import cc.klw.simpleAct.myapplication.dialog.CheckDataDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The test channel "simple" (simpleUserPlugin + simplePPlugin) end to end. */
public class SimpleChannelTest extends AppTest {
    /**
     * cpOrderId cp-1 is expected back as the order's cp_bill field.
     */
    private static final String RECHARGE = "{\"serverId\":\"s1\",\"serverName\":\"S1\",\"productPrice\":6,"
            + "\"productId\":\"p6\",\"productName\":\"60元宝\",\"productDesc\":\"60元宝\",\"cpOrderId\":\"cp-1\","
            + "\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3,\"notifyUrl\":\"https://game.example/notify\","
            + "\"roleCreateTime\":1700000000,\"extendParams\":\"ext\"}";
    private static final String CREATE_ROLE = "{\"typeId\":1,\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":1,"
            + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleCreateTime\":1700000000,\"roleLoginTime\":1700000000}";

    @Before
    public void useSimpleChannel() {
        System.setProperty("klw.config", "klw_platform_config_simple.properties");
    }

    @After
    public void backToDefaultChannel() {
        System.clearProperty("klw.config");
    }

    /**
     * Types the account into the channel's login view, taps OK and returns the data of result 3;
     * the first test shows the backend then knows the user as simple_ plus the typed name.
     */
    private JSONObject login(String account) throws Exception {
        host.main.sdkLogin();
        ((TextView) host.view("simple_login_account")).setText(account);
        host.view("simple_login_ok").performClick();
        return host.awaitResult(3);
    }

    /**
     * Looks the icon up by resource name on each call; it gives null once the icon has been
     * removed from the activity, which the last test checks.
     */
    private ImageView icon() {
        return host.main.findViewById(host.main.getResources().getIdentifier("klw_float_icon", "id", host.main.getPackageName()));
    }

    /**
     * Presses a button of the newest alert dialog, which is either the channel's pay confirmation
     * or the SDK's exit window.
     */
    private void answerLatestAlert(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    @Test
    public void initShowsTheIconAndLoginVerifiesTheTypedAccount() throws Exception {
        launchInitialised();
        JSONObject init = host.awaitResult(1);
        // Init result 1 names the simple channel, and the game page URL ends with that channel as
        // gameChannel.
        assertEquals("simple", init.getString("channel_id"));
        assertTrue(host.lastUrl(), host.lastUrl().endsWith("gameChannel=simple"));
        assertEquals(View.VISIBLE, icon().getVisibility());
        // The icon must be visible and have an image set.
        assertTrue(icon().getDrawable() != null);

        JSONObject login = login("alice");
        assertEquals("simple_alice", login.getString("userid"));
        // The token handed back is the one the backend issued for that platform user.
        assertEquals(backend.platformTokens.get("simple_alice"), login.getString("token"));
        assertTrue(host.lastUrl(), host.lastUrl().startsWith("javascript:sdkLoginResult('{\"code\":1001,\"userId\":\"simple_alice\""));
    }

    @Test
    public void rechargeAsksFirst_cancelIs13_confirmPlacesThePlatformOrder() throws Exception {
        launchInitialised();
        login("bob");
        host.main.sdkRecharge(RECHARGE);
        // Declining the confirmation ends the recharge as result 13 with code 2003, and no order
        // is placed.
        answerLatestAlert(AlertDialog.BUTTON_NEGATIVE);
        host.awaitResult(13);
        assertEquals("javascript:sdkRechargeResult('{\"code\":2003,\"message\":\"\"}')", host.lastUrl());
        assertTrue(backend.orders.isEmpty());

        host.main.sdkRecharge(RECHARGE);
        answerLatestAlert(AlertDialog.BUTTON_POSITIVE);
        // Confirming places one order and ends as result 10, not the 9 of the pay screen in
        // PayTest, while the page still gets code 2001.
        JSONObject paid = host.awaitResult(10);
        assertEquals(1, backend.orders.size());
        assertEquals(backend.orders.get(0).orderId, paid.getString("orderNo"));
        // The order carries the game's cpOrderId as cp_bill and the platform user id.
        assertEquals("cp-1", backend.orders.get(0).fields.get("cp_bill"));
        assertEquals("simple_bob", backend.orders.get(0).fields.get("userid"));
        assertEquals("javascript:sdkRechargeResult('{\"code\":2001,\"message\":\"\"}')", host.lastUrl());
    }

    @Test
    public void roleReportThenTheIconsDataDialogShowsTheDataAndLogsOut() throws Exception {
        launchInitialised();
        login("carol");
        host.main.sdkRoleInfo(CREATE_ROLE);
        // In this channel the create-role report, with typeId 1, is shown as a toast.
        assertTrue(ShadowToast.showedToast("createRole"));

        // Clicking the icon opens the data dialog, which must list the user id and the reported
        // role.
        icon().performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckDataDialog);
        String data = ((TextView) host.view("check_data_text")).getText().toString();
        assertTrue(data, data.contains("simple_carol") && data.contains("roleName='hero'"));

        // Logging out from that dialog gives result 7 with the user id, and login code 1004 in the
        // page call.
        host.view("check_data_logout").performClick();
        assertEquals("simple_carol", host.awaitResult(7).getString("uid"));
        assertEquals("javascript:sdkLoginResult('{\"code\":1004}')", host.lastUrl());
        // logged out: the platform refuses an order now
        host.main.sdkRecharge(RECHARGE);
        answerLatestAlert(AlertDialog.BUTTON_POSITIVE);
        // A recharge confirmed after the logout ends as result 11 with the not-logged-in message
        // and code 2002.
        assertEquals("用户未登录", host.awaitResult(11).getString("msg"));
        assertEquals("javascript:sdkRechargeResult('{\"code\":2002,\"message\":\"\"}')", host.lastUrl());
    }

    @Test
    public void backOpensTheSdkExitDialog_withTheGameHandlingExitConfirmIs12() throws Exception {
        launchInitialised();
        login("dave");
        host.main.onBackPressed();
        // The back key opens the SDK's exit window, told apart by its title, and not the app's own
        // exit question that StartTest checks.
        assertEquals("KLW_SDK发起退出游戏窗口", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // With the game set to handle the exit itself, confirming gives result 12 with the user
        // id.
        KlwSDK.getInstance().setIsCpExitGame(true);
        answerLatestAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals("simple_dave", host.awaitResult(12).getString("uid"));
    }

    @Test
    public void aCancelledOrEmptyLoginAnswers4() throws Exception {
        launchInitialised();
        host.main.sdkLogin();
        // Cancelling the login view gives result 4, with login code 1002 in the page call.
        host.view("simple_login_cancel").performClick();
        host.awaitResult(4);
        assertEquals("javascript:sdkLoginResult('{\"code\":1002}')", host.lastUrl());

        // Cleared so that the next wait for result 4 is met by the empty login's result and not by
        // the cancel's.
        host.results.clear();
        host.main.sdkLogin();
        // With nothing typed, the login fails as result 4 with the no-such-user message, and no
        // uid is kept.
        host.view("simple_login_ok").performClick();
        assertEquals("用户不存在", host.awaitResult(4).getString("msg"));
        assertEquals("", KlwSDKConfig.sNewUid);
    }

    @Test
    public void theIconFollowsTheActivityAndTheSdksShowAndClose() throws Exception {
        launchInitialised();
        // Pausing hides the icon, and resuming shows it again.
        KlwSDK.getInstance().onPause(host.main);
        assertEquals(View.GONE, icon().getVisibility());
        KlwSDK.getInstance().onResume(host.main);
        assertEquals(View.VISIBLE, icon().getVisibility());
        // closeFloat removes the icon, and a later onResume does not bring it back; only showFloat
        // does.
        KlwSDK.getInstance().closeFloat();
        assertNull(icon());
        KlwSDK.getInstance().onResume(host.main);
        assertNull(icon());
        KlwSDK.getInstance().showFloat();
        assertEquals(View.VISIBLE, icon().getVisibility());
        // onDestroy removes the icon as well.
        KlwSDK.getInstance().onDestroy(host.main);
        assertNull(icon());
    }
}
