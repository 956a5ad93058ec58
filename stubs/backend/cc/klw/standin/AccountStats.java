// Stand-in for the account/pay backend's statistics and reports (role sync) handler; part of BackendStandIn.
package cc.klw.standin;

import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;

final class AccountStats {
    static void register(BackendStandIn b) {
        // role sync (KSdkManager.sdkGameRoleInfo): plain query fields, no sign; the request is kept in b.requests
        b.route(KLWSDKURLMsg.SYNC_ROLE, p -> {
            if (!b.gameKeys.containsKey(String.valueOf(p.get("gameId")))) {
                return BackendStandIn.fail(400, "游戏不存在");
            }
            if (p.get("roleId") == null || p.get("roleId").isEmpty()) {
                return BackendStandIn.fail(400, "角色信息不完整");
            }
            return BackendStandIn.ok("角色同步成功", null);
        });
    }
}
