/*
 * Runs one auto-lock countdown on the main thread: each schedule() replaces any pending task with
 * a fresh 15-second one, and cancel() drops it. When the task fires, it does nothing if there is
 * no switch or the car is working. Otherwise, with BLE connected, it sends the lock command and
 * queues a follow-up send 250 ms later that rechecks the same conditions. It then marks the switch
 * locked and refreshes the fragment if it is still attached.
 */
package com.fenvara.bdb.ui.home;

import android.os.Handler;
import android.os.Looper;

import com.fenvara.bdb.ble.LenzeSwitch;
import com.fenvara.bdb.ble.MyApplication;

/**
 * 倒计时15秒后 如果设备未处于操作中 给设备下发自动上锁指令
 */
public final class AutoLockScheduler {
    private AutoLockScheduler(){}

    private static final long DELAY_MS = 15_000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Because this is static, there is one countdown shared by every caller.
     */
    private static Runnable pending;

    /** 调用时重置倒计时 **/
    public static void schedule(HomeFragment homeFragment) {
        cancel();                   // 先取消旧的
        pending = new Runnable() {
            @Override
            public void run() {
                LenzeSwitch lenzeSwitch = MyApplication.getInstance().lenzeSwitch;
                if (lenzeSwitch == null || lenzeSwitch.isCarWorking()) {
                    return; // 不做处理
                }
                 //判断BLE是否连接
                if(lenzeSwitch.getBleConnected()){
                    //静默上锁
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x01, 0x02, 0x02});
                    // This follow-up is not stored in pending, so cancel() cannot remove it; it
                    // re-reads the switch to decide for itself.
                    MAIN.postDelayed(() -> {
                        LenzeSwitch currentSwitch = MyApplication.getInstance().lenzeSwitch;
                        if (currentSwitch == null || currentSwitch.isCarWorking()) return;             // 又被人为打断 什么都不做
                        if (currentSwitch.getBleConnected())
                            MyApplication.getInstance().sendDataToBle(new byte[]{});
                    }, 250);

                    lenzeSwitch.setLocked(true);
                    // The fragment can be detached during the 15-second wait, so the UI calls are
                    // skipped unless isAdded() is true.
                    if (homeFragment != null && homeFragment.isAdded()) {
                        homeFragment.markAutoLocked();
                        homeFragment.updateUIByDeviceState();
                    }
                }
            }
        };
        MAIN.postDelayed(pending, DELAY_MS);
    }

    /** 取消自动锁车 **/
    public static void cancel() {
        if (pending != null) MAIN.removeCallbacks(pending);
        pending = null;
    }
}
