/*
 * Shows a chat thread in a RecyclerView, giving each ChatMessage subtype its own view holder and
 * layout. getItemViewType maps each subtype to a code from 1 to 5, onCreateViewHolder inflates the
 * layout for that code, and onBindViewHolder casts the holder back to fill it. The two photo
 * holders share the companion helpers. A photo whose file already sits in the public Pictures
 * directory is shown at once. Otherwise a tinted placeholder and overlay appear; tapping the
 * overlay starts FileDownloader under a Lottie animation, and the result reaches the views on the
 * main thread only if the holder still carries the same file-name tag. The adapter edits the list
 * it was given, and the add methods append to it and notify.
 */
package app.ui.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import dialogs.FullScreenImageDialog
import com.airbnb.lottie.LottieAnimationView
import com.velnetro.broker.R
import com.velnetro.broker.models.ChatMessage
import com.velnetro.broker.utils.FileDownloader
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ChatMessagesAdapter(
    private val messages: MutableList<ChatMessage>,
    private val fragmentManager: FragmentManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Helpers shared by ReceivedPhotoViewHolder and SentPhotoViewHolder, which call them with
     * their own views and the holder's context.
     */
    companion object ChatImageHelper {

        /**
         * Entry point for an overlay tap. It hides the overlay and disables the image so it can't
         * be clicked while the load runs, then hands off to loadImageOrOpen, which enables it
         * again or leaves it disabled depending on the outcome.
         */
        private fun prepareImage(
            imageView: ShapeableImageView,
            overlayView: ShapeableImageView,
            url: String?,
            fragmentManager: FragmentManager,
            fileName: String,
            lottieView: LottieAnimationView,
            context: Context,
        ) {
            overlayView.setVisibility(View.GONE)
            imageView.isEnabled = false
            loadImageOrOpen(fileName, url, context, imageView, overlayView, fragmentManager, lottieView)
        }

        /**
         * Resolves fileName against the public Pictures directory and returns the File only when
         * its canonical path is that directory or lies under it, else null. For example "cat.jpg"
         * gives Pictures/cat.jpg, while "../x.jpg" canonicalises to a sibling of Pictures and
         * yields null. Callers treat null as "no local copy".
         */
        private fun picturesFile(fileName: String): File? {
            val base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val file = File(base, fileName)
            val basePath = base.canonicalPath
            val filePath = file.canonicalPath
            // The separator is appended so that a sibling such as "Pictures2" does not pass a
            // plain prefix test against "Pictures".
            return if (filePath == basePath || filePath.startsWith(basePath + File.separator)) file else null
        }

        /**
         * Runs in the Lottie view's scope, so bare playAnimation and visibility refer to the
         * animation. There are three outcomes: an unusable name goes straight to the failure
         * state, an existing file is shown from disk, and otherwise the file is downloaded into
         * Pictures under fileName.
         */
        private fun loadImageOrOpen(
            fileName: String,
            url: String?,
            context: Context,
            imageView: ShapeableImageView,
            overlayView: ShapeableImageView,
            fragmentManager: FragmentManager,
            lottieView: LottieAnimationView,
        ) = lottieView.run {
            playAnimation()

            val file = picturesFile(fileName)
            if (file == null) {
                // The failure branch of applyDownloadResult shows the overlay again and stops the
                // animation, so the user can tap to retry.
                applyDownloadResult(false, lottieView, imageView, overlayView, url, fragmentManager)
                return@run
            }

            imageView.isEnabled = true
            if (file.exists()) {
                visibility = View.GONE
                imageView.setImageURI(Uri.fromFile(file))
                imageView.clearColorFilter()
                // Opens the local file rather than the remote URL once the file exists on disk.
                imageView.setOnClickListener { openFullScreen(file, fragmentManager, it) }
            } else {
                FileDownloader.download(
                    url = url!!,
                    outputFile = file,
                    callback = { downloaded ->
                        // The result is applied to the views on the main thread
                        CoroutineScope(Dispatchers.Main).launch {
                            // Holders are recycled, so by the time the download finishes this
                            // ImageView may show another message. The bind methods tag it with the
                            // current file name, and only a matching tag lets the result touch the
                            // views.
                            if (imageView.getTag(R.id.photoView) == fileName) {
                                applyDownloadResult(downloaded, lottieView, imageView, overlayView, url, fragmentManager)
                            }
                        }
                    }
                )

            }
        }

        private fun openFullScreen(
            file: File,
            fragmentManager: FragmentManager,
            view: View,
        ) {
            FullScreenImageDialog.newInstance(Uri.fromFile(file).toString())
                .show(fragmentManager, "FullScreenImageDialog")
        }

        /**
         * Draws the navy colour over the image with SRC_OVER, so the photo is covered until
         * clearColorFilter is called after a successful load or for a file already on disk.
         */
        fun tintPlaceholder(imageView: ShapeableImageView, context: Context) {
            imageView.setColorFilter(context.getColor(R.color.mainNavyBlue), PorterDuff.Mode.SRC_OVER)
        }

        /**
         * Applies a finished download to one holder's views. On success it stops and hides the
         * animation, removes the tint, and makes the image open the remote url full screen; a null
         * url becomes an empty string. On failure it hides the animation, shows the overlay again,
         * disables the image and cancels the animation.
         */
        private fun applyDownloadResult(
            download: Boolean,
            lottieView: LottieAnimationView,
            imageView: ShapeableImageView,
            overlayView: ShapeableImageView,
            url: String?,
            fragmentManager: FragmentManager
        ) {
            if (download) {
                lottieView.cancelAnimation()
                imageView.clearColorFilter()
                lottieView.visibility = View.GONE

                imageView.setOnClickListener {
                    FullScreenImageDialog.newInstance(url.orEmpty())
                        .show(fragmentManager, "FullScreenImageDialog")
                }
            } else {
                with(lottieView) {
                    visibility = View.GONE
                    with(overlayView) {
                        visibility = View.VISIBLE
                        with(imageView) {
                            isEnabled = false
                            with(lottieView) {
                                cancelAnimation()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends to the shared list and notifies only the new last index, e.g. a list of 4 items gets
     * the new message at index 4. The list and the notification must stay in step, or
     * RecyclerView's item count goes out of sync.
     */
    fun addSentMessage(message: ChatMessage.Sent) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    /**
     * Same append-and-notify step for a photo the user sent. The new item's view type is 5 because
     * it is a SentPhoto.
     */
    fun addSentPhotoMessage(message: ChatMessage.SentPhoto) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    /**
     * Plain text from another user, with name, time and an avatar loaded by Picasso.
     */
    class TextReceivedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userNameView: AppCompatTextView = itemView.findViewById(R.id.userNameView)
        private val messageView: AppCompatTextView = itemView.findViewById(R.id.messageView)
        private val timeView: AppCompatTextView = itemView.findViewById(R.id.timeView)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.avatarView)

        fun bindReceived(chatMessage: ChatMessage.Received) {
            userNameView.text = chatMessage.userName
            messageView.text = chatMessage.message
            timeView.text = chatMessage.time

            Picasso.get().load(chatMessage.receivedPhoto).into(avatarView)
        }
    }

    /**
     * Received photo with sender details. The image starts from the remote thumbnail and becomes
     * usable once the file exists in Pictures.
     */
    class ReceivedPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val photoView: ShapeableImageView = itemView.findViewById(R.id.photoView)
        private val namePhotoView: AppCompatTextView = itemView.findViewById(R.id.namePhotoView)
        private val supportNameView: AppCompatTextView = itemView.findViewById(R.id.supportNameView)
        private val messageTimeView: AppCompatTextView = itemView.findViewById(R.id.messageTimeView)
        private val sizeView: AppCompatTextView = itemView.findViewById(R.id.sizeView)
        private val messageView: AppCompatTextView = itemView.findViewById(R.id.sentMessageView)
        private val photoOverlayView: ShapeableImageView = itemView.findViewById(R.id.photoOverlayView)
        private val supportAvatarView: CircleImageView = itemView.findViewById(R.id.avatarView)
        private val lottieView: LottieAnimationView = itemView.findViewById(R.id.lottie_animation)

        /**
         * Runs in the message's scope, so namePhoto, receivedPhoto and the other bare names are
         * message fields. A null namePhoto is treated as an empty name both for the file lookup
         * and for the tag.
         */
        fun bindReceivedPhoto(chatMessage: ChatMessage.ReceivedPhoto, fragmentManager: FragmentManager) = chatMessage.run {
            val file = picturesFile(namePhoto ?: "")
            // This tag is what the download callback compares against, so it must be set on every
            // bind, before any download can finish.
            photoView.setTag(R.id.photoView, namePhoto ?: "")
            Picasso.get().load(receivedPhoto).into(photoView)
            messageView.text = message

            namePhotoView.text = namePhoto
            messageTimeView.text = messageTime
            sizeView.text = sizePhoto
            supportNameView.text = supportName


            Picasso.get().load(supportImage).into(supportAvatarView)


            // A local copy decides the state. With one, the image is untinted, enabled and opens
            // the file. Without one, it is tinted and disabled, and the overlay invites a tap to
            // download.
            if (file != null && file.exists()) {
                photoView.clearColorFilter()
                photoOverlayView.visibility = View.GONE
                photoView.isEnabled = true

                photoView.setOnClickListener {
                    FullScreenImageDialog.newInstance(Uri.fromFile(file).toString())
                        .show(fragmentManager, "FullScreenImageDialog")
                }
            } else {
                tintPlaceholder(photoView, itemView.context)
                photoOverlayView.visibility = View.VISIBLE
                photoView.isEnabled = false
            }

            // Always set, even when the overlay is hidden, so a rebound holder never keeps another
            // message's listener.
            photoOverlayView.setOnClickListener {
                with(this@ReceivedPhotoViewHolder) {
                    loadPhotoOnClick(chatMessage, this, fragmentManager, it)
                }
            }

        }

        /**
         * Starts the load only when both the remote URL and the file name are present. If either
         * is null, the tap does nothing and the overlay stays.
         */
        private fun loadPhotoOnClick(
            chatMessage: ChatMessage.ReceivedPhoto,
            holder: ReceivedPhotoViewHolder,
            fragmentManager: FragmentManager,
            view: View,
        ) {
            chatMessage.run {
                if (receivedPhoto != null && namePhoto != null) {
                    prepareImage(
                        holder.photoView,
                        holder.photoOverlayView,
                        receivedPhoto,
                        fragmentManager,
                        namePhoto,
                        holder.lottieView,
                        holder.itemView.context,
                    )
                }
            }
        }
    }

    /**
     * Text the user sent, with an optional status icon and an optional quoted reply.
     */
    class SentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val messageView: AppCompatTextView = itemView.findViewById(R.id.sentTextView)
        private val timeView: AppCompatTextView = itemView.findViewById(R.id.sentTimeView)
        private val statusIconView: AppCompatImageView = itemView.findViewById(R.id.statusIconView)
        private val replyLayout: LinearLayout = itemView.findViewById(R.id.replyLayout)
        private val replyUserNameView: AppCompatTextView = itemView.findViewById(R.id.replyUserNameView)
        private val replyMessageView: AppCompatTextView = itemView.findViewById(R.id.replyMessageView)

        fun bindSent(chatMessage: ChatMessage.Sent) {
            messageView.text = chatMessage.message
            timeView.text = chatMessage.time

            // A null statusIcon leaves the icon view as it is.
            chatMessage.statusIcon?.let {
                statusIconView.setImageResource(it)
            }

            // The reply block is shown only when both the quoted text and its author are non-null
            // and non-empty, and it is hidden in every other case.
            if (chatMessage.replayMessage?.isNotEmpty() == true && chatMessage.replayUserName?.isNotEmpty() == true) {
                replyLayout.visibility = View.VISIBLE
                replyUserNameView.text = chatMessage.replayUserName
                replyMessageView.text = chatMessage.replayMessage
            } else {
                replyLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Photo the user sent. It shows the local preview URI first and switches to the remote image
     * once a URL exists.
     */
    class SentPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val photoView: ShapeableImageView = itemView.findViewById(R.id.photoView)
        private val namePhotoView: AppCompatTextView = itemView.findViewById(R.id.namePhotoView)
        private val messageTimeView: AppCompatTextView = itemView.findViewById(R.id.messageTimeView)
        private val sizeView: AppCompatTextView = itemView.findViewById(R.id.sizeView)
        private val sizeSecondView: AppCompatTextView = itemView.findViewById(R.id.sizeView)
        private val photoOverlayView: ShapeableImageView = itemView.findViewById(R.id.photoOverlayView)
        private val messageView: AppCompatTextView = itemView.findViewById(R.id.sentMessageView)
        private val lottieView: LottieAnimationView = itemView.findViewById(R.id.lottie_animation)

        fun bindSentPhoto(chatMessage: ChatMessage.SentPhoto, fragmentManager: FragmentManager) = chatMessage.run {
            // The receivedPhotoFake URI is a local image shown while no remote URL is set; Picasso
            // replaces it below when receivedPhoto is non-empty.
            photoView.setImageURI(receivedPhotoFake)

            if (receivedPhoto.isNullOrEmpty()) {
                photoView.setImageURI(receivedPhotoFake)
            } else {
                Picasso.get().load(receivedPhoto).into(photoView)
            }

            // Same Pictures lookup and tag as the received holder, with a null name treated as
            // empty.
            val file = picturesFile(namePhoto ?: "")
            photoView.setTag(R.id.photoView, namePhoto ?: "")

            namePhotoView.text = namePhoto
            messageTimeView.text = messageTime
            sizeView.text = sizePhoto
            sizeSecondView.text = sizePhoto
            messageView.text = message

            // As in the received holder, except the animation is also hidden when the file is
            // already on disk.
            if (file != null && file.exists()) {
                photoView.clearColorFilter()
                photoOverlayView.visibility = View.GONE
                photoView.isEnabled = true

                lottieView.visibility = View.GONE

                photoView.setOnClickListener {
                    FullScreenImageDialog.newInstance(Uri.fromFile(file).toString())
                        .show(fragmentManager, "FullScreenImageDialog")
                }
            } else {
                tintPlaceholder(photoView, itemView.context)
                photoOverlayView.visibility = View.VISIBLE
                photoView.isEnabled = false
            }

            // The overlay gets a tap handler only once the photo has a remote URL to download
            // from.
            if (!receivedPhoto.isNullOrEmpty()) {
                photoOverlayView.setOnClickListener {
                    with(this@SentPhotoViewHolder) {
                        onSentPhotoClick(this, chatMessage, fragmentManager, it)
                    }
                }
            }
        }

        /**
         * Passes the photo's URL and name to prepareImage, using an empty name when namePhoto is
         * null.
         */
        private fun onSentPhotoClick(
            holder: SentPhotoViewHolder,
            chatMessage: ChatMessage.SentPhoto,
            fragmentManager: FragmentManager,
            view: View
        ) {
            chatMessage.run {
                prepareImage(
                    holder.photoView,
                    holder.photoOverlayView,
                    receivedPhoto,
                    fragmentManager,
                    namePhoto ?: "",
                    holder.lottieView,
                    holder.itemView.context,
                )
            }
        }

    }

    /**
     * Divider row that shows a time label between messages.
     */
    class LastMessageTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView = itemView.findViewById<TextView>(R.id.tvTime)

        fun bindLastMessageTime(chatMessage: ChatMessage.LastMessageTime) {
            // Only the exact text "New" is coloured red.
            if (chatMessage.messageTime == "New") { timeView.setTextColor(itemView.context.getColor(R.color.red)) }
            timeView.text = chatMessage.messageTime
        }
    }

    override fun getItemCount(): Int = messages.size

    /**
     * These codes must match the branches of onCreateViewHolder. The when has no else branch, so
     * every ChatMessage subtype has to be listed here.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]

        return when (message) {
            is ChatMessage.Received -> 1
            is ChatMessage.Sent -> 2
            is ChatMessage.LastMessageTime -> 3
            is ChatMessage.ReceivedPhoto -> 4
            is ChatMessage.SentPhoto -> 5
        }
    }

    /**
     * Each cast is sound only because getItemViewType and onCreateViewHolder pair every subtype
     * with the matching holder class. Photo holders also get the fragment manager so they can open
     * the full-screen dialog.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message  = messages[position]

        when (message) {
            is ChatMessage.Received -> (holder as TextReceivedViewHolder).bindReceived(message)
            is ChatMessage.Sent -> (holder as SentViewHolder).bindSent(message)
            is ChatMessage.LastMessageTime -> (holder as LastMessageTimeViewHolder).bindLastMessageTime(message)
            is ChatMessage.ReceivedPhoto -> (holder as ReceivedPhotoViewHolder).bindReceivedPhoto(message, fragmentManager)
            is ChatMessage.SentPhoto -> (holder as SentPhotoViewHolder).bindSentPhoto(message, fragmentManager)
        }
    }

    /**
     * Turns each view-type code into a holder with its layout, inflated without attaching it to
     * the parent, as RecyclerView requires. Any other code throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> TextReceivedViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.message_item_received, parent, false))

            2 -> SentViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.message_item_sent, parent, false))

            3 -> LastMessageTimeViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.last_message_time_item, parent, false))

            4 -> ReceivedPhotoViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.recieved_photo_item, parent, false))

            5 -> SentPhotoViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.sent_photo_item, parent, false))

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
