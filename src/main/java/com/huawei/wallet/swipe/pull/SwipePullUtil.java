/*
 * Decides when the swipe pull entry and its tip appear for users without payment cards, and opens
 * the settings screen with the matching option highlighted. Each decision combines a payment-card
 * check through PayCardsUtil, a cloud dictionary switch and a local preference switch. The inputs
 * are logged and reported through BaseHianalyticsUtil. The scene id selects a tip string from
 * sceneTipResIds and an extra key from sceneHighlightKeys, both filled once in the static block.
 * The one-line methods at the end only delegate to these helpers.
 */
package com.huawei.wallet.swipe.pull;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.card.PayCardsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.List;

public class SwipePullUtil {
    public static final String TAG = "SwipePullUtil";
    public static final String cloudNoCardsSwitchKey = "no_cards_field_pull_switch";
    public static final String swipePullConfigGroup = "swipe_pull_config";

    /**
     * Keyed by SwipePullConstant scene ids: all three scenes have a tip, but only the two no-cards
     * scenes have a highlight key.
     */
    public static final HashMap<Integer, Integer> sceneTipResIds = new HashMap<>();
    public static final HashMap<Integer, String> sceneHighlightKeys = new HashMap<>();
    public static final String SWITCH_ON = "on";
    public static final String SWITCH_OFF = "off";

    // 静态初始化
    static {
        sceneTipResIds.put(SwipePullConstant.SCENE_NO_CARDS, R.string.swipe_no_cards_field_pull_tip);
        sceneTipResIds.put(SwipePullConstant.SCENE_NO_CARDS_DOUBLE_CLICK, R.string.swipe_no_cards_double_pull_tip);
        sceneTipResIds.put(SwipePullConstant.SCENE_FINGERPRINT, R.string.swipe_no_cards_fingerprint_pull_tip);

        sceneHighlightKeys.put(SwipePullConstant.SCENE_NO_CARDS, SwipePullConstant.HIGHLIGHT_FIELD_PULL_SETTING_EXTRA);
        sceneHighlightKeys.put(SwipePullConstant.SCENE_NO_CARDS_DOUBLE_CLICK, SwipePullConstant.SHOW_DOUBLE_CLICK_HIGHLIGHT_EXTRA);
    }

    /**
     * Only the two no-cards scenes can return true; SCENE_FINGERPRINT and unknown ids return false
     * before any card query.
     */
    public static boolean queryShowConfig(int scene) {
        LogC.info(TAG, "queryShowConfig, scene: " + scene);
        if (scene != SwipePullConstant.SCENE_NO_CARDS_DOUBLE_CLICK && scene != SwipePullConstant.SCENE_NO_CARDS) {
            return false;
        }

        // Queries payment cards again on every call and stores the result through setHasPayCards.
        boolean hasPayCards = PayCardsUtil.queryHasPayCards();
        PayCardsUtil.setHasPayCards(hasPayCards);
        // The double-click scene ignores the cloud switch: with no pay cards it returns true even
        // when the cloud value is off.
        if (scene == SwipePullConstant.SCENE_NO_CARDS_DOUBLE_CLICK) {
            String reportStr = "queryShowConfig, scene: " + scene +
                    ", hasPayCards: " + hasPayCards;
            LogC.info(TAG, reportStr);
            BaseHianalyticsUtil.report("swipe_tag", 2, reportStr);
            return !hasPayCards;
        }

        boolean cloudIsOpened = getCloudNoCardsFieldPullSwitch();
        String reportStr = "queryShowConfig, scene: " + scene +
                ", hasPayCards: " + hasPayCards +
                ", cloudSwitch: " + cloudIsOpened;
        LogC.info(TAG, reportStr);
        BaseHianalyticsUtil.report("swipe_tag", 2, reportStr);
        // Example: no pay cards and a missing cloud value give !false && true, so the tip is
        // shown; a cloud value of "off" hides it.
        return !hasPayCards && cloudIsOpened;
    }

    /**
     * Users with pay cards can always pull; without cards, both the cloud switch and the local
     * preference must be on. The || short-circuits, so when there are cards neither switch is read
     * or reported.
     */
    public static boolean canFieldPullSwipe() {
        LogC.info(TAG, "canFieldPullSwipe");
        boolean canPull = PayCardsUtil.hasPayCards()
                || (getCloudNoCardsFieldPullSwitch() && getNoCardsPullSwitch());
        String reportStr = "canFieldPullSwipe: " + canPull;
        LogC.info(TAG, reportStr);
        BaseHianalyticsUtil.report("swipe_tag", 2, reportStr);
        return canPull;
    }

    public static boolean getNoCardsPullSwitch() {
        PaySettingPreferences prefSp = PaySettingPreferences.getInstance(BaseCommonContext.getContext());
        // When the preference was never written, the default comes from
        // AccountComonUtil.isDefaultSwitchOn.
        boolean switchState = prefSp.getBoolean(SwipePullConstant.NO_CARDS_PULL_SWITCH_KEY, AccountComonUtil.isDefaultSwitchOn());
        String reportStr = "getNoCardsPullSwitch: " + switchState;
        LogC.info(TAG, reportStr);
        BaseHianalyticsUtil.report("swipe_tag", 2, reportStr);
        return switchState;
    }

