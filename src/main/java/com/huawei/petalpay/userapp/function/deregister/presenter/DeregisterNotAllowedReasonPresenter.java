/*
 * Checks on a worker thread whether the signed-in account may be deregistered, turns the answer
 * into rows for the view, fetches the FAQ link, and routes a tapped row to the matching page.
 * queryAndRefreshConditions calls DeregisterServiceImp.deregisterCheck, then buildReasons pairs
 * each reason code with the tip at the same index; when deregistration is allowed, a final
 * "deregister" row is appended. jumpWebActivity looks up the FAQ address through the common
 * parameter service, stores it in faqUrl and passes it to showTitle. dispatchEntryType takes a row
 * type and runs jumpWebActivity itself for types 1 and 2.
 */
package com.huawei.petalpay.userapp.function.deregister.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.deregister.http.model.DeregisterReason;
import com.huawei.petalpay.userapp.function.deregister.http.request.DeregisterCheckRequest;
import com.huawei.petalpay.userapp.function.deregister.http.response.DeregisterCheckResponse;
import com.huawei.petalpay.userapp.function.deregister.http.service.DeregisterServiceImp;
import com.huawei.petalpay.userapp.function.deregister.ui.DeregisterNotAllowedReasonActivity;
import com.huawei.petalpay.userapp.function.deregister.ui.inter.IDeregisterNotAllowedReasonView;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * DeregisterNotAllowedReasonPresenter
 *
 */
public class DeregisterNotAllowedReasonPresenter extends BasePresenter<IDeregisterNotAllowedReasonView> {
    private static final String TAG = DeregisterNotAllowedReasonPresenter.class.getSimpleName();

    /**
     * Code of the extra row appended after the server's codes when deregistration is allowed. It
     * has no tip of its own, so unless reasonTips is longer than the code list, buildReasons gives
     * it the default text.
     */
    private static final String DEREGISTER_CODE = "deregister";

    /**
     * FAQ 的地址
     */
    private String faqUrl;

    @Override
    public void init() {
    }

    /**
     * 查询注销条件
     */
    public void queryAndRefreshConditions() {
        // The check waits on an HTTP call, so the whole flow runs on a pool thread and calls the
        // view from there. Any early return on a null view ends the task before the BI report at
        // its end, so nothing is reported.
        ThreadPoolManagerUtils.execute(TAG, "queryAndRefreshConditions", new PetalPayRunnable() {
            @Override
            public void run() {
                DeregisterCheckResponse deregisterCheckResponse;
                LogPetalPay.info(TAG, "queryAndRefreshConditions Start.", false);
                DeregisterCheckRequest deregisterCheckRequest = new DeregisterCheckRequest();
                IDeregisterNotAllowedReasonView deregisterNotAllowedReasonView = getView();
                // Without a view there is no activity to build the request with, so nothing is
                // sent.
                if (deregisterNotAllowedReasonView == null) {
                    return;
                }

                // 调用后台校验注销
                DeregisterServiceImp deregisterServiceImp = new DeregisterServiceImp(deregisterNotAllowedReasonView.getActivity());
                // Waits for the server's answer. A null here means the call itself failed, and the
                // last branch handles it.
                deregisterCheckResponse = deregisterServiceImp.deregisterCheck(deregisterCheckRequest);
                if (deregisterCheckResponse != null) {
                    // Loading is hidden for every non-null response before the result code is
                    // checked.
                    deregisterNotAllowedReasonView.hideLoading();
                    // Only "000000" counts as success. Any other code is shown to the user with
                    // the response's display message.
                    if (TextUtils.equals(deregisterCheckResponse.getResultCode(), "000000")) {
                        boolean allowUnregister = deregisterCheckResponse.isAllowUnregister();
                        LogPetalPay.info(TAG, "queryAndRefreshConditions end result is Success. Allowed Account Deregister  : " + allowUnregister, false);
                        if (allowUnregister) {
                            // 允许注销，追加注销项
                            IDeregisterNotAllowedReasonView view = getView();
                            if (view == null) {
                                return;
                            }
                            List<String> reasonCodeList = deregisterCheckResponse.getReasonCodes();
                            // A null code list becomes an empty one so the row can still be added.
                            // For example, null codes and null tips give one row, "deregister",
                            // with the default unable text. Otherwise the add goes into the
                            // response's own list.
                            if (reasonCodeList == null) {
                                reasonCodeList = new ArrayList<>();
                            }
                            reasonCodeList.add(DEREGISTER_CODE);
                            view.showReasons(buildReasons(reasonCodeList, deregisterCheckResponse.getReasonTips()));
                        } else {
                            // 不允许注销，显示原因
                            List<String> responseReasonCodes = deregisterCheckResponse.getReasonCodes();
                            // A refusal without codes gives the user nothing to act on, so a
                            // generic system error text is shown under the server's result code
                            // instead.
                            if (responseReasonCodes == null || responseReasonCodes.size() == 0) {
                                // 没有用户原因
                                LogPetalPay.info(TAG, "queryAndRefreshConditions is null or zero.", false);
                                String message = deregisterNotAllowedReasonView.getContext().getResources()
                                    .getString(R.string.petalpay_common_system_error);
                                IDeregisterNotAllowedReasonView view = getView();
                                if (view == null) {
                                    return;
                                }
                                view.showMessage(deregisterCheckResponse.getResultCode(), message);
                            } else {
                                IDeregisterNotAllowedReasonView view = getView();
                                if (view == null) {
                                    return;
                                }
                                // Each code becomes a tappable row, sent to showNotAllowedReasons
                                // rather than showReasons.
                                view.showNotAllowedReasons(buildReasons(responseReasonCodes, deregisterCheckResponse.getReasonTips()));
                            }
                        }
                    } else {
                        // 接口返回失败，弹出错误信息
                        LogPetalPay.info(TAG, "queryAndRefreshConditions end result is failed.", false);
                        IDeregisterNotAllowedReasonView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.showMessage(deregisterCheckResponse.getResultCode(), deregisterCheckResponse.getDisplayMsg());
                    }
                } else {
                    // 接口异常
                    LogPetalPay.info(TAG, "queryAndRefreshConditions end result is error.", false);
                    IDeregisterNotAllowedReasonView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    // A local response with result code "-99" and the system error text is built
                    // here. This gives the message shown and the BI report below a code and a
                    // description to use.
                    deregisterCheckResponse = new DeregisterCheckResponse();
                    deregisterCheckResponse.setResultCode("-99");
                    deregisterCheckResponse
                        .setResultDesc(getContext().getResources().getString(R.string.petalpay_common_system_error));
                    view.showMessage(deregisterCheckResponse.getResultCode(), deregisterCheckResponse.getDisplayMsg());
                }
                // Reached on every path without an early return. The report after it sends "0" as
                // the status when the code is "000000" and "-1" otherwise, so a failed call
                // reports "-99" with "-1".
                LogPetalPay.info(TAG, "queryAndRefreshConditions End.", false);

                // hiTrack:查询注销条件事件
                DevOpsBiUtil.report("Wallet_PetalPay_014",
                    "Wallet_PetalPay_014004",
                    deregisterCheckResponse.getResultCode(),
                    deregisterCheckResponse.getResultDesc(),
                    TextUtils.equals(deregisterCheckResponse.getResultCode(), "000000")
                        ? "0"
                        : "-1", false);
            }
        });
    }

