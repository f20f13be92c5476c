/*
 * Orders BlueKey objects by descending rssi for BlueScanner's results; as a raw Comparator it
 * casts both arguments to BlueKey.
 */
package com.bratetix.api;

import com.bratetix.bean.BlueKey;

import java.util.Comparator;

final class RssiComparator implements Comparator
{
  RssiComparator()
  {
  }

  /**
   * 根据信号强度大小排序蓝牙门锁, 信号越强, 排在前面
   */
  private static int compareRssi(BlueKey leftKey, BlueKey rightKey)
  {
    // Right minus left puts the stronger signal first: left -50 and right -70 give -20, so left
    // sorts ahead.
    return rightKey.rssi - leftKey.rssi;
  }

  @Override
  public final int compare(Object left, Object right)
  {
    BlueKey leftKey = (BlueKey)left;
    BlueKey rightKey = (BlueKey)right;

    return compareRssi(leftKey, rightKey);
  }
}
