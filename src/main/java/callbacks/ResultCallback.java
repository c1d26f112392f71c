package callbacks;

/** The result callback under the name the callbacks package gives it; see d4.ResultCallback. */
public interface ResultCallback extends d4.ResultCallback {
}
