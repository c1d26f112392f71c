package accounts;

import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountTypeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The currencies an account type can be opened in: a cent account type takes the cent currencies (USC, EUC),
 * any other type the others. When the reference list marks no currency as a cent one, all of them are kept.
 */
public abstract class AccountCurrencyFilter {

    public static List<AccountCurrencyModel> filter(AccountTypeModel accountType, List<AccountCurrencyModel> currencies) {
        List<AccountCurrencyModel> allowed = new ArrayList<>();
        if (currencies == null) return allowed;
        boolean anyCent = false;
        for (AccountCurrencyModel currency : currencies) {
            if (isCentCurrency(currency)) {
                anyCent = true;
                break;
            }
        }
        if (!anyCent) return new ArrayList<>(currencies);
        for (AccountCurrencyModel currency : currencies) {
            if (isCentCurrency(currency) == accountType.isCent()) {
                allowed.add(currency);
            }
        }
        return allowed;
    }

    private static boolean isCentCurrency(AccountCurrencyModel currency) {
        String name = currency.getName();
        if (name == null) return false;
        String upper = name.trim().toUpperCase(Locale.ROOT);
        return upper.contains("CENT") || upper.equals("USC") || upper.equals("EUC");
    }
}
