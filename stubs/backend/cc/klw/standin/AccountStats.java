// Stand-in for the account/pay backend's statistics and reports (role sync, ad init, ad sync) handlers; part of BackendStandIn.
package cc.klw.standin;

final class AccountStats {
    private AccountStats() {
    }

    static void register(BackendStandIn b) {
    }
}
