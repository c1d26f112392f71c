package listeners;

/**
 * The result callback under the name the listeners package gives it; see com.velnetro.broker.interfaces.ResultCallback. It is also a
 * callbacks.ResultCallback, so it can be handed to the screens that ask for that one.
 */
public interface ResultCallback extends callbacks.ResultCallback {
}
