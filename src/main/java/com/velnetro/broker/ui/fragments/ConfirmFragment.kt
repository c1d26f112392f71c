/*
 * Shows a confirmation dialog built from a title, a message and an optional checkbox label stored
 * in its arguments. onCreateView inflates the binding, reads the arguments and wires the views,
 * hiding any view whose text is null. Either button reports the choice to a SelectionListener and
 * then dismisses the dialog.
 */
package com.velnetro.broker.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import databinding.FragmentConfirmBinding

class ConfirmFragment() : androidx.fragment.app.DialogFragment() {
    private var _binding: FragmentConfirmBinding? = null

    companion object factory {
        /**
         * Any value may be null; the keys written here are the ones setupViews reads back, and a
         * null checkbox label means no checkbox is shown.
         */
        fun create(title: String?, alert: String?, chbox: String?): ConfirmFragment {
            var fragment = ConfirmFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("alert", alert)
            bundle.putString("chbox", chbox)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    interface SelectionListener {
        fun onChoiceMade(accept: Boolean)
    }

    // Reports to the host activity whether the OK button was pressed, then closes the dialog.
    private fun onButtonClick(view: View) {
        // A parent fragment implementing SelectionListener takes precedence over the activity; if
        // neither implements it, no choice is reported but the dialog still closes.
        val activity = parentFragment as? SelectionListener ?: activity
        if (activity is SelectionListener) {
            // True only for OK; Cancel reports false.
            activity.onChoiceMade(view.id == binding.btnOk.getId())
        }
        dismiss()
    }

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding: FragmentConfirmBinding
        get() = _binding!!

    private fun setupViews(args: Bundle) {
        setTextOrHide(binding.tvTitle, args.getString("title"))
        setTextOrHide(binding.tvAlert, args.getString("alert"))
        setupCheckBox(args.getString("chbox"))
        binding.btnCancel.setOnClickListener({ view -> onButtonClick(view) })
        binding.btnOk.setOnClickListener({ view -> onButtonClick(view) })
    }

    // Without a checkbox label the checkbox is hidden and OK is enabled right away;
    // otherwise OK is enabled only while the checkbox is checked.
    private fun setupCheckBox(checkboxLabel: String?) {
        if (checkboxLabel == null) {
            binding.llChbox.setVisibility(View.GONE)
            binding.chbox.setChecked(true)
            binding.btnOk.setEnabled(true)
        } else {
            binding.llChbox.setVisibility(View.VISIBLE)
            val checkBox = binding.chbox
            checkBox.setText(checkboxLabel)
            // OK changes only when the box is toggled, so it keeps its existing enabled state
            // until the first toggle.
            checkBox.setOnCheckedChangeListener({ buttonView, isChecked
                    ->
                binding.btnOk.setEnabled(isChecked)
            })
        }
    }

    private fun setTextOrHide(textView: TextView, text: String?) {
        if (text != null) {
            textView.setText(text)
            textView.setVisibility(android.view.View.VISIBLE)
        } else {
            textView.setVisibility(View.GONE)
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentConfirmBinding.inflate(inflater, container, false)
        // Throws if the fragment has no arguments, which happens when create is bypassed.
        val args = requireArguments()
        setupViews(args)
        return binding.root
    }
}
