// Stand-in for the Velnetro broker server, used by tests and the start command:
// bonuses (welcome WB20/WB100 and WB500, no-deposit NDB 2024, turnover) and trading credits, kept per client
// and trading account: bonuses/welcome/, bonuses/?type, bonuses/ndb2024/ (+ check/apply), DELETE bonuses/wb500/{id}/,
// bonuses/turnover/, credits/ and DELETE credits/{id}.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class BonusEndpoints {
    private BonusEndpoints() {
    }

    // Bonus types and statuses as the app's BrokerConstants.PromotionType / BonusStatus give them.
    public static final int WB20_WB100 = 20001, WB500 = 20002, NDB = 20004, NDB2024 = 20005;
    public static final int IN_PROGRESS = 0, CREDITED = 1, ACTIVE = 2002, COMPLETED = 2003, CANCELLED_BY_CLIENT = 2004;
    public static final int CREDIT_ACTIVE = 5001, CREDIT_CANCELLED_BY_CLIENT = 5002, CREDIT_REFUSED = 5003;
    // Account types that may take the no-deposit bonus (the app's NoDepositFrag.isNoDepositAccount).
    public static final List<Integer> NDB_ACCOUNT_TYPES = List.of(783, 785, 4713522, 2325723);
    public static final String NDB_AMOUNT_USD = "100.00";

    /** A bonus; JSON names are those of the app's WelcomeBonusModel / NDB2024Model. */
    public static class Bonus {
        public int id;
        public int display_id;
        public String login;
        public String account_type;
        public int account_id;
        public String date_charge;
        public float bonus_usd;
        public String formatBonus_usd;
        public float bonus_acc;
        public String formatBonus_acc;
        public String currency;
        public float wb_rev;
        public String formatWb_rev;
        public float wb_turnover;
        public String formatTurnover;
        public int status_id;
        public String textStatus;
        public String expired;
        public String msg;
        public int bonus_type;

        Bonus(int id, int type, BrokerState.TradingAccount a, String amount, int status) {
            this.id = id;
            this.display_id = id;
            this.bonus_type = type;
            this.login = String.valueOf(a.number);
            this.account_type = a.typeName;
            this.account_id = a.number;
            this.currency = a.currency;
            this.bonus_acc = Float.parseFloat(amount);
            this.formatBonus_acc = amount;
            this.bonus_usd = bonus_acc;
            this.formatBonus_usd = amount;
            this.wb_rev = bonus_acc * 10;
            this.formatWb_rev = String.format(java.util.Locale.US, "%.2f", wb_rev);
            this.formatTurnover = "0.00";
            this.date_charge = now();
            this.expired = "2027-12-31 23:59:59";
            setStatus(status);
        }

        void setStatus(int status) {
            status_id = status;
            textStatus = status == ACTIVE ? "Active" : status == COMPLETED ? "Completed" : "Cancelled by client";
        }
    }

    /** A turnover bonus; JSON names are those of TurnoverBonusModel (status: in progress 0, credited 1). */
    public static class Turnover {
        public int bonusId;
        public String accountNumber;
        public String accountType;
        public String currency;
        public String chargeDate;
        public String formatedAmount;
        public String formatedAmountInUsd;
        public String formatedTurnover;
        public String rate;
        public String leftDate;
        public String rightDate;
        public int status;

        Turnover(int id, BrokerState.TradingAccount a, String amount, String turnover, int status, String left, String right) {
            bonusId = id;
            accountNumber = String.valueOf(a.number);
            accountType = a.typeName;
            currency = a.currency;
            chargeDate = right + " 23:00:00";
            formatedAmount = amount;
            formatedAmountInUsd = amount;
            formatedTurnover = turnover;
            rate = "2";
            leftDate = left;
            rightDate = right;
            this.status = status;
        }
    }

    /** A trading credit; JSON names are those of TradingCreditModel. */
    public static class Credit {
        public int id;
        public String accountNumber;
        public String accountType;
        public String currency;
        public String formattedAmount;
        public String chargedDate;
        public int status;
        public String statusText;

        Credit(int id, BrokerState.TradingAccount a, String amount, int status) {
            this.id = id;
            accountNumber = String.valueOf(a.number);
            accountType = a.typeName;
            currency = a.currency;
            formattedAmount = amount;
            chargedDate = now();
            setStatus(status);
        }

        void setStatus(int status) {
            this.status = status;
            statusText = status == CREDIT_ACTIVE ? "Active" : status == CREDIT_REFUSED ? "Refused" : "Cancelled by client";
        }
    }

    /** One client's bonuses and credits. */
    public static class Book {
        public final List<Bonus> bonuses = new ArrayList<>();
        public final List<Turnover> turnovers = new ArrayList<>();
        public final List<Credit> credits = new ArrayList<>();
    }

    private static final Map<BrokerState.Client, Book> BOOKS = new WeakHashMap<>();

    /** The client's book; the demo client starts with a WB500 bonus per trading account, turnover bonuses and credits. */
    public static synchronized Book of(BrokerState state, BrokerState.Client c) {
        Book book = BOOKS.get(c);
        if (book != null) return book;
        book = new Book();
        BOOKS.put(c, book);
        if (c == state.client) {
            BrokerState.TradingAccount usd = c.account(2101), eur = c.account(2102);
            book.bonuses.add(new Bonus(state.nextId.incrementAndGet(), WB500, usd, "250.00", ACTIVE));
            book.bonuses.add(new Bonus(state.nextId.incrementAndGet(), WB500, eur, "80.00", COMPLETED));
            book.turnovers.add(new Turnover(state.nextId.incrementAndGet(), usd, "12.50", "6250.00", IN_PROGRESS, "2026-11-01", "2026-11-30"));
            book.turnovers.add(new Turnover(state.nextId.incrementAndGet(), eur, "4.00", "2000.00", CREDITED, "2026-10-01", "2026-10-31"));
            book.credits.add(new Credit(state.nextId.incrementAndGet(), usd, "500.00", CREDIT_ACTIVE));
            book.credits.add(new Credit(state.nextId.incrementAndGet(), eur, "300.00", CREDIT_REFUSED));
        }
        return book;
    }

    static void register(BrokerServer s) {
        BrokerState st = s.state;
        // WelcomeBonusResponse: data = the welcome bonuses (WB20/WB100, WB500), total.
        s.authed("GET", "bonuses/welcome", (r, c) -> {
            List<Bonus> list = new ArrayList<>();
            for (Bonus b : of(st, c).bonuses) if (b.bonus_type == WB20_WB100 || b.bonus_type == WB500) list.add(b);
            return page(list, r);
        });
        // WelcomeBonusResponse: the bonuses of the comma-separated types.
        s.authed("GET", "bonuses", (r, c) -> {
            List<Bonus> list = new ArrayList<>();
            for (Bonus b : of(st, c).bonuses) if (AccountEndpoints.matches(r.query("type"), String.valueOf(b.bonus_type))) list.add(b);
            return Reply.okFields(Map.of("data", list, "total", list.size()));
        });
        // NBD2024Response: the client's NDB 2024 bonuses.
        s.authed("GET", "bonuses/ndb2024", (r, c) -> {
            List<Bonus> list = new ArrayList<>();
            for (Bonus b : of(st, c).bonuses) if (b.bonus_type == NDB2024) list.add(b);
            return Reply.okFields(Map.of("data", list, "total", list.size()));
        });
        // CheckNoDepositResponse {allow, code, message}: may the account take the bonus with this request code.
        s.authed("GET", "bonuses/ndb2024/{account}/check/{code}", (r, c) -> {
            String refusal = ndbRefusal(st, c, r);
            return Reply.okFields(Reply.obj("allow", refusal == null, "code", refusal == null ? 0 : 1, "message", refusal));
        });
        // ApplyNoDepositResponse {result, ticket, message}: charges the bonus to the account.
        s.authed("POST", "bonuses/ndb2024/{account}/apply/{code}", (r, c) -> {
            String refusal = ndbRefusal(st, c, r);
            if (refusal != null) return Reply.okFields(Reply.obj("result", false, "ticket", 0, "message", refusal));
            BrokerState.TradingAccount a = c.account(Integer.parseInt(r.param("account")));
            Bonus b = new Bonus(st.nextId.incrementAndGet(), NDB2024, a, NDB_AMOUNT_USD, ACTIVE);
            of(st, c).bonuses.add(b);
            a.credit = NDB_AMOUNT_USD;
            return Reply.okFields(Reply.obj("result", true, "ticket", b.id, "message", "The bonus is charged"));
        });
        // PaymentWithDrawalCancelResponse {result}: cancels the account's active WB500 bonus.
        s.authed("DELETE", "bonuses/wb500/{account_id}", (r, c) -> {
            for (Bonus b : of(st, c).bonuses) {
                if (b.bonus_type == WB500 && String.valueOf(b.account_id).equals(r.param("account_id")) && b.status_id == ACTIVE) {
                    b.setStatus(CANCELLED_BY_CLIENT);
                    return Reply.okFields(Map.of("result", true));
                }
            }
            return Reply.error(422, "The account has no active welcome bonus to cancel", "account_id");
        });
        // TurnoverBonusResponse: data, total; filters status (ids), accounts (numbers).
        s.authed("GET", "bonuses/turnover", (r, c) -> {
            List<Turnover> list = new ArrayList<>();
            for (Turnover t : of(st, c).turnovers) {
                if (AccountEndpoints.matches(r.query("status"), String.valueOf(t.status))
                        && AccountEndpoints.matches(r.query("accounts"), t.accountNumber)) list.add(t);
            }
            return page(list, r);
        });
        // TradingCreditsResponse: data, total; filters status, accounts.
        s.authed("GET", "credits", (r, c) -> {
            List<Credit> list = new ArrayList<>();
            for (Credit cr : of(st, c).credits) {
                if (AccountEndpoints.matches(r.query("status"), String.valueOf(cr.status))
                        && AccountEndpoints.matches(r.query("accounts"), cr.accountNumber)) list.add(cr);
            }
            return page(list, r);
        });
        // CancelCreditResponse {result}: only an active credit can be cancelled.
        s.authed("DELETE", "credits/{id}", (r, c) -> {
            for (Credit cr : of(st, c).credits) {
                if (String.valueOf(cr.id).equals(r.param("id"))) {
                    if (cr.status != CREDIT_ACTIVE) return Reply.error(422, "The credit cannot be cancelled", "id");
                    cr.setStatus(CREDIT_CANCELLED_BY_CLIENT);
                    return Reply.okFields(Map.of("result", true));
                }
            }
            return Reply.error(404, "No such credit", "id");
        });
    }

    /** Why the client's account may not take the no-deposit bonus with the request code, or null. */
    private static String ndbRefusal(BrokerState st, BrokerState.Client c, RecordedRequest r) {
        String code = r.param("code");
        if (code == null || !code.matches(".*\\d{14}")) return "Wrong promo code";
        BrokerState.TradingAccount a = c.account(AccountEndpoints.parse(r.param("account"), 0));
        if (a == null) return "No such account";
        if (!NDB_ACCOUNT_TYPES.contains(a.type)) return "The account type does not take the no-deposit bonus";
        if (!"approved".equals(c.verificationStatus)) return "The profile is not verified";
        for (Bonus b : of(st, c).bonuses) {
            if (b.bonus_type == NDB2024 || b.bonus_type == NDB) return "The no-deposit bonus has already been taken";
        }
        return null;
    }

    /** data (a page of sort order as given), total; page and pageSize from the query. */
    private static Reply page(List<?> list, RecordedRequest r) {
        int size = Math.max(1, AccountEndpoints.parse(r.query("pageSize"), 20));
        int page = Math.max(1, AccountEndpoints.parse(r.query("page"), 1));
        List<?> slice = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        return Reply.okFields(Map.of("data", slice, "total", list.size()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
