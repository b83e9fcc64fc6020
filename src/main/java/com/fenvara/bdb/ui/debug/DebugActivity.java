/*
 * Parses typed hex into bytes and passes them as they are to the application's send method;
 * nothing on this page encrypts, frames or checks the link.
 */
package com.fenvara.bdb.ui.debug;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.databinding.ActivityDebugBinding;

/**
 * 调试页面: 把输入的十六进制字节发送给设备
 */
public class DebugActivity extends AppCompatActivity {

    private ActivityDebugBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebugBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(v -> finish());
        binding.send.setOnClickListener(v -> send());
    }

    private void send() {
        // Whitespace goes first, so "A5 01 01 01" becomes 8 digits, that is 4 bytes.
        String hex = binding.editText.getText().toString().replaceAll("\\s", "");
        // Empty input, an odd length, more than 32 digits or any non-hex character gets one toast
        // and no send.
        if (hex.isEmpty() || hex.length() % 2 != 0 || hex.length() > 32 || !hex.matches("[0-9A-Fa-f]+")) {
            Toast.makeText(this, "Bytes hex no válidos (máximo 16)", Toast.LENGTH_SHORT).show();
            return;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each digit pair parses to 0-255 and the cast keeps the low 8 bits, so A5 becomes
            // -91.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        MyApplication.getInstance().sendDataToBle(bytes);
    }
}
