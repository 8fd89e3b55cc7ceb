/*
 * View contract for the third-bank entrance, receiving either the bind-card data or a result code
 * with its message.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.inner;

import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionBindCardBean;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface ThirdBankEntranceIView extends IBaseView {
   void showBindCard(PetalUnionBindCardBean petalUnionBindCardBean);
   void showBindError(String resultCode,String resultCodeMsg);
}
