// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.receiver.listener;

/** Told each bond state change (10 none, 11 bonding, 12 bonded). */
public interface BluetoothBondListener {
    void onBondStateChanged(String mac, int bondState);
}
