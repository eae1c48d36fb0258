/*
 * Build-time constants for the pay module: a release build with debugging turned off.
 */
package com.torrelia.pay;

public final class PayBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrelia.pay";
  public static final String BUILD_TYPE = "release";
}
