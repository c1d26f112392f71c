// Stand-in for the Velnetro broker server, used by tests and the start command:
// the Gold Whale contests (contests/whale*): the contests, an account's eligibility (USD trading accounts), the
// registration of the demo client's account and the rating of the participants by their return.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ContestEndpoints {
    private ContestEndpoints() {
    }

    static void register(BrokerServer s) {
        List<Contest> contests = s.state.contests;
        // WhaleResponse: data = [contest with the client's account, place, turnover and comment when it takes part].
        s.authed("GET", "contests/whale", (r, c) -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Contest contest : contests) {
                Participant p = contest.participant(c);
                data.add(Reply.obj("id", contest.id, "started_at", contest.startedAt, "stopped_at", contest.stoppedAt,
                        "status", p == null ? contest.status : 9001, "status_name", p == null ? "open" : "registered",
                        "account", p == null ? null : String.valueOf(p.account),
                        "account_currency", p == null ? null : "USD", "account_type", p == null ? null : p.accountType,
                        "position", p == null ? null : String.valueOf(contest.place(p)),
                        "turnover", p == null ? null : String.format("%.2f", p.turnover),
                        "equity", p == null ? null : p.equity, "return", p == null ? null : p.returnPercent,
                        "comment", p == null ? null : "Registered on " + p.registered));
            }
            return Reply.ok(data);
        });
        // GwCheckResponse: result = whether the client's account may take part.
        s.authed("GET", "contests/whale/accounts/{account}/check", (r, c) -> {
            BrokerState.TradingAccount a = c.account(AccountEndpoints.parse(r.param("account"), -1));
            if (a == null) return Reply.error(404, "No such account", "account");
            return Reply.okFields(Map.of("result", eligible(a)));
        });
        // GwJoinResponse: result; 400 for an account that may not take part, 409 when the client takes part already.
        s.authed("POST", "contests/whale/{id}/join", (r, c) -> {
            Contest contest = contest(contests, r.param("id"));
            if (contest == null) return Reply.error(404, "No such contest", "id");
            BrokerState.TradingAccount a = c.account(AccountEndpoints.parse(r.form.get("account"), -1));
            if (a == null || !eligible(a)) return Reply.error(400, "The account cannot take part in the contest", "account");
            if (contest.participant(c) != null) return Reply.error(409, "You take part in this contest already", "account");
            contest.participants.add(new Participant(c.id, a.number, a.typeName, Double.parseDouble(a.balance), 0, 0,
                    java.time.LocalDate.now().toString()));
            return Reply.okFields(Map.of("result", true));
        });
        // RatingResponse: data = [{id, account, position, equity, return, turnover}] ranked by return.
        s.authed("GET", "contests/whale/{id}/rating", (r, c) -> {
            Contest contest = contest(contests, r.param("id"));
            if (contest == null) return Reply.error(404, "No such contest", "id");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Participant p : contest.ranked()) {
                data.add(Reply.obj("id", p.account, "account", p.account, "position", contest.place(p),
                        "equity", p.equity, "return", p.returnPercent, "turnover", p.turnover));
            }
            return Reply.ok(data);
        });
    }

    /** The contest is held in USD: USD trading accounts may take part. */
    static boolean eligible(BrokerState.TradingAccount a) {
        return "USD".equals(a.currency);
    }

    private static Contest contest(List<Contest> contests, String id) {
        for (Contest contest : contests) if (String.valueOf(contest.id).equals(id)) return contest;
        return null;
    }

    /** Contests of the demo: one running, open for registration, with other clients taking part. */
    public static List<Contest> demo() {
        long now = System.currentTimeMillis() / 1000;
        Contest running = new Contest(31, now - 10 * 86400, now + 20 * 86400, 0);
        running.participants.add(new Participant(200001, 910001, "Classic", 15200, 52.0, 410000, "2026-11-30"));
        running.participants.add(new Participant(200002, 910002, "ECN", 9800, 18.5, 120000, "2026-12-01"));
        running.participants.add(new Participant(200003, 910003, "Classic", 4100, -3.2, 56000, "2026-12-02"));
        return new ArrayList<>(List.of(running));
    }

    /** A contest; status is the one of a client who does not take part (9005 once it is over), 9001 for one who does. */
    public static final class Contest {
        public final int id;
        public final long startedAt;
        public final long stoppedAt;
        public final int status;
        public final List<Participant> participants = new ArrayList<>();

        Contest(int id, long startedAt, long stoppedAt, int status) {
            this.id = id;
            this.startedAt = startedAt;
            this.stoppedAt = stoppedAt;
            this.status = status;
        }

        public Participant participant(BrokerState.Client c) {
            for (Participant p : participants) if (p.client == c.id) return p;
            return null;
        }

        public List<Participant> ranked() {
            List<Participant> list = new ArrayList<>(participants);
            list.sort(Comparator.comparingDouble((Participant p) -> p.returnPercent).reversed());
            return list;
        }

        public int place(Participant p) {
            return ranked().indexOf(p) + 1;
        }
    }

    public static final class Participant {
        public final int client;
        public final int account;
        public final String accountType;
        public final double equity;
        public final double returnPercent;
        public final double turnover;
        public final String registered;

        public Participant(int client, int account, String accountType, double equity, double returnPercent, double turnover,
                    String registered) {
            this.client = client;
            this.account = account;
            this.accountType = accountType;
            this.equity = equity;
            this.returnPercent = returnPercent;
            this.turnover = turnover;
            this.registered = registered;
        }
    }
}
