/*
 * Covers launch and background work: the launcher target, the service and screen receiver started
 * with the app, the 2 s check that connects and reconnects the bound alarm, the state shown once
 * connected, the one-time password tip, shake unlock through the service, and the screen-on
 * broadcast.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-6: start and background. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void launcherOpensHomeThenSettingsAndStartsShakeService() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        start();
        assertNotNull(view(R.id.iv_lock));
        // By the time MainActivity is up, AppService has been started and a ScreenReceiver is
        // registered.
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof ScreenReceiver));
        view(R.id.nav_dashboard).performClick();
        idle(10);
        assertNotNull(view(R.id.tv_version));
    }

    @Test
    public void twoSecondCheckConnectsAndReconnectsAndBluetoothOffShowsNotConnected() {
        // With no activity open the check still runs: the link is down at 1.9 s and up by 2.1 s.
        bindAndPair();
        idle(1900);
        assertFalse(myApp().lenzeSwitch.getBleConnected());
        idle(200);
        assertTrue(myApp().lenzeSwitch.getBleConnected());
        start();
        // After the alarm drops the link a second GATT connection is opened to the same device,
        // and the link is up again.
        alarm.leave();
        idle(500);
        assertEquals(2, shadowOf(alarm.device).getBluetoothGatts().size());
        assertTrue(myApp().lenzeSwitch.getBleConnected());
        // With Bluetooth off, within 4.1 s the link reads down and the icon shows the off image.
        Host.bluetoothOff(app, alarm);
        idle(4100);
        assertFalse(myApp().lenzeSwitch.getBleConnected());
        assertEquals(R.drawable.ble_off_car8, drawable(R.id.bleButton));
    }

    @Test
    public void connectingShowsTheAlarmsState() {
        // Mode 1 on the alarm shows as the selected proximity image and the visible proximity
        // text.
        alarm.mode = 1;
        // A title stored before start shows on the home screen.
        AppSetting.getInstance().setLogoString("Mi moto");
        startConnected();
        assertEquals(R.drawable.ble_on_car8, drawable(R.id.bleButton));
        assertEquals("BLOQUEADA", text(R.id.state2));
        assertEquals("MOTOR APAGADO", text(R.id.state6));
        assertEquals(R.drawable.car10_net_sel, drawable(R.id.auto_checkbox));
        assertTrue(view(R.id.text_pke).isShown());
        assertEquals("Mi moto", text(R.id.tv_title));
    }

    @Test
    public void defaultPasswordTipShowsOnce() {
        startConnected();
        // Exactly one toast through the whole connect, and it is the password-change tip.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.chang_pwd_tip)));
    }

    @Test
    public void shakeVibratesAndUnlocksWhileTheServiceRuns() {
        startConnected();
        // Level 1 with shake on; the service created below listens to the accelerometer.
        AppSetting.getInstance().setShakeLevel(1, true);
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // One reading of 20 on x is enough at level 1 to vibrate and send unlock.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{20, 0, 0}).build());
        idle(300);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals("A5 01", lastCommand());
        assertEquals(1, alarm.lock);
        // Destroying the service removes its sensor listener.
        service.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void screenOnChecksTheBoundAlarm() {
        bindAndPair();
        // Screen-on reaches the receiver, whose check connects the bound, paired alarm with no
        // activity open.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(500);
        assertTrue(myApp().lenzeSwitch.getBleConnected());
    }
}
