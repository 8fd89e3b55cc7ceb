/*
 * Shows the page for a card that is still being activated: the card image, the formatted credit
 * limit, the card type, a description and any account reward binding. The limit first comes from
 * the intent extra or the per-bank stored value, and is decrypted before display. When no limit is
 * known, onResume asks activeStatusPresenter for user info, and onUserQuerySuccess posts
 * refreshQuota to the UI thread. If no bank icon URL is cached, a supported-banks query runs, and
 * onBanksSupported stores the first bank's icon URL under the current bankId.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ActiveStatusQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ActiveStatusQuery;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.OpenCardResultView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.List;

/**
 * Several stored values are keyed by the inherited bankId, so every per-bank read or write here
 * depends on it being set.
 */
public class OpenCardActivingFragment extends WalletBaseFragment implements ActiveStatusQuery.ActiveStatusQueryView, View.OnClickListener, BanksSupported.BanksSupportedView {
    public static final String TAG_NAME = "ActiveStatusQueryPresenter";
    /**
     * Created and registered in addPresenters; onResume skips the user query while it is null.
     */
    public ActiveStatusQueryPresenter activeStatusPresenter;
    public CardGlView mCardView;
    /**
     * When false, initData hides the card view instead of laying it out.
     */
    public boolean cardVisible = true;
    /**
     * Holds the encrypted limit from the intent or preferences until initData replaces it with the
     * decrypted text.
     */
    public String totalLimit;
    public OpenCardResultView resultView;
    public HwTextView mDescText;
    public String cardType;

    public BanksSupportedQueryPresenter banksPresenter;

    /**
     * Creates the presenter lazily so the query also works if addPresenters has not yet created
     * one.
     */
    private void queryBanksSupported() {
        if (banksPresenter == null) {
            banksPresenter = new BanksSupportedQueryPresenter();
        }
        banksPresenter.queryBanksByCard(bankId);
    }

