/*
 * Shows tip dialogs for bank cards listed by the add and delete sign queries of
 * ThirdOperateCardSignUtil. Each public entry point runs on a pool worker, checks a dictionary
 * flag, and then reads the sign list. One added card goes through a card lookup and an
 * asynchronous issuer query, whose callback builds a detailed dialog on the UI thread. Several
 * added cards get a single count dialog. Deleted cards are joined into one sentence in
 * cardTipsBuilder before a message dialog is shown. The worker thread writes the instance fields
 * and the UI thread reads them later, and initDialogView must run before the view and dialog
 * fields are used.
 */
package com.huawei.wallet.bankcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.bankcard.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardTipDialogManager {
    public static final String ENGLISH_LANGUAGE = "en";
    public static final String TAG = "BankCardTipDialogManager";
    public String bankName;
    /**
     * Filled by buildDeleteCardTips and read by showDeleteCardDialog. This class only appends to
     * it and never resets it.
     */
    public StringBuilder cardTipsBuilder = new StringBuilder();
    /**
     * Holds a localized debit or credit label, the card type string from a delete sign, or an
     * empty string when the issuer id is a known UnionPay app id.
     */
    public String cardType;
    public String cardTail;
    public String cardNumber;
    /**
     * May be an Activity. Sign lookups swap it for its application context, while dialogs and
     * resources use it as given.
     */
    public Context context;
    public ImageView faceView;
    /**
     * Replaced with a new dialog on every call to initDialogView or showDeleteCardDialog, so it
     * always refers to the most recently built dialog.
     */
    public HwDialogInterface dialog;
    public String issuerId;
    public TextView nameView;
    public String productId;
    public String referenceId;
    public TextView tipView;
    /**
     * Runs when the issuer query started by showAddOneCardDialog finishes. Only a zero result code
     * with non-null info leads to a dialog; any other outcome is just logged.
     */
    public QueryBankIssuerInfoCallback issuerInfoCallback = new QueryBankIssuerInfoCallback() {
        @Override
        public void onBankIssuerInfo(int resultCode, BankIssuerInfo info) {
            LogC.infoWithFlag(BankCardTipDialogManager.TAG, "Query bank issuer info end, resultCode " + resultCode, false);
            if (resultCode == 0 && info != null) {
                BankCardTipDialogManager.this.bankName = info.getIssuerName();
                // This database read happens on the callback's thread before work is posted to the
                // UI thread. It may return null, which leads to an empty image URL below.
                final CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(BankCardTipDialogManager.this.context).getCardProductInfo(BankCardTipDialogManager.this.productId);
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Must run first, because it creates the dialog, nameView, tipView and
                        // faceView used by the remaining lines.
                        BankCardTipDialogManager.this.initDialogView();
                        // Loads the product picture with corners rounded by the 12dp margin
                        // dimension. When the URL is empty or the load fails, the default bank
                        // card picture is shown as placeholder, fallback or error image.
                        WalletImageLoader.loadImage((new WalletImageRequest(
                                "BankCardTipDialogManager_QueryBankIssuerInfoCallback_bankcard_face",
                                BankCardTipDialogManager.this.context,
                                faceView))
                                .setUrl(productInfo != null ? productInfo.getPictureUrl() : "")
                                .setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(
                                        BaseCommonContext.getContext().getResources()
                                                .getDimensionPixelSize(com.huawei.base.R.dimen.common_margin_12dp))).placeholder(
                                        R.drawable.bank_card_default_pic)
                                        .fallback(R.drawable.bank_card_default_pic)
                                        .error(R.drawable.bank_card_default_pic)));
                        // When the product API says so, the product name is shown with the tail,
                        // for example "Gold Card(1234)". Otherwise the bank name, type and tail
                        // are combined, giving "BankDebit(1234)", or "Bank(1234)" when cardType
                        // was cleared.
                        if (Router.getCardProductApi(BaseCommonContext.getContext()).isShowProductName(productId)) {
                            nameView.setText(productInfo.getProductName() + "(" + cardTail + ")");
                        } else {
                            nameView.setText(String.format("%s%s(%s)", bankName, cardType, cardTail));
                        }
                        // cardNumber was copied from the single add sign before
                        // showAddOneCardDialog ran.
                        tipView.setText(context.getResources().getString(R.string.wb_bankcard_open_one_card_dialog_tip, cardNumber));
                        dialog.setPositiveButton(context.getResources().getString(R.string.wb_bankcard_open_check_now_tip), new DialogInterface.OnClickListener() {
                            @Override
                            @HAInstrumented
                            public void onClick(DialogInterface dialogInterface, int which) {
                                LogC.info(BankCardTipDialogManager.TAG, "Positive Button is Clicked");
                                // The analytics click is reported unless the system property is
                                // explicitly false, because the default passed in is true.
                                if (WalletSystemProperties.getInstance().getBoolean("USER_EVENT_ID_CARD_DETAIL_REPORT", true)) {
                                    NfcHianalyticsUtil.reportClickEvent(context, "click_to_card_detail");
                                }
                                // The detail screen receives the issuer id and reference id that
                                // showAddOneCardDialog and showThirdAddCardDialog stored on this
                                // instance.
                                Intent intent = new Intent();
                                intent.putExtra("issuerId", issuerId);
                                intent.putExtra("referenceId", referenceId);
                                intent.setClass(context, JumpCardDetailUtil.getCardDetailClass());
                                SafeStartActivityUtil.startActivity(context, intent);
                                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                            }

                        });
                        // The dialog now has both buttons: the negative one from initDialogView
                        // and this positive one.
                        dialog.show();
                    }
                });
            }
        }
    };

    public BankCardTipDialogManager(Context context1) {
        this.context = context1;
    }

    /**
     * Blocks on a synchronous dictionary read, so callers here invoke it from a pool worker. It
     * returns false when the value is empty, is not valid JSON, or lacks the key. For example, a
     * value of {"is_show_third_operate_bankcard_tip":true} gives true.
     */
    public final boolean queryIsShowAddTip() {
        LogC.info(TAG, "start queryIsShowAddTip");
        boolean isShow = false;
        String dicValue = GetDicUtil.getDicDataSync("wallet.third.card", "is_show_third_operate_bankcard_tip");
        if (!TextUtils.isEmpty(dicValue)) {
            try {
                isShow = (new JSONObject(dicValue)).optBoolean("is_show_third_operate_bankcard_tip");
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "error", false);
            }
        }
        LogC.info(TAG, "query isShow Third Add Card Dialog result is " + isShow);
        return isShow;
    }

    /**
     * Reads the same dictionary entry as queryIsShowAddTip, but takes its flag from a different
     * JSON key, so one stored object controls both dialogs.
     */
    public final boolean queryIsShowDeleteTip() {
        LogC.info(TAG, "start queryIsShowDeleteTip");
        boolean isShow = false;
        String dicValue = GetDicUtil.getDicDataSync("wallet.third.card", "is_show_third_operate_bankcard_tip");
        if (!TextUtils.isEmpty(dicValue)) {
            try {
                isShow = (new JSONObject(dicValue)).optBoolean("is_show_third_delete_bankcard_tip");
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "error", false);
            }
        }
        LogC.info(TAG, "query isShow Third Delete Card Dialog result is: " + isShow);
        return isShow;
    }

    /**
     * Nothing is shown when no card matches referenceId or when the card has an empty issuer id.
     * The dialog itself only appears later, through issuerInfoCallback.
     */
    public final void showAddOneCardDialog() {
        LogC.info(TAG, "showAddOneCardDialog");
        TACardInfo cardInfo = (TACardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context)
                .queryCardByPanId(this.referenceId);
        if (cardInfo != null) {
            this.cardTail = cardInfo.getCardDesc();
            this.issuerId = cardInfo.getBankIssuerId();
            this.productId = cardInfo.getBankProductId();
            // A card type of 2 selects the debit label, and any other value selects the credit
            // label.
            if (2 == cardInfo.getCardType()) {
                this.cardType = this.context.getResources().getString(R.string.nfc_card_type_debit);
            } else {
                this.cardType = this.context.getResources().getString(R.string.nfc_card_type_credit);
            }
            // For a known UnionPay app id the type label is cleared, so the name reads like
            // "Bank(1234)" instead of "BankDebit(1234)".
            if (UnionPayUtil.isKnownAppId(this.issuerId)) {
                this.cardType = "";
            }
            if (!TextUtils.isEmpty(cardInfo.getBankIssuerId())) {
                // Issues the asynchronous issuer query whose callback builds and shows the
                // detailed dialog.
                Router.getCardInfoManager(this.context).queryBankIssuerInfo(cardInfo.getBankIssuerId(), this.issuerInfoCallback);
            }
        }
    }

    /**
     * The list is used only for its size, which picks the singular or plural message. The card
     * text comes from cardTipsBuilder, so buildDeleteCardTips must fill it first.
     */
    public final void showDeleteCardDialog(final List<DeleteCardSignInfo> signInfos) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BankCardTipDialogManager.this.dialog = WidgetBuilder.createDialog(BankCardTipDialogManager.this.context);
                BankCardTipDialogManager.this.dialog.setCanceledOnTouchOutside(true);
                // Unlike the add dialog, this one has no custom view and uses a positive button
                // with a null listener.
                BankCardTipDialogManager.this.dialog.setPositiveButton(BankCardTipDialogManager.this.context.getResources().getString(R.string.hwpay_about_know), (DialogInterface.OnClickListener) null);
                if (signInfos.size() == 1) {
                    BankCardTipDialogManager.this.dialog.setMessage(BankCardTipDialogManager.this.context.getResources().getString(R.string.wb_bankcard_delete_card_dialog_tip, BankCardTipDialogManager.this.cardTipsBuilder.toString()));
                } else {
                    BankCardTipDialogManager.this.dialog.setMessage(BankCardTipDialogManager.this.context.getResources().getString(R.string.wb_bankcard_delete_cards_dialog_tip, BankCardTipDialogManager.this.cardTipsBuilder.toString()));
                }
                BankCardTipDialogManager.this.dialog.show();
            }
        });
    }

    public void showThirdAddCardDialog() {
        // Work is moved off the calling thread because the flag and sign queries are synchronous.
        ThreadPoolFactory.execute(10020, TAG, "showThirdAddCardDialog", new WalletRunnable() {
            @Override
            public void run() {
                if (BankCardTipDialogManager.this.queryIsShowAddTip()) {
                    Context ownerContext = BankCardTipDialogManager.this.context;
                    // An Activity context is replaced by its application context before being
                    // handed to ThirdOperateCardSignUtil.getInstance.
                    Context appContext = ownerContext instanceof Activity ? ownerContext.getApplicationContext() : ownerContext;
                    List addCardSigns = ThirdOperateCardSignUtil.getInstance(appContext).queryAddCardSign();
                    // A null or empty list shows nothing, because a size of 0 matches neither
                    // branch below.
                    if (addCardSigns != null) {
                        LogC.info(BankCardTipDialogManager.TAG, "query AddCardSign length is " + addCardSigns.size());
                        if (addCardSigns.size() == 1) {
                            // referenceId and cardNumber must be set before showAddOneCardDialog,
                            // since both it and the issuer callback read them from the fields.
                            BankCardTipDialogManager.this.referenceId = ((AddCardSignInfo) addCardSigns.get(0)).getReferenceId();
                            BankCardTipDialogManager.this.cardNumber = ((AddCardSignInfo) addCardSigns.get(0)).getCardNumber();
                            BankCardTipDialogManager.this.showAddOneCardDialog();
                        } else if (addCardSigns.size() >= 2) {
                            // Copied into a final local so the UI runnable can read it. The plural
                            // resource picks its wording from this count, so 3 yields the "3
                            // cards" form.
                            final int cardCount = addCardSigns.size();
                            UIUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BankCardTipDialogManager.this.initDialogView();
                                    // The count dialog hides the name line and never loads a card
                                    // picture.
                                    nameView.setVisibility(View.GONE);
                                    tipView.setText(context.getResources().getQuantityString(R.plurals.wb_bankcard_open_many_card_dialog_tip, cardCount, new Object[]{Integer.valueOf(cardCount)}));
                                    dialog.show();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the cheap context and cache checks before the blocking dictionary query, and returns
     * quietly when any of the three fails.
     */
    public void showThirdDeleteCardDialog() {
        ThreadPoolFactory.execute(10020, TAG, "showThirdDeleteCardDialog", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(BankCardTipDialogManager.TAG, "start showThirdDeleteCardDialog");
                if (BankCardTipDialogManager.this.context == null) {
                    LogC.info(BankCardTipDialogManager.TAG, "context is null");
                    return;
                }
                CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCacheApi(BankCardTipDialogManager.this.context);
                if (cacheApi == null) {
                    LogC.info(BankCardTipDialogManager.TAG, "cardAndIssuerInfoCacheApi is null");
                    return;
                }
                if (!BankCardTipDialogManager.this.queryIsShowDeleteTip()) {
                    return;
                }
                BankCardTipDialogManager.this.buildDeleteCardTips(cacheApi);
            }
        });
    }

    /**
     * Builds one card label per delete sign and joins them into cardTipsBuilder. If any issuer id
     * is missing from the cached issuer map, it returns before showing a dialog, but labels for
     * earlier signs stay appended.
     */
    public final void buildDeleteCardTips(CardAndIssuerInfoCacheApi cacheApi) {
        Map issuerInfoMap = cacheApi.getIssuerInfoMap();
        Context appContext = this.context instanceof Activity ? this.context.getApplicationContext() : this.context;
        List deleteCardSigns = ThirdOperateCardSignUtil.getInstance(appContext).queryDeleteCardSign();
        // A null or empty sign list leaves the builder untouched and shows nothing.
        if (deleteCardSigns != null && deleteCardSigns.size() != 0) {
            LogC.info(TAG, "query DeleteCardSign length is " + deleteCardSigns.size());
            int index = 0;
            for (int count = deleteCardSigns.size(); index < count; ++index) {
                DeleteCardSignInfo signInfo = (DeleteCardSignInfo) deleteCardSigns.get(index);
                IssuerInfoItem issuerInfoItem = (IssuerInfoItem) issuerInfoMap.get(signInfo.getIssuerId());
                if (issuerInfoItem == null) {
                    LogC.info(TAG, "issuerInfoItem is null");
                    return;
                }
                this.bankName = issuerInfoItem.getName();
                this.cardType = signInfo.getCardType();
                // Known UnionPay app ids drop the type, so the label becomes "Bank(1234)".
                if (UnionPayUtil.isKnownAppId(signInfo.getIssuerId())) {
                    this.cardType = "";
                }
                this.cardTail = signInfo.getCardTail();
                StringBuilder cardTip = new StringBuilder();
                cardTip.append(this.bankName).append(this.cardType).append("(");
                cardTip.append(this.cardTail).append(")");
                // In English the first label is added plainly, the last is prefixed with " and ",
                // and the others with ", ". For example, three cards A, B and C give "A, B and C",
                // and two give "A and B".
                if (this.context.getResources().getConfiguration().locale.getLanguage().equals("en")) {
                    if (index == 0) {
                        this.cardTipsBuilder.append(cardTip);
                    } else if (index == deleteCardSigns.size() - 1) {
                        this.cardTipsBuilder.append(" and ").append(cardTip);
                    } else {
                        this.cardTipsBuilder.append(", ").append(cardTip);
                    }
                } else if (!this.cardTipsBuilder.toString().equals("")) {
                    this.cardTipsBuilder.append("、").append(cardTip);
                } else {
                    this.cardTipsBuilder.append(cardTip);
                }
            }
            this.showDeleteCardDialog(deleteCardSigns);
        }
    }

    /**
     * Builds a fresh dialog each time with a negative acknowledge button and the shared tip layout
     * inflated without a parent. Both callers run it inside UIUtil.runOnUiThread.
     */
    public final void initDialogView() {
        LogC.info(TAG, "initAddDialogView");
        this.dialog = WidgetBuilder.createDialog(this.context);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setNegativeButton(this.context.getResources().getString(R.string.hwpay_about_know), (DialogInterface.OnClickListener) null);
        View contentView = LayoutInflater.from(this.context).inflate(
                R.layout.bankcard_third_open_or_delete_tip_dialog_view, null);
        this.dialog.setCustomContentView(contentView);
        this.nameView = (TextView) contentView.findViewById(R.id.bankcard_name);
        this.tipView = (TextView) contentView.findViewById(R.id.bankcard_tip);
        this.faceView = (ImageView) contentView.findViewById(R.id.bankcard_face);
    }

}