    /**
     * Pairs codes with tips by index and returns one DeregisterReason per remaining code. Both
     * lists passed in are changed in place, and reasonCodes must not be null, which both callers
     * ensure. Example: codes [201001, 201002, 201003] and tips [a, b, c] give index 1, so tips
     * become [a, c], codes become [201001, 201003], and the rows are 201001/a and 201003/c. If the
     * tips were only [a], the 201003 row would get the default unable-to-deregister text.
     */
    private ArrayList<DeregisterReason> buildReasons(List<String> reasonCodes, List<String> reasonTips) {
        ArrayList<DeregisterReason> deregisterReasons = new ArrayList<>();

        // 同时存在 201002 和 201003 时，去掉 201002 及其文案
        if (reasonCodes.contains("201002")
            && reasonCodes.contains("201003")) {
            LogPetalPay.info(TAG, "changeModel. has 201002 and 201003", false);

            int index = reasonCodes.indexOf("201002");
            // The tip is removed only when the list reaches that index. A null or shorter tip list
            // is left unchanged.
            if (reasonTips != null && reasonTips.size() > index) {
                reasonTips.remove(index);
            }
            // Removes the first "201002" by value, which is the position indexOf found above.
            reasonCodes.remove("201002");

            LogPetalPay.info(TAG, "changeModel. remove 201002, index = " + index, false);
        }

        // 构建实体
        for (int i = 0; i < reasonCodes.size(); i++) {
            DeregisterReason deregisterReason = new DeregisterReason();
            deregisterReason.setReasonCode(reasonCodes.get(i));
            // A missing tip at this index, including a null tip list, falls back to the default
            // text from mContext.
            if (reasonTips == null || reasonTips.size() <= i) {
                deregisterReason.setReasonText(
                    mContext.getString(R.string.petalpay_deregister_not_allowed_new_title_unable_deregister));
            } else {
                deregisterReason.setReasonText(reasonTips.get(i));
            }
            deregisterReasons.add(deregisterReason);
        }
        LogPetalPay.info(TAG, "changeModel End. size=" + deregisterReasons.size(), false);
        return deregisterReasons;
    }

