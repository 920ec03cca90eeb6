/*
 * Reports whether the app is built debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo
 * flags, returning false if that lookup throws.
 */
package com.raltenia.yconeback.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli{
	
    /**
     * 判断当前应用程序处于debug状态
     */
    public static boolean isDebugVersion(Context context) {
    	try {
	        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }

}
