/*
 * Connects LiveChatActivity's five view fields to views looked up by ID in a source view, and
 * clears them again on unbind.
 */
package com.velnetro.broker.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class LiveChatActivity_ViewBinding implements Unbinder {

  private LiveChatActivity target;

  public LiveChatActivity_ViewBinding(LiveChatActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LiveChatActivity_ViewBinding(LiveChatActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the ID is absent or the view has a different
    // type.
    target.rvMessengers = Utils.findRequiredViewAsType(source, R.id.rv_support_messengers, "field 'rvMessengers'", RecyclerView.class);
    target.rvEmails = Utils.findRequiredViewAsType(source, R.id.rv_emails, "field 'rvEmails'", RecyclerView.class);
    target.ivNoInternet = Utils.findRequiredViewAsType(source, R.id.iv_no_internet, "field 'ivNoInternet'", ImageView.class);
    target.lytEmailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_emails_container, "field 'lytEmailsContainer'", LinearLayout.class);
    target.parentView = Utils.findRequiredView(source, R.id.parent_view, "field 'parentView'");
  }

  @Override
  public void unbind() {
    LiveChatActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.rvMessengers = null;
    target.rvEmails = null;
    target.ivNoInternet = null;
    target.lytEmailsContainer = null;
    target.parentView = null;
  }
}