    /**
     * 请求 FAQ 地址
     */
    public void jumpWebActivity() {
        // The parameter query waits for a reply, so it runs on a pool thread, renamed here for
        // this task.
        ThreadPoolManagerUtils.execute(TAG, "jumpWebActivity", new PetalPayRunnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("t_jumpWebActivity_" + TAG);
                IDeregisterNotAllowedReasonView deregisterAccountView = getView();

                if (deregisterAccountView == null) {
                    return;
                }

                // The loading toast appears before the query starts. A missing view ends the task
                // before this, with no toast and no request.
                deregisterAccountView.showToast6(
                    deregisterAccountView.getActivity().getResources().getString(R.string.petalpay_bill_details_loading));
                LogPetalPay.info(TAG, "jumpWebActivity Start.", false);
                // 查询 FAQ 参数
                QueryCommonParamsResponse response;
                QueryCommonParamsRequest lReq = new QueryCommonParamsRequest();
                // Asks only for the "FAQ" parameter group. The setNeedBankList(false) call below
                // leaves the bank list out of the request.
                lReq.addParamBody(new ParamRequestBody("FAQ"));
                // 调用底座接口
                CommonServiceImp paymentServiceImp = new CommonServiceImp(deregisterAccountView.getActivity());
                lReq.setNeedBankList(false);
                response = paymentServiceImp.queryCommonParamsInfo(lReq);

                // 接口异常
                if (response == null) {
                    // A null reply is replaced by a new response, so the lines below can read its
                    // fields without a null check.
                    response = new QueryCommonParamsResponse();
                    response.setResultDesc(response.getDisplayMsg());
                }
                String result = response.getResultCode();
                String showMsg = response.getDisplayMsg();
                // On success, the first parameter whose code is "CANCEL_ACCOUNT_FAQ" supplies the
                // address in its description. The address is kept in faqUrl and handed to
                // showTitle, and the task returns without showing any message.
                if (TextUtils.equals(response.getResultCode(), "000000")) {
                    List<ParamInfo> faqList = response.getParaList();
                    if (faqList != null) {
                        for (int i = 0; i < faqList.size(); i++) {
                            if (TextUtils.equals(faqList.get(i).getParamCode(),
                                "CANCEL_ACCOUNT_FAQ")) {
                                LogPetalPay.info(TAG, "jumpWebActivity success.", false);
                                faqUrl = faqList.get(i).getParamDesc();
                                deregisterAccountView.showTitle(faqUrl);
                                return;
                            }
                        }
                    }
                    LogPetalPay.info(TAG, "faqList error. ", false);
                    // A successful reply that lacks that parameter, or has no list at all, falls
                    // through to showMessage with an empty message.
                    showMsg = "";
                }

                LogPetalPay.info(TAG, "jumpWebActivity failed. ", false);
                // Any code other than "000000" arrives here with the response's display message.
                deregisterAccountView.showMessage(result, showMsg);
            }
        });
    }

    /**
     * 跳转到对应页面
     *
     * @param type 点击的类型
     * @param freezeValue freezeValue
     * @param freezeReason freezeReason
     */
    public void dispatchEntryType(int type, String freezeValue, String freezeReason) {
        // Runs on the caller's thread. Every case needs the view, so without one the tap is
        // dropped.
        IDeregisterNotAllowedReasonView deregisterNotAllowedReasonView = getView();
        if (deregisterNotAllowedReasonView == null) {
            return;
        }
        switch (type) {
            case 0: {
                // 提现
                PetalPayBaseActivity activity = (DeregisterNotAllowedReasonActivity) getView();
                // This case casts the view to DeregisterNotAllowedReasonActivity. The withdraw
                // jump is skipped only when the status reason is not "ALM_ONLY_WITHDRAW" and
                // isHwAccountFreeze("withdraw") returns true. A matching status reason goes
                // straight to the jump without calling that check.
                if (!TextUtils.equals("ALM_ONLY_WITHDRAW",
                    PetalPayAccountManage.getInstance().getStatusReason())
                    && activity.isHwAccountFreeze("withdraw")) {
                    break;
                }
                Bundle lBundle = new Bundle();
                // The freeze values are passed on only when freezeValue is "2" and a reason is
                // present. Otherwise the bundle carries just the business type.
                if (TextUtils.equals(freezeValue, "2")
                    && !TextUtils.isEmpty(freezeReason)) {
                    lBundle.putString("freeze", freezeValue);
                    lBundle.putString("freezeReason", freezeReason);
                }
                lBundle.putInt("BUSINESS_TYPE_VALUE", 1005);
                JumpPageCommonUtil.jumpToCommonBusinessService(deregisterNotAllowedReasonView.getActivity(), lBundle,
                    7001);
                break;
            }
            case 1:
            case 2:
                // 跳转 FAQ 页面
                LogPetalPay.info(TAG, "jump web Activity.", false);
                jumpWebActivity();
                break;
            case 3:
                // 跳转签约查询页面
                LogPetalPay.info(TAG, "jump signQueryActivity.", false);
                JumpPageCommonUtil.jumpToSignQueryClearTop(deregisterNotAllowedReasonView.getActivity());
                break;
            // Unfreezing goes through the activity, so for any other view type this case does
            // nothing.
            case 4:
                // 解冻
                if (getView() instanceof DeregisterNotAllowedReasonActivity) {
                    ((DeregisterNotAllowedReasonActivity) getView()).tryToUnfreeze();
                }
                break;
            default:
                // Unknown types are logged and otherwise ignored.
                LogPetalPay.info(TAG, "Current Type is unknown.", false);
        }
    }
}
