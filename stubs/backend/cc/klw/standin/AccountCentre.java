// Stand-in for the account/pay backend's account centre (passwords, mobile, real name, sub-accounts) handlers; part of BackendStandIn.
package cc.klw.standin;

import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountCentre {
    static void register(BackendStandIn b) {
        // mobile-bind tokens that MOBILE_CHANGE_STEP1 gave: token → userId
        Map<String, String> bindTokens = new ConcurrentHashMap<>();

        b.route(KLWSDKURLMsg.PASSWORD_EDIT, p -> {
            BackendStandIn.User u = b.users.get(String.valueOf(p.get("userId")));
            if (u == null) {
                return BackendStandIn.fail(401, "用户不存在");
            }
            if (!u.password.equals(p.get("oldPassword"))) {
                return BackendStandIn.fail(402, "原密码错误");
            }
            u.password = p.get("password");
            return BackendStandIn.ok("修改成功", null);
        });

        b.route(KLWSDKURLMsg.PSD_FORGET_PAY, p -> {
            BackendStandIn.User u = b.users.get(String.valueOf(p.get("userId")));
            if (u == null) {
                return BackendStandIn.fail(401, "用户不存在");
            }
            if (!codeMatches(b, u.userId, p.get("captcha"))) {
                return BackendStandIn.fail(403, "验证码错误");
            }
            u.payPassword = p.get("password");
            return BackendStandIn.ok("设置成功", null);
        });

        b.route(KLWSDKURLMsg.MOBILE_CHANGE_STEP1, p -> {
            BackendStandIn.User u = b.users.get(String.valueOf(p.get("userId")));
            if (u == null || !u.password.equals(p.get("password"))) {
                return BackendStandIn.fail(402, "密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            bindTokens.put(token, u.userId);
            return BackendStandIn.ok(BackendStandIn.map("token", token));
        });

        b.route(KLWSDKURLMsg.MOBILE_CHANGE_STEP2, p -> {
            String userId = bindTokens.get(String.valueOf(p.get("token")));
            String mobile = p.get("mobile");
            if (userId == null) {
                return BackendStandIn.fail(404, "绑定凭证无效");
            }
            if (!codeMatches(b, mobile, p.get("captcha"))) {
                return BackendStandIn.fail(403, "验证码错误");
            }
            bindTokens.remove(p.get("token"));
            b.users.get(userId).mobile = mobile;
            return BackendStandIn.ok("绑定成功", null);
        });

        b.route(KLWSDKURLMsg.USER_BIND_IDNO, p -> {
            BackendStandIn.User u = b.users.get(String.valueOf(p.get("userId")));
            String realname = p.getOrDefault("realname", "");
            String idno = p.getOrDefault("idno", "");
            if (u == null) {
                return BackendStandIn.fail(401, "用户不存在");
            }
            if (realname.isEmpty() || !idno.matches("\\d{17}[\\dXx]")) {
                return BackendStandIn.fail(405, "请输入正确的姓名和身份证号码");
            }
            u.realname = realname;
            u.idno = idno;
            return BackendStandIn.ok("认证成功", BackendStandIn.map("realname", realname, "idno", idno));
        });

        b.route(KLWSDKURLMsg.SUB_LIST, p -> {
            BackendStandIn.User u = b.users.get(String.valueOf(p.get("userId")));
            if (u == null) {
                return BackendStandIn.fail(401, "用户不存在");
            }
            List<Object> list = new ArrayList<>();
            for (BackendStandIn.User sub : u.subAccounts) {
                list.add(sub(b, sub));
            }
            return BackendStandIn.ok(list);
        });

        b.route(KLWSDKURLMsg.SUB_ADD, p -> {
            BackendStandIn.User u = b.users.get(String.valueOf(p.get("userId")));
            String username = p.getOrDefault("username", "");
            if (u == null) {
                return BackendStandIn.fail(401, "用户不存在");
            }
            if (username.isEmpty()) {
                return BackendStandIn.fail(406, "请输入小号名称");
            }
            // a sub-account has no password of its own: it is reached through its main account only
            BackendStandIn.User sub = b.addUser(username, "");
            u.subAccounts.add(sub);
            return BackendStandIn.ok("添加成功", sub(b, sub));
        });

        b.route(KLWSDKURLMsg.SUB_CHANGE, p -> {
            BackendStandIn.User u = b.users.get(String.valueOf(p.get("userId")));
            String subUserId = String.valueOf(p.get("subUserId"));
            if (u == null || u.subAccounts.stream().noneMatch(s -> s.userId.equals(subUserId))) {
                return BackendStandIn.fail(408, "小号不存在");
            }
            if (!String.valueOf(p.get("token")).equals(b.issuedTokens.get(subUserId))) {
                return BackendStandIn.fail(409, "token验证失败");
            }
            return BackendStandIn.ok("切换成功", null);
        });
    }

    /** A sub-account as the client reads it; its token is issued once and kept (the platform verifies it). */
    private static Map<String, Object> sub(BackendStandIn b, BackendStandIn.User sub) {
        String token = b.issuedTokens.get(sub.userId);
        if (token == null) {
            token = b.issueToken(sub.userId);
        }
        return BackendStandIn.map("userId", sub.userId, "username", sub.username, "token", token);
    }

    private static boolean codeMatches(BackendStandIn b, String who, String code) {
        return who != null && code != null && code.equals(b.smsCodes.get(who));
    }
}
