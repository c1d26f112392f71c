// Stand-in for the Velnetro broker server, used by tests and the start command:
// investment funds with their yield history (funds/list/available, funds/{lkId}, funds/{lkId}/yield/{period}),
// the funds a client manages (funds/list), creating a fund (POST funds/), investing from a personal account
// (funds/invest, funds/activation of a registered fund by its manager), the client's investments (funds/accounts),
// withdrawing from an investment to a personal account (funds/withdraw) and the liquidation of a fund (DELETE funds/{lkId}).
package stubs.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FundEndpoints {
    private FundEndpoints() {
    }

    // Fund statuses as the app's FundStatus reads them.
    public static final String REGISTERED = "16001", PENDING = "16002", ACTIVE = "16003", CLOSED = "16004", LIQUIDATED = "16005";

    /** A fund; JSON names are those of the app's FundAvailableResponse / FundResponse.Data. */
    public static class Fund {
        public String rownum = "1";
        public String id;
        public String caption;
        public String account;
        public String email;
        public String owner_lk_id;
        public String lk_id;
        public String status = ACTIVE;
        public String pending = "0";
        public String currency;
        public String fund_type;
        public String charge_min;
        public String declaration;
        public String reward;
        public String reward_revolve;
        public String account_type;
        public String fund_created;
        public String assets_size;
        public String profitability;
        public String participates = "0";
        public String shares = "0";
        public String share_price = "1.00";
        public String fund_activated;
        public Object closed;
        public String balance;
        public int leverage;
        public String decimals = "2";
        /** Yield points: time (s), percent; oldest first. */
        public final transient List<float[]> yield = new ArrayList<>();

        Fund(int id, BrokerState.Client owner, String caption, String currency, String chargeMin, String balance, String profitability) {
            this.id = String.valueOf(id);
            this.lk_id = String.valueOf(id);
            this.owner_lk_id = String.valueOf(owner.id);
            this.email = owner.email;
            this.caption = caption;
            this.currency = currency;
            this.charge_min = chargeMin;
            this.balance = balance;
            this.assets_size = balance;
            this.profitability = profitability;
            this.fund_created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            this.fund_activated = fund_created;
        }
    }

    /** A client's investment in a fund; JSON names are those of the app's MyInvestmentsResponse.Raw.Item. */
    public static class Investment {
        public String added;
        public String available;
        public String balance;
        public String caption;
        public String cash;
        public String currency;
        public String fund_lk_id;
        public String invest_account;
        public String payoff;
        public String reward;
        public String share_price;
        public String shares;
        public String status;
        public transient int client;
        /** The personal account the investment came from. */
        public transient BrokerState.PersonalAccount from;
    }

    /** The funds of all clients (the demo fund managers' first) and the clients' investments in them. */
    public static final class Funds {
        public final List<Fund> all = new CopyOnWriteArrayList<>();
        public final List<Investment> investments = new CopyOnWriteArrayList<>();

        public Fund byId(String lkId) {
            for (Fund f : all) if (f.lk_id.equals(lkId)) return f;
            return null;
        }

        public Investment investment(int client, String lkId) {
            for (Investment i : investments) if (i.client == client && i.fund_lk_id.equals(lkId)) return i;
            return null;
        }
    }

    private static final Map<BrokerState, Funds> FUNDS = new java.util.WeakHashMap<>();

    public static synchronized Funds of(BrokerState st) {
        Funds funds = FUNDS.get(st);
        if (funds != null) return funds;
        funds = new Funds();
        FUNDS.put(st, funds);
        BrokerState.Client manager = new BrokerState.Client(100777, "Maria Manager", "+447700900777", "maria.manager@example.com", "Manager-pass1");
        Fund growth = new Fund(st.nextId.incrementAndGet(), manager, "Steady Growth", "USD", "100", "52000.00", "12.40");
        Fund euro = new Fund(st.nextId.incrementAndGet(), manager, "Euro Balanced", "EUR", "50", "18000.00", "4.75");
        for (Fund f : List.of(growth, euro)) {
            f.fund_type = "14001";
            f.reward = "20";
            f.reward_revolve = "3";
            f.account_type = "1";
            f.leverage = 100;
            f.account = String.valueOf(st.nextId.incrementAndGet());
        }
        growth.declaration = "Long-term growth on major indices";
        euro.declaration = "Balanced portfolio of euro assets";
        long now = System.currentTimeMillis() / 1000;
        for (int day = 30; day >= 0; day--) {
            growth.yield.add(new float[]{now - day * 86400L, 12.4f * (30 - day) / 30});
            euro.yield.add(new float[]{now - day * 86400L, 4.75f * (30 - day) / 30});
        }
        funds.all.add(growth);
        funds.all.add(euro);
        return funds;
    }

    static void register(BrokerServer s) {
        BrokerState st = s.state;
        // FundsAvailableDataResponse: the active funds of other clients.
        s.authed("GET", "funds/list/available", (r, c) -> {
            List<Fund> list = new ArrayList<>();
            for (Fund f : of(st).all) if (ACTIVE.equals(f.status) && !f.owner_lk_id.equals(String.valueOf(c.id))) list.add(f);
            return Reply.ok(list);
        });
        // MyFundsResponse: the funds the client manages.
        s.authed("GET", "funds/list", (r, c) -> {
            List<Fund> list = new ArrayList<>();
            for (Fund f : of(st).all) if (f.owner_lk_id.equals(String.valueOf(c.id))) list.add(f);
            return Reply.ok(list);
        });
        // MyInvestmentsResponse: raw.result = [[{total}], the client's investments of the page (rows per page)], newest first unless order=asc.
        s.authed("GET", "funds/accounts", (r, c) -> {
            List<Investment> list = new ArrayList<>();
            for (Investment i : of(st).investments) {
                if (i.client != c.id) continue;
                i.status = of(st).byId(i.fund_lk_id).status;
                list.add(i);
            }
            if (!"asc".equalsIgnoreCase(r.query("order"))) java.util.Collections.reverse(list);
            int rows = Math.max(1, AccountEndpoints.parse(r.query("rows"), 20));
            int page = Math.max(1, AccountEndpoints.parse(r.query("page"), 1));
            List<Investment> slice = list.subList(Math.min(list.size(), (page - 1) * rows), Math.min(list.size(), page * rows));
            return Reply.okFields(Reply.obj("raw", Reply.obj("result", List.of(List.of(Reply.obj("total", list.size())), slice))));
        });
        // FundInvestResponse: the amount (in the fund's currency) leaves the personal account for the client's investment.
        s.authed("POST", "funds/invest", (r, c) -> invest(st, r, c, false));
        // The same for the manager's first investment, which activates the registered fund.
        s.authed("POST", "funds/activation", (r, c) -> invest(st, r, c, true));
        // FundWithdrawResponse: the amount (in the fund's currency) goes from the client's investment to the personal account.
        s.authed("POST", "funds/withdraw", (r, c) -> {
            Investment inv = of(st).investment(c.id, r.form.getOrDefault("id", ""));
            BrokerState.PersonalAccount to = c.personalAccount(r.form.getOrDefault("account", ""));
            if (inv == null) return Reply.error(404, "No investment in this fund", "id");
            if (to == null) return Reply.error(404, "Account not found", "account");
            BigDecimal amount = amount(r.form.get("amount"));
            if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(inv.available)) > 0) {
                return Reply.error(422, "The amount exceeds the available sum", "amount");
            }
            payOut(inv, of(st).byId(inv.fund_lk_id), amount, to);
            return depositResult("Withdrawal accepted");
        });
        // FundDeleteResponse: the manager liquidates the fund (code "0"); each investment returns to its personal account.
        s.authed("DELETE", "funds/{lkId}", (r, c) -> {
            Fund f = of(st).byId(r.param("lkId"));
            if (f == null) return Reply.error(404, "No such fund", "lkId");
            if (!f.owner_lk_id.equals(String.valueOf(c.id))) return Reply.error(403, "Only the fund's manager can liquidate it", "lkId");
            f.status = LIQUIDATED;
            for (Investment inv : of(st).investments) if (inv.fund_lk_id.equals(f.lk_id)) payOut(inv, f, new BigDecimal(inv.balance), inv.from);
            return Reply.ok(Reply.obj("code", "0", "msg", "The fund is liquidated"));
        });
        // FundResponse: one fund.
        s.authed("GET", "funds/{lkId}", (r, c) -> {
            Fund f = of(st).byId(r.param("lkId"));
            return f == null ? Reply.error(404, "No such fund", "lkId") : Reply.ok(f);
        });
        // FundsYieldDataResponse: the yield points of the period (day, week, month, year, all) up to now.
        s.authed("GET", "funds/{lkId}/yield/{period}", (r, c) -> {
            Fund f = of(st).byId(r.param("lkId"));
            if (f == null) return Reply.error(404, "No such fund", "lkId");
            Map<String, Long> spans = Map.of("day", 86400L, "week", 7 * 86400L, "month", 31 * 86400L, "year", 366 * 86400L, "all", Long.MAX_VALUE / 2);
            Long span = spans.get(r.param("period"));
            if (span == null) return Reply.error(400, "Unknown period", "period");
            long from = System.currentTimeMillis() / 1000 - span;
            List<Map<String, Object>> points = new ArrayList<>();
            for (float[] p : f.yield) if (p[0] >= from) points.add(Reply.obj("date", (long) p[0], "value", p[1]));
            return Reply.ok(points);
        });
        // FundSaveResponse: a new fund (or the client's fund fundId changed) with the trading account opened for it.
        s.authed("POST", "funds", (r, c) -> {
            Map<String, String> f = r.form;
            String name = f.getOrDefault("fundName", "").trim();
            if (name.isEmpty()) return Reply.error(400, "The fund name is required", "fundName");
            Fund fund = f.get("fundId") == null ? null : of(st).byId(f.get("fundId"));
            if (fund == null) {
                fund = new Fund(st.nextId.incrementAndGet(), c, name, f.getOrDefault("accountCurrency", "USD"),
                        f.getOrDefault("investmentAmount", "0"), "0.00", "0.00");
                fund.status = REGISTERED;
                of(st).all.add(fund);
            }
            fund.caption = name;
            fund.fund_type = f.get("fundType");
            fund.declaration = f.get("fundDeclaration");
            fund.reward_revolve = f.get("interestPaymentPeriod");
            fund.account_type = f.get("accountType");
            fund.reward = f.get("managersReward");
            fund.charge_min = f.getOrDefault("investmentAmount", fund.charge_min);
            fund.leverage = AccountEndpoints.parse(f.get("leverage"), 100);
            int account = st.nextId.incrementAndGet();
            fund.account = String.valueOf(account);
            return Reply.ok(Reply.obj("id", Integer.parseInt(fund.id), "account", account, "platform", "mt4",
                    "type", AccountEndpoints.parse(fund.account_type, 0), "currency", fund.currency,
                    "leverage", String.valueOf(fund.leverage), "positionAccountingSystem", "hedging",
                    "mainPassword", "Fund-" + account, "investPassword", "Inv-" + account));
        });
    }

    /** funds/invest and funds/activation: form id, amount (in the fund's currency), account (personal account number). */
    private static Reply invest(BrokerState st, RecordedRequest r, BrokerState.Client c, boolean activation) {
        return invest(st, c, r.form.getOrDefault("id", ""), r.form.getOrDefault("account", ""), r.form.get("amount"), activation);
    }

    /** The client's investment of the amount from the personal account into the fund (also used to prepare tests). */
    public static Reply invest(BrokerState st, BrokerState.Client c, String lkId, String account, String sum, boolean activation) {
        Fund fund = of(st).byId(lkId);
        BrokerState.PersonalAccount from = c.personalAccount(account);
        if (fund == null) return Reply.error(404, "No such fund", "id");
        if (from == null) return Reply.error(404, "Account not found", "account");
        if (activation ? !REGISTERED.equals(fund.status) || !fund.owner_lk_id.equals(String.valueOf(c.id)) : !ACTIVE.equals(fund.status)) {
            return Reply.error(422, "The fund does not take this investment", "id");
        }
        BigDecimal amount = amount(sum);
        if (amount.compareTo(new BigDecimal(fund.charge_min)) < 0) return Reply.error(422, "The amount is under the fund's minimum", "amount");
        BigDecimal debit = amount.multiply(BigDecimal.valueOf(TransferEndpoints.rate(fund.currency, from.currency)));
        if (debit.compareTo(new BigDecimal(from.balance)) > 0) return Reply.error(422, "Not enough funds on the balance", "amount");
        from.balance = PaymentEndpoints.money(new BigDecimal(from.balance).subtract(debit));
        Investment inv = of(st).investment(c.id, fund.lk_id);
        if (inv == null) {
            inv = new Investment();
            inv.client = c.id;
            inv.fund_lk_id = fund.lk_id;
            inv.from = from;
            inv.caption = fund.caption;
            inv.currency = fund.currency;
            inv.invest_account = String.valueOf(st.nextId.incrementAndGet());
            inv.added = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            inv.payoff = inv.added;
            inv.reward = fund.reward == null ? "0" : fund.reward;
            inv.share_price = fund.share_price;
            inv.balance = "0.00";
            inv.shares = "0.00";
            of(st).investments.add(inv);
            fund.participates = String.valueOf(Integer.parseInt(fund.participates) + 1);
        }
        addTo(inv, fund, amount);
        if (activation) fund.status = ACTIVE;
        return depositResult("Investment accepted");
    }

    /** Adds the amount (negative: takes it) to the investment, its shares and the fund's balance. */
    private static void addTo(Investment inv, Fund fund, BigDecimal amount) {
        BigDecimal balance = new BigDecimal(inv.balance).add(amount);
        inv.balance = PaymentEndpoints.money(balance);
        inv.available = inv.balance;
        inv.cash = inv.balance;
        inv.shares = PaymentEndpoints.money(balance.divide(new BigDecimal(fund.share_price), 2, java.math.RoundingMode.HALF_UP));
        fund.balance = PaymentEndpoints.money(new BigDecimal(fund.balance).add(amount));
        fund.assets_size = fund.balance;
    }

    /** Takes the amount (in the fund's currency) from the investment to the personal account, at the stand-in's rate. */
    private static void payOut(Investment inv, Fund fund, BigDecimal amount, BrokerState.PersonalAccount to) {
        addTo(inv, fund, amount.negate());
        to.balance = PaymentEndpoints.money(new BigDecimal(to.balance).add(amount.multiply(BigDecimal.valueOf(TransferEndpoints.rate(fund.currency, to.currency)))));
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The deposit block FundInvestResponse / FundWithdrawResponse read: errors false and the result's message. */
    private static Reply depositResult(String msg) {
        return Reply.ok(Reply.obj("deposit", Reply.obj("errors", false, "result", List.of(Reply.obj("code", "0", "msg", msg)), "sql", null)));
    }
}
