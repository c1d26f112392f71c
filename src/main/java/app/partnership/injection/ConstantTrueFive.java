package app.partnership.injection;

public abstract class ConstantTrueFive {
    public static boolean isEnabled() {
        return true;
    }
}
