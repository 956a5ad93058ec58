/*
 * Robolectric tests of the login paths of the account SDK, against BackendStandIn through the host
 * from AppTest. Each test launches the app, reaches KsdkFirstLoginActivity with sdkLogin and then
 * takes one path: account login, guest play, guest or phone register, or a notice after login.
 * Success shows up as a platform result 3 and a sdkLoginResult URL loaded into the page. Refusals
 * show up as toasts, as re-enabled buttons, and as missing result 3s or added result 4s.
 * sendAccountLogin and accountLogin share the steps from the first screen to a sent account login.
 */
package com.rallavia.android.h5.xhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import cc.klw.standin.AccountLogin;
import cc.klw.standin.BackendStandIn;

import com.zalnotec.android.sqlite.SQLUserManager;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
import com.zalnotec.android.tcsdk.ui.KsdkFirstLoginActivity;
import com.zalnotec.android.tcsdk.ui.KsdkFreeRegisterActivity;
import com.zalnotec.android.tcsdk.ui.KsdkLoginActivity;
import com.zalnotec.android.tcsdk.ui.KsdkRegister1Activity;
import com.zalnotec.android.tcsdk.ui.KsdkUpEventsActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Matches the exact class of the top activity.
     */
    private void awaitTop(Class<?> cls) throws Exception {
        host.await(cls.getSimpleName(), () -> host.top().getClass() == cls);
    }

    private void type(String id, String text) {
        host.<EditText>view(id).setText(text);
    }

    private void tap(String id) {
        host.view(id).performClick();
    }

    private int count(int type) {
        // The space after the number keeps type 3 from also counting results that start with 30 or
        // 31.
        return (int) host.results.stream().filter(r -> r.startsWith(type + " ")).count();
    }

    private JSONObject loginResult() throws Exception {
        String url = host.lastUrl();
        assertTrue(url, url.startsWith("javascript:sdkLoginResult('"));
        // Takes the text from the first '{' to the last '}' of the javascript URL, which is the
        // JSON object passed to sdkLoginResult.
        return new JSONObject(url.substring(url.indexOf('{'), url.lastIndexOf('}') + 1));
    }

    /** sdkLogin on a new device → first screen → account login, typed and sent. */
    private void sendAccountLogin(String user, String pwd) throws Exception {
        host.main.sdkLogin();
        awaitTop(KsdkFirstLoginActivity.class);
        tap("first_login_account");
        awaitTop(KsdkLoginActivity.class);
        type("login_edittext_Username", user);
        type("login_edittext_Userpsd", pwd);
        tap("login_OK");
    }

    /** An account login → result 3 → sdkLoginResult 1001. */
    private JSONObject accountLogin(String user, String pwd) throws Exception {
        sendAccountLogin(user, pwd);
        // Waits for the platform's token check to pass.
        return host.awaitResult(3);
    }

    @Test
    public void registeredAccountLogsInAndIsFilledInNextTime() throws Exception {
        launchInitialised();
        BackendStandIn.User u = backend.addUser("player1", KSDKPsdMD5Utils.getMd5Value("secret1"));
        JSONObject r3 = accountLogin("player1", "secret1");
        // The platform reports the account id prefixed with kuailaiwan_.
        assertEquals("kuailaiwan_" + u.userId, r3.getString("userid"));
        JSONObject js = loginResult();
        assertEquals(MainActivity.KSDK_LOGIN_SUCCESS, js.getInt("code"));
        assertEquals("kuailaiwan_" + u.userId, js.getString("userId"));
        assertEquals(r3.getString("token"), js.getString("token"));

        // the device has an account now: the login screen opens with it filled in
        host.main.sdkLogin();
        awaitTop(KsdkLoginActivity.class);
        assertEquals("player1", host.<EditText>view("login_edittext_Username").getText().toString());
        tap("login_OK");
        // Result 3 is counted because the filled-in login ends in the same result as the first
        // one.
        host.await("second login", () -> count(3) == 2);
        assertEquals(MainActivity.KSDK_LOGIN_SUCCESS, loginResult().getInt("code"));
    }

    @Test
    public void guestPlaySavesTheAccountAndItsPictureThenLogsIn() throws Exception {
        launchInitialised();
        host.main.sdkLogin();
        awaitTop(KsdkFirstLoginActivity.class);
        tap("first_login_guest");
        JSONObject r3 = host.awaitResult(3);

        // The guest account is read back from the local user database, which then names the
        // backend user it was registered as.
        String guest = new SQLUserManager(host.app).getUsers().get(0).getUsername();
        BackendStandIn.User u = backend.userByName(guest);
        assertEquals("kuailaiwan_" + u.userId, r3.getString("userid"));
        // Guest play saves one non-empty picture of the account into the app's pictures folder.
        File[] pictures = host.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
        assertEquals(MainActivity.KSDK_LOGIN_SUCCESS, loginResult().getInt("code"));
    }

    @Test
    public void aRefusedOrFailedGuestRegisterLetsTheGuestTryAgain() throws Exception {
        launchInitialised();
        host.main.sdkLogin();
        awaitTop(KsdkFirstLoginActivity.class);
        tap("first_login_register");
        awaitTop(KsdkFreeRegisterActivity.class);
        // A different key at the backend for game 1001 makes the app's signature fail, so the
        // register is refused with a signature error.
        backend.gameKeys.put("1001", "another key");
        tap("free_reg_guest_register");
        host.await("refusal", () -> ShadowToast.showedToast("签名错误"));
        // The button must be enabled again after a refusal, or the guest could not retry.
        assertTrue(host.view("free_reg_guest_register").isEnabled());

        // With the backend closed the request gets no answer, and the network-error toast follows.
        backend.close();
        tap("free_reg_guest_register");
        host.await("no answer", () -> ShadowToast.showedToast("注册异常，请检查当前网络！"));
        assertTrue(host.view("free_reg_guest_register").isEnabled());
    }

    @Test
    public void leavingTheLoginScreenWhileItLogsInDropsTheAnswer() throws Exception {
        launchInitialised();
        backend.addUser("player5", KSDKPsdMD5Utils.getMd5Value("secret5"));
        sendAccountLogin("player5", "secret5");
        // The login screen is finished and destroyed while its request is still waiting for an
        // answer.
        Activity login = host.top();
        login.finish();
        new Instrumentation().callActivityOnDestroy(login);
        // a crash on the main thread reaches the default handler, which ends the app on a device
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // A Robolectric main-thread crash lands here instead of failing outside the test, so
        // assertNull below can catch it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        try {
            long later = System.currentTimeMillis() + 1000;
            // Waits a full second of wall time so the late answer has arrived and been handled.
            host.await("the time of an answer", () -> System.currentTimeMillis() > later);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        assertNull(crash.get());
        // An answer that arrives after the screen is gone must not produce a login result.
        assertEquals(0, count(3));
    }

    @Test
    public void refusedLoginsGiveNoResult3AndClosingGivesResult4() throws Exception {
        launchInitialised();
        backend.addUser("player2", KSDKPsdMD5Utils.getMd5Value("right"));
        sendAccountLogin("player2", "wrong");
        host.await("refusal", () -> ShadowToast.showedToast("账号或密码错误"));
        // The button is enabled again after the wrong-password refusal, so the player can retry.
        assertTrue(host.<Button>view("login_OK").isEnabled());

        tap("login_colsed");
        // Closing the login screen gives result 4, and the page receives the failure code.
        host.awaitResult(4);
        assertEquals(0, count(3));
        assertEquals(MainActivity.KSDK_LOGIN_FAILURE, loginResult().getInt("code"));

        // a token the account backend never issued is refused by the platform
        Delegate.listener.callback(1001, backend.userByName("player2").userId, "forged", 0, "");
        host.await("second refusal", () -> count(4) == 2);
        assertEquals(0, count(3));
    }

    @Test
    public void phoneRegisterWithTheIssuedCodeGivesAnAccountThatLogsIn() throws Exception {
        launchInitialised();
        host.main.sdkLogin();
        awaitTop(KsdkFirstLoginActivity.class);
        tap("first_login_register");
        awaitTop(KsdkFreeRegisterActivity.class);
        tap("free_reg_go_reg1");
        awaitTop(KsdkRegister1Activity.class);
        type("reg1_edt_phone", "13800001111");
        tap("reg1_send_sms");
        host.await("sms code", () -> backend.smsCodes.containsKey("13800001111"));
        String code = backend.smsCodes.get("13800001111");

        // Changes only the first digit so the code is wrong: "123456" becomes "923456", and
        // "923456" becomes "023456".
        type("reg1_edt_code", (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        type("reg1_edt_psd", "phonepwd");
        tap("reg1_button");
        host.await("wrong code", () -> ShadowToast.showedToast("验证码错误"));
        // A refused code creates no account.
        assertNull(backend.userByName("13800001111"));

        type("reg1_edt_code", code);
        tap("reg1_button");
        // A successful phone register returns to the free-register screen, and the backend now has
        // the account under that mobile.
        awaitTop(KsdkFreeRegisterActivity.class);
        assertNotNull(backend.userByMobile("13800001111"));

        tap("free_reg_colsed");
        awaitTop(KsdkFirstLoginActivity.class);
        tap("first_login_account");
        awaitTop(KsdkLoginActivity.class);
        type("login_edittext_Username", "13800001111");
        type("login_edittext_Userpsd", "phonepwd");
        tap("login_OK");
        JSONObject r3 = host.awaitResult(3);
        assertEquals("kuailaiwan_" + backend.userByMobile("13800001111").userId, r3.getString("userid"));
    }

    @Test
    public void aNoticeOpensAfterLoginAndClosingItShowsTheFloatingView() throws Exception {
        // A notice value of 1 makes the login answer ask for a notice; it is set before launch so
        // it applies to this test's login.
        AccountLogin.notice = 1;
        launchInitialised();
        backend.addUser("player3", KSDKPsdMD5Utils.getMd5Value("secret3"));
        accountLogin("player3", "secret3");
        awaitTop(KsdkUpEventsActivity.class);
        WebView notice = host.view("up_events_webview");
        // The notice page loads from the SDK's base URL joined with its notice path.
        assertEquals(KLWSDKURLMsg.KLW_URL + KLWSDKURLMsg.NOTICE, shadowOf(notice).getLastLoadedUrl());

        tap("up_events_colsed");
        host.await("notice closed", () -> host.top() == host.main);
        // Host.describe renders the view tree as text; a quoted '账号' there means the floating view
        // was added once the notice closed.
        String screen = Host.describe(host.main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("'账号'"));
        // Closing the notice must not count as a login failure.
        assertFalse(host.results.toString(), count(4) > 0);
    }
}
