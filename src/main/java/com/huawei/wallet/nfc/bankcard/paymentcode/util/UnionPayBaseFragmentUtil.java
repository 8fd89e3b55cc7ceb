/*
 * Helpers for payment code screens. They build the card label shown to the user, send the user to
 * the right add card page, switch NFC on and tint icons. goAddCardInputActivity picks one of three
 * destinations from the account region, Petal Pay support and card counts. Only the
 * InputCardNumActivity branch returns a result to the fragment. openNFC runs on a pool thread: it
 * treats a readable eSE id as success, and otherwise calls tryOpenNfc and polls the NFC state. The
 * context always comes from the shared BaseCommonContext instance.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.NoAvailableCardToPayActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.UnionPayQRCodeFragment;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * UnionPayBaseFragmentUtil
 *
 */
public final class UnionPayBaseFragmentUtil
{

    public static final String TAG = "UnionPayBaseFragmentUtil";

    /**
     * Request code for the add card page, which the fragment sees in its activity result; the
     * start call passes the same value 17 as a literal.
     */
    public static final int REQUEST_CODE_ADD_CARD = 17;

    /**
     * Delegates to getContext for the background task in openNFC.
     */
    public static Context getContextForTask()
    {
        return getContext();
    }

    /**
     * Delegates to tryOpenNfc for the background task in openNFC.
     */
    public static void openNfcForTask()
    {
        tryOpenNfc();
    }

