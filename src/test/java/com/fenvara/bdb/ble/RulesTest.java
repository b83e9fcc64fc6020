/*
 * Drives the app's BLE layer through myApp() and the simulated alarm from AppTestBase. Some tests
 * check the frames the app sends, read back with lastFrame and lastCommand. Others feed answers
 * straight into dealDeviceMessage or the notify and search callbacks and check the state and
 * settings they change. Only tests that need a live link call connect() first; the rest work
 * without one. The saved password reads 123456 until a test changes it, which the password tests
 * rely on.
 */
package com.fenvara.bdb.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.AppTestBase;
import com.fenvara.bdb.R;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules that the jobs rest on: the cipher, frames, the alarm's answers, notifications, scan rule, settings. */
public class RulesTest extends AppTestBase {

    /**
     * Pairs with the simulated alarm, then lets 6000 ms pass so the work queued after pairing has
     * run before a test counts frames or commands.
     */
    private void connect() {
        bindAndPair();
        idle(6000);
    }

    @Test
    public void aesRoundTripsAndGivesNullForWhatItCannotDecrypt() {
        BleAesUtils.setNewKey("654321");
        byte[] frame = {(byte) 0xA6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] encrypted = BleAesUtils.encryptAES(frame);
        assertFalse(Arrays.equals(frame, encrypted));
        BleAesUtils.setNewKeyBytes((byte) 0x00, (byte) 0x09, (byte) 0xFB, (byte) 0xF1);
        assertArrayEquals(frame, BleAesUtils.decryptAES(encrypted));
        // Input of 15 bytes cannot be decrypted and gives null, not an exception.
        assertNull(BleAesUtils.decryptAES(new byte[15]));
        // byteToHex gives two upper-case hex digits.
        assertEquals("FB", BleAesUtils.byteToHex((byte) 0xFB));
    }

    @Test
    public void passwordAndNameFramesCarryTheirDataAndChecksum() {
        connect();
        myApp().setPassword("654321", "123456", "123456");
        idle(500);
        // The frame is checked in full, 11 bytes with the checksum last, so any change to the
        // field order or the checksum rule fails here.
        assertArrayEquals(new byte[]{(byte) 0xA1, 8, 0, 1, (byte) 0xE2, 0x40, 0, 9, (byte) 0xFB, (byte) 0xF1, 0x18},
                lastFrame(11));
        myApp().setDeviceNewName("Moto");
        idle(500);
        // The checksum is the byte sum mod 256: 77 + 111 + 116 + 111 = 415, and 415 - 256 = 159.
        assertArrayEquals(new byte[]{(byte) 0xA2, 4, 'M', 'o', 't', 'o', (byte) ((77 + 111 + 116 + 111) % 256)},
                lastFrame(7));
        myApp().setDeviceNewName("Ángel");
        idle(500);
        // A name with a non-ASCII letter reaches the alarm whole.
        assertEquals("Ángel", alarm.name);
        myApp().setDeviceNewName("Alarma de Ángela");
        idle(500);
        // The longer name reaches the alarm cut to its first 12 characters.
        assertEquals("Alarma de Án", alarm.name);
    }

