package com.huawei.wallet.business.paychange.function.inapppay.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayCreateResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeSetResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinPayQueryResultResponse;
import com.huawei.wallet.business.paychange.function.inapppay.result.ResultInfo;

/**
 * Coin pay activity view interface.
 */
public interface ICoinPayView extends BaseActivityViewInterface {
    /**
     * Create pay request code.
     */
    int REQ_CODE_CREATE = 1001;

    /**
     * Confirm pay request code.
     */
    int REQ_CODE_CONFIRM = 1002;

    /**
     * Query pay result request code.
     */
    int REQ_CODE_QUERY = 1003;

    /**
     * Pay type query request code.
     */
    int REQ_CODE_TYPE_QUERY = 1004;

    /**
     * Set pay type request code.
     */
    int REQ_CODE_TYPE_SET = 1005;

    /**
     * Pay method select request code.
     */
    int REQ_CODE_PAY_METHOD = 1006;

    /**
     * Show result request code.
     */
    int REQ_CODE_RESULT = 1007;

    /**
     * Show error code.
     */
    int REQ_CODE_ERROR = 1008;

    /**
     * Key of params.
     */
    String KEY_PARAMS = "key_params";

    /**
     * back key dismiss.
     */
    void onBackKeyDismiss();

    /**
     * create pay Error.
     *
     * @param createResponse createResponse
     */
    void onCreatePayError(CoinOnlinePayCreateResponse createResponse);

    /**
     * query type Error.
     *
     * @param queryResponse queryResponse
     */
    void onPayTypeQueryError(CoinOnlinePayTypeQueryResponse queryResponse);

    /**
     * Error message.
     *
     * @param info Error message
     */
    void showErrorMessage(String info);

    /**
     * query pay type.
     *
     * @param response response
     */
    void onPayTypeQuery(CoinOnlinePayTypeQueryResponse response);

    /**
     * pay method chosen in the methods dialog.
     *
     * @param payTypeIndex payTypeIndex
     */
    void onPayMethodSelected(int payTypeIndex);

    /**
     * set pay type.
     *
     * @param response response
     */
    void onPayTypeSet(CoinOnlinePayTypeSetResponse response);

    /**
     * pay status changed.
     *
     * @param flag flag
     */
    void onPayStatusChanged(int flag);

    /**
     * set pay type Error.
     *
     * @param setResponse setResponse
     */
    void onPayTypeSetError(CoinOnlinePayTypeSetResponse setResponse);

    /**
     * confirm pay Error.
     *
     * @param confirmResponse confirmResponse
     */
    void onConfirmPayError(CoinOnlinePayConfirmResponse confirmResponse);

    /**
     * hideLoading.
     */
    void hideLoading();

    /**
     * onPayStatusError.
     */
    void onPayStatusError(int payStatus);

    /**
     * onPayRetry.
     */
    void onPayRetry(int opr);

    /**
     * onQueryResultError.
     */
    void onQueryResultError(CoinPayQueryResultResponse response);

    /**
     * onQueryResult.
     */
    void onQueryResult(CoinPayQueryResultResponse response);

    /**
     * showConfirmPayResult.
     */
    void showConfirmPayResult(CoinOnlinePayConfirmResponse elfScanVerifyRep);

    /**
     * showCreatePayResult.
     */
    void showCreatePayResult(CoinOnlinePayCreateResponse response);

    /**
     * showPage.
     */
    void showPayResult(String orderPriceFen, ResultInfo resultInfo, boolean isCoinPayFirstTime);

    /**
     * showPayFailure.
     */
    void showPayFailure(String orderPriceFen, ResultInfo resultInfo);
}
