package com.huawei.oto.logic.intent;

import android.os.Bundle;

/**
 * Describes one intent entry. TYPE_FIRST, TYPE_SECOND and TYPE_THIRD are the type values 1, 2 and
 * 3.
 */
public abstract interface OTOIntent
{
  public static final int TYPE_FIRST = 1;
  public static final int TYPE_SECOND = 2;
  public static final int TYPE_THIRD = 3;
  
  public abstract Bundle getExtras();
  
  /** Entries carry no intent type of their own: 0 unless an entry says otherwise. */
  public default int getIntentType() { return 0; }
  
  public abstract String getPackageName();
  
  public abstract String getTitle();
  
  public default String getType() { return null; }
  
  public abstract String getUrl();
  
  public default boolean isDefault() { return false; }
  
  public default boolean isEnabled() { return true; }
  
  public default boolean isRequired() { return false; }

  /** How the entry is opened: 1 web view, 2 activity, 3 broadcast. */
  public abstract int getStartModel();

  public abstract boolean isSetClassName();

  public abstract boolean isSetData();

  public abstract String getSetDataContent();

  public abstract boolean isNeedLocation();
}
