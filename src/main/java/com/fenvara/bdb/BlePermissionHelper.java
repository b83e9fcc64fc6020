/*
 * Checks, and asks the wrapped activity for, location (fine and coarse) and Bluetooth scan and
 * connect permissions. Each request method runs only while its own check fails, and the user's
 * answer comes back to the activity's permission callback under code 1 or 2.
 */
package com.fenvara.bdb;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 蓝牙扫描、连接 (Android 12 起) 和定位权限
 */
public class BlePermissionHelper {
    private static final int REQUEST_GPS = 1;
    private static final int REQUEST_BLE = 2;
    private final Activity activity;

    public BlePermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestGpsPermissions() {
        if (!isLocationPermission()) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_GPS);
        }
    }

    public void requestBlePermissions() {
        if (!isBlPermission()) {
            activity.requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLE);
        }
    }

    public boolean isBlPermission() {
        // Scan and connect are not runtime permissions before API 31, so older devices pass this
        // check and requestBlePermissions never asks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return granted(Manifest.permission.BLUETOOTH_SCAN) && granted(Manifest.permission.BLUETOOTH_CONNECT);
    }

    public boolean isLocationPermission() {
        // Only fine location counts, so a user who grants just coarse keeps this false.
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean granted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
