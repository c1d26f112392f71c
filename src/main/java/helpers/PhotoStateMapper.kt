package helpers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.velnetro.broker.R

/** Copies texts (e.g. the personal manager's e-mail) to the clipboard, one per line, under the given label. */
object PhotoStateMapper {
    @JvmStatic
    fun copyToClipboard(context: Context, texts: Array<String>, label: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(label, texts.joinToString("\n")))
        Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
    }
}
