/*
 * Bound service that talks to a lock over a UART-style GATT service. A client binds, calls
 * isReady, then connect. gattCallback turns GATT events into local broadcasts. After services are
 * discovered, the client calls discoverServices to enable TX notifications, and write queues
 * packets that go out one per completed write. bluetoothGatt, deviceAddress and pendingWrites are
 * shared between client calls and the GATT callback thread. close resets all three and also runs
 * on unbind.
 */
package com.bratetix.api;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙门锁的串口服务 (Nordic UART): 连接门锁, 经 RX 特征写入命令, 经 TX 特征的通知收取回复.
 * GATT 事件以本地广播发出, 由 BlueOpener 接收.
 */
public class UartService extends Service
{
  /**
   * These action strings are what receivers filter on, so changing one stops delivery to any
   * receiver that uses the old value.
   */
  public static final String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
  public static final String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
  public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
  public static final String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
  public static final String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";
  public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";

  /**
   * RX and TX are both looked up under RX_SERVICE_UUID only; getCharacteristic never searches
   * other services.
   */
  public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
  public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
  public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
  /**
   * The client configuration descriptor of TX; writing ENABLE_NOTIFICATION_VALUE to it asks the
   * lock to push notifications.
   */
  public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  private BluetoothManager bluetoothManager;
  private BluetoothAdapter bluetoothAdapter;
  private String deviceAddress;
  private BluetoothGatt bluetoothGatt;

  // 待写入的分包, 上一包写完 (onCharacteristicWrite) 再写下一包
  private final LinkedList<byte[]> pendingWrites = new LinkedList<byte[]>();

  private final IBinder binder = new UartBinder();

  /**
   * Handed to clients from onBind; they reach the service instance through its service field.
   */
  public class UartBinder extends Binder
  {
    public UartService service = UartService.this;
  }

