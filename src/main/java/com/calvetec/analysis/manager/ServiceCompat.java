/*
 * Thin static wrappers over newer platform calls: a usage-stats app-op check, an inspector int
 * mapping for iconPadding, creation of the inspector's uninitialized-map exception, and starting
 * BatteryMonitorService in the foreground.
 */
package com.calvetec.analysis.manager;

import android.app.AppOpsManager;
import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import com.calvetec.analysis.service.BatteryMonitorService;

/**
 * Wrappers around platform API calls that are only available on newer Android versions.
 */
public abstract class ServiceCompat {
    public static int checkUsageStatsOp(AppOpsManager appOpsManager, int uid, String packageName) {
        // Returns an AppOpsManager mode for the uid and package, and reports a mismatch as a mode
        // rather than throwing SecurityException.
        return appOpsManager.unsafeCheckOpNoThrow("android:get_usage_stats", uid, packageName);
    }

    public static int mapIconPadding(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapInt("iconPadding", attributeId);
    }

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void startForegroundCompat(BatteryMonitorService batteryMonitorService, Notification notification) {
        batteryMonitorService.startForeground(BatteryMonitorService.NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
