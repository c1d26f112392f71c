package callbacks;

/** The result callback under the name the callbacks package gives it; see com.velnetro.broker.interfaces.ResultCallback. */
public interface ResultCallback extends com.velnetro.broker.interfaces.ResultCallback {
}