  private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
  {
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
      // status is not examined; only newState decides which broadcast goes out.
      if (newState == BluetoothProfile.STATE_CONNECTED)
      {
        // Connected is broadcast before discovery starts, and the discovery result arrives later
        // through onServicesDiscovered.
        broadcastUpdate(ACTION_GATT_CONNECTED);
        // 连接后查找门锁的服务
        gatt.discoverServices();
      }
      else if (newState == BluetoothProfile.STATE_DISCONNECTED)
      {
        broadcastUpdate(ACTION_GATT_DISCONNECTED);
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
      // A failed discovery sends no broadcast at all, so the client gets no services event for
      // that attempt.
      if (status == BluetoothGatt.GATT_SUCCESS)
      {
        broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
      }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
      // Each finished write, whatever its status, pulls the next queued packet, so packets go out
      // one at a time in queue order.
      writeNext();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
      // Only TX notifications are forwarded; the raw bytes travel as EXTRA_DATA in an
      // ACTION_DATA_AVAILABLE broadcast.
      if (TX_CHAR_UUID.equals(characteristic.getUuid()))
      {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, characteristic.getValue());
        LocalBroadcastManager.getInstance(UartService.this).sendBroadcast(intent);
      }
    }
  };

  private void broadcastUpdate(String action)
  {
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return binder;
  }

  @Override
  public boolean onUnbind(Intent intent)
  {
    // Unbinding closes the GATT link and drops queued packets, so a client that binds again must
    // connect again.
    close();
    return super.onUnbind(intent);
  }

  /**
   * 取得蓝牙适配器, 成功才能连接门锁
   */
  public boolean isReady()
  {
    // The manager is fetched once and kept, but the adapter is read again on every call. connect
    // fails while the adapter is still null, so this must run first.
    if (bluetoothManager == null)
    {
      bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
      if (bluetoothManager == null)
      {
        return false;
      }
    }
    bluetoothAdapter = bluetoothManager.getAdapter();
    return bluetoothAdapter != null;
  }

  /**
   * 连接门锁, 结果经 ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED 广播
   * @param address 门锁的 mac 地址
   */
  public boolean connect(String address)
  {
    if (bluetoothAdapter == null || address == null)
    {
      return false;
    }

    // 同一门锁, 重用已有的连接
    if (address.equals(deviceAddress) && bluetoothGatt != null)
    {
      // For the address already in use, this asks the existing GATT object to reconnect instead of
      // creating a second one.
      return bluetoothGatt.connect();
    }

    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
    if (device == null)
    {
      return false;
    }
    // A true result only means the attempt started; the outcome comes later as a broadcast.
    // autoConnect is false, so this is a direct connection attempt.
    bluetoothGatt = device.connectGatt(this, false, gattCallback);
    deviceAddress = address;
    return true;
  }

  public void disconnect()
  {
    if (bluetoothGatt != null)
    {
      // bluetoothGatt and deviceAddress are kept, so a later connect to the same address reuses
      // them. Only close releases them.
      bluetoothGatt.disconnect();
    }
  }

  /**
   * Synchronized, like write and writeNext, so the queue cannot be cleared while a packet is being
   * taken from it.
   */
  public synchronized void close()
  {
    if (bluetoothGatt != null)
    {
      bluetoothGatt.close();
      bluetoothGatt = null;
    }
    deviceAddress = null;
    pendingWrites.clear();
  }

  /**
   * 服务发现之后调用: 打开 TX 特征的通知, 门锁的回复由此到达
   */
  public void discoverServices()
  {
    // Must follow ACTION_GATT_SERVICES_DISCOVERED. Before that, the service lookup returns null
    // and DEVICE_DOES_NOT_SUPPORT_UART is broadcast.
    BluetoothGattCharacteristic txChar = getCharacteristic(TX_CHAR_UUID);
    if (txChar == null)
    {
      broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
      return;
    }
    // This sets only the local notification flag. The descriptor write below tells the lock
    // itself, and when the descriptor is missing only the local flag is set.
    bluetoothGatt.setCharacteristicNotification(txChar, true);

    BluetoothGattDescriptor descriptor = txChar.getDescriptor(CCCD);
    if (descriptor != null)
    {
      descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
      bluetoothGatt.writeDescriptor(descriptor);
    }
  }

  /**
   * 依次写入命令的各个分包 (GBK 编码)
   */
  public synchronized void write(List<String> packets)
  {
    // All packets are queued under the lock before the first write, so a write callback arriving
    // meanwhile waits and the order is kept.
    for (String packet : packets)
    {
      try
      {
        pendingWrites.add(packet.getBytes("GBK"));
      }
      catch (UnsupportedEncodingException e)
      {
        // Falls back to the platform default charset when GBK is unavailable.
        pendingWrites.add(packet.getBytes());
      }
    }
    // Sends the first queued packet; the rest follow from onCharacteristicWrite.
    writeNext();
  }

  private synchronized void writeNext()
  {
    // An empty queue ends the chain of writes.
    if (pendingWrites.isEmpty())
    {
      return;
    }
    BluetoothGattCharacteristic rxChar = getCharacteristic(RX_CHAR_UUID);
    if (rxChar == null)
    {
      // Without the RX characteristic, the whole queue is dropped and clients are told the device
      // lacks UART.
      pendingWrites.clear();
      broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
      return;
    }
    // The packet leaves the queue before the write is issued, so the next callback moves on to the
    // following packet.
    rxChar.setValue(pendingWrites.removeFirst());
    bluetoothGatt.writeCharacteristic(rxChar);
  }

  private BluetoothGattCharacteristic getCharacteristic(UUID uuid)
  {
    // Null while there is no connection, and also before the service has been discovered.
    if (bluetoothGatt == null)
    {
      return null;
    }
    BluetoothGattService rxService = bluetoothGatt.getService(RX_SERVICE_UUID);
    if (rxService == null)
    {
      return null;
    }
    return rxService.getCharacteristic(uuid);
  }
}
