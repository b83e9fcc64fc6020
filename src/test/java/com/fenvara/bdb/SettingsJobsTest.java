/*
 * Opens the settings tab on a connected alarm and works each row: proximity lock, shake level,
 * study, password change, title, rename, version and scan, plus the debug page on its own. Dialogs
 * are reached through ShadowDialog's latest dialog, so type and confirm always act on whichever
 * dialog opened last. Results are read from the alarm's recorded state, the preferences, toasts
 * and the intents started.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.fenvara.bdb.ui.debug.DebugActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17-26: the settings screen, its dialogs and the debug page. */
public class SettingsJobsTest extends AppTestBase {

    /**
     * Connects first so the rows send instead of refusing.
     */
    void startSettings() {
        startConnected();
        view(R.id.nav_dashboard).performClick();
        idle(10);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    static void confirm() {
        dialog().findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void proximityLockSendsAutoModeAndDistancesThenManual() throws InterruptedException {
        startSettings();
        // Ticking the box opens the distance dialog whose two pickers are set next.
        view(R.id.checkbox_auto).performClick();
        ((NumberPicker) dialog().findViewById(R.id.picker1)).setValue(2);
        ((NumberPicker) dialog().findViewById(R.id.picker2)).setValue(6);
        confirm();
        // The real 800 ms sleep lets work that waits on wall-clock time run; idling moves only the
        // main looper's clock.
        Thread.sleep(800);
        idle(1000);
        // Mode 1, with the picker values 2 and 6 reaching the alarm unchanged as the open and
        // close distances.
        assertEquals(1, alarm.mode);
        assertEquals(2, alarm.open);
        assertEquals(6, alarm.close);
        // Unticking sends mode 2.
        view(R.id.checkbox_auto).performClick();
        idle(500);
        assertEquals(2, alarm.mode);
    }

    @Test
    public void shakeLevelIsSavedAndTurnsProximityOff() {
        // Starting the alarm in mode 1 leaves the box ticked once connected.
        alarm.mode = 1;
        startSettings();
        assertTrue(((CheckBox) view(R.id.checkbox_auto)).isChecked());
        touch(view(R.id.shake_open), MotionEvent.ACTION_DOWN);
        // Item index 2 is saved as shakeLevel 2 and turns shake on; choosing shake also puts the
        // alarm in mode 2 and unticks proximity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle(500);
        assertEquals(2, app.getSharedPreferences("save", 0).getInt("shakeLevel", 0));
        assertTrue(AppSetting.getInstance().isShakeOn);
        assertEquals(2, alarm.mode);
        assertFalse(((CheckBox) view(R.id.checkbox_auto)).isChecked());
    }

    @Test
    public void studyRowTurnsGreenOnTheAlarmsNotice() {
        startSettings();
        touch(view(R.id.study), MotionEvent.ACTION_DOWN);
        idle(500);
        // The row sends A7, and the alarm's answer turns it green.
        assertEquals("A7 00", lastCommand());
        assertEquals(Color.GREEN, ((ColorDrawable) view(R.id.study).getBackground()).getColor());
    }

    @Test
    public void passwordChangeSavesSwitchesKeyAndOpensBluetoothSettings() {
        startSettings();
        // The borrow-car row opens the dialog with old and new password fields.
        tap(view(R.id.borrow_car));
        idle(300);
        type(R.id.editText1, "123456");
        type(R.id.editText2, "654321");
        confirm();
        idle(500);
        // The new password reaches the alarm and the stored setting, a toast shows it, and
        // Bluetooth settings open.
        assertEquals(654321, alarm.password);
        assertEquals("654321", AppSetting.getInstance().password);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.set_pw_s_tips) + "654321"));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // A state request after the change still reads as A6 at the alarm, so frames now use the
        // key from 654321.
        myApp().getDeviceState();
        idle(300);
        assertEquals("A6 00", lastCommand());
    }

    @Test
    public void titleDialogSetsTheHomeTitle() {
        startSettings();
        // The logo row opens the title dialog; the new title shows after switching back home.
        touch(view(R.id.logo), MotionEvent.ACTION_DOWN);
        type(R.id.editText, "Mi moto");
        confirm();
        view(R.id.nav_home).performClick();
        idle(10);
        assertEquals("Mi moto", text(R.id.tv_title));
    }

    @Test
    public void renameSendsTheNameAndToastsTheAnswer() {
        startSettings();
        // The name row opens the rename dialog; the alarm and the stored bound name both take the
        // new name.
        touch(view(R.id.deviceName), MotionEvent.ACTION_DOWN);
        type(R.id.editText, "MiAlarma");
        confirm();
        idle(500);
        assertEquals("MiAlarma", alarm.name);
        assertEquals("MiAlarma", AppSetting.getInstance().bindDeviceName);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.name_modify_s_tips)));
    }

    @Test
    public void versionRowShowsVersionChecksUpdateAndHeldOpensDebug() {
        startSettings();
        // The version text as the row shows it.
        assertEquals("V3-T1-00-Build824-23", text(R.id.tv_version));
        // A press opens the store page at once; held past 3 s it opens a dialog whose confirm
        // starts DebugActivity.
        touch(view(R.id.app_version), MotionEvent.ACTION_DOWN);
        assertEquals("market://details?id=com.fenvara.bdb",
                shadowOf(app).getNextStartedActivity().getDataString());
        idle(3100);
        confirm();
        assertEquals(DebugActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugPageSendsTypedBytesAndBackCloses() {
        startConnected();
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup();
        ((EditText) debug.get().findViewById(R.id.editText)).setText("A5 01 01 01");
        debug.get().findViewById(R.id.send).performClick();
        idle(300);
        assertEquals(1, alarm.lock);
        debug.get().findViewById(R.id.back).performClick();
        assertTrue(debug.get().isFinishing());
    }

    @Test
    public void scanRowOpensTheDeviceList() {
        startSettings();
        // The scan row opens the device list on ACTION_DOWN.
        touch(view(R.id.ble_scan), MotionEvent.ACTION_DOWN);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BleListActivity.class.getName(), next.getComponent().getClassName());
    }
}
