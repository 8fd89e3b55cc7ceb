/*
 * Contract for location sources: start with a Context, later stop.
 */
package com.huawei.oto.util.location;

import android.content.Context;

public interface OTOLocationProvider {

  void start(Context context);

  void stop();
}
