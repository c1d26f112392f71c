package callbacks;

/** The verification listener under the name the callbacks package gives it; see listeners.VerificationListener. */
public interface VerificationListener extends listeners.VerificationListener {
}
