/*
 * Wraps the TelephonyManager obtained from a Context to read device and subscriber IDs and map an
 * IMSI's leading digits to a carrier label. A null context leaves telephonyManager null. getIMEI
 * and getIMSI handle that by returning null, but the provider and phone-number methods call it
 * directly and need a non-null context. getProvidersType returns strings equal to the IMSI_TYPE
 * constants, and getProvidersName returns longer names for the same prefixes.
 */
package com.lanvevan.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 获取常用SIM卡信息
 */
@ Deprecated
public class SIMCardInfo {

    private static final String TAG = "SIMCardInfo";

    /**
     * 移动
     */
    public static final String IMSI_TYPE_CHINA_MOBILE = "移动";
    /**
     * 电信
     */
    public static final String IMSI_TYPE_CHINA_TELECOM = "电信";
    /**
     * 联通
     */
    public static final String IMSI_TYPE_CHINA_UNICOM = "联通";

    // Overwritten by each provider lookup; it only holds the last IMSI read.
    private String IMSI;//IMSI（国际移动用户识别码）

    private TelephonyManager telephonyManager = null;

    public SIMCardInfo(Context pContext) {
        if (pContext != null) {
            telephonyManager = (TelephonyManager) pContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    // Dumps SIM and device fields to the verbose log for debugging; it changes no state.
    private void printInfo() {
        if (telephonyManager != null) {
            Log.v(TAG, "getSimCountryIso = " + telephonyManager.getSimCountryIso());//SIM卡提供商的ISO国家代码
            Log.v(TAG, "getSimOperator = " + telephonyManager.getSimOperator());//SIM卡提供的移动国家码和移动网络码(MCC+MNC),5或6位的十进制数字
            Log.v(TAG, "getSimOperatorName = " + telephonyManager.getSimOperatorName());//服务商名称(SPN)
            Log.v(TAG, "getSimSerialNumber = " + telephonyManager.getSimSerialNumber());//获取SIM卡的序列号
            Log.v(TAG, "getSimState = " + telephonyManager.getSimState());//SIM卡的状态
            Log.v(TAG, "IMSI = " + telephonyManager.getSubscriberId());//IMSI，为15位的十进制数字
            Log.v(TAG, "IMEI = " + telephonyManager.getDeviceId());//设备ID,GSM手机为IMEI,不可用时为null
            Log.v(TAG, "getDeviceSoftwareVersion = " + telephonyManager.getDeviceSoftwareVersion());//设备的软件版本号,不可用时为null
        }
    }

    /**
     * 获取手机的IMEI唯一串码
     *
     * @return IMEI串码
     */
    public String getIMEI() {
        // getDeviceId needs the READ_PHONE_STATE permission and may return null.
        return telephonyManager == null ? null : telephonyManager.getDeviceId();
    }

    /**
     * 获取手机的IMSI唯一串码
     *
     * @return IMSI串码
     */
    private String getIMSI() {
        return telephonyManager == null ? null : telephonyManager.getSubscriberId();
    }

    /**
     * 获取本机电话号码
     *
     * @return
     */
    private String getNativePhoneNumber() {
        String NativePhoneNumber = null;
        NativePhoneNumber = telephonyManager.getLine1Number();
        return NativePhoneNumber;
    }

    /**
     * 获取手机服务商信息 需要加入权限<uses-permission
     * android:name="android.permission.READ_PHONE_STATE"/>
     *
     * @return 手机服务商类型：移动、联通、电信，无法识别时为null
     */
    public String getProvidersType() {
        // Returns null when the IMSI is blank or matches none of the listed prefixes, for example
        // an IMSI from another country. The returned strings equal the IMSI_TYPE constants, so
        // callers can compare them with equals.
        String ProvidersType = null;
        // 返回唯一的用户ID;就是这张卡的编号神马的
        IMSI = telephonyManager.getSubscriberId();
        // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
        if (StringUtil.isNotBlank(IMSI)) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                    || IMSI.startsWith("46007")) {
                ProvidersType = "移动";// 中国移动
            } else if (IMSI.startsWith("46001")) {
                ProvidersType = "联通";// 中国联通
            } else if (IMSI.startsWith("46003")) {
                ProvidersType = "电信";// 中国电信

            }
        }
        return ProvidersType;
    }

    // Uses the same prefix table as getProvidersType but returns longer names; keep the two tables
    // in step.
    private String getProvidersName() {
        String ProvidersName = null;
        // 返回唯一的用户ID;就是这张卡的编号神马的
        IMSI = telephonyManager.getSubscriberId();
        // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
        if (StringUtil.isNotBlank(IMSI)) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                    || IMSI.startsWith("46007")) {
                ProvidersName = "中国移动";// 中国移动
            } else if (IMSI.startsWith("46001")) {
                ProvidersName = "中国联通";// 中国联通
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "中国电信";// 中国电信
            }
        }
        return ProvidersName;
    }
}
