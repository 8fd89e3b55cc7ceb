/*
 * Keeps per-bank card state in HuaweiCardSPUtil preferences and drives the dialogs for lost and
 * frozen cards. updateLostStatus turns the server's account status and lost labels into one stored
 * status code, and getLostStatus reads that code back, with -1 as the default. The
 * dealLostWithDialog, dealUnifiedLost and dealUnifiedWithDialog entry points check the host
 * activity and the stored status. They then call showLostStatusDialog, which builds its message
 * with getLostMessage. It either shows a dialog through showDialogFragment or acts at once through
 * activeOrCallBank. The dialog buttons dismiss the dialog and then either dial the bank hotline or
 * open the activation page. Overloads without a bank ID use the one stored under
 * "huawei_card_bank".
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.util;

import static com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardConstant.STATUS_FROZEN;
import static com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardConstant.STATUS_LOST_ACTIVATE;
import static com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardConstant.STATUS_LOST_NO_CARD;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CardManager
{
    
    public static final String LOG_TAG = "CardManager";
    
    /**
     * Request code passed along with the jump to the lost-card activation page.
     */
    public static final int REQUEST_CODE_ACTIVATE = 1234;
    
    /**
     * Among the lost labels of a locked account, this label marks the card as lost rather than
     * only frozen.
     */
    public static final String LOCKED_STATUS_CODE = "3";
    
    /**
     * One tag shared by every dialog; showDialogFragment removes whatever fragment holds it, so a
     * new dialog replaces the previous one.
     */
    public static final String DIALOG_TAG = "alertdialog";
    
    @Nullable
    public static String getCardNo(@Nullable Context context, @Nullable String bankId)
    {
        // A null context or empty bank ID returns null, not the "" default used by the reads
        // below.
        if (context == null || TextUtils.isEmpty(bankId))
        {
            return null;
        }
        // A lost card awaiting activation reports its replacement number from "new_account_no".
        // Every other status, including loss with no card, returns the stored "huawei_card_no".
        if (STATUS_LOST_ACTIVATE == getLostStatus(context, bankId))
        {
            return HuaweiCardSPUtil.getInstance(context)
                .getDecryptedStringMultiBank("new_account_no", "", bankId);
        }
        return HuaweiCardSPUtil.getInstance(context)
            .getDecryptedStringMultiBank("huawei_card_no", "", bankId);
    }
    
    public static String getCardFlag(@NonNull Context context, @NonNull String bankId)
    {
        // An empty bank ID gives null; otherwise the stored flag is returned, with "1" when none
        // is saved.
        if (TextUtils.isEmpty(bankId))
        {
            return null;
        }
        return HuaweiCardSPUtil.getInstance(context)
            .getStringMultiBank("huawei_card_flag", "1", bankId);
    }
    
    public static boolean isCardLost(Context context, String bankId)
    {
        int status = getLostStatus(context, bankId);
        // Frozen and the -1 default both count as not lost.
        return status == STATUS_LOST_ACTIVATE || status == STATUS_LOST_NO_CARD;
    }
    
    public static boolean dealLostWithDialog(FragmentActivity hostActivity, String bankId)
    {
        LogHuaweiCard.debug(LOG_TAG, "dealLostWithDialog with dialog start", false);
        // Returns true only when a lost dialog with the activate entrance was shown. Frozen cards,
        // other statuses and finishing or null activities return false and show nothing.
        if (hostActivity != null && !hostActivity.isFinishing())
        {
            int status = getLostStatus(hostActivity, bankId);
            if (status == STATUS_LOST_ACTIVATE || status == STATUS_LOST_NO_CARD)
            {
                showLostStatusDialog(status, hostActivity, bankId, true, false);
                return true;
            }
        }
        return false;
    }
    
    /** For the card of the bank last opened ("huawei_card_bank"). */
    public static boolean dealLostWithDialog(FragmentActivity hostActivity)
    {
        return hostActivity != null && dealLostWithDialog(hostActivity,
            HuaweiCardSPUtil.getInstance(hostActivity).getDecryptedString("huawei_card_bank", ""));
    }
    
    public static int getLostStatus(Context context, String bankId)
    {
        // -1 is both the default when nothing is stored and the value updateLostStatus writes for
        // any status other than locked; dealUnifiedLost and dealUnifiedWithDialog stop early on
        // it.
        return HuaweiCardSPUtil.getInstance(context)
            .getIntegerMultiBank("huawei_card_account_status_lost", -1, bankId);
    }
    
    public static Object getCurrentLostMessage(FragmentActivity hostActivity, String bankId)
    {
        int lostStatus = getLostStatus(hostActivity, bankId);
        return getLostMessage(lostStatus, hostActivity, bankId);
    }
    
    public static Object getLostMessage(int lostStatus, FragmentActivity hostActivity, String bankId)
    {
        // Frozen gives the locked hint, lost-awaiting-activation gives a fixed string, and
        // lost-without-card gives a span with a tappable hotline. Any other status gives "". The
        // no-card case returns null when no hotline is stored, and showLostStatusDialog checks for
        // that.
        Object msg = "";
        if (lostStatus == STATUS_FROZEN)
        {
            msg = HuaweiCardCommonUtil.getCardLockedHint(hostActivity, bankId);
        }
        else if (lostStatus == STATUS_LOST_ACTIVATE)
        {
            msg = hostActivity.getString(R.string.huaweicard_card_lost_desc3_new);
        }
        else if (lostStatus == STATUS_LOST_NO_CARD)
        {
            msg = PhoneNumberUtils.getProtocolSpan(hostActivity,
                R.string.huaweicard_card_lost_no_card_new, bankId);
        }
        else
        {
            LogHuaweiCard.debug(LOG_TAG, "do no thing", false);
        }
        return msg;
    }
    
    public static void onLostDialogConfirm(int lostStatus, FragmentActivity hostActivity, String bankId,
        CommonBaseDialogFragment commonBaseDialogFragment)
    {
        // The dialog is dismissed first; the action then uses the same status the dialog was built
        // with.
        commonBaseDialogFragment.dismissAllowingStateLoss();
        activeOrCallBank(lostStatus, hostActivity, bankId);
    }
    
    public static void activeOrCallBank(int lostStatus, FragmentActivity hostActivity, String bankId)
    {
        BankFunctionsetUtil bankFunctionsetUtil = BankFunctionsetUtil.getInstance(hostActivity);
        // The hotline is dialed whenever the bank lacks function "1035" or the card is lost
        // without a card. For example, a STATUS_LOST_ACTIVATE card at a bank without that function
        // still gets the hotline. Only with the function does lost-awaiting-activation open the
        // activation page.
        if (!bankFunctionsetUtil.hasBankFunction("1035", bankId)
            || lostStatus == STATUS_LOST_NO_CARD)
        {
            BusinessBiUtil.reportBiWithExtras(hostActivity, "card_lost_bank", bankId, null);
            PhoneNumberUtils.callBankPhone(hostActivity, bankId);
        }
        else if (lostStatus == STATUS_LOST_ACTIVATE)
        {
            BusinessBiUtil.reportBiWithExtras(hostActivity, "card_active_apply", bankId, null);
            HuaweiCardPageJumpUtil.getInstance().jumpToCardLostActive(hostActivity, REQUEST_CODE_ACTIVATE);
        }
        else
        {
            // Frozen and unknown statuses take no action here.
            LogHuaweiCard.debug(LOG_TAG, "doActive do no thing", false);
        }
    }
    
    public static void onActivateCancel(FragmentActivity hostActivity, String bankId,
        CommonBaseDialogFragment dialog)
    {
        dialog.dismissAllowingStateLoss();
        // Same BI event as onCancelDialogDismiss; this one is wired to the cancel button.
        BusinessBiUtil.reportBiWithExtras(hostActivity, "card_active_cancel", bankId, null);
    }
    
    public static void onCancelDialogDismiss(FragmentActivity hostActivity, String bankId,
        CommonBaseDialogFragment dialog)
    {
        dialog.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(hostActivity, "card_active_cancel", bankId, null);
    }
    
    public static void showDialogFragment(FragmentActivity hostActivity, DialogFragment newFragment)
    {
        try
        {
            FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
            // Any dialog already under DIALOG_TAG is removed in the same transaction that adds the
            // new one, so the two never overlap.
            Fragment fragment = fragmentManager.findFragmentByTag(DIALOG_TAG);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment != null)
            {
                transaction.remove(fragment);
            }
            transaction.add(newFragment, DIALOG_TAG);
            // commitAllowingStateLoss lets the commit go through after the activity state is
            // saved, though the change may then be lost on restore. An IllegalStateException from
            // these steps is caught and only logged.
            transaction.commitAllowingStateLoss();
        }
        catch (IllegalStateException error)
        {
            LogHuaweiCard.info(LOG_TAG, "IllegalStateException", false);
        }
    }
    
    public static void showCommonLostDialog(int lostStatus, FragmentActivity hostActivity, String bankId,
        String title, Object msg, String button1)
    {
        // The positive button confirms through onLostDialogConfirm, the negative button uses the
        // shared cancel label, and dismissal reports a cancel.
        CommonBaseDialogFragment newFragment = new CommonBaseDialogFragment(title, msg, button1,
            (dialog) -> onLostDialogConfirm(lostStatus, hostActivity, bankId, dialog),
            hostActivity.getString(R.string.cancel),
            (dialog) -> onActivateCancel(hostActivity, bankId, dialog),
            (dialog) -> onCancelDialogDismiss(hostActivity, bankId, dialog),
            true);
        
        showDialogFragment(hostActivity, newFragment);
    }
    
    public static void showLostStatusDialog(int lostStatus, FragmentActivity hostActivity, String bankId,
        boolean needActiveEntrance, boolean needFreezeEntrance)
    {
        Object msg = getLostMessage(lostStatus, hostActivity, bankId);
        
        // msg is null only when the no-card branch of getLostMessage found no hotline; then
        // nothing is shown or done.
        if (msg == null)
        {
            LogHuaweiCard.error(LOG_TAG, "msg is null", false);
            return;
        }
        // Frozen cards never reach activeOrCallBank. They get a single-button notice when
        // needFreezeEntrance is set, and nothing otherwise.
        if (lostStatus == STATUS_FROZEN)
        {
            LogHuaweiCard.debug(LOG_TAG, "jump to FREEZE_CARD_TYPE", false);
            if (needFreezeEntrance)
            {
                CommonBaseDialogFragment newFragment = new CommonBaseDialogFragment("", msg.toString(),
                    hostActivity.getString(R.string.huaweicard_common_know), null, null, true);
                
                showDialogFragment(hostActivity, newFragment);
            }
            return;
        }
        
        // Without the active entrance no dialog is shown and the action runs at once; for example,
        // a lost-no-card status dials the hotline straight away.
        if (!needActiveEntrance)
        {
            activeOrCallBank(lostStatus, hostActivity, bankId);
            return;
        }
        
        // Uses the same function check as activeOrCallBank, so the confirm button's label matches
        // what confirming will do.
        boolean needCallBank = !BankFunctionsetUtil.getInstance(hostActivity)
            .hasBankFunction("1035", bankId);
        
        String title = "";
        String button1 = "";
        if (lostStatus == STATUS_LOST_ACTIVATE)
        {
            title = hostActivity.getString(R.string.huaweicard_card_lost_activate_title);
            // With function "1035" the button offers activating now; without it, the button offers
            // contacting customer service.
            button1 = needCallBank ? hostActivity.getString(R.string.bankcard_repair_fail_contact_customer)
                : hostActivity.getString(R.string.huaweicard_activate_now);
        }
        else if (lostStatus == STATUS_LOST_NO_CARD)
        {
            title = hostActivity.getString(R.string.huaweicard_card_lost_activate_title2);
            button1 = hostActivity.getString(R.string.bankcard_repair_fail_contact_customer);
        }
        else
        {
            // Other statuses arrive here with msg "", and title and button text stay empty; the
            // dialog is still built below.
            LogHuaweiCard.debug(LOG_TAG, "do no thing", false);
        }
        
        showCommonLostDialog(lostStatus, hostActivity, bankId, title, msg, button1);
    }
    
    public static void dealUnifiedLost(FragmentActivity hostActivity, String bankId)
    {
        LogHuaweiCard.debug(LOG_TAG, "unificationDeal start", false);
        // Shows the lost dialog at most once per bank flag cycle. The "huawei_card_lost_dialog"
        // flag is set before the dialog appears, and CardLostActiveResult.handleQueryResponse
        // clears it once the card is no longer lost. Frozen cards are ignored here.
        if (hostActivity != null && !hostActivity.isFinishing())
        {
            int status = getLostStatus(hostActivity, bankId);
            if (status == -1)
            {
                return;
            }
            if (status == STATUS_LOST_ACTIVATE || status == STATUS_LOST_NO_CARD)
            {
                LogHuaweiCard.debug(LOG_TAG, "card is lost", false);
                if (!HuaweiCardSPUtil.getInstance(hostActivity)
                    .getBooleanMultiBank("huawei_card_lost_dialog",
                        Boolean.FALSE, bankId))
                {
                    HuaweiCardSPUtil.getInstance(hostActivity)
                        .putBooleanMultiBank("huawei_card_lost_dialog",
                            Boolean.TRUE, bankId);
                    // Passing true shows the full dialog with the activate entrance; the freeze
                    // flag that comes with it has no effect, because the status here is always a
                    // lost one.
                    dealUnifiedWithDialog(hostActivity, true, bankId);
                }
                else
                {
                    LogHuaweiCard.debug(LOG_TAG, "not need to show dialog", false);
                }
            }
        }
    }
    
    public static void updateLostStatus(@NonNull Context context, String accountStatus,
        List<String> lostLabelList, String newAccountNo, String bankId)
    {
        LogHuaweiCard.info(LOG_TAG, "Update card lost status to " + accountStatus,
            false);
        
        // An empty status removes the entry, so later reads fall back to -1.
        if (StringUtil.isEmpty(accountStatus))
        {
            LogHuaweiCard.warn(LOG_TAG, "No card status passed in", false);
            HuaweiCardSPUtil.getInstance(context)
                .removeMultiBank("huawei_card_account_status_lost", bankId);
            return;
        }
        
        // The mapping works as follows. Locked with null labels stores frozen. Locked with label
        // "3" stores lost, split on whether newAccountNo is empty (no card) or not (awaiting
        // activation). Locked without "3" stores frozen, and any other status stores -1. Example:
        // locked, labels ["1","3"], newAccountNo "" gives STATUS_LOST_NO_CARD.
        if (AccountStatus.ACCOUNT_STATUS_LOCKED.getValue().equals(accountStatus))
        {
            if (lostLabelList == null)
            {
                HuaweiCardSPUtil.getInstance(context)
                    .putIntegerMultiBank("huawei_card_account_status_lost", STATUS_FROZEN,
                        bankId);
                return;
            }
            
            boolean hasLockedStatusCode = false;
            // Scanning continues after a match and any occurrence of "3" counts; an empty list
            // ends up frozen.
            for (String code : lostLabelList)
            {
                if (LOCKED_STATUS_CODE.equals(code))
                {
                    hasLockedStatusCode = true;
                }
            }
            if (hasLockedStatusCode)
            {
                if (TextUtils.isEmpty(newAccountNo))
                {
                    HuaweiCardSPUtil.getInstance(context)
                        .putIntegerMultiBank("huawei_card_account_status_lost", STATUS_LOST_NO_CARD,
                            bankId);
                }
                else
                {
                    HuaweiCardSPUtil.getInstance(context)
                        .putIntegerMultiBank("huawei_card_account_status_lost",
                            STATUS_LOST_ACTIVATE, bankId);
                }
            }
            else
            {
                HuaweiCardSPUtil.getInstance(context)
                    .putIntegerMultiBank("huawei_card_account_status_lost", STATUS_FROZEN,
                        bankId);
            }
        }
        else
        {
            // A non-locked status stores -1 explicitly instead of removing the entry.
            HuaweiCardSPUtil.getInstance(context)
                .putIntegerMultiBank("huawei_card_account_status_lost", -1,
                    bankId);
        }
    }
    
    /** dealUnifiedLost for the card of the bank last opened ("huawei_card_bank"). */
    public static void dealUnifiedLost(FragmentActivity hostActivity)
    {
        if (hostActivity != null)
        {
            dealUnifiedLost(hostActivity,
                HuaweiCardSPUtil.getInstance(hostActivity).getDecryptedString("huawei_card_bank", ""));
        }
    }
    
    /** dealUnifiedWithDialog for the card of the bank last opened ("huawei_card_bank"). */
    public static boolean dealUnifiedWithDialog(FragmentActivity hostActivity, boolean needActiveEntrance)
    {
        return hostActivity != null && dealUnifiedWithDialog(hostActivity, needActiveEntrance,
            HuaweiCardSPUtil.getInstance(hostActivity).getDecryptedString("huawei_card_bank", ""));
    }
    
    /**
     * 按保存的挂失状态弹出对应的对话框
     *
     * @param hostActivity hostActivity
     * @param needActiveEntrance needActiveEntrance
     * @param bankId bankId
     * @return boolean
     */
    public static boolean dealUnifiedWithDialog(FragmentActivity hostActivity,
        boolean needActiveEntrance, String bankId)
    {
        LogHuaweiCard.debug(LOG_TAG, "unificationDeal with dialog start", false);
        if (hostActivity != null && !hostActivity.isFinishing())
        {
            int status = getLostStatus(hostActivity, bankId);
            if (status == -1)
            {
                return false;
            }
            // The same flag is passed for both entrances, so false here also suppresses the frozen
            // notice.
            showLostStatusDialog(status, hostActivity, bankId, needActiveEntrance,
                needActiveEntrance);
            // True means a status was stored and handed on, not that a dialog is visible: a null
            // message, or a frozen card shown without an entrance, still returns true.
            return true;
        }
        LogHuaweiCard.error(LOG_TAG, "activity status error", false);
        return false;
    }
}
