/*
 * Shows each language as a checkable row and keeps a single selectedPosition. A tap moves the
 * check through updateSelection, which redraws only the old and new rows, and then reports the
 * language's code.
 */
package language

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/** The languages as a single-choice list; a tap hands the language's code to [onSelected]. */
class LangAdapter(
    private val languages: List<LanguageItem>,
    private var selectedPosition: Int,
    private val onSelected: (String) -> Unit,
) : RecyclerView.Adapter<LangAdapter.LanguageHolder>() {

    class LanguageHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        return LanguageHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        val item = languages[position]
        holder.textView.text = item.name
        holder.textView.isChecked = position == selectedPosition
        holder.textView.setOnClickListener {
            // The position is read at click time because the bound position can be stale; it is
            // NO_POSITION (-1) for a detached holder, and updateSelection's range checks then skip
            // it.
            updateSelection(holder.bindingAdapterPosition)
            onSelected(item.code)
        }
    }

    override fun getItemCount(): Int = languages.size

    /** Marks the language at the position as the chosen one. */
    fun updateSelection(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // The range checks skip a start value of -1 or any index outside the list; for example,
        // when previous is -1 on the first pick, only the new row is redrawn.
        if (previous in languages.indices) notifyItemChanged(previous)
        if (position in languages.indices) notifyItemChanged(position)
    }
}
