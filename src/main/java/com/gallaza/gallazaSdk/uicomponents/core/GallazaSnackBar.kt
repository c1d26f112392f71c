/*
 * Builds a custom bottom bar whose content view is inflated from a layout into a suitable parent
 * of the given view. Colors and text are set through chained calls on the companion, which store
 * them in static fields. make reads those fields, and the dismiss callback clears them, so
 * settings apply to every make call until some bar is dismissed. make returns null when no
 * suitable parent is found.
 */
package com.gallaza.gallazaSdk.uicomponents.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.gallaza.idenfysdk.core.extensions.viewextensions.findSuitableParent
import com.gallazaSdk.R

internal class GallazaSnackBar(parent: ViewGroup, content: GallazaSnackBarView) :
    BaseTransientBottomBar<GallazaSnackBar>(parent, content, content) {


    companion object {
        private var text: Int? = null
        private var textColor: Int? = null
        private var backgroundColor: Int? = null

        fun make(view: View): GallazaSnackBar? {
            val viewGroupFound = view.findSuitableParent()

            viewGroupFound?.let {
                val customSnackbarView =
                    LayoutInflater.from(view.context)
                        .inflate(
                            R.layout.gallaza_layout_custom_snackbar,
                            viewGroupFound,
                            false
                        ) as GallazaSnackBarView

                // Colors are applied only when both were set; a text color on its own is ignored.
                if (backgroundColor != null && textColor != null) {
                    customSnackbarView.setupColors(
                        backgroundColor = backgroundColor!!,
                        textColor = textColor!!
                    )
                }

                // Without a stored text, setupText is skipped and the layout keeps its own text.
                text?.let {
                    customSnackbarView.setupText(text = it)
                }

                val snackBar = GallazaSnackBar(viewGroupFound, customSnackbarView)

                // The view's button dismisses this bar, which then runs the callback below and
                // resets the shared settings.
                customSnackbarView.setupButton{
                    snackBar.dismiss()
                }

                snackBar.addCallback(object : BaseCallback<GallazaSnackBar>() {
                    override fun onDismissed(transientBottomBar: GallazaSnackBar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)

                        text = null
                        textColor = null
                        backgroundColor = null
                    }

                    override fun onShown(transientBottomBar: GallazaSnackBar?) {
                        super.onShown(transientBottomBar)
                    }
                })

                return snackBar
            }

            return null
        }

        /**
         * Returns the companion so calls chain, e.g. GallazaSnackBar.withColors(bg,
         * fg).withText(msg).make(view).
         */
        fun withColors(backgroundColor: Int, textColor: Int): Companion {
            this.backgroundColor = backgroundColor
            this.textColor = textColor
            return this
        }

        fun withText(text: Int): Companion {
            this.text = text
            return this
        }
    }

    /**
     * Makes the frame around the content transparent and padding-free, so only the custom view's
     * own background and spacing show.
     */
    init {
        getView().setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
        getView().setPadding(0, 0, 0, 0)
    }
}
