package handlers;

/** An action (the tag of the chosen row, e.g. "SWA") picked in an account's action dialog (AccountActionAdapter). */
public interface AccountActionHandler {
    void onAccountAction(String action);
}
