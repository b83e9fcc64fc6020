// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry here serves: the app's calls only.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE through android.bluetooth: adapter and bond broadcasts, LE scans, and one GATT link a device
 * on which notify, read and write requests run one at a time. Every answer comes on the main thread.
 */
public class BluetoothClient {
    private static final int STATUS_CONNECTED = 16;
    private static final int STATUS_DISCONNECTED = 32;
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = -1;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private ScanCallback scanCallback;
    private SearchResponse searchResponse;
    private final Runnable scanEnd = () -> {
        endScan();
        searchResponse.onSearchStopped();
    };

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                listener.onBondStateChanged(device.getAddress(),
                        intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
            }
        }, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    public int getBondState(String mac) {
        return adapter.getRemoteDevice(mac).getBondState();
    }

    /** 16 while a link to the device is up (services discovered), else 32. */
    public int getConnectStatus(String mac) {
        Link link = links.get(mac);
        return link != null && link.connected ? STATUS_CONNECTED : STATUS_DISCONNECTED;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        Link link = links.get(mac);
        if (link != null) {
            if (link.connected) {
                main.post(() -> response.onResponse(CODE_SUCCESS, new BleGattProfile()));
            } else {
                link.connectResponses.add(response);
            }
            return;
        }
        if (!adapter.isEnabled()) {
            main.post(() -> response.onResponse(CODE_FAIL, null));
            return;
        }
        Link newLink = new Link(mac, options);
        links.put(mac, newLink);
        newLink.connectResponses.add(response);
        newLink.gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, newLink,
                BluetoothDevice.TRANSPORT_LE);
        main.postDelayed(() -> {
            if (links.get(mac) == newLink && !newLink.connected) {
                newLink.gatt.disconnect();
                newLink.closed();
            }
        }, options.connectTimeout);
    }

    /** Drops the requests of the device that have not started yet; the type is not told apart. */
    public void clearRequest(String mac, int type) {
        Link link = links.get(mac);
        if (link != null) {
            link.queue.clear();
        }
    }

    /** Nothing to refresh: services are discovered anew on each connect and kept by no cache here. */
    public void refreshCache(String mac) {
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        request(mac, service, character, (gatt, ch) -> {
            links.get(mac).notifications.put(character, response);
            BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD);
            if (!gatt.setCharacteristicNotification(ch, true) || cccd == null) {
                return false;
            }
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(cccd);
        }, (code, value) -> response.onResponse(code));
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        request(mac, service, character, (gatt, ch) -> gatt.readCharacteristic(ch), response::onResponse);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        request(mac, service, character,
                (gatt, ch) -> write(gatt, ch, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT),
                (code, v) -> response.onResponse(code));
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        request(mac, service, character,
                (gatt, ch) -> write(gatt, ch, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE),
                (code, v) -> response.onResponse(code));
    }

    private static boolean write(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value, int type) {
        ch.setWriteType(type);
        ch.setValue(value);
        return gatt.writeCharacteristic(ch);
    }

    public void search(SearchRequest request, SearchResponse response) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        stopSearch();
        searchResponse = response;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                String name = device.getName();
                response.onDeviceFounded(new SearchResult(name == null ? "NULL" : name, device.getAddress(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes()));
            }
        };
        response.onSearchStarted();
        scanner.startScan(scanCallback);
        // This stub runs the request as one LE scan lasting duration × times, with times counted
        // as at least 1. BluetoothKit instead runs a request's scan tasks one after another.
        main.postDelayed(scanEnd, (long) request.duration * Math.max(1, request.times));
    }

    public void stopSearch() {
        if (scanCallback != null) {
            endScan();
            searchResponse.onSearchCanceled();
        }
    }

    private void endScan() {
        main.removeCallbacks(scanEnd);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    private interface Start {
        boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic ch);
    }

    private interface Done {
        void done(int code, byte[] value);
    }

    private static class Request {
        final UUID service;
        final UUID character;
        final Start start;
        final Done done;

        Request(UUID service, UUID character, Start start, Done done) {
            this.service = service;
            this.character = character;
            this.start = start;
            this.done = done;
        }
    }

    private void request(String mac, UUID service, UUID character, Start start, Done done) {
        Link link = links.get(mac);
        if (link == null || !link.connected) {
            main.post(() -> done.done(CODE_FAIL, null));
            return;
        }
        link.queue.add(new Request(service, character, start, done));
        if (link.current == null) {
            link.next();
        }
    }

    private void report(String mac, int status) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    /** One device's GATT link; android.bluetooth's callbacks are handed to the main thread. */
    private class Link extends BluetoothGattCallback {
        final String mac;
        final BleConnectOptions options;
        final List<BleConnectResponse> connectResponses = new ArrayList<>();
        final LinkedList<Request> queue = new LinkedList<>();
        final Map<UUID, BleNotifyResponse> notifications = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        Request current;
        int discoverTries;

        Link(String mac, BleConnectOptions options) {
            this.mac = mac;
            this.options = options;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (links.get(mac) != this) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    discover();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    closed();
                }
            });
        }

        void discover() {
            int tries = ++discoverTries;
            if (!gatt.discoverServices()) {
                gatt.disconnect();
                return;
            }
            main.postDelayed(() -> {
                if (links.get(mac) == this && !connected && discoverTries == tries) {
                    if (tries <= options.serviceDiscoverRetry) {
                        discover();
                    } else {
                        gatt.disconnect();
                    }
                }
            }, options.serviceDiscoverTimeout);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (links.get(mac) != this || connected || status != BluetoothGatt.GATT_SUCCESS) {
                    return;
                }
                connected = true;
                report(mac, STATUS_CONNECTED);
                for (BleConnectResponse response : connectResponses) {
                    // This stub hands every connect response an empty BleGattProfile, whereas
                    // BluetoothKit's profile carries the services found by discovery.
                    response.onResponse(CODE_SUCCESS, new BleGattProfile());
                }
                connectResponses.clear();
            });
        }

        void closed() {
            links.remove(mac);
            gatt.close();
            for (BleConnectResponse response : connectResponses) {
                response.onResponse(CODE_FAIL, null);
            }
            connectResponses.clear();
            if (current != null) {
                queue.addFirst(current);
                current = null;
            }
            for (Request request : queue) {
                request.done.done(CODE_FAIL, null);
            }
            queue.clear();
            if (connected) {
                connected = false;
                report(mac, STATUS_DISCONNECTED);
            }
        }

        void next() {
            while ((current = queue.poll()) != null) {
                BluetoothGattService service = gatt.getService(current.service);
                BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(current.character);
                if (ch != null && current.start.start(gatt, ch)) {
                    return;
                }
                Request failed = current;
                main.post(() -> failed.done.done(CODE_FAIL, null));
            }
        }

        void finish(int status, byte[] value) {
            if (current == null) {
                return;
            }
            Request done = current;
            current = null;
            done.done.done(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAIL, value);
            next();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] value = ch.getValue();
            main.post(() -> finish(status, value));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            main.post(() -> finish(status, null));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> finish(status, null));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            byte[] value = ch.getValue();
            UUID service = ch.getService().getUuid();
            main.post(() -> {
                BleNotifyResponse response = notifications.get(ch.getUuid());
                if (response != null) {
                    response.onNotify(service, ch.getUuid(), value);
                }
            });
        }
    }
}