    /**
     * refreshQuota writes to views, so it is posted to the UI thread; if the fragment has no
     * activity, the update is dropped.
     */
    private void runQuotaUpdate(int limit) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> refreshQuota(limit));
        }
    }

    @Override
    public void onUserQuerySuccess(HCardUserQueryResponse hCardUserQueryResponse) {
        HCardBasicDetail basicDetail;
        // Returns silently on a null response, an empty detail list or a null first entry; only
        // the first detail is used.
        if (hCardUserQueryResponse == null ||
                ListUtils.isEmpty(hCardUserQueryResponse.getHcardBasicDetails()) ||
                (basicDetail = hCardUserQueryResponse.getHcardBasicDetails().get(0)) == null) {
            return;
        }
        AccountApplyInfo apply = basicDetail.getAccountApplyInfo();
        if (apply != null) {
            LogHuaweiCard.info(TAG_NAME, "query limit success", false);
            runQuotaUpdate(apply.getCreditLimit());
        }
    }

    @Override
    public void onActiveStatusQueried(HCardActiveStatusQueryResponse response) {
        LogHuaweiCard.info(TAG_NAME, "activeStatusQuerySuccess", false);
    }

    @Override
    public void onActiveStatusUpdated(HCardActiveStatusQueryResponse response) {
        LogHuaweiCard.info(TAG_NAME, "activeStatusQueryFail", false);
    }

    /**
     * The int limit is turned into a string before formatting, e.g. 50000 becomes "50000". The
     * reward binding is then redone so it shows alongside the new quota.
     */
    public final void refreshQuota(int limit) {
        String result = HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(limit));
        resultView.setQuotaNumber(result);
        LogHuaweiCard.info(TAG_NAME, "getActivity is success", false);
        refreshRewardInfo();
    }

    @Override
    public void onBanksSupported(String snapSpan, BanksSupportedResponse response) {
        LogHuaweiCard.info(TAG_NAME, "transferQuerySuccess", false);
        if (getActivity() == null) {
            return;
        }
        // Only the first bank's icon URL is kept. Once it is stored, later initData calls find it
        // non-empty and skip the query.
        List<BankInfo> bankList = response.getBankInfos();
        if (bankList == null || bankList.isEmpty()) {
            return;
        }
        BankInfo info = bankList.get(0);
        HuaweiCardSPUtil.getInstance(getContext()).putBankString("huawei_card_bank_url", info.getIconUrl(), bankId);
    }

    @Override
    public void onBanksSupportedError(String snapSpan, String errorCode) {
        LogHuaweiCard.error(TAG_NAME, "banksSupportedQueryFail", false);
    }

    public void setCardVisible(boolean visible) {
        this.cardVisible = visible;
    }

    /**
     * Order matters: totalLimit must be resolved before decrypting, and cardType must be set
     * before refreshRewardInfo reads it.
     */
    private void initData() {
        if (cardVisible) {
            HuaweiCardUiUtil.setupCardView(getActivity(), mCardView, bankId);
            HuaweiCardUiUtil.setCardSize(getActivity(),mCardView);
        } else {
            mCardView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(totalLimit)) {
            totalLimit = HuaweiCardSPUtil.getInstance(getContext())
                    .getBankString("huawei_card_total_limit", "", bankId);
        }
        // The value is decrypted whether it came from the intent or from preferences, so both
        // sources are expected to hold the encrypted form.
        totalLimit = CommonAegisAESManager.getInstance().decrypt(totalLimit);
        resultView.setQuotaNumber(HuaweiCardMoneyUtil.getInstance().formatAmount(totalLimit));

        if (TextUtils.isEmpty(HuaweiCardSPUtil.getInstance(getActivity()).getBankString("huawei_card_bank_url","", bankId))) {
            queryBanksSupported();
        }

        cardType = HuaweiCardSPUtil.getInstance(getContext())
                .getBankString("huawei_card_type", "", bankId);
        resultView.setCardType(HuaweiCardCommonUtil.getInstance().getCardTypeName(getContext(), cardType));
        // The description is formatted with two fixed integer arguments.
        mDescText.setText(getString(R.string.huaweicard_open_card_actviting_desc, 1, 3));

        refreshRewardInfo();
    }

    /**
     * The reward package id is stored per bank, but the channel is read as a global preference.
     * Binding happens only when a package id exists, and it uses the cardType field set in
     * initData.
     */
    public final void refreshRewardInfo() {
        String packageId = HuaweiCardSPUtil.getInstance(getContext()).
                getBankString("huawei_card_account_reward_pkg_id", "", bankId);
        if (!TextUtils.isEmpty(packageId)) {
            String channel = HuaweiCardSPUtil.getInstance(getContext()).getString("huawei_card_account_channel", "");
            resultView.bindCard(bankId, channel, packageId, cardType);
        }
    }

    private void initViews(View view) {
        mCardView = view.findViewById(R.id.img_card_type);
        ViewGroup mLinerLayout = view.findViewById(R.id.ll_liner);
        // Bottom padding is the status bar height plus 16dp, keeping the content clear of the
        // bottom edge.
        mLinerLayout.setPadding(0, 0, 0, getStatusBarHeight() + UiUtil.dp2px(getActivity(), 16.0f));

        mDescText = view.findViewById(R.id.tv_open_card_actviting_desc);
        resultView = view.findViewById(R.id.result_view);

        HwImageView activeImg = view.findViewById(R.id.iv_active);
        // Picks the dark-mode icon variant by checking the current UI mode.
        activeImg.setImageResource(BaseActionBarUtil.isDarkMode(getContext()) ? R.drawable.ic_todo_filled_dark : R.drawable.ic_todo_filled);

        HuaweiCardUiUtil.setHorizontalMargins(getContext(), resultView);
    }

    @Override
    public void onResume() {
        // Queries only while no limit is known, so a limit from the intent or preferences
        // suppresses the request. The query runs before super.onResume.
        if (TextUtils.isEmpty(totalLimit) && activeStatusPresenter != null) {
            activeStatusPresenter.queryUserInfo(bankId);
        }
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_huawecard_card_activating;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies horizontal margins so they follow the new configuration.
        HuaweiCardUiUtil.setHorizontalMargins(getContext(), resultView);
    }

    @Override
    public void onActivityIntent(SafeIntent intent) {
        if (intent == null) {
            return;
        }
        // Stores the raw extra, which may be null; initData then falls back to the stored
        // preference.
        totalLimit = intent.getStringExtra("hcard_credit_limit");
    }

    @Override
    public void initView(View view) {
        initViews(view);
        initData();
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG_NAME, "addPresenters", false);
        // Reuses an existing instance so a presenter created earlier is registered rather than
        // replaced.
        if (activeStatusPresenter == null) {
            activeStatusPresenter = new ActiveStatusQueryPresenter();
        }
        addPresenter(activeStatusPresenter);
        if (banksPresenter == null) {
            banksPresenter = new BanksSupportedQueryPresenter();
        }
        addPresenter(banksPresenter);
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public String getPrefixTag() {
        return TAG_NAME;
    }
}
