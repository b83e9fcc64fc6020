// Stand-in for the motorbike alarm, a device that can't be had here: on Robolectric's Bluetooth shadows
// it advertises, pairs, serves its GATT and answers every command of ../shared/PROTOCOL.md.
package com.fenvara.bdb;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class Alarm {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID COMMAND = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final BluetoothDevice device;
    public String name;
    public int password = 123456;
    // 1 = off / closed / unlocked, 2 = on / open / locked; mode 1 = proximity, 2 = manual
    public int lock = 2, acc = 1, door = 1, armed = 2, engine = 1, mode = 2, open = 3, close = 5;
    public int battery = 80, volts = 12, tenths = 6;
    /** Each command frame it decrypted, in order. */
    public final List<byte[]> commands = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic command;
    private boolean notifying;
    private int heldKey;

    /** In range of the phone's scanner, pairing accepted, its GATT served to each new connection. */
    public Alarm(String address, String name) {
        this.address = address;
        this.name = name;
        device = advertise(address, name, true);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    /** Puts a device in range: an alarm has 0x66 0x01 at bytes 30 and 31 of its scan record. */
    public static BluetoothDevice advertise(String address, String name, boolean alarm) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        byte[] raw = new byte[62];
        ByteBuffer record = ByteBuffer.wrap(raw).put(new byte[]{2, 0x01, 0x06});
        record.put((byte) (name.length() + 1)).put((byte) 0x09).put(name.getBytes());
        record.put((byte) (31 - record.position())).put((byte) 0xFF);
        raw[30] = alarm ? (byte) 0x66 : 0x12;
        raw[31] = alarm ? (byte) 0x01 : 0x34;
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, raw));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, scanRecord, -50, 0));
        return device;
    }

    /** The alarm leaves: its link drops. */
    public void leave() {
        shadowOf(gatt).notifyDisconnection(address);
    }

    private void attach(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying = false;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        command = new BluetoothGattCharacteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        command.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BATTERY_LEVEL,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[]{(byte) battery});
        batteryService.addCharacteristic(level);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(batteryService);
        shadow.allowCharacteristicNotification(command);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                notifying = descriptor.getValue()[0] == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0];
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                ch.setValue(new byte[]{(byte) battery});
                app.onCharacteristicRead(g, ch, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                byte[] value = ch.getValue().clone();
                app.onCharacteristicWrite(g, ch, status);
                main.post(() -> received(value));
            }
        });
        shadow.notifyConnection(address);
    }

    private void received(byte[] value) {
        if (value.length == 2 && value[0] == (byte) 0xB0 && value[1] == 0) {
            send(ByteBuffer.allocate(6).put((byte) 0xB0).put((byte) 4).putInt(password).array());
            return;
        }
        if (value.length == 2 && value[0] == (byte) 0xB1 && value[1] == 0) {
            send(new byte[]{(byte) 0xB1, 3, (byte) volts, (byte) tenths, (byte) battery});
            return;
        }
        int key = password;
        byte[] frame = value.length == 16 ? aes(Cipher.DECRYPT_MODE, key, value) : null;
        int len = frame == null ? 99 : frame[1] & 0xFF;
        int cmd = frame == null ? 0 : frame[0] & 0xFF;
        if (len > 13 || cmd < 0xA1 || cmd > 0xA7 || sum(frame, len) != (frame[2 + len] & 0xFF)) {
            send(new byte[]{-1, -1, -1, -1, -1, -1, -1, -1});
            return;
        }
        commands.add(frame);
        int data = frame[2];
        switch (cmd) {
            case 0xA1:
                ByteBuffer pwd = ByteBuffer.wrap(frame, 2, 8);
                boolean right = pwd.getInt() == password;
                if (right) {
                    password = pwd.getInt();
                }
                reply(key, 0xA1, right ? 1 : 2);
                break;
            case 0xA2:
                name = new String(frame, 2, len, StandardCharsets.UTF_8);
                shadowOf(device).setName(name);
                reply(key, 0xA2, 1);
                break;
            case 0xA3:
                mode = data;
                reply(key, 0xA3, 1);
                reply(key, 0xA6, lock, acc, door, armed, engine, mode, open, close);
                break;
            case 0xA4:
                open = data;
                close = frame[3];
                reply(key, 0xA4, 1);
                reply(key, 0xA6, lock, acc, door, armed, engine, mode, open, close);
                break;
            case 0xA5:
                // a key acts when it goes down; frames repeated while it is held don't act again
                int pressed = len > 0 && data != heldKey ? data : 0;
                heldKey = len > 0 ? data : 0;
                if (pressed == 1 || pressed == 2) {
                    lock = pressed;
                } else if (pressed == 6) {
                    engine = engine == 2 ? 1 : 2;
                }
                reply(key, 0xA5, lock);
                if (pressed == 6) {
                    reply(key, 0xA6, lock, acc, door, armed, engine, mode, open, close);
                }
                break;
            case 0xA6:
                reply(key, 0xA6, lock, acc, door, armed, engine, mode, open, close);
                break;
            case 0xA7:
                reply(key, 0xA6, lock, acc, door, armed, 3, mode, open, close);
                break;
            default:
                break;
        }
    }

    private void reply(int key, int cmd, int... data) {
        byte[] frame = new byte[16];
        frame[0] = (byte) cmd;
        frame[1] = (byte) data.length;
        for (int i = 0; i < data.length; i++) {
            frame[2 + i] = (byte) data[i];
        }
        frame[2 + data.length] = (byte) sum(frame, data.length);
        send(aes(Cipher.ENCRYPT_MODE, key, frame));
    }

    private void send(byte[] value) {
        if (!notifying) {
            return;
        }
        command.setValue(value);
        app.onCharacteristicChanged(gatt, command, value);
    }

    private static int sum(byte[] frame, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += frame[2 + i] & 0xFF;
        }
        return sum % 256;
    }

    private static byte[] aes(int mode, int password, byte[] data) {
        ByteBuffer key = ByteBuffer.allocate(16);
        for (int i = 0; i < 4; i++) {
            key.putInt(password);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key.array(), "AES"));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
