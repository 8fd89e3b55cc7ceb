/*
 * Rebinds a card known by its reference id in two asynchronous steps. It first looks up the stored
 * card info, then asks the card-operate logic to retry downloading the card for that card's
 * product id. It reports success or failure to the attached view. The last requested refId is kept
 * for getRefId, and detachView clears the view, so the install result checks for a null view
 * before using it. The two early failure paths call the view directly, so a view must still be
 * attached when rebindCard runs and when the lookup answers.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupRebindCardViewInterface;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

/**
 * Cup Rebind Card Logic Presenter.
 */
public class CupRebindCardPresenter {
    public static final String LOG_TAG = "CupRebindCardPresenter";

    /**
     * Receives the bind result; detachView sets it to null.
     */
    public CupRebindCardViewInterface view;

    public Context context;

    /**
     * Stored before the null check, so getRefId returns even a null id from the latest call.
     */
    public String refId;

    public CupRebindCardPresenter(Context context, CupRebindCardViewInterface viewInterface) {
        this.context = context;
        this.view = viewInterface;
    }

    public void detachView() {
        this.view = null;
    }

    public String getRefId() {
        return this.refId;
    }

    public void rebindCard(final String refId) {
        this.refId = refId;
        // A missing id is reported at once as code -99 with the generic error text, and no lookup
        // is made.
        if (refId == null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(String.valueOf(-99));
            errorInfo.setErrorMessage(this.context.getString(R.string.umps_retrun_other_error));
            this.view.onBindError(errorInfo, -99);
            return;
        }

        // The answer arrives in the callback; rebindCard itself returns right after starting the
        // query.
        Router.getCardInfoManager(context).queryBankCardInfo(refId, new QueryBankCardInfoCallback() {
            @Override
            public void onBankCardInfo(int resultCode, BankCardInfo bank) {
                // A non-zero result code and missing card info are treated the same: code -99 with
                // the generic message.
                if (resultCode != 0 || bank == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(String.valueOf(-99));
                    errorInfo.setErrorMessage(CupRebindCardPresenter.this.context.getString(R.string.umps_retrun_other_error));
                    CupRebindCardPresenter.this.view.onBindError(errorInfo, -99);
                    return;
                }

                // The retry needs both the reference id and the product id taken from the
                // looked-up card.
                BankCardOperateLogic
                        .getOrCreateInstance(CupRebindCardPresenter.this.context)
                        .retryDownloadCard(refId, bank.getProductId(), new InstallCardResultCallback() {

                            public boolean finished = false;

                            @Override
                            public void onInstallCardResult(int resultCode, Map<String, String> management,
                                    ErrorInfo errorInfo) {
                                // The "refId" and "phoneNum" entries of the result map, not the
                                // outer refId, go to the view on success.
                                this.onBindResult(resultCode, management.get("refId"), management.get("phoneNum"),
                                        errorInfo);
                            }

                            private void onBindResult(int resultCode, String refId, String phoneNum,
                                    ErrorInfo errorInfo) {
                                if (this.finished) {
                                    return;
                                }

                                // Zero means success; any other code goes to the view unchanged as
                                // the error code, together with errorInfo.
                                if (resultCode == 0) {
                                    LogC.info(LOG_TAG, "bind card success");
                                    // The view may have been detached while the download ran,
                                    // hence the null check before each callback.
                                    if (CupRebindCardPresenter.this.view != null) {
                                        CupRebindCardPresenter.this.view.onBindSuccess(refId, phoneNum);
                                    }
                                } else {
                                    LogC.info(LOG_TAG, "bind card fail");
                                    if (CupRebindCardPresenter.this.view != null) {
                                        CupRebindCardPresenter.this.view.onBindError(errorInfo, resultCode);
                                    }
                                }

                            }
                        });
            }
        });
    }
}
