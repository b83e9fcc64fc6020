/*
 * Lists nearby BLE devices and lets the user bind one. onCreate requests the location and
 * Bluetooth permissions, registers with EventBus and with bond-state broadcasts, and builds the
 * list. onResume starts a scan each time the screen comes forward. EventBus events then drive the
 * UI: BT_UPDATE_SCAN rebuilds the list from the application's device map, BT_UI_CHANGED refreshes
 * the bound-address label, and BT_CONNECTING shows the current target. The screen closes itself
 * once the system reports that the bound address has paired. onDestroy undoes both registrations.
 */
package com.fenvara.bdb;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.inuker.bluetooth.library.search.SearchResult;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleListActivity extends AppCompatActivity implements View.OnClickListener {


    private BlePermissionHelper blePermissionHelper;
    RecyclerView recyclerView;

    /**
     * Shared by reference with BleAdapter. Change it only on the UI thread, and follow each change
     * with notifyDataSetChanged.
     */
    List<String> data = new ArrayList<>();
    BleAdapter bleAdapter;
    TextView textView_BT_State,bindMacText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_list);

        blePermissionHelper = new BlePermissionHelper(this);
        blePermissionHelper.requestGpsPermissions();
        blePermissionHelper.requestBlePermissions();
        // Registered before initView and checkBluetooth, so events those calls trigger can reach
        // onMessageEvent. The bindMacText null check would only matter if an event arrived
        // earlier.
        EventBus.getDefault().register(this);
        initView();
        MyApplication.getInstance().checkBluetooth();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        BleListActivity.this.registerReceiver(bleBondReceiver, filter);

    }

    private BroadcastReceiver bleBondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A missing extra reads as not bonded.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);

                Log.e("广播 ",device.getAddress());
                // Ignores bonding changes for other devices and the intermediate BOND_BONDING
                // state. The screen leaves only when the bound address reaches BOND_BONDED.
                if (state == BluetoothDevice.BOND_BONDED && device.getAddress().equals(AppSetting.getInstance().bindMac)) {
                    onBackPressed();
                }
            }
        }
    };

    private void initView() {
        findViewById(R.id.button_back).setOnClickListener(this::onClick);
        findViewById(R.id.fresh).setOnClickListener(this::onClick);
        // Keeps the display awake while this window is shown, so the screen does not turn off
        // during scanning and pairing.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this)
                .init();

        bleAdapter= new BleAdapter(data);
        recyclerView = findViewById( R.id.recycle );
        recyclerView.setLayoutManager(new LinearLayoutManager(this));   //这里用线性显示 类似于listview
        recyclerView.setAdapter( bleAdapter );

        textView_BT_State=findViewById(R.id.text_connect_state);
        bindMacText=findViewById(R.id.bindInfo);
        // An empty bindMac means unbound. The same label logic is repeated in the BT_UI_CHANGED
        // handler and the refresh button.
        if("".equals(AppSetting.getInstance().bindMac))
        bindMacText.setText(getApplicationContext().getString(R.string.app_unbind));
        else bindMacText.setText(getApplicationContext().getString(R.string.app_bind)+AppSetting.getInstance().bindMac );
    }


    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        switch (event.getEventType()){
            case BT_UI_CHANGED:{
                if("".equals(AppSetting.getInstance().bindMac))
                    bindMacText.setText(getApplicationContext().getResources().getString(R.string.app_unbind));
                else bindMacText.setText(getApplicationContext().getResources().getString(R.string.app_bind)+AppSetting.getInstance().bindMac );
                break;
            }
            case BT_UPDATE_SCAN:{
                // Already on the main thread, so runOnUiThread runs the block immediately.
                runOnUiThread(() -> {
                    // Rebuilds the whole list from the map's key set, so rows appear in the map's
                    // iteration order, not in order of discovery.
                    data.clear();
                    for (String key : MyApplication.getInstance().bleDeviceHashMap.keySet()) {
                        data.add(key);
                    }
                    bleAdapter.notifyDataSetChanged();
                    Log.e("设备","刷新设备");
                });

            }

            break;

            case BT_CONNECTING:{
                // Assumes connectScanResult has been set. The refresh button sets it to null, so
                // BT_CONNECTING needs a fresh selection after a refresh.
                SearchResult scanResult = MyApplication.getInstance().connectScanResult;
                textView_BT_State.setText(getResources().getString(R.string.is_connecting)+scanResult.getName()+"  "+scanResult.getAddress());
            }

            break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BleListActivity.this.unregisterReceiver(bleBondReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scans again on every return to this screen, not only on the first start.
        MyApplication.getInstance().startScan(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume runs right after this, so Bluetooth is checked first and the scan starts
        // afterwards.
        MyApplication.getInstance().checkBluetooth();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Resource ids are not compile-time constants in every module setup, which is why the lint
        // warning for this switch is suppressed.
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.fresh:

                // Stops any running scan, clears the scanning flag and the connect target, and
                // then starts scanning again. This order means startScan begins from an idle
                // state.
                MyApplication.getInstance().stopScan();
                MyApplication.getInstance().isScanning=false;
                MyApplication.getInstance().connectScanResult=null;
                // Set as a literal string, not from resources, so it is not localized like the
                // other labels.
                textView_BT_State.setText("Buscando alarmas cercanas…");
                MyApplication.getInstance().checkBluetooth();
                MyApplication.getInstance().startScan(this);
                if("".equals(AppSetting.getInstance().bindMac))
                  bindMacText.setText(getApplicationContext().getString(R.string.app_unbind));
                else bindMacText.setText(getApplicationContext().getString(R.string.app_bind)+AppSetting.getInstance().bindMac );
                break;
        }
    }


}
