/*
 * Lets the user pick two distances with number pickers, seeded from the current auto-open and
 * auto-close distances on the shared LenzeSwitch. The Builder constructor builds the window and
 * pickers and installs a listener that keeps the second picker's range above the first. setTitle
 * and setOnValueChanged supply the text and the callback, and create() wires the buttons and
 * returns the dialog. Both buttons pass the current picker values to the callback, with a flag
 * that tells confirm from cancel, so the caller decides whether to apply them.
 */
package com.fenvara.bdb.ui.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.MyApplication;

public class SliderDialog extends Dialog {
    private Button close_unlock;
    private Button close_on;

    public interface OnValueChanged {
        void onValueChanged(boolean confirm, int value1, int value2);
    }

    public SliderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the single dialog plus the views and callback that the button listeners read at click
     * time, so a callback set after create() is still used.
     */
    public static class Builder {
        private SliderDialog mDialog; // 定义一个新的dialog类
        private View mLayout; // 定义dialog的根布局
        private Button cancelButton;
        private Button confirmButton;
        private TextView textView;
        /**
         * This is optional; when it is null, both buttons only dismiss.
         */
        public OnValueChanged onValueChanged;
        NumberPicker numberPicker1;
        NumberPicker numberPicker2;
        private Slider slider, slider2;
        public Builder(Context context) {
            // 创建一个新的dialog
            mDialog = new SliderDialog(context, R.style.Theme_AppCompat_Dialog);
            // 定义dialog的整体布局
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.slider_dialog, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            lp.y = 0; // 新位置Y坐标
            dialogWindow.setAttributes(lp);
            // 获取两个按钮和提示文本
            cancelButton = mLayout.findViewById(R.id.button_cancel);
            confirmButton = mLayout.findViewById(R.id.button_confirm);
            textView = mLayout.findViewById(R.id.tip_text);
            numberPicker1 = mLayout.findViewById(R.id.picker1);
            numberPicker1.setMinValue(0);
            numberPicker1.setMaxValue(8);
            // Picker1 allows 0 to 8 and starts at the stored auto-open distance.
            numberPicker1.setValue(MyApplication.getInstance().lenzeSwitch.getAutoOpenDistance());
            numberPicker1.setWrapSelectorWheel(false);
            numberPicker2 = mLayout.findViewById(R.id.picker2);
            numberPicker2.setMinValue(1);
            numberPicker2.setMaxValue(9);
            // Picker2 allows 1 to 9, one step above picker1's range at both ends, and starts at
            // the stored auto-close distance.
            numberPicker2.setValue(MyApplication.getInstance().lenzeSwitch.getAutoCloseDistance());
            numberPicker2.setWrapSelectorWheel(false);

            //Wheel scrolled listener
            numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
            {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    Log.e("NumberPicker",String.valueOf(oldVal)+"-"+String.valueOf(newVal));
                    // Picker1 tops out at 8, so newVal+1 is at most 9 and the new minimum never
                    // passes this maximum. For example, moving picker1 to 4 leaves picker2
                    // choosing from 5 to 9.
                    numberPicker2.setMaxValue(9);
                    numberPicker2.setMinValue(newVal+1);
                    numberPicker2.setValue(newVal);
                }
            });
        }

        // 设置dialog的title
        public Builder setTitle(String title) {
            // textView is looked up in the constructor, so this can be called any time after
            // construction; a second call replaces the text.
            textView.setText(title);
            return this;
        }

        // 点击按钮 回调
        public Builder setOnValueChanged(OnValueChanged onValueChanged) {
            this.onValueChanged = onValueChanged;
            return this;
        }
        // 生成dialog
        public SliderDialog create() {
            // 以下两行代码是给两个按钮设置点击事件
            cancelButton.setOnClickListener(v -> {
                // Cancel still reports the current picker values, with confirm set to false, and
                // does so before closing.
                if(onValueChanged != null){
                    onValueChanged.onValueChanged(false,numberPicker1.getValue(),numberPicker2.getValue());
                }
                mDialog.dismiss();
            });
            confirmButton.setOnClickListener(v -> {
                // Confirm closes the dialog first and then reports true with picker1's value
                // followed by picker2's.
                mDialog.dismiss();
                if(onValueChanged != null){
                    onValueChanged.onValueChanged(true,numberPicker1.getValue(),numberPicker2.getValue());
                }
            });
            return mDialog; // 返回包含详细信息的dialog
        }
    }

}
