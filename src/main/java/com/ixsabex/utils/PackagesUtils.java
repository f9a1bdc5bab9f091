/*
 * Answers questions about installed packages and running processes through PackageManager and
 * ActivityManager. The install check and the package-info lookups catch NameNotFoundException and
 * report false or null instead of throwing. The running checks scan lists from the system for an
 * exact name match. All methods are static and keep no state.
 */
package com.ixsabex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesUtils {

    private static final String TAG = PackagesUtils.class.getSimpleName();

    /**
     * Returns true only when getPackageInfo finds the package; an unknown name throws
     * NameNotFoundException, which leaves installed false.
     */
    public static boolean isAppInstalled(final Context context, final String packageName) {
        boolean installed = false;
        PackageManager pManager = null;
        try {
            pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(packageName, 0);
            if (pInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException ignored){
        }
        return installed;
    }

    /**
     * 判断指定的service是否运行中
     */
    public static boolean isServiceRunning (final Context context, final Class<?> service) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the match compares the class's fully
        // qualified name with each service component's class name.
        List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(Integer.MAX_VALUE);
        String serviceName = service.getName();
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
            if (serviceName.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppRunning(final Context context, final String packageName) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares packageName with each process name exactly; a null or empty list gives false.
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        if (apps == null || apps.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo app : apps) {
            if (packageName.equals(app.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前应用的包含额外信息的 PackageInfo
     */
    public static PackageInfo getCurrentPackageInfo(final Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // GET_META_DATA fills the metaData bundle of the returned applicationInfo; the result
            // is null if the lookup throws.
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) { }
        return info;
    }

    /**
     * 返回指定包名的包含额外信息的 PackageInfo
     */
    public static PackageInfo getPackageInfo(final Context context, final String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) { }
        return info;
    }

}
