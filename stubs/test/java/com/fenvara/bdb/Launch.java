// The start command, beside the stand-ins (mvn -q test -Dtest=Launch): under Robolectric it does the
// host's part, starts the app as Android does, binds the alarm stand-in as a person would, and prints
// what the home screen and the settings screen show.
package com.fenvara.bdb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Host.start(app);
        Alarm alarm = new Alarm("C4:00:00:00:00:01", "BDB1234");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        run(3000);
        print(main, "Al abrir");

        touch(main.findViewById(R.id.bleButton), MotionEvent.ACTION_DOWN);
        BleListActivity list = Robolectric.buildActivity(BleListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        run(100);
        RecyclerView rows = list.findViewById(R.id.recycle);
        System.out.println("Lista de alarmas: " + ((TextView) rows.getChildAt(0).findViewById(R.id.button)).getText());
        touch(rows.getChildAt(0).findViewById(R.id.button), MotionEvent.ACTION_UP);
        Host.paired(app, alarm.device);
        run(6000);
        print(main, "Vinculada a " + alarm.name);

        main.findViewById(R.id.nav_dashboard).performClick();
        run(100);
        System.out.println("Ajustes, versión: " + text(main, R.id.tv_version));
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void print(MainActivity main, String when) {
        ImageView ble = main.findViewById(R.id.bleButton);
        int icon = shadowOf(ble.getDrawable()).getCreatedFromResId();
        System.out.println("== Inicio: " + when + " ==");
        System.out.println("Conexión: " + main.getResources().getResourceEntryName(icon));
        System.out.println("Título: " + text(main, R.id.tv_title));
        System.out.println("Estado: " + text(main, R.id.state2) + " / " + text(main, R.id.state6));
        System.out.println("Proximidad: " + (main.findViewById(R.id.text_pke).isShown() ? "sí" : "no"));
        System.out.println("Batería: " + text(main, R.id.batteryText2));
    }
}
