/*
 * Defines the view contracts for the finance screens, so that presenters can push query results,
 * errors, loading states and dialogs back to each screen. Each nested interface covers one screen,
 * such as product lists, subscribing, unsubscribing, bill and account detail, navigation and risk
 * assessment. Six of the eight extend a shared base view interface. Request codes, risk step
 * values and the question type are declared as constants on the interfaces, so starters and
 * implementors of a flow use the same values.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.module.FeatureInfo;
import com.huawei.wallet.business.paychange.base.module.RiskQuestion;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.base.view.IAuthVerifyBaseView;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.finance.reponse.BillInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;

import java.util.List;

public interface IFinanceContractView {

    /**
     * 钱包精选理财产品列表界面接口
     *
     */
    interface FunderListViewInterface extends MultiBaseViewInterface {

        /**
         * Receives the fetched products. PaychangeFundListActivity filters them against its bank
         * id and then shows them on the UI thread.
         */
        void onFundProductQuerySuccess(List<MFundInfo> list);

        /**
         * Receives the failed response. The fund list screen ignores its contents and only
         * switches which layout is visible.
         */
        void onFundProductQueryFail(QueryFinanceListResponse response);

        /**
         * Product type string the screen supplies for the query. PaychangeFundListActivity always
         * returns "4".
         */
        String getProductType();
    }

    /**
     * 钱包订阅理财产品界面
     *
     */
    interface ISubscribeView extends IAuthVerifyBaseView {

        /**
         * Same value (1001) as IUnsubscribeView.REQUEST_UNSUBSCRIBE, and REQUEST_SUBSCRIBE_VERIFY
         * likewise equals REQUEST_UNSUBSCRIBE_VERIFY (2001).
         */
        int REQUEST_SUBSCRIBE = 1001;

        int REQUEST_SUBSCRIBE_VERIFY = 2001;

        void showSubscribeError(String errorMsg);

        void onSubscribeStart();

        /**
         * Carries the amount and transaction detail to confirm, together with an error message
         * string for the same dialog.
         */
        void showSubscribeConfirm(String money, String transDetail, String errorMsg);

        void showSubscribeFailure(String errorMsg);

        void hideSubscribeLoading();

        /**
         * The amount arrives as a long, unlike the string amount in showSubscribeConfirm.
         */
        void onSubscribeSuccess(long amt, String transDetail, String orderId);

        /**
         * Supplies the bound cards to choose from, along with the isComm flag as given by the
         * caller.
         */
        void showSubscribeBindCards(List<BindCardInfo> list, boolean isComm);

        void refreshSubscribe();
    }

    /**
     * 理财账单详情界面接口
     *
     */
    interface IFinanceBillDetailView {

        void initView();

        void initData();

        /**
         * 账单类型页展示
         *
         * @param showText  标题
         * @param response  账单列表
         */
        void showBill(String showText, String response);
    }

    /**
     * 钱包理财产品界面接口
     *
     */
    interface FinanceNavViewInterface extends BaseActivityViewInterface {
        void showNavLoading();

        void hideNavLoading();

        void showNavTitle(String title);

        void goToFinanceDetailActivity(String fundRiskLevel);

        /**
         * Hands over the feature data both as raw strings (featString, featMap) and as a
         * FeatureInfo list, together with the account number.
         */
        void showFeatures(String featString, String accNo, String featMap, List<FeatureInfo> featureList);

        void finishActivity();
    }

    /**
     * 钱包理财产品列表界面接口
     *
     */
    interface IFinanceListSwitchView extends MultiBaseViewInterface {

        void showFundList(List<MFundInfo> fundList);

        void showLoanList(List<MFundInfo> loanList);

        void switchTab(int currentTab);

        void onSwitchError(int errorType, String errorMsg);

        void initView();

        void initData();

        Activity getActivity();
    }

    /**
     * 查询理财账户详情
     *
     */
    interface IFinanceDetailView extends MultiBaseViewInterface {
        void initView();

        void initData();

        void showBillList(List<BillInfo> billList, String productType);

        void onDetailError();

        void showDetailLoading();
    }

    /**
     * 处理风险测评逻辑
     *
     */
    interface IRiskView {
        /**
         * 查询流程
         */
        int RISK_STEP_QUESTION = 5001;

        /**
         * 提交测评流程.
         */
        int RISK_STEP_SUBMIT = 5002;

        /**
         * 查询测评结果流程.
         */
        int RISK_STEP_RESULT = 5003;

        /**
         * 结果失败重做流程.
         */
        int RISK_STEP_RETRY = 5004;

        /**
         * 风险测评问题类型.
         */
        String RISK_QUESTION_TYPE = "1";

        /**
         * Delivers the assessment questions to display.
         */
        void onSuccess(List<RiskQuestion> riskQuestionList);

        void showRiskError(String msg);

        /**
         * Takes one answer string for each of the three answer types.
         */
        void submitRiskAnswers(String answerType1, String answerType2, String answerType3);

        void showRiskResult(String result, String title, String content);

        /**
         * The returned type string is compared by callers with values such as RISK_QUESTION_TYPE.
         */
        String getRiskType();
    }

    /**
     * 退订界面接口
     *
     */
    interface IUnsubscribeView extends MultiBaseViewInterface {

        /**
         * Shares its value with ISubscribeView.REQUEST_SUBSCRIBE, just as
         * REQUEST_UNSUBSCRIBE_VERIFY shares 2001 with REQUEST_SUBSCRIBE_VERIFY.
         */
        int REQUEST_UNSUBSCRIBE = 1001;

        int REQUEST_UNSUBSCRIBE_VERIFY = 2001;

        void showUnsubscribeError(String errorMsg);

        void showUnsubscribeLoading();

        void hideUnsubscribeLoading();

        void onUnsubscribeSuccess();

        void showUnsubscribeResult(long amt, String productName);

        void showUnsubscribeBindCards(List<BindCardInfo> list, boolean isComm);

        /**
         * tipMsg is the dialog body and title is its heading.
         */
        void showUnsubscribeDialog(String tipMsg, String title);
    }
}
