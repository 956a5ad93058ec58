package com.rallavia.android.h5.xhby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cc.klw.framework.callback.KlwResultCallback;
import cc.klw.openapi.KlwSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Android host's part under Robolectric, shared by the start command and the tests: starts the
 * app from its manifest, starts each Activity that the app asks for (Robolectric only records the
 * request), runs the main looper, and records each result the SDK sends to the game.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Each result sent to the game: "type data". */
    public final List<String> results = new ArrayList<>();
    /** Activities started so far, the launcher's first; the last is on top. */
    public final List<Activity> activities = new ArrayList<>();
    /** Result types the game's own callback is not given (12 ends the process). */
    public final List<Integer> held = new ArrayList<>(List.of(12));
    public MainActivity main;

    public Host() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the app runs in its main process: the process list holds this pid under the package name
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()})));
        // a device has an Android id (Robolectric's has none)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    public MainActivity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).create();
        final KlwResultCallback game = KlwSDK.getInstance().getResultCallback();
        KlwSDK.getInstance().setResultCallback(new KlwResultCallback() {
            @Override
            public void onResult(int type, JSONObject data) {
                results.add(type + " " + data);
                if (!held.contains(type)) {
                    game.onResult(type, data);
                }
            }
        });
        c.start().postCreate(null).resume().visible();
        main = (MainActivity) c.get();
        activities.add(main);
        return main;
    }

    /** Starts every Activity the app has asked for since the last call; returns the last one, or null. */
    public Activity startRequested() throws Exception {
        Activity last = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[host] not started here: " + next);
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(cls, next).setup().get();
            activities.add(last);
        }
        return last;
    }

    /** The top activity that has not finished. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return main;
    }

    /** Runs the main looper until the condition holds (and starts what the app asks for), at most 15 s. */
    public void await(String what, BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            // the main looper's clock moves on with the wall clock, so delayed work runs too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            startRequested();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + "; results: " + results);
            }
            Thread.sleep(10);
        }
    }

    /** Waits for a result of this type; returns its data. */
    public JSONObject awaitResult(int type) throws Exception {
        await("result " + type, () -> find(type) != null);
        return find(type);
    }

    private JSONObject find(int type) {
        for (String r : results) {
            if (r.startsWith(type + " ")) {
                try {
                    return new JSONObject(r.substring(r.indexOf(' ') + 1));
                } catch (Exception e) {
                    return new JSONObject();
                }
            }
        }
        return null;
    }

    public WebView webView() {
        return main.findViewById(main.getResources().getIdentifier("web_view", "id", main.getPackageName()));
    }

    /** The last URL the game's WebView was given (a page or a javascript: callback). */
    public String lastUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** The latest dialog if it is still on screen (showing, and its activity has not finished), else null. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && ((Activity) c).isFinishing() ? null : d;
    }

    /**
     * The view with this id name in the dialog on top, else in the top activity; when no id has that
     * name, the view that shows this text.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        Dialog d = shownDialog();
        View v = d != null ? find(d.getWindow().getDecorView(), id, idName) : null;
        if (v == null) {
            v = find(a.getWindow().getDecorView(), id, idName);
        }
        if (v == null) {
            throw new AssertionError("no view '" + idName + "' on " + a.getClass().getSimpleName());
        }
        return (T) v;
    }

    private static View find(View root, int id, String text) {
        return id != 0 ? root.findViewById(id) : withText(root, text);
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One line a view: class, id name and text, indented by depth. */
    public static String describe(View v) {
        StringBuilder sb = new StringBuilder();
        describe(v, 0, sb);
        return sb.toString();
    }

    private static void describe(View v, int depth, StringBuilder sb) {
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" '").append(((TextView) v).getText()).append('\'');
        }
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(" (hidden)");
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
