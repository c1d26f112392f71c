package app.partnership.injection;

public abstract class ConstantTrueThree {
    public static boolean isEnabled() {
        return true;
    }
}
