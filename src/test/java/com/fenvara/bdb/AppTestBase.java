package com.fenvara.bdb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvara.bdb.ble.MyApplication;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app started as Android starts it, beside the alarm stand-in and one device that is no alarm. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MAC = "C4:00:00:00:00:01";
    protected static final String OTHER = "C4:00:00:00:00:02";
    protected Application app;
    protected Alarm alarm;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        alarm = new Alarm(MAC, "BDB1234");
        Alarm.advertise(OTHER, "Auriculares", false);
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Bound and paired before: the app's 2 s check connects, and the connect sequence runs. */
    protected void startConnected() {
        bindAndPair();
        start();
        idle(6000);
    }

    protected void bindAndPair() {
        AppSetting.getInstance().setBindMac(MAC);
        shadowOf(alarm.device).setBondState(12);
    }

    protected static MyApplication myApp() {
        return MyApplication.getInstance();
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    protected static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The drawable resource an ImageView shows. */
    protected int drawable(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The first length bytes of the alarm's last command, decrypted. */
    protected byte[] lastFrame(int length) {
        return Arrays.copyOf(alarm.commands.get(alarm.commands.size() - 1), length);
    }

    /** The command byte and first data byte of the alarm's last command. */
    protected String lastCommand() {
        byte[] frame = lastFrame(3);
        return String.format("%02X %02X", frame[0], frame[2]);
    }
}
