/*
 * Holds the lock's three-digit reply codes as private strings; BlueOpener matches the 100, 400 and
 * 401 prefixes itself.
 */
package com.bratetix.api;

public final class ResultCodes
{
  private static String CODE_SUCCESS = "100"; // 开门成功
  private static String CODE_DENIED = "401";  // 开门失败
  private static String CODE_BAD_REQUEST = "400"; // 开门失败
  private static String CODE_102 = "102";
  private static String CODE_103 = "103";
  private static String CODE_104 = "104";

  public ResultCodes()
  {
  }
}
