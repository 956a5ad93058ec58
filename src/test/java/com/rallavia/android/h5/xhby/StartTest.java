package com.rallavia.android.h5.xhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.klw.framework.KlwSDKConfig;

import com.kwai.monitor.log.TurboAgent;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    /**
     * Builds a role report whose typeId also gives the role id, so typeId 2 gives r2; its
     * roleCreateTime of 1700000000 is later checked in the level-up record.
     */
    private static String role(int typeId, String name, int level) {
        return "{\"typeId\":" + typeId + ",\"roleId\":\"r" + typeId + "\",\"roleName\":\"" + name + "\",\"roleLevel\":" + level
                + ",\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleCreateTime\":1700000000,\"roleLoginTime\":1700000100}";
    }

    @Test
    public void launchShowsTheSplashInitsAndOpensTheGamePage() throws Exception {
        MainActivity main = host.launch();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The splash is the last child of the content view, so it lies over the game page.
        assertTrue("splash over the game", content.getChildAt(content.getChildCount() - 1) instanceof ImageView);

        JSONObject init = host.awaitResult(1);
        assertEquals("1001", init.getString("game_id"));
        assertEquals("kuailaiwan", init.getString("channel_id"));
        // The init request to /platform/init must carry the game id 1001.
        assertTrue(backend.requests.stream().anyMatch(r -> r.path.equals("/platform/init") && "1001".equals(r.params.get("game_id"))));
        // The game page URL is built from the partner id, the game package and the channel.
        assertEquals("https://game.example/Game/klwZh?partnerid=2001&gamepkg=xhby&gameChannel=kuailaiwan", host.lastUrl());

        // Moving the main looper 3000 ms forward must remove the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse("splash gone after 3 s", content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void aRefusedInitSendsResult2AndTheGameNeitherLoadsNorLogsIn() throws Exception {
        // Giving the backend another key for game 1001 makes it refuse the init, so result 2
        // arrives with the signature-error message.
        backend.gameKeys.put("1001", "another key");
        MainActivity main = host.launch();
        assertEquals("签名错误", host.awaitResult(2).getString("msg"));
        // No game page is loaded after a refused init.
        assertNull(host.lastUrl());

        main.sdkLogin();
        // While init has not succeeded, a login starts no activity.
        assertNull("login waits for init", shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void initWaitsForThePermissionAnswerEvenARefusal() throws Exception {
        // With the phone-state permission denied, the launch waits for the permission answer, so
        // no init request has been sent yet.
        shadowOf(host.app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = host.launch();
        host.await("a moment", () -> true);
        assertTrue(backend.requests.stream().noneMatch(r -> r.path.equals("/platform/init")));

        // Even when all three permissions are refused, the answer lets init run and the game page
        // load.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        host.await("the game page", () -> host.lastUrl() != null && host.lastUrl().startsWith("https://game.example/"));
    }

    @Test
    public void roleReportsAreKeptAndReportedToStatistics() throws Exception {
        TurboAgent.reset();
        MainActivity main = launchInitialised();
        // typeId 0 is the enter report, 1 the create report and 2 the level-up report, and each is
        // kept in its own field of KlwSDKConfig.
        main.sdkRoleInfo(role(0, "hero", 3));
        main.sdkRoleInfo(role(1, "newbie", 1));
        main.sdkRoleInfo(role(2, "hero", 4));

        assertTrue(KlwSDKConfig.onEnterRoleInfo.toString().contains("r0"));
        assertEquals("newbie", KlwSDKConfig.onCreateRoleInfo.getRoleName());
        assertEquals(4, KlwSDKConfig.onLevelUpRoleInfo.getRoleLevel());
        assertTrue(KlwSDKConfig.onLevelUpRoleInfo.toString().contains("1700000000"));
        // TurboAgent gets only the created role's name and the level reached, and nothing for the
        // enter report.
        assertEquals("[newbie]", TurboAgent.createRoleNames.toString());
        assertEquals("[4]", TurboAgent.upgradeLevels.toString());
    }

    @Test
    public void sysMsgAnswersWithTheDevice() throws Exception {
        MainActivity main = launchInitialised();
        main.sdkSysMsg();
        host.await("sdkSysMsgResult", () -> host.lastUrl().startsWith("javascript:sdkSysMsgResult('"));
        String url = host.lastUrl();
        // The JSON sits between the first and the last single quote of the javascript call.
        JSONObject msg = new JSONObject(url.substring(url.indexOf('\'') + 1, url.lastIndexOf('\'')));
        assertEquals(Build.BRAND, msg.getString("brand"));
        assertEquals(Build.MODEL, msg.getString("model"));
        assertEquals(Build.VERSION.RELEASE, msg.getString("ver"));
    }

    @Test
    public void backAsksTheAppsOwnExitQuestion() throws Exception {
        MainActivity main = launchInitialised();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        // Declining the app's own exit question closes the dialog once the looper runs, and the
        // activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
