/*
 * Keeps one shared, in-memory copy of the app's settings and mirrors each one into the private
 * SharedPreferences file "save". initValue loads every stored value into the public fields and
 * then passes the loaded password to BleAesUtils.setNewKey. Each setter updates its field first
 * and then writes the same value with a synchronous commit. Other classes read the public fields
 * directly, for example bindMac and isShakeOn. All access goes through MyApplication's application
 * context, so that instance must exist before any method here is called.
 */
package com.fenvara.bdb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenvara.bdb.ble.BleAesUtils;
import com.fenvara.bdb.ble.MyApplication;

public class AppSetting {

    /**
     * Created eagerly when the class loads. Until initValue runs, callers see the field defaults
     * below and not the stored values.
     */
    private static final AppSetting app = new AppSetting();

    public int shakeLevel = 1;
    public boolean isShakeOn=false;
    public String password ="123456";
    public String logoString="";
    public String bindDeviceName="BDB";
    public String bindMac="";
    public boolean isOpenSound=false;


    public static AppSetting getInstance() {
        return app;
    }



    /**
     * The defaults passed to each getter apply when a key has never been written, for example on
     * the first launch.
     */
    public void initValue() {
        SharedPreferences mSharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("save", Activity.MODE_PRIVATE);//读入文件
        int level = mSharedPreferences.getInt("shakeLevel",1);
        boolean shake = mSharedPreferences.getBoolean("isShakeOn",false);
        boolean openSound = mSharedPreferences.getBoolean("isOpenSound",false);
        shakeLevel =level;
        isShakeOn = shake;
        isOpenSound=openSound;

        password = mSharedPreferences.getString("password","123456");
        logoString = mSharedPreferences.getString("logoString","");
        bindMac = mSharedPreferences.getString("bindMac","");
        bindDeviceName = mSharedPreferences.getString("bindDeviceName","BDB_DEFAULT");
        Log.e("获取shakeLevel",shakeLevel+"");
        // The stored password, or the default when none is stored, becomes the BLE encryption key.
        // setPassword only stores the new password and does not call this.
        BleAesUtils.setNewKey(password);


    }

    public void setOpenSound(boolean isOpen){
        isOpenSound=isOpen;
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();//获得当前文件的编辑器
        editor.putBoolean("isOpenSound",isOpen);
        // commit writes to disk on the calling thread and blocks until the write finishes, so the
        // value is persisted before the method returns.
        editor.commit();

    }

    public void setBindDeviceName(String name){
        bindDeviceName=name;
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();//获得当前文件的编辑器
        editor.putString("bindDeviceName",name);
        editor.commit();
    }


    /**
     * An empty string means no device is bound. BleListActivity checks for exactly "" to choose
     * its "unbound" label.
     */
    public void setBindMac(String newMac) {
        bindMac=newMac;
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();//获得当前文件的编辑器
        editor.putString("bindMac", bindMac);
        editor.commit();
        Log.e("bindMac",bindMac+"");
    }

    /**
     * A negative level leaves both the field and the stored value unchanged. Level 0 changes the
     * field but is not stored. For example, setShakeLevel(0, true) sets shakeLevel to 0 and stores
     * isShakeOn=true, but the next initValue restores the previously stored level.
     */
    public void setShakeLevel(int level,boolean shakeOn){
        if(level>=0)shakeLevel=level;
        isShakeOn=shakeOn;
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();//获得当前文件的编辑器
        if(level>0)editor.putInt("shakeLevel",level);
        editor.putBoolean("isShakeOn",shakeOn);
        editor.commit();
        Log.e("设置shakeLevel",level+"");
    }


    public void setPassword(String newPwd) {
        password=newPwd;
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();//获得当前文件的编辑器
        editor.putString("password", newPwd);
        editor.commit();
        // Only the fact of an update is logged, not the new value.
        Log.e("password","updated");
    }

    public void setLogoString(String logoString) {
        this.logoString = logoString;
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();//获得当前文件的编辑器
        editor.putString("logoString", logoString);
        editor.commit();
        Log.e("logoString",logoString+"");

    }
}
