/*
 * A dialog fragment whose view is built entirely in code. newInstance stores the image address in
 * the arguments, and onCreate picks a full-screen theme. onCreateView then uses Glide to load the
 * image into a view shown over a black background.
 */
package dialogs

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

/** Shows an image of a chat message over the whole screen; a tap closes it. */
class FullScreenImageDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why it is set here and
        // not in onCreateView.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val imageView = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
        }
        // A missing argument gives an empty address instead of null. requireArguments throws if
        // the fragment was created without any arguments.
        val url = requireArguments().getString(ARG_URL).orEmpty()
        Glide.with(this)
            .load(GlideUrl(url, LazyHeaders.Builder().addHeader("User-Agent", "Mozilla/5.0").build()))
            .into(imageView)
        // The image view is not clickable, so a tap on it falls through to this container and
        // closes the dialog.
        return FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            addView(imageView)
            setOnClickListener { dismiss() }
        }
    }

    companion object {
        private const val ARG_URL = "image_url"

        @JvmStatic
        fun newInstance(url: String): FullScreenImageDialog = FullScreenImageDialog().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
