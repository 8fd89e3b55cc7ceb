/*
 * Lets the user pick one of their cards and activates the account with it. Bound cards come from
 * the info cache into boundCards, either directly in showBindCards or after a background
 * QueryBindCardsTask in queryBindCards. collectDisplayCards merges them with filtered cached
 * bank-account cards, and that merged list feeds both the dialog (showChooseCardsDialog) and the
 * popup (onPopupShown). The list last shown is kept in shownCards and the chosen row in
 * selectIndex, and activateAccount reads both on a pool thread after the activate button is
 * pressed. The remaining getters return masked account details for display.
 */
package com.huawei.wallet.business.paychange.function.account.manage.presenter.imp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.BindCardListComparator;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.presenter.AuthVerifyPresenter;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.task.QueryBindCardsTask;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.popup.CardPopupAdapter;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupMonitor;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.base.view.IAuthVerifyBaseView;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.PayChangeManagePresenterInterface;
import com.huawei.wallet.business.paychange.function.account.manage.request.ActivateAccountRequest;
import com.huawei.wallet.business.paychange.function.account.manage.response.ActivateAccountResponse;
import com.huawei.wallet.business.paychange.function.account.manage.service.AccountManageService;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeManageViewInterface;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Also serves as the popup monitor, so the popup code calls onPopupShown when its content is ready
 * and dismiss when it closes.
 */
public class PayChangeManagePresenterImp extends AuthVerifyPresenter<ActivateAccountResponse> implements PayChangeManagePresenterInterface, PaychangePopupMonitor {
    public static final int FLAG_ENABLED = 1;

    /**
     * Minimum input length for getEncryptedValue; shorter strings give an empty result.
     */
    public static final int ID_CARD_LENGTH = 18;

    public static final String MASK_1 = "*";

    /**
     * Used by getAccountNo to hide the middle four digits of an 11-character mobile number.
     */
    public static final String MASK_4 = "****";

    /**
     * Used by getCodeId as the fixed six-character mask inside the address.
     */
    public static final String MASK_6 = "******";

    public static final String TAG = "PayChangeManagePresenterImp";

    public static final int VISIBLE_DIGITS = 4;
    /**
     * Set by the dialog adapter's callback; showChooseCardsDialog uses it to find the row to
     * reselect when the dialog is built again.
     */
    public BindCardInfo selectCard;

    /**
     * Cleared and refilled from the cache on every collectDisplayCards call, so repeated calls
     * don't pile up duplicates.
     */
    public final List<BindCardInfo> bankAccountCards = new ArrayList();

    /**
     * Guarded by synchronizing on the list itself, because queryBindCards refills it on a pool
     * thread while the UI thread copies it.
     */
    public final List<BindCardInfo> boundCards = new ArrayList();

    /**
     * Created lazily and reused; dismissCardsDialog sets it back to null so the next show builds a
     * new one.
     */
    public HwDialogInterface dialog;

    /**
     * Stored by onPopupShown so onPopupActivateClick can close that popup.
     */
    public PopupWindow popupWindow;

    /**
     * Volatile because the UI thread replaces it each time a list is shown, while activateAccount
     * reads it on a pool thread.
     */
    private volatile List<BindCardInfo> shownCards = new ArrayList();

    /**
     * Row position in shownCards; only rows with a non-empty bind id are stored here by the click
     * handlers.
     */
    public int selectIndex = 0;

    /**
     * Set only by the first constructor; with the other one it stays null and getBankId returns an
     * empty string.
     */
    public PayChangeManageViewInterface viewInterface;

    public PayChangeManagePresenterImp(PayChangeManageViewInterface activityViewInterface, Context context) {
        super(activityViewInterface, context);
        this.viewInterface = activityViewInterface;
    }

    /**
     * Passes the view only to the base presenter and leaves viewInterface unset.
     */
    public PayChangeManagePresenterImp(IAuthVerifyBaseView activityViewInterface, Context context) {
        super(activityViewInterface, context);
    }

