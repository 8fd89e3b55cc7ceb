/*
 * Opens the dialogs for reporting a card lost. showLostApplyDialog turns the fee in an apply
 * response into a description and passes it to showLostDialog, which wraps it in a two-button
 * CommonBaseDialogFragment that replaces any earlier one with the same tag. showAddressDialog
 * instead builds a home entry and, unless shouldHideCompanyAddress says otherwise, a company
 * entry. It takes each address from the config or, when that is empty, from a decrypted preference
 * stored under the str argument, and shows them through LostDialogHelper. The fragment's three
 * handlers each dismiss it and then forward to the LostHelperCallback.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class LostDialog {
    public static final String TAG = "LostDialog";
    /**
     * TYPE_ONE is the key showLostApplyDialog gives showLostDialog, which returns it through
     * onConfirm.
     */
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_DEFAULT = "1";

    // The company address entry is left out for CITIC when no company address is known
    public static boolean shouldHideCompanyAddress(Activity activity, String str, String str2) {
        // Any other str, null included, keeps the entry, whatever the address.
        if (!TextUtils.equals(str, "CITIC")) {
            return false;
        }
        return TextUtils.isEmpty(str2);
    }

    /**
     * Dismissing with state loss allowed avoids an exception when the click lands after the
     * activity saved its state; the confirmation then carries the dialog's key, no list entry and
     * an unchecked box.
     */
    public static void onPositiveClicked(LostHelperCallback lostHelperCallback, String str, CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        lostHelperCallback.onConfirm(str, null, false);
    }

    public static void onNegativeClicked(LostHelperCallback lostHelperCallback, CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        lostHelperCallback.onNegativeBtnClicked();
    }

    /**
     * Cancel reaches the same callback method as the negative button, so the receiver cannot tell
     * them apart.
     */
    public static void onCanceled(LostHelperCallback lostHelperCallback, CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        lostHelperCallback.onNegativeBtnClicked();
    }

    /**
     * Nothing is shown when the activity is null or finishing, or when the callback or config is
     * null. Both button texts in the config are overwritten with the cancel and confirm strings.
     */
    public static void showAddressDialog(Activity activity, String str, LostDialogHelper.HelperConfig helperConfig, LostHelperCallback lostHelperCallback) {
        if (activity != null && !activity.isFinishing() && lostHelperCallback != null && helperConfig != null) {
            helperConfig.setNegativeText(activity.getString(R.string.cancel));
            helperConfig.setPositiveText(activity.getString(R.string.huaweipay_input_cvv2_info_confirm));
            List<ListBaseInfo> arrayList = new ArrayList<>();
            ListBaseInfo listBaseInfo = new ListBaseInfo();
            listBaseInfo.setTitle(activity.getString(R.string.huaweicard_entity_home_addres));
            // A non-empty address in the config wins; otherwise the encrypted preference for str
            // is decrypted. The address travels in the entry's icon URL field.
            if (TextUtils.isEmpty(helperConfig.getHomeAddress())) {
                listBaseInfo.setIconUrl(HuaweiCardSPUtil.getInstance(activity).getDecryptedStringMultiBank("huawei_card_personal_homeAddress", "", str));
            } else {
                listBaseInfo.setIconUrl(helperConfig.getHomeAddress());
            }
            arrayList.add(listBaseInfo);
            ListBaseInfo listBaseInfo2 = new ListBaseInfo();
            listBaseInfo2.setTitle(activity.getString(R.string.huaweicard_card_lost_company_address));
            // Same fallback for the company address, from its own preference key.
            if (TextUtils.isEmpty(helperConfig.getCompanyAddressHint())) {
                listBaseInfo2.setIconUrl(HuaweiCardSPUtil.getInstance(activity).getDecryptedStringMultiBank("huawei_card_personal_companyAddress", "", str));
            } else {
                listBaseInfo2.setIconUrl(helperConfig.getCompanyAddressHint());
            }
            // The hide check sees the resolved address, so an address found in preferences keeps
            // the entry even when the config had none.
            if (!shouldHideCompanyAddress(activity, str, listBaseInfo2.getIconUrl())) {
                arrayList.add(listBaseInfo2);
            }
            // A new helper per call, tagged with str for reading the saved address type; home must
            // stay first because the helper gives index 0 the id "2" and later entries "1".
            new LostDialogHelper(str).showDialog(activity, helperConfig, arrayList, lostHelperCallback);
        }
    }

    /**
     * Requires a live activity, a callback and a response; otherwise nothing is shown.
     */
    public static void showLostApplyDialog(FragmentActivity fragmentActivity, String str, CardLostApplyResponse cardLostApplyResponse, LostHelperCallback lostHelperCallback) {
        if (fragmentActivity != null && !fragmentActivity.isFinishing() && lostHelperCallback != null && cardLostApplyResponse != null) {
            String fenToYuan = HuaweiCardMoneyUtil.getInstance().fenToYuan(cardLostApplyResponse.getFee());
            // An empty converted fee selects the free description, which is what the log line
            // reports; any other value is formatted into the fee description.
            boolean isEmpty = TextUtils.isEmpty(fenToYuan);
            LogHuaweiCard.log(TAG, "lostValue is free = " + isEmpty, false);
            String string = isEmpty ? fragmentActivity.getString(R.string.huaweicard_card_lost_desc4) : fragmentActivity.getString(R.string.huaweicard_card_lost_desc5, new Object[]{fenToYuan});
            cardLostApplyResponse.setHasEntityCard("0");
            if (TYPE_ONE.equals(cardLostApplyResponse.getHasEntityCard())) {
                LostDialogHelper.HelperConfig helperConfig = new LostDialogHelper.HelperConfig();
                helperConfig.setTitle(fragmentActivity.getString(R.string.huaweicard_namage_loss_card));
                helperConfig.setSubtitle(string);
                helperConfig.setNegativeText(fragmentActivity.getString(R.string.cancel));
                helperConfig.setPositiveText(fragmentActivity.getString(R.string.huaweicard_lost_card_ensure));
                helperConfig.setHomeAddress(cardLostApplyResponse.getHomeAddress());
                helperConfig.setCompanyAddressHint(cardLostApplyResponse.getCompanyAddress());
                helperConfig.setShowCashValue(isEmpty);
                helperConfig.setCashValue(fenToYuan);
                helperConfig.setShowCustomModule(true);
                List<ListBaseInfo> arrayList = new ArrayList<>();
                ListBaseInfo listBaseInfo = new ListBaseInfo();
                listBaseInfo.setTitle(fragmentActivity.getString(R.string.huaweicard_entity_home_addres));
                if (TextUtils.isEmpty(helperConfig.getHomeAddress())) {
                    listBaseInfo.setIconUrl(HuaweiCardSPUtil.getInstance(fragmentActivity).getDecryptedStringMultiBank("huawei_card_personal_homeAddress", "", str));
                } else {
                    listBaseInfo.setIconUrl(helperConfig.getHomeAddress());
                }
                arrayList.add(listBaseInfo);
                ListBaseInfo listBaseInfo2 = new ListBaseInfo();
                listBaseInfo2.setTitle(fragmentActivity.getString(R.string.huaweicard_card_lost_company_address));
                if (TextUtils.isEmpty(helperConfig.getCompanyAddressHint())) {
                    listBaseInfo2.setIconUrl(HuaweiCardSPUtil.getInstance(fragmentActivity).getDecryptedStringMultiBank("huawei_card_personal_companyAddress", "", str));
                } else {
                    listBaseInfo2.setIconUrl(helperConfig.getCompanyAddressHint());
                }
                arrayList.add(listBaseInfo2);
                new LostDialogHelper(str).showDialog(fragmentActivity, helperConfig, arrayList, lostHelperCallback);
            } else {
                // Plain dialog keyed TYPE_ONE, with the description from above and the lost-card
                // confirm label.
                showLostDialog(TYPE_ONE, fragmentActivity, fragmentActivity.getString(R.string.huaweicard_namage_loss_card), string, fragmentActivity.getString(R.string.huaweicard_lost_card_ensure), lostHelperCallback);
            }
        }
    }

    /**
     * str is handed back through onConfirm on the positive button; the only caller here passes
     * title, description and confirm label as str2 to str4, and the negative label is always the
     * shared cancel string.
     */
    public static void showLostDialog(final String str, FragmentActivity fragmentActivity, String str2, String str3, String str4, final LostHelperCallback lostHelperCallback) {
        // A null or finishing activity or a null callback shows nothing.
        if (fragmentActivity != null && !fragmentActivity.isFinishing() && lostHelperCallback != null) {
            CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment(str2, str3, str4,
                    fragment -> onPositiveClicked(lostHelperCallback, str, fragment), fragmentActivity.getString(R.string.cancel),
                    fragment -> onNegativeClicked(lostHelperCallback, fragment), fragment -> onCanceled(lostHelperCallback, fragment), true);
            try {
                FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                // Any fragment still registered under this tag is removed in the same transaction,
                // so a repeated call replaces the old dialog rather than stacking a second one.
                Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(TAG);
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                if (findFragmentByTag != null) {
                    beginTransaction.remove(findFragmentByTag);
                }
                beginTransaction.add(commonBaseDialogFragment, TAG);
                // Committing while allowing state loss avoids the exception after
                // onSaveInstanceState, but the change can be dropped if the activity is later
                // recreated.
                beginTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                LogHuaweiCard.log(TAG, "IllegalStateException", false);
            }
        }
    }
}
