// Stand-in for the account/pay backend's billing (pay prepare, wallet, coupons, Alipay/WeChat orders, cancel) handlers; part of BackendStandIn.
package cc.klw.standin;

import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class AccountPay {
    static void register(BackendStandIn b) {
        // the order as the pay screen shows it: product, amount, discount, the wallet balance and coupons, WeChat mode
        b.route(KLWSDKURLMsg.PT_PREPARE, p -> {
            BackendStandIn.User u = b.users.get(p.get("userId"));
            if (u == null) {
                return BackendStandIn.fail(401, "用户不存在");
            }
            return BackendStandIn.ok(BackendStandIn.map("productName", p.get("productName"),
                    "amount", money(Double.parseDouble(p.get("productPrice"))), "discount", b.discount,
                    "platformAmount", u.balance > 0 ? money(u.balance) : null, "wx", b.wx, "coupon", u.coupons));
        });
        b.route(KLWSDKURLMsg.PY_AL, p -> {
            Map<String, String> o = newOrder(b, p, "alipay");
            if (o == null) {
                return BackendStandIn.fail(402, "用户或优惠券不可用");
            }
            return BackendStandIn.ok(BackendStandIn.map("outTradeNo", o.get("outTradeNo"), "requestString",
                    "out_trade_no=" + o.get("outTradeNo") + "&total_amount=" + o.get("amount") + "&subject=" + o.get("productName")));
        });
        b.route(KLWSDKURLMsg.PY_WX, p -> {
            Map<String, String> o = newOrder(b, p, "weixin");
            if (o == null) {
                return BackendStandIn.fail(402, "用户或优惠券不可用");
            }
            String id = o.get("outTradeNo");
            return BackendStandIn.ok(BackendStandIn.map("outTradeNo", id, "appId", "wxstandin", "partnerId", "1900000001",
                    "prepayId", "wx" + id, "nonceStr", p.get("nonceStr"), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", BackendStandIn.md5(id + p.get("nonceStr")).toUpperCase()));
        });
        // the wallet: the pay password, then the balance (or a test's paid)
        b.route(KLWSDKURLMsg.PY_PLATFORM, p -> {
            BackendStandIn.User u = b.users.get(p.get("userId"));
            if (u != null && u.payPassword.isEmpty()) {
                return BackendStandIn.fail(403, "未设置支付密码");
            }
            if (u != null && !u.payPassword.equals(p.get("payPassword"))) {
                return BackendStandIn.fail(403, "支付密码错误");
            }
            Map<String, String> o = newOrder(b, p, "platform");
            if (o == null) {
                return BackendStandIn.fail(402, "用户或优惠券不可用");
            }
            double amount = Double.parseDouble(o.get("amount"));
            if (u.balance >= amount) {
                u.balance -= amount;
            } else if (!b.paid) {
                return BackendStandIn.fail(404, "钱包余额不足");
            }
            o.put("status", "paid");
            return BackendStandIn.ok("支付成功", null);
        });
        b.route(KLWSDKURLMsg.ORDER_CANCEL, p -> {
            Map<String, String> o = b.payOrders.get(String.valueOf(p.get("outTradeNo")));
            if (o == null || !o.get("userId").equals(p.get("userId"))) {
                return BackendStandIn.fail(404, "订单不存在");
            }
            o.put("status", "cancelled");
            return BackendStandIn.ok("订单已取消", null);
        });
    }

    /** A new unpaid order of the user for the product, less the coupon, times the discount; null for an unknown user or coupon. */
    private static Map<String, String> newOrder(BackendStandIn b, Map<String, String> p, String type) {
        BackendStandIn.User u = b.users.get(p.get("userId"));
        if (u == null) {
            return null;
        }
        double coupon = 0;
        String couponId = p.get("couponId");
        if (couponId != null) {
            Map<String, Object> c = null;
            for (Map<String, Object> each : u.coupons) {
                if (couponId.equals(String.valueOf(each.get("id"))) && "1".equals(String.valueOf(each.get("status")))) {
                    c = each;
                }
            }
            if (c == null) {
                return null;
            }
            coupon = Double.parseDouble(String.valueOf(c.get("amount")));
        }
        Map<String, String> o = new LinkedHashMap<>();
        o.put("outTradeNo", b.nextId());
        o.put("userId", u.userId);
        o.put("type", type);
        o.put("productName", p.get("productName"));
        o.put("cpOrderId", p.get("cpOrderId"));
        o.put("couponId", couponId);
        o.put("amount", money((Double.parseDouble(p.get("productPrice")) - coupon) / 10.0 * b.discount));
        o.put("status", "unpaid");
        b.payOrders.put(o.get("outTradeNo"), o);
        return o;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
