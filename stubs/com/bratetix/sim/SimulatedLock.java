/*
 * Stand-in for a KDBLOCK Bluetooth door lock, the device the com.bratetix SDK scans for and opens
 * (no lock can be had here). Tests play it through Robolectric's Bluetooth shadows: its name and
 * mac go on the shadow device its advertisement carries (getName() starts with "KDBLOCK"), its
 * UART profile (getService()) is offered on the GATT connection the phone makes, and connect(...)
 * puts the lock between that connection and the phone's callback.
 *
 * The lock takes the packets the phone writes to RX until a command ends with "End]", then
 * answers through a TX notification (GBK), as api.md B1 describes:
 *   [KDB;VerifyPWD;<companyCode>;<hash>;<code>;End]
 *   "100"  the company code, the lock code and the hash match: the door opens;
 *   "401"  the hash does not match the lock's password at the lock's clock (this minute or the
 *          one before): wrong password;
 *   "400"  not a command for this lock (unreadable, or another company code or lock code).
 * The hash is the SDK's: the time yyMMddHHmm taken as an unsigned 32-bit number, its bytes
 * swapped (b0 b1 b2 b3 -> b2 b3 b0 b1 from the low end), then ^ 0x4d374b ^ password.
 * The lock is set up with the data the backend stand-in keeps for the room's lock
 * (BackendServer.doorLock), the same data its keys are issued from.
 */
package com.bratetix.sim;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SimulatedLock
{
  // Nordic UART profile of the lock
  public static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
  public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
  public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
  public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  private static final Charset GBK = Charset.forName("GBK");
  private static final Pattern COMMAND = Pattern.compile("\\[KDB;VerifyPWD;([^;]*);([^;]*);([^;]*);End\\]");

  private final String name;
  private final String mac;
  private final String companyCode;
  private final String bluePwd;
  private final String code;

  private final BluetoothGattService service;
  private final BluetoothGattCharacteristic tx;

  private final StringBuilder incoming = new StringBuilder();
  private final List<String> packets = new ArrayList<String>();
  private final List<String> commands = new ArrayList<String>();
  private final List<String> answers = new ArrayList<String>();
  private boolean silent = false;

  public SimulatedLock(String name, String mac, String companyCode, String bluePwd, String code)
  {
    this.name = name;
    this.mac = mac;
    this.companyCode = companyCode;
    this.bluePwd = bluePwd;
    this.code = code;

    service = new BluetoothGattService(UART_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    tx = new BluetoothGattCharacteristic(TX,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
    service.addCharacteristic(rx);
    service.addCharacteristic(tx);
  }

  /** The advertised name, "KDBLOCK..." */
  public String getName()
  {
    return name;
  }

  public String getMac()
  {
    return mac;
  }

  /** The lock's GATT service: RX takes the command packets, TX notifies the answer. */
  public BluetoothGattService getService()
  {
    return service;
  }

  /** A lock that takes the command but neither opens nor answers (out of order). */
  public void setSilent(boolean silent)
  {
    this.silent = silent;
  }

  /** Every packet written to RX, as GBK text. */
  public synchronized List<String> getPackets()
  {
    return new ArrayList<String>(packets);
  }

  /** Every whole command heard. */
  public synchronized List<String> getCommands()
  {
    return new ArrayList<String>(commands);
  }

  /** Every answer given ("100", "401", "400"). */
  public synchronized List<String> getAnswers()
  {
    return new ArrayList<String>(answers);
  }

  /** The times the door opened. */
  public synchronized int getOpenCount()
  {
    int n = 0;
    for (String a : answers)
    {
      if ("100".equals(a)) n++;
    }
    return n;
  }

  /**
   * The lock's end of a connection: GATT events go on to the phone's callback; a write to RX is
   * a packet for the lock, and after the last packet of a command the lock answers through TX.
   */
  public BluetoothGattCallback connect(final BluetoothGattCallback phone)
  {
    return new BluetoothGattCallback()
    {
      @Override
      public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
      {
        phone.onConnectionStateChange(gatt, status, newState);
      }

      @Override
      public void onServicesDiscovered(BluetoothGatt gatt, int status)
      {
        phone.onServicesDiscovered(gatt, status);
      }

      @Override
      public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
      {
        phone.onDescriptorWrite(gatt, descriptor, status);
      }

      @Override
      public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
      {
        String answer = RX.equals(characteristic.getUuid()) ? receive(characteristic.getValue()) : null;
        phone.onCharacteristicWrite(gatt, characteristic, status);
        if (answer != null)
        {
          tx.setValue(answer.getBytes(GBK));
          phone.onCharacteristicChanged(gatt, tx);
        }
      }
    };
  }

  /** Takes one packet; returns the answer when it ends a command. */
  private synchronized String receive(byte[] value)
  {
    String packet = value == null ? "" : new String(value, GBK);
    packets.add(packet);
    incoming.append(packet);
    if (!packet.endsWith("End]"))
    {
      return null;
    }
    String command = incoming.toString();
    incoming.setLength(0);
    commands.add(command);
    if (silent)
    {
      return null;
    }
    String answer = check(command);
    answers.add(answer);
    return answer;
  }

  private String check(String command)
  {
    Matcher m = COMMAND.matcher(command.substring(Math.max(0, command.lastIndexOf("[KDB;"))));
    if (!m.matches() || !companyCode.equals(m.group(1)) || !code.equals(m.group(3)))
    {
      return "400";
    }
    long now = System.currentTimeMillis();
    String hash = m.group(2);
    if (hash.equals(hash(now)) || hash.equals(hash(now - 60 * 1000L)))
    {
      return "100";
    }
    return "401";
  }

  /** The hash a key with this lock's password gives at that minute. */
  private String hash(long millis)
  {
    long t = Long.parseLong(new SimpleDateFormat("yyMMddHHmm").format(new Date(millis))) & 0xFFFFFFFFL;
    long swapped = (t & 255) << 16 | ((t >> 8) & 255) << 24 | ((t >> 24) & 255) << 8 | ((t >> 16) & 255);
    return String.valueOf((swapped ^ 0x4d374b ^ Long.parseLong(bluePwd)) & 0xFFFFFFFFL);
  }
}
