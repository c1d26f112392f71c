package accounts;

import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.LeverageModel;

import java.util.ArrayList;
import java.util.List;

/** The leverages an account type allows: those up to its maximum leverage (all when it has none). */
public abstract class AccountTypeFilter {

    public static List<LeverageModel> filter(AccountTypeModel accountType, List<LeverageModel> leverages) {
        List<LeverageModel> allowed = new ArrayList<>();
        if (leverages == null) return allowed;
        int maxLeverage = accountType.getMaxLeverage();
        for (LeverageModel leverage : leverages) {
            if (maxLeverage <= 0 || leverage.getValue() <= maxLeverage) {
                allowed.add(leverage);
            }
        }
        return allowed;
    }
}
