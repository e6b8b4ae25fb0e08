package com.bn.drivingschool;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
