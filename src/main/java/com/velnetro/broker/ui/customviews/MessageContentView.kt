/*
 * Renders one chat message into the inflated content layout as a column of child views. setMessage
 * clears that layout and gets plain-text runs and links from splitMessageParts, which passes each
 * matched link to splitLinkSegments to break up joined URLs. It then adds an image, a tappable
 * link or a text view for each part, and ends with a footer holding the time and, when isYourMsg
 * is true, an icon. Image parts load through Glide and open FullScreenImageDialog when tapped.
 */
package com.velnetro.broker.ui.customviews

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.velnetro.broker.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import dialogs.FullScreenImageDialog

class MessageContentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.adapter_message_content_view, this, true)
    }

    /**
     * A part counts as an image if it contains http(s)://, then non-space characters, then a .jpg,
     * .jpeg, .png or .gif ending. Case is ignored, so .PNG matches too.
     */
    private val imageUrlRegex = Regex("https?:\\/\\/\\S+\\.(?:jpg|jpeg|png|gif)", RegexOption.IGNORE_CASE)
    private val urlRegex = Regex("https?:\\/\\/\\S+")

    /**
     * Scales by screen density and truncates toward zero, so 12 dp at density 2.75 gives 33 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    private fun isImageUrl(text: String): Boolean {
        return imageUrlRegex.containsMatchIn(text)
    }

    private fun isUrl(text: String): Boolean {
        return urlRegex.containsMatchIn(text)
    }

    /**
     * Shows the dialog for the given URL in the given fragment manager under the fixed tag
     * "FullScreenImageDialog".
     */
    private fun openFullScreenImage(url: String, fragmentManager: FragmentManager, v: View?) {
        FullScreenImageDialog.newInstance(url).show(fragmentManager, "FullScreenImageDialog")
    }

    // Splits a run of joined URLs into single links, cutting image links after their extension
    private fun splitLinkSegments(url: String): List<String> {
        val regex = Regex("https?://[^\\s]+?(\\.(jpg|jpeg|png|gif)|(?=https?://)|$)", RegexOption.IGNORE_CASE)
        val results = mutableListOf<String>()

        var remaining = url
        while (true) {
            val match = regex.find(remaining) ?: break
            results.add(match.value)
            // Resumes just after the match; when nothing follows, remaining becomes empty and the
            // next find returns null, which ends the loop.
            val nextIndex = match.range.last + 1
            if (nextIndex < remaining.length) {
                remaining = remaining.substring(nextIndex)
            } else {
                remaining = ""
            }
        }

        if (remaining.isNotBlank()) {
            results.add(remaining)
        }

        return results
    }

    fun setMessage(
        message: String,
        time: String,
        isUserMessage: Boolean,
        iconResId: Int,
        fragmentManager: FragmentManager,
        isYourMsg: Boolean
    ) {
        // contentLayout comes from the layout inflated in init, which attaches it to this view, so
        // the lookup is expected to find it.
        val layoutContent = findViewById<LinearLayout>(R.id.contentLayout)!!
        // Cleared first so that calling setMessage again replaces the earlier parts and footer
        // instead of adding to them.
        layoutContent.removeAllViews()

        val parts = splitMessageParts(message)

        for (part in parts) {
            when {
                // Checked before isUrl because every image link also matches the plain URL
                // pattern.
                isImageUrl(part) -> {
                    val imageView = ShapeableImageView(context).apply {
                        layoutParams = LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                        ).apply {
                            // These margins are raw pixels and are not passed through dpToPx.
                            setMargins(0, 8, 0, 8)
                        }
                        adjustViewBounds = true
                        scaleType = ImageView.ScaleType.CENTER_CROP

                        // Rounds all four corners by 12 dp.
                        shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
                            .setAllCornerSizes(dpToPx(12).toFloat())
                            .build()
                    }

                    // The image request is sent with a fixed User-Agent header.
                    val glideUrl = GlideUrl(
                        part,
                        LazyHeaders.Builder()
                            .addHeader("User-Agent", "Mozilla/5.0")
                            .build()
                    )

                    Glide.with(imageView.context)
                        .load(glideUrl)
                        .into(imageView)

                    // Each image opens its own URL full screen when tapped.
                    imageView.setOnClickListener { openFullScreenImage(part, fragmentManager, it) }
                    layoutContent.addView(imageView)
                }

                isUrl(part) -> {
                    val tv = TextView(context).apply {
                        layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, 0, 8)
                        }
                        text = part
                        setTextColor(Color.BLUE)
                        // Linkify together with LinkMovementMethod makes the URL in the text
                        // clickable.
                        autoLinkMask = Linkify.WEB_URLS
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                    layoutContent.addView(tv)
                }
                else -> {
                    val tv = TextView(context).apply {
                        layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, 0, dpToPx(4))
                        }


                        // Plain runs keep the spaces that surrounded the links they were split
                        // from, so they are trimmed for display.
                        text = part.trim()
                        setTextColor(Color.BLACK)
                    }
                    layoutContent.addView(tv)
                }
            }
        }

        val footerLayout = LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.END
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 4
            }
        }

        val timeView = AppCompatTextView(context).apply {
            text = time
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        }

        // Always built, but added to the footer only when isYourMsg is true. It is a 16 dp square
        // with a 4 dp gap after the time.
        val iconView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(dpToPx(16), dpToPx(16)).apply {
                leftMargin = dpToPx(4)
            }
            setImageResource(iconResId)
        }

        footerLayout.addView(timeView)
        if (isYourMsg) {
            footerLayout.addView(iconView)
        }

        // The footer is added last so it sits below all message parts.
        layoutContent.addView(footerLayout)
    }

    // Splits the message into plain-text runs and link segments
    private fun splitMessageParts(msg: String): List<String> {
        val urlRegex = Regex("https?://[^\\s]+")
        val parts = mutableListOf<String>()
        var lastIndex = 0

        for (match in urlRegex.findAll(msg)) {
            val start = match.range.first
            val end = match.range.last + 1

            // Adds the text between the previous link and this one, keeping its spaces.
            if (start > lastIndex) {
                parts.add(msg.substring(lastIndex, start))
            }

            parts.addAll(splitLinkSegments(match.value))
            lastIndex = end
        }

        // Text after the last link becomes the final part, and a non-empty message with no links
        // becomes a single part.
        if (lastIndex < msg.length) {
            parts.add(msg.substring(lastIndex))
        }

        return parts
    }
}
