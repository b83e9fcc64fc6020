/*
 * Asks the application singleton to recheck the bound device's link for every broadcast received,
 * whatever its action.
 */
package com.fenvara.bdb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvara.bdb.ble.MyApplication;

/**
 * 亮屏、灭屏时重新检查绑定设备的连接
 */
public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MyApplication.getInstance().checkBluetooth();
    }
}
