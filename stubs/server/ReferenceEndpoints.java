// Stand-in for the Velnetro broker server, used by tests and the start command:
// the reference endpoints under /api/1.20/reference/. JSON names are those the app's models read.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReferenceEndpoints {
    private ReferenceEndpoints() {
    }

    static void register(BrokerServer s) {
        BrokerState st = s.state;
        s.api("GET", "reference/countries", r -> Reply.okFields(Map.of("countries", countries(st, r))));
        s.api("GET", "reference/phone-codes", r -> {
            Map<String, String> codes = new LinkedHashMap<>();
            for (BrokerState.Country c : st.countries) codes.put(c.code, c.dialCode);
            return Reply.okFields(Map.of("codes", codes));
        });
        s.api("GET", "reference/platforms", r -> Reply.okFields(Map.of("platforms", named(st.platforms, r, "name"))));
        s.api("GET", "reference/account-types", r -> Reply.okFields(Map.of("types", st.accountTypes)));
        s.api("GET", "reference/account-currencies", r -> Reply.okFields(Map.of("currencies", named(st.currencies, r, "name"))));
        s.api("GET", "reference/leverages", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int v : st.leverages) list.add(Reply.obj("value", v, "name", "1:" + v));
            return Reply.okFields(Map.of("leverages", list));
        });
        s.api("GET", "reference/position-accounting-systems", r -> Reply.ok(named(st.positionAccountingSystems, r, "name")));
        s.api("GET", "reference/payments-types", r -> Reply.okFields(Map.of("types", named(st.paymentTypes, r, "name"))));
        s.api("GET", "reference/payments-statuses", r -> Reply.okFields(Map.of("statuses", named(st.paymentStatuses, r, "name"))));
        s.api("GET", "reference/support-departments", r -> Reply.okFields(Map.of("departments", named(st.supportDepartments, r, "name"))));
        s.api("GET", "reference/support-types", r -> Reply.okFields(Map.of("types", named(st.supportTypes, r, "name"))));
        s.api("GET", "reference/support-statuses", r -> Reply.okFields(Map.of("statuses", named(st.supportStatuses, r, "name"))));
        s.api("GET", "reference/turnover-bonuses-statuses", r -> Reply.ok(named(st.turnoverStatuses, r, "label")));
        s.api("GET", "reference/credits-statuses", r -> {
            List<Map<String, Object>> list = named(st.creditStatuses, r, "label");
            for (int i = 0; i < list.size(); i++) list.get(i).put("code", st.creditStatuses.get(i).code);
            return Reply.ok(list);
        });
        s.api("GET", "reference/translations", r -> {
            Map<String, String> data = new LinkedHashMap<>();
            st.translations.forEach((k, v) -> data.put(k, BrokerState.pick(v, r.language())));
            return Reply.ok(data);
        });
    }

    /** [{"id":..,"<nameField>":..}] in the request's language. */
    private static List<Map<String, Object>> named(List<? extends BrokerState.Named> items, RecordedRequest r, String nameField) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BrokerState.Named n : items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", n.id);
            m.put(nameField, n.name(r.language()));
            list.add(m);
        }
        return list;
    }

    /** CountryModel: countryId (also as id), name, code (dial code), codeId, identification; order/sort from the query. */
    private static List<Map<String, Object>> countries(BrokerState st, RecordedRequest r) {
        String lang = r.language();
        List<BrokerState.Country> sorted = new ArrayList<>(st.countries);
        Comparator<BrokerState.Country> by = switch (r.query.getOrDefault("order", "name")) {
            case "id" -> Comparator.comparingInt(c -> c.id);
            case "code" -> Comparator.comparing(c -> c.code);
            default -> Comparator.comparing(c -> c.name(lang));
        };
        sorted.sort("desc".equalsIgnoreCase(r.query("sort")) ? by.reversed() : by);
        List<Map<String, Object>> list = new ArrayList<>();
        for (BrokerState.Country c : sorted) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("countryId", c.id);
            m.put("id", c.id);
            m.put("name", c.name(lang));
            m.put("code", c.dialCode);
            m.put("codeId", Integer.parseInt(c.dialCode.substring(1)));
            m.put("identification", c.identification);
            list.add(m);
        }
        return list;
    }
}
