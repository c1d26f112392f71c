package app.partnership.injection;

public abstract class ConstantTrueTwo {
    public static boolean isEnabled() {
        return true;
    }
}
