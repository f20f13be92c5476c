/*
 * Timer task that posts message 4 (MSG_OPEN_FAILED) to BlueOpener's handler, ending a stalled
 * open.
 */
package com.bratetix.api;

import java.util.TimerTask;

/**
 * 蓝牙门锁操作超时时的定时任务
 */
final class OpenTimeoutTask extends TimerTask
{
  OpenTimeoutTask()
  {
  }

  public final void run()
  {
    BlueOpener.handler.sendEmptyMessage(4);
  }
}
