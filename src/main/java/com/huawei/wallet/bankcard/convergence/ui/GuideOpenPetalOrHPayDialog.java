/*
 * Shows a one-off dialog that urges the user to open one of two payment services for a bank card
 * and reports the user's choice. The boolean passed at construction picks the kind, and that
 * choice sets the stored counter, image, texts and whether results are also reported. The
 * constructor reads a per-kind counter from NFCPreferences and skips the dialog once it reaches
 * three. Otherwise it builds and shows the dialog, which bumps the counter, and then wires both
 * buttons. Each outcome goes to the optional callback as 0 (open now, or dialog suppressed) or -2
 * (open later), plus an analytics event.
 */
package com.huawei.wallet.bankcard.convergence.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;

public class GuideOpenPetalOrHPayDialog {
    /**
     * Preference key for the counter of the non-Petal variant; setOpenTips adds one per dialog
     * built and the constructor stops showing at 3.
     */
    public static final String KEY_HUAWEI_PAY_SHOW_TIME = "bindHuaweiPayDialogShowTime";

    public static final String KEY_HUAWEI_WALLET_SHOW_TIME = "bindHuaweiWalletDialogShowTime";

    public static final String TAG = "GuideOpenPetalOrHPayDialog";

    /**
     * Receives 0 with a message for "open now" or a suppressed dialog, and -2 for "open later";
     * null when the two-argument constructor is used.
     */
    public CommTwoCallback<Integer, String> callback;

    public HwDialogInterface dialog;

    public GuideBindCardInfo bindCardInfo;

    /**
     * True selects the Petal variant (wallet counter key, Petal image and texts); false selects
     * the Huawei Pay variant, which also reports an event from notifyResult.
     */
    public boolean isPetalGuide = true;

    public HwImageView openPicView;

    public HwTextView tipsTitleView;

    public HwTextView tipsDescView;

    public HwButton openNowButton;

    public HwButton openLaterButton;

    /**
     * Delegates with the Petal variant and no callback, so results are only logged and reported.
     */
    public GuideOpenPetalOrHPayDialog(Activity activity, GuideBindCardInfo guideBindCardInfo) {
        this(activity, guideBindCardInfo, true, null);
    }

    public GuideOpenPetalOrHPayDialog(Activity activity, GuideBindCardInfo guideBindCardInfo, boolean isPetalGuide,
            CommTwoCallback<Integer, String> callback) {
        // Returns before any field is assigned, so no dialog is shown and no callback fires.
        if (activity == null || guideBindCardInfo == null) {
            LogC.error(TAG, "GuideOpenPetalOrHPayDialog activity or uniCardInfo is null");
            return;
        }
        this.isPetalGuide = isPetalGuide;
        this.callback = callback;
        this.bindCardInfo = guideBindCardInfo;
        // the guide dialog is shown at most three times per kind
        if (!isPetalGuide && NFCPreferences.getInstance(activity.getApplicationContext())
                .getInt(KEY_HUAWEI_PAY_SHOW_TIME, 0) >= 3) {
            notifyResult(activity, "not show Huawei Pay guide dialog");
            return;
        }
        if (isPetalGuide && NFCPreferences
                .getInstance(activity.getApplicationContext()).getInt(KEY_HUAWEI_WALLET_SHOW_TIME, 0) >= 3) {
            notifyResult(activity, "not show HUAWEI Wallet guide dialog");
            return;
        }
        // initView must run first because it looks up the buttons that the listener setters use;
        // in the other order those fields would still be null.
        initView(activity);
        setOpenLaterListener(activity);
    }

    /**
     * Shared by the suppressed case and the "open now" click, so the callback cannot tell them
     * apart except by the message. Without a callback it only logs both pay statuses from
     * bindCardInfo.
     */
    public final void notifyResult(Activity activity, String message) {
        if (callback != null) {
            callback.callback(0, message);
        } else {
            LogC.error(TAG, "callback is null, HuaweiPayStatus is " + bindCardInfo.getUniCardInfo().getHuaweiPayStatus()
                    + " PetalPayStatus is " + bindCardInfo.getUniCardInfo().getPetalPayStatus());
        }
        if (!isPetalGuide) {
            reportClickEvent(activity, "click_to_bankcard_bind_card");
        }
    }

