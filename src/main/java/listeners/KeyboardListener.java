package listeners;

import com.velnetro.broker.interfaces.NumberKeyboardListener;

/**
 * Keys pressed on the app's NumericKeyboard: the keyboard listener of the interfaces package
 * (a digit, the left special key, the right backspace key) under the name the new screens use.
 */
public interface KeyboardListener extends NumberKeyboardListener {
}
