/*
 * Public entry for opening a Bluetooth lock. open only forwards to BlueOpener.open and returns its
 * result code unchanged.
 */
package com.bratetix.api;

import android.content.Context;

import com.bratetix.bean.BlueKey;

/**
 * 打开蓝牙门锁
 */
public final class BrateTixOpen2Interface
{
  /**
   * @param context 上下文
   * @param blueKey 要打开的门锁的钥匙
   * @param callback 开门结果的回调
   * @return 结果码: 1 开始开门, 其余同 BrateTixScanInterface.scan
   */
  public static int open(Context context, BlueKey blueKey, OpenCallback callback)
  {
    return BlueOpener.open(context, blueKey, callback);
  }
}
