// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.connect.response;

/** Code 0 once written, or -1. */
public interface BleWriteResponse {
    void onResponse(int code);
}
