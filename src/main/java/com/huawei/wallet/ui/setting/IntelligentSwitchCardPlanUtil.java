/*
 * Supports the intelligent card-switch settings screen. It builds each group's card list by
 * matching the cards the TA reports as supported against the app's card items, shows a
 * single-choice dialog, and applies the pick. When the replaced card was the default, the default
 * flag is moved first through the card info manager. Two flags are fetched from the dictionary
 * named DIC_NAME on a background thread and kept in NFCPreferences under KEY_IS_PLAN_A and
 * KEY_DESCRIPTION. showCardListDialog disables the caller's button until the dialog is cancelled,
 * and the item handler expects the context to be an IntelligentSwitchCardInfoActivity.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom2;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.adapter.settings.CardListAdapter;
import com.huawei.wallet.ui.adapter.settings.CardListItemSort;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.IntelligentSwitchTaUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntelligentSwitchCardPlanUtil {

    public static final String TAG = "IntelligentSwitchCardPlanUtil";

    /**
     * Preference key for the plan flag, written by updatePlan and togglePlanAndDescription.
     */
    public static final String KEY_IS_PLAN_A = "com.huawei.wallet.ui.setting.intelligent.isPlanA";

    /**
     * Preference key for the description-mode flag, written by updateIntelligentDescription and
     * togglePlanAndDescription and read by isDescriptionForward.
     */
    public static final String KEY_DESCRIPTION = "com.huawei.wallet.ui.setting.intelligent.description";

    /**
     * Dictionary name and item keys queried by updatePlan and updateIntelligentDescription.
     */
    public static final String DIC_NAME = "IntelligentSwitchCard";

    public static final String DIC_ITEM_PLAN = "Plan";

    public static final String DIC_ITEM_DESCRIPTION = "Description";

    /**
     * Window in milliseconds inside which onCardItemClick ignores a repeated tap.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500L;

    public static long lastClickTime;

    /**
     * 智能切卡描述是否为正向(Forward)模式
     *
     * @param context 上下文
     * @return 是否是正向描述模式
     */
    public static boolean isDescriptionForward(Context context) {
        // Reads false until updateIntelligentDescription has stored a value, so the description
        // counts as reverse until then.
        return NFCPreferences.getInstance(context).getBoolean(KEY_DESCRIPTION, false);
    }

    /**
     * 是否为PlanA
     *
     * @param context 上下文
     * @return 是否为PlanA
     */
    public static boolean isPlanA(Context context) {
        // The result comes from the location-or-fence switch alone and is true when that switch is
        // off; the KEY_IS_PLAN_A preference is not read here.
        return !IntelligentSwitchCardUtil.isLocationOrFenceSwitchOn(context);
    }

    /**
     * Group 2 stores the AID under the traffic key and group 4 under the access key. Any other
     * group stores nothing and returns false, which makes onCardItemClick stop without changing
     * the card.
     */
    public static boolean saveChangedCardAid(Context context, @NonNull CardListItem cardListItem) {
        if (cardListItem.getCardGroup() == 2) {
            NFCPreferences.getInstance(context).putString("changed_traffic_card_aid", cardListItem.getAid());
            return true;
        } else if (cardListItem.getCardGroup() != 4) {
            return false;
        } else {
            NFCPreferences.getInstance(context).putString("changed_access_card_aid", cardListItem.getAid());
            return true;
        }
    }

    /**
     * Same group split as saveChangedCardAid, but the AID goes to the TA system info: group 2
     * through saveLastBankCardToTaSysInfo, group 4 through saveLastAccessCardToTaSysInfo, other
     * groups write nothing and return false.
     */
    public static boolean saveCardToTaSysInfo(Context context, @NonNull CardListItem cardListItem) {
        if (cardListItem.getCardGroup() == 2) {
            IntelligentSwitchTaUtil.saveLastBankCardToTaSysInfo(context, cardListItem.getAid());
            return true;
        } else if (cardListItem.getCardGroup() != 4) {
            return false;
        } else {
            IntelligentSwitchTaUtil.saveLastAccessCardToTaSysInfo(context, cardListItem.getAid());
            return true;
        }
    }

    public static void updateChangedCard(Context context, List<CardListItem> list, CardListItem cardListItem,
            CardListItemSort cardListItemSort, IntelligentSwitchCardInfoActivity intelligentSwitchCardInfoActivity) {
        // The sync runs before the refresh, so the activity's refresh sees the new choice; the
        // default card is left as it is.
        IntelligentSwitchCardUtil.synWithoutResetDefaultCard(context);
        intelligentSwitchCardInfoActivity.refreshCardList(list, cardListItem, cardListItemSort);
        // In the callers shown, cardListItem is the card being replaced, so the reported AID is
        // taken from the sort wrapper, which holds the newly picked card.
        reportInfo("Manually change intelligent card success: " + cardListItemSort.getCardListItem().getAid());
    }

    /**
     * list holds the cards of the group shown in the dialog, list2 the full card list handed on to
     * the refresh, and cardListItem the card currently chosen for the group.
     */
    public static void showCardListDialog(HwButton hwButton, Context context, @NonNull List<CardListItemSort> list,
            @NonNull List<CardListItem> list2, @NonNull CardListItem cardListItem) {
        LogC.infoWithFlag(TAG, "Create intelligent card change list dialog, card number: " + list2.size() + ", "
                + list.size() + " cards in group " + cardListItem.getCardGroup() + ".", false);
        // The button stays disabled while the dialog is up. onCancelButtonClick or onDialogCancel
        // turns it back on, and the latter also runs when onCardItemClick calls cancel().
        hwButton.setEnabled(false);
        HwDialogCustom2 hwDialogCustom2 = new HwDialogCustom2(context);
        // The array only sizes the single-choice list and its entries stay null; the
        // CardListAdapter set on the list view below supplies the rows.
        String[] strArr = new String[list.size()];
        hwDialogCustom2.setSingleChoiceItems(strArr, 0,
                (dialog, which) -> onCardItemClick(context, list, cardListItem, hwDialogCustom2, list2, dialog, which));
        CardListAdapter cardListAdapter = new CardListAdapter(list, context);
        cardListAdapter.setSimpleMode(true);
        // The loop finds the current card's row so it shows as selected. With group AIDs [A, B, C]
        // and current card B, it stops at i = 1. When no AID matches, selectedPosition keeps 0 and
        // the first row is selected.
        int i = 0;
        int selectedPosition = i;
        while (i < list.size()) {
            CardListItemSort cardListItemSort = list.get(i);
            if (cardListItem.getAid().equals(cardListItemSort.getCardListItem().getAid())) {
                selectedPosition = i;
                break;
            }
            i++;
        }
        cardListAdapter.setSelectedPosition(selectedPosition);
        hwDialogCustom2.getListView().setAdapter(cardListAdapter);
        hwDialogCustom2.setNegativeButton(R.string.cancel,
                (dialogInterface, which) -> onCancelButtonClick(hwButton, dialogInterface, which));
        hwDialogCustom2.setOnCancelListener(dialogInterface -> onDialogCancel(hwButton, dialogInterface));
        hwDialogCustom2.setSupportMutipleLineTitle(true);
        // Both titles format their string with the number 1. A group other than 2 or 4 gets no
        // title here.
        if (cardListItem.getCardGroup() == 2) {
            hwDialogCustom2.setTitle(context.getString(R.string.hi_intelligent_card_selection_card_list_dialog_title_traffic1, new Object[]{Integer.valueOf(1)}));
        }
        if (cardListItem.getCardGroup() == 4) {
            hwDialogCustom2.setTitle(context.getString(R.string.hi_intelligent_card_selection_card_list_dialog_title_access1, new Object[]{Integer.valueOf(1)}));
        }
        // Style 0 is Typeface.NORMAL, applied to the font family named by the string resource.
        Typeface create = Typeface.create(context.getString(R.string.emui_text_font_family_regular), 0);
        TextView textView = (TextView) hwDialogCustom2.findViewById(com.huawei.cp3.R.id.title);
        textView.setTypeface(create);
        textView.setTextSize(16.0f);
        textView.setLeft(24);
        textView.setTop(24);
        textView.setRight(24);
        textView.setBottom(24);
        // Dividers are removed and the footer line is hidden (8 is View.GONE) before the dialog is
        // shown.
        hwDialogCustom2.getListView().setDivider(null);
        hwDialogCustom2.findViewById(com.huawei.cp3.R.id.footer_line).setVisibility(8);
        hwDialogCustom2.show();
    }

    /**
     * Every way out of this handler first calls ViewClickInstrumentation.clickOnDialog, so the
     * click is recorded whichever path it takes.
     */
    @HAInstrumented
    public static void onCardItemClick(Context context, List list, CardListItem oldCardItem,
            HwDialogCustom2 hwDialogCustom2, List cardList, DialogInterface dialog, int which) {
        // A second tap within DOUBLE_CLICK_INTERVAL (500 ms) is dropped. The check is keyed on
        // TAG, so it covers taps on any row.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.infoWithFlag(TAG, "double click and return.", false);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        // The activity is needed to show progress and refresh its list. Any other context ends
        // here with the dialog still open.
        if (!(context instanceof IntelligentSwitchCardInfoActivity)) {
            LogC.errorWithFlagRaw(TAG, "Error call me to create card list dialog.", false);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        IntelligentSwitchCardInfoActivity intelligentSwitchCardInfoActivity = (IntelligentSwitchCardInfoActivity) context;
        // which is the row index, and the adapter was built from this same list, so the index
        // gives the tapped card directly.
        CardListItemSort cardListItemSort = (CardListItemSort) list.get(which);
        CardListItem cardListItem = cardListItemSort.getCardListItem();
        // Tapping the card already in use changes nothing and leaves the dialog open.
        if (cardListItem.getAid().equals(oldCardItem.getAid())) {
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        // This fails for cards outside groups 2 and 4, ending the handler with nothing stored and
        // the dialog open.
        if (!saveChangedCardAid(context, cardListItem)) {
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        // When the replaced card was the default, the new one must become default before the list
        // is updated. That call is asynchronous, so the dialog is closed and a progress indicator
        // shown until the callback runs.
        if (oldCardItem.isDefault()) {
            LogC.infoWithFlag(TAG, "old card is default card, should set a new default card, new default aid:" + cardListItem.getAid() + ", old aid=" + oldCardItem.getAid(), false);
            hwDialogCustom2.cancel();
            intelligentSwitchCardInfoActivity.showProgress(intelligentSwitchCardInfoActivity.getString(com.huawei.base.R.string.nfc_loading));
            // Only result code 0 counts as success. On success, the default flags on the two
            // in-memory items are swapped and the list is updated. On any other code, the items
            // are left as they are and a failure is reported.
            LogicApiFactory.createCardInfoManagerApi(context).setCardDefault(cardListItem.getAid(), true, new SetCardDefaultCallback() {
                @Override
                public void onSetDefault(int resultCode) {
                    intelligentSwitchCardInfoActivity.cancelProgress();
                    if (resultCode == 0) {
                        cardListItem.setDefault(true);
                        oldCardItem.setDefault(false);
                        IntelligentSwitchCardPlanUtil.notifyCardChanged(context, cardList, oldCardItem, cardListItemSort, intelligentSwitchCardInfoActivity);
                    } else {
                        IntelligentSwitchCardPlanUtil.reportInfo("Manually change intelligent card failed: " + cardListItem.getAid());
                    }
                }
            }, 5);
        } else {
            // There is no default card to move, so the list is updated at once and the dialog
            // closed. cancel() also fires the cancel listener, which re-enables the button.
            updateChangedCard(context, cardList, oldCardItem, cardListItemSort, intelligentSwitchCardInfoActivity);
            hwDialogCustom2.cancel();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onCancelButtonClick(HwButton hwButton, DialogInterface dialogInterface, int which) {
        hwButton.setEnabled(true);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public static void onDialogCancel(HwButton hwButton, DialogInterface dialogInterface) {
        hwButton.setEnabled(true);
    }

    /**
     * Resolves attribute i against the context's theme and returns its color, or 0 when the theme
     * does not define it. The TypedArray is recycled before returning.
     */
    public static int getThemeColor(Context context, int i) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{i});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    /**
     * The result follows the order of the TA's group list, not the order of list. Each TA card
     * adds at most one item (its first AID match), and TA cards with no match are skipped.
     */
    public static List<CardListItemSort> getGroupCardList(Context context, @NonNull List<CardListItem> list, int cardGroup) {
        List<CardListItemSort> arrayList = new ArrayList<>();
        // Each early exit reports its reason and returns the empty list, so the caller never gets
        // null.
        if (list == null || list.size() == 0) {
            reportError("Get all card list item error, list is null or size is 0.");
            return arrayList;
        }
        ArrayList<TACardInfo> taCardList = WalletTaManager.getOrInitInstance(context).getCardList();
        if (taCardList == null) {
            reportError("Get card from ta error, list is null.");
            return arrayList;
        }
        // The list starts empty, so a group other than 2 or 4 yields an empty result without an
        // error report; null can only come from the two lookups.
        List groupCardList = new ArrayList<>();
        if (cardGroup == 4) {
            groupCardList = IntelligentSwitchCardUtil.getSupportedAccessCardList(context, taCardList);
        }
        if (cardGroup == 2) {
            groupCardList = IntelligentSwitchCardUtil.getSupportedTrafficCardList(context, taCardList);
        }
        if (groupCardList == null) {
            reportError("Get card from ta by group error, list is null.");
            return arrayList;
        }
        Iterator iterator = groupCardList.iterator();
        while (iterator.hasNext()) {
            BaseCardInfo taCardInfo = (TACardInfo) iterator.next();
            // Bad TA entries and null card items are reported and skipped rather than ending the
            // build.
            if (taCardInfo == null || TextUtils.isEmpty(taCardInfo.getAid())) {
                reportError("The card from TA is abnormal, card object is null or AID is empty.");
            } else {
                for (CardListItem cardListItem : list) {
                    if (cardListItem == null) {
                        reportError("The card from CardListItem is abnormal, card object is null.");
                    } else if (taCardInfo.getAid().equals(cardListItem.getAid())) {
                        arrayList.add(new CardListItemSort(cardListItem));
                        break;
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Logs the message and sends it at once through BaseHianalyticsUtil under the name
     * IntelligentSwitchCard.
     */
    public static void reportError(String str) {
        LogC.errorWithFlagRaw(TAG, str, false);
        BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", str);
    }

    /**
     * Same as reportError, logged at info level.
     */
    public static void reportInfo(String str) {
        LogC.infoWithFlag(TAG, str, false);
        BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", str);
    }

    public static boolean isIntelligentSwitchOn(Context context) {
        return IntelligentSwitchCardUtil.isSwitchOn(context);
    }

    /**
     * This and getIntelligentDescription only queue the background update and return without
     * waiting, so isDescriptionForward shows the new value only after the task has run.
     */
    public static void fetchIntelligentDescription(Context context) {
        requestIntelligentDescription(context);
    }

    public static void getIntelligentDescription(Context context) {
        requestIntelligentDescription(context);
    }

    public static boolean saveChangedCardToTa(Context context, @NonNull CardListItem cardListItem) {
        return saveCardToTaSysInfo(context, cardListItem);
    }

    /**
     * Runs updateIntelligentDescription on the pool chosen by type 10010, keeping the synchronous
     * dictionary read off the caller's thread.
     */
    public static void requestIntelligentDescription(Context context) {
        ThreadPoolFactory.executeByType(10010, TAG, "getIntelligentDescription", () -> updateIntelligentDescription(context));
    }

    public static void updateIntelligentDescription(Context context) {
        // Only the exact string "1" stores true; null, empty or any other value stores false.
        // Calling equals on the literal keeps a null value from throwing.
        if ("1".equals(GetDicUtil.getDicDataSync(DIC_NAME, DIC_ITEM_DESCRIPTION))) {
            NFCPreferences.getInstance(context).putBoolean(KEY_DESCRIPTION, true);
        } else {
            NFCPreferences.getInstance(context).putBoolean(KEY_DESCRIPTION, false);
            LogC.infoWithFlag(TAG, "Get intelligent description, Forward(1) or Reverse(default), " + isDescriptionForward(context), false);
        }
    }

    /**
     * Queues updatePlan on the same pool as the description update and returns at once.
     */
    public static void requestPlan(Context context) {
        ThreadPoolFactory.executeByType(10010, TAG, "getPlan", () -> updatePlan(context));
    }

    /**
     * Dictionary value "1" stores plan A. "0" splits users by the parity of the user ID's last
     * character. "2" or any other value stores false, and so does a null value.
     */
    public static void updatePlan(Context context) {
        String dicDataSync = GetDicUtil.getDicDataSync(DIC_NAME, DIC_ITEM_PLAN);
        int plan;
        // A null value is mapped to the empty string first, because a switch on a null String
        // throws NullPointerException. The empty string then falls to the default case.
        switch (dicDataSync == null ? "" : dicDataSync) {
            case "0":
                plan = 0;
                break;
            case "1":
                plan = 1;
                break;
            case "2":
                plan = 2;
                break;
            default:
                plan = -1;
                break;
        }
        // Plan 1 stores true, while plans 2 and -1 store false; only plan 0 looks at the user.
        if (plan != 0) {
            if (plan != 1) {
                NFCPreferences.getInstance(context).putBoolean(KEY_IS_PLAN_A, false);
            } else {
                NFCPreferences.getInstance(context).putBoolean(KEY_IS_PLAN_A, true);
            }
        } else {
            // 按用户ID末位奇偶分配方案
            try {
                String userIdFromPreferences = AccountManager.getInstance().getUserIdFromPreferences(context);
                if (TextUtils.isEmpty(userIdFromPreferences)) {
                    LogC.errorWithFlagRaw(TAG, "Get user id empty, use default plan B.", false);
                    NFCPreferences.getInstance(context).putBoolean(KEY_IS_PLAN_A, false);
                } else if (Integer.parseInt(userIdFromPreferences.substring(userIdFromPreferences.length() - 1)) % 2 == 1) {
                    NFCPreferences.getInstance(context).putBoolean(KEY_IS_PLAN_A, true);
                } else {
                    NFCPreferences.getInstance(context).putBoolean(KEY_IS_PLAN_A, false);
                }
            } catch (NumberFormatException e) {
                reportError("Get user id NumberFormatException, use default plan B.");
                NFCPreferences.getInstance(context).putBoolean(KEY_IS_PLAN_A, false);
            }
        }
        // The logged value is isPlanA's result, which follows the location-or-fence switch.
        reportInfo("Get planA " + isPlanA(context));
    }

    /**
     * Called from the setCardDefault callback after the default flags were swapped; it runs the
     * same list update as the non-default path.
     */
    public static void notifyCardChanged(Context context, List list, CardListItem cardListItem, CardListItemSort cardListItemSort, IntelligentSwitchCardInfoActivity intelligentSwitchCardInfoActivity) {
        updateChangedCard(context, list, cardListItem, cardListItemSort, intelligentSwitchCardInfoActivity);
    }

    /**
     * Flips both stored flags; true ^ value is !value. An absent value reads as false, so the
     * first toggle writes true.
     */
    public static void togglePlanAndDescription(Context context) {
        boolean value = NFCPreferences.getInstance(context).getBoolean(KEY_IS_PLAN_A, false);
        NFCPreferences.getInstance(context).putBoolean(KEY_IS_PLAN_A, true ^ value);
        value = NFCPreferences.getInstance(context).getBoolean(KEY_DESCRIPTION, false);
        NFCPreferences.getInstance(context).putBoolean(KEY_DESCRIPTION, true ^ value);
    }
}
