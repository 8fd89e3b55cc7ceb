/*
 * Controls an apply-card button. The button stays hidden until a supported-bank query returns at
 * least one bank that is not LITE. A click opens one of two bind-card activities, chosen by a bind
 * status that a transfer query loads. Both presenters are created in initView and attached in
 * start() or loadTransferState(), and their callbacks switch to the UI thread through the host
 * activity. Each click must pass a network check and a per-day counter kept in shared preferences.
 * If the bind status is still unknown, the click sets pendingNavigation, shows progress, and
 * navigation resumes from onTransferQuerySuccess.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.fragment.BaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.TransferQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdentifyBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NonIdentityBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the view for both presenters, so their results arrive through the callbacks below,
 * often on a non-UI thread.
 */
public class ApplyCardManager implements BanksSupported.BanksSupportedView, RelationCard.TransferQuery {
    public static final String TAG = "ApplyCardManager";
    /**
     * Number of clicks per calendar day that reach navigateToBindCard. With the stored counter at
     * 4, a click raises it to 5 and navigates; with it at 5, the click only shows the bind tip
     * toast.
     */
    public static final int MAX_CACHE_TIMES = 5;

    public final String entryId;
    /**
     * Only one of activityRef and fragmentRef is set, depending on the constructor. Both are weak,
     * so the manager does not keep its host alive.
     */
    public WeakReference<BaseActivity> activityRef;
    public WeakReference<BaseFragment> fragmentRef;

    public TextView applyCardView;
    public BanksSupportedQueryPresenter banksSupportedPresenter;
    public TransferQueryPresenter transferQueryPresenter;
    public OnChangeListener changeListener;

    /**
     * Empty until a transfer query result arrives. It is then "2" when the response carries both a
     * name and a certifId, and "1" otherwise.
     */
    public String bindStatus;
    public String userName;
    public String certifId;
    public String mobileNo;
    /**
     * Filled by handleBankList or setSupportedBanks, and passed on to the bind activities after
     * LITE banks are removed.
     */
    public List<BankInfo> supportedBanks;

    // Tracks whether applyCard was pressed before bindStatus was loaded, so we can continue once it arrives
    public boolean pendingNavigation = false;

    /**
     * The host reference must be set before initView, because initView builds the transfer
     * presenter with getContext(), which resolves through that reference.
     */
    public ApplyCardManager(BaseFragment fragment, String entryId, TextView applyCardView) {
        fragmentRef = new WeakReference<>(fragment);
        this.entryId = entryId;
        initView(applyCardView);
    }

    public ApplyCardManager(BaseActivity activity, String entryId, TextView applyCardView) {
        activityRef = new WeakReference<>(activity);
        this.entryId = entryId;
        initView(applyCardView);
    }

    /**
     * Returns both presenters so the host can manage them. After release() both entries in the
     * list are null.
     */
    public List<IBasePresenter<?>> getPresenters() {
        List<IBasePresenter<?>> list = new ArrayList<IBasePresenter<?>>();
        list.add(banksSupportedPresenter);
        list.add(transferQueryPresenter);
        return list;
    }

    /**
     * Drops a click that NoDoubleClickUtils reports as a repeat, so one tap cannot count twice
     * against the daily limit.
     */
    public void applyWithDebounce() {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            return;
        }

