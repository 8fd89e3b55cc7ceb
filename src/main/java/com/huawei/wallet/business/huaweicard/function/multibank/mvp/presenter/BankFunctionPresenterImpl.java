/*
 * Presenter form of the same function-set query: it runs the service call on a pool thread, stores
 * each bank's function-set ids in preferences, reports the outcome to analytics and calls back the
 * attached view. The view and context are mutable fields shared between the caller, which attaches
 * and detaches them, and the worker, which rereads them after the blocking call. View callbacks
 * run on the worker thread.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.model.BankFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.mvp.view.BankFunctionSetQuery;
import com.huawei.wallet.business.huaweicard.function.multibank.request.BankFunctionSetQueryRequest;
import com.huawei.wallet.business.huaweicard.function.multibank.response.BankFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.function.multibank.service.BankFunctionSetService;
import com.huawei.wallet.business.huaweicard.function.multibank.service.BankFunctionSetServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

/**
 * 一体化多行业务功能集
 */
public class BankFunctionPresenterImpl implements BankFunctionSetQueryPresenter {
    public static final String TAG = "BankFunctionPresenterImpl";

    public Context context;

    public BankFunctionSetQuery view;

    public BankFunctionPresenterImpl(Context context, BankFunctionSetQuery view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Drops both references. A query already running then stops after its network call, with no
     * callback, storage or analytics.
     */
    @Override
    public void onDetach() {
        LogHuaweiCard.debug(TAG, "onDetach.", false);
        this.view = null;
        this.context = null;
    }

    /**
     * Replaces only what is usable: a null context keeps the previous one, and a view that is not
     * a BankFunctionSetQuery leaves the old view in place.
     */
    @Override
    public void attach(IBaseView view, Context context) {
        LogHuaweiCard.debug(TAG, "onAttach.", false);
        if (context != null) {
            this.context = context;
        }
        if (view instanceof BankFunctionSetQuery) {
            this.view = (BankFunctionSetQuery) view;
        }
    }

    @Override
    public void queryFunctionSet(final String functionId) {
        // No context means the presenter is detached, so no request is made.
        if (context == null) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "queryFunctionSet", new Runnable() {
            @Override
            public void run() {

                BankFunctionSetQueryRequest request = new BankFunctionSetQueryRequest(functionId);
                BankFunctionSetService bankFunctionSetService = new BankFunctionSetServiceImpl(context);
                BankFunctionSetQueryResponse response = bankFunctionSetService.queryBankFunctionSet(request);

                // The presenter may have been detached during the blocking call. In that case the
                // response is discarded, and nothing is stored, called back or reported.
                if (context == null) {
                    return;
                }
                String result = "";
                // A null response becomes a failure with return code -99, so the view gets
                // onQueryFailed and analytics records result "2".
                if (response == null) {
                    LogHuaweiCard.debug(TAG, "queryFunctionSet response is null.", false);
                    response = new BankFunctionSetQueryResponse();
                    response.returnCode = -99;
                }
                if (response.returnCode == 0) {
                    List<BankFunctionSetInfo> bankFunctionSetInfos = response.getBankFunctionSetInfos();
                    // Success with no bank entries still reaches onQuerySucceeded, but analytics
                    // gets an empty result instead of "1".
                    if (bankFunctionSetInfos == null || bankFunctionSetInfos.size() <= 0) {
                        if (view != null) {
                            view.onQuerySucceeded(response);
                        }
                        result = "";
                    } else {
                        for (int i = 0; i < bankFunctionSetInfos.size(); i++) {
                            List<String> functionSet = bankFunctionSetInfos.get(i).getFunctionSet();
                            // Each bank with a non-empty set is written as a comma-joined string,
                            // for example ["A", "B"] as "A,B", keyed by its bank id. The view is
                            // told only after all writes.
                            if (functionSet != null && functionSet.size() > 0) {
                                HuaweiCardSPUtil.getInstance(context)
                                        .putStringMultiBank("huawei_card_bank_function_set", TextUtils.join(",", functionSet),
                                                bankFunctionSetInfos.get(i).getBankId());
                            }
                        }
                        if (view != null) {
                            view.onQuerySucceeded(response);
                        }
                        result = "1";
                    }
                } else {
                    if (view != null) {
                        view.onQueryFailed(response.getResultDesc());
                    }
                    LogHuaweiCard.info(TAG, "queryFunctionSet fail ", false);
                    result = "2";
                }
                // Sent on every path that gets this far, after any view callback, with the
                // function id as extended data.
                DevOpsBiUtil.reportBiAsync("HuaweiCard_021", "HuaweiCard_021001", response.getReturnCode() + "",
                        response.getErrorCodeMsg(""), response.getErrorCode(), result, new BiExtendData(functionId,null));
            }
        });
    }
}
