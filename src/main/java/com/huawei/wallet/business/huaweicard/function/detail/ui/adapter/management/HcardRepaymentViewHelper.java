package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.StatusManager;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialChargeQuotaPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialRepayHistoryPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialCouponView;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialRepayHistoryView;
import com.huawei.wallet.business.huaweicard.function.financing.request.HcardFinancialRepayDetailRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardQuotaQueryQualificationResponse;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardListPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HcardRepaymentViewHelper extends AbsHwcBaseViewHelper implements RepaySettingQueryView, BindCardListView, FinancialCouponView, View.OnClickListener, FinancialRepayHistoryView {
    /**
     * Values of repayFlag: refreshAll resets it to FLAG_REPAY_MANAGE, and computeRepayFlag later
     * sets it to one of the other three once the bound-card list arrives.
     */
    public static final int FLAG_BIND_CARD = 4;
    public static final int FLAG_BIND_CARD_LIST = 3;
    public static final int FLAG_REPAY_DATE = 2;
    public static final int FLAG_REPAY_MANAGE = 1;
    /**
     * Request codes passed to the jump helpers; onActivityResult re-queries the bound-card list
     * and the settings for 1000 and 1001, and only the settings for 1002, 1003 and 1004.
     */
    public static final int REQUEST_CODE_AUTO_REPAY = 1003;
    public static final int REQUEST_CODE_BIND_CARD = 1000;
    public static final int REQUEST_CODE_BIND_CARD_LIST = 1001;
    public static final int REQUEST_CODE_FINANCIAL_REPAY = 1004;
    public static final int REQUEST_CODE_REPAY_DATE = 1002;
    public static final String TAG = "HcardRepaymentViewHelper";
    public BindCardListPresenter bindCardListPresenter;
    public HcBasicListItem bindCardManagerItem;
    public FinancialChargeQuotaPresenter chargeQuotaPresenter;
    /**
     * Filled on a worker thread by loadFinancialWelcomeTips; while it is empty,
     * updateFinancialItemUi never chooses the welcome tip.
     */
    public String financialWelcomeTips = "";
    /**
     * True when the last settings response had an empty first-sign time; it is one of the three
     * conditions for showing the welcome tip.
     */
    public boolean firstSignMissing = false;
    public View rootView;
    public HcBasicListItem autoRepaymentItem;
    public RepaySetQueryPresenter repaySetQueryPresenter;
    public HcBasicListItem repaymentDateItem;
    /**
     * Chooses the request code in jumpToRepayPage; it holds FLAG_REPAY_MANAGE from each refresh
     * until showBindCards has recomputed it.
     */
    public int repayFlag;
    public StatusManager statusManager;
    public HcBasicListItem financialRepaymentItem;
    public FinancialRepayHistoryPresenter repayHistoryPresenter;
    /**
     * Starts as the per-card value cached in preferences in createView and is replaced by the
     * qualification response; "1" is required for the welcome tip.
     */
    public String availableStatus;
    /**
     * Copied from each matching settings response and null before the first one. "1" shows the
     * financial tip on the auto item, keeps the financial item visible and leads to the revenue
     * display; "0" lets the qualification and welcome-tip loads refresh the financial item.
     */
    public String openStatus;
    /**
     * Persisted per card; it becomes true the first time the financial item is clicked and selects
     * status "0" instead of "1" in updateFinancialItemUi.
     */
    public boolean repaySettingEnabled;

    public HcardRepaymentViewHelper(@NonNull BaseMvpActivity activity, String cardId, String subId) {
        super(activity, cardId, subId);
    }

    /**
     * Resetting the flag first means a click before the bound-card response arrives uses
     * REQUEST_CODE_BIND_CARD. Cached statuses are restored before the queries so that old values
     * stay on screen until the callbacks overwrite them.
     */
    private void refreshAll() {
        repayFlag = FLAG_REPAY_MANAGE;
        restoreItemStatus();
        queryRepaySetting();
        queryBindCardList();
        updateFinancialVisibility();
    }

    /**
     * Captures the activity once and does nothing if it has already been released, so the posted
     * lambda always has a non-null activity.
     */
    private void refreshFinancialItemOnUi() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> updateFinancialItemUi(activity));
    }

    /**
     * Each item is null-checked because createView may not have found every id; the
     * account-details listener is set separately, only in the LITE branch of createView.
     */
    private void bindClickListeners() {
        if (repaymentDateItem != null) {
            repaymentDateItem.setOnClickListener(this);
        }
        if (autoRepaymentItem != null) {
            autoRepaymentItem.setOnClickListener(this);
        }
        if (financialRepaymentItem != null) {
            financialRepaymentItem.setOnClickListener(this);
        }
        if (bindCardManagerItem != null) {
            bindCardManagerItem.setOnClickListener(this);
        }
    }

    /**
     * This is the only place statusManager is created, so until it runs, and always for the "LITE"
     * card, every saveStatus call elsewhere is skipped by its null check.
     */
    private void restoreItemStatus() {
        if (TextUtils.equals("LITE", cardId)) {
            return;
        }
        if (statusManager == null) {
            statusManager = new StatusManager(getContext());
        }

        String repaySettingStatus = statusManager.getStatus("itemRepayment", cardId);
        CharSequence repayDate = statusManager.getRightTip("itemRepayment", cardId);
        String notifyDate = statusManager.getSubTitle("itemRepayment", cardId);
        if (repaymentDateItem != null) {
            // A missing status or right tip puts the item in status "2"; otherwise status, tip
            // and, for this item only, the subtitle come from the cache.
            if (repaySettingStatus == null || repayDate == null) {
                repaymentDateItem.setStatus("2");
            } else {
                repaymentDateItem.setStatus(repaySettingStatus);
                repaymentDateItem.setRightTip(repayDate);
                repaymentDateItem.setSubtitle(notifyDate);
            }
        }

        String autoRepaymentStatus = statusManager.getStatus("itemAutoRepayment", cardId);
        CharSequence autoRepaymentText = statusManager.getRightTip("itemAutoRepayment", cardId);
        if (autoRepaymentItem != null) {
            if (autoRepaymentStatus == null || autoRepaymentText == null) {
                autoRepaymentItem.setStatus("2");
            } else {
                autoRepaymentItem.setStatus(autoRepaymentStatus);
                autoRepaymentItem.setRightTip(autoRepaymentText);
            }
        }

        String bindCardStatus = statusManager.getStatus("itemRepayBindCard", cardId);
        CharSequence linkedCard = statusManager.getRightTip("itemRepayBindCard", cardId);
        if (bindCardManagerItem != null) {
            if (bindCardStatus == null || linkedCard == null) {
                bindCardManagerItem.setStatus("2");
            } else {
                bindCardManagerItem.setStatus(bindCardStatus);
                bindCardManagerItem.setRightTip(linkedCard);
            }
        }

        // The cache key must match, character for character, the one used by
        // updateFinancialRevenueStatus, updateFinancialItemUi and onSettingQueryFailed.
        String financialRepay = statusManager.getStatus("itemFinancalRepayment", cardId);
        CharSequence financialRepayDisplayText = statusManager.getRightTip("itemFinancalRepayment", cardId);
        if (financialRepaymentItem != null) {
            if (financialRepay == null || financialRepayDisplayText == null) {
                financialRepaymentItem.setStatus("2");
            } else {
                financialRepaymentItem.setStatus(financialRepay);
                financialRepaymentItem.setRightTip(financialRepayDisplayText);
            }
        }
    }

    @Override
    public void onSettingQueryNotice(String errorCode) {
        // Only logs; the items keep whatever state they already had.
        LogHuaweiCard.debug(TAG, "repay day trial failed", false);
    }

    @Override
    public void onBindCardError(String errorCode, String errorMsg, String action) {
        LogHuaweiCard.info(TAG, "query bind card list info failed", false);
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Overwrites the cached bound-card entry with an empty status and tip, so the next
        // restoreItemStatus does not bring back an outdated card tip.
        if (statusManager != null) {
            statusManager.saveStatus("itemRepayBindCard", cardId, "", "");
        }
        activity.runOnUiThread(this::resetBindCardStatus);
    }

    @Override
    public void setContainerVisible(boolean hasRepayRight) {
        if (rootView != null) {
            rootView.setVisibility(hasRepayRight ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showRepayHistoryError(String errorCode, String errorMsg) {
        LogHuaweiCard.info(TAG, "financialRepayHistoryQueryFail", false);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void refreshIfVisible() {
        refreshAll();
    }

    @Override
    public View createView(ViewGroup container) {
        // Inflates without attaching, so the caller adds the returned view to the container
        // itself.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_hcard_repayment, container, false);
        repaymentDateItem = rootView.findViewById(R.id.item_repayment_date);
        autoRepaymentItem = rootView.findViewById(R.id.item_auto_repayment);
        financialRepaymentItem = rootView.findViewById(R.id.item_financial_repayment);
        bindCardManagerItem = rootView.findViewById(R.id.item_bind_card_manager);

        HcBasicListItem accountDetails = rootView.findViewById(R.id.item_account_details);
        // Both values are read from preferences scoped to cardId, which lets the financial item
        // render before any network response.
        availableStatus = HuaweiCardSPUtil.getInstance(getContext()).getString("huawei_card_financial_show_wel_title", "", cardId);
        repaySettingEnabled = HuaweiCardSPUtil.getInstance(getContext()).getBoolean("huawei_card_financial_repay_setting_status", false, cardId);

        updateAutoRepaymentTitle();

        // The qualification query runs only when function "1024" is supported and createPresenters
        // has already created the presenter; otherwise availableStatus keeps its cached value.
        boolean isOpenedQuota = BankFunctionsetUtil.getInstance(getContext()).isFunctionSupported("1024", cardId);
        FinancialChargeQuotaPresenter financialChargeQuotaPresenter = this.chargeQuotaPresenter;
        if (financialChargeQuotaPresenter != null && isOpenedQuota) {
            financialChargeQuotaPresenter.queryQualification(cardId);
        }

        // For the LITE card, account details are shown with their own click handling, the
        // repayment-date item is hidden and the bound-card item gets a different title.
        if (TextUtils.equals("LITE", cardId)) {
            accountDetails.setTitle(ResourceUtil.getStringByName("paychange_merge_bill_details"));
            accountDetails.setVisibility(View.VISIBLE);
            accountDetails.setOnClickListener(this);
            repaymentDateItem.setVisibility(View.GONE);
            bindCardManagerItem.setTitle(ResourceUtil.getStringByName("paychange_management_binding_card"));
        }

        bindClickListeners();

        // Starts the asynchronous load of the welcome tip; its result reaches the UI only through
        // loadFinancialWelcomeTips.
        loadCouponsTips();

        return rootView;
    }

    @NonNull
    @Override
    public List<IBasePresenter<? extends IBaseView>> createPresenters() {
        // Existing presenters are reused, so repeated calls return the same instances that the
        // query helpers and createView hold in fields.
        List<IBasePresenter<? extends IBaseView>> list = new ArrayList<>();
        if (repaySetQueryPresenter == null) {
            repaySetQueryPresenter = new RepaySetQueryPresenter();
        }
        if (bindCardListPresenter == null) {
            bindCardListPresenter = new BindCardListPresenter();
        }
        if (repayHistoryPresenter == null) {
            repayHistoryPresenter = new FinancialRepayHistoryPresenter();
        }
        if (chargeQuotaPresenter == null) {
            chargeQuotaPresenter = new FinancialChargeQuotaPresenter();
        }
        list.add(repayHistoryPresenter);
        list.add(repaySetQueryPresenter);
        list.add(bindCardListPresenter);
        list.add(chargeQuotaPresenter);
        return list;
    }

    @Override
    public void onSettingQueried(RepaySettingQueryResponse response) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (response == null) {
            LogHuaweiCard.info(TAG, "the response is null", false);
            return;
        }
        // openStatus and firstSignMissing are set before the UI task is posted, so
        // applyRepaySetting and later qualification callbacks see this response's values. A
        // response for another card, for example after switching cards, is dropped.
        if (StringUtil.isEqual(cardId, response.getRequestBankId())) {
            this.openStatus = response.getOpenStatus();
            firstSignMissing = TextUtils.isEmpty(response.getFirstSignTime());
            activity.runOnUiThread(() -> applyRepaySetting(activity, response));
            return;
        }
        LogHuaweiCard.info(TAG, "Bank id not same, drop response", false);
    }

    @Override
    public void showRepayDetail(HcardFinancialRepayDetailResponse result, String cardId, boolean type) {
        LogHuaweiCard.info(TAG, "financialRepayHistoryQuerySuccess", false);
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // The field this.cardId is compared with the response's bank id, and the parameter cardId
        // is then checked again against the field inside refreshFinancialRevenue.
        if (StringUtil.isEqual(this.cardId, result.getRequestBankId())) {
            activity.runOnUiThread(() -> refreshFinancialRevenue(cardId));
            return;
        }
        LogHuaweiCard.info(TAG, "Bank id not same, drop financial detail repay settings response", false);
    }

    /**
     * Each flag opens the bound-card list; only the request code differs. For example, a non-empty
     * normal list gives FLAG_BIND_CARD, which uses REQUEST_CODE_BIND_CARD_LIST, while the initial
     * FLAG_REPAY_MANAGE uses REQUEST_CODE_BIND_CARD.
     */
    public final void jumpToRepayPage(Activity activity) {
        int i = this.repayFlag;
        if (FLAG_REPAY_MANAGE == i) {
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardList(activity, cardId, REQUEST_CODE_BIND_CARD);
        } else if (FLAG_REPAY_DATE == i) {
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardList(activity, cardId, REQUEST_CODE_BIND_CARD);
        } else if (FLAG_BIND_CARD_LIST == i) {
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardList(activity, cardId, REQUEST_CODE_BIND_CARD_LIST);
        } else if (FLAG_BIND_CARD == i) {
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardList(activity, cardId, REQUEST_CODE_BIND_CARD_LIST);
        } else {
            LogHuaweiCard.info(TAG, "error flag,no this value", false);
        }
    }

    public final void updateRepayDateItem(Context context, String billDate, String repayDate) {
        if (repaymentDateItem == null) {
            LogHuaweiCard.info(TAG, "the item repayment is null", false);
            return;
        }
        // Both days must be non-empty to show them; otherwise the texts are cleared and status "1"
        // is shown and cached.
        if (!TextUtils.isEmpty(billDate) && !TextUtils.isEmpty(repayDate)) {
            // Strips one leading zero for display: "05" becomes "5", "007" becomes "07", and "0"
            // stays "0" because of the length check.
            if (!TextUtils.isEmpty(billDate) && billDate.startsWith("0") && billDate.length() > 1) {
                billDate = billDate.substring(1);
            }
            // Locale.ROOT keeps the number formatting independent of the device locale, while the
            // surrounding text still comes from localized resources.
            String displayText = String.format(Locale.ROOT, context.getString(R.string.huaweicard_repay_date_month), repayDate);
            String notifyText = String.format(Locale.ROOT, context.getString(R.string.huaweicard_repay_date_notify_new), billDate);
            repaymentDateItem.setRightTip(displayText);
            repaymentDateItem.setSubtitle(notifyText);
            repaymentDateItem.setStatus("");
            if (statusManager != null) {
                // Caches the status, tip and subtitle so that restoreItemStatus can show this text
                // before the next query completes.
                statusManager.saveStatusWithSubTitle("itemRepayment", cardId, "", displayText, notifyText);
                return;
            }
            return;
        }
        LogHuaweiCard.info(TAG, "the auto repay date is null", false);
        repaymentDateItem.setRightTip("");
        repaymentDateItem.setSubtitle("");
        repaymentDateItem.setStatus("1");
        if (statusManager != null) {
            statusManager.saveStatusWithSubTitle("itemRepayment", cardId, "1", "", "");
        }
    }

    /**
     * Type "1" shows the full-amount text and type "2" the minimum text; any other type only logs
     * and leaves the item unchanged. The cardId parameter, not the field, keys the cache entry.
     */
    public final void updateAutoRepayItem(Context context, String type, String cardId) {
        if (autoRepaymentItem == null) {
            LogHuaweiCard.info(TAG, "the itemAuto repayment is null", false);
        } else if ("1".equals(type)) {
            autoRepaymentItem.setRightTip(context.getString(R.string.huaweicard_repay_auto_all));
            if (statusManager != null) {
                statusManager.saveStatus("itemAutoRepayment", cardId, "", context.getString(R.string.huaweicard_repay_auto_all));
            }
        } else if ("2".equals(type)) {
            autoRepaymentItem.setRightTip(context.getString(R.string.huaweicard_repay_auto_low));
            if (statusManager != null) {
                statusManager.saveStatus("itemAutoRepayment", cardId, "", context.getString(R.string.huaweicard_repay_auto_low));
            }
        } else {
            LogHuaweiCard.info(TAG, "the auto repay flag is not exampled", false);
        }
    }

    @Override
    public void showQuotaQualification(HcardQuotaQueryQualificationResponse resultObj) {
        LogHuaweiCard.info(TAG, "quotaQualificationQuerySuccess", false);
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (StringUtil.isEqual(cardId, resultObj.getRequestBankId())) {
            availableStatus = resultObj.getIsAvailable();

            if (TextUtils.equals(openStatus, "0")) {
                refreshFinancialItemOnUi();
            }
        } else {
            LogHuaweiCard.info(TAG, "Bank id not same, drop qulification response", false);
        }
    }

    /**
     * Flag "0" shows the open-now tip, flag "1" shows the repayment mode, and an empty or other
     * flag, or a missing item, only logs.
     */
    public final void handleAutoRepayStatus(Context context, String flag, String type) {
        if (TextUtils.isEmpty(flag)) {
            LogHuaweiCard.info(TAG, "the auto repay info is null", false);
        } else if ("0".equals(flag) && autoRepaymentItem != null) {
            autoRepaymentItem.setRightTip(context.getString(R.string.huaweicard_repay_auto_setting_btn_open_now));
            // The per-card preference controls the prompt status. When it is absent, it is created
            // as true with status "1"; while it is true, the status stays "1"; after onClick sets
            // it to false, the status becomes "0".
            if (!HuaweiCardSPUtil.getInstance(getContext()).contains("huawei_card_auto_repay_setting_status", cardId)) {
                autoRepaymentItem.setStatus("1");
                HuaweiCardSPUtil.getInstance(getContext()).putBoolean("huawei_card_auto_repay_setting_status", true, cardId);
                if (statusManager != null) {
                    statusManager.saveStatus("itemAutoRepayment", cardId, "1", context.getString(R.string.huaweicard_repay_auto_setting_btn_open_now));
                }
            } else if (HuaweiCardSPUtil.getInstance(getContext()).getBoolean("huawei_card_auto_repay_setting_status", false, cardId)) {
                autoRepaymentItem.setStatus("1");
                if (statusManager != null) {
                    statusManager.saveStatus("itemAutoRepayment", cardId, "1", context.getString(R.string.huaweicard_repay_auto_setting_btn_open_now));
                }
            } else {
                autoRepaymentItem.setStatus("0");
                if (statusManager != null) {
                    statusManager.saveStatus("itemAutoRepayment", cardId, "0", context.getString(R.string.huaweicard_repay_auto_setting_btn_open_now));
                }
            }
        } else if (!"1".equals(flag) || autoRepaymentItem == null) {
            LogHuaweiCard.info(TAG, "the auto repay flag is not exampled", false);
        } else {
            // Once auto repayment is on, the preference is removed, so if auto repayment is turned
            // off later, the flow starts again at the absent case with status "1".
            updateAutoRepayItem(context, type, cardId);
            autoRepaymentItem.setStatus("");
            if (HuaweiCardSPUtil.getInstance(getContext()).contains("huawei_card_auto_repay_setting_status", cardId)) {
                HuaweiCardSPUtil.getInstance(getContext()).remove("huawei_card_auto_repay_setting_status", cardId);
            }
        }
    }

    /**
     * Used when openStatus is "1": the auto item shows the financial text instead of its own mode,
     * and the text is cached even when the item is missing.
     */
    public final void showFinancialAutoRepayTip(Context context) {
        if (autoRepaymentItem != null) {
            autoRepaymentItem.setRightTip(context.getString(R.string.huaweicard_financial));
            autoRepaymentItem.setStatus("");
        }
        if (statusManager != null) {
            statusManager.saveStatus("itemAutoRepayment", cardId, "", context.getString(R.string.huaweicard_financial));
        }
    }

    /**
     * The flag passed in is openStatus. With "1", the revenue or opened text is shown at once and
     * a detail query may follow; any other value rebuilds the open-now or welcome tip.
     */
    public final void handleFinancialRepayFlag(Context context, String flag, RepaySettingQueryResponse response) {
        if (StringUtil.isEqual(cardId, response.getRequestBankId())) {
            if (TextUtils.equals(flag, "1")) {
                updateFinancialRevenueStatus(context, cardId);
                queryRepayDetail(cardId, response);
            } else {
                refreshFinancialItemOnUi();
            }
        } else {
            LogHuaweiCard.info(TAG, "Bank id not same, drop financial repay settings query response", false);
        }
    }

    @Override
    public void showBindCards(List<BindCard> normal, List<BindCard> other, boolean status, String cardId) {
        LogHuaweiCard.info(TAG, "query bind card list info Success", false);
        Activity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.warn(TAG, "query bank card success, but no activity", false);
        } else if (!StringUtil.isEqual(this.cardId, cardId)) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop query bank card success response", false);
        } else {
            // A true status triggers another list query and skips caching for this round, but the
            // item is still updated below from the lists received now.
            if (status && bindCardListPresenter != null) {
                bindCardListPresenter.queryBindCardList(this.cardId);
            } else if (statusManager != null) {
                String tip = "";
                // The cached tip is the first normal card as "issuer(last four)" only for the LITE
                // card; it is built with visible false so the item is not touched from this
                // thread.
                if (TextUtils.equals("LITE", this.cardId) && !normal.isEmpty()) {
                    tip = formatBindCardTip(normal.get(0), false);
                }
                // An empty normal list caches status "1" with the add-card prompt; otherwise the
                // status is empty and the tip is the text built above, or empty.
                statusManager.saveStatus("itemRepayBindCard", this.cardId, normal.isEmpty() ? "1" : "", normal.isEmpty() ? activity.getString(R.string.huaweicard_repay_goto_add_bind_card) : tip);
            }
            activity.runOnUiThread(() -> updateBindCardItem(normal, other, activity));
        }
    }

    @Override
    public void onResume() {
    }

    /**
     * Combines the current month, formatted as an abbreviated month without a day, with the last
     * revenue cached for this card. It returns null when either part is empty, and the caller then
     * uses a fallback text.
     */
    public final String getFinancialRevenueText(Context context) {
        String timestamp = HuaweiCardDateUtil.formatCurrentTime("yyyyMM");
        String lastDayRevenue = HuaweiCardSPUtil.getInstance(getContext()).getStringValue("huawei_card_financial_last_revenue", "", cardId);
        String financialRevenueText = null;
        if (!TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(lastDayRevenue)) {
            financialRevenueText = context.getString(R.string.huaweicard_financial_fund_revenue, DateUtils.formatDateTime(getContext(),
                    HuaweiCardDateUtil.parseCalendar(timestamp, "yyyyMM").getTimeInMillis(), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE),
                    HuaweiCardMoneyUtil.getInstance().formatAmount(lastDayRevenue));
        }
        return financialRevenueText;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_BIND_CARD == requestCode || REQUEST_CODE_BIND_CARD_LIST == requestCode) {
            LogHuaweiCard.info(TAG, "on activity result, add bind card finish or back from the bind card list", false);
            queryBindCardList();
            queryRepaySetting();
        } else if (REQUEST_CODE_REPAY_DATE == requestCode || REQUEST_CODE_AUTO_REPAY == requestCode || REQUEST_CODE_FINANCIAL_REPAY == requestCode) {
            LogHuaweiCard.info(TAG, "on activity result, refresh repayment setting", false);
            queryRepaySetting();
        } else {
            LogHuaweiCard.warn(TAG, "no handler with this event", false);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // The guards run in a fixed order: repeated tap, no network (with a toast), released
        // activity, then lost card. Only a click that passes all four opens a page.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNetworkErrorToast(getContext());
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (CardManager.isCardLost(activity, cardId)) {
            LogHuaweiCard.warn(TAG, "don't handle card lost scene...", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (R.id.item_bind_card_manager == viewId) {
            if (bindCardManagerItem == null) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            jumpToRepayPage(activity);
            BusinessBiUtil.reportEvent(getContext(), "action_repay_bank_card_setting", cardId);
        } else if (R.id.item_auto_repayment == viewId) {
            HuaweiCardPageJumpUtil.getInstance().jumpToAutoRepayment(activity, REQUEST_CODE_AUTO_REPAY, true);
            BusinessBiUtil.reportActionEvent(activity, "action_repayment_set_auto", cardId, null);
            // Setting the stored prompt flag to false means that, after returning,
            // handleAutoRepayStatus shows status "0" instead of "1" while auto repayment is still
            // off.
            if (HuaweiCardSPUtil.getInstance(getContext()).contains("huawei_card_auto_repay_setting_status", cardId) && HuaweiCardSPUtil.getInstance(getContext()).getBoolean("huawei_card_auto_repay_setting_status", false, cardId)) {
                HuaweiCardSPUtil.getInstance(getContext()).putBoolean("huawei_card_auto_repay_setting_status", false, cardId);
            }
            BusinessBiUtil.reportEvent(getContext(), "action_auto_repay_setting", cardId);
        } else if (R.id.item_repayment_date == viewId) {
            // When the unification dialog handles the click, the date page is not opened and no
            // event is reported.
            if (CardManager.dealUnifiedWithDialog(activity, true, cardId)) {
                LogHuaweiCard.info(TAG, "deal unification", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            HuaweiCardPageJumpUtil.getInstance().jumpToRepayDateModify(activity, REQUEST_CODE_REPAY_DATE);
            BusinessBiUtil.reportEvent(getContext(), "action_repay_date_setting", cardId);
            BusinessBiUtil.reportActionEvent(activity, "action_repayment_set_date", cardId, null);
        } else if (R.id.item_financial_repayment == viewId) {
            // Persisted only on the first click, so updateFinancialItemUi switches the item from
            // status "1" to "0" from then on.
            if (!repaySettingEnabled) {
                repaySettingEnabled = true;
                HuaweiCardSPUtil.getInstance(getContext()).putBoolean("huawei_card_financial_repay_setting_status", repaySettingEnabled, cardId);
            }
            HuaweiCardPageJumpUtil.getInstance().jumpToFinancialRepayment(activity, REQUEST_CODE_FINANCIAL_REPAY, cardId);
            BusinessBiUtil.reportEvent(getContext(), "huaweicard_financial_detail_card_manage_entrance", cardId);
        } else if (R.id.item_account_details == viewId) {
            // The fixed route URI is attached to an intent built for the current cardId and
            // started through the activity-start wrapper.
            Uri uri = Uri.parse("wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.paychange.action.TRADE&index=1&bankId=CGB");
            Intent intent = BasicRouteUtil.buildRouteIntent(cardId, null);
            intent.setData(uri);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } else {
            LogHuaweiCard.info(TAG, "click other case", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * With visible false, the method only builds and returns the text; with true, it also puts the
     * text on the bound-card item and clears its status.
     */
    public final String formatBindCardTip(BindCard bindCard, boolean visible) {
        String linkedCardTip = bindCard.getIssuerName() + "(" + RepayUtils.getLastFourDigits(bindCard.getCardNo()) + ")";
        if (bindCardManagerItem != null && visible) {
            bindCardManagerItem.setRightTip(linkedCardTip);
            bindCardManagerItem.setStatus("");
        }
        return linkedCardTip;
    }

    /**
     * Runs the dictionary lookup on a pool thread so that createView is not blocked; 10030 and TAG
     * are passed through to the pool unchanged.
     */
    public final void loadCouponsTips() {
        ThreadPoolFactory.execute(10030, TAG, "initCouponsTips", this::loadFinancialWelcomeTips);
    }

    @Override
    public void onSettingQueryFailed(String errorMsg) {
        LogHuaweiCard.info(TAG, "query repay setting info failed", false);
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Clears the cached entries of the three settings-driven items so the next restore does
        // not show values from an earlier successful query.
        if (statusManager != null) {
            statusManager.saveStatusWithSubTitle("itemRepayment", cardId, "", "", "");
            statusManager.saveStatus("itemAutoRepayment", cardId, "", "");
            statusManager.saveStatus("itemFinancalRepayment", cardId, "", "");
        }
        activity.runOnUiThread(this::resetItemStatus);
    }

    /**
     * Runs in createView and after every refreshData. The LITE card only gets a different
     * auto-item title, while other cards also make the date and auto items visible again.
     */
    public final void updateAutoRepaymentTitle() {
        if (TextUtils.equals("LITE", cardId)) {
            if (autoRepaymentItem != null) {
                autoRepaymentItem.setTitle(getContext().getString(R.string.huaweicard_repay_repay_setting));
            }
            return;
        }
        if (autoRepaymentItem != null) {
            autoRepaymentItem.setTitle(getContext().getString(R.string.huaweicard_repay_set_auto));
        }
        if (repaymentDateItem != null) {
            repaymentDateItem.setVisibility(View.VISIBLE);
        }
        if (autoRepaymentItem != null) {
            autoRepaymentItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRepayDayTrial(RepayDayTrialResponse resultObj) {
        LogHuaweiCard.info(TAG, "repay day trial success", false);
    }

    @Override
    public void showQuotaQualificationError(HcardQuotaQueryQualificationResponse resultObj) {
        LogHuaweiCard.info(TAG, "quotaQualificationQueryFailed", false);
    }

    /**
     * Falls back to a string looked up by name when getFinancialRevenueText returns null. Status
     * "0" is both shown and cached under the given cardId.
     */
    public final void updateFinancialRevenueStatus(Context context, String cardId) {
        String revenueText = getFinancialRevenueText(context);

        if (null == revenueText) {
            revenueText = context.getString(ResourceUtil.getStringId(context, "transportation_auto_recharge_opened"));
        }

        if (financialRepaymentItem != null) {
            financialRepaymentItem.setRightTip(revenueText);
            financialRepaymentItem.setStatus("0");
        }
        if (statusManager != null) {
            statusManager.saveStatus("itemFinancalRepayment", cardId, "0", revenueText);
        }
    }

    @Override
    public void refreshData(boolean refresh, String cardId, String subId) {
        super.refreshData(refresh, cardId, subId);
        // Returns early until createView has found the date item, so a refresh before inflation
        // only reaches the base class.
        if (repaymentDateItem == null) {
            return;
        }
        // For cards other than LITE, the date item's attributes are reapplied and the item is
        // redrawn.
        if (!TextUtils.equals("LITE", this.cardId)) {
            repaymentDateItem.setViewAttribute();
            repaymentDateItem.invalidate();
        }
        if (refresh) {
            refreshAll();
        }
        updateAutoRepaymentTitle();
    }

    public final void resetBindCardStatus() {
        bindCardManagerItem.setStatus("");
    }

    /**
     * The auto item is handled first, then the date item, then the financial item. Visibility
     * comes last because openStatus may have just changed to or from "1".
     */
    public final void applyRepaySetting(Activity activity, RepaySettingQueryResponse response) {
        if (TextUtils.equals(openStatus, "1")) {
            showFinancialAutoRepayTip(activity);
        } else {
            handleAutoRepayStatus(activity, response.getAutoRepayFlag(), response.getAutoRepayModel());
        }
        updateRepayDateItem(activity, response.getBillDay(), response.getRepayDay());
        handleFinancialRepayFlag(activity, openStatus, response);
        updateFinancialVisibility();
    }

    public final void updateFinancialItemUi(Activity activity) {
        // The welcome tip is chosen only when it has loaded, the first sign time was empty and
        // availableStatus is "1". For example, with availableStatus "0", the open-now text is
        // shown.
        boolean showWelcomeTips = !TextUtils.isEmpty(financialWelcomeTips) && firstSignMissing && TextUtils.equals(availableStatus, "1");
        String displayTip = activity.getString(R.string.huaweicard_repay_auto_setting_btn_open_now);
        if (financialRepaymentItem != null) {
            // The same status and tip are cached, so restoreItemStatus reproduces this state on
            // the next refresh.
            financialRepaymentItem.setStatus(repaySettingEnabled ? "0" : "1");
            financialRepaymentItem.setRightTip(showWelcomeTips ? financialWelcomeTips : displayTip);
        }
        if (statusManager != null) {
            statusManager.saveStatus("itemFinancalRepayment", cardId, repaySettingEnabled ? "0" : "1", showWelcomeTips ? financialWelcomeTips : displayTip);
        }
    }

    public final void resetItemStatus() {
        autoRepaymentItem.setStatus("");
        repaymentDateItem.setStatus("");
        financialRepaymentItem.setStatus("");
    }

    /**
     * A non-empty normal list gives FLAG_BIND_CARD. An empty normal list with an empty or null
     * other list gives FLAG_REPAY_DATE. An empty normal list with a non-empty other list gives
     * FLAG_BIND_CARD_LIST.
     */
    public final void computeRepayFlag(List<BindCard> normal, List<BindCard> other) {
        if (normal != null && !normal.isEmpty()) {
            repayFlag = FLAG_BIND_CARD;
        } else if (other == null || other.isEmpty()) {
            repayFlag = FLAG_REPAY_DATE;
        } else {
            repayFlag = FLAG_BIND_CARD_LIST;
        }
    }

    /**
     * The flag is recomputed before the item is drawn, so a click after this update already uses
     * the request code for the new lists.
     */
    public final void updateBindCardItem(List<BindCard> normal, List<BindCard> other, Activity activity) {
        computeRepayFlag(normal, other);
        if (normal.isEmpty()) {
            bindCardManagerItem.setRightTip(activity.getString(R.string.huaweicard_repay_goto_add_bind_card));
            bindCardManagerItem.setStatus("1");
            return;
        }
        bindCardManagerItem.setRightTip("");
        bindCardManagerItem.setStatus("");
    }

    /**
     * The financial item is visible when function "1024" is supported or openStatus is "1"; in
     * every other case it is hidden, including before the first settings response.
     */
    public final void updateFinancialVisibility() {
        boolean isOpenedQuota = BankFunctionsetUtil.getInstance(getContext()).isFunctionSupported("1024", cardId);

        if (financialRepaymentItem != null) {
            if (isOpenedQuota || TextUtils.equals(openStatus, "1")) {
                financialRepaymentItem.setVisibility(View.VISIBLE);
            } else {
                financialRepaymentItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the pool thread. When openStatus is not yet "0", the tip is only stored and is
     * applied later through handleFinancialRepayFlag.
     */
    public final void loadFinancialWelcomeTips() {
        financialWelcomeTips = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "financial_open_wel_tips", "language", "default");
        if (TextUtils.equals(openStatus, "0")) {
            refreshFinancialItemOnUi();
        }
    }

    /**
     * Ignores results for any other bank id, so a late response cannot overwrite the current
     * card's financial item.
     */
    public final void refreshFinancialRevenue(String bankId) {
        if (TextUtils.equals(bankId, cardId)) {
            updateFinancialRevenueStatus(getContext(), cardId);
        }
    }

    public final void queryBindCardList() {
        if (bindCardListPresenter != null) {
            bindCardListPresenter.queryBindCardList(cardId);
        }
    }

    public final void queryRepaySetting() {
        if (repaySetQueryPresenter != null) {
            repaySetQueryPresenter.querySettings(cardId);
        }
    }

    /**
     * Queries at most once a day. A stored check time of "0", the default when none is saved,
     * always queries; otherwise isMoreThanOneDay must hold between that time and now.
     */
    public final void queryRepayDetail(String cardId, RepaySettingQueryResponse response) {
        String lastCheckTime = HuaweiCardSPUtil.getInstance(getContext()).getString("huawei_card_financial_last_revenue_check_time", "0", cardId);
        if (repayHistoryPresenter == null) {
            return;
        }
        if (!StringUtil.isEqual(cardId, response.getRequestBankId())) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop repay settings query response", false);
            return;
        }
        if (TextUtils.equals(lastCheckTime, "0") || HuaweiCardDateUtil.isMoreThanOneDay(lastCheckTime, HuaweiCardDateUtil.getCurrentTime())) {
            // The request takes the coin account, fund code and product id from the same settings
            // response that passed the bank-id check above.
            HcardFinancialRepayDetailRequest requestObj = new HcardFinancialRepayDetailRequest(cardId);
            requestObj.setCoinAccountNo(response.getCoinAccountNo());
            requestObj.setFundCode(response.getFundCode());
            requestObj.setProductId(response.getProductId());
            repayHistoryPresenter.queryRepayDetail(cardId, requestObj, false);
        } else {
            LogHuaweiCard.info(TAG, "not longer than one day", false);
        }
    }
}
