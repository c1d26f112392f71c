package grouping;

import com.velnetro.broker.models.PaymentConfirmationModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Splits the rows of a payment confirmation into their groups (getGroup()), keeping the rows' order. */
public abstract class ListGrouping {

    public static List<List<PaymentConfirmationModel>> splitByGroup(List<PaymentConfirmationModel> rows) {
        // A LinkedHashMap keeps the groups in the order of their first row. For example, rows in
        // groups 2, 1, 2 give [[row1, row3], [row2]], and an empty input gives an empty list.
        Map<Integer, List<PaymentConfirmationModel>> groups = new LinkedHashMap<>();
        for (PaymentConfirmationModel row : rows) {
            List<PaymentConfirmationModel> group = groups.get(row.getGroup());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(row.getGroup(), group);
            }
            group.add(row);
        }
        // Returns a new list that holds the groups' lists in the map's order.
        return new ArrayList<>(groups.values());
    }
}