    @Test
    public void passwordAnswerSavesTheNewOrRestoresTheSavedOne() {
        myApp().newPwdString = "111111";
        // Result byte 1 means success: the pending newPwdString becomes the saved password and is
        // appended to the success toast.
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA1, 1, 1});
        assertEquals("111111", AppSetting.getInstance().password);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.set_pw_s_tips) + "111111"));
        myApp().passwordSaved = "123456";
        // Result byte 2 means failure: the value in passwordSaved is written back as the password.
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA1, 1, 2});
        assertEquals("123456", AppSetting.getInstance().password);
        assertEquals(app.getString(R.string.set_pw_l_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameAnswerToastsSuccessOrFailure() {
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA2, 1, 1});
        assertEquals(app.getString(R.string.name_modify_s_tips), ShadowToast.getTextOfLatestToast());
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA2, 1, 2});
        assertEquals(app.getString(R.string.name_modify_l_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockAndStateAnswersSetTheKnownState() {
        LenzeSwitch state = myApp().lenzeSwitch;
        // In the lock answer, 2 means locked and 1 means unlocked.
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA5, 1, 2});
        assertTrue(state.isLocked());
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA5, 1, 1});
        assertFalse(state.isLocked());
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA6, 8, 2, 2, 2, 2, 2, 1, 4, 7});
        assertTrue(state.getBleConnected() && state.isLocked() && state.isAccIsOn() && state.isCarDoorIsopen()
                && state.isShefang() && state.isCarWorking() && state.isAutoOpenAndClose());
        assertEquals(4, state.getAutoOpenDistance());
        assertEquals(7, state.getAutoCloseDistance());
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA6, 8, 1, 1, 1, 1, 1, 2, 4, 7});
        assertFalse(state.isLocked() || state.isAccIsOn() || state.isCarDoorIsopen() || state.isShefang()
                || state.isCarWorking() || state.isAutoOpenAndClose());
    }

    @Test
    public void unknownAnswerRestoresTheOldPasswordOnlyWhileAChangeIsPending() {
        // With no change pending, an unknown answer leaves the saved password alone.
        myApp().dealDeviceMessage(new byte[]{0x33, 1, 1});
        assertEquals("123456", AppSetting.getInstance().password);
        myApp().oldPwdString = "222222";
        // Once oldPwdString is set, an unknown answer writes it back as the password.
        myApp().dealDeviceMessage(new byte[]{0x33, 1, 1});
        assertEquals("222222", AppSetting.getInstance().password);
        myApp().newPwdString = "111111";
        myApp().dealDeviceMessage(new byte[]{(byte) 0xA1, 1, 1});
        // After the success answer, the unknown answer no longer restores 222222, so a successful
        // change must clear the pending old password.
        myApp().dealDeviceMessage(new byte[]{0x33, 1, 1});
        assertEquals("111111", AppSetting.getInstance().password);
    }

    @Test
    public void eightFfAsksTheKeyAndTheAlarmsKeyIsTaken() {
        connect();
        int toasts = ShadowToast.shownToastCount();
        alarm.password = 654321;
        // A notification of eight 0xFF bytes makes the app ask for the key. The alarm's key is
        // taken, so the state query then goes out as exactly one command and no toast is shown.
        myApp().bleNotifyResponse.onNotify(null, null, new byte[]{-1, -1, -1, -1, -1, -1, -1, -1});
        idle(500);
        int seen = alarm.commands.size();
        myApp().getDeviceState();
        idle(500);
        assertEquals(seen + 1, alarm.commands.size());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void batteryNotificationSetsVoltageAndLevel() {
        // Zero voltage bytes mean no battery is fitted.
        myApp().bleNotifyResponse.onNotify(null, null, new byte[]{(byte) 0xB1, 3, 0, 0, 0});
        assertFalse(myApp().hasBattery);
        // Voltage is built as whole.tenth from the second and third payload bytes, giving 12 and 5
        // as "12.5"; the last byte is the level.
        myApp().bleNotifyResponse.onNotify(null, null, new byte[]{(byte) 0xB1, 3, 12, 5, 77});
        assertTrue(myApp().hasBattery);
        assertEquals("12.5", myApp().batteryV);
        assertEquals(77, myApp().batteryLevel);
    }

    @Test
    public void scanListsOnlyNamedDevicesWithTheAlarmsRecordBytes() {
        byte[] record = new byte[62];
        record[30] = 0x66;
        record[31] = 0x01;
        // Four devices are offered: one named "NULL" with the right record, one whose record is 31
        // bytes, one with 62 zero bytes, and one named with the right record. Only the last of
        // these is kept.
        myApp().searchResponse.onDeviceFounded(new SearchResult("NULL", "C4:00:00:00:00:03", record));
        myApp().searchResponse.onDeviceFounded(new SearchResult("BDB3", "C4:00:00:00:00:04", new byte[31]));
        myApp().searchResponse.onDeviceFounded(new SearchResult("BDB5", "C4:00:00:00:00:05", new byte[62]));
        myApp().searchResponse.onDeviceFounded(new SearchResult("BDB6", "C4:00:00:00:00:06", record));
        assertEquals("[C4:00:00:00:00:06]", myApp().bleDeviceHashMap.keySet().toString());
    }

    @Test
    public void sendDataToBleSendsNothingWhileDisconnectedAndQueuesFrames() {
        // A frame sent while no link is up is dropped, not kept for later.
        myApp().sendDataToBle(new byte[]{(byte) 0xA6});
        idle(500);
        assertTrue(alarm.commands.isEmpty());
        connect();
        int seen = alarm.commands.size();
        myApp().sendDataToBle(new byte[]{(byte) 0xA5, 1, 4, 4});
        myApp().sendDataToBle(new byte[]{(byte) 0xA5, 1, 3, 3});
        idle(200);
        // Frames are sent one at a time: 200 ms after two sends, only one has reached the alarm.
        assertEquals(seen + 1, alarm.commands.size());
        idle(200);
        // The second frame arrives about 200 ms after the first.
        assertEquals("A5 03", lastCommand());
    }

    @Test
    public void shakeLevelZeroIsNotSavedAndANegativeLevelIsIgnored() {
        AppSetting setting = AppSetting.getInstance();
        setting.setShakeLevel(2, true);
        setting.setShakeLevel(0, true);
        assertEquals(0, setting.shakeLevel);
        setting.initValue();
        assertEquals(2, setting.shakeLevel);
        // A negative level leaves the level at 2 but still switches shake off.
        setting.setShakeLevel(-1, false);
        assertEquals(2, setting.shakeLevel);
        assertFalse(setting.isShakeOn);
    }
}
