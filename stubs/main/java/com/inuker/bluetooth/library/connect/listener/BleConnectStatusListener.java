// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.connect.listener;

/** Told each link change of a device: 16 connected, 32 disconnected. */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
