// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.model;

/** Handed to a connect response; the app reads nothing of it. */
public class BleGattProfile {
}