    /**
     * Wires both buttons: the "open now" listener is set through setOpenNowListener before the
     * "open later" one.
     */
    public final void setOpenLaterListener(final Activity activity) {
        setOpenNowListener(activity);
        openLaterButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View view) {
                onOpenLaterClick(activity, view);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public final void initView(Activity activity) {
        LogC.info(TAG, "initView", false);
        // Inflates without a parent and hands the view to the dialog as its list content, with an
        // empty title.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_guide_open_dialog, null);
        dialog = WidgetBuilder.createDialog(activity);
        dialog.setListContentView(rootView);
        dialog.setTitle("");
        openPicView = (HwImageView) rootView.findViewById(R.id.iv_open_pic);
        tipsTitleView = (HwTextView) rootView.findViewById(R.id.tv_open_tips_title);
        tipsDescView = (HwTextView) rootView.findViewById(R.id.tv_open_tips_desc);
        openNowButton = (HwButton) rootView.findViewById(R.id.bt_open_now);
        openLaterButton = (HwButton) rootView.findViewById(R.id.bt_open_later);
        // Runs before show, so the view texts and the image are set and the show counter is
        // already incremented once the dialog is built.
        setOpenTips(activity);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @HAInstrumented
    public final void onOpenLaterClick(Activity activity, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.callback(-2, "open later");
        }
        reportClickEvent(activity, "open later");
    }

    @HAInstrumented
    public final void onOpenNowClick(Activity activity, View v) {
        // Order matters: with no network only a toast is shown and the dialog stays open; the
        // double-click guard, keyed on the button id, runs only after that passes.
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            ToastManager.show(activity, R.string.nfc_bindcard_error_no_network_failed);
            return;
        }

        if (WalletDoubleClickUtil.isDoubleClick(R.id.bt_open_now)) {
            LogC.info(TAG, "click is too fast", false);
            return;
        }

        notifyResult(activity, "open now");
        dialog.dismiss();
    }

    /**
     * Sends the card's name, issuer id and type, along with the BI info taken from the activity's
     * launch intent, under this class's tag.
     */
    public final void reportClickEvent(Activity activity, String clickEvent) {
        UniCardInfo cardInfo = bindCardInfo.getUniCardInfo();
        ConvergenceBindCardReportUtils.reportWithInfo(CardBiInfo.getCardBiInfo(activity.getIntent()), TAG, clickEvent, 
                cardInfo.getName(), cardInfo.getBankIssuerID(), 1, cardInfo.getCardType());
    }

    public final void setOpenNowListener(final Activity activity) {
        openNowButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View view) {
                onOpenNowClick(activity, view);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Fills the dialog for the chosen variant and increments that variant's counter by reading the
     * stored value (default 0) and writing it back plus one.
     */
    public final void setOpenTips(Activity activity) {
        if (isPetalGuide) {
            NFCPreferences.getInstance(BaseCommonContext.getContext())
                    .putInt(KEY_HUAWEI_WALLET_SHOW_TIME, (NFCPreferences
                            .getInstance(BaseCommonContext.getContext())
                            .getInt(KEY_HUAWEI_WALLET_SHOW_TIME, 0) + 1));
            WalletImageLoader.load(new WalletImageRequest("GuideOpenPetalOrHPayDialog_setOpenTips_iv_open_pic", activity,
                    openPicView).url(BankCardCloudRes.convergenceGuidePetalPayBgImage));
            tipsTitleView.setText(activity.getString(R.string.bankcard_bind_petal));
            tipsDescView.setText(activity.getString(R.string.bankcard_bind_petal_desc));
        } else {
            NFCPreferences.getInstance(BaseCommonContext.getContext())
                    .putInt(KEY_HUAWEI_PAY_SHOW_TIME, (NFCPreferences
                            .getInstance(BaseCommonContext.getContext())
                            .getInt(KEY_HUAWEI_PAY_SHOW_TIME, 0) + 1));
            // The Huawei Pay image has separate dark and light GIF URLs, chosen by the current
            // theme.
            if (ThemeUtil.isDarkMode(BaseCommonContext.getContext())) {
                WalletImageLoader.load(new WalletImageRequest("GuideOpenPetalOrHPayDialog_setOpenTips_iv_open_pic",
                        activity, openPicView).url(BankCardCloudRes.convergenceGuideHuaweiPayBgDarkGif));
            } else {
                WalletImageLoader.load(new WalletImageRequest("GuideOpenPetalOrHPayDialog_setOpenTips_iv_open_pic",
                        activity, openPicView).url(BankCardCloudRes.convergenceGuideHuaweiPayBgWhiteGif));
            }
            tipsTitleView.setText(activity.getString(R.string.bankcard_bind_huaweipay));
            // The description depends on device NFC payment support, so devices without it get the
            // alternative text.
            if (CommonUtil.isNfcPaySupported()) {
                tipsDescView.setText(activity.getString(R.string.bankcard_bind_huaweipay_describe));
            } else {
                tipsDescView.setText(activity.getString(R.string.bankcard_qrcode_nfc_no_pay_new));
            }
        }
    }
}
