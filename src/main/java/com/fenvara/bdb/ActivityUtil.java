/*
 * True only for a non-null activity that is neither finishing nor destroyed.
 */
package com.fenvara.bdb;

import android.app.Activity;

public class ActivityUtil {
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
