/*
 * Presses the home screen's keys with raw touch events against a connected alarm, then reads back
 * the commands the alarm recorded, its resulting state, and the icons and texts shown. Time moves
 * only when the main looper is idled, so key repeats, the state reports and the auto-lock timer
 * fire in step with each idle.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 7-16: the home screen's keys and views. */
public class HomeJobsTest extends AppTestBase {

    @Test
    public void unlockKeySendsUnlockFlashesAndShowsIcons() {
        startConnected();
        // ACTION_DOWN alone starts the key: the light and the pressed icon show before any time
        // passes.
        touch(view(R.id.iv_unlock), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, view(R.id.iv_light).getVisibility());
        assertEquals(R.drawable.iv_unlock_src_nor, drawable(R.id.iv_unlock));
        // Counting from here separates the held key's frames from those of the connect sequence.
        int seen = alarm.commands.size();
        idle(300);
        assertEquals("A5 01", lastCommand());
        assertEquals("held: sent again after 100 ms", seen + 2, alarm.commands.size());
        // Release ends the repeat; the 2.1 s idle lets a later state report carry lock 1 back to
        // the text and the red icon.
        touch(view(R.id.iv_unlock), MotionEvent.ACTION_UP);
        idle(2100);
        assertEquals(1, alarm.lock);
        assertEquals("ABIERTA", text(R.id.state2));
        assertEquals(R.drawable.iv_unlock_src_red, drawable(R.id.iv_unlock));
    }

    @Test
    public void lockKeySendsLockAndCancelsTheAutoLock() {
        startConnected();
        tap(view(R.id.iv_unlock));
        idle(300);
        // Locking by hand after an unlock must cancel the 15 s auto-lock, so 16 s later no extra
        // frame has gone out.
        tap(view(R.id.iv_lock));
        idle(300);
        assertEquals(2, alarm.lock);
        int sent = alarm.commands.size();
        idle(16000);
        assertEquals(sent, alarm.commands.size());
        assertEquals(R.drawable.iv_lock_src_red, drawable(R.id.iv_lock));
    }

    @Test
    public void findAndMuteKeysSendTheirCodes() {
        startConnected();
        touch(view(R.id.iv_find_car), MotionEvent.ACTION_DOWN);
        idle(300);
        assertEquals("A5 04", lastCommand());
        // Find is released before mute is pressed, so the last frame read belongs to mute.
        touch(view(R.id.iv_find_car), MotionEvent.ACTION_UP);
        touch(view(R.id.iv_mute), MotionEvent.ACTION_DOWN);
        idle(300);
        assertEquals("A5 03", lastCommand());
    }

    @Test
    public void engineKeyStartsTheEngineAndTheScreenFollows() {
        startConnected();
        tap(view(R.id.iv_start));
        idle(500);
        // After the tap the alarm's engine field reads 2, and the state text and car image switch
        // with it.
        assertEquals(2, alarm.engine);
        assertEquals("MOTOR ENCENDIDO", text(R.id.state6));
        assertEquals(R.drawable.car_bg2, drawable(R.id.iv_car_bg));
    }

    @Test
    public void autoLockLocks15SecondsAfterAnUnlock() {
        startConnected();
        tap(view(R.id.iv_unlock));
        // At 14 s the alarm is still open and by 15.5 s it is locked, so the timer counts about 15
        // s from the unlock tap.
        idle(14000);
        assertEquals(1, alarm.lock);
        idle(1500);
        assertEquals(2, alarm.lock);
        assertEquals("BLOQUEADA", text(R.id.state2));
    }

    @Test
    public void batteryShowsTheAlarmsLevelAndVoltage() {
        // Volts are set before the link comes up, so the first report already shows 11.6; after
        // the change, the 2.1 s idle lets a later report show 12.6.
        alarm.volts = 11;
        startConnected();
        assertEquals(View.VISIBLE, view(R.id.batteryView).getVisibility());
        assertEquals("11.6", text(R.id.batteryText2));
        alarm.volts = 12;
        idle(2100);
        assertEquals("12.6", text(R.id.batteryText2));
    }

    @Test
    public void holdingTheBikeShowsTheStateTexts() {
        startConnected();
        touch(view(R.id.moto_car), MotionEvent.ACTION_DOWN);
        // A hold of just over a second reveals the state rows.
        idle(1100);
        assertTrue(view(R.id.state3).isShown());
    }

    @Test
    public void bluetoothIconOpensTheDeviceList() {
        start();
        // The Bluetooth icon acts on ACTION_DOWN; no release is needed for the list to start.
        touch(view(R.id.bleButton), MotionEvent.ACTION_DOWN);
        assertEquals(BleListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keysSendNothingWhileNotConnected() {
        start();
        // With nothing bound there is no link, so none of the five keys sends and the icons keep
        // their plain and off images.
        for (int id : new int[]{R.id.iv_unlock, R.id.iv_lock, R.id.iv_find_car, R.id.iv_mute, R.id.iv_start}) {
            tap(view(id));
        }
        idle(1000);
        assertTrue(alarm.commands.isEmpty());
        assertEquals(R.drawable.ble_off_car8, drawable(R.id.bleButton));
        assertEquals(R.drawable.iv_unlock_src, drawable(R.id.iv_unlock));
        assertEquals(R.drawable.iv_lock_src, drawable(R.id.iv_lock));
    }

    @Test
    public void keySoundsPlayOnlyWhenSwitchedOn() {
        // A one-slot array lets the listener lambda hand back the shadow of the player the app
        // creates.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // Each sound is registered with the media shadow, which otherwise cannot prepare an
        // unknown source.
        for (int sound : new int[]{R.raw.bibi_unlock, R.raw.bi_lock}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    Uri.parse("android.resource://" + app.getPackageName() + "/" + sound)),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        startConnected();
        tap(view(R.id.iv_unlock));
        // Sound is off at first, so the unlock tap leaves the player idle.
        assertEquals(ShadowMediaPlayer.State.IDLE, player[0].getState());
        view(R.id.nav_dashboard).performClick();
        idle(10);
        // Ticking the sound box saves isOpenSound in the "save" preferences; the next key press
        // then starts the player.
        view(R.id.opt_sound_check_box).performClick();
        assertTrue(app.getSharedPreferences("save", 0).getBoolean("isOpenSound", false));
        view(R.id.nav_home).performClick();
        idle(10);
        tap(view(R.id.iv_lock));
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }
}
