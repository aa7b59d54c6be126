package com.dallatia.network;

public final class R {
 private R (){}
 public static final class string{
  public static final int IDS_NETMODULE_ALERT=2131887020;
  public static final int IDS_NETMODULE_ALERT_INFO=2131887021;
  public static final int IDS_NETMODULE_CANCEL=2131887022;
  public static final int IDS_NETMODULE_CONFIRM=2131887023;
  public static final int IDS_NETMODULE_QUIT_INFO=2131887024;
  public static final int app_name=2131888352;
  private string(){}
 }
}
