// Stand-in for the account/pay backend's sign-in (activation, login, register, SMS, guest) handlers; part of BackendStandIn.
package cc.klw.standin;

import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountLogin {
    /** What activation tells every device: set again for each new stand-in; a test may change them. */
    public static volatile int notice;
    public static volatile int suspend;
    public static volatile int regStatus;

    static void register(BackendStandIn b) {
        notice = 0;
        suspend = 1;
        regStatus = 1;
        // device id → the time (s) of its first activation
        Map<String, Integer> devices = new ConcurrentHashMap<>();
        // phone register: step 1's token → its mobile
        Map<String, String> regTokens = new ConcurrentHashMap<>();

        b.route(KLWSDKURLMsg.ACTIVATE_URL, p -> {
            String id = p.getOrDefault("deviceId", "");
            int newDevice = devices.containsKey(id) ? 0 : 1;
            if (newDevice == 1) {
                id = UUID.randomUUID().toString().replace("-", "");
                devices.put(id, (int) (System.currentTimeMillis() / 1000));
            }
            return BackendStandIn.ok(BackendStandIn.map("deviceId", id, "deviceTime", devices.get(id),
                    "newDevice", newDevice, "syncDevice", newDevice, "notice", notice, "suspend", suspend,
                    "regStatus", regStatus, "regMessage", regStatus == 1 ? "" : "手机注册暂未开放", "adsSyncStatus", 1));
        });

        b.route(KLWSDKURLMsg.LOGIN_URL, p -> {
            BackendStandIn.User u = b.userByName(p.get("username"));
            if (u == null || !u.password.equals(p.get("password"))) {
                return BackendStandIn.fail(401, "账号或密码错误");
            }
            return BackendStandIn.ok("登录成功", BackendStandIn.map("userId", u.userId, "token", b.issueToken(u.userId),
                    "mobile", u.mobile, "payStatus", u.payPassword.isEmpty() ? 0 : 1, "isAuth", u.idno.isEmpty() ? 0 : 1,
                    "authInfo", BackendStandIn.map("realname", u.realname, "idno", u.idno)));
        });

        b.route(KLWSDKURLMsg.GUEST_REG, p -> {
            String password = UUID.randomUUID().toString().substring(0, 8);
            BackendStandIn.User u = b.addUser("klw" + b.nextId(), BackendStandIn.md5(password));
            return BackendStandIn.ok("注册成功", BackendStandIn.map("username", u.username, "password", password, "adsSyncStatus", 1));
        });

        b.route(KLWSDKURLMsg.USER_REG, p -> {
            String username = p.getOrDefault("username", "");
            if (username.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
                return BackendStandIn.fail(400, "账号和密码不能为空");
            }
            if (b.userByName(username) != null) {
                return BackendStandIn.fail(402, "该账号已存在");
            }
            b.addUser(username, p.get("password"));
            return BackendStandIn.ok("注册成功", BackendStandIn.map("adsSyncStatus", 1));
        });

        // a code for a mobile (register, bind) or for a logged-in user id (pay password)
        b.route(KLWSDKURLMsg.SMS_CODE_URL, p -> {
            String who = p.containsKey("mobile") ? p.get("mobile") : p.get("userId");
            if (who == null || who.isEmpty() || (!p.containsKey("mobile") && !b.users.containsKey(who))) {
                return BackendStandIn.fail(401, "手机号或用户不存在");
            }
            b.newSmsCode(who);
            return BackendStandIn.ok("验证码已发送", null);
        });

        b.route(KLWSDKURLMsg.REGISTER_STEP1_URL, p -> {
            String mobile = p.getOrDefault("mobile", "");
            if (mobile.isEmpty() || !p.getOrDefault("captcha", "").equals(b.smsCodes.get(mobile))) {
                return BackendStandIn.fail(403, "验证码错误");
            }
            if (b.userByMobile(mobile) != null || b.userByName(mobile) != null) {
                return BackendStandIn.fail(402, "该手机号已注册");
            }
            b.smsCodes.remove(mobile);
            String token = UUID.randomUUID().toString().replace("-", "");
            regTokens.put(token, mobile);
            return BackendStandIn.ok(BackendStandIn.map("token", token));
        });

        b.route(KLWSDKURLMsg.REGISTER_STEP2_URL, p -> {
            if (p.getOrDefault("password", "").isEmpty()) {
                return BackendStandIn.fail(400, "密码不能为空");
            }
            String mobile = regTokens.remove(p.getOrDefault("token", ""));
            if (mobile == null) {
                return BackendStandIn.fail(403, "注册已失效，请重新获取验证码");
            }
            b.addUser(mobile, p.get("password")).mobile = mobile;
            return BackendStandIn.ok("注册成功", BackendStandIn.map("adsSyncStatus", 1));
        });
    }
}
