/*
 * Provides the content view of the custom bar. It inflates its child layout into itself and keeps
 * the text, icon and button views. The bar then uses it to set colors, text and a button click
 * action. It also implements the content animation callbacks that the bar calls when showing and
 * hiding.
 */
package com.gallaza.gallazaSdk.uicomponents.core

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.ContentViewCallback
import com.gallazaSdk.R

internal class GallazaSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {


    private lateinit var textView: TextView
    private lateinit var imagView: ImageView
    private lateinit var button: TextView

    init {
        // Inflating with this view as root attaches the children here, so the ids below are found
        // under this view.
        val view = View.inflate(context, R.layout.gallaza_custom_snackbar_content_view, this)
        this.textView = view.findViewById(R.id.gallaza_snackbar_text_view)
        this.imagView = view.findViewById(R.id.gallaza_snackbar_icon)
        this.button = view.findViewById(R.id.gallaza_snackbar_button)

        // Turning off clipToPadding lets children draw into the padding area.
        clipToPadding = false
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        val animatorSet = AnimatorSet().apply {
            this.interpolator = OvershootInterpolator()
            this.duration = 500
        }
        animatorSet.start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }

    fun setupButton(success: () -> Unit) {
        button.setOnClickListener {
            success.invoke()
        }
    }

    /**
     * Both arguments are color resource ids resolved through the context; the text color is
     * applied to the message and the button label alike.
     */
    fun setupColors(
        @ColorRes backgroundColor: Int,
        @ColorRes textColor: Int
    ) {
        setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        textView.setTextColor(ContextCompat.getColor(context, textColor))
        button.setTextColor(ContextCompat.getColor(context, textColor))
    }

    fun setupText(
        @StringRes text: Int
    ) {
        // The argument is a string resource id, not literal text.
        textView.setText(text)
    }

}
