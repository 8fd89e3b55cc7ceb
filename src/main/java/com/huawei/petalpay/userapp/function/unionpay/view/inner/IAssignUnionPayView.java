/*
 * View contract for the card-assigning screen. A presenter pushes account details with bind code
 * and phone, bank agreements, sync-card lists, timed messages, notices and result codes into it,
 * and reads back the bank name the user selected.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.inner;

import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.ArrayList;

public interface  IAssignUnionPayView extends IBaseView {
    void showAccountInfo(PetalPayAccountInfo petalPayAccountInfo, String bindCode, String phone);

    void showBankAgreement(UnionBankAgreement unionBankAgreement);

    /**
     * isFirstHide is passed through with the card list so the implementation can treat the first
     * display differently.
     */
    void showSyncCards(boolean isFirstHide, ArrayList<UnionPaySyncCard> unionPaySyncCards);


    void showMessage(String message, String time);


    void showNotice(String noticeInfo);
    void showResult(String resultCode,String displayMsg);
    String getSelectedBankName();
}
