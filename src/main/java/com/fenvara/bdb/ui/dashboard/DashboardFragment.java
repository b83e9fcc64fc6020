/*
 * Shows the dashboard screen and turns touches on its rows into dialogs, settings changes and
 * commands sent through MyApplication.sendDataToBle. onCreateView inflates the binding, and
 * initView wires one shared touch listener to eight rows, plus the auto-lock and sound check
 * boxes. onTouch then dispatches by view id on press and release. The auto and shake options share
 * state in MyApplication.getInstance().lenzeSwitch and AppSetting, and turning either one on
 * unticks the other on screen. Device replies arrive as MessageEvent posts on the EventBus, which
 * the fragment receives only between onStart and onStop.
 */
package com.fenvara.bdb.ui.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.BleListActivity;
import com.fenvara.bdb.R;
import com.fenvara.bdb.UpdateChecker;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.databinding.FragmentDashboardBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardFragment extends Fragment implements View.OnTouchListener {

    private FragmentDashboardBinding binding;
    CheckBox auto_box,shake_box;
    TextView tv_version;
    /**
     * Root of the inflated binding. initView and the STUDY_SUCCEED handler look views up through
     * it, so it must be set before initView runs.
     */
    View rootView =null;
    /**
     * Index of the last chosen shake level, loaded again from AppSetting each time the shake
     * dialog opens.
     */
    private int checkedItem = 0;
    /**
     * True from a press on the borrow row until the next ACTION_UP on any watched view. The
     * delayed checks in borrowClick read it to tell a short tap from a long hold.
     */
    boolean isBorrowClicking = false;
    /**
     * Set when the study row is pressed and cleared in onResume. A STUDY_SUCCEED event turns that
     * row green only while this is set.
     */
    boolean isStudyClick = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        rootView =binding.getRoot();
        initView();
        return  rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding reference once the fragment's view is destroyed.
        binding = null;
    }

    /**
     * Every listed row shares onTouch, which tells them apart by id. The auto box starts from the
     * stored flag, and its listener guards each later change on the connection state.
     */
    public  void  initView(){
        rootView.findViewById(R.id.auto_open).setOnTouchListener(this);
        rootView.findViewById(R.id.shake_open).setOnTouchListener(this);
        rootView.findViewById(R.id.study).setOnTouchListener(this);
        rootView.findViewById(R.id.borrow_car).setOnTouchListener(this);
        rootView.findViewById(R.id.logo).setOnTouchListener(this);
        rootView.findViewById(R.id.app_version).setOnTouchListener(this);
        rootView.findViewById(R.id.deviceName).setOnTouchListener(this);
        rootView.findViewById(R.id.ble_scan).setOnTouchListener(this);
        auto_box = rootView.findViewById(R.id.checkbox_auto);
        shake_box = rootView.findViewById(R.id.checkbox_shake);
        tv_version =rootView.findViewById(R.id.tv_version);
        tv_version.setText(getVersionName(getContext()));
        if (MyApplication.getInstance().lenzeSwitch.isAutoOpenAndClose()) {
            auto_box.setChecked(true);
        } else {
            auto_box.setChecked(false);
        }

        auto_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Changes are accepted only while connected. Otherwise a toast explains why, and
                // the tick is flipped back to !b so the box keeps showing the old state.
                if(MyApplication.getInstance().lenzeSwitch.getBleConnected()){
                    if(b == true){
                        // Ticking auto unticks shake. The slider dialog opens only when the flag
                        // was off. setAutoOpen sets the flag before its own
                        // auto_box.setChecked(true), so that call does not reopen the dialog.
                        shake_box.setChecked(false);
                        if (!MyApplication.getInstance().lenzeSwitch.isAutoOpenAndClose()) {
                            setAutoOpen();
                        }
                        // The flag is set at once, before the dialog gives its answer. Choosing
                        // off in the dialog sets it back to false.
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(true);
                    }else{
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(false);
                        Log.e("取消自动关锁","取消自动关锁");
                        // Sends the same fixed four-byte command that the dialog's off path and
                        // the shake dialog send.
                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA3, 0x01, 0x02, 0x02});

                    }
                }else{
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.device_no_connect),Toast.LENGTH_SHORT).show();
                    auto_box.setChecked(!b);
                }

            }
        });

        CheckBox soundCheck = rootView.findViewById(R.id.opt_sound_check_box);
        // The sound box reads and writes AppSetting directly, with no connection check.
        soundCheck.setChecked(AppSetting.getInstance().isOpenSound);
        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSetting.getInstance().setOpenSound(b);
            }
        });
    }

    /**
     * Opens the slider dialog to pick two distances while connected. When not connected, it shows
     * a toast and resets the box to the stored flag instead.
     */
    public  void setAutoOpen(){
        if(MyApplication.getInstance().lenzeSwitch.getBleConnected()){
            SliderDialog sliderDialog = new SliderDialog.Builder(getContext()).setOnValueChanged(new SliderDialog.OnValueChanged(){

                @Override
                public void onValueChanged(boolean isAuto,int value1,int value2) {
                    if(isAuto == false){
                        auto_box.setChecked(false);
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(false);
                        Log.e("取消自动关锁","取消自动关锁");
                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA3, 0x01, 0x02, 0x02});
                    }else{

                        // The flag is set before auto_box.setChecked(true) below, so the box
                        // listener already sees it on and does not open a second dialog.
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(true);
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenDistance(value1);
                        MyApplication.getInstance().lenzeSwitch.setAutoCloseDistance(value2);

                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA3, 0x01, 0x01, 0x01});
                        // The last byte is the sum of the two values cut to 8 bits. For example,
                        // 30 and 50 give 80, while 200 and 100 give 300, which is kept as 44.
                        byte[] distanceData = new byte[]{(byte) 0xA4, 0x02, (byte) value1, (byte) value2, (byte) (value1 +value2)};
                        Log.e("设置自动开锁:"+value1,"设置自动开锁:"+value2);
                        // The distance packet goes out 500 ms after the fixed command, on a
                        // separate thread, so the two writes are not sent back to back and the UI
                        // thread is not blocked by the wait.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    MyApplication.getInstance().sendDataToBle(distanceData);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        auto_box.setChecked(true);
                    }
                }
            }).create();
            sliderDialog.show();
        }
        else{
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.device_no_connect),Toast.LENGTH_SHORT).show();
            auto_box.setChecked(MyApplication.getInstance().lenzeSwitch.isAutoOpenAndClose());
        }

    }

    /**
     * Shows a single-choice list of three levels with the stored level preselected. Picking one
     * saves it and switches the screen from auto mode to shake mode.
     */
    public  void setShakeOpen(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());   //先得到构造器
        builder.setTitle("");   //设置标题   弹框中的标题
        //设置列表显示，注意设置了列表显示就不要设置builder.setMessage()了，否则列表不起作用。
        String[]levels = new String[]{"","",""};   //创建item
        checkedItem = AppSetting.getInstance().shakeLevel;
        builder.setSingleChoiceItems(levels,checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(getContext(),levels[which]+"",Toast.LENGTH_SHORT).show();
                // Picking saves the level, ticks shake and clears auto both on screen and in
                // lenzeSwitch, then sends the same fixed command as turning auto off. Unticking
                // auto_box here runs its listener, so that listener's connection check applies
                // too.
                checkedItem=which;  //更新选中项
                dialog.dismiss();   //让对话框消失掉
                AppSetting.getInstance().setShakeLevel( which,true);

                shake_box.setChecked(true);
                auto_box.setChecked(false);
                Log.e("","");
                MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(false);
                MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA3, 0x01, 0x02, 0x02});
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();

    }

    /**
     * Tells a tap from a hold on the borrow row by checking isBorrowClicking twice. Released
     * before 200 ms, the 200 ms check sees false and opens PwdDialog. Held past 1000 ms, the 1000
     * ms check sees true and calls showPwd. Released between 200 and 1000 ms, both checks fail and
     * nothing opens.
     */
    private void borrowClick(){
        new Handler().postDelayed(new Runnable(){
            public void run() {
                //execute the task
                if(isBorrowClicking){
                    Log.e("","borrowClick");
                    showPwd();
                }
            }
        }, 1000);
        new Handler().postDelayed(new Runnable(){
            public void run() {
                //execute the task
                if(!isBorrowClicking){
                    Log.e("","borrowClick");
                    PwdDialog.Builder builder = new PwdDialog.Builder(getContext());
                    PwdDialog pwdDialog = builder.create();
                    pwdDialog.show();
                }
            }
        }, 200);
    }
    public  void showLogo(){
        LogoDialog.Builder builder = new LogoDialog.Builder(getContext());
        LogoDialog logoDialog = builder.create();
        logoDialog.show();
    }
    public  void showName(){
        NameDialog.Builder builder = new NameDialog.Builder(getContext());
        NameDialog nameDialog = builder.create();
        nameDialog.show();
    }
    public  void debugDialog(){
        PwdDialogDebug.Builder builder = new PwdDialogDebug.Builder(getContext());
        PwdDialogDebug dialog = builder.create();
        dialog.show();
    }

    /**
     * True while the version row is held. The 3-second check opens the debug password dialog only
     * if no release came in between.
     */
    boolean versionIsClicked = false;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

            // Returns true for every event, so the rows get no click handling of their own. Each
            // press paints the row yellow as feedback.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                Log.e("","");
                view.setBackgroundColor(Color.YELLOW);
                switch (view.getId()){
                    case R.id.auto_open:
                    {
                        setAutoOpen();
                    }
                    break;
                    case R.id.shake_open:{
                        setShakeOpen();
                    }
                    break;
                    case  R.id.app_version:
                    {

                        versionIsClicked = true;

                        // Every press on the version row also runs the update check, whether or
                        // not the hold reaches 3 s.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            UpdateChecker.check(activity);
                        }

                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                //execute the task
                                if(versionIsClicked){
                                    debugDialog();
                                }
                            }
                        }, 3000);
                    }
                    break;
                    case  R.id.ble_scan:{
                        Intent intent = new Intent(getContext(), BleListActivity.class);
                        startActivity(intent);
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }
                break;
                    case  R.id.logo:
                    {
                        showLogo();
                    }
                    break;
                    case  R.id.deviceName:
                    {
                        showName();
                    }
                    break;
                    case R.id.borrow_car:
                    {
                        isBorrowClicking = true;
                        borrowClick();
                    }
                    break;
                    case R.id.study:
                    {
                        Log.e("","");
                        isStudyClick = true;
                        // Sends a one-byte command. The row stays yellow after release until a
                        // STUDY_SUCCEED event turns it green.
                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA7});
                    }
                    break;
                    default:
                        break;
                }
            }
            else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                Log.e("","");
                // The study row keeps its colour after release so the STUDY_SUCCEED handler can
                // show a result on it.
                if(view.getId()  != R.id.study)
                    view.setBackgroundColor(Color.TRANSPARENT);
                // A release on any watched view clears the borrow flag, not only a release on the
                // borrow row.
                isBorrowClicking = false;
                switch (view.getId()){
                    case  R.id.app_version:
                    {
                        versionIsClicked = false;
                    }
                    break;
                    default:
                    break;
                }
            }
              return  true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop, so events are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this);
        MyApplication.getInstance().checkBluetooth();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bluetooth is checked both on start and on every resume.
        MyApplication.getInstance().checkBluetooth();

        // Clears the study flag so that only a press made after this resume can turn the row
        // green.
        isStudyClick = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //定义处理接收方法并进行ui页面显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Runs on the main thread because of ThreadMode.MAIN, so it can touch views and show
        // toasts directly.
        switch (event.getEventType())
        {
            case BT_CHANGE_PWD_SUCCEED:
            {
                Toast.makeText(getContext(), getResources().getString(R.string.pw_modify_s_tips),Toast.LENGTH_SHORT).show();
            }
            break;
            case JUMP_BT_SETTING:
            {
                MyApplication.getInstance().openBTSetting();
            }
            break;
            case  STUDY_SUCCEED:{
                if(isStudyClick){
                    rootView.findViewById(R.id.study).setBackgroundColor(Color.GREEN);
                }

            }
            break;
            default:
                break;
        }
    }
    /**
     * Reads versionName from the package manager. Returns null if the package lookup throws
     * NameNotFoundException.
     */
    public static String getVersionName(Context context) {

        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same dialog as the quick-tap path in borrowClick, reached here by the 1000 ms hold check.
     */
    public void showPwd() {
        new PwdDialog.Builder(getContext()).create().show();
    }
}
