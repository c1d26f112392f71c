// Stand-in for the Velnetro broker server, used by tests and the start command:
// investment funds with their yield history (funds/list/available, funds/{lkId}, funds/{lkId}/yield/{period}),
// the funds a client manages (funds/list) and creating a fund (POST funds/).
package stubs.server;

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

    /** The funds of all clients (the demo fund managers' first). */
    public static final class Funds {
        public final List<Fund> all = new CopyOnWriteArrayList<>();

        public Fund byId(String lkId) {
            for (Fund f : all) if (f.lk_id.equals(lkId)) return f;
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
}
