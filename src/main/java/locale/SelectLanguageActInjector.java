package locale;

import com.velnetro.broker.ui.activities.lang.SelectLanguageAct;

/** Members injector entry of {@link SelectLanguageAct}: the component that injects it implements this interface. */
public interface SelectLanguageActInjector {
    /**
     * The component calls this to set the activity's injected fields.
     */
    void injectSelectLanguageAct(SelectLanguageAct selectLanguageAct);
}
