package app.partnership.injection;

public abstract class ConstantTrueOne {
    public static boolean isEnabled() {
        return true;
    }
}
