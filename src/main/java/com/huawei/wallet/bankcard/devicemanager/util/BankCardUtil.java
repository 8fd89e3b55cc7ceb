/*
 * Gathers static helpers for the bank card device-manager screens: opening the dialer or the
 * contact editor for a number, copying text, finding a card issuer's service number and dialing
 * it, building widget-library dialogs, mapping bind-failure types to strings, checking an app's
 * signing signature, sending heart analytics and comparing banner lists. The issuer lookup is
 * asynchronous. contactToServerByIssuerId queries the card info manager, and its callback
 * onQueryIssuerInfoResult hands a found issuer to contactToServerByIssuerInfo, which picks a
 * number and calls dial. All dialog variants funnel into showDialog, which wraps each button
 * listener so click instrumentation runs after it and keeps a MigrateBankCardBaseActivity told of
 * show and cancel. No state is kept between calls.
 */
package com.huawei.wallet.bankcard.devicemanager.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.view.impl.MigrateBankCardBaseActivity;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.security.AccessControlException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

public class BankCardUtil {
    public static final String TAG = "BankCardUtil";
    public static final String TEL_PREFIX = "tel:";

    /**
     * Opens the system contact-insert screen with the number prefilled. "phone" and "data" are the
     * values of ContactsContract.Intents.Insert.PHONE and DATA, and the empty list adds no extra
     * data rows. A null activity or an empty number does nothing, and the launch goes through
     * SafeStartActivityUtil rather than calling startActivity directly.
     */
    public static void addToContacts(Activity activity, String phoneNumber) {
        if (activity != null && !TextUtils.isEmpty(phoneNumber)) {
            ArrayList arrayList = new ArrayList<>();
            Intent intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra("phone", phoneNumber);
            intent.putParcelableArrayListExtra("data", arrayList);
            SafeStartActivityUtil.startActivityByActivity(activity, intent);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. For
     * example "12345" becomes the URI tel:12345. A null context or an empty number returns without
     * launching anything.
     */
    public static void dial(Context context, String phoneNumber) {
        if (context != null && !TextUtils.isEmpty(phoneNumber)) {
            SafeStartActivityUtil.startActivityByContext(context, new Intent("android.intent.action.DIAL", Uri.parse("tel:".concat(phoneNumber))));
        }
    }

    /**
     * Puts the text on the system clipboard as plain text labeled with TAG, and "clipboard" is the
     * value of Context.CLIPBOARD_SERVICE. A null activity or empty text leaves the clipboard
     * untouched.
     */
    public static void copyToClipboard(Activity activity, String text) {
        if (activity != null && !TextUtils.isEmpty(text)) {
            ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(TAG, text));
        }
    }

    /**
     * Starts an asynchronous issuer lookup and returns at once, and any dialing happens later from
     * onQueryIssuerInfoResult. An empty issuerId skips the query, so nothing is dialed.
     */
    public static void contactToServerByIssuerId(String issuerId) {
        LogC.debug(TAG, "contactToServer issuerId :" + issuerId, false);
        if (!TextUtils.isEmpty(issuerId)) {
            Router.getCardInfoManager(BaseCommonContext.getContext()).queryBankIssuerInfo(issuerId, (resultCode, bankIssuerInfo) -> onQueryIssuerInfoResult(resultCode, bankIssuerInfo));
        }
    }

    /**
     * Callback target for the issuer query. Only resultCode 0 together with a non-null issuer goes
     * on to pick and dial a number.
     */
    public static void onQueryIssuerInfoResult(int resultCode, BankIssuerInfo bankIssuerInfo) {
        LogC.info(TAG, "Query bank issuer info end for contact to server, resultCode " + resultCode);
        if (resultCode == 0 && bankIssuerInfo != null) {
            contactToServerByIssuerInfo(bankIssuerInfo);
        } else {
            dial(BaseCommonContext.getContext(), "");
        }
    }

    /**
     * Picks one number by priority: the debit contact number first, then getCrebitContactNumber's
     * value, then the general contact number. For example, an empty debit number and "12345" from
     * getCrebitContactNumber dials 12345 even if a general number exists. If all three are empty,
     * dial gets an empty string and launches nothing.
     */
    public static void contactToServerByIssuerInfo(BankIssuerInfo bankIssuerInfo) {
        LogC.debug(TAG, "contactToServer by issuerInfo.", false);
        if (bankIssuerInfo != null) {
            String debitContactNumber = bankIssuerInfo.getDebitContactNumber();
            String crebitContactNumber = bankIssuerInfo.getCrebitContactNumber();
            if (!TextUtils.isEmpty(debitContactNumber)) {
                dial(BaseCommonContext.getContext(), debitContactNumber);
            } else if (!TextUtils.isEmpty(crebitContactNumber)) {
                dial(BaseCommonContext.getContext(), crebitContactNumber);
            } else {
                dial(BaseCommonContext.getContext(), bankIssuerInfo.getContactNumber());
            }
        } else {
            LogC.debug(TAG, "contactToServer fail,issuerInfo is null", false);
        }
    }

    /**
     * Each of title, message and view is applied only when non-empty or non-null, so passing null
     * leaves that part out. A button exists only when its text is non-empty, and otherwise its
     * listener is never used. Every listener is routed through the on*ButtonClick helpers, which
     * accept a null listener.
     */
    public static void showDialog(Activity activity, boolean cancelOnTouchOutside, boolean dismissOnClick, String title, String message, View view, String negativeText, String neutralText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // dismissOnClick is passed inverted, so false keeps the dialog on screen after a button
        // press.
        dialog.setShowingOnClick(!dismissOnClick);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        if (view != null) {
            dialog.setCustomContentView(view);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            dialog.setNegativeButton(negativeText, (dialogInterface, which) -> onNegativeButtonClick(negativeListener, dialogInterface, which));
        }
        if (!TextUtils.isEmpty(neutralText)) {
            dialog.setNeutralButton(neutralText, (dialogInterface, which) -> onNeutralButtonClick(neutralListener, dialogInterface, which));
        }
        if (!TextUtils.isEmpty(positiveText)) {
            dialog.setPositiveButton(positiveText, (dialogInterface, which) -> onPositiveButtonClick(positiveListener, dialogInterface, which));
        }
        // The migrate page is told when a dialog is shown and when it is canceled
        if (activity instanceof MigrateBankCardBaseActivity) {
            ((MigrateBankCardBaseActivity) activity).onDialogShow();
        }
        // The cancel listener is set for every activity, but handleDialogCancel acts only for a
        // MigrateBankCardBaseActivity, pairing the onDialogShow call made before show().
        dialog.setOnCancelListener(dialogInterface -> handleDialogCancel(activity, dialogInterface));
        dialog.show();
    }

    /**
     * Runs the caller's listener first, if there is one, and then records the click with
     * ViewClickInstrumentation, so the click is recorded even with a null listener. If the
     * listener throws, the record is skipped.
     */
    @HAInstrumented
    public static void onNegativeButtonClick(DialogInterface.OnClickListener listener, DialogInterface dialogInterface, int which) {
        if (listener != null) {
            listener.onClick(dialogInterface, which);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Same order as onNegativeButtonClick: the listener runs first, then the click record.
     */
    @HAInstrumented
    public static void onNeutralButtonClick(DialogInterface.OnClickListener listener, DialogInterface dialogInterface, int which) {
        if (listener != null) {
            listener.onClick(dialogInterface, which);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Same order as onNegativeButtonClick: the listener runs first, then the click record.
     */
    @HAInstrumented
    public static void onPositiveButtonClick(DialogInterface.OnClickListener listener, DialogInterface dialogInterface, int which) {
        if (listener != null) {
            listener.onClick(dialogInterface, which);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Does nothing for any other activity, including null.
     */
    public static void handleDialogCancel(Activity activity, DialogInterface dialogInterface) {
        if (activity instanceof MigrateBankCardBaseActivity) {
            ((MigrateBankCardBaseActivity) activity).onDialogCancel();
        }
    }

    /**
     * Type 5 gets the rebind-failure text, and every other type, unknown ones included, gets the
     * general add-failed text. getBindFailedButtonText pairs type 5 with the OK label.
     */
    public static String getBindFailedMessage(int type) {
        if (5 == type) {
            return BaseCommonContext.getContext().getString(R.string.nfc_rebind_fail);
        }
        return BaseCommonContext.getContext().getString(R.string.bankcard_add_failed);
    }

    /**
     * Types 2, 3, 4 and 6 each get their own action label, and 5 and 7 share the OK label. Any
     * other value, such as 0 or 8, falls to nfc_quick_pass_button_text.
     */
    public static String getBindFailedButtonText(int type) {
        String string;
        switch (type) {
            case 2:
                string = BaseCommonContext.getContext().getString(R.string.nfc_input_bank_card_info_again);
                break;
            case 3:
                string = BaseCommonContext.getContext().getString(R.string.nfc_rebind);
                break;
            case 4:
                string = BaseCommonContext.getContext().getString(R.string.nfc_contact_to_bank_client);
                break;
            case 5:
            case 7:
                string = BaseCommonContext.getContext().getString(R.string.nfc_ok);
                break;
            case 6:
                string = BaseCommonContext.getContext().getString(R.string.nfc_contact_to_huawei_client);
                break;
            default:
                string = BaseCommonContext.getContext().getString(R.string.nfc_quick_pass_button_text);
                break;
        }
        return string;
    }

    /**
     * Concatenates every signature, in the order PackageSignatureUtil returns them and with no
     * separator, and compares the result with expectedSign as one string. With signatures ["AB",
     * "CD"] only "ABCD" matches, and "AB" alone does not. A null or empty signature list, a null
     * expectedSign or any of the three caught exceptions gives false.
     */
    public static boolean isAppSignRight(Context context, String packageName, String expectedSign) {
        try {
            List<String> signatures = PackageSignatureUtil.getPackageSignatures(context, packageName);
            if (signatures == null || signatures.isEmpty()) {
                return false;
            }
            StringBuilder sb = new StringBuilder();
            for (String signature : signatures) {
                sb.append(signature);
            }
            String joinedSign = sb.toString();
            if (!TextUtils.equals(joinedSign, expectedSign)) {
                return false;
            }
            return true;
        } catch (AccessControlException e) {
            LogC.warn(TAG, "isAppSignRight failed. AccessControlException", false);
            return false;
        } catch (CertificateException e) {
            LogC.warn(TAG, "isAppSignRight failed. CertificateException", false);
            return false;
        } catch (NoSuchAlgorithmException e) {
            LogC.warn(TAG, "isAppSignRight. NoSuchAlgorithmException", false);
            return false;
        }
    }

    /**
     * Sends nothing unless an account is logged in and the entity is non-null. The card type is
     * turned into text, so type 2 is sent as "2". MigrateBindCardLogReportUtil.reportEvent, by
     * contrast, reports even without an entity.
     */
    public static void reportHeartEvent(NFCCardsInfoEntity nfcCardsInfoEntity, String event) {
        if (AccountComonUtil.isAccountLoggedIn() && nfcCardsInfoEntity != null) {
            WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
            walletHeartReportBean.setCardType(String.valueOf(nfcCardsInfoEntity.getCardType()));
            walletHeartReportBean.setIssuerId(nfcCardsInfoEntity.getIssuerId());
            NfcHianalyticsUtil.reportHeartEvent(BaseCommonContext.getContext(), walletHeartReportBean, event);
        }
    }

    /**
     * Only a negative button, with no custom view. An outside touch does not cancel it, and a
     * button press dismisses it.
     */
    public static void showSingleButtonDialog(Activity activity, String title, String message, String negativeText, DialogInterface.OnClickListener negativeListener) {
        showTwoButtonDialog(activity, false, true, title, message, null, negativeText, null, negativeListener, null);
    }

    /**
     * Three buttons with a custom view and no message, and an outside touch cancels it.
     */
    public static void showThreeButtonDialog(Activity activity, boolean dismissOnClick, String title, View view, String negativeText, String neutralText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        showDialog(activity, true, dismissOnClick, title, null, view, negativeText, neutralText, positiveText, negativeListener, neutralListener, positiveListener);
    }

    /**
     * Shows a view and no message, with a cancelling outside touch and dismissal on any button.
     */
    public static void showViewDialog(Activity activity, String title, View view, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        showOutsideCancelableDialog(activity, true, title, null, view, negativeText, positiveText, negativeListener, positiveListener);
    }

    /**
     * Same as showViewDialog but with a text message and no view.
     */
    public static void showMessageDialog(Activity activity, String title, String message, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        showOutsideCancelableDialog(activity, true, title, message, null, negativeText, positiveText, negativeListener, positiveListener);
    }

    /**
     * Like showViewDialog, but the caller decides whether a button press dismisses the dialog.
     */
    public static void showViewDialogWithDismissOption(Activity activity, boolean dismissOnClick, String title, View view, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        showOutsideCancelableDialog(activity, dismissOnClick, title, null, view, negativeText, positiveText, negativeListener, positiveListener);
    }

    /**
     * Fixes cancelOnTouchOutside to true. Every two-button variant above except
     * showSingleButtonDialog comes through here.
     */
    public static void showOutsideCancelableDialog(Activity activity, boolean dismissOnClick, String title, String message, View view, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        showTwoButtonDialog(activity, true, dismissOnClick, title, message, view, negativeText, positiveText, negativeListener, positiveListener);
    }

    public static void showMessageDialogWithDismissOption(Activity activity, boolean dismissOnClick, String title, String message, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        showOutsideCancelableDialog(activity, dismissOnClick, title, message, null, negativeText, positiveText, negativeListener, positiveListener);
    }

    /**
     * Passes null neutral text, so showDialog never adds a neutral button here.
     */
    public static void showTwoButtonDialog(Activity activity, boolean cancelOnTouchOutside, boolean dismissOnClick, String title, String message, View view, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        showDialog(activity, cancelOnTouchOutside, dismissOnClick, title, message, view, negativeText, null, positiveText, negativeListener, null, positiveListener);
    }

    /**
     * The comparison is order-sensitive: the lists match only when they are the same size and the
     * service card id at each index is equal. [A, B] against [B, A] fails at index 0, while two
     * empty lists match because the loop never runs. A bean whose id is null does not match a
     * missing bean, because TextUtils.equals(null, "") is false.
     */
    public static boolean isBannerDataSame(List<BaseServiceCardBean> serviceCardList, List<BaseServiceCardBean> cacheItemList) {
        if (cacheItemList == null || serviceCardList == null) {
            LogC.error(TAG, "serviceCardList or cacheItem == null, no same & return false");
            return false;
        } else if (serviceCardList.size() != cacheItemList.size()) {
            LogC.error(TAG, "isBannerDataSame srvSize=" + serviceCardList.size() + ", cacheItemSize=" + cacheItemList.size() + ", no same & return false");
            return false;
        } else {
            // A missing bean counts as an empty service card id
            for (int i = 0; i < cacheItemList.size(); i++) {
                BaseServiceCardBean cacheBean = cacheItemList.get(i);
                BaseServiceCardBean serviceBean = serviceCardList.get(i);
                String cacheServiceCardId = cacheBean != null ? cacheBean.getServiceCardId() : "";
                String serviceServiceCardId = serviceBean != null ? serviceBean.getServiceCardId() : "";
                LogC.info(TAG, "isBannerDataSame index=" + i + ", cacheBeanServiceId=" + cacheServiceCardId + ", serviceBeanServiceId=" + serviceServiceCardId);
                if (!TextUtils.equals(cacheServiceCardId, serviceServiceCardId)) {
                    return false;
                }
            }
            return true;
        }
    }

    // Other names callers use for the helpers above.
    public static void dialPhone(Context context, String phoneNumber) {
        // Opens the dialer only, as dial does, and places no call.
        dial(context, phoneNumber);
    }

    /**
     * Also only opens the dialer through dial, and no call is placed.
     */
    public static void callPhone(Context context, String phoneNumber) {
        dial(context, phoneNumber);
    }

    public static String getAddFailedMessage(int type) {
        return getBindFailedMessage(type);
    }

    public static String getButtonText(int type) {
        return getBindFailedButtonText(type);
    }

    public static void insertContact(Activity activity, String phoneNumber) {
        addToContacts(activity, phoneNumber);
    }

    public static boolean isPackageSignMatch(Context context, String packageName, String expectedSign) {
        return isAppSignRight(context, packageName, expectedSign);
    }
}
