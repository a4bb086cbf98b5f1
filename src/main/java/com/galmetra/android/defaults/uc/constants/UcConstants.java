/*
 * Holds shared string keys and one integer request code; each string constant's value is a key
 * name rather than stored data.
 */
package com.galmetra.android.defaults.uc.constants;

public class UcConstants {
  public static final String CORPCODE = "CORPCODE";
  public static final String PHONE_NUM = "PHONE_NUM";
  public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";
  public static final String NOTICE_RELEASE_TIME = "notice_release_time";
  /**
   * LoginModel saves the start-up image address to shared preferences under the same text
   * "AD_IMG_URL", written there as a literal rather than through this field.
   */
  public static String AD_IMG_URL = "AD_IMG_URL";
  public static final String LOGIN_NAME = "LOGIN_NAME";
  public static final String VALIDATE_CODE = "VALIDATE_CODE";
  public static final String REMEMBER_PASSWORD = "REMEMBER_PASSWORD";
  public static final String envConfigKey = "ipconfig";
  public static final String debugConfigKey = "cloudDebug";
  public static final int switchEnv_requestcode = 1234;

}