        applyCard();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Order matters: the day reset must run before the counter is read, so the first click of a
     * new day starts from 0. The counter rises before navigation, so a click that only starts the
     * bind-status query still uses up one of the daily tries.
     */
    public void applyCard() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            BaseLibUtil.showNoNetworkToast(context);
            return;
        }

        // Reset the daily counter when the calendar date changes
        resetCacheIfNewDay(context);

        int cacheTimes = HuaweiCardSPUtil.getInstance(context)
                .getInt("huawei_card_apply_cache_times", 0);

        if (cacheTimes < MAX_CACHE_TIMES) {
            HuaweiCardSPUtil.getInstance(context).putInt5("huawei_card_apply_cache_times", ++cacheTimes);
            navigateToBindCard(context);
        } else {
            ToastManager.showToastText(context, context.getString(R.string.huaweicard_opencard_bind_tips));
        }
    }

    /**
     * Detaches and drops both presenters and the host references. Afterwards getContext() returns
     * null, so applyCard, start and loadTransferState return early.
     */
    public void release() {
        if (banksSupportedPresenter != null) {
            banksSupportedPresenter.onDetach();
            banksSupportedPresenter = null;
        }

        if (transferQueryPresenter != null) {
            transferQueryPresenter.onDetach();
            transferQueryPresenter = null;
        }

        activityRef = null;
        fragmentRef = null;
        applyCardView = null;
        changeListener = null;
    }

    // Start query process; manager controls visibility internally
    public void start() {
        // Hide first; visibility is decided once the supported bank list arrives
        setViewVisibility(false);

        // The view is already hidden at this point, so a missing host leaves the button hidden.
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!banksSupportedPresenter.isDetached()) {
            banksSupportedPresenter.attach(this, getContext());
            transferQueryPresenter.attach(this, getContext());
        }
        // Both queries run only when bank function "1019" is enabled for this entryId. Without it
        // the button stays hidden.
        if (BankFunctionsetUtil.getInstance(context).hasBankFunction("1019", entryId)) {
            // Fetch supported banks and transfer-query state
            banksSupportedPresenter.queryAllBanks();
            // The cached transfer response is static on the presenter, so it is shared across
            // managers. When it exists and this manager has no status yet, it is replayed at once
            // on the calling thread instead of being queried again.
            if (TransferQueryPresenter.getCachedResponse() == null) {
                transferQueryPresenter.queryTransfer(entryId);
            } else if (TextUtils.isEmpty(bindStatus)) {
                onTransferQuerySuccess(TransferQueryPresenter.getCachedResponse());
            }
        }
    }

    /**
     * Called from both constructors. It is final, so no subclass override can run before
     * construction finishes.
     */
    public final void initView(TextView applyCardView) {
        // Wire up internal presenters
        this.applyCardView = applyCardView;
        banksSupportedPresenter = new BanksSupportedQueryPresenter();
        transferQueryPresenter = new TransferQueryPresenter(getContext(), this);

        if (this.applyCardView != null) {
            // Clicks go through onApplyClick, which debounces before reporting the click to
            // analytics instrumentation.
            this.applyCardView.setOnClickListener(v -> onApplyClick(v));
            // Hide on init; start() re-queries and decides visibility
            this.applyCardView.setVisibility(View.GONE);
        }
    }

    @HAInstrumented
    private void onApplyClick(View v) {
        // Handles the click first, then records it with the analytics click instrumentation.
        applyWithDebounce();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * bindStatus "1" opens NonIdentityBindCardActivity. "2" opens IdentifyBindCardActivity with
     * the user's identity data. An empty status starts a query and returns before the BI report;
     * onTransferQuerySuccess later re-enters here through continueApply. Any other value only
     * logs, but it is still reported.
     */
    public final void navigateToBindCard(Context context) {
        if (TextUtils.isEmpty(bindStatus)) {
            if (transferQueryPresenter != null) {
                pendingNavigation = true;
                transferQueryPresenter.queryTransfer(entryId);
                showProgress(context.getString(R.string.loading));
            }
            return;
        }

        if (TextUtils.equals("1", bindStatus)) {
            LogHuaweiCard.info(TAG, "NonIdentity", false);
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(context, NonIdentityBindCardActivity.class);
            // SINGLE_TOP prevents a second copy of the bind activity when it is already at the top
            // of the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ArrayList<BankInfo> bankList = new ArrayList<>();
            List<String> liteList = new ArrayList<>();
            liteList.add("LITE");
            // LITE entries are stripped from supportedBanks itself before the copy. The null check
            // comes after, so a bank list that was never loaded sends an empty list.
            HuaweiCardCommonUtil.removeCards(supportedBanks, liteList);
            if (supportedBanks != null) {
                bankList.addAll(supportedBanks);
            }
            intent.putParcelableArrayListExtra("key_supportbanklist", bankList);
            context.startActivity(intent);
        } else if (TextUtils.equals("2", bindStatus)) {
            // Pre-authenticated path: launch identity-verified bind flow directly
            LogHuaweiCard.info(TAG, "Identify", false);
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(context, IdentifyBindCardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The identity fields are encrypted before they go into the intent. mobileNo is ""
            // when the transfer response had none.
            intent.putExtra("key_name",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(userName));
            intent.putExtra("key_certifId",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(certifId));
            intent.putExtra("key_mobile",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(mobileNo));

            ArrayList<BankInfo> bankList = new ArrayList<>();
            List<String> liteList = new ArrayList<>();
            liteList.add("LITE");
            HuaweiCardCommonUtil.removeCards(supportedBanks, liteList);
            if (supportedBanks != null) {
                bankList.addAll(supportedBanks);
            }
            intent.putParcelableArrayListExtra("key_supportbanklist", bankList);
            context.startActivity(intent);
        } else {
            LogHuaweiCard.info(TAG, "other", false);
        }

        // Reached only when bindStatus is non-empty. The report carries the status value,
        // including unrecognized ones.
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        extras.put("bindCardIdentityStatus", bindStatus);
        BusinessBiUtil.reportBiWithExtras(context, "action_apply_card_click", entryId, extras);
    }

    /**
     * Compares the stored compact date with today. When they differ or the stored date is empty,
     * it writes today and zeroes the counter. For example, a counter left at 5 from yesterday
     * resets to 0, so today's first click goes through.
     */
    public final void resetCacheIfNewDay(Context context) {
        String date = HuaweiCardSPUtil.getInstance(context)
                .getString("huawei_card_apply_cache_date", "");
        if (!TextUtils.isEmpty(date) && TextUtils.equals(date, HuaweiCardDateUtil.getCurrentDateCompact())) {
            // Same day — keep counting
            return;
        }

        HuaweiCardSPUtil.getInstance(context)
                .putMultiBankJson("huawei_card_apply_cache_date",
                        HuaweiCardDateUtil.getCurrentDateCompact());
        HuaweiCardSPUtil.getInstance(context).putInt5("huawei_card_apply_cache_times", 0);
    }

    /**
     * Runs on the UI thread through onBanksSupported. LITE banks are removed in place from the
     * list the response returned.
     */
    public final void handleBankList(BanksSupportedResponse response) {
        supportedBanks = response.getBankInfos();
        if (supportedBanks != null && !supportedBanks.isEmpty()) {
            supportedBanks.removeIf(bank -> isLiteBank(bank));
        }

        // Only show the button when the supported list is non-empty after filtering LITE banks
        setViewVisibility(supportedBanks != null && !supportedBanks.isEmpty());
    }

    public static boolean isLiteBank(BankInfo bank) {
        return TextUtils.equals(bank.getBankId(), "LITE");
    }

    /**
     * Tells the listener the same View constant applied to the button, so the host can adjust its
     * layout even when applyCardView is null.
     */
    private void setViewVisibility(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (applyCardView != null) {
            applyCardView.setVisibility(visibility);
        }
        if (changeListener != null) {
            changeListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void onBanksSupported(String requestId, BanksSupportedResponse response) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> handleBankList(response));
    }

    @Override
    public void onBanksSupportedError(String requestId, String errorMsg) {
        // No UI state to update on error
    }

    @Override
    public void onTransferQueryFail(String requestId) {
        if (!pendingNavigation) {
            return;
        }
        pendingNavigation = false;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showServerError(activity));
    }

    /**
     * Dismisses the loading dialog that navigateToBindCard opened before showing the error toast.
     */
    public final void showServerError(Activity activity) {
        hideProgress();
        ToastManager.showToastText(activity, activity.getString(R.string.bankcard_pos_server_error));
    }

    @Override
    public void onTransferQuerySuccess(TakeoverQueryResponse response) {
        if (!TextUtils.isEmpty(response.getName()) && !TextUtils.isEmpty(response.getCertifId())) {
            bindStatus = "2";
            userName = response.getName();
            certifId = response.getCertifId();
            mobileNo = TextUtils.isEmpty(response.getMobileNo()) ? "" : response.getMobileNo();
        } else {
            bindStatus = "1";
        }

        if (pendingNavigation) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Navigation starts activities, so it is posted to the UI thread.
            activity.runOnUiThread(() -> continueApply(activity));
            pendingNavigation = false;
        }
    }

    /**
     * Closes the loading dialog, then re-enters navigateToBindCard. bindStatus is now non-empty,
     * so this time it navigates and sends the BI report.
     */
    public final void continueApply(Activity activity) {
        hideProgress();
        navigateToBindCard(activity);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Stores the list unfiltered. LITE banks are stripped later in navigateToBindCard.
     */
    public void setSupportedBanks(List<BankInfo> banks) {
        this.supportedBanks = banks;
    }

    /**
     * Runs the transfer half of start() without the bank-function check and without changing
     * visibility. A cached response is replayed only when no status is set yet.
     */
    public void loadTransferState() {
        if (getContext() == null) {
            return;
        }
        if (!transferQueryPresenter.isDetached()) {
            transferQueryPresenter.attach(this, getContext());
        }
        if (TransferQueryPresenter.getCachedResponse() == null) {
            transferQueryPresenter.queryTransfer(entryId);
        } else if (TextUtils.isEmpty(bindStatus)) {
            onTransferQuerySuccess(TransferQueryPresenter.getCachedResponse());
        }
    }

    /**
     * Prefers the activity host's progress dialog and falls back to the fragment's. With neither
     * host available it only logs.
     */
    private void showProgress(String message) {
        BaseActivity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            activity.showProgress(message);
            return;
        }
        BaseFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment != null) {
            fragment.showProgressDialog(message);
        } else {
            LogHuaweiCard.error(TAG, "showProgress context is null", false);
        }
    }

    /**
     * Uses the same host order as showProgress, so it closes the dialog that showProgress opened.
     */
    private void hideProgress() {
        BaseActivity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            activity.cancelProgress();
            return;
        }
        BaseFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment != null) {
            fragment.dismissProgressDialog();
        } else {
            LogHuaweiCard.error(TAG, "showProgress context is null", false);
        }
    }

    /**
     * Uses the activity reference first. For a fragment host it returns the fragment's activity,
     * which is null when the fragment is detached.
     */
    private Activity getActivity() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            return activity;
        }
        BaseFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        return fragment == null ? null : fragment.getActivity();
    }


    /**
     * Receives View.VISIBLE or View.GONE each time the button's visibility is set.
     */
    public interface OnChangeListener {
        void onVisibilityChanged(int visibility);
    }
}
