package com.dallatia.config;

public final class R {
 private R (){}
 public static final class string{
  public static final int app_name=2131888352;
  private string(){}
 }
}
