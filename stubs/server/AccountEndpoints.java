// Stand-in for the Velnetro broker server, used by tests and the start command:
// the client's trading accounts (account/reviews) and personal accounts (personal-accounts).
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(BrokerServer s) {
        // AccountsReviewsResponse: data = [AccountModel], current, pages; filters by type ids, currencies, leverages.
        s.authed("GET", "account/reviews", (r, c) -> {
            List<BrokerState.TradingAccount> list = new ArrayList<>();
            for (BrokerState.TradingAccount a : c.accounts) {
                if (matches(r.query("filter-types"), String.valueOf(a.type))
                        && matches(r.query("filter-currencies"), a.currency)
                        && matches(r.query("filter-leverages"), String.valueOf(a.leverage))) {
                    list.add(a);
                }
            }
            int size = Math.max(1, parse(r.query("page-size"), 20));
            int pages = Math.max(1, (list.size() + size - 1) / size);
            int page = Math.min(Math.max(1, parse(r.query("page"), 1)), pages);
            List<BrokerState.TradingAccount> slice = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
            return Reply.okFields(Map.of("data", slice, "current", page, "pages", pages));
        });
        // TransitoryAccountResponse: userId, isAccountsPresent, data = [TransitoryAccountModel].
        s.authed("GET", "personal-accounts", (r, c) -> Reply.okFields(Map.of(
                "userId", c.id, "isAccountsPresent", !c.accounts.isEmpty(), "data", c.personalAccounts)));
    }

    /** True when the comma-separated filter is empty or names the value. */
    static boolean matches(String filter, String value) {
        if (filter == null || filter.isBlank()) return true;
        for (String f : filter.split(",")) if (f.trim().equalsIgnoreCase(value)) return true;
        return false;
    }

    static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
