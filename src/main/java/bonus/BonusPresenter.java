package bonus;

/** The no-deposit bonus timer under the name the bonus fragment and the DI component use (see presenters.BonusPresenter). */
public class BonusPresenter extends presenters.BonusPresenter {
}
