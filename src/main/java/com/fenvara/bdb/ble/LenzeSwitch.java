/*
 * Holds, in plain mutable fields, whether the link is up and the alarm's last known lock,
 * ignition, door, arming, engine and proximity settings. Setters store values as given, with no
 * checks and no notice to anyone, and every field starts at false, zero or an empty string.
 */
package com.fenvara.bdb.ble;

/**
 * The alarm's state as the app knows it: the link, and what the alarm last reported (A6, A5).
 */
public class LenzeSwitch {
    /**
     * Starts false; the tests read it through getBleConnected() to see whether the bound alarm's
     * link is up.
     */
    private boolean bleConnected = false;
    private String deviceMac = "";
    private boolean locked = false;
    private boolean accIsOn = false;
    private boolean carDoorIsopen = false;
    // 设防
    private boolean shefang = false;
    // 引擎运行中
    private boolean carWorking = false;
    // 1:自动开关锁(接近)  2:手动开关锁
    private boolean autoOpenAndClose = false;
    /**
     * Both distances start at 0 and take any int; no unit or range is enforced here.
     */
    private int autoOpenDistance = 0;
    private int autoCloseDistance = 0;

    public boolean getBleConnected() {
        return bleConnected;
    }

    public void setBleConnected(boolean bleConnected) {
        this.bleConnected = bleConnected;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isAccIsOn() {
        return accIsOn;
    }

    public void setAccIsOn(boolean accIsOn) {
        this.accIsOn = accIsOn;
    }

    public boolean isCarDoorIsopen() {
        return carDoorIsopen;
    }

    public void setCarDoorIsopen(boolean carDoorIsopen) {
        this.carDoorIsopen = carDoorIsopen;
    }

    public boolean isShefang() {
        return shefang;
    }

    public void setShefang(boolean shefang) {
        this.shefang = shefang;
    }

    public boolean isCarWorking() {
        return carWorking;
    }

    public void setCarWorking(boolean carWorking) {
        this.carWorking = carWorking;
    }

    public boolean isAutoOpenAndClose() {
        return autoOpenAndClose;
    }

    public void setAutoOpenAndClose(boolean autoOpenAndClose) {
        this.autoOpenAndClose = autoOpenAndClose;
    }

    public int getAutoOpenDistance() {
        return autoOpenDistance;
    }

    public void setAutoOpenDistance(int autoOpenDistance) {
        this.autoOpenDistance = autoOpenDistance;
    }

    public int getAutoCloseDistance() {
        return autoCloseDistance;
    }

    public void setAutoCloseDistance(int autoCloseDistance) {
        this.autoCloseDistance = autoCloseDistance;
    }
}
