/*
 * Checks whether the app holds the permissions needed for Bluetooth LE work and holds a shared
 * busy flag. checkPermissions asks the Context about each permission for the current process and
 * user through isGranted.
 */
package com.bratetix.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * 蓝牙操作的状态锁与权限检查
 */
public final class AppPermissions
{
  // 扫描或开门进行中, 其间不再接受新的操作
  public static boolean busy = false;

  private AppPermissions()
  {
  }

  /**
   * 检查蓝牙的权限; Android 6.0 起扫描 BLE 还需要定位权限
   */
  public static boolean checkPermissions(Context context)
  {
    // Both classic Bluetooth permissions are required on every API level, and missing either one
    // fails at once.
    if (!isGranted(context, Manifest.permission.BLUETOOTH)
        || !isGranted(context, Manifest.permission.BLUETOOTH_ADMIN))
    {
      return false;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      // From API 23 on, either one of the two location permissions is enough.
      return isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
          || isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
    return true;
  }

  private static boolean isGranted(Context context, String permission)
  {
    return context.checkPermission(permission, Process.myPid(), Process.myUid())
        == PackageManager.PERMISSION_GRANTED;
  }
}
