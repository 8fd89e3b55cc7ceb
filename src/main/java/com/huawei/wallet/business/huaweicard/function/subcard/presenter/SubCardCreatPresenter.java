/*
 * Creates a supplementary card on a pool task and picks the next step from the response. With
 * return code 0, a transStatus of SUCCESS shows the result, PROCESS hands polling to TimeOutUtil
 * through openSubCardAsync, and any other status shows a notice. A non-zero code shows a notice
 * with the server message. Each attempt is reported to DevOpsBiUtil and passed to PersonalInfoUtil
 * after that branch, so a PROCESS case is reported before polling ends. openSubCardAsync feeds
 * countdown progress and a final outcome from TimeOutUtil back to the view.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreateRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreateResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.service.SubCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SubCardCreatPresenter extends BasePresenter<SubCardApply.SubCardCreatView> {
    public static final String TAG = SubCardCreatPresenter.class.getSimpleName();
    public Context context;
    public SubCardApply.SubCardCreatView view;

    public SubCardCreatPresenter(Context context, SubCardApply.SubCardCreatView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAttached() {

    }

    /**
     * subCard Create
     *
     * @param request HcardSupplementCreateRequest
     */
    public void subCardCreate(final HcardSupplementCreateRequest request) {
        // Returns at once; the service call and all view calls happen inside this runnable.
        ThreadPoolFactory.executeByType(10030, TAG, "subCardApply", new WalletRunnable() {
            @Override
            public void run() {
                SubCardServiceImpl subCardService = new SubCardServiceImpl(context);
                HcardSupplementCreateResponse response = subCardService.querySupplementCreate(request);
                // A null result becomes a response with code -99, so it shows a notice and is
                // still reported.
                if(response==null){
                    response=new HcardSupplementCreateResponse();
                    response.returnCode = -99;
                }
                if (response.getReturnCode() == 0) {
                    LogHuaweiCard.info(TAG, "subCardApply success", false);
                    String transStatus = response.getTransStatus();
                    // TextUtils.equals accepts null, so a missing transStatus falls to the last
                    // branch, which passes the server-error string as the default message.
                    if (TextUtils.equals("SUCCESS", transStatus)) {
                        view.showCreateResult(response);
                    } else if (TextUtils.equals("PROCESS", transStatus)) {
                        // Polling uses the transaction id and bank id from the original request,
                        // not from the response.
                        openSubCardAsync(request.getTransactionId(), request.getBankId());
                    } else {
                        view.showCreateNotice(response.getErrorCodeMsg(
                                context.getString(R.string.bankcard_pos_server_error)));
                    }
                } else {
                    LogHuaweiCard.info(TAG, "subCardApply fail", false);
                    view.showCreateNotice(response.getErrorCodeMsg(""));
                }
                String stage = "HuaweiCard_028";
                String operationType = "HuaweiCard_028004";
                String bodyStatus= "2";
                // Status "0" follows the return code only, so a PROCESS result reports "0" before
                // the async outcome is known.
                if(response.getReturnCode()==0){
                    bodyStatus="0";
                }
                DevOpsBiUtil.reportBiAsync(stage,operationType,response.getReturnCode()+"",
                        response.getErrorCodeMsg(""), response.getErrorCode(),bodyStatus,new BiExtendData(request.getBankId(),null));

                // Runs after the report for every outcome.
                PersonalInfoUtil.collectSupplementCreateInfo(request);
            }
        });
    }

    /**
     * open subCard async
     *
     * @param transactionId transactionId
     * @param bankId        bankId
     */
    public final void openSubCardAsync(String transactionId, String bankId) {

        LogHuaweiCard.info(TAG, "open subcard async task start", false);
        // A new TimeOutUtil is made per call, bound to this context and bank id; start3 drives the
        // callbacks below.
        TimeOutUtil timeOutUtil = new TimeOutUtil(this.context, bankId);
        timeOutUtil.start3(transactionId, new TimeOutCallBack() {
            @Override
            public void onQueryCount(int progress) {
                // Each progress value is forwarded unchanged to the view's countdown.
                view.showCountdown(progress);
            }

            @Override
            public void onResult(String openCardResult, String errorMessage, String token) {
                // Comparisons ignore case; a null result matches none of them and reaches the
                // final branch.
                if ("SUCCESS".equalsIgnoreCase(openCardResult)) {
                    if (!TextUtils.isEmpty(token)) {
                        LogHuaweiCard.info(TAG, "open subcard async success", false);
                        view.showCreateFailed(token);
                    } else {
                        // A SUCCESS without a token is handled like PROCESS below, with
                        // showCreateWarning and an empty string.
                        LogHuaweiCard.info(TAG, "open subcard async time out", false);
                        view.showCreateWarning("");
                    }
                } else if ("PROCESS".equalsIgnoreCase(openCardResult)) {
                    LogHuaweiCard.info(TAG, "open subcard async time out", false);
                    view.showCreateWarning("");
                } else if ("FAIL".equalsIgnoreCase(openCardResult)) {
                    LogHuaweiCard.info(TAG, "open subcard async fail", false);
                    view.showCreateProgress(token);
                } else {
                    // Any other result is only logged, and the view is not told.
                    LogHuaweiCard.info(TAG, "system error", false);
                }
            }
        });
    }
}