    /**
     * Copies boundCards under its lock, so a later refill does not change the returned list, then
     * appends the bank's cached bank-account cards after filterPetalCards. Bound cards therefore
     * always take the first positions.
     */
    private List<BindCardInfo> collectDisplayCards() {
        List<BindCardInfo> cards = new ArrayList();
        synchronized (this.boundCards) {
            if (!Util.isEmpty(this.boundCards)) {
                cards.addAll(this.boundCards);
            }
        }
        this.bankAccountCards.clear();
        this.bankAccountCards.addAll(PaychangeInfoCache.getInstance(this.viewInterface.getContext()).getPetalPayCardList(getBankId()));
        if (!Util.isEmpty(this.bankAccountCards)) {
            cards.addAll(BankAccountUtil.getInstance().filterPetalCards(this.bankAccountCards));
        }
        return cards;
    }

    /**
     * Runs the activation request off the calling thread.
     */
    private void startActivateAccountTask() {
        ThreadPoolFactory.execute(10010, TAG, "startActivateAccount", (Runnable) () -> activateAccount());
    }

    /**
     * Reloads and sorts boundCards from the cache. If the list is empty or the view is null, it
     * logs and shows no dialog; view is not used otherwise.
     */
    public void showBindCards(View view) {
        synchronized (this.boundCards) {
            this.boundCards.clear();
            this.boundCards.addAll(PaychangeInfoCache.getInstance(this.viewInterface.getContext()).getBindCardList(getBankId()));
            if (ListUtils.isEmpty(this.boundCards) || view == null) {
                LogPayChange.error(TAG, "No bind cards", false);
                return;
            }
            this.boundCards.sort(new BindCardListComparator());
        }
        showChooseCardsDialog();
    }

