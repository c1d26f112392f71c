/*
 * Gives typed access to the views of the confirm layout. inflate builds the view tree and hands it
 * to bind, which looks up every required child by id. bind either returns the binding or throws,
 * naming the first view it could not find. The root must be a LinearLayout, because bind casts it
 * and getRoot returns it as one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnetro.broker.R;

/** The views of layout fragment_confirm (ConfirmFragment): title, alert text, optional check box, Cancel / OK. */
public final class FragmentConfirmBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvTitle;

  public final TextView tvAlert;

  public final LinearLayout llChbox;

  public final CheckBox chbox;

  public final Button btnCancel;

  public final Button btnOk;

  private FragmentConfirmBinding(LinearLayout rootView, TextView tvTitle, TextView tvAlert,
      LinearLayout llChbox, CheckBox chbox, Button btnCancel, Button btnOk) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvAlert = tvAlert;
    this.llChbox = llChbox;
    this.chbox = chbox;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching so that it gets the parent's layout params. When
    // attachToParent is true, parent must not be null, and the root is then added to it.
    View root = inflater.inflate(R.layout.fragment_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentConfirmBinding bind(View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    // Any null lookup breaks out of this block. Reaching the end of the block means all six views
    // were found.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_alert;
      TextView tvAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAlert == null) {
        break missingId;
      }
      id = R.id.ll_chbox;
      LinearLayout llChbox = ViewBindings.findChildViewById(rootView, id);
      if (llChbox == null) {
        break missingId;
      }
      id = R.id.chbox;
      CheckBox chbox = ViewBindings.findChildViewById(rootView, id);
      if (chbox == null) {
        break missingId;
      }
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      return new FragmentConfirmBinding((LinearLayout) rootView, tvTitle, tvAlert, llChbox, chbox,
          btnCancel, btnOk);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
