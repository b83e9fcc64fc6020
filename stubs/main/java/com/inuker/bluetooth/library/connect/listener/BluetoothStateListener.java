// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.connect.listener;

/** Told when Bluetooth is switched on (true) or off (false). */
public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
