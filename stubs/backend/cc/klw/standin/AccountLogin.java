// Stand-in for the account/pay backend's sign-in (activation, login, register, SMS, guest) handlers; part of BackendStandIn.
package cc.klw.standin;

import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;

final class AccountLogin {
    private AccountLogin() {
    }

    static void register(BackendStandIn b) {
        // a code for a mobile (register, bind) or for a logged-in user id (pay password)
        b.route(KLWSDKURLMsg.SMS_CODE_URL, p -> {
            String who = p.containsKey("mobile") ? p.get("mobile") : p.get("userId");
            if (who == null || who.isEmpty() || (!p.containsKey("mobile") && !b.users.containsKey(who))) {
                return BackendStandIn.fail(401, "手机号或用户不存在");
            }
            b.newSmsCode(who);
            return BackendStandIn.ok("验证码已发送", null);
        });
    }
}
