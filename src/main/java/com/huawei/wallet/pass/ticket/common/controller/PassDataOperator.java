/*
 * Holds a list of pass ids and a callback, and asks a pass manager created in the constructor to
 * load data for them: loadData does so on a pooled background thread, while registerCallback
 * starts the list load directly on the caller's thread.
 */
package com.huawei.wallet.pass.ticket.common.controller;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

import java.util.List;

public class PassDataOperator {
  public static final String TAG = "PassDataOperator";

  public IPassManagerImpl passManager;

  public IPassDataCallback callback;

  public List<String> passIds;

  public PassDataOperator(List<String> passIds, IPassDataCallback callback) {
    this.callback = callback;
    this.passIds = passIds;
    passManager = new IPassManagerImpl();
  }

  /**
   * Loads the pass data for the given ids on a background thread.
   */
  public void loadData() {
    // The Runnable reads passManager, passIds and callback only when it runs, so reassigning these
    // public fields before then changes what is loaded.
    ThreadPoolFactory.executeByType(10010, TAG, "loadData",
        new Runnable() {
          @Override
          public void run() {
            passManager.loadPassDataByIds(passIds, callback);
          }
        });
  }

  public void registerCallback() {
    passManager.loadPassList(callback);
  }
}
