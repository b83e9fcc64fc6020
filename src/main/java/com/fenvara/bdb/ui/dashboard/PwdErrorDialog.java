/*
 * Lets the user type a new password and, on confirm, sends it to the connected device. The Builder
 * constructor builds a full-width window from pwd_error_dialog, and create() attaches the button
 * handlers and returns the same dialog the Builder holds. Confirm checks the BLE connection on the
 * shared MyApplication switch at click time, not when the dialog is built. It then either forwards
 * the text or shows a not-connected toast, and both paths dismiss.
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

public class PwdErrorDialog extends Dialog {
    public interface OnValueChanged {
        void onValueChanged(boolean confirm, int value1, int value2);
    }

    public PwdErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fields are filled in the constructor and used by the listeners added in create(), which has
     * to run before the dialog is shown.
     */
    public static class Builder {
        private PwdErrorDialog mDialog; // 定义一个新的dialog类
        private View mLayout; // 定义dialog的根布局
        private Button cancelButton;
        private Button confirmButton;
        private EditText editText1;

        public Builder(Context context) {
            // 创建一个新的dialog
            mDialog = new PwdErrorDialog(context, R.style.Theme_AppCompat_Dialog);
            // 定义dialog的整体布局
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pwd_error_dialog, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // The width is full rather than wrapped as in the debug dialog, and the height wraps
            // the content. A y of 0 leaves the window at its gravity position with no vertical
            // offset.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            lp.y = 0; // 新位置Y坐标
            dialogWindow.setAttributes(lp);

            // 获取两个按钮和输入框
            cancelButton = mLayout.findViewById(R.id.button_cancel);
            confirmButton = mLayout.findViewById(R.id.button_confirm);
            editText1 = mLayout.findViewById(R.id.editText1);
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setOnValueChanged(OnValueChanged onValueChanged) {
            return this;
        }
        // 生成dialog
        public PwdErrorDialog create() {
            // 以下两行代码是给两个按钮设置点击事件
            cancelButton.setOnClickListener(v -> {
                mDialog.dismiss();
            });
            confirmButton.setOnClickListener(v -> {
                // Connection state is read when the button is pressed, so a device that dropped
                // while the dialog was open takes the toast branch.
                if(MyApplication.getInstance().lenzeSwitch.getBleConnected()){
                    // The typed text is passed as both of the first two arguments, and the third
                    // is the password held in AppSetting. No trimming or length check is applied
                    // to the text here.
                    MyApplication.getInstance().setPassword(editText1.getText().toString(),editText1.getText().toString(), AppSetting.getInstance().password);
                }else{
                    Toast.makeText(mLayout.getContext(), mLayout.getContext().getResources().getString(R.string.device_no_connect), Toast.LENGTH_SHORT).show();
                }
                // This runs after either branch, so the dialog closes even when nothing was sent.
                mDialog.dismiss();
            });
            return mDialog; // 返回包含详细信息的dialog
        }
    }

}
