/*
 * Robolectric tests of the account centre reached through the floating view, run against
 * BackendStandIn through the host from AppTest. Most tests begin with openCentre, which logs a
 * player in, adds the floating view and taps it to reach FWPersonalCenterActivity. From there they
 * tap and type by view id and wait on the top activity, the latest toast or a SuccessDialog. Each
 * change is then checked both on the backend's user record and in the values KSDKMsgUtil stores on
 * the device. The last test builds GFListAdapter on its own to check its rows.
 */
package com.rallavia.android.h5.xhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.klw.standin.BackendStandIn;

import com.zalnotec.android.tcsdk.adapter.GFListAdapter;
import com.zalnotec.android.tcsdk.floatingview.FloatingView;
import com.zalnotec.android.tcsdk.obj.GFListBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
import com.zalnotec.android.tcsdk.ui.KsdkFirstLoginActivity;
import com.zalnotec.android.tcsdk.ui.KsdkLoginActivity;
import com.zalnotec.android.tcsdk.ui.dialog.SuccessDialog;
import com.zalnotec.android.tcsdk.uifloatingwindow.FWMobileBindActivity;
import com.zalnotec.android.tcsdk.uifloatingwindow.FWMobileChange2Activity;
import com.zalnotec.android.tcsdk.uifloatingwindow.FWPasswordEditActivity;
import com.zalnotec.android.tcsdk.uifloatingwindow.FWPayPasswordEditActivity;
import com.zalnotec.android.tcsdk.uifloatingwindow.FWPersonalCenterActivity;
import com.zalnotec.android.tcsdk.uifloatingwindow.FWRealNameActivity;
import com.zalnotec.android.tcsdk.uifloatingwindow.FWSubAdminActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountCentreTest extends AppTest {
    /**
     * Holds the backend's record for zhang01, so assertions read what the server stored rather
     * than what the screen shows.
     */
    private BackendStandIn.User user;

    /** Logs in, shows the floating view as the login screen does (suspend 1) and taps it. */
    private void openCentre() throws Exception {
        launchInitialised();
        loggedIn("zhang01", "abc123");
        user = backend.userByName("zhang01");
        FloatingView.get().add();
        floatingView().performClick();
        awaitTop(FWPersonalCenterActivity.class);
    }

    /**
     * Searches only the direct children of the main activity's content frame for a TextView
     * reading "账号"; null means the floating view is not shown, which the switch-account test
     * relies on.
     */
    private View floatingView() {
        ViewGroup content = host.main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && "账号".contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    private void awaitTop(Class<? extends Activity> cls) throws Exception {
        // The check compares exact classes, so a subclass of the expected activity at the top
        // would not count.
        host.await(cls.getSimpleName(), () -> host.top().getClass() == cls);
    }

    private void awaitToast(String text) throws Exception {
        // Only the most recent toast is compared, so a later toast hides an earlier one.
        host.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void awaitSuccessDialog() throws Exception {
        host.await("success dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Both checks are needed: the latest dialog can be a SuccessDialog that has already
            // been closed.
            return d instanceof SuccessDialog && d.isShowing();
        });
    }

    private void tap(String id) {
        host.view(id).performClick();
    }

    private void type(String id, String text) {
        ((EditText) host.view(id)).setText(text);
    }

    @Test
    public void theFloatingViewOpensTheCentre_andThePasswordEditLetsTheNewPasswordIn() throws Exception {
        openCentre();
        // The centre fills this field with the account name when, as here, no phone is bound.
        assertEquals("zhang01", ((TextView) host.view("fw_center_textView_mobile")).getText().toString());

        tap("fw_center_go_password_edit");
        awaitTop(FWPasswordEditActivity.class);
        type("fw_password_edit_old", "abc123");
        type("fw_password_edit_new1", "xyz789");
        type("fw_password_edit_new2", "xyz789");
        tap("fw_password_edit_button");
        awaitSuccessDialog();
        // The backend stores the MD5 of the new password, not the text itself.
        assertEquals(KSDKPsdMD5Utils.getMd5Value("xyz789"), user.password);
        tap("dialog_success_close");
        awaitTop(FWPersonalCenterActivity.class);

        // Logging in again with the new password proves the backend accepts it, not just that it
        // was stored.
        host.main.sdkLogin();
        awaitTop(KsdkFirstLoginActivity.class);
        tap("first_login_account");
        awaitTop(KsdkLoginActivity.class);
        type("login_edittext_Username", "zhang01");
        type("login_edittext_Userpsd", "xyz789");
        tap("login_OK");
        // loggedIn already produced one result 3, so a count of two means this login succeeded as
        // well.
        host.await("a second login", () -> host.results.stream().filter(r -> r.startsWith("3 ")).count() == 2);
    }

    @Test
    public void thePasswordEditRefusesAMismatchAndAWrongOldPassword() throws Exception {
        openCentre();
        tap("fw_center_go_password_edit");
        awaitTop(FWPasswordEditActivity.class);
        type("fw_password_edit_old", "abc123");
        type("fw_password_edit_new1", "xyz789");
        type("fw_password_edit_new2", "xyz788");
        tap("fw_password_edit_button");
        awaitToast("密码与确认密码不一致！");

        // new1 still holds "xyz789" from the first try; setting new2 to match leaves the old
        // password as the only error.
        type("fw_password_edit_old", "wrong1");
        type("fw_password_edit_new2", "xyz789");
        tap("fw_password_edit_button");
        awaitToast("原密码错误");
        // Neither refused attempt changed the stored password.
        assertEquals(KSDKPsdMD5Utils.getMd5Value("abc123"), user.password);
    }

    @Test
    public void thePayPasswordTakesOnlyTheIssuedSmsCode() throws Exception {
        openCentre();
        tap("fw_center_go_pay_password_edit");
        awaitTop(FWPayPasswordEditActivity.class);
        tap("fw_pay_send_sms");
        host.await("sms code", () -> backend.smsCodes.containsKey(user.userId));
        String code = backend.smsCodes.get(user.userId);

        type("fw_pay_password_edit_psd", "135790");
        // Picks a code that cannot match the issued one: "111111" when the issued code is
        // "000000", otherwise "000000".
        type("fw_pay_edittext_code", code.equals("000000") ? "111111" : "000000");
        tap("fw_pay_password_edit_button");
        awaitToast("验证码错误");
        // A refused code leaves the local pay-password status at 0; only success sets it to 1.
        assertEquals(0, KSDKMsgUtil.getPayStatus(host.app));

        type("fw_pay_edittext_code", code);
        tap("fw_pay_password_edit_button");
        awaitSuccessDialog();
        assertEquals(1, KSDKMsgUtil.getPayStatus(host.app));
        assertEquals(KSDKPsdMD5Utils.getMd5Value("135790"), user.payPassword);
    }

    @Test
    public void theMobileIsBoundThroughBothSteps_afterTheAccountAndTheCodeAreChecked() throws Exception {
        openCentre();
        tap("fw_center_go_mobile_change");
        awaitTop(FWMobileBindActivity.class);
        // The first step checks the account password before the phone step opens.
        type("fw_mobile_bind_edt_password", "wrong1");
        tap("fw_mobile_bind_button");
        awaitToast("密码错误");

        type("fw_mobile_bind_edt_password", "abc123");
        tap("fw_mobile_bind_button");
        awaitTop(FWMobileChange2Activity.class);
        type("fw_mobile_change2_edt_phone", "13800001111");
        tap("fw_mobile_change2_send_sms");
        host.await("sms code", () -> backend.smsCodes.containsKey("13800001111"));
        String code = backend.smsCodes.get("13800001111");
        // The same pick as in the pay-password test guarantees a wrong code.
        type("fw_mobile_change2_edt_code", code.equals("000000") ? "111111" : "000000");
        tap("fw_mobile_change2_button");
        awaitToast("验证码错误");
        // The bound mobile stays empty until a correct code is sent.
        assertEquals("", user.mobile);

        type("fw_mobile_change2_edt_code", code);
        tap("fw_mobile_change2_button");
        awaitSuccessDialog();
        assertEquals("13800001111", user.mobile);
    }

    @Test
    public void theRealNameIsSaved_andShownOnceBound() throws Exception {
        openCentre();
        tap("fw_center_go_real_name");
        awaitTop(FWRealNameActivity.class);
        type("fw_real_name_edt_name", "张三");
        // A 14-character number is refused before anything is saved; the 18-character one ending
        // in X below is accepted.
        type("fw_real_name_edt_idno", "11010119900307");
        tap("fw_real_name_button");
        awaitToast("请输入正确的姓名和身份证号码");
        assertEquals("", KSDKMsgUtil.getRealname(host.app));

        type("fw_real_name_edt_idno", "11010119900307123X");
        tap("fw_real_name_button");
        awaitToast("实名认证成功");
        assertEquals("张三", KSDKMsgUtil.getRealname(host.app));
        assertEquals("11010119900307123X", KSDKMsgUtil.getIdno(host.app));
        // The name reaches both the device store and the backend record.
        assertEquals("张三", user.realname);

        // Back closes the form, and reopening it shows the bound state: the number filled in, the
        // field disabled and the submit button gone.
        tap("fw_real_name_back");
        tap("fw_center_go_real_name");
        awaitTop(FWRealNameActivity.class);
        assertEquals("11010119900307123X", ((EditText) host.view("fw_real_name_edt_idno")).getText().toString());
        assertFalse(host.view("fw_real_name_edt_idno").isEnabled());
        assertEquals(View.GONE, host.view("fw_real_name_button").getVisibility());
    }

    @Test
    public void aSubAccountIsListedAdded_andSwitchedTo() throws Exception {
        launchInitialised();
        loggedIn("zhang01", "abc123");
        // The sub-account is attached before the centre opens, so the list starts with exactly one
        // row.
        backend.userByName("zhang01").subAccounts.add(backend.addUser("小号一", ""));
        FloatingView.get().add();
        floatingView().performClick();
        awaitTop(FWPersonalCenterActivity.class);
        tap("fw_center_go_sub_admin");
        awaitTop(FWSubAdminActivity.class);
        LinearLayout list = host.view("fw_sub_admin_list");
        // Rows appear when the backend answers, so the test waits for the count instead of reading
        // it at once.
        host.await("the list", () -> list.getChildCount() == 1);

        type("fw_sub_admin_edt_name", "小号二");
        tap("fw_sub_admin_add");
        host.await("the new row", () -> list.getChildCount() == 2);
        String subId = backend.userByName("小号二").userId;
        // Each row holds the sub-account's name as child 0 and the control that switches to it as
        // child 1.
        assertEquals("小号二", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getText().toString());

        ((ViewGroup) list.getChildAt(1)).getChildAt(1).performClick();
        // The platform prefixes user ids with kuailaiwan_, and the switch must report the new
        // sub-account's id in a result 3.
        String userid = "\"userid\":\"kuailaiwan_" + subId + "\"";
        host.await("result 3 for the sub-account", () -> host.results.stream().anyMatch(r -> r.startsWith("3 ") && r.contains(userid)));
        assertTrue(host.lastUrl(), host.lastUrl().startsWith("javascript:sdkLoginResult(") && host.lastUrl().contains("kuailaiwan_" + subId));
        // After the switch every centre screen has closed, and the game's main activity is back on
        // top.
        assertEquals(host.main, host.top());
    }

    @Test
    public void switchAccountLogsOutToTheGame() throws Exception {
        openCentre();
        tap("fw_center_switch_user");
        host.awaitResult(7);
        // Switching sends code 1004 to the page's sdkLoginResult and removes the floating view.
        assertEquals("javascript:sdkLoginResult('{\"code\":1004}')", host.lastUrl());
        assertNull(floatingView());
    }

    @Test
    public void theGiftListShowsSectionTitlesAndTheButtonOfEachStatus() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<GFListBody.DataBean> gifts = new ArrayList<>();
        // Each pair is a gift's type and status; the first two are type 1 and the last two type 0,
        // so the list has two sections.
        int[][] typeStatus = {{1, 1}, {1, 2}, {0, 0}, {0, 1}};
        for (int[] ts : typeStatus) {
            GFListBody.DataBean g = new GFListBody.DataBean();
            g.setType(ts[0]);
            g.setStatus(ts[1]);
            g.setTitle("礼包" + gifts.size());
            g.setCode("CODE" + gifts.size());
            g.setSurplus(5);
            g.setDays(3);
            gifts.add(g);
        }
        GFListAdapter adapter = new GFListAdapter(a);
        adapter.refreshCpListAdapter(gifts);
        ListView listView = new ListView(a);
        listView.setAdapter(adapter);
        // An exact 1000×5000 size gives room to lay out all four rows as children.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1000, 5000);
        assertEquals(4, listView.getChildCount());

        String[] titles = {"限时礼包", null, "普通礼包", null};
        String[] buttons = {"领取", "复制", "不可领取", "领取"};
        for (int i = 0; i < 4; i++) {
            View row = listView.getChildAt(i);
            View header = row.findViewById(a.getResources().getIdentifier("item_gf_list_RelativeLayout", "id", a.getPackageName()));
            TextView type = row.findViewById(a.getResources().getIdentifier("item_gf_list_type", "id", a.getPackageName()));
            Button button = row.findViewById(a.getResources().getIdentifier("item_gf_list_button", "id", a.getPackageName()));
            // A section header shows only on the first row of each type: rows 0 and 2.
            assertEquals(titles[i] == null ? View.GONE : View.VISIBLE, header.getVisibility());
            if (titles[i] != null) {
                assertEquals(titles[i], type.getText().toString());
            }
            assertEquals(buttons[i], button.getText().toString());
            // Status maps to the button: type 1 status 1 "领取", type 1 status 2 "复制", type 0 status
            // 0 "不可领取" and disabled, type 0 status 1 "领取"; only row 2 is disabled.
            assertEquals(i != 2, button.isEnabled());
        }
        TextView code = listView.getChildAt(1).findViewById(a.getResources().getIdentifier("item_gf_list_code", "id", a.getPackageName()));
        assertEquals("礼包码：CODE1", code.getText().toString());
        adapter.getView(3, listView.getChildAt(1), listView); // that row recycled for a gift to claim
        // The reused view's code text must be cleared for a gift not yet claimed, or row 1's code
        // would carry over.
        assertEquals("", code.getText().toString());
    }
}
