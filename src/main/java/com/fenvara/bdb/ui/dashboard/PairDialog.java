/*
 * Shows the stored password from AppSetting in a full-width dialog with a single confirm button
 * that only closes it. The Builder inflates pair_dialog, sizes the window and fills the tip text
 * in its constructor, and create() wires the button.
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
import android.widget.TextView;

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.R;

public class PairDialog extends Dialog {
    public PairDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private View mLayout;
        private PairDialog mDialog;
        private Button confirmButton;
        private EditText editText;

        public Builder(Context context) {
            mDialog = new PairDialog(context, R.style.Theme_AppCompat_Dialog);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pair_dialog, null, false);

            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   //高度
            lp.y = 0; //设置Dialog的垂直偏移
            //通过setAttributes(lp)应用大小设置
            dialogWindow.setAttributes(lp);
            confirmButton  = mLayout.findViewById(R.id.button_confirm);
            editText   = mLayout.findViewById(R.id.editText);
            TextView tipText2 =  mLayout.findViewById(R.id.tip_text_2);
             // Concatenating with an empty string turns any value into text; a null reference
             // would show as the word null.
             tipText2.setText(""+AppSetting.getInstance().password);


        }
        public Builder setTitle(String title) {
            return this;
        }
        public Builder setOnValueChanged(OnValueChanged onBtnClickListener){

            return  this;
        }

        public PairDialog create() {

            // Confirm only dismisses; nothing is saved or sent.
            confirmButton.setOnClickListener(v -> {
                mDialog.dismiss();
            });
            return mDialog;
        }
    }
    public interface OnValueChanged {
        void onValueChanged(boolean isAuto,int value1,int value2);
    }
}