    public static Context getContext()
    {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Builds the card display text with the card type and the card tail number.
     *
     * @param textValue base text
     * @param cardType card type, 2 means debit card
     * @param bankName card tail number
     * @return display text
     */
    public static String getTextValue(String textValue, int cardType, String bankName)
    {
        // The card type wording is added only for China accounts with non-empty text, and other
        // accounts keep the text as it is. Empty text becomes "" so that the tail part can still
        // be appended to it.
        if (!StringUtil.isEmpty(textValue, true))
        {
            if (AccountComonUtil.isChinaAccount())
            {
                // Only type 2 gets the debit wording; every other value, including 0 and unknown
                // types, gets the credit wording.
                if (2 == cardType)
                {
                    textValue += getContext().getString(R.string.nfc_card_type_debit);
                }
                else
                {
                    textValue = textValue + getContext().getText(R.string.nfc_card_type_credit);
                }
            }
        }
        else
        {
            textValue = "";
        }
        // Values shorter than four characters add nothing. Example: textValue "Bank", cardType 2
        // and bankName "6789" on a China account give "Bank", then the debit string, then "（",
        // then nfc_card_end_number formatted with "6789", then "）".
        if (!TextUtils.isEmpty(bankName) && bankName.length() >= 4)
        {
            textValue += "（" + getContext().getString(R.string.nfc_card_end_number, bankName) + "）";
        }
        return textValue;
    }

    /**
     * Opens the page for adding a bank card.
     *
     * @param activity current activity
     * @param fragment fragment that receives the result
     * @param jumpScr jump source
     */
    public static void goAddCardInputActivity(final Activity activity, final Fragment fragment, String jumpScr)
    {
        // Both are needed, because the activity starts the pages and the fragment receives the
        // result.
        if (activity == null || fragment == null)
        {
            return;
        }
        // Accounts outside China without Petal Pay support skip every check below and go to the
        // common card number entry with entrance 31.
        if (!com.huawei.wallet.logic.supportbusiness.SupportBusinessManager.getInstance(activity).isPetalPaySupported() && !AccountComonUtil.isChinaAccount())
        {
            AddBankCardEntranceUtil.openInputCardNum(activity, 31);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        // A China account with no uncovered card but at least one card with a pay operation goes
        // to a page saying no card is available. That page is started plainly, so no result comes
        // back to the fragment.
        if (AccountComonUtil.isChinaAccount() && HwBankOpenServiceUtils.getUncoveredCardNumber(activity) <= 0
            && HwBankOpenServiceUtils.getHasPayOperationCardNumber(activity) > 0)
        {
            safeIntent.setClass(activity, NoAvailableCardToPayActivity.class);
            safeIntent.putExtra("JUMP_RESOURCE", "JUMP_RESOURCE_PAYMENT_CODE");
            SafeStartActivityUtil.safeStartActivity(activity, safeIntent);
            return;
        }
        // The next-pay flag is set only for the QR code fragment and only when Petal Pay is
        // supported.
        if (com.huawei.wallet.logic.supportbusiness.SupportBusinessManager.getInstance(activity).isPetalPaySupported() && fragment instanceof UnionPayQRCodeFragment)
        {
            safeIntent.putExtra("is_next_pay", true);
            LogC.print(TAG, "Add card has animation.");
        }
        safeIntent.setClass(activity, InputCardNumActivity.class);
        // The BI info is read from the calling activity's intent and marked with entrance 31
        // before it is passed on.
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        cardBiInfo.setEntranceType(31);
        cardBiInfo.setJumpScr(jumpScr);
        cardBiInfo.setJumpScr(TAG);
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        // The jump source is also stored in the ConvergenceManager singleton, where later steps of
        // the add card flow can read it.
        ConvergenceManager.getInstance().setJumpSource(jumpScr);
        safeIntent.putExtra("personalize_then_active_key", true);
        // The fragment, not the activity, receives the result, with request code 17.
        SafeStartActivityUtil.startActivityForResult(fragment, safeIntent, 17);
    }

    /**
     * Opens NFC in the background and waits up to about three seconds for it.
     *
     * @param callBack notified with "openNFCSuccess" when NFC is available
     */
    public static void openNFC(final CallBack<String> callBack)
    {
        // Runs on a pool thread under task id 10010 because it can sleep for about three seconds.
        ThreadPoolFactory.submitTask(10010, TAG, "openNFC", new WalletRunnable()
        {

            public void run()
            {
                String eseId = ESEApiFactory.createESEApi(UnionPayBaseFragmentUtil.getContextForTask()).getEseId();
                // A non-empty eSE id counts as NFC being usable, so success is reported without
                // checking or enabling NFC.
                if (eseId != null && !"".equals(eseId))
                {
                    if (callBack != null)
                    {
                        callBack.onResult("openNFCSuccess");
                    }
                    return;
                }
                UnionPayBaseFragmentUtil.openNfcForTask();
                boolean nfcOpenFlag = NfcUtil.isNfcEnabled(UnionPayBaseFragmentUtil.getContextForTask());
                // Polls every 100 ms for at most 30 rounds, which is about 3 seconds after the
                // enable request, and stops as soon as NFC reports enabled.
                for (int i = 0; !nfcOpenFlag && i < 30; i++)
                {
                    try
                    {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException localInterruptedException)
                    {
                        // An interrupt only cuts one sleep short; the loop keeps polling.
                        LogC.warn(TAG, "Hide InterruptedException while openNFC", false);
                    }
                    nfcOpenFlag = NfcUtil.isNfcEnabled(UnionPayBaseFragmentUtil.getContextForTask());
                }
                // The callback runs only on success, on the pool thread. After a timeout it is
                // never called, so callers must not block waiting for it.
                if (nfcOpenFlag)
                {
                    if (callBack != null)
                    {
                        callBack.onResult("openNFCSuccess");
                    }
                }
                else
                {
                    LogC.warn(TAG, "open NFC failed", false);
                }
            }
        });
    }

    public static void tryOpenNfc()
    {
        // NFC is enabled only when it is off; an adapter that is already on is left alone and only
        // logged.
        if (!NfcUtil.isNfcEnabled(getContext()))
        {
            if (NfcUtil.enableNfc(getContext()))
            {
                LogC.info(TAG, "BankOpenOperator open nfc success", false);
            }
            else
            {
                LogC.info(TAG, "BankOpenOperator open nfc failed", false);
            }
            return;
        }
        LogC.info(TAG, "BankOpenOperator nfc is already opened", false);
    }

    /**
     * Tints the drawable of the image view.
     *
     * @param imageView target view
     * @param color tint color
     */
    public static void setImageBackground(ImageView imageView, int color)
    {
        if (imageView != null)
        {
            // A null view, or a view without a drawable, is left unchanged.
            if (imageView.getDrawable() == null)
            {
                return;
            }
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that share the same resource. The wrapped drawable is set back on the
            // view so the tint shows.
            Drawable wrapDrawable = DrawableCompat.wrap(imageView.getDrawable().mutate());
            DrawableCompat.setTint(wrapDrawable, color);
            imageView.setImageDrawable(wrapDrawable);
        }
    }

    /**
     * Same as goAddCardInputActivity.
     */
    public static void startBindCard(Activity activity, Fragment fragment, String jumpScr)
    {
        goAddCardInputActivity(activity, fragment, jumpScr);
    }

    /**
     * Same as openNFC; it returns at once, and the result arrives through the callback.
     */
    public static void openNfcAsync(CallBack<String> callBack)
    {
        openNFC(callBack);
    }
}
