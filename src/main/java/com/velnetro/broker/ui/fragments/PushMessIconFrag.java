/*
 * Shows an unread counter on the toolbar bell and opens the push messages screen on a tap. Once
 * the view exists, it observes every stored push message from the database and recounts the unread
 * ones on each change. The badge is hidden when none are unread.
 */
package com.velnetro.broker.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.data.room.config.PushMessageDb;
import com.velnetro.broker.ui.activities.push.PushMessageAct;

import java.util.List;

import app.storage.model.PushMessage;

/**
 * The bell of the main screen's toolbar: shows how many stored push messages are still unread and opens the
 * push messages screen when tapped.
 */
public class PushMessIconFrag extends HiltPushMessIconFragment {

    /**
     * Read in onViewCreated, so it must be set by then.
     */
    public PushMessageDb messageDb;

    private TextView badgeView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_push_mess_icon, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        badgeView = view.findViewById(R.id.push_badge);
        view.setOnClickListener(v -> startActivity(new Intent(requireContext(), PushMessageAct.class)));
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed and
        // the badge is not touched afterwards.
        messageDb.getPushMessageDao().observeAll().observe(getViewLifecycleOwner(), messages -> showUnread((List) messages));
    }

    private void showUnread(List messages) {
        int unread = 0;
        if (messages != null) {
            for (Object message : messages) {
                if (!((PushMessage) message).isRead()) unread++;
            }
        }
        badgeView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Example: 3 unread shows "3" and 120 shows "99+". 0 hides the badge, and a null list
        // counts as 0.
        badgeView.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