    /**
     * Reuses the dialog but inflates new content on each call, so listeners and adapter always
     * match the newly collected list.
     */
    public final void showChooseCardsDialog() {
        LogPayChange.info(TAG, "chooseBankCards", false);
        Context context = this.viewInterface.getContext();
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.paychange_choose_bankcards_new, this.dialog.getContentLayout(), false);
        this.dialog.setCustomContentView(view);
        TextView title = (TextView) view.findViewById(R.id.paychange_trade_bankcards_popup_title);
        title.setText(context.getText(R.string.paychange_manage_activate_notify));
        title.setSingleLine(false);
        ((LinearLayout) view.findViewById(R.id.paychange_add_new_bankcard)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.banklist_add_bank)).setVisibility(View.GONE);
        TextView functionBtn = (TextView) view.findViewById(R.id.banklist_function_btn);
        functionBtn.setVisibility(View.VISIBLE);
        functionBtn.setText(context.getResources().getString(R.string.paychange_manage_activate_account));
        ListView listView = (ListView) view.findViewById(R.id.paychange_bankcard_list);
        List<BindCardInfo> displayCards = collectDisplayCards();
        // Recorded before any listener can fire, so activateAccount indexes the same list this
        // dialog shows.
        this.shownCards = displayCards;
        CardPopupAdapter cardPopupAdapter = new CardPopupAdapter(context, displayCards);
        cardPopupAdapter.setScene(this.viewInterface.getBankId());
        cardPopupAdapter.setPresenter((BaseItemPresent<BindCardInfo>) info -> setSelectedCard(info));
        listView.setAdapter(cardPopupAdapter);
        // Reselects the card chosen earlier if it is still in the new list; findCardIndex also
        // gets the previous index to work with.
        this.selectIndex = BankAccountUtil.getInstance().findCardIndex(displayCards, this.selectCard, this.selectIndex);
        cardPopupAdapter.setSelectedPosition(this.selectIndex);
        // The listener holds this dialog's own list, so a click is checked against the rows
        // actually on screen.
        listView.setOnItemClickListener((adapterView, itemView, position, id) -> onChooseCardItemClick(displayCards, cardPopupAdapter, adapterView, itemView, position, id));
        functionBtn.setOnClickListener((View.OnClickListener) v -> onChooseActivateClick(v));
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        setDialogBackground();
        this.dialog.show();
    }

    public void dismissCardsDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            LogPayChange.info(TAG, "closeCardsDialog", false);
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Only HwDialogCustom exposes its content view; the background goes on that view's parent, and
     * other dialog types keep their default.
     */
    public final void setDialogBackground() {
        if (this.dialog instanceof HwDialogCustom) {
            View parent = (View) ((HwDialogCustom) this.dialog).getContentView().getParent();
            if (parent != null) {
                parent.setBackgroundResource(R.drawable.shape_dialog_bg);
            }
        }
    }

    /**
     * A null callback value keeps the previous choice.
     */
    public final void setSelectedCard(BindCardInfo info) {
        if (info != null) {
            this.selectCard = info;
        }
    }

    /**
     * Rows with an empty bind id are not selectable: selection and adapter stay unchanged, but the
     * click is still reported to instrumentation on both paths.
     */
    @HAInstrumented
    public final void onChooseCardItemClick(List<BindCardInfo> displayCards, CardPopupAdapter cardPopupAdapter, AdapterView<?> adapterView, View view, int position, long id) {
        if (TextUtils.isEmpty(displayCards.get(position).getBindId())) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        this.selectIndex = position;
        cardPopupAdapter.setSelectedPosition(this.selectIndex);
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    /**
     * Closes the dialog and ends the view's loading state before activation starts, so the
     * activation result arrives with no dialog open.
     */
    @HAInstrumented
    public final void onChooseActivateClick(View v) {
        this.dialog.dismiss();
        this.viewInterface.onLoadFinished();
        startActivateAccountTask();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Runs queryBindCards on a pool thread and passes the flag on to the query task.
     */
    @Override
    public void setLoading(boolean showLoading) {
        ThreadPoolFactory.execute(10010, TAG, "getBindBankCards", (Runnable) () -> queryBindCards(showLoading));
    }

    /**
     * Blocks the current pool thread until QueryBindCardsTask counts down the latch, then reloads
     * and sorts boundCards from the cache. If interrupted, it only logs and still reloads, so the
     * cache may not be updated yet.
     */
    public final void queryBindCards(boolean loading) {
        LogPayChange.info(TAG, "getBindBankCards", false);
        CountDownLatch latch = new CountDownLatch(1);
        ThreadPoolFactory.execute(10010, TAG, "getBindBankCards", new QueryBindCardsTask(this.viewInterface.getContext(), loading, latch, getBankId()));
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogPayChange.info(TAG, "InterruptedException", false);
        }
        synchronized (this.boundCards) {
            this.boundCards.clear();
            this.boundCards.addAll(PaychangeInfoCache.getInstance(this.viewInterface.getContext()).getBindCardList(getBankId()));
            this.boundCards.sort(new BindCardListComparator());
            LogPayChange.info(TAG, "getBindBankCards end| size:" + this.boundCards.size(), false);
        }
    }

    /**
     * No auth types are required here; always returns a new empty list.
     */
    @Override
    public ArrayList<String> getAuthTypes() {
        return new ArrayList();
    }

    /**
     * Same selection rule as the dialog: rows with an empty bind id only report the click.
     */
    @HAInstrumented
    public final void onPopupCardItemClick(List<BindCardInfo> cards, CardPopupAdapter adapter, AdapterView<?> adapterView, View view, int position, long id) {
        if (TextUtils.isEmpty(cards.get(position).getBindId())) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        this.selectIndex = position;
        adapter.setSelectedPosition(this.selectIndex);
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    /**
     * Popup version of onChooseActivateClick.
     */
    @HAInstrumented
    public final void onPopupActivateClick(View v) {
        this.popupWindow.dismiss();
        this.viewInterface.onLoadFinished();
        startActivateAccountTask();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Fills the popup content the same way as the dialog, except that it registers no
     * setSelectedCard callback and keeps the current selectIndex unchanged. With no context it
     * returns before storing popupWindow.
     */
    @Override
    public void onPopupShown(View contentView, PopupWindow popupWindow) {
        Context context = this.viewInterface.getContext();
        if (context == null) {
            return;
        }
        this.popupWindow = popupWindow;
        TextView title = (TextView) contentView.findViewById(R.id.paychange_trade_bankcards_popup_title);
        title.setText(context.getText(R.string.paychange_manage_activate_notify));
        title.setSingleLine(false);
        ((LinearLayout) contentView.findViewById(R.id.paychange_add_new_bankcard)).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.banklist_add_bank)).setVisibility(View.GONE);
        TextView functionBtn = (TextView) contentView.findViewById(R.id.banklist_function_btn);
        functionBtn.setVisibility(View.VISIBLE);
        functionBtn.setText(context.getResources().getString(R.string.paychange_manage_activate_account));
        ListView listView = (ListView) contentView.findViewById(R.id.paychange_bankcard_list);
        List<BindCardInfo> displayCards = collectDisplayCards();
        this.shownCards = displayCards;
        CardPopupAdapter cardPopupAdapter = new CardPopupAdapter(context, displayCards);
        cardPopupAdapter.setScene(this.viewInterface.getBankId());
        listView.setAdapter(cardPopupAdapter);
        cardPopupAdapter.setSelectedPosition(this.selectIndex);
        listView.setOnItemClickListener((adapterView, view, position, id) -> onPopupCardItemClick(displayCards, cardPopupAdapter, adapterView, view, position, id));
        functionBtn.setOnClickListener((View.OnClickListener) v -> onPopupActivateClick(v));
    }

    /**
     * Only logs; popup state and selection are kept for a later show.
     */
    @Override
    public void dismiss() {
        LogPayChange.info(TAG, "Popup dismiss.", false);
    }

    /**
     * Runs on a pool thread. selectIndex must be a valid position in the card list last shown
     * to the user. Return code 0 continues to auth verification; any other code is passed to the
     * view as a failure. The BI report is sent either way.
     */
    public final void activateAccount() {
        ActivateAccountRequest request = new ActivateAccountRequest();
        // Bind id of the chosen row in the list last shown.
        request.setBindId(this.shownCards.get(this.selectIndex).getBindId());
        request.setBankId(this.viewInterface.getBankId());
        // The location info is sent as the ip field of the risk info.
        String ip = PayChangeCommonUtil.getLocationInfo(this.viewInterface.getContext());
        request.setRiskInfo(new PayChangeRiskInfo(this.viewInterface.getContext(), "unknow", ip, "0"));
        ActivateAccountResponse response = new AccountManageService(this.viewInterface.getContext()).activateAccount(request);
        if (response.getReturnCode() == 0) {
            handleTradeResponse(response);
        } else {
            this.viewInterface.onQueryResult(false, response);
        }
        // Reported after both branches, with the bank id taken from the request.
        PayChangeBiReportUtil.reportCommanderBi(response, "Wallet_paychange_001", "Wallet_paychange_001008", request.getBankId());
    }

    @Override
    public void onOtpApplyFail(PayChangeResponse response) {
        this.viewInterface.onQueryResult(false, response);
    }

    /**
     * No auth step is needed, so success is reported with a null response.
     */
    @Override
    public void onNoAuthRequired(String bankId) {
        this.viewInterface.onQueryResult(true, null);
    }

    /**
     * Blank or null input is returned as is. An 11-character number keeps its first three and last
     * four characters, e.g. "12345678901" becomes "123****8901". Other lengths are returned
     * unmasked, but still with the leading mark.
     */
    @Override
    public String getAccountNo() {
        LogPayChange.info(TAG, "anonymousMobile", false);
        String mobileNo = MultiPayChangeAccountManage.getInstance().getAccountMobile(this.viewInterface.getBankId());
        if (StringUtil.isEmpty(mobileNo, true)) {
            return mobileNo;
        }
        String temp = mobileNo;
        if (mobileNo.length() == 11) {
            temp = mobileNo.substring(0, 3) + MASK_4 + mobileNo.substring(mobileNo.length() - 4);
        }
        LogPayChange.info(TAG, "anonymousMobile end", false);
        // left-to-right mark keeps the masked value in order in right-to-left layouts
        return "\u200e" + temp;
    }

    /**
     * An 18-character id keeps its first six characters, followed by twelve asterisks. Blank input
     * is returned as is, and any other length unchanged.
     */
    @Override
    public String getUserId() {
        LogPayChange.info(TAG, "anonymousIdCard", false);
        String idNo = MultiPayChangeAccountManage.getInstance().getAccountIdCard(getBankId());
        if (StringUtil.isEmpty(idNo, true)) {
            return idNo;
        }
        String temp = idNo;
        if (idNo.length() == 18) {
            temp = idNo.substring(0, 6) + "************";
        }
        LogPayChange.info(TAG, "anonymousIdCard end", false);
        return temp;
    }

    /**
     * Masks the account name by replacing all but its last character with "*": "abc" gives "**c",
     * and a single character gives "*". A blank name gives "".
     */
    @Override
    public String getPhoneNumber() {
        LogPayChange.info(TAG, "anonymousName", false);
        String userName = MultiPayChangeAccountManage.getInstance().getAccountName(getBankId());
        if (StringUtil.isEmpty(userName, true)) {
            return "";
        }
        int userNameLen = userName.length();
        StringBuilder name = new StringBuilder();
        if (userNameLen > 1) {
            for (int i = 0; i < userNameLen - 1; i++) {
                name.append("*");
            }
            name.append(userName.charAt(userNameLen - 1));
        } else {
            name.append("*");
        }
        String result = name.toString();
        LogPayChange.info(TAG, "anonymousName end", false);
        return result;
    }

    /**
     * Input of at least 18 characters keeps its first four and last four characters with eight
     * asterisks between, so an 18-character input becomes 16 characters plus the mark. Shorter or
     * blank input gives "".
     */
    @Override
    public String getEncryptedValue(String originalString) {
        LogPayChange.info(TAG, "anonymousIdCardMiddle", false);
        if (StringUtil.isEmpty(originalString, true)) {
            LogPayChange.info(TAG, "anonymousIdCardMiddle originalString is null", false);
            return "";
        } else if (originalString.length() < ID_CARD_LENGTH) {
            return "";
        } else {
            return "\u200e" + originalString.substring(0, 4) + "********" + originalString.substring(originalString.length() - 4);
        }
    }

    /**
     * Returns the bank name that AccountManageUtil looks up for the current bank id.
     */
    @Override
    public String getTransactionId() {
        LogPayChange.info(TAG, "getBankName", false);
        String bankNo = AccountManageUtil.getBankName(this.viewInterface.getContext(), getBankId());
        LogPayChange.info(TAG, "getBankName end", false);
        return bankNo;
    }

    /**
     * Reads the address PayChangeUserInfoPresenterImp stored for this bank. Up to 4 characters get
     * six asterisks appended. Lengths 5 to 8 keep the first four plus six asterisks. Longer ones
     * also keep the last character, e.g. "abcdefghij" becomes "abcd******j".
     */
    @Override
    public String getCodeId() {
        LogPayChange.info(TAG, "anonymousAddress", false);
        String address = MutilPayChangeSPUtil.getInstance(this.viewInterface.getContext()).getString(this.viewInterface.getBankId(), "paychange_cgb_contact_address", "");
        if (StringUtil.isEmpty(address, true)) {
            return address;
        }
        String temp;
        if (address.length() <= 4) {
            temp = address + MASK_6;
        } else if (address.length() <= 8) {
            temp = address.substring(0, 4) + MASK_6;
        } else {
            temp = address.substring(0, 4) + MASK_6 + address.substring(address.length() - 1);
        }
        LogPayChange.info(TAG, "anonymousAddress end", false);
        return temp;
    }

    /**
     * Falls back to an empty string when no view is set, so callers get a non-null id.
     */
    @Override
    public String getBankId() {
        if (this.viewInterface == null) {
            LogPayChange.error(TAG, "viewInterface is null", false);
            return "";
        }
        return this.viewInterface.getBankId();
    }
}
