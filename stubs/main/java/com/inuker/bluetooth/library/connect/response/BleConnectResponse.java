// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/** Code 0 once the device is connected and its services discovered; -1 when that failed. */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
