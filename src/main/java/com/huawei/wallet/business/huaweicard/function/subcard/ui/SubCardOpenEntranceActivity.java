/*
 * Routes the user from the supplementary-card entrance to the right page, based on how many
 * supplementary cards they hold. initData reads bankId and sends the query through
 * SubCardManagePresenter, which reports back through showSupplementCards or showQueryFailed. On
 * success the result is handled on the UI thread: an empty list opens the open-sub-card guide with
 * the apply tips, and a non-empty list opens the management page. This activity then finishes.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardManagePresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import java.util.List;

public class SubCardOpenEntranceActivity extends BaseMvpActivity implements SubCardManage.SubCardQueryView {
    public static final String TAG = "SubCardOpenEntranceActivity";

    public SubCardManagePresenter mSubCardManagePresenter;

    public String bankId;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        // Reuses the judge-identity layout, so the same loading screen shows while the query runs.
        return R.layout.activity_subcard_judge_identity;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
    }

    private void initData() {
        this.bankId = new SafeIntent(getIntent()).getStringExtra("bankId");
        HcardSupplementQueryRequest request = new HcardSupplementQueryRequest(this.bankId);
        // Calls the presenter without a null check, so addPresenters must have created it before
        // init runs.
        this.mSubCardManagePresenter.querySubCardList(request);
    }

    public final void handleSupplementQueryResult(HcardSupplementQueryResponse hcardSupplementQueryResponse) {
        // A null response returns without finishing, which leaves this page open.
        if (hcardSupplementQueryResponse == null) {
            return;
        }
        List<SupplementCardInfo> supplementCardList = hcardSupplementQueryResponse.getSupplementCards();
        String supplyCardApplyTips = hcardSupplementQueryResponse.getSupplyCardApplyTips();
        // With no existing supplementary cards the guide page opens. With one or more, the card
        // list, upper limit and annual-fee URL go to the management page.
        if (supplementCardList.isEmpty()) {
            LogHuaweiCard.info(TAG, "querySubCardStatus success jumpToOpenSubCardNaviPage", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenSubCardNavi(this, this.bankId, supplyCardApplyTips);
        } else {
            LogHuaweiCard.info(TAG, "querySubCardStatus success jumpToOpenSubCardManagePage", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToSubCardManagement(this, supplementCardList, hcardSupplementQueryResponse.getSupplyCardUpperLimit(), hcardSupplementQueryResponse.getSupplyCardAnnualfeeUrl(), supplyCardApplyTips);
        }
        finish();
    }

    @Override
    public void showSupplementCards(final HcardSupplementQueryResponse hcardSupplementQueryResponse) {
        LogHuaweiCard.info(TAG, "subCardQuerySuccess", false);
        // Presenter results are posted to the UI thread, because the handler starts activities and
        // finishes this one.
        runOnUiThread(() -> handleSupplementQueryResult(hcardSupplementQueryResponse));
    }

    @Override
    public void showQueryFailed(String e) {
        // Failure only logs, so the activity stays on its loading layout.
        LogHuaweiCard.error(TAG, "subCardQueryFail", false);
    }

    @Override
    public void addPresenters() {
        if (this.mSubCardManagePresenter == null) {
            this.mSubCardManagePresenter = new SubCardManagePresenter(this, this);
        }
        addPresenter(this.mSubCardManagePresenter);
    }
}
