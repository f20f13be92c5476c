/*
 * Finds which of the given BLE lock keys are in range and reports them sorted by signal strength.
 * startScan validates its inputs with the same codes as BlueOpener.open, stores the key list and
 * posts MSG_START_SCAN. The handler then claims AppPermissions.busy, starts an LE scan and
 * schedules 800 ms timer rounds. leScanCallback matches scanned devices named KDBLOCK to keys by
 * MAC and minimum RSSI, adding or updating foundKeys. Rounds repeat until a lock is found or four
 * rounds pass; MSG_FINISH_SCAN then stops the scan, sorts the results, clears busy and hands
 * foundKeys to the callback.
 */
package com.bratetix.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bratetix.bean.BlueKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙门锁扫描器
 */
public final class BlueScanner
{
  private static final String LOG_TAG = "BrateTixScan";

  private static final int MSG_START_SCAN = 1;
  private static final int MSG_FINISH_SCAN = 2;
  private static final int SCAN_INTERVAL_MS = 800;  // 每轮扫描的时长800毫秒
  private static final int MAX_SCAN_ROUNDS = 4;     // 最多尝试扫描的次数(每次800ms)
  private static List<BlueKey> keysToScan;          // 待扫描的秘钥列表
  /**
   * Holds the same BlueKey objects as keysToScan, so rssi values written during the scan show up
   * on the caller's keys.
   */
  private static List<BlueKey> foundKeys;           // 已扫描到的秘钥列表
  private static BluetoothAdapter bluetoothAdapter; // 手机蓝牙适配器
  private static ScanCallback scanCallback;         // 扫描返回的回调方法
  private static int scanRound = 0;                 // 调度扫描的次数
  private static Timer scanTimer;                   // 调度扫描定时器
  private static TimerTask scanTimerTask;           // 调度扫描定时器响应的子任务

  /**
   * 处理消息的Handler
   */
  private static Handler handler = new Handler()
  {
    // Runs on the looper of the thread that loaded this class, so the timer thread's finish
    // request is carried out here rather than on the timer thread.
    public final void handleMessage(Message msg)
    {
      if (msg == null)
      {
        return;
      }
      switch (msg.what)
      {
        // 扫描结束
        case MSG_FINISH_SCAN:
          try
          {
            // Any exception from stopping the scan is ignored, so sorting, releasing busy and the
            // callback still happen.
            bluetoothAdapter.stopLeScan(leScanCallback);
          }
          catch (Exception e)
          {
          }
          sortByRssi();
          AppPermissions.busy = false;
          // The callback receives the sorted list, which is empty when no lock was matched within
          // four rounds.
          scanCallback.onResult(foundKeys);
          break;

        // 开始扫描
        case MSG_START_SCAN:
          AppPermissions.busy = true;
          restartScan();
          break;
      }
    }
  };

