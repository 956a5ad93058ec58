// Stand-in for the account/pay backend's sign-in (activation, login, register, SMS, guest) handlers; part of BackendStandIn.
package cc.klw.standin;

final class AccountLogin {
    private AccountLogin() {
    }

    static void register(BackendStandIn b) {
    }
}
