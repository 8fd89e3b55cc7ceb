/*
 * Builds and refreshes the wallet's launcher shortcuts for swiping bus, bank, access, all-purpose
 * and digital-currency cards. updateShortcutsOnLanguageChange makes one launch intent aimed at
 * SwipeShortcutMiddleActivity and resolves the current home activity. It passes both to
 * getShortcutInfoList, which turns each card kind already on the home screen into a ShortcutInfo
 * through createShortcutInfo. That list goes to the ShortcutManager from getShortcutManager, so
 * the labels are read again from resources in the current language. Failures along the way are
 * logged, not thrown.
 */
package com.huawei.wallet.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.ui.swipe.SwipeShortcutMiddleActivity;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class ShortCutUtil {
    public static final String SHORTCUT_TAG = "ShortCutUtil:";

    /**
     * The slot id becomes the shortcut id, the single label is used for both the short and the
     * long label, and the icon is loaded from the given drawable resource.
     */
    public static ShortcutInfo createShortcutInfo(Context context, String slotId, String shortLabel, Intent intent, int iconId) {
        return new ShortcutInfo.Builder(context, slotId).setShortLabel(shortLabel).setLongLabel(shortLabel).setIcon(Icon.createWithResource(context, iconId)).setIntent(intent).build();
    }

    /**
     * Walks five fixed card kinds by index 0 to 4. Each kind gives a label resource, an icon and
     * the extras card_group and launch_type, which carry equal values of 2, 1, 4, 6 and 20; index
     * 3 also adds pass_group. A kind yields a ShortcutInfo only when WalletShortCutUtil reports it
     * on the home screen and the home activity info is present. The list may be empty but is never
     * null.
     */
    @NonNull
    public static List<ShortcutInfo> getShortcutInfoList(Context context, SafeIntent intent, ResolveInfo resolveInfo) {
        List<ShortcutInfo> shortInfoList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int shortLabel;
            int drawableId;
            String shortName;
            if (i == 0) {
                shortLabel = R.string.swipe_buscard_shortcut;
                drawableId = R.drawable.ic_shortcutbus;
                intent.putExtra("card_group", 2);
                intent.putExtra("launch_type", 2);
                shortName = "shortcut_swipe_buscard";
            } else if (i == 1) {
                shortLabel = R.string.swipe_bankcard_shortcut;
                drawableId = R.drawable.ic_shortcutbank;
                intent.putExtra("card_group", 1);
                intent.putExtra("launch_type", 1);
                shortName = "shortcut_swipe_bankcard";
            } else if (i == 2) {
                shortLabel = R.string.hw_card_area_list_title_keys;
                drawableId = R.drawable.ic_cardpackage_shortcut;
                intent.putExtra("card_group", 4);
                intent.putExtra("launch_type", 4);
                shortName = "shortcut_swipe_accesscard";
            } else if (i == 3) {
                shortLabel = com.huawei.wallet.accesscard.R.string.wt_default_card_tips_onecard;
                drawableId = R.drawable.ic_shortcutwhitecard;
                intent.putExtra("card_group", 6);
                intent.putExtra("pass_group", "card_allpowerful");
                intent.putExtra("launch_type", 6);
                shortName = "shortcut_swipe_whitecard";
            } else {
                shortLabel = R.string.dcep_name;
                drawableId = R.drawable.ic_dcep_shortcut;
                intent.putExtra("card_group", 20);
                intent.putExtra("launch_type", 20);
                shortName = "shortcut_swipe_dcepcard";
            }
            // The id joins the kind name with the launcher activity's class name. For example, a
            // launcher activity named L gives the bank-card id shortcut_swipe_bankcardL, so the
            // ids depend on which launcher resolved.
            if (WalletShortCutUtil.isShortCutExistForHome(context, shortName) && resolveInfo.activityInfo != null) {
                shortInfoList.add(createShortcutInfo(context, shortName + resolveInfo.activityInfo.name, context.getResources().getString(shortLabel), intent, drawableId));
            }
        }
        return shortInfoList;
    }

    @SuppressLint("NewApi")
    public static ShortcutManager getShortcutManager(Context context) {
        // Null comes back both for a null context and when getSystemService throws a
        // RuntimeException, so callers must check the result before using it.
        if (context == null) {
            LogC.info(SHORTCUT_TAG, "getShortcutManager context is null", false);
            return null;
        }
        ShortcutManager shortcutManager;
        try {
            shortcutManager = context.getSystemService(ShortcutManager.class);
        } catch (RuntimeException e) {
            LogC.info(SHORTCUT_TAG, "getShortcutManager error false", false);
            shortcutManager = null;
        }
        return shortcutManager;
    }

    public static void updateShortcutsOnLanguageChange() {
        Context context = PayCommonContext.getInstance().getContext();
        Intent home = new Intent();
        home.setAction("android.intent.action.MAIN");
        SafeIntent intent = new SafeIntent(home);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setClass(context, SwipeShortcutMiddleActivity.class);
        // CLEAR_TASK together with NEW_TASK starts SwipeShortcutMiddleActivity in a fresh task and
        // clears any task already holding it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A new Intent object is assigned instead of changing the old one, so the launch intent
        // wrapped above keeps its MAIN/DEFAULT setup while this one asks for the HOME activity.
        home = new Intent();
        home.setAction("android.intent.action.MAIN");
        home.addCategory("android.intent.category.HOME");
        // The activity name of this resolved home activity becomes the suffix of every shortcut id
        // built below.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(home, 0);
        try {
            List<ShortcutInfo> shortInfoList = getShortcutInfoList(context, intent, resolveInfo);
            LogC.info(SHORTCUT_TAG, "onLanguageChangeUpdateShortCuts getShortcutInfoList size: " + shortInfoList.size(), false);
            // The list is sent only when it is non-empty. updateShortcuts then refreshes the
            // shortcuts whose ids match, giving them labels in the new language.
            if (shortInfoList.size() > 0) {
                ShortcutManager shortcutManager = getShortcutManager(PayCommonContext.getInstance().getContext());
                if (shortcutManager != null) {
                    shortcutManager.updateShortcuts(shortInfoList);
                }
            }
        } catch (RuntimeException e) {
            LogC.info(SHORTCUT_TAG, "onLanguageChangeUpdateShortCuts updateShortcuts runtimeException", false);
        } catch (Exception e2) {
            LogC.info(SHORTCUT_TAG, "onLanguageChangeUpdateShortCuts updateShortcuts fail", false);
        }
    }
}
