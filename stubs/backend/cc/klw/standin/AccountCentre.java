// Stand-in for the account/pay backend's account centre (passwords, mobile, real name, sub-accounts) handlers; part of BackendStandIn.
package cc.klw.standin;

final class AccountCentre {
    private AccountCentre() {
    }

    static void register(BackendStandIn b) {
    }
}
