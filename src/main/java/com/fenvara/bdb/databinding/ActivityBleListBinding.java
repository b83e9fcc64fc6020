/*
 * Wraps the activity_ble_list layout in an object holding typed references to its LinearLayout
 * root and five child views. Both inflate overloads create the root and hand it to bind, which
 * looks each child up by ID and builds the instance only when all five are found, otherwise
 * throwing. Code that inflated the layout itself can call bind directly.
 */
package com.fenvara.bdb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvara.bdb.R;

public final class ActivityBleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindInfo;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button fresh;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView textConnectState;

  private ActivityBleListBinding(@NonNull LinearLayout rootView, @NonNull TextView bindInfo,
      @NonNull Button buttonBack, @NonNull Button fresh, @NonNull RecyclerView recycle,
      @NonNull TextView textConnectState) {
    this.rootView = rootView;
    this.bindInfo = bindInfo;
    this.buttonBack = buttonBack;
    this.fresh = fresh;
    this.recycle = recycle;
    this.textConnectState = textConnectState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from any container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so inflate returns the layout root rather than parent, which
    // is what bind needs; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_ble_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found.
      id = R.id.bindInfo;
      TextView bindInfo = ViewBindings.findChildViewById(rootView, id);
      if (bindInfo == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.fresh;
      Button fresh = ViewBindings.findChildViewById(rootView, id);
      if (fresh == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.text_connect_state;
      TextView textConnectState = ViewBindings.findChildViewById(rootView, id);
      if (textConnectState == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityBleListBinding((LinearLayout) rootView, bindInfo, buttonBack, fresh,
          recycle, textConnectState);
    }
    // For example, a missing fresh button gives "Missing required view with ID:
    // com.fenvara.bdb:id/fresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
