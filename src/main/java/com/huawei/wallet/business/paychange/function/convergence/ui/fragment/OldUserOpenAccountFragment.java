/*
 * Shows the result of an account-opening flow for an existing user and starts the next step
 * through the event bus. newInstance packs the arguments, onCreate unpacks them and loads filtered
 * product flags, and onViewCreated calls bindResultView. bindResultView picks one of four result
 * layouts from isSupportLite, accountStatus and isOnlyOpenUseBeforePayment. Tapping the next
 * button posts a StartUseCardEvent unless the button shows the password-setup text. When the
 * fragment comes back after a pause or is unhidden, refreshAccountStatus queries card settings and
 * re-binds the view if the status changed or no matching data came back.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.constant.AccountStatus;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.business.paychange.function.convergence.event.StartUseCardEvent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = 26)
public class OldUserOpenAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Card id sent to queryCardSettings during refresh; the reply is checked against the bank id
     * "LITE", not against this value.
     */
    public static final String LITE_BANK_ID = "HuaweiCard_Lite_CGB";

    public static final String LOG_TAG = OldUserOpenAccountFragment.class.getSimpleName();

    /**
     * Set in onAttach and used by refreshAccountStatus, so a refresh needs the fragment to be
     * attached.
     */
    public Context mContext;

    /**
     * Read from the arguments; used to look up product flags and as the card id in every event
     * this fragment posts.
     */
    public String bankId;

    /**
     * Supported products for bankId; when it has no entries, showOpenedNormal shows the first of
     * its two descriptions.
     */
    public List<BankFlagInfo> bankFlagInfos;

    /**
     * When false, bindResultView always shows the normal result; when true, the layout depends on
     * accountStatus. It also sets needSign on StartUseCardEvent.
     */
    public boolean isSupportLite;

    /**
     * Read only when accountStatus is empty, to choose the failed result, and in showOpenedLite to
     * choose the title.
     */
    public boolean isOnlyOpenUseBeforePayment;

    /**
     * Starts from the arguments and may be null or empty; onAccountStatusRefreshed replaces it
     * with the queried status, or with null when the query finds no matching card.
     */
    public String accountStatus;

    /**
     * Kept so that refresh callbacks can re-bind the layout; null until onViewCreated runs, which
     * is why the lifecycle hooks check it before refreshing.
     */
    public View mRootView;

    /**
     * set on pause so that the next resume refreshes the account status
     */
    public boolean mIsResume = false;

    /**
     * Packs all four values under fixed keys that onCreate reads back, so those keys must match in
     * both places.
     */
    public static OldUserOpenAccountFragment newInstance(String bankId,
        boolean isSupportLite, boolean isOnlyOpenUseBeforePayment, String accountStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("key_bank_id", bankId);
        bundle.putBoolean("key_is_support_open_lite_card", isSupportLite);
        bundle.putBoolean("key_is_only_open_use_before_payment", isOnlyOpenUseBeforePayment);
        bundle.putString("key_account_status", accountStatus);

        OldUserOpenAccountFragment fragment = new OldUserOpenAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        LogC.debugWithFlag(LOG_TAG, "onAttach", false);
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.debugWithFlag(LOG_TAG, "onCreate", false);
        Bundle bundle = getArguments();
        // With no arguments the fields keep their defaults (null and false), and initData still
        // runs with a null bankId.
        if (bundle != null) {
            SafeBundle safeBundle = new SafeBundle(bundle);
            bankId = safeBundle.getString("key_bank_id");
            isSupportLite = safeBundle.getBoolean("key_is_support_open_lite_card");
            isOnlyOpenUseBeforePayment = safeBundle.getBoolean("key_is_only_open_use_before_payment");
            accountStatus = safeBundle.getString("key_account_status");
            LogC.debugWithFlag(LOG_TAG, "onCreate, bankId = " + bankId + ", isSupportLite = "
                + isSupportLite + ", isOnlyOpenUseBeforePayment = " + isOnlyOpenUseBeforePayment
                + ", accountStatus = " + accountStatus, false);
        }

        // The fields must be read before initData, because the product lookup depends on bankId.
        initData();

        super.onCreate(savedInstanceState);
    }

    private void initData() {
        LogC.debugWithFlag(LOG_TAG, "initData, for bank id = " + bankId, false);

        List<BankFlagInfo> originalBankFlagInfos = IsSupportUtil.getBankFlagInfos(bankId);

        // The raw flags are narrowed to supported products; only whether the result is empty
        // matters in this class.
        bankFlagInfos = PayChangeCommonUtil.filterSupportedProducts(originalBankFlagInfos);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(LOG_TAG, "onCreateView", false);
        // Inflated with no parent, so the root view's layout_* attributes are not applied; the
        // fragment manager attaches the returned view.
        return inflater.inflate(R.layout.paychange_convergence_olduser_open_account, null);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(LOG_TAG, "onViewCreated" ,false);
        mRootView = view;
        // Binds the layout here, not in onCreateView, so mRootView is set before the first bind
        // and any later refresh can re-bind.
        bindResultView(view);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    /**
     * Can run more than once, on the first bind and after each status change. It sets the click
     * listener again and rewrites the shared views for the chosen result.
     */
    public final void bindResultView(View view) {
        HwButton openNext = view.findViewById(R.id.olduser_open_next_button);
        openNext.setOnClickListener(this);

        if (isSupportLite) {
            showResultByStatus(view);
        } else {
            showOpenedNormal(view);
        }
    }

    /**
     * Cases: empty status shows the failed result if isOnlyOpenUseBeforePayment, otherwise the
     * normal one. The opening status shows the review result. The opened status shows the lite
     * result and posts the refresh event. Any other non-empty status shows the lite result only.
     */
    public final void showResultByStatus(View view) {
        if (TextUtils.isEmpty(accountStatus)) {
            if (isOnlyOpenUseBeforePayment) {
                showOpenedFailed(view);
            } else {
                showOpenedNormal(view);
            }
        } else {
            if (AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(accountStatus)) {
                showReviewing(view);
            } else if (AccountStatus.ACCOUNT_STATUS_OPENED.getValue().equals(accountStatus)) {
                // For the opened status, the lite result is shown and a refresh event is posted
                // with a marker string in the card number field.
                showOpenedLite(view);
                // Posts on every bind that sees the opened status, including a re-bind after a
                // refresh changes the status to opened.
                EventBus.getDefault().post(new ConvCardChangeEvent()
                        .setCardId(bankId)
                        .setCardNumber("paychange_main_page_refresh_from_open_account_fragment"));
            } else {
                showOpenedLite(view);
            }
        }
    }

    /**
     * Success layout without the lite notice; the next button always gets the start-using text.
     */
    public final void showOpenedNormal(View view) {
        ImageView openResultImg = view.findViewById(R.id.olduser_open_result_title_img);
        TextView openResultTitle = view.findViewById(R.id.olduser_open_result_title_tv);
        TextView openResultDesc = view.findViewById(R.id.olduser_open_result_desc_tv);

        HwColumnLinearLayout openNextLayout = view.findViewById(R.id.olduser_open_next_ll);
        HwButton openNextButton = view.findViewById(R.id.olduser_open_next_button);

        openResultImg.setImageResource(R.drawable.ic_successful_normal);
        openResultTitle.setText("\u5df2\u5f00\u901a\u534e\u4e3a\u94b1\u5305\u96f6\u94b1\u5361");
        String desc;
        // The two descriptions share their first line and differ only in the second.
        if (ListUtils.isEmpty(bankFlagInfos)) {
            desc = "\u606d\u559c\u60a8\u83b7\u5f97\u534e\u4e3a\u94b1\u5305\u96f6\u94b1\u5361\r\n"
                    + "\u53ef\u7528\u4e8e\u5145\u503c\u3001\u63d0\u73b0\u3001\u6d88\u8d39\u7b49\u529f\u80fd";
        } else {
            desc = "\u606d\u559c\u60a8\u83b7\u5f97\u534e\u4e3a\u94b1\u5305\u96f6\u94b1\u5361\r\n"
                    + "\u53ef\u7528\u4e8e\u57fa\u91d1\u3001\u501f\u94b1\u30010\u5143\u8d2d\u7b49\u529f\u80fd";
        }
        openResultDesc.setText(desc);
        openNextLayout.setVisibility(View.VISIBLE);
        openNextButton.setText("\u5f00\u59cb\u7528\u5361");
    }

    /**
     * Uses the no-service icon and keeps the next button visible with the same start-using text as
     * the normal result, so a tap still posts StartUseCardEvent.
     */
    public final void showOpenedFailed(View view) {
        ImageView openResultImg = view.findViewById(R.id.olduser_open_result_title_img);
        TextView openResultTitle = view.findViewById(R.id.olduser_open_result_title_tv);
        TextView openResultDesc = view.findViewById(R.id.olduser_open_result_desc_tv);

        HwColumnLinearLayout openNextLayout = view.findViewById(R.id.olduser_open_next_ll);
        HwButton openNextButton = view.findViewById(R.id.olduser_open_next_button);

        openResultImg.setImageResource(R.drawable.ic_noserve);
        openResultTitle.setText("\u672a\u80fd\u5f00\u901a\"\u5148\u7528\u540e\u8fd8\"");
        String desc = "\u60a8\u5df2\u5f00\u901a\u96f6\u94b1\u5361\uff0c\u4f46\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\"\u5148\u7528\u540e\u8fd8\"\r\n"
                + "\u5f53\u524d\u53ef\u4f7f\u7528\u57fa\u91d1\u3001\u501f\u94b1\u30010\u5143\u8d2d\u7b49\u529f\u80fd";
        openResultDesc.setText(desc);
        openNextLayout.setVisibility(View.VISIBLE);
        openNextButton.setText("\u5f00\u59cb\u7528\u5361");
    }

    /**
     * Lite success layout; the title depends on isOnlyOpenUseBeforePayment, and the button text
     * and hint depend on whether the status is opened.
     */
    public final void showOpenedLite(View view) {
        ImageView openResultImg = view.findViewById(R.id.olduser_open_result_title_img);
        TextView openResultTitle = view.findViewById(R.id.olduser_open_result_title_tv);
        TextView openResultDesc = view.findViewById(R.id.olduser_open_result_desc_tv);

        LinearLayout openLiteNoticeLayout = view.findViewById(R.id.olduser_open_lite_notice_ll);
        TextView openLiteNoticeDesc = view.findViewById(R.id.olduser_open_lite_notice_desc_tv);
        TextView openLiteNoticeAmount = view.findViewById(R.id.olduser_open_lite_notice_amount_tv);

        HwColumnLinearLayout openNextLayout = view.findViewById(R.id.olduser_open_next_ll);
        HwButton openNextButton = view.findViewById(R.id.olduser_open_next_button);
        TextView openNextDesc = view.findViewById(R.id.olduser_open_next_desc_tv);

        openResultImg.setImageResource(R.drawable.ic_successful_normal);
        if (isOnlyOpenUseBeforePayment) {
            openResultTitle.setText("\u5df2\u5f00\u901a\"\u5148\u7528\u540e\u8fd8\"");
        } else {
            openResultTitle.setText("\u5df2\u5f00\u901a\u534e\u4e3a\u94b1\u5305\u96f6\u94b1\u5361");
        }

        openNextLayout.setVisibility(View.VISIBLE);
        // In the opened status the button gets the password-setup text. onClick compares against
        // that exact string to skip posting, so the two literals must stay identical.
        if (AccountStatus.ACCOUNT_STATUS_OPENED.getValue().equals(accountStatus)) {
            openResultDesc.setText("\u60a8\u5df2\u5f00\u901a\u5148\u7528\u540e\u8fd8\uff0c\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801\u540e\u5373\u53ef\u4f7f\u7528");
            openNextButton.setText("\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801");
            openNextDesc.setVisibility(View.VISIBLE);
            openNextDesc.setText("\u4e3a\u4e86\u60a8\u7684\u8d44\u91d1\u548c\u4fe1\u606f\u5b89\u5168\uff0c\u8bf7\u8bbe\u7f6e\u5361\u7247\u4ea4\u6613\u5bc6\u7801");
        } else {
            openResultDesc.setText("\u60a8\u5df2\u5f00\u901a\u5148\u7528\u540e\u8fd8");
            openNextButton.setText("\u5f00\u59cb\u7528\u5361");
            // Hidden explicitly because a re-bind from the opened status could have left this hint
            // visible.
            openNextDesc.setVisibility(View.GONE);
        }

        openLiteNoticeDesc.setText("\u60a8\u7684\"\u5148\u7528\u540e\u8fd8\"\u989d\u5ea6\u4e3a");
        // The amount is a fixed literal, not taken from the account data.
        openLiteNoticeAmount.setText("\uffe550,000");
        // Only this method shows the notice layout; the other result methods leave its visibility
        // as it was.
        openLiteNoticeLayout.setVisibility(View.VISIBLE);
    }

    public final void showReviewing(View view) {
        ImageView openResultImg = view.findViewById(R.id.olduser_open_result_title_img);
        TextView openResultTitle = view.findViewById(R.id.olduser_open_result_title_tv);
        TextView openResultDesc = view.findViewById(R.id.olduser_open_result_desc_tv);

        HwColumnLinearLayout openNextLayout = view.findViewById(R.id.olduser_open_next_ll);

        openResultImg.setImageResource(R.drawable.ic_flash_on);
        openResultTitle.setText("\u5ba1\u6279\u4e2d");
        String desc = "\u6211\u4eec\u5c06\u57282~3\u5de5\u4f5c\u65e5\u5185\u5ba1\u6279\u5b8c\u6210\uff0c\u8bf7\u7559\u610f\u77ed\u4fe1\u901a\u77e5";
        openResultDesc.setText(desc);
        // Hides the whole next section, so the user cannot tap the button while the status is
        // opening.
        openNextLayout.setVisibility(View.GONE);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A repeated tap is still reported to click instrumentation before returning, just as the
        // normal path reports it at the end.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogPayChange.logDebugPair(LOG_TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.olduser_open_next_button) {
            // No event is posted when the button shows the password-setup text. Otherwise needSign
            // equals isSupportLite, and needAuth is true only if lite is supported and the status
            // is non-empty and not opening. Example: isSupportLite true with an unrecognized
            // non-empty status gives needSign true and needAuth true; isSupportLite false gives
            // both false.
            if (!(v instanceof HwButton) || !(((HwButton) v).getText().equals("\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801"))) {
                EventBus.getDefault().post(new StartUseCardEvent().setCardId(bankId)
                        .setNeedSign(isSupportLite)
                        .setNeedAuth(isSupportLite && !TextUtils.isEmpty(accountStatus)
                                && !AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(accountStatus)));
            }
        } else {
            LogPayChange.logDebug(LOG_TAG, "unknown view id(" + v.getId() + ") for on click event", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        LogC.debugWithFlag(LOG_TAG, "onResume", false);
        super.onResume();
        // mIsResume starts false, so the first resume after creation does not refresh; only a
        // resume that follows a pause does.
        if (mIsResume && mRootView != null) {
            refreshAccountStatus();
            mIsResume = false;
        }
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        LogC.debugWithFlag(LOG_TAG, "onPause", false);
        super.onPause();
        // Marks that the next onResume should query the status again.
        mIsResume = true;
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        LogC.debugWithFlag(LOG_TAG, "onHiddenChanged " + hidden, false);
        super.onHiddenChanged(hidden);
        // Refreshes every time the fragment is shown again, whether or not a pause happened
        // before.
        if (!hidden && mRootView != null) {
            refreshAccountStatus();
        }
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    public void onDetach() {
        LogC.debugWithFlag(LOG_TAG, "onDetach", false);
        super.onDetach();
    }

    public final void refreshAccountStatus() {
        // Only the opening and opened statuses are checked. After a refresh sets the status to
        // null, later refreshes return here and stop querying.
        if (!AccountStatus.ACCOUNT_STATUS_OPENING.getValue().equals(accountStatus)
                && !AccountStatus.ACCOUNT_STATUS_OPENED.getValue().equals(accountStatus)) {
            return;
        }
        // The query result comes back through onAccountStatusRefreshed, which may re-bind the
        // layout.
        FinancialRouter.getHuaweiCardManager(mContext).queryCardSettings(mContext, LITE_BANK_ID, this::onAccountStatusRefreshed);
    }

    public final void onAccountStatusRefreshed(List<CardSettings> cardSettingsList) {
        // Only the first entry is checked. An empty list, or a first entry whose bank id is not
        // "LITE", counts as a failed application: the status is cleared and the view re-binds,
        // showing the failed or normal result.
        if (ListUtils.isEmpty(cardSettingsList)
                || !"LITE".equals(cardSettingsList.get(0).getBankId())) {
            LogC.infoWithFlag(LOG_TAG, "afterRefreshAccountStatus, no data, it means apply failed.", false);
            accountStatus = null;
            bindResultView(mRootView);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "afterRefreshAccountStatus, old status = " + accountStatus + ", new status = " + cardSettingsList.get(0).getStatus(), false);
        // Re-binds only when the status actually changes. Example: stored opening and queried
        // opened switches from the review result to the lite result and posts the refresh event.
        if (!TextUtils.equals(accountStatus, cardSettingsList.get(0).getStatus()) && mRootView != null) {
            accountStatus = cardSettingsList.get(0).getStatus();
            bindResultView(mRootView);
        }
    }

    /**
     * Only forwards the visibility hint to the base class and to analytics; it triggers no
     * refresh.
     */
    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
