/*
 * Asks the server whether this app may use the SDK. init puts the package name and the AppKey from
 * the manifest into a Bundle, sends it as the VerifySDK request through HttpRequestTask, and turns
 * the reply into a boolean for InitCallback.
 */
package com.bratetix.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bratetix.network.HttpRequestTask;
import com.bratetix.network.RequestCallback;

/**
 * 蓝牙门锁 SDK 初始化
 */
public final class BrateTixInterface
{
  private static final String APP_KEY_META = "CARDUO_APPKEY"; // App 唯一标志

  /**
   * 向服务器校验本 App 是否可以使用 SDK (VerifySDK, 参数 Name, Code), 在主线程回调结果;
   * 服务器无应答时为 false
   */
  public static void init(Context context, final InitCallback callback)
  {
    // With no context or no callback, nothing is sent and no callback happens.
    if (context == null || callback == null)
    {
      return;
    }

    Bundle param = new Bundle();
    param.putString("Name", context.getPackageName());
    param.putString("Code", readAppKey(context));

    new HttpRequestTask(context, param, "VerifySDK", new RequestCallback()
    {
      @Override
      public void onResult(String result)
      {
        // Success is a plain substring test on the reply text, and a null reply counts as refused.
        callback.onResult(result != null && result.contains("\"State\":1"));
      }

      @Override
      public void onStart()
      {
      }

      @Override
      public void onCancel()
      {
        callback.onResult(false);
      }
    }).executeTask();
  }

  /**
   * 读取 AndroidManifest 中配置的 AppKey
   */
  private static String readAppKey(Context context)
  {
    String appKey = "";
    try
    {
      // Any failure, such as absent metadata, is swallowed and the key stays empty. getString
      // yields null when the metadata lacks the key.
      appKey = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
          .metaData.getString(APP_KEY_META);
    }
    catch (Exception e)
    {
    }
    return appKey;
  }
}
