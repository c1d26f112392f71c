// Stand-in for the Velnetro broker server, used by tests and the start command:
// internal transfer (limits, transfer between the client's trading and personal accounts at the server's own rate
// table), exchange rates and currencies, payment history (filters, paging) and the cancel of a pending withdrawal.
// JSON names are those the app's response models read.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class TransferEndpoints {
    private TransferEndpoints() {
    }

    // The server's rate table: what one unit of the currency is worth in USD.
    static final Map<String, Double> USD_VALUE = new LinkedHashMap<>();

    static {
        USD_VALUE.put("USD", 1.0);
        USD_VALUE.put("EUR", 1.08);
        USD_VALUE.put("GBP", 1.27);
        USD_VALUE.put("CHF", 1.12);
        USD_VALUE.put("JPY", 0.0067);
        USD_VALUE.put("USDT", 1.0);
    }

    // Internal-transfer limits, in units of the account's currency.
    static final long MIN_TRANSFER = 1;
    static final long MAX_TRANSFER = 50000;

    static void register(BrokerServer s) {
        BrokerState st = s.state;
        // CurrencyLimitResponse: currency, min, max, format_min, format_max.
        s.authed("GET", "payments/internal-transfer/limits", (r, c) -> Reply.okFields(Reply.obj(
                "currency", r.query("currency"), "min", MIN_TRANSFER, "max", MAX_TRANSFER,
                "format_min", money(MIN_TRANSFER), "format_max", money(MAX_TRANSFER))));
        // ExchangeRateResponse: one unit of {from} in {to}, for deposit, withdrawal and transfer.
        s.authed("GET", "payments/exchange-rates/{from}/{to}", (r, c) -> {
            Double rate = rate(r.param("from"), r.param("to"));
            if (rate == null) return Reply.error(400, "Unknown currency", "currency");
            return Reply.okFields(rateFields(r.param("to"), rate));
        });
        // InnerExchangeRateResponse: data = [{currency, label, type, update, deposit, withdrawal, transfer}] of 1 USD.
        s.authed("GET", "payments/exchange-rates/USD", (r, c) -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String currency : USD_VALUE.keySet()) {
                if (!currency.equals("USD")) data.add(rateFields(currency, rate("USD", currency)));
            }
            return Reply.okFields(Reply.obj("data", data, "total", data.size()));
        });
        // ExchangeCurrenciesResponse: the account currencies and the currencies of the rate table.
        s.authed("GET", "exchanges/currencies", (r, c) -> {
            List<Map<String, Object>> accountCurrencies = new ArrayList<>();
            for (BrokerState.Named n : st.currencies) accountCurrencies.add(Reply.obj("id", n.id, "name", n.code));
            return Reply.okFields(Reply.obj("account_currencies", accountCurrencies,
                    "transfer_currencies", new ArrayList<>(USD_VALUE.keySet())));
        });
        // Form: amount, accountId (trading account id or personal account number), targetId (same), taskCode.
        s.authed("POST", "payments/internal-transfer", (r, c) -> {
            Object from = accountOf(c, r.form.get("accountId"));
            Object to = accountOf(c, r.form.get("targetId"));
            double amount = parseDouble(r.form.get("amount"));
            if (r.form.getOrDefault("taskCode", "").isEmpty()) return Reply.error(400, "Report task is not complete", "taskCode");
            if (from == null) return Reply.error(400, "Unknown account", "accountId");
            if (to == null) return Reply.error(400, "Unknown account", "targetId");
            if (from == to) return Reply.error(400, "The accounts are the same", "targetId");
            if (amount < MIN_TRANSFER || amount > MAX_TRANSFER) return Reply.error(400, "Amount out of limits", "amount");
            if (amount > balance(from)) return Reply.error(400, "Not enough money", "amount");
            double rate = rate(currency(from), currency(to));
            setBalance(from, balance(from) - amount);
            setBalance(to, balance(to) + Math.round(amount * rate * 100) / 100.0);
            BrokerState.Payment p = new BrokerState.Payment(st.nextId.incrementAndGet(), st.paymentTypes.get(2).code,
                    st.paymentStatuses.get(2).code, number(from), money(amount), currency(from), "internal");
            p.accountTo = number(to);
            p.rate = rate;
            c.payments.add(p);
            return Reply.ok(null);
        });
        // PaymentHistoryResponse: data = [PaymentHistoryModel], pages, total, current.
        s.authed("GET", "payments/history", (r, c) -> {
            List<BrokerState.Payment> list = new ArrayList<>();
            long start = (long) parseDouble(r.query("date-start"));
            long end = (long) parseDouble(r.query("date-end"));
            for (BrokerState.Payment p : c.payments) {
                if (AccountEndpoints.matches(r.query("filter-status"), String.valueOf(idOf(st.paymentStatuses, p.status)))
                        && AccountEndpoints.matches(r.query("filter-types"), String.valueOf(idOf(st.paymentTypes, p.type)))
                        && (AccountEndpoints.matches(r.query("filter-accounts"), String.valueOf(accountId(c, p.account)))
                        || AccountEndpoints.matches(r.query("filter-accounts"), String.valueOf(accountId(c, p.accountTo))))
                        && (start == 0 || p.created >= start) && (end == 0 || p.created < end + 86400)) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparingInt(p -> p.id));
            if (!"asc".equalsIgnoreCase(r.query("sort"))) java.util.Collections.reverse(list);
            int size = Math.max(1, AccountEndpoints.parse(r.query("page-size"), 20));
            int pages = Math.max(1, (list.size() + size - 1) / size);
            int page = Math.max(1, AccountEndpoints.parse(r.query("page"), 1));
            List<Map<String, Object>> data = new ArrayList<>();
            for (BrokerState.Payment p : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
                data.add(historyItem(st, c, p, r.language()));
            }
            return Reply.okFields(Reply.obj("data", data, "pages", pages, "total", list.size(), "current", Math.min(page, pages)));
        });
        // PaymentWithDrawalCancelResponse: result; only a withdrawal still in progress can be canceled.
        s.authed("POST", "payments/withdrawal/{id}/cancel", (r, c) -> {
            for (BrokerState.Payment p : c.payments) {
                if (String.valueOf(p.id).equals(r.param("id"))) {
                    if (!p.type.equals(st.paymentTypes.get(1).code) || !p.status.equals(st.paymentStatuses.get(1).code)) {
                        return Reply.error(400, "The payment can't be canceled", "payment_id");
                    }
                    p.status = st.paymentStatuses.get(3).code;
                    return Reply.okFields(Reply.obj("result", true));
                }
            }
            return Reply.error(404, "Payment not found", "payment_id");
        });
    }

    /** One unit of {from} in {to}, at four decimals; null for a currency outside the table. */
    static Double rate(String from, String to) {
        Double f = USD_VALUE.get(from);
        Double t = USD_VALUE.get(to);
        return f == null || t == null ? null : Math.round(f / t * 10000) / 10000.0;
    }

    private static Map<String, Object> rateFields(String currency, double rate) {
        return Reply.obj("currency", currency, "label", currency, "type", "fiat", "update", (int) (System.currentTimeMillis() / 1000),
                "deposit", rate, "withdrawal", rate, "transfer", rate);
    }

    /** The client's trading account (by id) or personal account (by number). */
    private static Object accountOf(BrokerState.Client c, String key) {
        if (key == null) return null;
        BrokerState.PersonalAccount p = c.personalAccount(key);
        return p != null ? p : c.account(AccountEndpoints.parse(key, -1));
    }

    private static double balance(Object account) {
        return Double.parseDouble(account instanceof BrokerState.TradingAccount
                ? ((BrokerState.TradingAccount) account).balance : ((BrokerState.PersonalAccount) account).balance);
    }

    private static void setBalance(Object account, double value) {
        if (account instanceof BrokerState.TradingAccount) ((BrokerState.TradingAccount) account).balance = money(value);
        else ((BrokerState.PersonalAccount) account).balance = money(value);
    }

    private static String currency(Object account) {
        return account instanceof BrokerState.TradingAccount
                ? ((BrokerState.TradingAccount) account).currency : ((BrokerState.PersonalAccount) account).currency;
    }

    private static String number(Object account) {
        return account instanceof BrokerState.TradingAccount
                ? String.valueOf(((BrokerState.TradingAccount) account).number) : ((BrokerState.PersonalAccount) account).number;
    }

    /** Id of the account with this number (trading or personal), or 0. */
    private static int accountId(BrokerState.Client c, String number) {
        Object a = accountOf(c, number);
        if (a instanceof BrokerState.TradingAccount) return ((BrokerState.TradingAccount) a).id;
        return a == null ? 0 : ((BrokerState.PersonalAccount) a).id;
    }

    private static int idOf(List<BrokerState.Named> list, String code) {
        for (BrokerState.Named n : list) if (n.code.equals(code)) return n.id;
        return 0;
    }

    private static BrokerState.Named named(List<BrokerState.Named> list, String code) {
        for (BrokerState.Named n : list) if (n.code.equals(code)) return n;
        return new BrokerState.Named(0, code, BrokerState.names(code, code));
    }

    /** A payment as PaymentHistoryModel reads it: type/status are names, typeValue/statusValue their codes. */
    private static Map<String, Object> historyItem(BrokerState st, BrokerState.Client c, BrokerState.Payment p, String lang) {
        SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        String amount = p.amount + " " + p.currency;
        Object target = accountOf(c, p.accountTo);
        String converted = target == null ? amount : money(Double.parseDouble(p.amount) * p.rate) + " " + currency(target);
        Map<String, Object> m = Reply.obj(
                "id", String.valueOf(p.id),
                "type", named(st.paymentTypes, p.type).name(lang),
                "typeValue", p.type,
                "code", p.type,
                "created", date.format(new Date(p.created * 1000)),
                "accountId", accountId(c, p.account),
                "status", named(st.paymentStatuses, p.status).name(lang),
                "statusValue", p.status,
                "account", p.account,
                "currency", p.currency,
                "amount", amount,
                "credit", "",
                "converted", converted,
                "final", converted,
                "paid", converted,
                "commission", "0.00 " + p.currency,
                "exchange", target == null || p.rate == 1 ? "" : "1 " + p.currency + " = " + p.rate + " " + currency(target),
                "sender", p.account,
                "receiver", target == null ? p.method : p.accountTo,
                "comment", "",
                "system", p.method,
                "sourceAccountId", accountId(c, p.account),
                "sourceAccount", p.account,
                "targetAccount", p.accountTo);
        return m;
    }

    private static double parseDouble(String s) {
        try {
            return s == null || s.isBlank() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
