package exceptions;

/** Thrown for an identity-verification step the screen has no state for. */
public class UnhandledStepException extends IllegalStateException {
    public UnhandledStepException() {
        super("Unhandled identity verification step");
    }
}
