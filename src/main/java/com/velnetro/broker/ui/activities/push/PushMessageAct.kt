package com.velnetro.broker.ui.activities.push

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentListBinding
import com.velnetro.broker.R
import com.velnetro.broker.utils.AppUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The push messages received on this device, newest first; a tap marks a message read and opens its link. */
class PushMessageAct : PushMessageBase() {

    private val viewModel: PushViewModel by viewModels()
    private lateinit var binding: FragmentListBinding
    private val adapter = PushMessagesAdapter { message -> onMessageClick(message) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.items.collectLatest { adapter.submitData(it) }
            }
        }
    }

    // A message is known by its link (the DAO finds messages by their link): opening the link marks it read.
    private fun onMessageClick(message: PushItem.Message) {
        if (message.link.isEmpty()) return
        if (!message.isRead) {
            viewModel.markRead(message.link)
        }
        AppUtils.openUrl(this, message.link)
    }

    override fun getTitleRes() = R.string.push_messages_title
}