    public static void setNoCardsPullSwitch(boolean switchState) {
        PaySettingPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(SwipePullConstant.NO_CARDS_PULL_SWITCH_KEY, switchState);
        String reportStr = "setNoCardsPullSwitch: " + switchState;
        LogC.info(TAG, reportStr);
        BaseHianalyticsUtil.report("swipe_tag", 2, reportStr);
    }

    /**
     * 获取无卡用户场域唤起云端开关
     */
    public static boolean getCloudNoCardsFieldPullSwitch() {
        String cloudSwitch = GetDicUtil.getValue(swipePullConfigGroup, cloudNoCardsSwitchKey);
        String reportStr = "getCloudNoCardsFieldPullSwitch: " + cloudSwitch;
        LogC.info(TAG, reportStr);
        BaseHianalyticsUtil.report("swipe_tag", 2, reportStr);
        // Only the exact value "off" disables the feature; null or any other value counts as on,
        // so a missing dictionary entry leaves it enabled.
        return !TextUtils.equals(cloudSwitch, SWITCH_OFF);
    }

    /**
     * Unmapped scenes return the empty default without a resource lookup.
     */
    public static String getNoCardsPullTip(int scene) {
        LogC.info(TAG, "getNoCardsPullTip, scene: " + scene);
        String tip = "";
        if (sceneTipResIds.containsKey(scene)) {
            tip = BaseCommonContext.getContext().getResources().getString(sceneTipResIds.get(scene));
        }
        return tip;
    }

    public static String getHighlightExtraKey(int scene) {
        String key = "";
        if (sceneHighlightKeys.containsKey(scene)) {
            key = sceneHighlightKeys.get(scene);
        }
        return key;
    }

    /**
     * A null activity or no network stops the method before any intent is built; the no-network
     * case also shows a toast. The settings activity is targeted by class name in this app, and
     * the scene's highlight key is set to true. Init params carrying the package name, with the
     * current user id as merchant key, are encrypted into the intent before it starts; the
     * keyguard dismissal is requested last.
     */
    public static void jumpSwipePullSettingAndHighlight(Activity activity, int scene) {
        LogC.info(TAG, "jumpSwipePullSettingAndHighlight, scene: " + scene);
        if (activity == null) {
            LogC.e(TAG, "jumpSwipePullSettingAndHighlight, activity is null");
            return;
        }

        if (!NetworkUtil.isNetworkConnected(activity)) {
            LogC.e(TAG, "jumpSwipePullSettingAndHighlight, no network");
            new FakeToastHelper(activity).showToast(activity.getString(R.string.no_network));
            return;
        }

        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(activity, SwipePullConstant.MINE_SETTING_ACTIVITY);
        intent.putExtra(getHighlightExtraKey(scene), true);
        InitParams initParams = InitParams.createForPackage(activity.getApplicationContext().getPackageName());
        initParams.setMerchantKey(AccountManager.getInstance().getCurrentUserId(activity));
        ParamsEncryptUtil.encryptParamsToIntent(intent, initParams);
        SafeStartActivityUtil.startActivity(activity, intent);
        ScreenUtil.requestDismissKeyguard(activity);
    }

    /**
     * Returns false at the first item whose card group is not 36; a list in which every item has
     * group 36 returns true, as an empty list does.
     */
    public static boolean isEmptyOrOnlyGiftCard(List<CardListItem> cardListItems) {
        if (ListUtils.isEmpty(cardListItems)) {
            LogC.info(TAG, "isEmptyOrOnlyGiftCard, empty");
            return true;
        }

        for (CardListItem item : cardListItems) {
            if (item.getCardGroup() != 36) {
                LogC.info(TAG, "isEmptyOrOnlyGiftCard, has non-gift card");
                return false;
            }
        }

        LogC.info(TAG, "isEmptyOrOnlyGiftCard, only gift card");
        return true;
    }

    public static boolean isNoCardsPullSwitchOn() {
        return getNoCardsPullSwitch();
    }

    public static String getTipText(int scene) {
        return getNoCardsPullTip(scene);
    }

    /**
     * isPullEnabled and shouldShowTip both run queryShowConfig in full, so each call repeats the
     * card query and the analytics report.
     */
    public static boolean isPullEnabled(int scene) {
        return queryShowConfig(scene);
    }

    public static boolean shouldShowTip(int scene) {
        return queryShowConfig(scene);
    }

    public static void openSwipePull(Activity activity, int scene) {
        jumpSwipePullSettingAndHighlight(activity, scene);
    }

    public static void handleTipPositive(Activity activity, int scene) {
        jumpSwipePullSettingAndHighlight(activity, scene);
    }
}
