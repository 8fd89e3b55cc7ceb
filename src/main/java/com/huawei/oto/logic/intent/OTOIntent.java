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
  
  public abstract int getIntentType();
  
  public abstract String getPackageName();
  
  public abstract String getTitle();
  
  public abstract String getType();
  
  public abstract String getUrl();
  
  public abstract boolean isDefault();
  
  public abstract boolean isEnabled();
  
  public abstract boolean isRequired();

  /** How the entry is opened: 1 web view, 2 activity, 3 broadcast. */
  public abstract int getStartModel();

  public abstract boolean isSetClassName();

  public abstract boolean isSetData();

  public abstract String getSetDataContent();

  public abstract boolean isNeedLocation();
}
