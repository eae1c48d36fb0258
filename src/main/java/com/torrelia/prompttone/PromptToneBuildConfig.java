/*
 * Build-time constants for the prompt-tone module: a release build with debugging turned off.
 */
package com.torrelia.prompttone;

public final class PromptToneBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrelia.prompttone";
  public static final String BUILD_TYPE = "release";
}
