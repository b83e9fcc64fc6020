/*
 * Drives the home screen of a Bluetooth car remote: touch handlers on the lock, unlock, find-car,
 * mute, start and moto_car views send four-byte commands through MyApplication.sendDataToBle and
 * set local press flags, while EventBus events redraw status texts, button images, car background
 * and battery from the shared LenzeSwitch state. A press sends {0xA5, 0x01, code, code} at once
 * and queues one repeat 100 ms later; the release sends an empty array and cancels that repeat.
 * Updates arrive only between onStart and onStop, and every view lookup needs initView to have run
 * in onCreateView first.
 */
package com.fenvara.bdb.ui.home;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvara.bdb.ActivityUtil;
import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.BleListActivity;
import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.LenzeSwitch;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.databinding.FragmentHomeBinding;
import com.fenvara.bdb.ui.views.BatteryView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class HomeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {


    private FragmentHomeBinding binding;

    /**
     * Root of the inflated binding; every later findViewById goes through it, and it is only set
     * in onCreateView, so UI methods called before that would hit a null reference.
     */
    View rootView = null;

    /**
     * Created in initView and released in onDestroy; playSound resets and reuses this one instance
     * for every clip, so a new clip replaces whatever was playing.
     */
    private MediaPlayer mediaPlayer;

    private int engineClickCount = 0;
    private Runnable counterTask = new Runnable() {
        @Override
        public void run() {
            engineClickCount = 0;  // 重置计数

        }
    };


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment;
     * splashLight posts its delayed hide here, and handleMessage adds nothing to the default.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Cleared while a lock or unlock button is pressed so onLockValueChanged leaves the lock
     * images alone; the release handlers and each updateUIByDeviceState call set it back to true.
     */
    public boolean shouldUpdateLockState = true;
    private ImageView autoCheckBox;
    private TextView textView_PKE;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        // initView has to follow the rootView assignment, since all its lookups and the update
        // methods it calls search rootView.
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * 汽车动画
     */
    private void startCarAnim() {

        // Only swaps the background drawable to car_bg2; nothing is animated here.
        ImageView iv_mode_bg = rootView.findViewById(R.id.iv_car_bg);
        iv_mode_bg.setImageResource(R.drawable.car_bg2);
    }

    private void initView() {
        Log.e("", "");
        // One player per created view; onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        // Touch listeners rather than click listeners are used so both the press (ACTION_DOWN) and
        // the release (ACTION_UP) reach onTouch.
        rootView.findViewById(R.id.bleButton).setOnTouchListener(this);

        rootView.findViewById(R.id.iv_lock).setOnTouchListener(this);
        rootView.findViewById(R.id.iv_unlock).setOnTouchListener(this);
        rootView.findViewById(R.id.iv_find_car).setOnTouchListener(this);
        rootView.findViewById(R.id.iv_mute).setOnTouchListener(this);
        rootView.findViewById(R.id.iv_start).setOnTouchListener(this);
        rootView.findViewById(R.id.moto_car).setOnTouchListener(this);
        autoCheckBox = rootView.findViewById(R.id.auto_checkbox);
        textView_PKE = rootView.findViewById(R.id.text_pke);
        // The first draw reads whatever LenzeSwitch and MyApplication hold at this moment; later
        // redraws come from EventBus events.
        updateUIByDeviceState();
        updateBatteryUI();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bleButton:

                break;

        }
    }


    /**
     * Flashes iv_light for 200 ms, only while Bluetooth is connected; the delayed hide is skipped
     * if the activity is no longer alive, leaving the light visible.
     */
    private void splashLight() {
        if (!MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
            return;
        }
        rootView.findViewById(R.id.iv_light).setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ActivityUtil.isActivityAlive(getActivity())){
                    rootView.findViewById(R.id.iv_light).setVisibility(View.GONE);
                }

            }
        }, 200);
    }


    /**
     * Picks the background from ignition and running state: ACC on gives control_bg2 whatever else
     * holds; ACC off and running gives car_bg2 through startCarAnim; ACC off and stopped gives
     * car_bg1.
     */
    private void restoreCarBg() {
        if (!MyApplication.getInstance().lenzeSwitch.isAccIsOn()) {
            if(MyApplication.getInstance().lenzeSwitch.isCarWorking()) {
                startCarAnim();
            }else{
                ImageView iv_mode_bg = rootView.findViewById(R.id.iv_car_bg);
                iv_mode_bg.setImageResource(R.drawable.car_bg1);
            }
        } else {
            ImageView iv_mode_bg = rootView.findViewById(R.id.iv_car_bg);
            iv_mode_bg.setImageResource(R.drawable.control_bg2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bluetooth is checked on both start and resume, so returning from BleListActivity or the
        // background rechecks it.
        MyApplication.getInstance().checkBluetooth();

    }

    @Override
    public void onStart() {
        super.onStart();
        MyApplication.getInstance().checkBluetooth();
        // Registration here pairs with unregister in onStop; EventBus rejects registering the same
        // subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

        /**
         * ThreadMode.MAIN delivers on the main thread, which every branch needs because it touches
         * views. Connection and UI changes redraw everything, a lock change redraws only the lock
         * part and background, and a battery report only the battery; other event types are
         * ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

        switch (event.getEventType()){
            case BT_UI_CHANGED:
                Log.e("", "");
                updateUIByDeviceState();
                break;
            case BT_DISCONNECTED:
                Log.e("", "");
                updateUIByDeviceState();
                break;
            case BT_LOCK_CHANGE:
                Log.e("", "");
                onLockValueChanged();
                break;
            case BT_BATTERY_GET:
                updateBatteryUI();
                break;
            default:
                break;
        }
    }
    /**
     * Does nothing when no battery is known, leaving the battery views as the layout set them;
     * otherwise it shows the level in BatteryView and the voltage as text.
     */
    public void updateBatteryUI() {
        if (MyApplication.getInstance().hasBattery) {
            BatteryView batteryView = rootView.findViewById(R.id.batteryView);
            batteryView.setPower(MyApplication.getInstance().batteryLevel);
            batteryView.setVisibility(View.VISIBLE);

            TextView batteryText2 = rootView.findViewById(R.id.batteryText2);
            batteryText2.setVisibility(View.VISIBLE);
            batteryText2.setTextColor(0xff202630);
            // Concatenating with an empty string turns batteryV into its text form.
            batteryText2.setText(MyApplication.getInstance().batteryV + "");
        }
    }
    /**
     * Full redraw of connection icon, PKE label, status texts, start button, title and lock images
     * from LenzeSwitch, and also the source of the iv_start, iv_lock and iv_unlock flags used by
     * the later checks.
     */
    public void updateUIByDeviceState() {
        Log.e("","onMessageEvent");
        ImageView iv_mode_bg = rootView.findViewById(R.id.iv_car_bg);

        LenzeSwitch lenzeSwitch = MyApplication.getInstance().lenzeSwitch;


        shouldUpdateLockState = true;
        // The flags are rebuilt from the device, not from touches: running sets only iv_start;
        // stopped sets iv_lock when locked, otherwise iv_unlock, so exactly one of the three ends
        // up true.
        if(lenzeSwitch.isCarWorking()) {
            iv_start = true;
            iv_unlock = false;
            iv_lock = false;
        }
        else {
            iv_start = false;
            if (lenzeSwitch.isLocked()) {
                iv_lock = true;
                iv_unlock = false;
            } else {
                iv_lock = false;
                iv_unlock = true;
            }
        }

        //状态栏1


        if (MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
            ImageView indicateConnect = rootView.findViewById(R.id.bleButton);
            indicateConnect.setImageResource(R.drawable.ble_on_car8);
            if(lenzeSwitch.isAutoOpenAndClose()){
                autoCheckBox.setImageResource(R.drawable.car10_net_sel);
                textView_PKE.setVisibility(View.VISIBLE);
            }else{
                autoCheckBox.setImageResource(R.drawable.car10_net_nor);
                textView_PKE.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageView indicateConnect = rootView.findViewById(R.id.bleButton);
            indicateConnect.setImageResource(R.drawable.ble_off_car8);
            // Disconnected always shows the unselected icon and hides the PKE label, whatever the
            // auto open/close setting says.
            autoCheckBox.setImageResource(R.drawable.car10_net_nor);
            textView_PKE.setVisibility(View.INVISIBLE);
        }
        //状态2

        TextView textView2 = rootView.findViewById(R.id.state2);

        String str;
        int color;
        // With the flags set above, stopped and unlocked gives ABIERTA in orange, running gives
        // ENCENDIDA in green, and stopped and locked reaches the inner branch and gives BLOQUEADA
        // in red.
        if(iv_unlock) {
            str = "ABIERTA";
            color = 0xffff9800;
        }else  if(lenzeSwitch.isCarWorking()||iv_start) {
            str = "ENCENDIDA";
            color = 0xff18a65b;
        }
        else{
                if(lenzeSwitch.isLocked()) {
                    str = "BLOQUEADA";
                    color = 0xffe42027;
                }
            else {
                    str = "ABIERTA";
                    color = 0xffff9800;
                }
            }

        textView2.setText(str);
        textView2.setTextColor(color);

        //迎宾
        TextView textView3 = rootView.findViewById(R.id.state3);
        textView3.setText(lenzeSwitch.isAccIsOn() ? "" : "");

        //后备厢门state4
        TextView textView4 = rootView.findViewById(R.id.state4);
        textView4.setText(lenzeSwitch.isCarDoorIsopen() ? "" : "");

        //防盗
        TextView textView5 = rootView.findViewById(R.id.state5);
        textView5.setText(lenzeSwitch.isShefang() ? "" : "");

        //引擎
        TextView textView6 = rootView.findViewById(R.id.state6);
        // Engine text defaults to off in grey and switches to on in green only when the device
        // reports running or iv_start is set.
        str = "MOTOR APAGADO";
        color = 0xff555c66;
        if(lenzeSwitch.isCarWorking()||iv_start) {
            str = "MOTOR ENCENDIDO";
            color = 0xff18a65b;
        }
        textView6.setText(str);
        textView6.setTextColor(color);


        //启动
        ImageView startButton = rootView.findViewById(R.id.iv_start);
        if(!lenzeSwitch.isCarWorking() && !iv_start) {
        }
        // The start button background is reset to its idle image on every redraw.
        startButton.setBackgroundResource(R.drawable.iv_start2);


        //自动锁
        //自动解锁
        TextView textView7 = rootView.findViewById(R.id.state7);
        textView7.setText(lenzeSwitch.isAutoOpenAndClose() ? "" : "");

        TextView tv_title = rootView.findViewById(R.id.tv_title);
        // Title text comes from the app-wide setting, not from the device.
        tv_title.setText(AppSetting.getInstance().logoString);
        // lock
        if(!lenzeSwitch.getBleConnected()){
            // While disconnected both lock buttons show their neutral images and the method stops
            // here, so shouldUpdateLockState is never consulted in that case.
            ImageView iv_lock = rootView.findViewById(R.id.iv_lock);
            ImageView iv_unlock = rootView.findViewById(R.id.iv_unlock);
            iv_lock.setImageResource(R.drawable.iv_lock_src);
            iv_unlock.setImageResource(R.drawable.iv_unlock_src);
            return;
        }
        if (shouldUpdateLockState == false) {
            return;
        }
        ImageView iv_lock = rootView.findViewById(R.id.iv_lock);
        ImageView iv_unlock = rootView.findViewById(R.id.iv_unlock);
        // Connected: the red image marks the current state, red unlock when unlocked and red lock
        // when locked.
        if(!lenzeSwitch.isLocked()){

            //如果不是锁状态，就显示开锁
            iv_lock.setImageResource(R.drawable.iv_lock_src);
            iv_unlock.setImageResource(R.drawable.iv_unlock_src_red);

        }else{
            iv_lock.setImageResource(R.drawable.iv_lock_src_red);
            iv_unlock.setImageResource(R.drawable.iv_unlock_src);


        }

    }

    /**
     * Command code the delayed runnable resends; startPress overwrites it, so a repeat always
     * carries the code of the latest press.
     */
    public int pressValue = 10;
    /**
     * Reacts to a lock-state report: it returns early while a lock button is held or when
     * disconnected, otherwise it flashes the light, highlights the matching lock image and sets
     * the background.
     */
    public void onLockValueChanged() {
        LenzeSwitch lenzeSwitch = MyApplication.getInstance().lenzeSwitch;

        if (shouldUpdateLockState == false) {
            return;
        }
        if(!MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
            return;
        }
            ImageView iv_lock = rootView.findViewById(R.id.iv_lock);
            ImageView iv_unlock = rootView.findViewById(R.id.iv_unlock);
            if(lenzeSwitch.isLocked()){

                // restoreCarBg runs here and again below, so the final background is the one
                // chosen after the images are set.
                splashLight(); restoreCarBg();
                //如果是锁状态，就显示锁
                iv_lock.setImageResource(R.drawable.iv_lock_src_red);
                iv_unlock.setImageResource(R.drawable.iv_unlock_src);


            }else{
                splashLight(); restoreCarBg();
                iv_lock.setImageResource(R.drawable.iv_lock_src);
                iv_unlock.setImageResource(R.drawable.iv_unlock_src_red);
            }



        // Example: ACC on and engine stopped makes isCarStart true, so startCarAnim shows car_bg2,
        // replacing the control_bg2 that restoreCarBg chose above; both off falls back to
        // restoreCarBg, which then gives car_bg1.
        boolean isCarStart  = lenzeSwitch.isAccIsOn()||lenzeSwitch.isCarWorking();
        if(isCarStart==false){
            restoreCarBg();
        }else{
            //汽车动画
            startCarAnim();
        }
    }


    /**
     * Separate handler for the press repeat so stopPress can remove only that runnable.
     */
    Handler handlerTimer = new Handler();

    /**
     * Sends the current pressValue once per post; it does not re-post itself, so each press yields
     * at most one repeat.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.e("", pressValue+":");
            // The code byte is written twice, the same layout as the immediate command sent on
            // ACTION_DOWN.
            byte[] dataArray = {(byte)0xA5,0x01, (byte)pressValue, (byte)pressValue};
            MyApplication.getInstance().sendDataToBle(dataArray);

        }
    };

    /**
     * Delay in milliseconds before the single repeat; a release inside this window cancels it.
     */
    private int delayTime = 100;

    /**
     * Example: startPress(2) stores 2 and, 100 ms later, sends {0xA5, 0x01, 0x02, 0x02} unless
     * stopPress runs first.
     */
    public void startPress(int code) {
        pressValue = code;
        handlerTimer.postDelayed(runnable, delayTime);
    }
    /**
     * Removes only the pending repeat; bytes already sent are unaffected.
     */
    public void stopPress(){
        handlerTimer.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling after release means any later playSound or stopPlaySound call on this fragment
        // would fail.
        mediaPlayer.release();
        mediaPlayer = null;
    }
    /**
     * Holds the resource id of the sound sequence in progress; clearing it cancels the remaining
     * repeats.
     */
    private ArrayList<Integer> cacheSound = new ArrayList<Integer>();

    /**
     * Plays resId and replays it from the completion listener until count passes repeatCount.
     * Example with repeatCount 3: plays at counts 1, 2 and 3, then the third completion makes
     * tmpCount 4 and clears the cache. Nothing plays when sound is off in AppSetting.
     */
    private void playSound(final int resId, final int count, final int repeatCount) {
        if(!AppSetting.getInstance().isOpenSound){
            return;
        }
        try {
            // A first call for a new id stops any current sound and records the id; a repeat call
            // whose id is no longer cached was cancelled, so it returns.
            if(count==1&&!cacheSound.contains(resId)){
                stopPlaySound();
                cacheSound.add(resId);
            }else if(count>1&&!cacheSound.contains(resId)){

                return;
            }
            mediaPlayer.reset();
            // The android.resource URI addresses the raw resource by package name and numeric id.
            mediaPlayer.setDataSource(getContext(), Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // A completion after the sequence was cleared by stopPlaySound does not start
                    // another round.
                    if(!cacheSound.contains(resId)){
                        return;
                    }
                    int tmpCount = count;
                    tmpCount++;
                    if(tmpCount<=repeatCount){
                        playSound(resId,tmpCount,repeatCount);
                    }else{
                        cacheSound.clear();
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Bad sources or prepare failures are only printed, so the button action goes on
            // without sound.
            e.printStackTrace();
        }
    }
    /**
     * Clears the cached sequence only if something is playing; a stopped player leaves the cache
     * as it is.
     */
    private void stopPlaySound() {

            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                cacheSound.clear();
            }
    }


    /**
     * Each long-press method waits longPressTime (1000 ms) on a new main-thread handler and then
     * checks its flag; the lock, find-car, mute and moto_car releases reset their flags, so the
     * check passes only while that button is still held.
     */
    private void iv_lock() {
        // 创建定时器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(iv_lock == true){
                    Log.e("", "iv_lock");

                }
            }
        }, longPressTime);
    }
    private void iv_unlock() {
        // 创建定时器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(iv_unlock == true){
                    Log.e("", "iv_unlock");

                }
            }
        }, longPressTime);
    }
    private void iv_find_car() {
        // 创建定时器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(iv_find_car == true){
                    Log.e("", "");

                }
            }
        }, longPressTime);
    }
    private void iv_mute() {
        // 创建定时器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(iv_mute == true){
                    Log.e("", "iv_mute");

                }
            }
        }, longPressTime);
    }
    private void iv_start() {
        // 创建定时器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(iv_start == true){
                    Log.e("", "iv_start");

                }
            }
        }, longPressTime);
    }
    /**
     * Holding moto_car for longPressTime reveals status texts state2 to state7; releasing earlier
     * resets isMotoCar and nothing is shown.
     */
    private void iv_moto_Car() {
        // 创建定时器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isMotoCar == true){

                    Log.e("", "");
                    TextView textView = rootView.findViewById(R.id.state2);textView.setVisibility(View.VISIBLE);
                    textView = rootView.findViewById(R.id.state3);textView.setVisibility(View.VISIBLE);
                    textView = rootView.findViewById(R.id.state4);textView.setVisibility(View.VISIBLE);
                    textView = rootView.findViewById(R.id.state5);textView.setVisibility(View.VISIBLE);
                    textView = rootView.findViewById(R.id.state6);textView.setVisibility(View.VISIBLE);
                    textView = rootView.findViewById(R.id.state7);textView.setVisibility(View.VISIBLE);
                }
            }
        }, longPressTime);
    }

    /**
     * 长按点击时间
     */
    public int longPressTime = 1000;

    /**
     * Press flags shared by onTouch, the long-press checks and updateUIByDeviceState; the fields
     * share names with methods and local views, so which one is meant depends on the call or
     * declaration form.
     */
    boolean iv_lock = false;
    boolean iv_unlock = false;
    boolean iv_find_car = false;
    boolean iv_mute = false;
    boolean iv_start = false;
    boolean isMotoCar = false;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The press starts the command, sound, light and image feedback, and the release undoes
        // the press look and stops the repeat.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {


            Log.e("", "");
            switch (v.getId()) {


                case R.id.bleButton:

                    // The connection button opens the device list on press rather than on release.
                    Intent intent = new Intent(getContext(), BleListActivity.class);
                    startActivity(intent);
                    break;
                //解锁
                case R.id.iv_unlock:

                    // The flag is cleared before the redraw and the images below are set
                    // afterwards, so the pressed (_nor) look replaces what updateUIByDeviceState
                    // chose.
                    shouldUpdateLockState =false;
                    iv_start = false;
                    iv_unlock = true;
                    playSound(R.raw.bibi_unlock,1,1);
                    splashLight();
                    updateUIByDeviceState();
                    // The unlock command goes out at once; startPress(1) queues its single repeat.
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x01, 0x01, 0x01});
                    iv_unlock();
                    startPress(1);
                    ImageView lockView = rootView.findViewById(R.id.iv_lock);
                    lockView.setImageResource(R.drawable.iv_lock_src);
                    ImageView unlockView = rootView.findViewById(R.id.iv_unlock);
                    unlockView.setImageResource(R.drawable.iv_unlock_src_nor);
                    break;
                //锁车
                case R.id.iv_lock:
                    // Locking cancels any auto-lock scheduled by an earlier unlock release.
                    AutoLockScheduler.cancel();
                    iv_start = false;
                    iv_unlock = false;
                    shouldUpdateLockState =false;
                    playSound(R.raw.bi_lock,1,1);
                    Log.e("iv_lock","iv_lock");
                    iv_lock = true;
                    splashLight();
                    updateUIByDeviceState();
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x01, 0x02, 0x02});
                    iv_lock();
                    startPress(2);
                    ImageView lockKeyView = rootView.findViewById(R.id.iv_lock);
                    lockKeyView.setImageResource(R.drawable.iv_lock_src_nor);
                    ImageView unlockKeyView = rootView.findViewById(R.id.iv_unlock);
                    unlockKeyView.setImageResource(R.drawable.iv_unlock_src);
                    break;
                //寻车iv_find_car
                case R.id.iv_find_car:
                    // Find-car shows its pressed image until the release restores it; it sends
                    // code 4.
                    ImageView findCarView = rootView.findViewById(R.id.iv_find_car);
                    findCarView.setImageResource(R.drawable.iv_findcar_src_nor);
                    iv_find_car = true;
                    Log.e("","");
                    splashLight(); restoreCarBg();
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x01, 0x04, 0x04});
                    iv_find_car();
                    startPress(4);
                    break;
                case R.id.moto_car:
                    Log.e("","");
                    isMotoCar = true;

                    iv_moto_Car();
                    break;
                case R.id.iv_mute :
                // 静音//iv_mute
                    iv_mute = true;
                    Log.e("iv_mute","iv_mute");
                    splashLight(); restoreCarBg();
                // Mute sends code 3 and shows its pressed image until release.
                MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x01, 0x03, 0x03});
                    iv_mute();
                    startPress(3);
                ImageView muteView = rootView.findViewById(R.id.iv_mute);
                muteView.setImageResource(R.drawable.iv_mute_src_nor);
                    break;

                case R.id.iv_start :
                    // Starting also cancels a pending auto-lock, and the engine text turns green
                    // at once, before the device reports anything; code 6 is sent.
                    AutoLockScheduler.cancel();
                    iv_start =true;
                    ImageView startView = rootView.findViewById(R.id.iv_start);
                    startView.setBackgroundResource(R.drawable.iv_start1);
                    TextView engineText = rootView.findViewById(R.id.state6);
                    engineText.setText("MOTOR ENCENDIDO");
                    engineText.setTextColor(0xff18a65b);
                    Log.e("iv_start","iv_start");
                    Log.e("","");
                    splashLight(); restoreCarBg();
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x01, 0x06, 0x06});
                    iv_start();
                    startPress(6);
                    break;
                default:
                    break;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.e("","");

            switch (v.getId()) {
                case R.id.iv_unlock:
                    // An empty array is sent on every button release except moto_car, alongside
                    // cancelling the repeat.
                    MyApplication.getInstance().sendDataToBle(new byte[]{});
                    iv_unlock = true;
                    stopPress();
                    Log.e("","2");
                    shouldUpdateLockState = true;

                    // Each unlock release schedules auto-lock with this fragment; lock and start
                    // presses cancel it.
                    AutoLockScheduler.schedule(this);

                    // After release the unlock image turns red only when connected and the device
                    // reports unlocked; otherwise it shows neutral.
                    if(!MyApplication.getInstance().lenzeSwitch.isLocked()){

                        if(MyApplication.getInstance().lenzeSwitch.getBleConnected()){
                            ImageView iv_unlock = rootView.findViewById(R.id.iv_unlock);
                            iv_unlock.setImageResource(R.drawable.iv_unlock_src_red);
                        }else{
                            ImageView iv_unlock = rootView.findViewById(R.id.iv_unlock);
                            iv_unlock.setImageResource(R.drawable.iv_unlock_src);
                        }

                    }else{
                        ImageView iv_unlock = rootView.findViewById(R.id.iv_unlock);
                        iv_unlock.setImageResource(R.drawable.iv_unlock_src);
                    }
                    break;

                case R.id.iv_lock:
                    iv_lock = false;
                    MyApplication.getInstance().sendDataToBle(new byte[]{});
                    Log.e("","1");
                    stopPress();
                    shouldUpdateLockState = true;
                    // Mirror of the unlock release: red lock only when connected and locked.
                    if(MyApplication.getInstance().lenzeSwitch.isLocked()){
                        if(MyApplication.getInstance().lenzeSwitch.getBleConnected()){
                            ImageView iv_lock = rootView.findViewById(R.id.iv_lock);
                            iv_lock.setImageResource(R.drawable.iv_lock_src_red);
                        }else{
                            ImageView lockView = rootView.findViewById(R.id.iv_lock);
                            lockView.setImageResource(R.drawable.iv_lock_src);
                        }

                    }else{
                        ImageView lockView = rootView.findViewById(R.id.iv_lock);
                        lockView.setImageResource(R.drawable.iv_lock_src);
                    }


                    break;
                case R.id.iv_find_car:
                    ImageView findCarView = rootView.findViewById(R.id.iv_find_car);
                    findCarView.setImageResource(R.drawable.iv_findcar_src);
                    MyApplication.getInstance().sendDataToBle(new byte[]{});
                    stopPress();
                    iv_find_car = false;
                    Log.e("","3");
                    break;
                case R.id.moto_car:
                    stopPress();
                    Log.e("","");
                    isMotoCar = false;
                    break;
                case R.id.iv_mute:
                    ImageView muteView = rootView.findViewById(R.id.iv_mute);
                    // Release leaves the mute button on its _press image rather than the one it
                    // showed before the press.
                    muteView.setImageResource(R.drawable.iv_mute_src_press);
                    MyApplication.getInstance().sendDataToBle(new byte[]{});
                    stopPress();
                    iv_mute = false;
                    Log.e("","4");
                    break;
                case R.id.iv_start:
                    ImageView startView = rootView.findViewById(R.id.iv_start);
                    startView.setBackgroundResource(R.drawable.iv_start2);
                    MyApplication.getInstance().sendDataToBle(new byte[]{});
                    stopPress();
                    Log.e("","5");
                    // iv_start stays set after release, so until the next redraw rebuilds it from
                    // the device, engine checks read it as on.
                    iv_start = true;
                    break;

            }


        }

        // Returning true consumes ACTION_DOWN, which is what makes the matching ACTION_UP arrive
        // at this listener.
        return true;
    }

    /**
     * Only changes the press flags to the locked, engine-off state; no view is redrawn, and the
     * next updateUIByDeviceState rebuilds these flags from the device anyway.
     */
    public void markAutoLocked() {

        iv_start = false;
        iv_unlock = false;
        iv_lock = true;
    }

    /**
     * Clears the start flag alone, so engine checks fall back to what LenzeSwitch reports.
     */
    public void markEngineOff() {
        iv_start = false;
    }
}
