package messaging;

import com.velnetro.broker.ui.activities.push.PushMessageAct;

/** Members injector entry of {@link PushMessageAct}: the component that injects it implements this interface. */
public interface PushMessageActInjector {
    /**
     * The component calls this to set the activity's injected fields.
     */
    void injectPushMessageAct(PushMessageAct pushMessageAct);
}
