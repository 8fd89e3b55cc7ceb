/*
 * Shows the card basic information row and opens the card information page when it is tapped.
 * refreshData and refreshIfVisible call deleteBillSetting on the bill-setting presenter and paint
 * the status cached in StatusManager. When the presenter delivers a bill configuration for the
 * current card through onBillConfigQueryError, the home, company and email addresses are encrypted
 * and stored per card. The row status is then recomputed from whether an email address is known.
 * Entity cards, whose flag from CardManager is "2", and the "LITE" card id show DEFAULT_STATUS in
 * place of the cached status; the other presenter callbacks only log.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardBillSetPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInfoActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.StatusManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * View helper of the card basic information item.
 * Jump to HuaweiCardInfoActivity
 */
public class HcardHeadViewHelper extends AbsHwcBaseViewHelper implements
        View.OnClickListener, HuaweiCardBillSetView {
    public static final String TAG = HcardHeadViewHelper.class.getSimpleName();

    /**
     * Status shown for entity cards and the "LITE" card in place of the email-derived one.
     */
    public static final String DEFAULT_STATUS = "0";

    public HcBasicListItem mItemListView;

    public View mRootView;

    public HCardBillSetPresenterImpl mPresenter;

    public StatusManager mStatusManager;

    /**
     * Set only in createView from the card flag; refreshStatus and updateEmailStatus read it.
     */
    public boolean mIsEntityCard;

    public HcardHeadViewHelper(@NonNull BaseMvpActivity activity, String cardId, String cardSubId) {
        super(activity, cardId, cardSubId);
    }

    @Override
    public void setContainerVisible(boolean isShow) {
        // Does nothing before createView has inflated the root.
        if (mRootView != null) {
            mRootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void refreshIfVisible() {
        // Paints the cached status first, then calls the presenter for the current card with an
        // empty second argument.
        if (mPresenter != null) {
            refreshStatus();
            mPresenter.deleteBillSetting(this.cardId, "");
        }
    }

    @Override
    public void onBillAddressSet(HCardBillAddressSetResponse response) {
        LogHuaweiCard.info(TAG, "billAddressSetFail", false);
    }

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        mRootView = layoutInflater.inflate(R.layout.layout_hcard_headview, parent, false);
        mItemListView = mRootView.findViewById(R.id.item_head_manager);
        // The helper itself handles the click and dispatches on the view id in onClick.
        mItemListView.setOnClickListener(this);
        mIsEntityCard = TextUtils.equals(CardManager.getCardFlag(getContext(), cardId), "2");
        return mRootView;
    }

    @Override
    public void onCardDetailQueried(CardDetailQueryResponse mCardDetailQueryResponse) {
        LogHuaweiCard.info(TAG, "queryCardDetailSuccess", false);
    }

    @NonNull
    @Override
    public List<IBasePresenter<? extends IBaseView>> createPresenters() {
        List<IBasePresenter<? extends IBaseView>> list = new ArrayList<>();
        // The helper passes itself as the view, so the presenter's results arrive in the callbacks
        // below.
        if (mPresenter == null) {
            mPresenter = new HCardBillSetPresenterImpl(getContext(), this);
        }
        list.add(mPresenter);
        return list;
    }

    @Override
    public void onBillConfigQueried(HCardBillConfigQueryResponse response) {
        LogHuaweiCard.info(TAG, "billConfigQueryFail", false);
    }

    @Override
    public void onBillConfigSet(HCardBillConfigSetResponse response) {
        LogHuaweiCard.info(TAG, "billConfigSetFail", false);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Every exit path calls ViewClickInstrumentation.clickOnView, so the analytics click is
        // recorded even when the tap is ignored.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The activity is the start context for either page, so without it nothing opens.
        Activity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "the activity is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int itemId = view.getId();
        if (R.id.item_head_manager == itemId) {
            LogHuaweiCard.info(TAG, "start jump to next activity", false);
            // The "LITE" card opens its info page through FinancialRouter with fixed arguments
            // instead of HuaweiCardInfoActivity.
            if (TextUtils.equals("LITE", cardId)) {
                FinancialRouter.getInstance(activity).openCardInfoPage(activity, "CGB", "0");
            } else {
                Intent mngIntent = new SafeIntent(new Intent());
                mngIntent.setClass(getContext(), HuaweiCardInfoActivity.class);
                SafeStartActivityUtil.startActivity(activity, mngIntent);
            }
            // Reported for both branches, after the page has been started.
            BusinessBiUtil.reportClickEvent(getContext(), "action_manage_card_information", cardId);
        } else {
            LogHuaweiCard.info(TAG, "other else", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBillAddressSetResult(HCardBillAddressSetResponse response) {
        LogHuaweiCard.info(TAG, "billAddressSetSuccess", false);
    }

    @Override
    public void refreshData(boolean isShow, String cardId, String cardSubId) {
        super.refreshData(isShow, cardId, cardSubId);

        // Only a shown item calls the presenter. Here the request goes out before the cached
        // status is painted, the reverse of the order in refreshIfVisible.
        if (isShow) {
            if (mPresenter != null) {
                mPresenter.deleteBillSetting(this.cardId, "");
                refreshStatus();
            }
        }
    }

    @Override
    public void onBillConfigSetResult(HCardBillConfigSetResponse response) {
        LogHuaweiCard.info(TAG, "billConfigSetSuccess", false);
    }

    @Override
    public void onBillConfigQueryError(HCardBillConfigQueryResponse response, String mErrorMsg) {
        LogHuaweiCard.info(TAG, "billConfigQuerySuccess", false);
        // Drops a response whose request bank id differs from the card currently shown.
        if (!StringUtil.isEqual(cardId, response.getRequestBankId())) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop response", false);
            return;
        }

        Activity activity = activityRef.get();
        if (activity != null) {
            // Storing and the status update run on the UI thread, because updateEmailStatus
            // touches the row.
            activity.runOnUiThread(() -> saveBillConfig(response));
        }
    }

    private void saveBillConfig(HCardBillConfigQueryResponse response) {
        // Each field is stored only when non-empty, so an empty field leaves the earlier stored
        // value in place; for example, a response carrying only an email updates just the email
        // key.
        String detailAddress = "";
        if (!TextUtils.isEmpty(response.getHomeAddress())) {
            detailAddress = CommonAegisAESManager.
                    getInstance().encryptAegisPersistentString(response.getHomeAddress());
            HuaweiCardSPUtil.getInstance(getContext()).
                    putString("huawei_card_personal_homeAddress", detailAddress, cardId);
        }

        if (!TextUtils.isEmpty(response.getCompanyAddress())) {
            detailAddress = CommonAegisAESManager.
                    getInstance().encryptAegisPersistentString(response.getCompanyAddress());
            HuaweiCardSPUtil.getInstance(getContext()).
                    putString("huawei_card_personal_companyAddress", detailAddress, cardId);
        }

        if (!TextUtils.isEmpty(response.getEmailAddress())) {
            detailAddress = CommonAegisAESManager.
                    getInstance().encryptAegisPersistentString(response.getEmailAddress());
            HuaweiCardSPUtil.getInstance(getContext()).
                    putString("huawei_card_personal_emailAddress", detailAddress, cardId);
        }

        // The address type is stored as given, without encryption.
        if (!TextUtils.isEmpty(response.getAddressType())) {
            HuaweiCardSPUtil.getInstance(getContext()).
                    putString("huawei_card_personal_addressType", response.getAddressType(), cardId);
        }
        // Runs after the email key is written, so the status reflects the new value.
        updateEmailStatus();
    }

    public final void refreshStatus() {
        if (mStatusManager == null) {
            mStatusManager = new StatusManager(getContext());
        }
        String status = mStatusManager.getStatus("itemHeadManager", cardId);
        // Does nothing when no status is cached yet or the row does not exist.
        if (status != null && mItemListView != null) {
            if (mIsEntityCard || TextUtils.equals(cardId, "LITE")) {
                showDefaultStatus();
            } else {
                mItemListView.setStatus(status);
            }
        }
    }

    public final void updateEmailStatus() {
        if (TextUtils.equals(cardId, "LITE")) {
            return;
        }
        String emailAddress = HuaweiCardSPUtil.getInstance(getContext()).
                getString("huawei_card_personal_emailAddress", "", cardId);
        Boolean isEmailAddressOperation = HuaweiCardSPUtil.getInstance(
                getContext()).getBoolean("huawei_card_personal_emailAddress_click", false, cardId);
        String status = "";
        // Status is "1" only when no email is stored and the stored click flag is false. An empty
        // email with the flag false gives "1"; a stored email or a set flag gives "".
        if (TextUtils.isEmpty(emailAddress) && !isEmailAddressOperation) {
            status = "1";
        }
        if (mItemListView != null) {
            // Entity cards show DEFAULT_STATUS, but the computed status is still saved to the
            // cache below.
            if (mIsEntityCard) {
                showDefaultStatus();
            } else {
                mItemListView.setStatus(status);
            }
        }
        if (mStatusManager != null) {
            mStatusManager.saveStatus("itemHeadManager", cardId, status, "");
        }
    }

    public final void showDefaultStatus() {
        if (mItemListView != null) {
            mItemListView.setStatus(DEFAULT_STATUS);
        }
    }
}
