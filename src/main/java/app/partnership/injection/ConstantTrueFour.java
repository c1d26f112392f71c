package app.partnership.injection;

public abstract class ConstantTrueFour {
    public static boolean isEnabled() {
        return true;
    }
}
