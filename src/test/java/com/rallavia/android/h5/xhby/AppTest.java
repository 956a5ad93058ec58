package com.rallavia.android.h5.xhby;

import static org.robolectric.Shadows.shadowOf;

import cc.klw.standin.BackendStandIn;

import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the backend stand-in runs, the host starts the app as the manifest names it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendStandIn backend;
    protected Host host;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        host = new Host();
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /** Launches the app and waits for init's result 1. */
    protected MainActivity launchInitialised() throws Exception {
        MainActivity main = host.launch();
        host.awaitResult(1);
        return main;
    }

    /**
     * A short way to a logged-in kuailaiwan player for the tests of what follows login: the account
     * exists at the backend, the game asks to log in, and the account SDK reports its login (1001) as
     * its login screen does; the platform then verifies the token (result 3).
     */
    protected JSONObject loggedIn(String username, String password) throws Exception {
        BackendStandIn.User u = backend.addUser(username, KSDKPsdMD5Utils.getMd5Value(password));
        String token = backend.issueToken(u.userId);
        host.main.sdkLogin();
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            // the login screens are not needed here
        }
        KSDKMsgUtil.saveUserName(host.app, username);
        KSDKMsgUtil.savePassword(host.app, password);
        KSDKMsgUtil.saveUserId(host.app, u.userId);
        KSDKMsgUtil.saveToken(host.app, token);
        Delegate.listener.callback(1001, u.userId, token, 0, "登录成功");
        return host.awaitResult(3);
    }
}
