/*
 * Wraps a list of NoInputCardInfo accounts in a BaseResponse.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.userapp.function.cardmanager.bean.NoInputCardInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class NoInputCardListResponse extends BaseResponse {
   private List<NoInputCardInfo> accountList;

   /**
    * Returns the stored list reference; it is null until setAccountList is called, since no
    * default is created.
    */
   public List<NoInputCardInfo> getAccountList() {
      return accountList;
   }

   public void setAccountList(List<NoInputCardInfo> accountList) {
      this.accountList = accountList;
   }
}
