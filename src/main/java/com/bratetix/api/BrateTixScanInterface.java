/*
 * Public entry for scanning Bluetooth locks. scan passes the context, keys and callback to
 * BlueScanner.startScan and returns its code, where only 1 means the scan began.
 */
package com.bratetix.api;

import android.content.Context;

import com.bratetix.bean.BlueKey;

import java.util.List;

/**
 * 扫描蓝牙门锁
 */
public final class BrateTixScanInterface
{
  /**
   * @param context 上下文
   * @param keyList 待扫描的蓝牙钥匙
   * @param callback 扫描结果的回调
   * @return 结果码: 1 开始扫描, 2 正忙, 3 无上下文, 4 无钥匙, 5 无回调, 6 系统版本过低,
   *         7 无蓝牙, 8 不支持BLE, 9 蓝牙未开启, 10 缺少权限
   */
  public static int scan(Context context, List<BlueKey> keyList, ScanCallback callback)
  {
    return BlueScanner.startScan(context, keyList, callback);
  }
}