  /**
   * 回调函数, 每扫描到一个蓝牙设备时, 会被调用一次.
   */
  private static BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()
  {
    public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanData)
    {
      String name = bluetoothDevice.getName(); // 带名字的设备
      String mac = bluetoothDevice.getAddress(); // mac地址

      // 蓝牙门锁的名称需要以KDBLOCK开头
      if (!TextUtils.isEmpty(name) && name.startsWith("KDBLOCK") && !TextUtils.isEmpty(mac))
      {
        // 在待扫描的秘钥中查找与该门锁匹配的一项
        BlueKey idKeyMatched = null;
        for (BlueKey item : keysToScan)
        {
          if (item == null) continue;
          // A key matches when the MAC agrees ignoring case and either rssiMin is 0 (no threshold)
          // or the signal meets it: with rssiMin -80, a reading of -85 is skipped and -75 is
          // accepted. The first matching key wins.
          if (mac.equalsIgnoreCase(item.mac) && (item.rssiMin == 0 || rssi >= item.rssiMin))
          {
            idKeyMatched = item;
            break;
          }
        }
        if (idKeyMatched == null)
        {
          String strPrint = mac + " (" + rssi + ")";
          return;
        }
        
        // 已经匹配上的门锁, 看是否已经扫描到结果了
        BlueKey idKeyExist = null;
        // Duplicates are detected by MAC, so repeated sightings only refresh rssi with the latest
        // reading instead of adding the key again.
        for (BlueKey item : foundKeys)
        {
          if (item == null) continue;
          if (idKeyMatched.mac.equalsIgnoreCase(item.mac))
          {
            idKeyExist = item;
            break;
          }
        }
        
        // 未扫描到, 则添加
        if (idKeyExist == null)
        {
          String strPrint = mac + " (" + rssi + ") +++ <添加>";

          idKeyMatched.rssi = rssi;
          foundKeys.add(idKeyMatched);
        }
        else
        {
          // 已经扫描到了, 则更新
          String strPrint = mac + " (" + rssi + ") ~ [更新]";

          idKeyExist.rssi = rssi;
        }
      }
    }
  };

  /**
   * 发起扫描
   * @param context 上下文
   * @param keyList 待扫描的蓝牙门锁列表
   * @param callback 返回结果的回调方法
   * @return 结果码
   */
  public static int startScan(Context context, List<BlueKey> keyList, ScanCallback callback)
  {
    // Returns 1 once the scan is queued; otherwise it returns the code of the first failed check,
    // numbered as in BlueOpener.open except that 4 means a null or empty key list.
    int r = 1;
    do
    {
      // 检查是否在扫描过程中
      if (AppPermissions.busy)
      {
        r = 2;
        break;
      }
      
      // 检查上下文是否传入
      if (context == null)
      {
        r = 3;
        break;
      }
      
      // 检查是否有待扫描的秘钥
      if (keyList == null || keyList.isEmpty())
      {
        r = 4;
        break;
      }
      
      // 检查扫描结果的回调是否传入
      if (callback == null)
      {
        r = 5;
        break;
      }
      
      // 检查手机版本
      if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
      {
        r = 6;
        break;
      }
      
      // 获取手机上BLE适配器
      bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (bluetoothAdapter == null)
      {
        r = 7;
        break;
      }
      
      // 检查手机是否支持BLE低能耗
      if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
      {
        r = 8;
        break;
      }
      
      // 检查手机蓝牙是否启动
      if (!bluetoothAdapter.isEnabled())
      {
        r = 9;
        break;
      }

      // 检查App运行需要的一些权限
      if (!AppPermissions.checkPermissions(context))
      {
        r = 10;
        break;
      }

      // ready, go!
      r = 1;
      // The caller's list itself is kept, and foundKeys starts empty for every scan; the scan then
      // starts on the handler's thread.
      keysToScan = keyList;
      scanCallback = callback;
      foundKeys = new ArrayList<BlueKey>();
      handler.sendEmptyMessage(MSG_START_SCAN);
    } while (false);

    return r;
  }

  /**
   * 重新启动扫描定时器
   */
  private static void restartScan()
  {
    // The LE scan keeps running across all rounds; only the finish message stops it.
    bluetoothAdapter.startLeScan(leScanCallback);
    scanRound = 0;
    scheduleScanRound();
  }
  
  /**
   * 启动一次扫描任务
   */
  private static void scheduleScanRound()
  {
    // Any previous Timer is cancelled and replaced, so at most one round is pending. This also
    // runs from inside the previous task, which still finishes its run.
    if (scanTimer != null)
    {
      scanTimer.cancel();
      scanTimer = null;
    }
    if (scanTimerTask != null)
    {
      scanTimerTask.cancel();
      scanTimerTask = null;
    }
    
    scanTimer = new Timer();
    scanTimerTask = new TimerTask()
    {
      public final void run()
      {
        ++scanRound;
        
        String strPrint = "完成第 " + scanRound + " 次扫描，此时扫描到的数量=" + foundKeys.size();

        // 尚未扫描到任何门锁且未达到最大次数时, 继续下一轮
        if (scanRound < MAX_SCAN_ROUNDS && (foundKeys == null || foundKeys.isEmpty()))
        {
          scheduleScanRound();
        }
        else
        {
          handler.sendEmptyMessage(MSG_FINISH_SCAN);
        }
      }
    };
    scanTimer.schedule(scanTimerTask, SCAN_INTERVAL_MS);
  }

  /**
   * 取消扫描定时器
   */
  private static void cancelScanTimer()
  {
    if (scanTimer != null)
    {
      scanTimer.cancel();
      scanTimer = null;
    }
    
    if (scanTimerTask != null)
    {
      scanTimerTask.cancel();
      scanTimerTask = null;
    }
  }

  /**
   * 停止扫描
   */
  private static void stopScan()
  {
    try
    {
      bluetoothAdapter.stopLeScan(leScanCallback);
    }
    catch (Exception e)
    {

    }
  }

  /**
   * 根据信号强度RSSI排序扫描结果
   */
  private static void sortByRssi()
  {
    if (!foundKeys.isEmpty())
    {
      Collections.sort(foundKeys, new RssiComparator());
    }
  }
}
