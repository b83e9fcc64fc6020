/*
 * Wraps the fragment_home layout in an object that exposes its LinearLayout root and 23 child
 * views: eleven ImageViews, one ImageButton, one BatteryView and ten TextViews. inflate builds the
 * view tree and hands it to bind, which looks up the children one ID at a time in field order and
 * only calls the private constructor once all of them exist. The first missing ID stops the search
 * and is reported through NullPointerException with that ID's resource name. Nothing here sets
 * text, images or listeners; the fields are plain references for the code that uses the binding.
 */
package com.fenvara.bdb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvara.bdb.R;
import com.fenvara.bdb.ui.views.BatteryView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageView although named like a checkbox, so it carries no checked state of its own.
   */
  @NonNull
  public final ImageView autoCheckbox;

  @NonNull
  public final TextView batteryText1;

  @NonNull
  public final TextView batteryText2;

  /**
   * BatteryView is an app class from com.fenvara.bdb.ui.views; the layout element with ID
   * batteryView must be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final ImageView bleButton;

  @NonNull
  public final ImageView ctBg;

  @NonNull
  public final ImageView ivCarBg;

  @NonNull
  public final ImageView ivFindCar;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMute;

  /**
   * The only ImageButton field; ImageButton extends ImageView, so a plain ImageView with this ID
   * would not satisfy the lookup.
   */
  @NonNull
  public final ImageButton ivStart;

  @NonNull
  public final ImageView ivUnlock;

  @NonNull
  public final ImageView motoCar;

  @NonNull
  public final ImageView showLockState;

  /**
   * The six TextViews state2 through state7 are independent references; their numbering comes from
   * the layout's IDs and nothing here relates them.
   */
  @NonNull
  public final TextView state2;

  @NonNull
  public final TextView state3;

  @NonNull
  public final TextView state4;

  @NonNull
  public final TextView state5;

  @NonNull
  public final TextView state6;

  @NonNull
  public final TextView state7;

  @NonNull
  public final TextView textPke;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match both the field list and the argument list in bind; several
   * neighbors share a type, so a swap compiles and silently binds the wrong views.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView autoCheckbox,
      @NonNull TextView batteryText1, @NonNull TextView batteryText2,
      @NonNull BatteryView batteryView, @NonNull ImageView bleButton, @NonNull ImageView ctBg,
      @NonNull ImageView ivCarBg, @NonNull ImageView ivFindCar, @NonNull ImageView ivLight,
      @NonNull ImageView ivLock, @NonNull ImageView ivMute, @NonNull ImageButton ivStart,
      @NonNull ImageView ivUnlock, @NonNull ImageView motoCar, @NonNull ImageView showLockState,
      @NonNull TextView state2, @NonNull TextView state3, @NonNull TextView state4,
      @NonNull TextView state5, @NonNull TextView state6, @NonNull TextView state7,
      @NonNull TextView textPke, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.autoCheckbox = autoCheckbox;
    this.batteryText1 = batteryText1;
    this.batteryText2 = batteryText2;
    this.batteryView = batteryView;
    this.bleButton = bleButton;
    this.ctBg = ctBg;
    this.ivCarBg = ivCarBg;
    this.ivFindCar = ivFindCar;
    this.ivLight = ivLight;
    this.ivLock = ivLock;
    this.ivMute = ivMute;
    this.ivStart = ivStart;
    this.ivUnlock = ivUnlock;
    this.motoCar = motoCar;
    this.showLockState = showLockState;
    this.state2 = state2;
    this.state3 = state3;
    this.state4 = state4;
    this.state5 = state5;
    this.state6 = state6;
    this.state7 = state7;
    this.textPke = textPke;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes are not applied as layout params and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; asking the inflater to attach
    // would make it return parent instead.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break jumps past the return to the throw below, so all 23 checks share one error path.
    missingId: {
      // Assigned before the lookup so that, on a break, id names this view for the error message.
      id = R.id.auto_checkbox;
      ImageView autoCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (autoCheckbox == null) {
        break missingId;
      }

      id = R.id.batteryText1;
      TextView batteryText1 = ViewBindings.findChildViewById(rootView, id);
      if (batteryText1 == null) {
        break missingId;
      }

      id = R.id.batteryText2;
      TextView batteryText2 = ViewBindings.findChildViewById(rootView, id);
      if (batteryText2 == null) {
        break missingId;
      }

      id = R.id.batteryView;
      // The generic lookup result is cast to BatteryView on assignment, so a view of another class
      // with this ID throws ClassCastException rather than breaking out.
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.bleButton;
      ImageView bleButton = ViewBindings.findChildViewById(rootView, id);
      if (bleButton == null) {
        break missingId;
      }

      id = R.id.ct_bg;
      ImageView ctBg = ViewBindings.findChildViewById(rootView, id);
      if (ctBg == null) {
        break missingId;
      }

      id = R.id.iv_car_bg;
      ImageView ivCarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBg == null) {
        break missingId;
      }

      id = R.id.iv_find_car;
      ImageView ivFindCar = ViewBindings.findChildViewById(rootView, id);
      if (ivFindCar == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_start;
      // Worked case: if the layout declares iv_start as an ImageView, findChildViewById finds it
      // and this assignment throws ClassCastException, never reaching the null check.
      ImageButton ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_unlock;
      ImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.moto_car;
      ImageView motoCar = ViewBindings.findChildViewById(rootView, id);
      if (motoCar == null) {
        break missingId;
      }

      id = R.id.show_lock_state;
      ImageView showLockState = ViewBindings.findChildViewById(rootView, id);
      if (showLockState == null) {
        break missingId;
      }

      id = R.id.state2;
      TextView state2 = ViewBindings.findChildViewById(rootView, id);
      if (state2 == null) {
        break missingId;
      }

      id = R.id.state3;
      TextView state3 = ViewBindings.findChildViewById(rootView, id);
      if (state3 == null) {
        break missingId;
      }

      id = R.id.state4;
      TextView state4 = ViewBindings.findChildViewById(rootView, id);
      if (state4 == null) {
        break missingId;
      }

      id = R.id.state5;
      TextView state5 = ViewBindings.findChildViewById(rootView, id);
      if (state5 == null) {
        break missingId;
      }

      id = R.id.state6;
      TextView state6 = ViewBindings.findChildViewById(rootView, id);
      if (state6 == null) {
        break missingId;
      }

      id = R.id.state7;
      TextView state7 = ViewBindings.findChildViewById(rootView, id);
      if (state7 == null) {
        break missingId;
      }

      id = R.id.text_pke;
      TextView textPke = ViewBindings.findChildViewById(rootView, id);
      if (textPke == null) {
        break missingId;
      }

      // Last of the 23 lookups; passing this check means every field below gets a non-null view.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if fragment_home's root is not a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, autoCheckbox, batteryText1,
          batteryText2, batteryView, bleButton, ctBg, ivCarBg, ivFindCar, ivLight, ivLock, ivMute,
          ivStart, ivUnlock, motoCar, showLockState, state2, state3, state4, state5, state6, state7,
          textPke, tvTitle);
    }
    // For example, if iv_start is the first missing view, the message ends with
    // "com.fenvara.bdb:id/iv_start".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
