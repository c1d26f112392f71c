/*
 * Runs a chat screen on a SearchBinding layout, with a text box, a send button, an image picker
 * with preview, and a RecyclerView of ChatMessage items. onViewCreated asks the view model for the
 * chat and then calls setupChat. setupChat builds the adapter over the shared messages list and
 * starts collectors for loading state and for the message list. Each emission of messagesFlow
 * replaces the whole list and scrolls to the bottom, while local sends are appended through
 * adapter helpers. Localized strings supply the input hint and, on every resume, the screen title.
 */
package com.velnetro.broker.ui.fragments

import app.ui.adapters.ChatMessagesAdapter
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ChatViewModel
import app.chat.ChatViewModel.ChatEvent
import com.velnetro.broker.R
import com.velnetro.broker.models.ChatMessage
import com.velnetro.broker.utils.DialogUtils
import com.velnetro.broker.utils.LocalizationUtils
import app.ui.binding.SearchBinding
import app.fragments.BaseHiltFragment
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RalsaLiaLiveChatFragment : BaseHiltFragment() {
    /**
     * Backing field for binding; reading binding throws NullPointerException until onCreateView
     * assigns this.
     */
    private var _binding: SearchBinding? = null
    internal val binding: SearchBinding get() = _binding!!
    internal val viewModel: ChatViewModel by viewModels()
    /**
     * Assigned in setupChat; scroll helpers and listeners that read it before then throw
     * UninitializedPropertyAccessException.
     */
    internal lateinit var chatAdapter: ChatMessagesAdapter

    /**
     * Handed to ChatMessagesAdapter in setupChat and rewritten wholesale by the messagesFlow
     * collector.
     */
    internal val messages = mutableListOf<ChatMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Image picker launcher
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                // A null uri means the picker was cancelled and nothing changes; otherwise the
                // preview is shown and the uri is kept for sendMessage.
                showImagePreview(it)
                pendingImageUri = it
            }
        }

    /**
     * Set on every pick and read by sendMessage only while clearIcon is visible; resetInputState
     * leaves it as it is.
     */
    private var pendingImageUri: Uri? = null
    internal var strings: Map<String, String> = emptyMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = SearchBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.requestRalsaLia(requireActivity(), view)
        setupChat()
    }

    private fun setupTextWatcher() {
        binding.queryInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence counts as empty, so the send button is disabled.
                updateSendButton(s ?: "")
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    private fun setupChat() {
        observeMessages()
        // Send stays disabled until text is typed or an image is picked.
        binding.searchIcon.isEnabled = false
        setupTextWatcher()

        chatAdapter = ChatMessagesAdapter(messages, childFragmentManager)

        binding.resultsList.apply {
            layoutManager = LinearLayoutManager(context).apply {
                // stackFromEnd anchors a short conversation to the bottom of the list, next to the
                // input.
                stackFromEnd = true
            }
            adapter = chatAdapter
        }
        // Treats the soft keyboard as open when the hidden part of the window is over 15% of the
        // root height. Example: root 2000 px, visible bottom 1200 gives 800 > 300, so it
        // smooth-scrolls to the last item after 100 ms. It fires on every layout pass.
        binding.queryInput.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            binding.queryInput.rootView.getWindowVisibleDisplayFrame(r)
            val screenHeight = binding.queryInput.rootView.height
            val keypadHeight = screenHeight - r.bottom
            // The itemCount guard keeps the target position from being -1 on an empty list.
            if (keypadHeight > screenHeight * 0.15 && chatAdapter.itemCount > 0) { // Keyboard is open
                binding.resultsList.postDelayed({
                    binding.resultsList.smoothScrollToPosition(chatAdapter.itemCount - 1)
                }, 100)
            }
        }


        binding.queryInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.resultsList.postDelayed({
                    // Jumps instantly rather than smooth-scrolling, 100 ms after the input gains
                    // focus.
                    binding.resultsList.scrollToPosition(chatAdapter.itemCount - 1)
                }, 100)
            }
        }

        binding.searchIcon.setOnClickListener {
            // Each click launches a coroutine that waits until the fragment is at least STARTED,
            // then emits a single true into a FlagCollector built with this fragment.
            lifecycleScope.launchWhenStarted { flowOf(true).collect(FlagCollector(this@RalsaLiaLiveChatFragment)) }
        }

        binding.filterIcon.setOnClickListener {
            launchImagePicker()
        }

        LocalizationUtils.loadStrings(
            this,
            { strings = it
                // A missing key falls back to the bundled placeholder resource.
                val placeholder = strings["CHAT.PLACEHOLDER"] ?: context.getString(R.string.st_chat_placeholder)
                binding.queryInput.hint = placeholder
            },
            "LOCAL_NUM", "SELECT_NUM_ACC", "YESTERDAY", "CHAT.PLACEHOLDER", "CHAT.OPEN", "Today"
        )
        // Passes strings as it stands when loadStrings returns; it is still the empty initial map
        // unless the callback has already run.
        viewModel.applyLocalizedStrings(strings)
        setupClickListeners()
        lifecycleScope.launch {
            // Each emission clears and refills messages, redraws the whole list and jumps to the
            // newest item.
            viewModel.messagesFlow.collect { list ->
                messages.clear()
                messages.addAll(list)
                chatAdapter.notifyDataSetChanged()
                scrollToBottom()
            }
        }
    }

    private fun observeMessages() {
        lifecycleScope.launch {
            viewModel.loadingState.collect { state ->
                when (state) {
                    // StartLoading shows the default progress dialog; StopLoading dismisses all
                    // dialogs, not just that one.
                    ChatViewModel.LoadingState.StartLoading -> DialogUtils.showDefaultProgress(requireActivity())
                    ChatViewModel.LoadingState.StopLoading -> DialogUtils.dismissAllDialogs()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Each resume starts a fresh title collector in lifecycleScope, which lives until the
        // fragment is destroyed.
        chatTitle()
    }

    private fun chatTitle() {
        LocalizationUtils.observeStrings(context, "CHAT.OPEN")
            .onEach { strings ->
                val chatTitle = strings["CHAT.OPEN"] ?: getString(R.string.personal_manager)
                // The bundled personal_manager string is used when the key is absent. The catch
                // block below also uses it, and it ends the flow after an error.
                listener.setTitle(chatTitle)
            }
            .catch {
                listener.setTitle(getString(R.string.personal_manager))
            }
            .launchIn(lifecycleScope)
    }

    // Close-image button resets the input state
    private fun setupClickListeners() {
        binding.clearIcon.setOnClickListener {
            // Restores the idle state of the send and camera buttons; the typed text and
            // pendingImageUri stay as they are.
            resetInputState()
        }
    }

    private fun resetInputState() {
        binding.apply {
            // Reset search icon
            searchIcon.apply {
                isEnabled = false
                setImageResource(R.drawable.baseline_send_24)
            }

            // Hide close-image button and re-enable camera icon
            clearIcon.visibility = View.GONE
            filterIcon.apply {
                isEnabled = true
                setImageResource(R.drawable.baseline_camera_alt_24)
            }
        }
    }

    private fun getCurrentTime(): String {
        val now = LocalTime.now()
        val hour = now.hour
        // Example: 9:05 becomes "9:5" and 14:30 becomes "14:30".
        val minute = now.minute
        // Hour and minute as plain numbers, without zero padding
        return "$hour:$minute"
    }

    private fun sendPhoto(imageUri: Uri, description: String) {
        val context = requireContext()
        val contentResolver = context.contentResolver
        contentResolver.getType(imageUri)

        // Initialize default values
        var imageSizeString = "Unknown Size"
        // These defaults survive only if the query returns a null cursor. With a cursor, the name
        // becomes "Unknown" unless a row has a display name.
        var imageName = "Unknown Name"

        // Query the content resolver for additional image details
        val cursor = contentResolver.query(imageUri, null, null, null, null)
        cursor?.use {
            imageName = "Unknown"
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)

                if (nameIndex != -1) imageName = it.getString(nameIndex)
                // Integer division by 1024 rounds down; 150000 bytes gives "146 KB".
                if (sizeIndex != -1) imageSizeString = "${it.getLong(sizeIndex) / 1024} KB"
            }
        }

        // Built locally around the content uri so the adapter can show the photo at once; the view
        // model receives only the uri and description.
        val sentMessage = ChatMessage.SentPhoto(
            id = 12,
            message = description,
            receivedPhoto = "",
            receivedPhotoFake = imageUri,
            messageTime = getCurrentTime(),
            sizePhoto = imageSizeString,
            namePhoto = imageName,
            statusIcon = R.drawable.person_icon,
            timeStamp = LocalDateTime.now(),
            isRead = false
        )

        viewModel.handleEvent(
            ChatEvent.SentMessagePhoto(Pair(imageUri, description)),
            context
        )

        // Add the photo message to the adapter
        chatAdapter.addSentPhotoMessage(sentMessage)

        // Reset the UI after sending
        binding.clearIcon.visibility = View.GONE
        // Replaces the preview image that showImagePreview put on the camera button.
        binding.filterIcon.setImageResource(R.drawable.baseline_camera_alt_24)
        binding.filterIcon.isEnabled = true

        // Scroll to the latest message
        binding.resultsList.post {
            // Posted so the scroll runs after the adapter insertion has been handled.
            scrollToBottom()
        }
    }

    private fun scrollToBottom() {
        binding.resultsList.scrollToPosition(chatAdapter.itemCount - 1)
    }

    // Handle image picking
    private fun launchImagePicker() {
        // Restricts the picker to image MIME types; the result arrives in the imagePickerLauncher
        // callback.
        imagePickerLauncher.launch("image/*")
    }

    private fun showImagePreview(imageUri: Uri) {
        binding.apply {
            // Set the image to the filter icon (as a preview)
            filterIcon.setImageURI(imageUri)

            // Show close-image button
            clearIcon.visibility = View.VISIBLE

            // Change search button to allow sending
            searchIcon.isEnabled = true
            // Enables sending even when the text box is empty, so a photo can go without a
            // description.
            searchIcon.setImageResource(R.drawable.send)

            // Disable image picker button while preview is shown
            filterIcon.isEnabled = false
        }
    }

    /**
     * Called on every text change: empty text disables send and shows the default icon, any other
     * text enables it.
     */
    internal fun updateSendButton(text: CharSequence) {
        if (text.isEmpty()) {
            binding.searchIcon.isEnabled = false
            binding.searchIcon.setImageResource(R.drawable.baseline_send_24)
        } else {
            binding.searchIcon.isEnabled = true
            binding.searchIcon.setImageResource(R.drawable.send)
        }
    }

    /**
     * Chooses one of three paths. If the reply panel is visible, it sends text with the panel's
     * title and subtitle, and this path does not check for empty text. If the image preview is
     * shown, the text becomes the photo description. Otherwise it sends plain text only when the
     * trimmed text is non-empty. All paths then clear the input and hide the panel and back icon.
     */
    internal fun sendMessage() {
        binding.apply {
            val userMessage = queryInput.text.toString().trim()

            if (panelLayout.visibility == View.VISIBLE) {
                // Reply box is open: include its title and subtitle
                val sentMessage = ChatMessage.Sent(
                    id = 121,
                    userName = "Me",
                    message = userMessage,
                    time = getCurrentTime(),
                    statusIcon = R.drawable.person_icon,
                    replayMessage = titleText.text.toString(),
                    replayUserName = subtitleText.text.toString(),
                    timeStamp = LocalDateTime.now(),
                    isRead = false
                )

                // The view model receives only the message text; the reply fields stay on the
                // local Sent item.
                viewModel.handleEvent(
                    ChatEvent.SentMessage(sentMessage.message ?: ""),
                    context
                )



                panelLayout.visibility = View.GONE
                chatAdapter.addSentMessage(sentMessage)
            } else {
                if (clearIcon.visibility == View.VISIBLE) {
                    pendingImageUri?.let { imageUri ->
                        sendPhoto(imageUri, userMessage)
                    }
                } else if (userMessage.isNotEmpty()) {
                    val sentMessage = ChatMessage.Sent(
                        id = 121,
                        userName = "Me",
                        message = userMessage,
                        time = getCurrentTime(),
                        statusIcon = R.drawable.person_icon,
                        replayMessage = "",
                        replayUserName = "",
                        timeStamp = LocalDateTime.now(),
                        isRead = false
                    )

                    viewModel.handleEvent(
                        ChatEvent.SentMessage(sentMessage.message ?: ""),
                        context
                    )
                    chatAdapter.addSentMessage(sentMessage)
                }
            }

            // Clearing non-empty text fires the text watcher, which disables the send button
            // again.
            queryInput.text?.clear()
            panelLayout.visibility = View.GONE
            backIcon.visibility = View.GONE

            // Scroll to the latest message
            resultsList.post {
                // Posted so the scroll happens after the adapter has added the new message.
                scrollToLastMessage()
            }
        }
    }

    private fun scrollToLastMessage() {
        binding.resultsList.scrollToPosition(chatAdapter.itemCount - 1)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Shows the activity's menu icon again when the chat stops; the safe calls skip this if
        // profile_layout or menu_icon is missing.
        val profileLayout = requireActivity().findViewById<ViewGroup>(R.id.profile_layout)
        val menuIcon = profileLayout?.findViewById<ImageView>(R.id.menu_icon)
        menuIcon?.visibility = View.VISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object
}
