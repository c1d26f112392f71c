package contest;

import com.velnetro.broker.ui.contests.ContestsAct;

/** Members injector entry of {@link ContestsAct}: the component that injects it implements this interface. */
public interface ContestsActInjector {
    void injectContestsAct(ContestsAct contestsAct);
}
