/*
 * Holds a home and a settings fragment in one container, swaps them on nav clicks, and starts
 * AppService on every creation.
 */
package com.fenvara.bdb;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvara.bdb.ui.dashboard.DashboardFragment;
import com.fenvara.bdb.ui.home.HomeFragment;

/**
 * 启动页面: 首页和设置页两个标签, 并启动摇一摇服务
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each click builds a new fragment and replace drops the old one, so a tab's state is not
        // kept across switches.
        findViewById(R.id.nav_home).setOnClickListener(v -> show(new HomeFragment()));
        findViewById(R.id.nav_dashboard).setOnClickListener(v -> show(new DashboardFragment()));
        // On recreation the fragment manager restores the shown tab, so home is added only on a
        // first start.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
        startService(new Intent(this, AppService.class));
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
