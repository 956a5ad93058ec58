// Stand-in for the account/pay backend's billing (pay prepare, wallet, coupons, Alipay/WeChat orders, cancel) handlers; part of BackendStandIn.
package cc.klw.standin;

final class AccountPay {
    private AccountPay() {
    }

    static void register(BackendStandIn b) {
    }
}
