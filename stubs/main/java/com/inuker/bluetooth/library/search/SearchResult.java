// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library.search;

/** A device seen by a scan: its name ("NULL" when it has none), address and raw scan record. */
public class SearchResult {
    private final String name;
    private final String address;
    public final byte[] scanRecord;

    public SearchResult(String name, String address, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
