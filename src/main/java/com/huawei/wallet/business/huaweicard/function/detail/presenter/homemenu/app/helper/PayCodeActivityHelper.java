/*
 * Opens the payment-code screen for a card. start reads the card id. If HuaweiCardQrcodeManager
 * has a matching card, it enters the payment code directly and finishes. Otherwise, a stored
 * paypass flag decides between showing the activity's pay-password dialog and going straight to
 * enterQrcodeActivity. The password result comes back through MenuInterimActivity into
 * onVerifySuccess, which continues to the QR screen, or onVerifyFail, which closes the page.
 * enterQrcodeActivity sends the card id "LITE" through an asynchronous support check that either
 * opens the lite QR screen or shows a dialog; every other id opens the standard QR screen.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardLiteOpenQrcodeActivity;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardOpenQrcodeActivity;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.HuaweiCardQrcodeManager;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * 刷卡服务页面
 *
 */
public class PayCodeActivityHelper extends AbsInterimActivityHelper
{
    public static final String LOG_TAG = "PayCodeActivityHelper";

    public static final String PAY_PASS_KEY = "paypass";

    /**
     * Set in start; enterQrcodeActivity reads it again later, which may be after password
     * verification, to choose between the lite and standard paths.
     */
    public String cardId;

    /**
     * 刷卡服务
     */
    public PayCodeActivityHelper(CommonBaseActivity activity)
    {
        super(activity);
    }

    @Override
    public List<IBasePresenter> getPresenters()
    {
        // No presenters are needed, and MenuInterimActivity.addPresenters skips a null list.
        return null;
    }

    @Override
    public void start()
    {
        // 拿到activity对象
        CommonBaseActivity wActivity = activityRef.get();
        if (wActivity == null)
        {
            return;
        }

        // The bank id from the intent acts as the card id for both the matching-card check and the
        // LITE comparison.
        cardId = wActivity.getIntentBankId();

        HuaweiCardQrcodeManager huaweiCardQrcodeManager = new HuaweiCardQrcodeManager(wActivity);
        // When a matching card exists, the password step and the QR activity are skipped, and the
        // intermediate page closes at once.
        if (huaweiCardQrcodeManager.hasMatchingCard(cardId))
        {
            huaweiCardQrcodeManager.enterPaymentCode(cardId);
            wActivity.finish();
        }
        else
        {
            // 判断用户是否设置过安全密码 - 设置过，验证安全密码；没有设置，直接进入条形码页面
            boolean isVerifyPass = NFCPreferences.getInstance(wActivity).getBoolean(PAY_PASS_KEY, false);
            LogHuaweiCard.info(LOG_TAG, "on menu qrcode click... | isVerifyPass：" + isVerifyPass, false);
            // The preference defaults to false, so a user who never set a security password goes
            // directly to the QR screen.
            if (isVerifyPass)
            {
                // The dialog's outcome returns through the activity's onPayPassVerifySuccess or
                // onPayPassVerifyFail, which call this helper's overrides.
                wActivity.showPayPassDialog();
            }
            else
            {
                enterQrcodeActivity();
            }
        }
    }

    @Override
    public void onVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyResp)
    {
        super.onVerifyFail(errorCode, verifyResp);
        LogHuaweiCard.error(LOG_TAG, "verify password failed... | error = " + errorCode, false);
        Activity wActivity = activityRef.get();
        if (wActivity == null)
        {
            return;
        }
        // A failed password closes the intermediate page, and the QR screen is not opened.
        wActivity.finish();
    }

    @Override
    public void onVerifySuccess(String ts, int failCount)
    {
        super.onVerifySuccess(ts, failCount);
        // After the password is accepted, the flow continues exactly as in the no-password branch
        // of start.
        enterQrcodeActivity();
    }

    public final void enterQrcodeActivity()
    {
        LogHuaweiCard.info(LOG_TAG, "begin to enter qrcode activity...", false);
        CommonBaseActivity wActivity = activityRef.get();
        if (wActivity == null)
        {
            return;
        }

        // The intent starts with no extras; each branch sets only the target class.
        SafeIntent intent = new SafeIntent(new Intent());
        if (TextUtils.equals(this.cardId, "LITE"))
        {
            // The support check reports asynchronously. The page stays open until onSupportResult
            // decides whether to start the lite screen or show the dialog.
            FinancialRouter.getHuaweiCardManager(getContext()).requestCardSupport(wActivity,
                    new HuaweiCardSupportCallBack()
            {
                @Override
                public void onSupportResult(final boolean isSupport)
                {
                    LogC.infoWithFlag(LOG_TAG, "isSupportCard HuaweiCard: " + isSupport, false);
                    // activityRef is checked again because the activity may have been collected
                    // while the support check was running.
                    if (activityRef != null && activityRef.get() != null)
                    {
                        // The result is handled on the UI thread, which the activity start and the
                        // dialog below need.
                        activityRef.get().runOnUiThread(() -> handleSupportResult(isSupport, intent, wActivity));
                    }
                    else
                    {
                        LogC.infoWithFlag(LOG_TAG, "wActivity is null" + isSupport, false);
                    }
                }

                @Override
                public void onSupportChanged(boolean isSupport)
                {
                }

                public final void handleSupportResult(boolean isSupport, SafeIntent safeIntent,
                        CommonBaseActivity commonBaseActivity)
                {
                    if (isSupport)
                    {
                        // A supported LITE card opens the lite QR activity, and this transparent
                        // page finishes right after it.
                        safeIntent.setClass(commonBaseActivity, HuaweiCardLiteOpenQrcodeActivity.class);
                        SafeStartActivityUtil.startActivityPlain(commonBaseActivity, safeIntent);

                        // 关闭当前页
                        commonBaseActivity.finish();
                    }
                    else
                    {
                        // An unsupported card shows a one-button dialog on this activity instead
                        // of opening any QR screen.
                        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(
                                PayCodeActivityHelper.this.activityRef.get());
                        hwDialogInterface.setMessage(R.string.bankcard_open_add_card_not_support);
                        hwDialogInterface.setPositiveButton(R.string.hwpay_dialog_yes,
                                new DialogInterface.OnClickListener()
                        {
                            @Override
                            @HAInstrumented
                            public void onClick(DialogInterface dialog, int which)
                            {
                                commonBaseActivity.finish();
                                // Forwards the dialog click to the analytics click instrumentation
                                // after the page has been asked to finish.
                                ViewClickInstrumentation.clickOnDialog(dialog, which);
                            }
                        });
                        // Touches outside the dialog do not dismiss it, so the button is what
                        // closes the page.
                        hwDialogInterface.setCanceledOnTouchOutside(false);
                        hwDialogInterface.show();
                    }
                }
            });
        }
        else
        {
            // Any other card id opens the standard QR activity directly and closes this page.
            intent.setClass(wActivity, HuaweiCardOpenQrcodeActivity.class);
            SafeStartActivityUtil.startActivityPlain(wActivity, intent);

            // 关闭当前页
            wActivity.finish();
        }
    }
}
