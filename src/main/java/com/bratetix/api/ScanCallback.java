/*
 * Receives the list of lock keys that a Bluetooth scan found.
 */
package com.bratetix.api;

import com.bratetix.bean.BlueKey;

import java.util.List;

/**
 * 扫描结果的回调, 扫描到的门锁按信号强度从强到弱排列
 */
public interface ScanCallback
{
  void onResult(List<BlueKey> foundKeys);
}
