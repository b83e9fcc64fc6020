/*
 * Lets the user rename the bound device. The text box starts with AppSetting's bindDeviceName. On
 * confirm, a non-empty name is sent to the device through MyApplication.setDeviceNewName and
 * stored with setBindDeviceName. The Builder builds and sizes the dialog in its constructor, and
 * create() wires both buttons.
 */
package com.fenvara.bdb.ui.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.MyApplication;

public class NameDialog extends Dialog {

    public NameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private View mLayout;
        private NameDialog mDialog;
        private Button cancelButton;
        private Button confirmButton;
        private EditText editText;

        private Button close_unlock;
        private Button close_on;



        public Builder(Context context) {
            mDialog = new NameDialog(context, R.style.Theme_AppCompat_Dialog);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.name_dialog, null, false);

            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   //高度
            lp.y = 0; //设置Dialog的垂直偏移
            //通过setAttributes(lp)应用大小设置

            dialogWindow.setAttributes(lp);
            cancelButton  = mLayout.findViewById(R.id.button_cancel);
            confirmButton  = mLayout.findViewById(R.id.button_confirm);
            editText   = mLayout.findViewById(R.id.editText);

             // Prefills the field with the stored name, so confirming without edits sends the same
             // name again.
             editText.setText( AppSetting.getInstance().bindDeviceName);
        }
        public Builder setTitle(String title) {
            return this;
        }
        public Builder setOnValueChanged(OnValueChanged onBtnClickListener){

            return  this;
        }

        public NameDialog create() {
            cancelButton.setOnClickListener(view -> {
                mDialog.dismiss();
            });
            confirmButton.setOnClickListener(v -> {
                        String newName = editText.getText().toString();
                        // The name is sent and saved only while connected and non-empty; an empty
                        // field or a lost connection shows a toast instead. For example, an empty
                        // field gives the invalid-name toast, nothing is sent, and the dialog
                        // still closes.
                        if(MyApplication.getInstance().lenzeSwitch.getBleConnected()){
                            if(newName.length() > 0){
                                // The device is told first, and the local name is saved right
                                // after without waiting for any reply.
                                MyApplication.getInstance().setDeviceNewName(newName);
                                AppSetting.getInstance().setBindDeviceName(  newName);
                            }else{
                                Toast.makeText(mLayout.getContext(), mLayout.getContext().getResources().getString(R.string.name_invalid_tips),Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(mLayout.getContext(), mLayout.getContext().getResources().getString(R.string.device_no_connect),Toast.LENGTH_SHORT).show();
                        }
                        // Closes in every branch, so a rejected name must be typed again in a new
                        // dialog.
                        mDialog.dismiss();
            });

            return mDialog;
        }
    }
    public interface OnValueChanged {
        void onValueChanged(boolean isAuto,int value1,int value2);

    }
}
