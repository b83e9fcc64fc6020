// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/** onResponse: whether notifications were switched on (0) or not (-1); onNotify: each value sent. */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
