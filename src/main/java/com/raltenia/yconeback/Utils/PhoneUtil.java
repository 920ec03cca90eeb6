/*
 * Static helpers returning the device's model, brand and Android release string straight from
 * android.os.Build fields.
 */
package com.raltenia.yconeback.Utils;

import android.os.Build;

public class PhoneUtil {
    //手机型号
    public static String getModel() {
        return Build.MODEL;
    }

    //系统版本
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    //手机品牌
    public static String getBrand() {
        return Build.BRAND;
    }
}
