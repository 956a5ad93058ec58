package com.rallavia.android.h5.xhby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cc.klw.standin.BackendStandIn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (scripts/start.sh): boots the app under Robolectric as the manifest names it,
 * with the backend stand-in running, and lets a person drive it with one line a step on standard
 * input. Not a test: its name matches no Surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final String HELP = "commands: login | recharge {json} | role {json} | sysmsg | tap <id or text> | "
            + "type <id> <text> | back | dialog positive|negative | screen | quit";

    private Host host;
    private int shownResults;
    private int shownToasts;
    private String shownUrl;
    private Object shownScreen;

    @Test
    public void run() throws Exception {
        try (BackendStandIn backend = new BackendStandIn()) {
            host = new Host();
            host.launch();
            // standard input is read on its own thread, so the app runs on while a person types
            final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                    String l;
                    while ((l = in.readLine()) != null) {
                        lines.put(l.trim());
                    }
                } catch (Exception ignored) {
                    // the end of input ends the run
                }
                lines.add("quit");
            });
            reader.setDaemon(true);
            reader.start();
            runUntilQuiet();
            System.out.println(HELP);
            while (true) {
                String line = lines.poll(10, TimeUnit.MILLISECONDS);
                tick();
                if (line == null) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                try {
                    step(line);
                } catch (Throwable e) {
                    System.out.println("[host] " + e);
                }
                runUntilQuiet();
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
                // a tap reaches the clickable view under the finger, such as a row around its label
                View v = host.view(arg);
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                break;
            case "type":
                ((TextView) host.view(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                // as a device does: key down, then key up, to the window on top
                Dialog shown = Host.shownDialog();
                Window.Callback onTop = shown != null ? shown : host.top();
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    onTop.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                }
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

    /** Runs the app until nothing has changed for 1.5 s (15 s at most), so piped steps wait for the app. */
    private void runUntilQuiet() throws Exception {
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() - start < 15_000) {
            if (tick()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper a step, starts what the app asked for, prints what changed; true if anything did. */
    private boolean tick() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        host.startRequested();
        boolean changed = false;
        while (shownResults < host.results.size()) {
            System.out.println("[result] " + host.results.get(shownResults++));
            changed = true;
        }
        List<Toast> toasts = shadowOf(host.app).getShownToasts();
        while (shownToasts < toasts.size()) {
            Toast toast = toasts.get(shownToasts++);
            if (shownToasts < toasts.size() && toasts.get(shownToasts) == toast) {
                continue; // shown again with new text before anyone saw it
            }
            System.out.println("[toast] " + ReflectionHelpers.getField(shadowOf(toast), "text"));
            changed = true;
        }
        String url = host.lastUrl();
        // the app builds each URL anew: a new String is a new load, even with the same text
        if (url != null && url != shownUrl) {
            System.out.println("[webview] " + url);
            shownUrl = url;
            changed = true;
        }
        Dialog dialog = Host.shownDialog();
        Object screen = dialog != null ? dialog : host.top();
        if (screen != shownScreen) {
            shownScreen = screen;
            changed = true;
            if (screen instanceof Dialog) {
                System.out.println("[dialog] " + screen.getClass().getSimpleName());
                System.out.print(Host.describe(((Dialog) screen).getWindow().getDecorView()));
            } else {
                System.out.println("[screen] " + screen.getClass().getName());
                System.out.print(Host.describe(((Activity) screen).findViewById(android.R.id.content)));
            }
        }
        return changed;
    }
}
