/*
 * Declares the injection entry point for a RalsaLiaLiveChatFragment instance.
 */
package app.fragments;

import com.velnetro.broker.ui.fragments.RalsaLiaLiveChatFragment;

public interface LiveChatInjector {
  void injectLiveChat(RalsaLiaLiveChatFragment ralsaLiaLiveChatFragment);
}
