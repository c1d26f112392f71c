// Stand-in for the Velnetro broker server, used by tests and the start command:
// the demo client's partnership (partners/*): promo banners and their archives, referrals (paged, filtered by
// e-mail or trading account), commissions (the financial statement) and the links to a partner by a partner code.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PartnerEndpoints {
    private PartnerEndpoints() {
    }

    static void register(BrokerServer s) {
        Partnership p = s.state.partnership;
        // BannersResponse: data = [{id, name, format, sizes, html, archive}]; archive is this server's zip of the banner.
        s.authed("GET", "partners/banners", (r, c) -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Banner b : p.banners) {
                data.add(Reply.obj("id", b.id, "name", b.name, "format", b.format, "sizes", b.sizes, "html", b.html,
                        "archive", "http://" + r.header("Host") + "/files/banners/" + b.id + ".zip"));
            }
            return Reply.ok(data);
        });
        s.route("GET", "/files/banners/{id}.zip", r -> {
            for (Banner b : p.banners) {
                if (String.valueOf(b.id).equals(r.param("id"))) return new Reply(200, "application/zip", zip(b));
            }
            return Reply.error(404, "Not found", "id");
        });
        // ReferralsResponse: total, pages, current, referrals; filters email (part of it) and number (trading account).
        s.authed("GET", "partners/referrals", (r, c) -> {
            List<Referral> list = new ArrayList<>();
            String email = r.query("email");
            String number = r.query("number");
            for (Referral ref : p.referrals) {
                if ((email == null || ref.email.contains(email.trim().toLowerCase()))
                        && (number == null || ref.accounts.contains(AccountEndpoints.parse(number, -1)))) {
                    list.add(ref);
                }
            }
            return Reply.okFields(page(r, list, Comparator.comparingInt(ref -> ref.id), "referrals"));
        });
        // CommissionResponse: account (the partner's), commissions, current, pages, total.
        s.authed("GET", "partners/commissions", (r, c) -> {
            BrokerState.TradingAccount a = c.accounts.get(0);
            Map<String, Object> fields = page(r, p.commissions, Comparator.comparingInt(co -> Integer.parseInt(co.id)), "commissions");
            fields.put("account", Reply.obj("id", a.id, "number", a.number, "currency", a.currency, "balance", a.balance,
                    "leverage", a.leverage, "platform", a.platform, "type", a.type, "typeName", a.typeName));
            return Reply.okFields(fields);
        });
        // PartnerBindCheckResponse: data = {code, msg}; code "0" when the partner code can be linked.
        s.authed("GET", "partners/bind/check", (r, c) -> {
            String code = p.check(r.query("code"), c);
            return Reply.ok(Reply.obj("code", code, "msg", message(code)));
        });
        // PartnerBindResponse: data = {code, msg}, localBinded; a linked code joins the history at once.
        s.authed("POST", "partners/bind", (r, c) -> {
            String partnerCode = r.form.get("code");
            String code = p.check(partnerCode, c);
            if ("0".equals(code)) {
                p.links.add(new PartnerLink(String.valueOf(s.state.nextId.incrementAndGet()),
                        LocalDate.now().toString(), partnerCode.trim().toUpperCase(), "success", ""));
            }
            return Reply.okFields(Map.of("data", Reply.obj("code", code, "msg", message(code)), "localBinded", "0".equals(code)));
        });
        // PartnerBindHistoryResponse: data = [{id, request_date, partner_code, request_status, comment}].
        s.authed("GET", "partners/bind/history", (r, c) -> Reply.ok(p.links));
    }

    /** One page (query page, page-size; order = asc|desc) of the list, under the given name with total/pages/current. */
    private static <T> Map<String, Object> page(RecordedRequest r, List<T> all, Comparator<T> byId, String name) {
        List<T> list = new ArrayList<>(all);
        list.sort("asc".equalsIgnoreCase(r.query("order")) ? byId : byId.reversed());
        int size = Math.max(1, AccountEndpoints.parse(r.query("page-size"), 10));
        int page = Math.max(1, AccountEndpoints.parse(r.query("page"), 1));
        int pages = (list.size() + size - 1) / size;
        List<T> slice = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        return Reply.obj("total", list.size(), "pages", pages, "current", page, name, slice);
    }

    private static String message(String code) {
        switch (code) {
            case "0": return "OK";
            case "-6005": return "Invalid partner code";
            case "-6014": return "You cannot be your own partner";
            case "-6130": return "A partner is already linked";
            default: return "The partner does not exist";
        }
    }

    private static byte[] zip(Banner b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(b.name + ".html"));
            zip.write(b.html.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The demo client's partnership: banners, referrals, commissions, the known partner codes and the links. */
    public static final class Partnership {
        public final List<Banner> banners = new ArrayList<>(List.of(
                new Banner(11, "Trade with Velnetro", "gif", "728x90"),
                new Banner(12, "Zero commission", "png", "300x250"),
                new Banner(13, "Welcome bonus", "jpg", "160x600")));
        public final List<Referral> referrals = new ArrayList<>();
        public final List<Commission> commissions = new ArrayList<>();
        /** Codes of the broker's partners (the client's own referral code is not one it can link). */
        public final List<String> partnerCodes = new ArrayList<>(List.of("VP-10423", "VP-20931"));
        public final List<PartnerLink> links = new ArrayList<>();

        {
            for (int i = 1; i <= 52; i++) {
                referrals.add(new Referral(700000 + i, String.format("referral%02d@example.com", i), "Referral " + i,
                        880000 + i, i * 100));
            }
            LocalDate start = LocalDate.of(2026, 1, 1);
            for (int i = 1; i <= 6; i++) {
                LocalDate left = start.plusMonths(i - 1);
                commissions.add(new Commission(String.valueOf(9000 + i), left, i < 6 ? left.plusMonths(1).plusDays(4) : null,
                        String.format("%d.50", 40 * i), String.format("%d.00", 1000 * i), "2101"));
            }
        }

        /** "0" when the code names a partner the client can link, else the broker's error code. */
        public String check(String code, BrokerState.Client client) {
            if (code == null || !code.trim().matches("(?i)VP-\\d+")) return "-6005";
            String c = code.trim().toUpperCase();
            if (c.equals(client.referralCode)) return "-6014";
            if (!partnerCodes.contains(c)) return "-6122";
            for (PartnerLink l : links) if ("success".equals(l.request_status)) return "-6130";
            return "0";
        }
    }

    public static final class Banner {
        public final int id;
        public final String name;
        public final String format;
        public final String sizes;
        public final String html;

        Banner(int id, String name, String format, String sizes) {
            this.id = id;
            this.name = name;
            this.format = format;
            this.sizes = sizes;
            String[] wh = sizes.split("x");
            this.html = "<a href=\"https://velnetro.example/?ref=VP-100501\"><img src=\"banner" + id + "." + format
                    + "\" width=\"" + wh[0] + "\" height=\"" + wh[1] + "\"></a>";
        }
    }

    /** A referral; JSON names are those of the app's Referral model; accounts are its trading account numbers. */
    public static final class Referral {
        public int id;
        public String email;
        public String name;
        public int login_cnt = 1;
        public String orders_total_cnt;
        public String orders_wbfree_cnt;
        public String balance;
        public String volume;
        public String volume_active;
        public String volume_inactive = "0.00";
        public String income;
        public String income_active;
        public String income_inactive = "0.00";
        public String cpa_bonus = "0.00";
        public String cpa_turnover_required = "0.00";
        public String cpa_turnover_fact = "0.00";
        public Object cpa_withdrawn;
        public String register;
        public long int_register;
        public String turnover;
        public int float_turnover;
        public final transient List<Integer> accounts = new ArrayList<>();

        Referral(int id, String email, String name, int account, int volume) {
            this.id = id;
            this.email = email;
            this.name = name;
            this.accounts.add(account);
            LocalDate registered = LocalDate.of(2025, 1, 1).plusDays(id % 300);
            this.register = registered.toString();
            this.int_register = registered.toEpochDay() * 86400;
            this.orders_total_cnt = String.valueOf(volume / 10);
            this.orders_wbfree_cnt = orders_total_cnt;
            this.balance = volume + ".00";
            this.volume = volume + ".00";
            this.volume_active = this.volume;
            this.turnover = this.volume;
            this.float_turnover = volume;
            this.income = String.format("%d.00", volume / 20);
            this.income_active = this.income;
        }
    }

    /** A commission payout; JSON names are those of CommissionResponse.Commission. */
    public static final class Commission {
        public String rownum;
        public String id;
        public String payout_date;
        public String usd;
        public String date_left;
        public String date_right;
        public String partner_login;
        public String volume;
        public String account;
        public Map<String, Object> reports;

        Commission(String id, LocalDate left, LocalDate payout, String usd, String volume, String account) {
            this.rownum = id;
            this.id = id;
            this.date_left = left.toString();
            this.date_right = left.plusMonths(1).minusDays(1).toString();
            this.payout_date = payout == null ? null : payout + " 12:00:00";
            this.usd = usd;
            this.volume = volume;
            this.account = account;
            this.partner_login = "Alex Demo";
            this.reports = Reply.obj("present", true, "csv", "/reports/" + id + ".csv", "html", "/reports/" + id + ".html",
                    "task", Integer.parseInt(id), "dbg", "");
        }
    }

    /** A request to link a partner; JSON names are those of PartnerBindHistoryResponse.Data. */
    public static final class PartnerLink {
        public String id;
        public String request_date;
        public String partner_code;
        public String request_status;
        public String comment;

        PartnerLink(String id, String requestDate, String partnerCode, String status, String comment) {
            this.id = id;
            this.request_date = requestDate;
            this.partner_code = partnerCode;
            this.request_status = status;
            this.comment = comment;
        }
    }
}
