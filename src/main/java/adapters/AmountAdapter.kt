/*
 * Fills a spinner with plain strings through ArrayAdapter and, when a formatter is supplied,
 * rewrites each row's text after the base class has built the row. The closed spinner and its
 * drop-down list both go through format, so they show the same formatted text.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/** The values of a fund form spinner (amounts, currencies, leverages), each shown through [formatter] when given. */
class AmountAdapter(
    context: Context,
    items: List<String>,
    private val formatter: ((String) -> String)? = null,
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {

    init {
        // The drop-down rows use the platform drop-down layout, while the closed spinner keeps
        // simple_spinner_item from the constructor.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        format(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        format(super.getDropDownView(position, convertView, parent), position)

    private fun format(view: View, position: Int): View {
        val item = getItem(position)
        // With no formatter, a null item or a row that is not a TextView, the text the base
        // adapter set from the item is left as it is.
        if (formatter != null && item != null && view is TextView) {
            view.text = formatter.invoke(item)
        }
        return view
    }
}
