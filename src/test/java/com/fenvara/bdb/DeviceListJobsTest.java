/*
 * Opens BleListActivity over the base setup, where the alarm and one other device advertise, and
 * checks the listed devices, the bind text and the refresh button, then binding by tap. The pair
 * and password-error dialogs are shown directly on MainActivity. Teardown of the list controller
 * runs after each test unless the activity has already been destroyed.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvara.bdb.ui.dashboard.PairDialog;
import com.fenvara.bdb.ui.dashboard.PwdErrorDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Jobs 27-30: the device list, and the dialogs the code offers to callers. */
public class DeviceListJobsTest extends AppTestBase {
    ActivityController<BleListActivity> list;

    @After
    public void closeList() {
        // Skips teardown when the activity is already destroyed, so the controller is not driven
        // through destroy twice.
        if (list != null && !list.get().isDestroyed()) {
            list.pause().stop().destroy();
        }
    }

    RecyclerView openList() {
        list = Robolectric.buildActivity(BleListActivity.class).setup();
        // A short idle lets the scan results reach the list.
        idle(10);
        return list.get().findViewById(R.id.recycle);
    }

    String bindInfo() {
        return ((TextView) list.get().findViewById(R.id.bindInfo)).getText().toString();
    }

    @Test
    public void scanListsOnlyAlarmsAndRefreshScansAgain() {
        RecyclerView recycler = openList();
        // Two devices advertise but only the alarm is listed, so the count is 1.
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertTrue(((TextView) recycler.getChildAt(0).findViewById(R.id.button)).getText().toString().contains(MAC));
        assertEquals(app.getString(R.string.app_unbind), bindInfo());
        // A binding made after the list opened shows only once refresh redraws the bind text.
        AppSetting.getInstance().setBindMac(MAC);
        list.get().findViewById(R.id.fresh).performClick();
        // Still one registered callback, so refresh replaces the scan instead of adding a second
        // one, and the list is not duplicated.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.app_bind) + MAC, bindInfo());
    }

    @Test
    public void tapBindsPairsClosesAndConnects() {
        RecyclerView recycler = openList();
        // Only ACTION_UP is sent, and it alone is enough to bind the tapped device.
        touch(recycler.getChildAt(0).findViewById(R.id.button), MotionEvent.ACTION_UP);
        assertEquals(MAC, AppSetting.getInstance().bindMac);
        assertEquals("BDB1234", AppSetting.getInstance().bindDeviceName);
        // Once the pairing is reported, the list finishes and the link comes up within 500 ms.
        Host.paired(app, alarm.device);
        idle(500);
        assertTrue(list.get().isFinishing());
        assertTrue(myApp().lenzeSwitch.getBleConnected());
    }

    @Test
    public void pairDialogShowsTheSavedPassword() {
        start();
        PairDialog dialog = new PairDialog.Builder(activity).create();
        dialog.show();
        // No password is set in this test, yet the dialog shows 123456.
        assertEquals("123456", ((TextView) dialog.findViewById(R.id.tip_text_2)).getText().toString());
        dialog.findViewById(R.id.button_confirm).performClick();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void pwdErrorDialogSendsThePasswordAsOldAndNew() {
        startConnected();
        new PwdErrorDialog.Builder(activity).create().show();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).setText("123456");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        idle(500);
        byte[] frame = lastFrame(10);
        // Byte 0 is the A1 command; bytes 5 and 9 match because the one typed password fills both
        // the old and the new slots.
        assertEquals((byte) 0xA1, frame[0]);
        assertEquals(frame[5], frame[9]);
        assertEquals(123456, alarm.password);
    }
}
