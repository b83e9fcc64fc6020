// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.connect.response;

/** Code 0 and the value read, or -1 and null. */
public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
