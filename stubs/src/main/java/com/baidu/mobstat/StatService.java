// Stand-in for the statistics SDK: no network; it only logs the settings it is given.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Every setter only logs and keeps nothing, so no setting affects later behaviour, unlike the
 * statistics SDK.
 */
public class StatService {

    private static final String TAG = "StatService";

    public static void setAppKey(String appKey) {
        Log.i(TAG, "app key " + appKey);
    }

    public static void setSessionTimeOut(int seconds) {
        Log.i(TAG, "session timeout " + seconds + " s");
    }

    public static void setOn(Context context, int exceptionLog) {
        Log.i(TAG, "on, exception log " + exceptionLog);
    }

    public static void setLogSenderDelayed(int seconds) {
        Log.i(TAG, "send delay " + seconds + " s");
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
        Log.i(TAG, "send strategy " + strategy + ", interval " + interval);
    }
}
