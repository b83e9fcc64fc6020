/*
 * Collects two inputs and passes them to MyApplication.setPassword when the device is connected.
 * The Builder builds, sizes and fills the dialog in its constructor, and create() wires the
 * buttons. Confirm checks the connection, then the second field's length, and either sends the
 * inputs or keeps the dialog open with a hint.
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

import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.MyApplication;

public class PwdDialog extends Dialog {

    public PwdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private View mLayout;
        private PwdDialog mDialog;
        private Button cancelButton;
        private Button confirmButton;
        private EditText editText1;
        private EditText editText2;
        public Builder(Context context) {
            mDialog = new PwdDialog(context, R.style.Theme_AppCompat_Dialog);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pwd_dialog, null, false);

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
            editText1   = mLayout.findViewById(R.id.editText1);
            editText2   = mLayout.findViewById(R.id.editText2);

        }
        public Builder setTitle(String title) {
            return this;
        }
        public Builder setOnValueChanged(OnValueChanged onBtnClickListener){

            return  this;
        }

        public PwdDialog create() {
            cancelButton.setOnClickListener(view -> {
                mDialog.dismiss();
            });
            confirmButton.setOnClickListener(v -> {
                if(MyApplication.getInstance().lenzeSwitch.getBleConnected()){
                    // Only the second field is checked, for exactly six characters; the first
                    // field goes through unchecked. For example, 12345 shows the hint, while
                    // 123456 is sent.
                    if(editText2.getText().toString().length() == 6){
                        // The second field's text is passed first, and the first field's text is
                        // passed as both the second and third arguments.
                        MyApplication.getInstance().setPassword(editText2.getText().toString(),editText1.getText().toString(),editText1.getText().toString());
                    }else{
                        Toast.makeText(mLayout.getContext(),mLayout.getContext().getResources().getString(R.string.pw_tips),Toast.LENGTH_SHORT).show();
                        // Returning skips dismiss, so the dialog stays open with the input kept
                        // for correction.
                        return;
                    }
                }
                else{
                    // When not connected, the toast is shown and the dialog still closes below.
                    Toast.makeText(mLayout.getContext(), mLayout.getContext().getResources().getString(R.string.device_no_connect),Toast.LENGTH_SHORT).show();
                }
                mDialog.dismiss();
            });
            return mDialog;
        }
    }
    public interface OnValueChanged {
        void onValueChanged(boolean isAuto,int value1,int value2);
    }
}
