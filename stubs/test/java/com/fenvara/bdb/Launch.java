// The start command, beside the stand-ins (mvn -q test -Dtest=Launch): under Robolectric it does the
// host's part (AppTestBase's setup), starts the app as Android does, binds the alarm stand-in as a
// person would, and prints what the home screen and the settings screen show.
package com.fenvara.bdb;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Launch extends AppTestBase {

    @Test
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
        idle(3000);
        print("Al abrir");

        touch(view(R.id.bleButton), MotionEvent.ACTION_DOWN);
        BleListActivity list = Robolectric.buildActivity(BleListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(100);
        RecyclerView rows = list.findViewById(R.id.recycle);
        System.out.println("Lista de alarmas: " + ((TextView) rows.getChildAt(0).findViewById(R.id.button)).getText());
        touch(rows.getChildAt(0).findViewById(R.id.button), MotionEvent.ACTION_UP);
        Host.paired(app, alarm.device);
        idle(6000);
        print("Vinculada a " + alarm.name);

        view(R.id.nav_dashboard).performClick();
        idle(100);
        System.out.println("Ajustes, versión: " + text(R.id.tv_version));
    }

    private void print(String when) {
        System.out.println("== Inicio: " + when + " ==");
        System.out.println("Conexión: " + activity.getResources().getResourceEntryName(drawable(R.id.bleButton)));
        System.out.println("Título: " + text(R.id.tv_title));
        System.out.println("Estado: " + text(R.id.state2) + " / " + text(R.id.state6));
        System.out.println("Proximidad: " + (view(R.id.text_pke).isShown() ? "sí" : "no"));
        System.out.println("Batería: " + text(R.id.batteryText2));
    }
}
