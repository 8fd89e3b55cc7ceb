/*
 * Runs a short-lived screen step that fetches a card's supplementary cards and then opens one of
 * two follow-up pages. start reads the card id from the host activity, shows a loading dialog and
 * asks SubCardManagePresenter for the list. The presenter answers through showSupplementCards or
 * showQueryFailed. Whenever the host activity is still reachable, each callback dismisses the
 * dialog and finishes the host, so this step never stays on screen after the answer.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardManagePresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SubCardActivityHelper extends AbsInterimActivityHelper implements SubCardManage.SubCardQueryView {
    /**
     * Tag passed to every log call in this helper.
     */
    public static final String TAG = "MenuSubCardInterimActivity";
    /**
     * Set by start from the host's intent bank id and read again in showSupplementCards for the
     * open-sub-card page, so start must run before the result arrives.
     */
    public String mCardId;
    public SubCardManagePresenter mPresenter;

    public SubCardActivityHelper(CommonBaseActivity commonBaseActivity) {
        super(commonBaseActivity);
        // The presenter gets this helper as its query view, which is how its results reach the two
        // show methods below.
        this.mPresenter = new SubCardManagePresenter(commonBaseActivity, this);
    }

    @Override
    public void showQueryFailed(String str) {
        LogHuaweiCard.error(TAG, "sub card query failed...", false);
        CommonBaseActivity commonBaseActivity = this.activityRef.get();
        if (commonBaseActivity != null) {
            // Only dismissing the dialog is posted to the UI thread; finish is called right away
            // on the current thread.
            commonBaseActivity.runOnUiThread(() -> commonBaseActivity.cancelProgress());
            commonBaseActivity.finish();
        }
    }

    @Override
    public void showSupplementCards(HcardSupplementQueryResponse hcardSupplementQueryResponse) {
        LogHuaweiCard.info(TAG, "sub card query success...", false);
        CommonBaseActivity commonBaseActivity = this.activityRef.get();
        if (commonBaseActivity == null) {
            return;
        }
        commonBaseActivity.runOnUiThread(() -> commonBaseActivity.cancelProgress());
        // A null response ends the screen without opening either follow-up page.
        if (hcardSupplementQueryResponse == null) {
            LogHuaweiCard.error(TAG, "response is null...", false);
            commonBaseActivity.finish();
            return;
        }
        List<SupplementCardInfo> supplementCards = hcardSupplementQueryResponse.getSupplementCards();
        String supplyCardApplyTips = hcardSupplementQueryResponse.getSupplyCardApplyTips();
        // No sub cards yet: guide the user to open one; otherwise show the management page
        if (supplementCards.isEmpty()) {
            LogHuaweiCard.info(TAG, "jump to open sub card navi page...", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenSubCardNavi(commonBaseActivity, this.mCardId, supplyCardApplyTips);
        } else {
            LogHuaweiCard.info(TAG, "jump to open sub card manage page...", false);
            // The management page gets the card list, upper limit, annual-fee URL and tips, but
            // not mCardId, unlike the navi branch.
            HuaweiCardPageJumpUtil.getInstance().jumpToSubCardManagement(commonBaseActivity, supplementCards, hcardSupplementQueryResponse.getSupplyCardUpperLimit(), hcardSupplementQueryResponse.getSupplyCardAnnualfeeUrl(), supplyCardApplyTips);
        }
        // Finishing after either jump means returning from the target page does not land back on
        // this step.
        commonBaseActivity.finish();
    }

    @Override
    public List<IBasePresenter> getPresenters() {
        // Builds a new single-element list on every call.
        List<IBasePresenter> arrayList = new ArrayList<>();
        arrayList.add(this.mPresenter);
        return arrayList;
    }

    @Override
    public void start() {
        CommonBaseActivity commonBaseActivity = this.activityRef.get();
        // With no host activity, neither the dialog nor the query is started.
        if (commonBaseActivity == null) {
            return;
        }
        this.mCardId = commonBaseActivity.getIntentBankId();
        commonBaseActivity.showProgress(commonBaseActivity.getString(R.string.loading));
        this.mPresenter.querySubCardList(new HcardSupplementQueryRequest(this.mCardId));
    }
}
