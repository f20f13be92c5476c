/*
 * Receives the integer result of one Bluetooth open attempt.
 */
package com.bratetix.api;

/**
 * 开门结果的回调: 1 成功, 3/5 失败, 4 密码错误或钥匙过期
 */
public interface OpenCallback
{
  void onResult(int openResult);
}
