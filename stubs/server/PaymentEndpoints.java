// Stand-in for the Velnetro broker server, used by tests and the start command:
// deposits (payments/deposit/*: methods, confirmation, the deposit per method, bank invoices), the wb500 welcome-bonus
// amount and check, the payment page of a redirect method (served here, reporting back to the app's WebView),
// withdrawals (payments/withdrawal/*), the account checks (account/{id}/check) and the balance refreshed through a
// report task (system/report-task, its status, account/{id}/balance). Deposits and withdrawals are recorded in the
// client's payment list as "new" (pending).
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PaymentEndpoints {
    private PaymentEndpoints() {
    }

    /** A payment system: JSON names are those of the app's PaymentMethodsModel. */
    static final class Method {
        int id;
        String title;
        String alternate_title = "";
        String code;
        int sort;
        String processing = "";
        String bank_name = "";
        boolean card_required;
        boolean verificationRequired;
        List<String> currencies = new ArrayList<>();
        List<Map<String, Object>> limits = new ArrayList<>();
        List<Map<String, Object>> fields = new ArrayList<>();
        transient double feePercent;
        // What the deposit answers with (DepositFundsResponse.type) when no card data are required.
        transient String answer = "redirect";

        Method(int id, String title, String code, int sort, double feePercent) {
            this.id = id;
            this.title = title;
            this.code = code;
            this.sort = sort;
            this.feePercent = feePercent;
        }

        Method limit(String currency, String min, String max) {
            currencies.add(currency);
            limits.add(Reply.obj("currency", currency, "min", min, "max", max));
            return this;
        }

        Method field(String name, String title, Map<String, Object> options) {
            return field(name, title, options, "");
        }

        Method field(String name, String title, Map<String, Object> options, String validation) {
            fields.add(Reply.obj("name", name, "title", title, "sort", fields.size() + 1, "required", true,
                    "hint", "", "type", "text", "options", options, "validation", validation));
            return this;
        }

        BigDecimal min(String currency) {
            for (Map<String, Object> l : limits) if (currency.equals(l.get("currency"))) return new BigDecimal((String) l.get("min"));
            return null;
        }

        BigDecimal max(String currency) {
            for (Map<String, Object> l : limits) if (currency.equals(l.get("currency"))) return new BigDecimal((String) l.get("max"));
            return null;
        }
    }

    static final List<Method> DEPOSIT_METHODS = new ArrayList<>();

    static {
        Method card = depositForm(new Method(11, "Debit/Credit Card", "card", 1, 2.5));
        card.alternate_title = "Visa/Mastercard";
        card.card_required = true;
        card.verificationRequired = true;
        DEPOSIT_METHODS.add(card.limit("USD", "10", "5000").limit("EUR", "10", "4500"));
        DEPOSIT_METHODS.add(depositForm(new Method(21, "Cryptocurrency", "crypto", 2, 0)).limit("USD", "50", "0"));
        Method bank = depositForm(new Method(31, "Bank wire transfer", "bank", 3, 0)).limit("USD", "100", "0").limit("EUR", "100", "0");
        bank.answer = "invoice";
        DEPOSIT_METHODS.add(bank);
    }

    static final List<Method> WITHDRAWAL_METHODS = new ArrayList<>();

    static {
        WITHDRAWAL_METHODS.add(new Method(41, "Skrill", "skrill", 1, 1).field("account", "Account", null)
                .field("amount", "Amount", Reply.obj("decimals", 2)).field("currency", "Currency", null)
                .field("wallet", "Skrill e-mail", null, "/^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$/i")
                .limit("USD", "10", "2000").limit("EUR", "10", "1800"));
    }

    private static Method depositForm(Method m) {
        return m.field("account", "Account", null).field("amount", "Amount", Reply.obj("decimals", 2))
                .field("currency", "Currency", null).field("credit", "Trading credit", null);
    }

    static Method method(List<Method> methods, String id) {
        for (Method m : methods) if (String.valueOf(m.id).equals(id)) return m;
        return null;
    }

    // Exchange rates to USD.
    static final Map<String, BigDecimal> USD_RATES = Map.of("USD", BigDecimal.ONE, "EUR", new BigDecimal("1.08"));

    static BigDecimal rate(String from, String to) {
        return USD_RATES.get(from).divide(USD_RATES.get(to), 6, RoundingMode.HALF_UP);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The account named by a deposit/withdrawal form: a personal account number or a trading account id. */
    static String accountCurrency(BrokerState.Client c, String account) {
        BrokerState.PersonalAccount p = c.personalAccount(account);
        if (p != null) return p.currency;
        for (BrokerState.TradingAccount a : c.accounts) if (String.valueOf(a.id).equals(account)) return a.currency;
        return null;
    }

    /** The form's payment system (system), account and amount checked; an error reply, or null when they are right. */
    static Reply checkForm(List<Method> methods, BrokerState.Client c, Map<String, String> form) {
        Method m = method(methods, form.get("system"));
        if (m == null) return Reply.error(422, "Unknown payment system", "system");
        if (accountCurrency(c, form.get("account")) == null) return Reply.error(422, "Unknown account", "account");
        return checkAmount(m, form, form.get("currency"));
    }

    /** The amount checked against the method's limits in the currency, or an error reply. */
    static Reply checkAmount(Method m, Map<String, String> form, String currency) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(form.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return Reply.error(422, "The amount is required", "amount");
        }
        BigDecimal min = m.min(currency);
        BigDecimal max = m.max(currency);
        if (min == null) return Reply.error(422, m.title + " does not take " + currency, "currency");
        if (amount.compareTo(min) < 0) return Reply.error(422, "The minimum amount is " + min + " " + currency, "amount");
        if (max.signum() > 0 && amount.compareTo(max) > 0) return Reply.error(422, "The maximum amount is " + max + " " + currency, "amount");
        return null;
    }

    static Map<String, Object> row(String label, String value, int sort) {
        return Reply.obj("label", label, "value", value, "sort", sort);
    }

    static void register(BrokerServer s) {
        // PaymentMethodsResponse: data = [PaymentMethodsModel].
        s.authed("GET", "payments/deposit/methods", (r, c) -> Reply.ok(DEPOSIT_METHODS));

        // The wb500 welcome bonus: its minimal deposit (100 USD) in the currency (BonusCurrencyLimitResponse), and whether
        // the account may still take it, i.e. has had no deposit yet (CheckNoDepositResponse).
        s.authed("GET", "bonuses/wb500/amount", (r, c) -> {
            String currency = r.query("ISO");
            if (currency == null || !USD_RATES.containsKey(currency)) return Reply.error(422, "Unknown currency", "ISO");
            BigDecimal rate = rate("USD", currency);
            return Reply.okFields(Map.of("currency", currency, "minimal", money(new BigDecimal("100").multiply(rate)),
                    "rate", rate, "raw", "100"));
        });
        s.authed("GET", "bonuses/wb500/{account_id}/check", (r, c) -> {
            boolean allow = true;
            for (BrokerState.Payment p : c.payments) {
                if ("deposit".equals(p.type) && r.param("account_id").equals(p.account)) allow = false;
            }
            return Reply.okFields(Map.of("allow", allow, "code", allow ? 0 : 1,
                    "message", allow ? "" : "The welcome bonus is only given on the first deposit"));
        });

        // PaymentConfirmationResponse: data = [{label, value, sort}], model = {rate, operation}.
        s.authed("POST", "payments/deposit/confirmation", (r, c) -> {
            Reply error = checkForm(DEPOSIT_METHODS, c, r.form);
            if (error != null) return error;
            Method m = method(DEPOSIT_METHODS, r.form.get("system"));
            String accountCurrency = accountCurrency(c, r.form.get("account"));
            String currency = r.form.get("currency");
            BigDecimal amount = new BigDecimal(r.form.get("amount"));
            BigDecimal fee = amount.multiply(BigDecimal.valueOf(m.feePercent)).divide(BigDecimal.valueOf(100));
            BigDecimal rate = rate(currency, accountCurrency);
            BigDecimal credited = amount.subtract(fee).multiply(rate);
            List<Map<String, Object>> rows = List.of(
                    row("Account", r.form.get("account"), 1),
                    row("Payment system", m.title, 2),
                    row("Amount", money(amount) + " " + currency, 3),
                    row("Transfer Fee", money(fee) + " " + currency, 4),
                    row("To be credited", money(credited) + " " + accountCurrency, 5));
            return Reply.okFields(Map.of("data", rows, "model", Reply.obj("rate", rate, "operation", "deposit")));
        });

        // The deposit of each method (ApiConfig.getDepositUrl): a pending payment; DepositFundsResponse or, with card data
        // (addCard), AddCardResponse.
        s.authed("POST", "payments/deposit/{method}", (r, c) -> {
            Reply error = checkForm(DEPOSIT_METHODS, c, r.form);
            if (error != null) return error;
            Method m = method(DEPOSIT_METHODS, r.form.get("system"));
            String currency = r.form.get("currency");
            if (!m.code.equals(r.param("method"))) return Reply.error(422, "Unknown payment system", "system");
            if (m.card_required && !luhn(r.form.getOrDefault("card_number", ""))) {
                return Reply.error(422, "The card number is not valid", "card_number");
            }
            BrokerState.Payment p = new BrokerState.Payment(s.state.nextId.incrementAndGet(), "deposit", "new",
                    r.form.get("account"), money(new BigDecimal(r.form.get("amount"))), currency, m.title);
            c.payments.add(p);
            if (m.card_required) {
                return Reply.okFields(Map.of("data", "The card payment of " + p.amount + " " + currency + " is being processed"));
            }
            if ("invoice".equals(m.answer)) {
                List<Map<String, Object>> invoice = List.of(row("Invoice", String.valueOf(p.id), 1),
                        row("Amount", p.amount + " " + currency, 2), row("Reference", "Deposit " + p.id + ", client " + c.id, 3));
                return Reply.okFields(Map.of("paymentId", p.id, "type", "invoice", "data", Reply.obj("fields", invoice,
                        "footer", "Put the reference in the transfer's purpose", "annotation", "")));
            }
            String page = "http://" + r.header("Host") + "/pay/" + p.id;
            return Reply.okFields(Map.of("paymentId", p.id, "type", "redirect", "data", page));
        });

        // SendInvoiceToEmailResponse: the invoice of the client's pending bank deposit goes to the client's e-mail.
        s.authed("POST", "payments/deposit/bank/{payment_id}/invoice", (r, c) -> {
            for (BrokerState.Payment p : c.payments) {
                if (String.valueOf(p.id).equals(r.param("payment_id")) && "deposit".equals(p.type) && "new".equals(p.status)) {
                    return Reply.okFields(Map.of("result", true, "email", c.email));
                }
            }
            return Reply.error(404, "No pending bank deposit " + r.param("payment_id"), "payment_id");
        });

        // The payment page of a redirect method: the app's WebView script hooks its buttons (btn_green: paid,
        // btn_white: cancel) and the copy icons of the wallet and the amount; following a button reports the result.
        s.route("GET", "/pay/{id}", r -> {
            BrokerState.Payment p = payment(s.state, r.param("id"));
            if (p == null) return Reply.error(404, "Not found", "id");
            String html = "<html><body><p>Send <span id=\"amount\">" + p.amount + " " + p.currency + "</span> to "
                    + "<span id=\"wallet\">bc1q" + Integer.toHexString(p.id * 7919) + "</span></p>"
                    + "<div class=\"copy-icon\"></div><div class=\"copy-icon\"></div>"
                    + "<a class=\"btn_green\" href=\"/pay/" + p.id + "/paid\">I have paid</a>"
                    + "<a class=\"btn_white\" href=\"/pay/" + p.id + "/cancel\">Cancel</a></body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        registerWithdrawals(s);
        s.route("GET", "/pay/{id}/{result}", r -> {
            BrokerState.Payment p = payment(s.state, r.param("id"));
            if (p == null || !"new".equals(p.status)) return Reply.error(404, "Not found", "id");
            p.status = "paid".equals(r.param("result")) ? "in_progress" : "canceled";
            return Reply.ok(Reply.obj("id", p.id, "status", p.status));
        });
    }

    /** The account's balance less its pending ("new") withdrawals; null for an unknown account. */
    static BigDecimal available(BrokerState.Client c, String account) {
        BigDecimal balance = null;
        BrokerState.PersonalAccount p = c.personalAccount(account);
        if (p != null) balance = new BigDecimal(p.balance);
        for (BrokerState.TradingAccount a : c.accounts) if (String.valueOf(a.id).equals(account)) balance = new BigDecimal(a.balance);
        if (balance == null) return null;
        for (BrokerState.Payment w : c.payments) {
            if ("withdraw".equals(w.type) && "new".equals(w.status) && account.equals(w.account)) balance = balance.subtract(new BigDecimal(w.amount));
        }
        return balance;
    }

    static BrokerState.TradingAccount trading(BrokerState.Client c, String id) {
        for (BrokerState.TradingAccount a : c.accounts) if (String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    /** Withdrawals and the account checks; a confirmed withdrawal waits for the operation code it was given. */
    static void registerWithdrawals(BrokerServer s) {
        Map<Integer, String> reportTasks = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, BrokerState.Payment> unconfirmed = new java.util.concurrent.ConcurrentHashMap<>();

        s.authed("GET", "payments/withdrawal/methods", (r, c) -> Reply.ok(WITHDRAWAL_METHODS));

        // PaymentWithDrawalLimitResponse: currency, min, max of the method (by code) in the currency.
        s.authed("GET", "payments/withdrawal/limits", (r, c) -> {
            String currency = r.query("currency");
            for (Method m : WITHDRAWAL_METHODS) {
                if (m.code.equals(r.query("system")) && m.min(currency) != null) {
                    return Reply.okFields(Map.of("currency", currency, "min", m.min(currency).toPlainString(),
                            "max", m.max(currency).toPlainString()));
                }
            }
            return Reply.error(422, "No withdrawal in " + currency, "currency");
        });

        // CheckWithdrawResponse: whether the account (trading id or personal number) has open positions.
        s.authed("GET", "payments/withdrawal/check", (r, c) -> {
            BrokerState.TradingAccount a = trading(c, r.query("account"));
            boolean open = a != null && a.openPositions > 0;
            return Reply.ok(Reply.obj("hasOpenPositions", open,
                    "message", open ? "Close the open positions of account " + a.number + " first" : ""));
        });

        // OpenPositionResponse: whether the balance change (amount, negative for a withdrawal) is allowed.
        s.authed("GET", "account/{accountId}/check", (r, c) -> {
            BrokerState.TradingAccount a = trading(c, r.param("accountId"));
            if (a == null) return Reply.error(404, "Unknown account", "accountId");
            BigDecimal change = new BigDecimal(r.query("amount"));
            boolean allow = a.openPositions == 0 && available(c, String.valueOf(a.id)).add(change).signum() >= 0;
            return Reply.okFields(Map.of("allow", allow));
        });

        // The balance is read through a report task: ReportTaskResponse (taskId, code), then its status, then
        // account/{id}/balance with the task's code (AccountBalanceResponse: amount available, currency).
        s.authed("POST", "system/report-task", (r, c) -> {
            int id = s.state.nextId.incrementAndGet();
            String code = java.util.UUID.randomUUID().toString().substring(0, 8);
            reportTasks.put(id, code);
            return Reply.okFields(Map.of("taskId", id, "code", code, "check", 1));
        });
        s.authed("GET", "system/report-task/{taskId}/status", (r, c) -> {
            boolean known = reportTasks.containsKey(Integer.valueOf(r.param("taskId")));
            return known ? Reply.okFields(Map.of("status", true, "time", 0.1)) : Reply.error(404, "Unknown task", "taskId");
        });
        s.authed("POST", "account/{accountId}/balance", (r, c) -> {
            if (!reportTasks.containsValue(r.form.getOrDefault("taskCode", ""))) return Reply.error(400, "The report is not ready", "taskCode");
            BigDecimal available = available(c, r.param("accountId"));
            if (available == null) return Reply.error(404, "Unknown account", "accountId");
            BrokerState.TradingAccount a = trading(c, r.param("accountId"));
            boolean open = a != null && a.openPositions > 0;
            String currency = accountCurrency(c, r.param("accountId"));
            return Reply.okFields(Reply.obj("amount", available, "currency", currency, "formated", money(available),
                    "operations", open ? "locked" : "unlocked", "isCent", false, "isJpy", "JPY".equals(currency),
                    "haveBonus", false, "isOpen", open));
        });

        // PaymentConfirmationResponse: the withdrawal's details; model = {rate, operation (the code to confirm with),
        // paymentId, paymentCode}.
        s.authed("POST", "payments/withdrawal/confirmation", (r, c) -> {
            Reply error = checkForm(WITHDRAWAL_METHODS, c, r.form);
            if (error != null) return error;
            Method m = method(WITHDRAWAL_METHODS, r.form.get("system"));
            String account = r.form.get("account");
            String accountCurrency = accountCurrency(c, account);
            String currency = r.form.get("currency");
            BigDecimal amount = new BigDecimal(r.form.get("amount"));
            BigDecimal debit = amount.multiply(rate(currency, accountCurrency));
            if (debit.compareTo(available(c, account)) > 0) return Reply.error(422, "The amount is more than the balance", "amount");
            BigDecimal fee = amount.multiply(BigDecimal.valueOf(m.feePercent)).divide(BigDecimal.valueOf(100));
            BrokerState.Payment p = new BrokerState.Payment(s.state.nextId.incrementAndGet(), "withdraw", "new",
                    account, money(debit), accountCurrency, m.title);
            String operation = java.util.UUID.randomUUID().toString().substring(0, 8);
            unconfirmed.put(p.id + ":" + operation, p);
            List<Map<String, Object>> rows = List.of(
                    row("Account", account, 1),
                    row("Payment system", m.title, 2),
                    row("Amount", money(amount) + " " + currency, 3),
                    row("Transfer Fee", money(fee) + " " + currency, 4),
                    row("To be received", money(amount.subtract(fee)) + " " + currency, 5));
            return Reply.okFields(Map.of("data", rows, "model", Reply.obj("rate", rate(currency, accountCurrency),
                    "operation", operation, "paymentId", String.valueOf(p.id), "paymentCode", m.code)));
        });

        // WithdrawalConfirmationResponse: the withdrawal given with its operation code goes to the history, pending.
        s.authed("POST", "payments/withdrawal/touch", (r, c) -> {
            BrokerState.Payment p = unconfirmed.remove(r.form.get("id") + ":" + r.form.get("operation"));
            if (p == null) return Reply.error(422, "The confirmation code is wrong", "operation");
            if (new BigDecimal(p.amount).compareTo(available(c, p.account)) > 0) return Reply.error(422, "The amount is more than the balance", "amount");
            c.payments.add(p);
            return Reply.okFields(Map.of("result", true));
        });
    }

    static BrokerState.Payment payment(BrokerState state, String id) {
        for (BrokerState.Client c : state.clients) {
            for (BrokerState.Payment p : c.payments) if (String.valueOf(p.id).equals(id)) return p;
        }
        return null;
    }

    static boolean luhn(String number) {
        String digits = number.replaceAll("\\s", "");
        if (!digits.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
