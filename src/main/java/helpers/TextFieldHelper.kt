package helpers

import android.widget.EditText

/** Prepares a field filled from the app's NumericKeyboard: the system keyboard stays hidden, the cursor visible. */
object TextFieldHelper {
    @JvmStatic
    fun attach(field: EditText) {
        field.showSoftInputOnFocus = false
        field.isCursorVisible = true
    }
}
