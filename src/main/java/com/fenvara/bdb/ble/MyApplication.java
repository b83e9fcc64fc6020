/*
 * Keeps one process-wide Bluetooth LE session with a single bound device, which AppSetting.bindMac
 * names. It scans for devices whose advertising data matches a fixed byte pattern, connects to the
 * bound MAC, and retries the connection from a poll that runs every 2 seconds. After a connection
 * it subscribes to notifications on the ffe0/ffe1 characteristic and turns each notify frame into
 * LenzeSwitch state and EventBus events. Key (B0) and battery (B1) requests go out as plain
 * two-byte writes. Other commands are 16-byte frames encrypted with the current BleAesUtils key;
 * the state request is written directly, and sendDataToBle frames are queued and sent one every
 * delayTime ms.
 */
package com.fenvara.bdb.ble;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.inuker.bluetooth.library.BluetoothClient;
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
import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.BlePermissionHelper;
import com.fenvara.bdb.R;
import com.fenvara.bdb.ScreenReceiver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication myApplication = null;
    private final static String[] hexArray = {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "", "", "", "", "", ""};

    /**
     * Created once in onCreate and used by every scan, connect, read and write in this class.
     */
    public BluetoothClient bluetoothClient;

    /**
     * Local mirror of the device state, written by the connection listeners and dealDeviceMessage
     * and read by onShakeClick.
     */
    public LenzeSwitch lenzeSwitch;
    public static MyApplication getInstance() {
       return myApplication;
    }
    // 蓝牙连接
    public SearchResult connectScanResult = null;
    // 是否正在扫描
    public boolean isScanning = false;
    // 蓝牙扫描结果列表
    public Map<String, SearchResult> bleDeviceHashMap = new LinkedHashMap<>();

    /**
     * Any bond change for any MAC requests the key from the bound device and then runs the
     * connection check again.
     */
    private final BluetoothBondListener mBluetoothBondListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(String mac, int bondState) {
            Log.e(mac + "", "value:");
            getPwd();
            checkBluetooth();
        }
    };

    /**
     * Returns early when no MAC is bound. If the bound device is bonded, every connection status
     * leads to connectDevice, and only statuses 16 and 2 also mark the switch connected first.
     * Every path past the early return posts BT_UI_CHANGED. It runs from the 2-second poll, from
     * bond changes and after a disconnect, so connectDevice can be called many times for the same
     * device.
     */
    public void checkBluetooth() {
        if (AppSetting.getInstance().bindMac == "") {
            return;
        }
        Log.e("", "查看该APP是否连接:");
        // 12: 已绑定
        if (bluetoothClient.getBondState(AppSetting.getInstance().bindMac)
                == BluetoothDevice.BOND_BONDED) {
            Log.e("", "" + bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac));
            if (bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac)
                    == 16 ||
                    bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac)
                            == 2) {
                Log.e("", "");
                getInstance().lenzeSwitch.setBleConnected(true);
                connectDevice(AppSetting.getInstance().bindMac);
            } else if (bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac)
                    == 32) {
                Log.e("", "设备未连接-发起连接:" + AppSetting.getInstance().bindMac);
                connectDevice(AppSetting.getInstance().bindMac);
            } else {
                Log.e("", "" + bluetoothClient.getBondState(AppSetting.getInstance().bindMac));
                connectDevice(AppSetting.getInstance().bindMac);
            }
        } else {
            Log.e("", "");
        }
        EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED, null));
    }

    /**
     * Only the switch to "off" is handled here; after Bluetooth comes back on, the 2-second poll
     * starts the reconnection.
     */
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (!openOrClosed) {
                MyApplication.getInstance().lenzeSwitch.setBleConnected(false);
                EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED, null));
            }
        }
    };

    /**
     * Set from the battery-service read or from byte 4 of a B1 03 frame. The raw signed byte is
     * stored, and hasBattery stays true once any positive value has arrived.
     */
    public int batteryLevel = 0;
    public boolean hasBattery = false;

    /**
     * Registered for each MAC passed to connectDevice. The code follows the file's own comment
     * that 16 means connected and 32 means disconnected.
     */
    private BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.e("", "" + mac + ""+ status);
            // 16: 已连接  32: 已断开
            if (status == 16) {
                getInstance().lenzeSwitch.setBleConnected(true);
                getInstance().lenzeSwitch.setDeviceMac(mac);
                Log.e("", "" + mac + "");
                // These two calls use bindMac, while the notify subscription and the battery read
                // use the callback's mac.
                bluetoothClient.clearRequest(AppSetting.getInstance().bindMac, 0x06);
                bluetoothClient.refreshCache(AppSetting.getInstance().bindMac);
                // Routes every notification from ffe1 into bleNotifyResponse. Without this
                // subscription, no replies to getPwd, getBatteryV or getDeviceState would be
                // handled.
                bluetoothClient.notify(mac, UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                        UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                        bleNotifyResponse);

                // 连线读取电池电量
                bluetoothClient.read(mac, UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                        UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"), new BleReadResponse() {
                            @Override
                            public void onResponse(int code, byte[] data) {
                                if (data == null || data.length < 1) {
                                    return;
                                }
                                Log.e("", "" + mac + ""+ data[0]);
                                batteryLevel = data[0];
                                if (batteryLevel > 0) {
                                    hasBattery = true;
                                    EventBus.getDefault().post(new MessageEvent(EventType.BT_BATTERY_GET, null));
                                }
                            }
                        });

                // Staggered follow-up requests: the state is requested at 200, 1200 and 3500 ms
                // and the key at 1200 and 2000 ms after the connect event, each on its own
                // Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceState();
                    }
                }, 200);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPwd();
                        getDeviceState();
                    }
                }, 1200);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPwd();
                    }
                }, 2000);

                new Handler().postDelayed(() -> getDeviceState(), 3500);
            }
            else if (status == 32) {
                Log.e("", ""+ mac + "");
                getInstance().lenzeSwitch.setBleConnected(false);
                getInstance().lenzeSwitch.setDeviceMac(mac);
                // 发出事件通知
                EventBus.getDefault().post(new MessageEvent(EventType.BT_DISCONNECTED, null));
                checkBluetooth();
            }
            EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED, null));
        }
    };

    /**
     * Scan callbacks fill bleDeviceHashMap and keep isScanning in step with the library's search
     * lifecycle.
     */
    SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            Log.e("", "");
            isScanning = true;
            // Clears results here as well as in startScan, so devices from an earlier scan never
            // show up in a new list.
            bleDeviceHashMap.clear();
            EventBus.getDefault().post(new MessageEvent(EventType.BT_START_SCAN, null));
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            isScanning = true;
            Log.e(device.getName() + "" + device.getName().getClass().toString(),
                    "" + device.getName() + ":" + device.getAddress());
            // Keeps a device only if its name is non-empty and does not end in "NULL", and its
            // scan record has at least 32 bytes with byte 30 equal to 102 and byte 31 equal to 1.
            // A 31-byte record is rejected. Keying by address means a device seen again replaces
            // its entry but keeps its original position in the LinkedHashMap.
            if (!device.getName().isEmpty() && !(device.getName() == null) && !device.getName().endsWith("NULL")) {
                if (device.scanRecord != null && device.scanRecord.length > 31
                        && device.scanRecord[30] == 102 && device.scanRecord[31] == 1) {
                    bleDeviceHashMap.put(device.getAddress(), device);
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_UPDATE_SCAN, null));
                }
            }
        }

        @Override
        public void onSearchStopped() {
            Log.e("", "");
            isScanning = false;
            EventBus.getDefault().post(new MessageEvent(EventType.BT_END_SCAN, null));
        }

        @Override
        public void onSearchCanceled() {
            // Unlike onSearchStopped, a cancelled search clears the flag without posting
            // BT_END_SCAN.
            Log.e("", "");
            isScanning = false;
        }
    };

    /**
     * Text built from bytes 2 and 3 of a B1 03 notify frame; it stays empty until such a frame
     * with non-zero content arrives.
     */
    public String batteryV = "";
    /**
     * Shared by every connectDevice call.
     */
    BleConnectOptions options = new BleConnectOptions.Builder()
            .setConnectTimeout(30 * 1000)   // 连接超时30s
            .setServiceDiscoverRetry(3)  // 发现服务重试3次
            .setServiceDiscoverTimeout(20 * 1000)  // 发现服务超时20s
            .build();
    /**
     * Instance fields declared further down, such as handler and statusPollRunnable, are already
     * initialised here because field initialisers run during construction. Settings are loaded
     * before the first poll so that checkBluetooth sees the saved bindMac.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        if (bluetoothClient == null) {
            bluetoothClient = new BluetoothClient(this);
            lenzeSwitch = new LenzeSwitch();
            bluetoothClient.registerBluetoothBondListener(mBluetoothBondListener);
        }
        // 加载上一次保存的设置
        AppSetting.getInstance().initValue();
        bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);

        // The first poll runs 2 s after startup and then re-posts itself. The shown code never
        // removes it.
        handler.postDelayed(statusPollRunnable, 2000);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        BroadcastReceiver receiver = new ScreenReceiver();
        // The screen on/off actions are registered at runtime here, with ScreenReceiver handling
        // them.
        registerReceiver(receiver, intentFilter);
    }

    private Handler handler = new Handler();
    /**
     * Every 2 s this checks the connection and requests the battery voltage, even when no device
     * is connected.
     */
    private Runnable statusPollRunnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            checkBluetooth();
            getBatteryV();
            handler.postDelayed(this, 2 * 1000);
        }
    };

    /**
     * Sends the unencrypted two-byte request B1 00 to the bound MAC. The answer comes back through
     * bleNotifyResponse as a B1 03 frame, not through this write callback, which only logs a
     * success.
     */
    public void getBatteryV() {
        Log.e("", "");
        byte[] ctrData = new byte[]{(byte) 0xB1, 0x00};
        getInstance().bluetoothClient.write(AppSetting.getInstance().bindMac,
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                ctrData, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 0) {
                            // 处理成功
                            Log.e("", "XIE getBatteryV ");
                        }
                    }
                });
    }
    /**
     * Checks each notification in this order: an all-0xFF 8-byte frame, then plain B0 04 key
     * replies, then plain B1 03 battery replies, and finally anything else, which is treated as
     * ciphertext.
     */
    BleNotifyResponse bleNotifyResponse = new BleNotifyResponse() {

        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            if (value == null) {
                return;
            }
            // An 8-byte all-0xFF frame triggers a new key request. The frame then goes on down the
            // checks; its first byte is -1, so it reaches the decryption branch.
            if (value.length == 8 && value[0] == -1 && value[1] == -1
                    && value[2] == -1 && value[3] == -1
                    && value[4] == -1 && value[5] == -1
                    && value[6] == -1 && value[7] == -1)
            {
                getPwd();
            }
            if (value.length < 2) {
                return;
            }
            // In Java's signed bytes, -80 is 0xB0 and -79 is 0xB1. A B0 04 frame answers getPwd,
            // and bytes 2 to 5 become the AES key used for all later encrypt and decrypt calls.
            if (value[0] == -80 && value[1] == 0x04) {
                if (value.length < 6) {
                    return;
                }
                BleAesUtils.setNewKeyBytes(value[2], value[3], value[4], value[5]);
                // When the four key bytes match this one fixed pattern, a change-password tip is
                // shown. The flag limits it to once per process, since nothing shown resets it.
                if ((value[2] & 0xFF) == 0x00
                   && (value[3] & 0xFF) == 0x01
                   && (value[4] & 0xFF) == 0xe2
                   && (value[5] & 0xFF) == 0x40) {
                   if (isShowPwdTip == false) {
                       Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.chang_pwd_tip), Toast.LENGTH_LONG).show();
                   }
                   isShowPwdTip = true;
                }
            } else if (value[0] == -79 && value[1] == 0x03) {
                // 获取电压、电量
                if (value.length < 5) {
                    return;
                }
                // Example: the bytes B1 03 0C 06 50 give batteryV "12.6" and batteryLevel 80. The
                // value is joined as text, not scaled, so a byte 3 of 50 gives "12.50".
                batteryLevel = value[4];
                int intValueA = value[2] & 0xFF;
                int intValueV = value[3] & 0xFF;

                // batteryLevel has already been overwritten at this point. An all-zero reading
                // therefore sets it to 0 but leaves batteryV and hasBattery as they were.
                if (intValueA > 0 || intValueV > 0 || batteryLevel > 0) {
                    hasBattery = true;
                    batteryV = intValueA + "." + intValueV;
                    Log.e("", "");
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_BATTERY_GET, null));
                }

            }
            else
            {
                // Decrypted with the key currently held by BleAesUtils. A null result is dropped
                // silently; otherwise the logged plaintext goes to dealDeviceMessage.
                byte[] decrypted = BleAesUtils.decryptAES(value);
                if (decrypted == null) {
                    return;
                }
                for (int i = 0 ; i < decrypted.length ; i++)
                {
                    String str = BleAesUtils.byteToHex(decrypted[i]);
                    Log.e(""+i+":", str+":"+decrypted[i]);
                }
                // 处理binMac设备返回信息
                dealDeviceMessage(decrypted);
            }
        }

        @Override
        public void onResponse(int code) {
            Log.e("", code + "-");
        }
    };
    /**
     * Set the first time the fixed-key tip is shown, and never cleared in the shown code.
     */
    public boolean isShowPwdTip = false;

    /**
     * These three values are filled by setPassword and used when the 0xA1 reply or an unrecognised
     * reply comes back.
     */
    public String newPwdString = "";
    public String oldPwdString = "";
    public String passwordSaved = "";
    /**
     * Takes decrypted plaintext: byte 0 is the command, and byte 2 is the status for A1, A2 and
     * A5. Frames shorter than 3 bytes are ignored. The byte cases use the same signed values as
     * deviceMessages[0], so 0xa1 matches the byte -95.
     */
    public void dealDeviceMessage(byte[] deviceMessages)
    {
        if (deviceMessages == null || deviceMessages.length < 3) {
            return;
        }
        switch (deviceMessages[0]) {
            // Status 1 commits the new password to AppSetting and to the AES key. Any other status
            // puts back the password the caller saved and asks for the key again. oldPwdString is
            // cleared in both cases, so the default branch no longer switches the key back.
            case (byte) 0xa1: {
                    if (deviceMessages[2] == 1)
                    {
                        Log.e("", "chengg");
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.set_pw_s_tips) + newPwdString, Toast.LENGTH_LONG).show();
                        AppSetting.getInstance().setPassword(newPwdString);
                        BleAesUtils.setNewKey(newPwdString);
                        oldPwdString = "";
                        EventBus.getDefault().post(new MessageEvent(EventType.JUMP_BT_SETTING, null));
                    }
                    else
                    {
                        // 错误
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_pw_l_tips), Toast.LENGTH_LONG).show();
                        Log.e("", "chengg");
                        AppSetting.getInstance().setPassword(passwordSaved);
                        BleAesUtils.setNewKey(passwordSaved);
                        oldPwdString = "";
                        getPwd();
                    }
                }
                break;
            // A2 answers setDeviceNewName; only a toast results, and the stored device name is not
            // changed.
            case (byte) 0xa2:
                    if (deviceMessages[2] == 1)
                    {
                        // 成功
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_modify_s_tips), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // 错误
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_modify_l_tips) , Toast.LENGTH_LONG).show();
                    }
                break;
            // A3, A4, A7 and A9 are accepted and do nothing, so they never reach the default
            // branch that resets the key.
            case (byte) 0xa3:
                {

                }
                break;
            case (byte) 0xa4:
                {

                }
                break;
            // Status 2 means locked and status 1 means unlocked; any other status changes nothing
            // and posts no event. The break inside the braces still leaves the switch.
            case (byte) 0xa5:
                {
                    if (deviceMessages[2] == 2)
                    {
                        // 处于智能开关锁
                        Log.e("", "");
                        getInstance().lenzeSwitch.setLocked(true);
                        EventBus.getDefault().post(new MessageEvent(EventType.BT_LOCK_CHANGE, null));
                    }

                    if (deviceMessages[2] == 1)
                    {
                       // 处于智能开关锁
                        getInstance().lenzeSwitch.setLocked(false);
                        EventBus.getDefault().post(new MessageEvent(EventType.BT_LOCK_CHANGE, null));
                    }
                    break;
                }
            case (byte) 0xa7:
                    {

                    }
                    break;
            case (byte) 0xa9:
                {

                }
                break;

            // Marks the device connected even when the frame is too short to parse. Example of a
            // full frame: A6 xx 02 01 02 … 01 d1 d2 means locked, ACC off, door open and automatic
            // mode, with the open and close distances d1 and d2 stored as raw signed bytes. Values
            // other than 1 or 2 leave each flag as it was.
            case (byte) 0xa6:
                {
                    getInstance().lenzeSwitch.setBleConnected(true);
                    if (deviceMessages.length < 10) {
                        break;
                    }
                    // 0xA6执行后返回的字段
                    if (deviceMessages[2] == 2)
                    {
                        // 处于智能开关锁
                        Log.e("", "");
                        getInstance().lenzeSwitch.setLocked(true);
                    } else if (deviceMessages[2] == 1)
                    {
                       // 处于智能开关锁
                        Log.e("", "");
                        getInstance().lenzeSwitch.setLocked(false);
                    }

                    if (deviceMessages[3] == 2)
                    {
                        // acc
                        Log.e("", "");
                        getInstance().lenzeSwitch.setAccIsOn(true);

                    } else if (deviceMessages[3] == 1)
                    {
                        Log.e("", "");
                        getInstance().lenzeSwitch.setAccIsOn(false);
                    }

                    if (deviceMessages[4] == 2)
                    {
                        // 1:车门关   2:车门开
                        Log.e("", "");
                        getInstance().lenzeSwitch.setCarDoorIsopen(true);
                    } else if (deviceMessages[4] == 1)
                    {
                        Log.e("", "");
                        getInstance().lenzeSwitch.setCarDoorIsopen(false);
                    }

                    if (deviceMessages[5] == 2)
                    {
                        Log.e("", "");
                        getInstance().lenzeSwitch.setShefang(true);
                    } else if (deviceMessages[5] == 1)
                    {
                        Log.e("", "");
                        getInstance().lenzeSwitch.setShefang(false);
                    }

                    if (deviceMessages[6] == 2)
                    {
                        Log.e("", "");
                        getInstance().lenzeSwitch.setCarWorking(true);
                    } else if (deviceMessages[6] == 1)
                    {
                        Log.e("", "");
                        getInstance().lenzeSwitch.setCarWorking(false);
                    } else if (deviceMessages[6] == 3)
                    {
                        // notice
                        Log.e("", "");
                        // Status 3 in byte 6 only posts STUDY_SUCCEED and leaves the car-working
                        // flag unchanged.
                        EventBus.getDefault().post(new MessageEvent(EventType.STUDY_SUCCEED, null));
                    }


                    // 1:自动开关锁  2:手动开关锁
                    if (deviceMessages[7] == 2)
                    {
                        Log.e("", "手动开关锁模式");
                        getInstance().lenzeSwitch.setAutoOpenAndClose(false);
                    } else if (deviceMessages[7] == 1)
                    {
                        Log.e("", "自动开关锁模式");
                        getInstance().lenzeSwitch.setAutoOpenAndClose(true);
                    }

                    getInstance().lenzeSwitch.setAutoOpenDistance(deviceMessages[8]);
                    getInstance().lenzeSwitch.setAutoCloseDistance(deviceMessages[9]);

                    Log.e("", "" + deviceMessages[8]);
                    Log.e("", "" + deviceMessages[9]);
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED, null));

                    EventBus.getDefault().post(new MessageEvent(EventType.BT_LOCK_CHANGE, null));
                }
                break;

            // Any other first byte puts the pending old password back as the key, if a change is
            // under way, and then asks the device for its key again.
            default:
                {
                    Log.e("", "chengg");
                    if (oldPwdString != null && !oldPwdString.equals(""))
                    {
                        AppSetting.getInstance().setPassword(oldPwdString);
                        BleAesUtils.setNewKey(oldPwdString);
                    }
                    getPwd();
                }
                break;
        }
    }

    public void openBTSetting()
    {
        // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the Application
        // context, not from an Activity.
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Exits silently if either the Bluetooth or the location permission is missing. Otherwise it
     * clears the list and refreshes the UI even while a scan is running, but starts a new
     * 3.5-second single LE scan only when none is active.
     */
    public void startScan(Activity activity) {
        {
            // 先判断是否赋了蓝牙扫描的权限
            BlePermissionHelper helper = new BlePermissionHelper(activity);
            if (!helper.isBlPermission() | !helper.isLocationPermission()) {
                return;
            }
            bleDeviceHashMap.clear();
            EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED, null));
            SearchRequest request = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(3500, 1)
                    .build();
            if (isScanning == false)
                getInstance().bluetoothClient.search(request, searchResponse);
        }
    }

    public void stopScan() {
        bluetoothClient.stopSearch();
    }

    /**
     * Stores the MAC even if it was not in the scan results; the name is saved only when the
     * device is found in bleDeviceHashMap.
     */
    public void bindDevice(String deviceMac) {
        AppSetting.getInstance().setBindMac(deviceMac);
        SearchResult device = bleDeviceHashMap.get(deviceMac);
        if (device != null)
            AppSetting.getInstance().setBindDeviceName(device.getName());
    }

    /**
     * Stops any scan, registers the status listener for this MAC, and connects using the shared
     * options. Code 0 posts BT_CONNECTED, while the later connect and disconnect handling comes
     * from mBleConnectStatusListener.
     */
    public void connectDevice(String deviceMac) {
        bluetoothClient.stopSearch();
        bluetoothClient.registerConnectStatusListener(deviceMac, mBleConnectStatusListener);
        Log.e("", "开始连接到设备"+ deviceMac);
        bluetoothClient.connect(deviceMac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                Log.e(deviceMac + ""+ code, "" + data);
                if (code == 0) {
                    // 处理连接成功
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_CONNECTED, null));
                }
            }
        });
    }

    /**
     * Flips the local lock flag before the device confirms it. In each frame the fourth byte
     * equals the single payload byte, which is the same sum checksum that setPassword and
     * setDeviceNewName use.
     */
    public void onShakeClick() {
        if (lenzeSwitch.isLocked() == true) {
            // 现在是锁住的，点击解锁
            Log.e("", "");
            getInstance().lenzeSwitch.setLocked(false);
            getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x01, 0x01, 0x01});
        } else {
            // 现在是开锁的，点击锁住
            Log.e("", "");
            getInstance().lenzeSwitch.setLocked(true);
            getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x01, 0x02, 0x02});
        }
    }

    /**
     * Both strings are parsed as decimal ints, so non-numeric input throws NumberFormatException.
     * The frame is A1 08, then the old and new passwords as big-endian bytes, then the checksum;
     * the trailing 1 is only a placeholder. Example: old 1234 (00 00 04 D2) and new 5678 (00 00 16
     * 2E) add as signed bytes to 4−46+22+46 = 26, so the checksum is 0x1A.
     */
    public void setPassword(String passwordStrNew, String pwdOldString, String passwordSaved)
    {
        if (passwordStrNew.equals("") || pwdOldString.equals("")
                || passwordStrNew == null || pwdOldString == null)
        {
            return;
        }
        // Kept so the 0xA1 failure branch can restore this password.
        this.passwordSaved = passwordSaved;
        newPwdString = passwordStrNew;
        oldPwdString = pwdOldString;
        int pwdIntNew = Integer.parseInt(passwordStrNew);
        int pwdIntOld = Integer.parseInt(pwdOldString);
        byte[] pwdData = new byte[]{(byte) 0xa1, 0x08,
                intToByteArray(pwdIntOld)[0], intToByteArray(pwdIntOld)[1],
                intToByteArray(pwdIntOld)[2], intToByteArray(pwdIntOld)[3],
                intToByteArray(pwdIntNew)[0], intToByteArray(pwdIntNew)[1]
                , intToByteArray(pwdIntNew)[2], intToByteArray(pwdIntNew)[3]
                , 1};
        int checksum =  (intToByteArray(pwdIntOld)[0] + intToByteArray(pwdIntOld)[1]
                + intToByteArray(pwdIntOld)[2] + intToByteArray(pwdIntOld)[3]
                + intToByteArray(pwdIntNew)[0] + intToByteArray(pwdIntNew)[1]
                + intToByteArray(pwdIntNew)[2] + intToByteArray(pwdIntNew)[3])
                % 256;
        pwdData[10] = (byte) checksum;
        // Switches the key to the old password before queuing, so the change frame is encrypted
        // with the key the device currently expects.
        BleAesUtils.setNewKey(pwdOldString);
        getInstance().sendDataToBle(pwdData);
    }
    /**
     * Big-endian split, with the most significant byte first: 1234 becomes 00 00 04 D2.
     */
    public static byte[] intToByteArray(int i){
        byte[] result = new byte[]{
                (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i
        };
        return result;
    }

    /**
     * Removes whole chars from the end until the UTF-8 form is at most 13 bytes, so the A2,
     * length, name and checksum bytes fit in the 16-byte frame. Example: "ABC" becomes A2 03 41 42
     * 43 C6, because 65+66+67 = 198.
     */
    public void setDeviceNewName(String newName)
    {
        Log.e("", newName.length() + "");
        // 一帧最多放13字节的名称
        while (newName.getBytes(StandardCharsets.UTF_8).length > 13)
        {
            newName = newName.substring(0, newName.length() - 1);
        }
        byte[] nameBytes = newName.getBytes(StandardCharsets.UTF_8);
        byte[] datas = new byte[nameBytes.length + 3];
        datas[0] = (byte) 0xa2;
        datas[1] = (byte) nameBytes.length; // 长度
        int checksum = 0;
        for(int i = 0 ; i < nameBytes.length ; i++)
        {
            datas[i + 2] = nameBytes[i];
            checksum += nameBytes[i];
        }
        datas[nameBytes.length + 2] = (byte) (checksum % 256);

        for (int i = 0 ; i < datas.length ; i++)
        {
            Log.e("", i+":" +Integer.toHexString(datas[i]));
        }

        getInstance().sendDataToBle(datas);
    }

    /**
     * Encrypts a zero-padded 16-byte A6 request and writes it directly, outside the enList queue.
     * The answer comes back as an encrypted A6 frame and is handled by dealDeviceMessage.
     */
    public void getDeviceState()
    {
        Log.e("", "");
        byte[] value = new byte[]{(byte) 0xa6,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        byte[] enData = BleAesUtils.encryptAES(value);
        bluetoothClient.write(AppSetting.getInstance().bindMac, UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                enData, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 0) {
                            // 处理成功
                            Log.e("", "XIE getDeviceState ");
                        }
                    }
                });
    }

    /**
     * Sends the plain two-byte request B0 00. The reply is a B0 04 frame, which installs the
     * device's key in bleNotifyResponse.
     */
    public void getPwd()
    {
        Log.e("", "");
        byte[] ctrData = new byte[]{(byte) 0xB0, 0x00};
        getInstance().bluetoothClient.write(AppSetting.getInstance().bindMac,
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                ctrData, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 0) {
                            // 处理成功
                            Log.e("", "");
                        }
                    }
                });
    }

    Handler handlerTimer = new Handler();
    /**
     * Each run sends the oldest queued frame without waiting for a response, and schedules the
     * next run only while frames remain.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.e("", "");
            // Reached when the queue is empty; any pending run is cancelled.
            if(enList.isEmpty()) {
                // 停止计时器
                stopPress();
            } else {
                getInstance().bluetoothClient.writeNoRsp(AppSetting.getInstance().bindMac,
                        UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                        UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                        enList.getFirst(), new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                // 处理成功
                                if (code == 0) {
                                    Log.e("", "");
                                }
                            }
                        });
                // The frame is removed once its write has been issued. When the queue becomes
                // empty no new run is scheduled, so the next sendDataToBle restarts the sending
                // itself.
                enList.removeFirst();
                if (!enList.isEmpty()) {
                    handlerTimer.postDelayed(this, delayTime);
                }
            }
        }
    };

    /**
     * Encrypted frames waiting to be sent. A non-empty queue means a run of runnable is already
     * scheduled.
     */
    private LinkedList<byte[]> enList = new LinkedList<>();
    /**
     * Read again at every reschedule, so changing it affects the following frames.
     */
    public int delayTime = 150;
    public void startSend() {
        handlerTimer.postDelayed(runnable, delayTime);
    }

    public void stopPress() {
        handlerTimer.removeCallbacks(runnable);
    }

    /**
     * Drops the command when the bound device reports status 32. Otherwise it copies the bytes
     * over a zero-padded 16-byte frame, which must hold more than 16 bytes or the copy throws;
     * byte 0 stays A5 only for empty input. The frame is encrypted with the current key and
     * queued.
     */
    public void sendDataToBle(byte[] values)
    {
        // 32: 已断开
        if (bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac)
                == 32)
        {
            return;
        }
        byte[] value = new byte[]{(byte) 0xa5,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        for(int i = 0 ;  i < values.length ; i++)
        {
            value[i] = values[i];
        }
        byte[] enData = BleAesUtils.encryptAES(value);
        // Only the first frame into an empty queue starts the timer; later frames are picked up by
        // the run that is already scheduled.
        if (enList.isEmpty()) {
            enList.add(enData);
            startSend();
        } else {
            enList.add(enData);
        }
    }
}
