package listeners;

/** The accounts screen: an account chosen in the list (AccountAdapter) and the actions of its dialog. */
public interface AccountActionHandler extends handlers.AccountActionHandler {
    void onAccountSelected(int position);
}
