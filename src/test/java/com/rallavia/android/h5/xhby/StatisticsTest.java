package com.rallavia.android.h5.xhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import cc.klw.standin.BackendStandIn;

import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.gism.sdk.GismEvent;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.call.KSdkManager;
import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;
import com.zalnotec.android.tcsdk.uipay.KsdkPayInitActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StatisticsTest extends AppTest {

    @Before
    public void resetAdSdks() {
        TurboAgent.reset();
        GDTAction.reset();
        ActionUtils.reset();
        AppLog.reset();
        GameReportHelper.reset();
        GismSDK.reset();
        JLibrary.reset();
    }

    /**
     * Builds a role report with the given typeId and level; typeId 1 is used for the create report
     * and 2 for the level-up report.
     */
    private static String role(int typeId, int level) {
        return "{\"typeId\":" + typeId + ",\"roleId\":\"r1\",\"roleName\":\"剑客\",\"roleLevel\":" + level
                + ",\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleCreateTime\":1700000000,\"roleLoginTime\":1700000100}";
    }

    /**
     * Collects the names of the backend's logged events with duplicates kept, so that
     * Collections.frequency can count each kind.
     */
    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (BackendStandIn.Event e : backend.events) {
            names.add(e.event);
        }
        return names;
    }

    /**
     * Returns the first logged event with the given name, or null when there is none.
     */
    private BackendStandIn.Event event(String name) {
        for (BackendStandIn.Event e : backend.events) {
            if (e.event.equals(name)) {
                return e;
            }
        }
        return null;
    }

    private List<String> gism() {
        List<String> names = new ArrayList<>();
        for (GismEvent e : GismSDK.events) {
            names.add(e.name);
        }
        return names;
    }

    @Test
    public void everyEventOfThePlayerReachesTheFourAdSdksAndTheEventLog() throws Exception {
        launchInitialised();
        // the register screen's report comes before its login
        Delegate.dataCallbackListener.onRegisterSuccess(true, "账号注册", "注册成功");
        // uid is the platform user id, which is later expected on the pay event.
        String uid = loggedIn("stats01", "pass123").getString("userid");
        host.main.sdkRoleInfo(role(1, 1));
        host.main.sdkRoleInfo(role(2, 12));
        host.main.sdkRecharge("{\"serverId\":\"s1\",\"serverName\":\"一区\",\"productPrice\":6.0,\"productId\":\"1006\","
                + "\"productName\":\"60元宝\",\"productDesc\":\"60元宝\",\"cpOrderId\":\"cp1\",\"roleId\":\"r1\","
                + "\"roleName\":\"剑客\",\"roleLevel\":12,\"notifyUrl\":\"https://game.example/notify\","
                + "\"roleCreateTime\":1700000000,\"extendParams\":\"ext\"}");
        // the pay screen is asked for; its report comes as the pay screen sends it
        assertEquals(KsdkPayInitActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        // The price here is 6.0. TurboAgent and GDTAction record it as 600, a hundredfold, while
        // GameReportHelper and GismSDK keep 6.
        Delegate.dataCallbackListener.onPaySuccess(true, "支付宝", "60元宝", 6.0, "支付成功");
        // every plugin's reports: register 4, login 1, create_role 3, level_up 3, pay 4, and the inits
        host.await("the event log", () -> events().size() - Collections.frequency(events(), "init") == 15
                && events().contains("init"));

        assertEquals(1, TurboAgent.initCount);
        assertEquals(1, TurboAgent.registerCount);
        assertEquals(List.of("剑客"), TurboAgent.createRoleNames);
        assertEquals(List.of(12), TurboAgent.upgradeLevels);
        assertEquals(List.of(600.0), TurboAgent.payAmounts);

        assertEquals(1, GDTAction.initCount);
        assertTrue(GDTAction.actions.containsAll(List.of("REGISTER", "PURCHASE{\"value\":\"600\"}")));
        assertEquals(List.of(Arrays.asList("官方sdk", true)), ActionUtils.logins);
        // The checkout passes on the product's name and id 1006, together with fixed values.
        assertEquals(List.of(Arrays.asList("60元宝", "60元宝", "1006", 1, false, "60元宝", "¥", true)), ActionUtils.checkouts);
        assertEquals(List.of("剑客"), ActionUtils.createRoles);
        assertEquals(List.of(12), ActionUtils.updateLevels);

        assertEquals(1, AppLog.initCount);
        // AppLog is initialised once, with aid 90001 in its config.
        assertEquals("90001", AppLog.initConfig.getAid());
        assertEquals("账号注册", GameReportHelper.registers.get(0).method);
        assertEquals(1, GameReportHelper.purchases.size());
        assertEquals(6, GameReportHelper.purchases.get(0).currencyAmount);
        assertEquals("支付宝", GameReportHelper.purchases.get(0).paymentChannel);

        assertEquals(1, GismSDK.initCount);
        // GismSDK gets one event of each kind, in the order register, role, upgrade, pay, so index
        // 2 is the level-up and index 3 the pay.
        assertEquals(List.of("register", "role", "upgrade", "pay"), gism());
        assertEquals(12, GismSDK.events.get(2).level);
        assertEquals(6.0f, GismSDK.events.get(3).payAmount, 0f);
        // The pay event's content id is productId 1006 as a long.
        assertEquals(1006L, GismSDK.events.get(3).contentID);

        List<String> log = events();
        assertEquals(4, Collections.frequency(log, "pay"));
        assertEquals(4, Collections.frequency(log, "register"));
        assertEquals(1, Collections.frequency(log, "login"));
        assertEquals(3, Collections.frequency(log, "create_role"));
        assertEquals(3, Collections.frequency(log, "level_up"));
        // the event log names the player once the platform knows them
        assertEquals("", event("register").fields.get("userid"));
        assertEquals(uid, event("pay").fields.get("userid"));
        // The level-up event's params hold the level as a string.
        assertEquals("{\"roleLevel\":\"12\"}", event("level_up").params);
    }

    @Test
    public void theDeviceIdSdksOaidReachesKuaishousConfig() throws Exception {
        launchInitialised();
        // The ANDROID_ID that Robolectric gives is expected as the OAID in TurboAgent's config,
        // and the device id library is started once.
        String androidId = Settings.Secure.getString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        host.await("the OAID", () -> TurboAgent.config != null && androidId.equals(TurboAgent.config.getOAID()));
        assertEquals(1, JLibrary.initCount);
    }

    @Test
    public void roleSyncIsAnswered() throws Exception {
        launchInitialised();
        loggedIn("stats02", "pass123");
        ShadowLog.clear();
        // A direct role sync through KSdkManager; its answer shows only in the log under the
        // method's tag, so the log is cleared first to leave no older entry.
        KSdkManager.getInstance().sdkGameRoleInfo(host.main, "s1", "一区", "r1", "剑客", "12", 1700000000, 1700000100);
        host.await("the role sync answer", () -> !ShadowLog.getLogsForTag("sdkGameRoleInfo").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("sdkGameRoleInfo").get(0).msg.contains("code=200"));
        BackendStandIn.Request sync = null;
        // Keeps the last SYNC_ROLE request that was sent.
        for (BackendStandIn.Request r : backend.requests) {
            if (r.path.equals(KLWSDKURLMsg.SYNC_ROLE)) {
                sync = r;
            }
        }
        assertEquals("1001", sync.params.get("gameId"));
        assertEquals("剑客", sync.params.get("roleName"));
        assertEquals("12", sync.params.get("roleLevel"));
    }

    @Test
    public void onlyTheMainProcessStartsGdtAndGismAndOnlySyncedReportsReachToutiao() throws Exception {
        // Only a :remote process with this pid is listed, so the app finds itself outside its main
        // process.
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo(host.app.getPackageName() + ":remote", Process.myPid(), null)));
        launchInitialised();
        Delegate.dataCallbackListener.onRegisterSuccess(false, "游客注册", "注册成功");
        // Three register events are logged here, one fewer than the four in the first test.
        host.await("the register events", () -> Collections.frequency(events(), "register") == 3);

        // GDTAction and GismSDK are not initialised outside the main process, while TurboAgent and
        // AppLog still start and TurboAgent still counts the register.
        assertEquals(0, GDTAction.initCount);
        assertEquals(0, GismSDK.initCount);
        assertEquals(1, TurboAgent.initCount);
        assertEquals(1, AppLog.initCount);
        assertEquals(1, TurboAgent.registerCount);
        assertEquals(List.of("register"), gism());
        // GismSDK still records the register event though it was never initialised, while a
        // register report with false as its first argument does not reach GameReportHelper.
        assertTrue(GameReportHelper.registers.isEmpty());
    }
}
