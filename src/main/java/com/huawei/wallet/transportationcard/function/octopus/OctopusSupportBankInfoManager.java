/*
 * Checks whether the user holds a supported bank card for the Octopus card, and lets them choose
 * between the wallet bank flow and a third-party app. queryPayableCards fetches the payable cards,
 * loads the supported-bank config for issuerId and the account country, and reports
 * RESULT_HAS_SUPPORT_CARD or RESULT_NO_SUPPORT_CARD through the callback. showChooseDialog builds
 * the choice view, onClick records the clicked row in selectedType, and the OK button passes it to
 * onOpenTypeSelected. buildChooseView and openApp read curClientConfig and supportBankInfo, so
 * loadSupportBankInfo must have set them first. isOpenCard, fixed in the constructor, switches the
 * texts and the app action between opening and recharging.
 */
package com.huawei.wallet.transportationcard.function.octopus;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.CommonClickableSpan;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;

import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for both option rows of the choice view.
 */
public class OctopusSupportBankInfoManager implements View.OnClickListener {
    public static final String TAG = "OctopusSupportBankInfoManager";

    public Context context;

    /**
     * Replaced each time buildChooseView runs.
     */
    public View chooseView;

    public String issuerId;

    /**
     * Assigned in buildChooseView; onClick uses both radio buttons, so clicks must come only after
     * the view is built.
     */
    public RadioButton bankRadio;

    public RadioButton thirdAppRadio;

    public OctopusSupportBankInfo supportBankInfo;

    /**
     * Set only by loadSupportBankInfo and stays null until a matching config is found.
     */
    public OctopusSupportBankInfo.ClientConfigBean curClientConfig;

    /**
     * True for any openType other than TYPE_BANK.
     */
    public boolean isOpenCard = false;

    public static final int RESULT_HAS_SUPPORT_CARD = 100;

    public static final int TYPE_BANK = 200;
    /**
     * Starts at TYPE_BANK, so pressing OK without clicking a row reports the bank option.
     */
    public int selectedType = TYPE_BANK;

    public QueryBankInfoCallBack callBack;

    public OctopusSupportBankInfoManager(Context context, String issuerId, int openType, QueryBankInfoCallBack callBack) {
        this.context = context;
        this.issuerId = issuerId;
        this.callBack = callBack;
        // Example: openType 200 gives recharge mode (isOpenCard false); 201 or any other value
        // gives open-card mode.
        if (TYPE_BANK == openType) {
            this.isOpenCard = false;
        } else {
            this.isOpenCard = true;
        }
    }

    /**
     * Check whether there is a supporting bank card .
     *
     */
    public void queryPayableCards() {
        // Both callback paths end in exactly one onQueryResult call.
        Router.getCardInfoManager(context).queryPayableCards(new QueryPayableCardCallback() {
                @Override
                public void queryPayableCardCallback(List<CardListItem> queryCardList) {
                    // The config is loaded only once the card list arrives, and the null checks
                    // that follow short-circuit before hasOpenSupportBankCard reads
                    // supportBankInfo.
                    loadSupportBankInfo();
                    if (supportBankInfo != null && curClientConfig != null
                            && hasOpenSupportBankCard(queryCardList)) {
                        callBack.onQueryResult(RESULT_HAS_SUPPORT_CARD);
                    } else {
                        callBack.onQueryResult(QueryBankInfoCallBack.RESULT_NO_SUPPORT_CARD);
                    }
                }

                @Override
                public void queryPayableError(int arg0) {
                    // The error code is ignored; any error is reported as no support card.
                    callBack.onQueryResult(QueryBankInfoCallBack.RESULT_NO_SUPPORT_CARD);
                }
            });
    }

