/*
 * Builds and shows the dialog for applying for a ride code, with an agreement checkbox and, when
 * bank cards are known, a payment-card row. showDialog creates the dialog, fills the view fields
 * through createContentView, picks the positive button, and with cards calls queryBankIssuer. That
 * method picks a card and asks the card-info manager for its bank issuer. QueryBankIssueInfo makes
 * up to five lookups in all, then updates the row on the UI thread. Cancel and back both report a
 * cancel event and close a hosting RideCodeApplyActivity.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.AgreementLicenseUtil;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.RideCodeRegistBean;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeApplyActivity;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RideCodeApplyDialog {
    public static final String TAG = "RideCodeApplyDialog";

    public RideCodeInfoItem infoItem;
    public Context context;
    public HwDialogInterface dialog;
    public HwCheckBox checkBox;
    /**
     * True when the item's need-register flag is 1. In the no-card case it selects the positive
     * button label.
     */
    public boolean isAdd;
    public LinearLayout paymentLayout;
    public RelativeLayout bankCardLayout;
    public HwTextView bankCardName;
    public HwTextView bankCardTip;
    public RelativeLayout agreeLayout;
    public List<BaseCardInfo> cardList;
    public BaseCardInfo cardInfo;
    /**
     * Counts failed issuer lookups for the current card; queryBankIssuer and updateBankInfo reset
     * it to zero.
     */
    public int queryCount;

    /**
     * Preferred card ref id, read only by queryBankIssuer, so set it before showing the dialog
     * with cards.
     */
    public String refId;
    /**
     * Null means the agreement still has to be accepted: the agreement row shows and the positive
     * button starts disabled until the box is checked.
     */
    public RideCodeRegistBean registBean;

    public RideCodeApplyDialog(Context context, RideCodeInfoItem infoItem) {
        // An empty list opens the dialog in no-card mode.
        this(context, infoItem, new ArrayList(0));
    }

    public RideCodeApplyDialog(Context context, RideCodeInfoItem infoItem, List<BaseCardInfo> cardList) {
        this.context = context;
        this.infoItem = infoItem;
        //是否需要开通
        this.isAdd = infoItem.getNeedRegister() == 1;
        this.cardList = cardList;
    }

    /**
     * Leaves cardList null until setCardList or updateBanks supplies one.
     */
    public RideCodeApplyDialog(Context context, RideCodeInfoItem infoItem, RideCodeRegistBean registBean){
        this.context=context;
        this.infoItem=infoItem;
        this.isAdd=infoItem.getNeedRegister()==1;
        this.registBean=registBean;
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCardList(List<BaseCardInfo> cardList) {
        this.cardList = cardList;
    }

    /**
     * cardInfo is only chosen by queryBankIssuer, so before that runs the ref id is taken from a
     * null card.
     */
    public String getCardRefId(){
        return RideCommonUtil.getRefId(cardInfo);
    }

    public class DoneListener implements DialogInterface.OnClickListener {
        private DoneListener() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The agreement is reported only for a BaseActivity host, which is what makes the cast
            // to Activity valid.
            if (context instanceof BaseActivity) {
                AgreementLicenseUtil.reportAgreement((Activity) context, null);
            }
            //无银行卡时直接开通
            if (ListUtils.isEmpty(cardList)) {
                // A missing bean is replaced by one with the issuer id and an empty second value,
                // so the payment screen finds a bean stored for this issuer.
                if (registBean == null) {
                    registBean = new RideCodeRegistBean(infoItem.getIssuerId(), "");
                }
                // With cards present nothing is registered here; the click only signs the
                // agreement and is recorded. Without cards the bean is stored for the payment
                // screen, which registers with it once a card is chosen.
                RideCodeOperateLogic.getInstance(context).putRegistBean(infoItem.getIssuerId(), registBean);
                RideCodeUtil.startRideCodePaymentActivity(context, true, infoItem.getIssuerId());
            }
            // Click tracking runs in both the card and no-card cases.
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

    }

    /**
     * Static, so it holds only the context and item passed in rather than the dialog instance.
     */
    public static class CancelListener implements DialogInterface.OnClickListener {
        public Context context;
        public RideCodeInfoItem infoItem;

        public CancelListener(Context context, RideCodeInfoItem infoItem) {
            this.context = context;
            this.infoItem = infoItem;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            RideCommonUtil.reportEvent("RideCode_001",
                    "RideCode_001001",
                    infoItem.getIssuerId(),
                    "1",
                    "RideCodeApplyDialog apply ridecode dialog is canced", "-2");
            dialog.dismiss();
            // Only a RideCodeApplyActivity host is finished, with no exit animation; any other
            // host stays open after the dialog closes.
            if (context instanceof RideCodeApplyActivity) {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(0, 0);
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Assigns the view fields that showDialog and updateBankInfo use later. The checkbox listener
     * reads dialog, which showDialog sets before calling this.
     */
    public final View createContentView(String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.ride_code_apply_dialog, null);
        checkBox = view.findViewById(R.id.check_box);
        HwTextView contentView = view.findViewById(R.id.tv_content);
        contentView.setText(content);
        paymentLayout = view.findViewById(R.id.payment_layout);
        bankCardLayout = view.findViewById(R.id.bank_card_layout);
        bankCardName = view.findViewById(R.id.bank_card_name);
        bankCardTip = view.findViewById(R.id.bank_card_tip);
        agreeLayout = view.findViewById(R.id.agree_layout);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @HAInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives the full theme color and enables the positive button; unchecked
                // gives the _40 theme color and disables it.
                int decideColorId = isChecked ? com.huawei.wallet.customview.R.color.wallet_revision_theme_color
                        : com.huawei.wallet.customview.R.color.wallet_revision_theme_color_40;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        context.getResources().getColor((decideColorId)));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
        // Without a registration bean the agreement text is shown for the user to accept; with one
        // the whole agreement row is hidden.
        if (registBean == null) {
            agreeLayout.setVisibility(View.VISIBLE);
            HwTextView argreeTextView = view.findViewById(R.id.tv_argeement);
            RideCommonUtil.setAgreementText(context, infoItem, argreeTextView);
        } else {
            agreeLayout.setVisibility(View.GONE);
        }
        return view;
    }

    public void showDialog(String title, String content, DialogInterface.OnClickListener listener, View.OnClickListener bankListener) {
        // Each call replaces the dialog field, so dismissDialog and setOnDismissListener act on
        // the latest dialog.
        dialog = WidgetBuilder.createDialog(context);
        dialog.setCustomContentView(createContentView(content));
        dialog.setTitle(title);
        //无银行卡时仅开通，否则展示银行卡
        if (ListUtils.isEmpty(cardList)) {
            paymentLayout.setVisibility(View.GONE);
            int buttonRes = isAdd
                    ? com.huawei.nfc.R.string.add_title :
                    com.huawei.wallet.transportationcard.R.string.transportation_ride_code_apply_dialog_add_and_apply;
            dialog.setPositiveButton(buttonRes, listener);
        } else {
            dialog.setPositiveButton(com.huawei.wallet.transportationcard.R.string.transportation_open_account,
                    listener);
            bankCardName.setOnClickListener(bankListener);
            queryBankIssuer();
        }
        // Disabling and graying the positive button matches the unchecked checkbox, so the user
        // must check it before continuing.
        if(registBean == null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    context.getResources().getColor(
                            (com.huawei.wallet.customview.R.color.wallet_revision_theme_color_40)));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel,
                new RideCodeApplyDialog.CancelListener(context, infoItem));
        // Outside taps cannot close the dialog, leaving cancel and back, both of which report the
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back reports a cancel and finishes a RideCodeApplyActivity host, but returns
                // false so the dialog still handles the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    RideCommonUtil.reportEvent("RideCode_001",
                            "RideCode_001001",
                            infoItem.getIssuerId(),
                            "1",
                            TAG + " apply ridecode dialog user return", "-2");
                    if (context instanceof RideCodeApplyActivity) {
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                    return false;
                }
                return false;
            }
        });
        dialog.show();
    }

    public void show(String title, String content) {
        showDialog(title, content, new DoneListener(), null);
    }

    /**
     * Resets the retry count. After five failed lookups it is called with null, and the payment
     * row is still shown with whatever name getBankCardName gives for a null issuer.
     */
    public final void updateBankInfo(BankIssuerInfo bankIssuerInfo) {
        queryCount = 0;
        bankCardName.setText(RideCodeUtil.getBankCardName(context, cardInfo, bankIssuerInfo));
        paymentLayout.setVisibility(View.VISIBLE);
        RideCommonUtil.updateBankCardLayout(context, bankCardLayout, bankCardTip, bankCardName);
    }

    public static class QueryBankIssueInfo implements QueryBankIssuerInfoCallback {
        public WeakReference dialogRef;

        public QueryBankIssueInfo(RideCodeApplyDialog dialog) {
            dialogRef = new WeakReference(dialog);
        }

        @Override
        public void onBankIssuerInfo(int result, BankIssuerInfo issuerInfo) {
            LogC.info(TAG, "queryBankIssuerInfoCallback: " + result);
            // The weak reference lets a discarded dialog be collected; in that case the callback
            // only logs and stops.
            if (dialogRef == null || dialogRef.get() == null) {
                LogC.info(TAG, "queryBankIssuerInfoCallback dialog dismiss");
                return;
            }
            RideCodeApplyDialog dialog = (RideCodeApplyDialog) dialogRef.get();
            if (issuerInfo == null) {
                // Example: the first lookup fails, so the count becomes 1 and a retry goes out. At
                // the fifth failure the count reaches 5, and the row is updated with null instead.
                ++dialog.queryCount;
                if (dialog.queryCount < 5) {
                    // Each retry reuses this callback, so the count keeps growing across attempts.
                    Router.getCardInfoManager(dialog.context).queryBankIssuerInfo(
                            dialog.cardInfo.getIssuerId(), this);
                } else {
                    dialog.postBankInfoUpdate(null);
                }
            } else {
                dialog.postBankInfoUpdate(issuerInfo);
            }
        }
    }

    public final void postBankInfoUpdate(final BankIssuerInfo bankIssuerInfo) {
        // The result may arrive off the UI thread, so the view update is posted to it.
        UIUtil.runOnUiThread(() -> {
            updateBankInfo(bankIssuerInfo);
        });
    }

    public final void queryBankIssuer() {
        if (ListUtils.isEmpty(cardList)) {
            return;
        }
        // Restarting the count gives each new query its full five lookups.
        queryCount = 0;
        List<RideQRCodeInfo> rideQRCodeInfoList = RideCodeOperateLogic.getInstance(context).getLocalQrCodes();
        // Card choice order: the set ref id, then the ref id of the first local QR code, then the
        // first card in the list.
        if (!TextUtils.isEmpty(refId)) {
            cardInfo = RideCommonUtil.findCardByRefId(refId, cardList);
        } else if (!ListUtils.isEmpty(rideQRCodeInfoList)) {
            cardInfo = RideCommonUtil.findCardByRefId(rideQRCodeInfoList.get(0).getRefId(), cardList);
        }
        // Also covers a ref id that matches no card in the list.
        if (cardInfo == null) {
            cardInfo = cardList.get(0);
        }
        Router.getCardInfoManager(context).queryBankIssuerInfo(cardInfo.getIssuerId(),
                new RideCodeApplyDialog.QueryBankIssueInfo(this));
    }

    /**
     * Has effect only after showDialog has created the dialog; earlier calls and null listeners
     * are ignored.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        if (dialog !=null && listener!=null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Null or empty lists are ignored and the current cards kept. It neither re-queries the issuer
     * nor redraws the dialog.
     */
    public void updateBanks(List<BaseCardInfo> cardList){
        if (cardList != null && !cardList.isEmpty()) {
            this.cardList = cardList;
        }else {
            LogC.info(TAG,"updateBanksAndSelectRefId: cards is null ");
        }
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

}
