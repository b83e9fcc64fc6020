/*
 * Wraps the fragment_dashboard layout in an object that exposes its LinearLayout root and 22 child
 * views as public final fields: nine RelativeLayout containers, three CheckBoxes and ten
 * TextViews. inflate creates the view tree and delegates to bind, which resolves each ID in the
 * same order as the fields are declared and calls the private constructor only after every lookup
 * succeeds. A failed lookup ends the search at once and raises NullPointerException naming that
 * ID, so a binding never exists with some views unresolved. The class keeps no state besides these
 * references and does not touch view contents.
 */
package com.fenvara.bdb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvara.bdb.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The nine RelativeLayout fields hold containers; being final, a caller can set listeners or
   * visibility on them but cannot replace the reference after construction.
   */
  @NonNull
  public final RelativeLayout appVersion;

  @NonNull
  public final RelativeLayout autoOpen;

  @NonNull
  public final RelativeLayout bleScan;

  @NonNull
  public final TextView bleScanTxt;

  @NonNull
  public final RelativeLayout borrowCar;

  /**
   * The CheckBox fields expose checked state through the framework API; nothing in this class
   * reads or sets it.
   */
  @NonNull
  public final CheckBox checkboxAuto;

  @NonNull
  public final CheckBox checkboxShake;

  @NonNull
  public final RelativeLayout deviceName;

  @NonNull
  public final RelativeLayout logo;

  @NonNull
  public final RelativeLayout optSound;

  @NonNull
  public final CheckBox optSoundCheckBox;

  @NonNull
  public final RelativeLayout shakeOpen;

  @NonNull
  public final RelativeLayout study;

  @NonNull
  public final TextView textAppVersion;

  @NonNull
  public final TextView textAutoLock;

  @NonNull
  public final TextView textBorrowCar;

  /**
   * bind fills this from R.id.text_device_namee, so renaming that ID in the layout stops this file
   * compiling until both are changed together.
   */
  @NonNull
  public final TextView textDeviceNamee;

  @NonNull
  public final TextView textLogo;

  @NonNull
  public final TextView textOptSound;

  @NonNull
  public final TextView textShakeAutoLock;

  @NonNull
  public final TextView textStudyKey;

  @NonNull
  public final TextView tvVersion;

  /**
   * All 23 parameters are positional; bind must pass them in declaration order, and swapping two
   * of the same type, such as two TextViews, still compiles but binds the wrong views.
   */
  private FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appVersion, @NonNull RelativeLayout autoOpen,
      @NonNull RelativeLayout bleScan, @NonNull TextView bleScanTxt,
      @NonNull RelativeLayout borrowCar, @NonNull CheckBox checkboxAuto,
      @NonNull CheckBox checkboxShake, @NonNull RelativeLayout deviceName,
      @NonNull RelativeLayout logo, @NonNull RelativeLayout optSound,
      @NonNull CheckBox optSoundCheckBox, @NonNull RelativeLayout shakeOpen,
      @NonNull RelativeLayout study, @NonNull TextView textAppVersion,
      @NonNull TextView textAutoLock, @NonNull TextView textBorrowCar,
      @NonNull TextView textDeviceNamee, @NonNull TextView textLogo, @NonNull TextView textOptSound,
      @NonNull TextView textShakeAutoLock, @NonNull TextView textStudyKey,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.autoOpen = autoOpen;
    this.bleScan = bleScan;
    this.bleScanTxt = bleScanTxt;
    this.borrowCar = borrowCar;
    this.checkboxAuto = checkboxAuto;
    this.checkboxShake = checkboxShake;
    this.deviceName = deviceName;
    this.logo = logo;
    this.optSound = optSound;
    this.optSoundCheckBox = optSoundCheckBox;
    this.shakeOpen = shakeOpen;
    this.study = study;
    this.textAppVersion = textAppVersion;
    this.textAutoLock = textAutoLock;
    this.textBorrowCar = textBorrowCar;
    this.textDeviceNamee = textDeviceNamee;
    this.textLogo = textLogo;
    this.textOptSound = textOptSound;
    this.textShakeAutoLock = textShakeAutoLock;
    this.textStudyKey = textStudyKey;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, which is the same view the inflate overloads created.
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_width and layout_height attributes are not
    // turned into layout params and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself; passing true would return
    // parent, which bind could not use.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores the ID before searching so that a break leaves id holding exactly the
      // view that was not found.
      id = R.id.app_version;
      // findChildViewById searches under rootView; a match of another view type fails this
      // assignment with ClassCastException rather than returning null.
      RelativeLayout appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.auto_open;
      RelativeLayout autoOpen = ViewBindings.findChildViewById(rootView, id);
      if (autoOpen == null) {
        break missingId;
      }

      id = R.id.ble_scan;
      RelativeLayout bleScan = ViewBindings.findChildViewById(rootView, id);
      if (bleScan == null) {
        break missingId;
      }

      id = R.id.ble_scan_txt;
      TextView bleScanTxt = ViewBindings.findChildViewById(rootView, id);
      if (bleScanTxt == null) {
        break missingId;
      }

      id = R.id.borrow_car;
      RelativeLayout borrowCar = ViewBindings.findChildViewById(rootView, id);
      if (borrowCar == null) {
        break missingId;
      }

      // If checkbox_auto and tv_version are both absent, the search stops here, so the message
      // names checkbox_auto and tv_version is never looked up.
      id = R.id.checkbox_auto;
      CheckBox checkboxAuto = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAuto == null) {
        break missingId;
      }

      id = R.id.checkbox_shake;
      CheckBox checkboxShake = ViewBindings.findChildViewById(rootView, id);
      if (checkboxShake == null) {
        break missingId;
      }

      // This ID constant is deviceName while most others use underscores; the R.id name must match
      // the layout's ID exactly.
      id = R.id.deviceName;
      RelativeLayout deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.logo;
      RelativeLayout logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.opt_sound;
      RelativeLayout optSound = ViewBindings.findChildViewById(rootView, id);
      if (optSound == null) {
        break missingId;
      }

      id = R.id.opt_sound_check_box;
      CheckBox optSoundCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (optSoundCheckBox == null) {
        break missingId;
      }

      id = R.id.shake_open;
      RelativeLayout shakeOpen = ViewBindings.findChildViewById(rootView, id);
      if (shakeOpen == null) {
        break missingId;
      }

      id = R.id.study;
      RelativeLayout study = ViewBindings.findChildViewById(rootView, id);
      if (study == null) {
        break missingId;
      }

      id = R.id.text_app_version;
      TextView textAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textAppVersion == null) {
        break missingId;
      }

      id = R.id.text_auto_lock;
      TextView textAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (textAutoLock == null) {
        break missingId;
      }

      id = R.id.text_borrow_car;
      TextView textBorrowCar = ViewBindings.findChildViewById(rootView, id);
      if (textBorrowCar == null) {
        break missingId;
      }

      id = R.id.text_device_namee;
      TextView textDeviceNamee = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceNamee == null) {
        break missingId;
      }

      id = R.id.text_logo;
      TextView textLogo = ViewBindings.findChildViewById(rootView, id);
      if (textLogo == null) {
        break missingId;
      }

      id = R.id.text_opt_sound;
      TextView textOptSound = ViewBindings.findChildViewById(rootView, id);
      if (textOptSound == null) {
        break missingId;
      }

      id = R.id.text_shake_auto_lock;
      TextView textShakeAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (textShakeAutoLock == null) {
        break missingId;
      }

      id = R.id.text_study_key;
      TextView textStudyKey = ViewBindings.findChildViewById(rootView, id);
      if (textStudyKey == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 22 children were found.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root of fragment_dashboard must be a LinearLayout, otherwise this cast throws
      // ClassCastException before any binding is returned.
      return new FragmentDashboardBinding((LinearLayout) rootView, appVersion, autoOpen, bleScan,
          bleScanTxt, borrowCar, checkboxAuto, checkboxShake, deviceName, logo, optSound,
          optSoundCheckBox, shakeOpen, study, textAppVersion, textAutoLock, textBorrowCar,
          textDeviceNamee, textLogo, textOptSound, textShakeAutoLock, textStudyKey, tvVersion);
    }
    // getResourceName returns "package:type/entry", e.g. "com.fenvara.bdb:id/study" when study
    // is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
