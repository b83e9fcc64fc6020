/*
 * Shows scanned BLE devices as a list of buttons, one per address key, looking each key up in the
 * application's bleDeviceHashMap to get its name and address. When a finger is lifted off a row,
 * that row becomes the bound device. The code stores the scan result as the connect target, binds
 * the address, rechecks Bluetooth, shows a toast, posts BT_UI_CHANGED over EventBus, and asks the
 * system to pair with the saved bindMac. The pairing result comes back as a bond-state broadcast,
 * which BleListActivity handles.
 */
package com.fenvara.bdb;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.fenvara.bdb.ble.EventType;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleAdapter extends RecyclerView.Adapter<BleAdapter.VH> {
    /**
     * Holds the same list object the activity passes in. The activity clears and refills that list
     * and then calls notifyDataSetChanged.
     */
    private List<String> mDatas;
    public BleAdapter(List<String>datas){
        mDatas=datas;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Every key in mDatas must be present in bleDeviceHashMap, because a missing key yields a
        // null result that getName is then called on.
        SearchResult result = MyApplication.getInstance().bleDeviceHashMap.get(mDatas.get(position));
        holder.title.setText(result.getName()+" "+result.getAddress());
        holder.title.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger is lifted. The handler returns false, so the touch is
                // not consumed and normal button handling still runs.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.YELLOW);
                    MyApplication.getInstance().connectScanResult = result;
                    MyApplication.getInstance().bindDevice(mDatas.get(position));
                    MyApplication.getInstance().checkBluetooth();
                    Toast.makeText(v.getContext(),v.getContext().getResources().getString(R.string.app_bind_tip3)+
                            mDatas.get(position), Toast.LENGTH_LONG).show();

                    EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED,null));
                    // Pairs with the address stored in AppSetting, not with the row key directly,
                    // so it relies on bindDevice having updated bindMac.
                    bondDevice(AppSetting.getInstance().bindMac);
                }
                return false;
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * getRemoteDevice throws IllegalArgumentException for a malformed address, so an empty bindMac
     * would fail here. createBond only starts pairing asynchronously.
     */
    private void bondDevice(String deviceMac) {

        BluetoothManager bluetoothManager = (BluetoothManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        BluetoothDevice mDevice = bluetoothAdapter.getRemoteDevice(deviceMac);
        mDevice.createBond();
        MyApplication.getInstance().isShowPwdTip=false;
    }

    @Override
    public int getItemCount() {
        //返回data数据中存储的字符串数量
        return mDatas.size();
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建item布局，并将其放到ViewHolder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble, parent, false);
        return new VH(v);
    }

    /**
     * Caches the row's button so binding does not repeat the findViewById lookup.
     */
    public static class VH extends RecyclerView.ViewHolder{
        public final Button title;

        public VH(View v){
            super(v);
            title = v.findViewById( R.id.button );
        }
    }
}
