/*
 * Runs as a started Android service that watches the accelerometer for a hard shake while it is
 * alive. onCreate gets the SensorManager and registers one listener, guarded by shakeListening so
 * it is registered at most once, and onDestroy removes it. The listener takes at most one reading
 * per 800 ms window and treats any axis above 17 as a shake. On a shake, and only when the shared
 * AppSetting has shaking switched on, it vibrates the phone and forwards the event to the
 * application object's onShakeClick.
 */
package com.fenvara.bdb;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.fenvara.bdb.ble.MyApplication;

public class AppService extends Service {

    /**
     * Serves two purposes: the minimum gap between handled sensor events and the vibration length,
     * both in milliseconds.
     */
    private static final int INTERVAL_TIME = 800;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private SensorManager sensorManager;
    private boolean shakeListening = false;
    private boolean shaking;
    private long lastUpdateTime;

    public AppService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("服务开启","开启服务");
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("服务开启2","开启服务2");
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        registerSensorIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerSensorIfNeeded got past its guard, then clears the flag so
        // the state matches the SensorManager.
        if (shakeListening) {
            sensorManager.unregisterListener(sensorEventListener);
            shakeListening = false;
        }
    }

    private void registerSensorIfNeeded() {
        // The flag is set before registering, so repeated calls never add a second listener.
        if( shakeListening || sensorManager==null)return;
        shakeListening=true;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private SensorEventListener sensorEventListener = new SensorEventListener(){

        @Override
        public void onSensorChanged(SensorEvent event) {
            // lastUpdateTime starts at 0, so the first event always passes; later events within
            // 800 ms of the last accepted one are dropped. For example, events at 1000, 1500 and
            // 1900 ms after an accepted one at 1000 keep only 1000 and 1900.
            long currentUpdateTime = System.currentTimeMillis();
            if (currentUpdateTime - lastUpdateTime <= INTERVAL_TIME) {
                return;
            }
            // The timestamp is updated before the sensor type check, so any event that reaches
            // here starts a new window.
            lastUpdateTime = currentUpdateTime;

            if( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){

                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // Accelerometer values are in m/s², and the check is per axis, not on the combined
                // magnitude. A reading of (3, 18.2, 9.8) triggers on y alone; (12, 12, 9.8) does
                // not.
                if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) && !shaking) {
                    shaking = true;
                    Log.e("EEE", "onSensorChanged: 摇动");
                    // The shake is still logged when the setting is off, but there is no vibration
                    // and no callback.
                    if(AppSetting.getInstance().isShakeOn){
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(INTERVAL_TIME);
                        MyApplication.getInstance().onShakeClick();
                    }
                    shaking =false;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
}
