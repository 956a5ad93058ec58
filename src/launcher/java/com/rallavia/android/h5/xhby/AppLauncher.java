package com.rallavia.android.h5.xhby;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import cc.klw.standin.BackendStandIn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (scripts/start.sh): boots the app under Robolectric as the manifest names it,
 * with the backend stand-in running, and lets a person drive it with one line a step on standard
 * input. Not a test: its name matches no Surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final String HELP = "commands: login | recharge {json} | role {json} | sysmsg | tap <id> | "
            + "type <id> <text> | back | dialog positive|negative | screen | quit";

    private Host host;
    private int shownResults;
    private String shownUrl;
    private Object shownScreen;

    @Test
    public void run() throws Exception {
        try (BackendStandIn backend = new BackendStandIn()) {
            host = new Host();
            host.launch();
            settle();
            System.out.println(HELP);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
                try {
                    step(line.trim());
                } catch (Throwable e) {
                    System.out.println("[host] " + e);
                }
                settle();
            }
        }
    }

    private void step(String line) {
        String[] w = line.split(" ", 3);
        String arg = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1) : "";
        switch (w[0]) {
            case "login":
                host.main.sdkLogin();
                break;
            case "recharge":
                host.main.sdkRecharge(arg);
                break;
            case "role":
                host.main.sdkRoleInfo(arg);
                break;
            case "sysmsg":
                host.main.sdkSysMsg();
                break;
            case "tap":
                host.view(w[1]).performClick();
                break;
            case "type":
                ((TextView) host.view(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                host.top().onBackPressed();
                break;
            case "dialog":
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                d.getButton("positive".equals(arg) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                break;
            case "screen":
                shownScreen = null;
                break;
            case "":
                break;
            default:
                System.out.println(HELP);
        }
    }

    /** Runs the app for a moment, then prints what changed: results, javascript: callbacks, a new screen. */
    private void settle() throws Exception {
        long until = System.currentTimeMillis() + 1500;
        host.await("the app to settle", () -> System.currentTimeMillis() > until);
        while (shownResults < host.results.size()) {
            System.out.println("[result] " + host.results.get(shownResults++));
        }
        String url = host.webView() == null ? null : host.lastUrl();
        if (url != null && !url.equals(shownUrl)) {
            System.out.println("[webview] " + url);
            shownUrl = url;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        Object screen = dialog != null && dialog.isShowing() ? dialog : host.top();
        if (screen != shownScreen) {
            shownScreen = screen;
            if (screen instanceof Dialog) {
                System.out.println("[dialog] " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
                System.out.print(Host.describe(((Dialog) screen).getWindow().getDecorView()));
            } else {
                System.out.println("[screen] " + screen.getClass().getName());
                System.out.print(Host.describe(((Activity) screen).findViewById(android.R.id.content)));
            }
        }
    }
}
