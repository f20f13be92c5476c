/*
 * Drives one Bluetooth LE unlock at a time through a static state machine run by a Handler. open()
 * checks preconditions, claims the shared AppPermissions.busy flag, starts a 5 second timeout,
 * binds UartService and registers for its local GATT broadcasts. The service connection posts a
 * connect request, and the broadcasts record the connection and service discovery; once both have
 * been seen, the verify command is sent in 20-character pieces. Every ending path (lock reply,
 * failure, disconnect, timeout or the post-send delay) posts MSG_OPEN_FAILED. That message
 * disconnects if the link is still up, and otherwise tears everything down and reports openResult
 * to the callback.
 */
package com.bratetix.api;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.bratetix.bean.BlueKey;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public final class BlueOpener
{
  private static final String LOG_TAG = "CarduoBlueOpen2";

  /**
   * Delay before OpenTimeoutTask posts message 4 (MSG_OPEN_FAILED); if the open has already
   * finished, the closed flag turns that message into a no-op.
   */
  private static final int TIMEOUT_MS = 5000;
  private static final int MSG_CONNECTED = 1;
  private static final int MSG_SEND_PASSWORD = 2;
  private static final int MSG_DISCONNECT = 3;
  private static final int MSG_OPEN_FAILED = 4;
  private static Context appContext;
  private static BlueKey blueKeyToOpen;
  private static OpenCallback openCallback;
  private static BluetoothAdapter bluetoothAdapter;
  private static UartService uartService;
  /**
   * Set by the connected and services-discovered broadcasts; the password is scheduled only when
   * both are true, by whichever broadcast arrives second.
   */
  private static boolean gattConnected = false;
  private static boolean servicesDiscovered = false;
  /**
   * Set when teardown runs, after which the handler ignores MSG_OPEN_FAILED, MSG_SEND_PASSWORD and
   * MSG_CONNECTED, so the handler reports each open once.
   */
  private static boolean closed = false;
  /**
   * Value handed to the callback: 3 from open(), 5 once connected and discovered, 1 on a reply
   * starting with 100, and 4 on a 400/401 reply, a missing companyCode or an expired key. A
   * timeout before connection therefore reports 3.
   */
  private static int openResult;
  private static Timer timeoutTimer;
  private static TimerTask timeoutTask;

  private static final int RETRY_LIMIT = 3;
  private static final int STATUS_IDLE = 1;
  private static final int STATUS_PENDING = 4;
  private static final int STATUS_MAX = 5;

  // 发送密码前的延迟毫秒数
  private static final int SEND_DELAY_MS = 300;

  // 发送开门命令之后等待结果的毫秒数
  private static final int RESULT_DELAY_MS = 300;

  private static final int CLOSE_DELAY_MS = 300;



  /**
   * Created without a Looper, so it runs on the looper of the thread that first loads this class;
   * timer-thread and broadcast events all pass through it, which serializes changes to the static
   * state.
   */
  static Handler handler = new Handler()
  {
    public final void handleMessage(Message msg)
    {
      if (msg == null)
      {
        return;
      }
      switch (msg.what)
      {
        // 1）打印结果；2）关闭蓝牙
        case MSG_OPEN_FAILED:
          if (!closed)
          {
            // While the GATT link is up, teardown is deferred: disconnecting produces the
            // disconnected broadcast, which clears gattConnected and posts this message again to
            // finish.
            if (gattConnected)
            {
              handler.sendEmptyMessage(MSG_DISCONNECT);
            }
            else
            {
              // Marked closed before anything is released, so a timeout or delayed message
              // arriving later does nothing; clearing AppPermissions.busy lets a new open or scan
              // start.
              closed = true;
              
              // 取消接收器注册
              LocalBroadcastManager.getInstance(appContext).unregisterReceiver(gattReceiver);
              
              // 解绑服务
              appContext.unbindService(serviceConnection);
              
              // 终止服务
              if (uartService != null)
              {
                uartService.close();
                uartService.stopSelf();
                uartService = null;
              }
              
              // 取消定时器
              if (timeoutTimer != null)
              {
                timeoutTimer.cancel();
                timeoutTimer = null;
              }
              if (timeoutTask != null)
              {
                timeoutTask.cancel();
                timeoutTask = null;
              }
              
              // 释放状态锁
              AppPermissions.busy = false;
              
              // 打印结果
              openCallback.onResult(openResult);
            }
          }
          break;

        // 断开连接
        case MSG_DISCONNECT:
          if (uartService != null)
          {
            uartService.disconnect();
          }
          break;

        // 发送密码
        case MSG_SEND_PASSWORD:
          if (!closed)
          {
            do
            {
              // A null or empty companyCode ends the attempt with result 4 without writing
              // anything to the lock.
              if (blueKeyToOpen.companyCode == null || blueKeyToOpen.companyCode.isEmpty())
              {
                openResult = STATUS_PENDING;
                handler.sendEmptyMessage(MSG_OPEN_FAILED);
              }
              else
              {
                boolean timeOK = true;
                try
                {
                  // Both values are fixed-width yyMMddHHmm numbers, so numeric order matches time
                  // order; if either fails to parse, the exception is swallowed and the key counts
                  // as unexpired.
                  long nowL = Long.parseLong(new SimpleDateFormat("yyMMddHHmm").format(new Date()));
                  long endL = Long.parseLong(blueKeyToOpen.endTime);
                  if (nowL > endL)
                  {
                    timeOK = false;
                  }
                }
                catch (Exception e)
                {
                }
                
                if (!timeOK)
                {
                  openResult = STATUS_PENDING;
                  handler.sendEmptyMessage(MSG_OPEN_FAILED);
                }
                else
                {
                  String bluePwd = "";
                  // The password field becomes calcPasswordHash of the stored password and the
                  // current minute; if a parse fails, the field is sent empty.
                  if (!TextUtils.isEmpty(blueKeyToOpen.bluePwd))
                  {
                    String timeNow = new SimpleDateFormat("yyMMddHHmm").format(new Date());
                    try
                    {
                      int pwd = Integer.parseInt(blueKeyToOpen.bluePwd);
                      int time = (int) Long.parseLong(timeNow); // yyMMddHHmm 自2022年起超出 int, 取其低32位
                      long passHash = calcPasswordHash(pwd, time);
                      bluePwd = "" + passHash;
                    }
                    catch (Exception e)
                    {
                    }
                  }
                  // The command reads [KDB;VerifyPWD;companyCode;hash;code;End], with the code
                  // field left empty when the key has none.
                  String str = "[KDB;VerifyPWD;" + blueKeyToOpen.companyCode + ";" + bluePwd + ";";
                  if (!TextUtils.isEmpty(blueKeyToOpen.code))
                  {
                    str = str + blueKeyToOpen.code;
                  }
                  str = str + ";End]";
                  
                  // 向门锁发送开门命令
                  sendCommand(str);
                  
                  // Ends the attempt 300 ms after writing whether or not the lock has answered; a
                  // 100, 400 or 401 reply received sooner sets openResult and starts closing right
                  // away.
                  handler.sendEmptyMessageDelayed(MSG_OPEN_FAILED, RESULT_DELAY_MS);
                }
              }
            } while (false);
          }
          break;

        // 连接设备
        case MSG_CONNECTED:
          if (!closed)
          {
            connectDevice();
          }
          break;
      }
    }
  };

  /**
   * 打开蓝牙门锁
   * @return 结果码
   */
  public static int open(Context context, BlueKey blueKey, OpenCallback callback)
  {
    // Returns 1 when the attempt has started and the callback will follow. Otherwise it returns
    // the code of the first failed check: 2 busy, 3 no context, 4 no key, 5 no callback, 6 API
    // below 18, 7 no adapter, 8 no BLE feature, 9 Bluetooth off, 10 missing permissions. Nothing
    // is bound or registered on failure.
    int r = 3;

    do
    {
      r = STATUS_IDLE;
      if (AppPermissions.busy)
      {
        r = 2;
        break;
      }
      r = 3;
      if (context == null)
      {
        break;
      }
      r = 4;
      if (blueKey == null)
      {
        break;
      }
      r = 5;
      if (callback == null)
      {
        break;
      }
      r = 6;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
      {
        break;
      }
      bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      r = 7;
      if (bluetoothAdapter == null)
      {
        break;
      }
      r = 8;
      if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
      {
        break;
      }
      r = 9;
      if (!bluetoothAdapter.isEnabled())
      {
        break;
      }
      r = 10;
      if (!AppPermissions.checkPermissions(context))
      {
        break;
      }
      r = 1;

      // 进行开门操作
      AppPermissions.busy = true;
      // Every static is reset here because the previous open leaves its flags, result and
      // references behind.
      appContext = context;
      blueKeyToOpen = blueKey;
      openCallback = callback;
      gattConnected = false;
      servicesDiscovered = false;
      openResult = 3;
      closed = false;
      
      // 启动超时定时器
      startTimeout();
      
      // 绑定后台服务
      bindUartService();
      
      // 注册广播接收器
      registerGattReceiver();
    }
    while (false);

    return r;
  }
  
  /**
   * 启动超时定时器
   */
  private static void startTimeout()
  {
    timeoutTimer = new Timer();
    timeoutTask = new OpenTimeoutTask();
    timeoutTimer.schedule(timeoutTask, TIMEOUT_MS);
  }
  
  /**
   * 关闭超时定时器
   */
  private static void cancelTimeout()
  {
    if (timeoutTimer != null)
    {
      timeoutTimer.cancel();
      timeoutTimer = null;
    }
    if (timeoutTask != null)
    {
      timeoutTask.cancel();
      timeoutTask = null;
    }
  }
  
  /**
   * 绑定后台服务
   */
  private static void bindUartService()
  {
    Intent intent = new Intent(appContext, UartService.class);
    // BIND_AUTO_CREATE creates UartService if needed; when binding is refused, the failure message
    // ends the attempt with openResult still 3.
    boolean bindResult = appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    if (!bindResult) {
      handler.sendEmptyMessage(MSG_OPEN_FAILED);
    }
  }
  
  private final static ServiceConnection serviceConnection = new ServiceConnection() {
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
      // The binder is cast to UartService.UartBinder to reach the service; a null or unready
      // service ends the attempt instead of connecting.
      uartService = ((UartService.UartBinder)binder).service;
      
      // 服务初始化成功, 则连接设备
      if (uartService != null && uartService.isReady())
      {
        handler.sendEmptyMessage(MSG_CONNECTED);
      }
      
      // 否则结束本次开门
      else
      {
        handler.sendEmptyMessage(MSG_OPEN_FAILED);
      }
      
    }
    
    public final void onServiceDisconnected(ComponentName name)
    {
    }
  };
  
  // GATT 事件接收器
  
  private final static BroadcastReceiver gattReceiver = new BroadcastReceiver()
  {
    public final void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      // Connection and discovery may arrive in either order; each branch schedules the password
      // only if the other flag is already set, and the send waits a further 300 ms.
      if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED"))
      {
        gattConnected = true;
        if (servicesDiscovered)
        {
          openResult = 5;
          handler.sendEmptyMessageDelayed(MSG_SEND_PASSWORD, SEND_DELAY_MS);
        }
      }
      
      if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED"))
      {
        servicesDiscovered = true;
        if (uartService != null)
        {
          uartService.discoverServices();
          if (gattConnected)
          {
            openResult = 5;
            handler.sendEmptyMessageDelayed(MSG_SEND_PASSWORD, SEND_DELAY_MS);
          }
        }
      }
      
      if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED"))
      {
        // A dropped link always ends the attempt; with gattConnected now false, MSG_OPEN_FAILED
        // goes straight to teardown.
        gattConnected = false;
        handler.sendEmptyMessageDelayed(MSG_OPEN_FAILED, 0L);
      }
      
      if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE"))
      {
        byte[] txValue = intent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA");
        int[] txValueFmt = new int[txValue.length];
        String strSign = "";
        String strUnSign = "";
        for (int index = 0; index < txValue.length; ++index)
        {
          strSign = strSign + txValue[index] + ",";
          strUnSign = strUnSign + (txValue[index] & 0xFF) + ",";
          txValueFmt[index] = txValue[index] & 0xFF;
        }
        
        try
        {
          // The reply is decoded as GBK and classified by prefix only: 100 means success (result
          // 1), and 400 or 401 mean failure (result 4). Any other reply leaves openResult alone,
          // and the attempt then ends through the post-send delay or the timeout.
          String resultStr = new String(txValue, "GBK");
          if (resultStr.startsWith("100"))
          {
            openResult = STATUS_IDLE;
            String strPrint = "开门成功+【" + resultStr + "】";
            handler.sendEmptyMessageDelayed(MSG_OPEN_FAILED, 0L);
          }
          else if (resultStr.startsWith("401") || resultStr.startsWith("400"))
          {
            openResult = STATUS_PENDING;
            String strPrint = "开门失败+【" + resultStr + "】";
            handler.sendEmptyMessageDelayed(MSG_OPEN_FAILED, 0L);
          }
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
      }
      
      // A device without the UART service ends the attempt with whatever openResult holds at that
      // moment.
      if (action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")) {
        handler.sendEmptyMessageDelayed(MSG_OPEN_FAILED, 0L);
      }
    }
  };

  /**
   * 注册广播接收器
   */
  private static void registerGattReceiver()
  {
    // Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app's
    // process reach gattReceiver; the same receiver object is unregistered during teardown.
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(appContext);
    BroadcastReceiver receiver = gattReceiver;
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
    filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
    filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
    filter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
    filter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
    broadcastManager.registerReceiver(receiver, filter);
  }
  
  /**
   * 广播接收器的过滤器
   */
  private static IntentFilter buildIntentFilter()
  {
    // Builds the same five-action filter that registerGattReceiver assembles inline.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
    intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
    intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
    intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
    intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
    return intentFilter;
  }

  private static void connectDevice()
  {
    // Connects by the key's MAC; a false return from the service ends the attempt immediately.
    boolean isOpened = uartService.connect(blueKeyToOpen.mac);
    if (!isOpened)
    {
      handler.sendEmptyMessageDelayed(MSG_OPEN_FAILED, 0L);
    }
  }
  
  /**
   * Mirrors the MSG_SEND_PASSWORD branch step for step, except that the current time string is
   * parsed straight to an int before hashing.
   */
  private static void sendVerifyCommand()
  {
    do
    {
      if (TextUtils.isEmpty(blueKeyToOpen.companyCode))
      {
        openResult = STATUS_PENDING;
        handler.sendEmptyMessage(MSG_OPEN_FAILED);
      }
      else
      {
        boolean timeOK = true;
        try
        {
          long nowL = Long.parseLong(new SimpleDateFormat("yyMMddHHmm").format(new Date()));
          long endL = Long.parseLong(blueKeyToOpen.endTime);
          if (nowL > endL)
          {
            timeOK = false;
          }
        }
        catch (Exception e)
        {
        }
        
        if (!timeOK)
        {
          openResult = STATUS_PENDING;
          handler.sendEmptyMessage(MSG_OPEN_FAILED);
        }
        else
        {
          String bluePwd = "";
          if (!TextUtils.isEmpty(blueKeyToOpen.bluePwd))
          {
            String timeNow = new SimpleDateFormat("yyMMddHHmm").format(new Date());
            try
            {
              int pwd = Integer.parseInt(blueKeyToOpen.bluePwd);
              int time = Integer.parseInt(timeNow);
              long passHash = calcPasswordHash(pwd, time);
              bluePwd = "" + passHash;
            }
            catch (Exception e)
            {
            }
          }
          String str = "[KDB;VerifyPWD;" + blueKeyToOpen.companyCode + ";" + bluePwd + ";";
          if (!TextUtils.isEmpty(blueKeyToOpen.code))
          {
            str = str + blueKeyToOpen.code;
          }
          str = str + ";End]";
          
          // 向门锁发送开门命令
          sendCommand(str);
          
          handler.sendEmptyMessageDelayed(MSG_OPEN_FAILED, RESULT_DELAY_MS);
        }
      }
    } while (false);
  }
  
  /**
   * 分包发送命令
   * @param command 完整命令
   */
  private static void sendCommand(String command)
  {
    List<String> cmds =  new ArrayList<String>();

    // Splits the command into pieces of at most 20 characters, with the last piece holding the
    // remainder: a 45-character command becomes 20, 20 and 5. An empty command yields an empty
    // list.
    int maxSize = 20; // 每条不超过20个字符
    while (command.length() > 0)
    {
      if (command.length() < maxSize + 1)
      {
        cmds.add(command);
        command = "";
      }
      else
      {
        cmds.add(command.substring(0, maxSize));
        command = command.substring(maxSize);
      }
    }

    uartService.write(cmds);
  }
  
  /**
   * 检查字串是否是数字字母
   */
  private static boolean isAlphanumeric(String str)
  {
    // The pattern alone would accept an empty string; the isEmpty check makes null and empty input
    // return false.
    String regex = "[A-Za-z0-9]*";
    Pattern pattern = Pattern.compile(regex);
    return !TextUtils.isEmpty(str) && pattern.matcher(str).matches();
  }
  
  /**
   * 释放资源
   */
  private static void release()
  {
    // Performs the same two-phase teardown as the MSG_OPEN_FAILED case, but without checking
    // closed first.
    if (gattConnected)
    {
      handler.sendEmptyMessage(MSG_DISCONNECT);
    }
    else
    {
      closed = true;
      
      // 取消接收器注册
      LocalBroadcastManager.getInstance(appContext).unregisterReceiver(gattReceiver);
      
      // 解绑服务
      appContext.unbindService(serviceConnection);
      
      // 终止服务
      if (uartService != null)
      {
        uartService.close();
        uartService.stopSelf();
        uartService = null;
      }
      
      // 取消定时器
      if (timeoutTimer != null)
      {
        timeoutTimer.cancel();
        timeoutTimer = null;
      }
      if (timeoutTask != null)
      {
        timeoutTask.cancel();
        timeoutTask = null;
      }
      
      // 释放状态锁
      AppPermissions.busy = false;
      
      // 打印结果
      openCallback.onResult(openResult);
    }
  }
  
  /**
   * 将时间的四个字节重新排列, 再与常量和密码异或, 得到无符号的32位结果
   */
  private static long calcPasswordHash(int pwd, int time)
  {
    // Byte 0 of time moves to bits 16-23, byte 1 to bits 24-31, byte 3 to bits 8-15 and byte 2 to
    // bits 0-7, so 0x11223344 becomes 0x33441122 before both XORs. The final mask turns the
    // possibly negative int into its unsigned 32-bit value as a long.
    return (((time & 255) << 16 | ((time >> 8) & 255) << 24 | time >>> 24 << 8 | (time >> 16) & 255) ^ 0x4d374b ^ pwd) & 4294967295L;
  }

}
