/*
 * Loads the license list for a license view on a pool thread and reports either the list or a
 * server-error message to that view. When the request's card flag is "1", it first checks for
 * supplementary cards synchronously on the same worker and stores the answer in
 * hasSupplementCards. That field is later read by filterLicensesByScene, so the sub-card check
 * must finish before any scene filtering for the scene switch to apply.
 */
package com.huawei.wallet.business.huaweicard.function.card.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.model.HcardLicenseModel;
import com.huawei.wallet.business.huaweicard.function.card.view.LicenseView;
import com.huawei.wallet.business.huaweicard.function.subcard.model.SubCardManageModel;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

/**
 * 获取协议的 presenter。
 *
 */
public class CiticManagerLicenseQueryPresenter extends LicenseQueryPresenterBase {
    public static final String LOG_TAG = "LicenseQueryPresenterBase";

    /**
     * 卡列表是否有子附属卡
     */
    public boolean hasSupplementCards = false;

    @Override
    public void getLicense(GetLicenseRequest getLicenseRequest) {
        // Returns at once. The query, including the blocking sub-card and license requests, runs
        // on the pool, and results reach the caller only through view callbacks.
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG, "getLicense",
                () -> queryLicenses(getLicenseRequest));
    }

    /**
     * Only the bank open-card scene is rewritten, and only when supplementary cards were found.
     * For example, OPEN_CARD_BANK with hasSupplementCards true is filtered as the sub-card manage
     * scene, while every other scene passes through unchanged.
     */
    @Override
    public List<License> filterLicensesByScene(LicenseConstant.UseScene useScene, List<License> licenses) {
        // 存在子附属卡，并且场景为银行开卡的协议时，认为是管理卡的场景
        useScene = (useScene == LicenseConstant.UseScene.OPEN_CARD_BANK) && hasSupplementCards
            ? LicenseConstant.UseScene.CITIC_SUB_CARD_MANAGE
            : useScene;
        return super.filterLicensesByScene(useScene, licenses);
    }

    public final void queryLicenses(GetLicenseRequest getLicenseRequest) {
        // Checked on the worker thread because the view may have detached between submitting the
        // task and running it.
        if (isDetached()) {
            LogHuaweiCard.error(LOG_TAG, "presenter is detached...", false);
            return;
        }

        LicenseView view = getView();
        if (view == null) {
            LogHuaweiCard.error(LOG_TAG, "presenter is detached, can't get view...", false);
            return;
        }

        // cardFlag 为 1 时需要查询子附属卡信息，用于判断协议列表的展示场景
        if (TextUtils.equals(getLicenseRequest.getCardFlag(), "1")) {
            // hasSupplementCards is not reset here, so for any other card flag it keeps the value
            // an earlier call left.
            querySubCards();
        }

        // The model returns an empty list rather than null on every failure, including a missing
        // context, an empty cache and an empty server response.
        List<License> licensesInfos = HcardLicenseModel.getInstance().queryLicenses(getLicenseRequest);
        if (ListUtils.isEmpty(licensesInfos)) {
            LogHuaweiCard.error(LOG_TAG, "get license response failed...", false);
            // A successful server reply whose licenses were all filtered out also ends here and
            // shows the same server-error message.
            view.showErrorMessage(getContext().getString(R.string.bankcard_pos_server_error));
        } else {
            view.showLicenses(licensesInfos);
        }
    }

    public final void querySubCards() {
        // Always queries with a fixed bank id, regardless of the bank id in the license request.
        HcardSupplementQueryRequest request = new HcardSupplementQueryRequest("CITIC");
        // Becomes true only when the returned supplementary card list is non-empty.
        hasSupplementCards =
            !ListUtils.isEmpty(SubCardManageModel.getInstance().querySubCardList(request).getSupplementCards());
        LogHuaweiCard.info(LOG_TAG, "query sub-card info done... | status: " + hasSupplementCards, false);
    }
}
