/*
 * Queries the merchant list for a bank card with optional filter conditions and pushes the result
 * to the view. Every outcome, including each early rejection, is reported to DevOps BI under event
 * HuaweiCard_020001, so the report count matches the number of query attempts.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.model.MerchantListModel;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardMerchantListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcMerchantListView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.List;

/**
 * Keeps the view and context passed to the constructor. attach only hands its arguments to the base class, so the
 * constructor's view is the one that gets callbacks.
 */
public class MerchantListPresenterImpl extends BasePresenter<IHcMerchantListView> {
    /**
     * Passed to MerchantListModel as the list type argument of every query.
     */
    public static final String MERCHANT_LIST_TYPE = "12";

    public static final String TAG = MerchantListPresenterImpl.class.getSimpleName();

    public final Context context;

    public final IHcMerchantListView view;

    public MerchantListPresenterImpl(Context context, IHcMerchantListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void attach(IHcMerchantListView view, Context context) {
        super.attach(view, context);
        LogHuaweiCard.info(TAG, "onAttach.", false);
    }

    @Override
    public void onAttached() {
    }

    @UiThread
    public void queryMerchantList(String bankCardNumber, List<FiltersConds> filtersConds, String bankId) {
        IHcMerchantListView merchantListView = this.view;
        if (merchantListView == null || this.context == null) {
            // The message records which piece is missing; e.g. a null view with a context gives
            // "missing component: true, false".
            String mempty = "missing component: " + (merchantListView == null) + ", " + (this.context == null);
            LogHuaweiCard.error(TAG, mempty, false);
            // All three guards report the same way, with return code "1", error code "1" and the
            // result value "2" used by the failure path of handleMerchantListResponse, then return
            // without any view callback.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_020", "HuaweiCard_020001", String.valueOf(1), mempty, String.valueOf(1), "2", new BiExtendData(bankId, null));
            return;
        }
        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.error(TAG, "no bank Id", false);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_020", "HuaweiCard_020001", String.valueOf(1), "no bank Id", String.valueOf(1), "2", new BiExtendData(bankId, null));
            return;
        }
        // Bank support for function "1008" is checked only after the bank id is known to be
        // non-empty.
        if (!BankFunctionsetUtil.getInstance(this.context).hasBankFunction("1008", bankId)) {
            LogHuaweiCard.error(TAG, "this bankId is not support queryMerchantList", false);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_020", "HuaweiCard_020001", String.valueOf(1), "this bankId is not support queryMerchantList", String.valueOf(1), "2", new BiExtendData(bankId, null));
            return;
        }
        // The callback carries bankId into handleMerchantListResponse because the BI report there
        // needs it.
        MerchantListModel.getInstance().queryMerchantList(this.context, bankCardNumber, MERCHANT_LIST_TYPE, filtersConds, bankId, response ->
                handleMerchantListResponse(bankId, response));
    }

    /**
     * A null response becomes returnCode -99, so the view's error callback and the BI report still
     * run. Success sends "1" and failure "2" as the last BI result value, along with the
     * response's return code, message and error code.
     */
    public final void handleMerchantListResponse(String bankId, HCardMerchantListQueryResponse hCardMerchantList) {
        String changePin;
        if (hCardMerchantList == null) {
            LogHuaweiCard.error(TAG, "queryMerchantList response is null.", false);
            hCardMerchantList = new HCardMerchantListQueryResponse();
            hCardMerchantList.returnCode = -99;
        }
        if (hCardMerchantList.getReturnCode() == 0) {
            this.view.onMerchantListLoaded(hCardMerchantList);
            LogHuaweiCard.info(TAG, "queryMerchantList success", false);
            changePin = "1";
        } else {
            this.view.onMerchantListError(hCardMerchantList.getErrorCodeMsg(""));
            LogHuaweiCard.error(TAG, "queryMerchantList fail", false);
            changePin = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_020", "HuaweiCard_020001", String.valueOf(hCardMerchantList.getReturnCode()), hCardMerchantList.getErrorCodeMsg(""), hCardMerchantList.getErrorCode(), changePin, new BiExtendData(bankId, null));
    }

    @Override
    public void onDetach() {
        // Only logs; the view and context fields are final and stay set after detach.
        LogHuaweiCard.info(TAG, "onDetach.", false);
    }
}
