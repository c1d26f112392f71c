// Stand-in for the Velnetro broker server, used by tests and the start command:
// the client's trading accounts (account/reviews, account/open, account/change-swap, account/change-password,
// account/change-leverage), personal accounts (personal-accounts) and the profile these screens check (profile/).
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
                        && (matches(r.query("filter-currencies"), a.currency) || matches(r.query("filter-currencies"), currencyId(s.state, a.currency)))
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
        // OpenAccountResponse: account, mainPassword, investPassword, server, type, currency, platform, leverage, positionAccountingSystem.
        s.authed("POST", "account/open", (r, c) -> openAccount(s, r, c));
        // AccChangeSwapFree: oldGroup, newGroup (different when the change took place); swap = 1 turns swaps on.
        s.authed("POST", "account/change-swap", (r, c) -> {
            BrokerState.TradingAccount a = c.account(parse(r.form.get("account"), 0));
            if (a == null) return Reply.error(404, "Account not found", "account");
            if (!a.canChangeSwap) return Reply.error(422, "The swap of this account can't be changed", "account");
            String oldGroup = group(a);
            a.isSwapEnabled = "1".equals(r.form.get("swap"));
            return Reply.okFields(Map.of("oldGroup", oldGroup, "newGroup", group(a)));
        });
        // ChangeAccountPasswordResponse: result, account; password-type "trade" or "invest".
        s.authed("POST", "account/change-password", (r, c) -> {
            BrokerState.TradingAccount a = c.account(parse(r.form.get("account"), 0));
            String password = r.form.get("password");
            if (a == null) return Reply.error(404, "Account not found", "account");
            if (password == null || !password.equals(r.form.get("confirm_password"))) return Reply.error(422, "The passwords do not match", "confirm_password");
            if (!strong(password)) return Reply.error(422, "The password must have 8 to 15 characters with upper- and lower-case letters and digits", "password");
            boolean invest = "invest".equals(r.form.get("password-type"));
            if (invest) a.investPassword = password;
            else a.password = password;
            return Reply.okFields(Map.of("result", (invest ? "The investor password" : "The trading password") + " of account " + a.number + " has been changed", "account", a));
        });
        // ChangeLeverageResponse: the envelope only.
        s.authed("POST", "account/change-leverage", (r, c) -> {
            BrokerState.TradingAccount a = c.account(parse(r.form.get("account"), 0));
            int leverage = parse(r.form.get("leverage"), 0);
            if (a == null) return Reply.error(404, "Account not found", "account");
            if (!s.state.leverages.contains(leverage)) return Reply.error(422, "Leverage not allowed", "leverage");
            a.leverage = leverage;
            return Reply.okFields(Map.of());
        });
    }

    private static Reply openAccount(BrokerServer s, RecordedRequest r, BrokerState.Client c) {
        BrokerState st = s.state;
        BrokerState.Named platform = null;
        for (BrokerState.Named p : st.platforms) if (String.valueOf(p.id).equals(r.form.get("platform"))) platform = p;
        BrokerState.AccountType type = null;
        for (BrokerState.AccountType t : st.accountTypes) if (String.valueOf(t.id).equals(r.form.get("type"))) type = t;
        BrokerState.Named currency = null;
        for (BrokerState.Named n : st.currencies) if (String.valueOf(n.id).equals(r.form.get("currency"))) currency = n;
        if (platform == null) return Reply.error(422, "Unknown platform", "platform");
        if (type == null || type.platform != platform.id) return Reply.error(422, "Unknown account type", "type");
        if (currency == null) return Reply.error(422, "Unknown currency", "currency");
        int leverage = parse(r.form.get("leverage"), 0);
        if (!st.leverages.contains(leverage) || leverage > type.maxLeverage) return Reply.error(422, "Leverage not allowed", "leverage");
        boolean demo = "1".equals(r.form.get("demo"));
        String balance = demo ? r.form.getOrDefault("balance", "0") : "0.00";
        BrokerState.TradingAccount a = new BrokerState.TradingAccount(st.nextId.incrementAndGet(), type.id, type.name,
                platform.code, currency.code, leverage, balance);
        a.password = "Tr" + Integer.toHexString(a.number * 7919) + "9";
        c.accounts.add(a);
        String pas = r.form.getOrDefault("pas", "");
        return Reply.okFields(Reply.obj("account", a.number, "mainPassword", a.password, "investPassword", a.investPassword,
                "server", demo ? "Velnetro-Demo" : "Velnetro-Real", "type", type.name, "currency", currency.code,
                "platform", platform.name("en"), "leverage", String.valueOf(leverage), "positionAccountingSystem", pas));
    }

    /** The account's group on the trading server; swap-free accounts are in the "-sf" group of their type. */
    static String group(BrokerState.TradingAccount a) {
        return a.platform + "\\" + a.typeName.toLowerCase().replace(' ', '-') + (a.isSwapEnabled ? "" : "-sf");
    }

    /** The password rule of the trading server: 8 to 15 characters with lower- and upper-case letters and digits. */
    static boolean strong(String p) {
        return p != null && p.length() >= 8 && p.length() <= 15 && p.matches(".*[a-z].*") && p.matches(".*[A-Z].*") && p.matches(".*\\d.*");
    }

    /** The id (reference/account-currencies) of the currency with this code; the app filters by ids. */
    static String currencyId(BrokerState st, String code) {
        for (BrokerState.Named n : st.currencies) if (n.code.equals(code)) return String.valueOf(n.id);
        return code;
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