    /**
     * Choose open type of Octopus.
     *
     * @param appName octopus app name
     * @return view
     */
    public final View buildChooseView(String appName) {
        // Inflated without a parent because the view is handed to the dialog as its custom
        // content.
        chooseView = LayoutInflater.from(context).
                inflate(R.layout.transportation_open_type_choose_dialog, null);

        // click bank item
        final View bankItemView = (RelativeLayout) chooseView.findViewById(R.id.rl_open_type_bank);
        // click third app item
        final View thirdAppItemView = (RelativeLayout) chooseView.findViewById(R.id.rl_open_type_third_app);
        // Both rows route to this class's onClick, which tells them apart by view id.
        bankItemView.setOnClickListener(this);
        thirdAppItemView.setOnClickListener(this);

        // bank item name
        TextView bankName = (TextView) chooseView.findViewById(R.id.tv_type_bank);
        if (isOpenCard) {
            bankName.setText(context.getString(R.string.transportation_open_card_in_wallet_global));
        } else {
            bankName.setText(context.getString(R.string.transportation_recharge_card_in_wallet_global));
        }

        // third app item name
        TextView thirdAppName = (TextView) chooseView.findViewById(R.id.tv_type_third_app);
        if (isOpenCard) {
            thirdAppName.setText(context.getString(R.string.transportation_create_card_in_third_app_global, appName));
        } else {
            thirdAppName.setText(context.getString(R.string.transportation_recharge_card_in_other_app_global, appName));
        }

        // third app item des
        TextView thirdAppDes = (TextView) chooseView.findViewById(R.id.tv_type_third_app_des);
        // The payment text is formatted with the pay-way string as its argument.
        thirdAppDes.setText(context.getString(R.string.transportation_create_card_in_third_app_payment_global,
                context.getString(R.string.transportation_create_card_in_third_app_payway_global)));

        // bank item des
        TextView bankDes = (TextView) chooseView.findViewById(R.id.tv_type_bank_des);
        // Reads curClientConfig without a check, so the config must already be loaded.
        String bankDesString = MultiLangOperate.getInstance(context).resolveMultiLangName(
                curClientConfig.getSubDescResId());
        if (TextUtils.isEmpty(curClientConfig.getDesUrl())) {
            bankDes.setText(bankDesString);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // Example: description "Pay by card" and link text "Details" give "Pay by card
            // Details"; the span runs from the index of "Details" (12) to the end (19).
            stringBuilder.append(bankDesString).append(" ").append(context.getString(R.string.hwpay_mbe_card_link_info));
            // The plain combined text is set as the content description so that screen readers
            // read the whole string.
            bankDes.setContentDescription(stringBuilder.toString());
            SpannableString ss = new SpannableString(stringBuilder);
            CommonClickableSpan clickableSpan = new CommonClickableSpan(context, curClientConfig.getDesUrl());
            ss.setSpan(clickableSpan, stringBuilder.indexOf(context.getString(R.string.hwpay_mbe_card_link_info)),
                    stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bankDes.setText(ss);
            // Without LinkMovementMethod the clickable span would not receive taps.
            bankDes.setMovementMethod(LinkMovementMethod.getInstance());
        }

        bankRadio = (RadioButton) chooseView.findViewById(R.id.rb_type_bank);
        thirdAppRadio = (RadioButton) chooseView.findViewById(R.id.rb_type_third_app);
        return chooseView;
    }

    /**
     * Load supported bank configuration information of the bank support.
     */
    public final void loadSupportBankInfo() {
        // May be null when the issuer has no supported-bank configuration.
        this.supportBankInfo = IssuerInfoUtils.getHuaweiPaySupportBankInfo(context, issuerId);

        String acountCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();

        // Returns early without changing curClientConfig when the config, its client list or the
        // country code is missing.
        if (supportBankInfo == null || ListUtils.isEmpty(supportBankInfo.getClientConfig()) ||
                TextUtils.isEmpty(acountCountryCode)) {
            LogC.info(TAG, "getCurVersionSupportBankInfo params is empty");
            return;
        }

        // The client config that matches the account's service country code.
        curClientConfig = IssuerInfoUtils.getMatchingClientConfig(context, supportBankInfo, acountCountryCode);
    }

    /**
     * Check whether the user has opened a bank card of an issuer that is supported.
     * Cards ahead of the first matching one are removed from the list.
     */
    public final boolean hasOpenSupportBankCard(List<CardListItem> queryCardList) {
        // A null or empty list means no support card.
        if (ListUtils.isEmpty(queryCardList)) {
            LogC.info(TAG, "hasOpenSupportBankCard params is empty");
            return false;
        }

        // Removes every card before the first matching one from the caller's list, so the list
        // must support Iterator.remove. Example: for [type 2, type 1 with a supported issuer,
        // ...], the first card is dropped and the loop stops at the second, giving true; with no
        // match every card is removed and the result is false.
        for (Iterator<CardListItem> it = queryCardList.iterator(); it.hasNext();) {
            CardListItem cardItem = it.next();
            // A card matches when it has card type 1 and supportBankIssuerId contains its issuer
            // id.
            if (1 == cardItem.getCardType()
                    && supportBankInfo.getSupportBankIssuerId().contains(cardItem.getIssuerId())) {
                break;
            }
            it.remove();
        }
        boolean isHasCard = !ListUtils.isEmpty(queryCardList);
        LogC.info(TAG, "hasOpenSupportBankCard is :" + isHasCard);

        return isHasCard;
    }

    /**
     * Open or download the third-party app with the action of the current type.
     *
     * @param appInfo appInfo.
     */
    public void openApp(AppInfo appInfo) {
        // The action is chosen by mode: the open-card action or the recharge action.
        String action = isOpenCard ? supportBankInfo.getAction() : supportBankInfo.getRechargeAction();
        AppOpenOrDownHelper appOrderHelper = new AppOpenOrDownHelper(context,
                appInfo.getAppId(),
                appInfo.getTitle(),
                action);
        appOrderHelper.openOrDownloadApp();
    }

    /**
     * Show choose type dialog
     */
    public void showChooseDialog() {
        final HwDialogInterface alertDialog = WidgetBuilder.createDialog(context);
        // Not cancelable, so the dialog closes only through its two buttons.
        alertDialog.setCancelable(false);

        final View view = buildChooseView(context.getString(R.string.transportation_create_card_in_third_app_appname_global));
        alertDialog.setCustomContentView(view);
        String title = "";
        if (isOpenCard) {
            title = context.getString(R.string.transportation_open_card_choose_payment_global);
        } else {
            title = context.getString(R.string.transportation_recharge_choose_payment_global);
        }
        alertDialog.setTitle(title);
        alertDialog.setPositiveButton(context.getString(R.string.nfc_ok),
                new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses, then reports the last clicked row, or TYPE_BANK if no row was
                        // clicked.
                        dialog.dismiss();
                        callBack.onOpenTypeSelected(selectedType);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
        // A null listener means Cancel only dismisses, with no callback.
        alertDialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, null);
        alertDialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Clicks on any other id leave selectedType unchanged, but the radio buttons are still
        // synced below.
        if (view.getId() == R.id.rl_open_type_bank) {
            selectedType = TYPE_BANK;
        }
        if (view.getId() == R.id.rl_open_type_third_app) {
            selectedType = QueryBankInfoCallBack.TYPE_THIRD_APP;
        }
        // Sets both radio buttons from selectedType so that exactly one of them is checked.
        bankRadio.setChecked(selectedType == TYPE_BANK);
        thirdAppRadio.setChecked(selectedType == QueryBankInfoCallBack.TYPE_THIRD_APP);

        ViewClickInstrumentation.clickOnView(view);
    }
}
