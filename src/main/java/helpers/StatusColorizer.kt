package helpers

import android.graphics.Color
import android.widget.TextView

/** Colours a status label with the colour the server sends for it ("#RRGGBB"); an unreadable colour is ignored. */
object StatusColorizer {
    @JvmStatic
    fun apply(tv: TextView, hex: String?) {
        if (hex.isNullOrBlank()) return
        try {
            tv.setTextColor(Color.parseColor(if (hex.startsWith("#")) hex else "#$hex"))
        } catch (e: IllegalArgumentException) {
            // not a colour: the label keeps its own
        }
    }
}
