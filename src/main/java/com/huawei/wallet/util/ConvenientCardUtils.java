/*
 * Helpers that sort cards into the double-click group (group 1) and the off-screen group (groups 2
 * and 4, or the card_allpowerful issuer). They read and write which card holds each role and show
 * the guide dialog for setting one. setConvenientCard2Ta routes the writes: a double-click card
 * becomes an encrypted AID in NFCPreferences, and an off-screen card is written to the TA. The
 * async variants run that write on the thread pool and report 0 or -1 to a callback. Off-screen
 * lookups read the TA, and both dialogs share one layout with day and night guide images.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.WorkerThread;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.oto.server.ServerConstant;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

public class ConvenientCardUtils {
    public static final String TAG = "CCard_" + ConvenientCardUtils.class.getSimpleName();

    /**
     * 双击交易卡
     */
    public static final String KEY_DOUBLE_CLICK_EXPRESS_CARD = "doubleClickExpressCard";

    /**
     * 设置双击guide Get image
     */
    public static final String DUAL_CLICK_GUIDE_NORMAL = getCloudResBaseUrl()
            + "wallet_dual_click_power_guide_normal.gif";

    /**
     * Like the other guide URLs, this is built once at class initialization from
     * getCloudResBaseUrl.
     */
    public static final String DUAL_CLICK_GUIDE_NIGHT = getCloudResBaseUrl()
            + "wallet_dual_click_power_guide_night.gif";

    /**
     * 设置锁屏guide Get image
     */
    public static final String OFF_SCREEN_GUIDE_NORMAL = getCloudResBaseUrl()
            + "wallet_off_screen_guide_normal.gif";

    public static final String OFF_SCREEN_GUIDE_NIGHT = getCloudResBaseUrl()
            + "wallet_off_screen_guide_night.gif";

    public static boolean isDualClickGroup(int cardGroup) {
        return cardGroup == 1;
    }

    /**
     * The issuer check applies to any group, so a card_allpowerful card counts as off-screen even
     * in group 1.
     */
    public static boolean isOffScreenGroup(int cardGroup, String issueId) {
        return cardGroup == 2
                || cardGroup == 4
                || "card_allpowerful".equals(issueId);
    }

    public static boolean isDualClickCardGroup(CardListItem item) {
        if (item == null) {
            LogC.info(TAG, "isDualClickCardGroup item is null", false);
            return false;
        }
        // Reads the item's own group field, as isDualClickGroup does for a bare group number.
        return item.getCardGroup() == 1;
    }

    public static boolean isOffScreenCardGroup(CardListItem item) {
        if (item == null) {
            LogC.info(TAG, "isOffScreenCardGroup item is null", false);
            return false;
        }
        return isOffScreenGroup(item.getCardGroup(), item.getIssuerId());
    }

    /**
     * The group is checked first. A group 1 item answers with its double-click flag, an off-screen
     * item with its off-screen flag, and any other item with false.
     */
    public static boolean isConvenientCard(CardListItem item) {
        if (item == null) {
            LogC.info(TAG, "isConvenientCard item is null", false);
            return false;
        }
        if (isDualClickCardGroup(item)) {
            return item.isDualClickConvenientCard();
        }
        if (isOffScreenCardGroup(item)) {
            return item.isOffScreenConvenientCard();
        }
        LogC.info(TAG, "isConvenientCard no support type", false);
        return false;
    }

    /**
     * 获取重复设置提示对应的文字ResId
     *
     * @param cardInfo card info.
     * @return 提示文字ResId
     */
    public static int getRepeatSetTipResId(CardListItem cardInfo) {
        // A null item or an unknown group falls back to the double-click text.
        if (isDualClickCardGroup(cardInfo)) {
            return R.string.hw_dual_click_power_card_repeat_set;
        } else if (isOffScreenCardGroup(cardInfo)) {
            return R.string.hw_off_screen_card_repeat_set;
        } else {
            LogC.info(TAG, "geRepeatSetTipResId no support type", false);
            return R.string.hw_dual_click_power_card_repeat_set;
        }
    }

    /**
     * 获取设置失败提示对应的文字ResId
     *
     * @param cardInfo card info.
     * @return 提示文字ResId
     */
    public static int getSetFailTipResId(CardListItem cardInfo) {
        // A null item or an unknown group falls back to the double-click failure text.
        if (isDualClickCardGroup(cardInfo)) {
            return R.string.hw_dual_click_power_card_set_fail;
        } else if (isOffScreenCardGroup(cardInfo)) {
            return R.string.hw_off_screen_card_set_fail;
        } else {
            LogC.info(TAG, "getSetFailTipResId no support type", false);
            return R.string.hw_dual_click_power_card_set_fail;
        }
    }

    /**
     * 获取云端资源的基础地址
     *
     * @return 云端资源地址
     */
    public static String getCloudResBaseUrl() {
        // Appends the cloud resource path to the server URL; the guide image constants are built
        // from it.
        return ServerConstant.getServerUrl() + "/HiWallet/cloudRes/";
    }

    /**
     * 获取双击交易卡
     *
     * @return doubleClickExpressCard
     */
    @WorkerThread
    public static String getDoubleClickExpressCardAid() {
        // The value is stored encrypted. When nothing is stored, an empty string is returned
        // without calling decrypt.
        String dbClickCard = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getString(KEY_DOUBLE_CLICK_EXPRESS_CARD, "");
        if (TextUtils.isEmpty(dbClickCard)) {
            return "";
        }
        return CommonAegisAESManager.getInstance().decrypt(dbClickCard);
    }

    /**
     * 获取off screen convenient card id.
     *
     * @return convenient card id
     */
    @WorkerThread
    public static String getOffScreenConvenientCardId() {
        // Any TA error becomes an empty ID after logging, so callers cannot tell a failed read
        // from no card set.
        String convenientCardId;
        try {
            convenientCardId = WalletTaManager.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                    .getConvenientCardId(1);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            convenientCardId = "";
            LogC.info(TAG, "getOffScreenConvenientCardId error code:"
                    + e.getCode(), false);
        }
        return convenientCardId;
    }

    @WorkerThread
    public static String queryOffScreenConvenientCardId() throws WalletTaException.WalletTaSystemErrorException {
        // Only one specific TA error code is mapped to an empty ID. Other errors propagate, which
        // lets callers separate a failure from an empty slot.
        try {
            return WalletTaManager.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                    .getConvenientCardId(1);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            if (e.getCode() == 4294770698L) {
                return "";
            }
            throw e;
        }
    }

    public static boolean isOffScreenConvenientCard(String cardId) {
        // An empty ID returns false before any TA read is made.
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }
        return TextUtils.equals(cardId, getOffScreenConvenientCardId());
    }

    public static boolean isQuickCard(String cardId) {
        return isOffScreenConvenientCard(cardId);
    }

    public static boolean isOffScreenConvenientCardEmpty() {
        // A failed TA read also counts as empty here, because getOffScreenConvenientCardId turns
        // errors into an empty ID.
        return StringUtil.isEmpty(getOffScreenConvenientCardId(), true);
    }

    /**
     * 异步设置卡为常用卡/双击卡
     *
     * @param cardGroup card group.
     * @param aid card aid
     * @param callback callback.
     */
    @Deprecated
    @WorkerThread
    public static void setConvenientCardByGroup(int cardGroup, String aid,
                         SetConvenientCardCallback callback) {
        // Passes an empty issuer, so only the group number decides whether the card is off-screen.
        setConvenientCardAsync(cardGroup, "", aid, callback);
    }

    /**
     * 异步设置卡为常用卡/双击卡
     *
     * @param cardGroup card group.
     * @param issueId issueId.
     * @param aid card aid
     * @param callback callback.
     */
    @WorkerThread
    public static void setConvenientCardAsync(int cardGroup, String issueId,
                         String aid, SetConvenientCardCallback callback) {
        // The callback runs on the pool thread, not on the caller's thread.
        ThreadPoolFactory.execute(10010, TAG, "setConvenientCard", () ->
                setConvenientCardAndNotify(cardGroup, issueId, aid, callback));
    }

    /**
     * 异步设置卡为常用卡/双击卡
     *
     * @param cardListItem card info.
     * @param aid          card aid
     * @param callback     callback.
     */
    @WorkerThread
    public static void setConvenientCardByItem(CardListItem cardListItem, String aid,
            SetConvenientCardCallback callback) {
        // cardListItem must not be null; it is dereferenced here.
        setConvenientCardAsync(cardListItem.getCardGroup(), cardListItem.getIssuerId(), aid, callback);
    }

    public static void setConvenientCardAndNotify(int cardGroup, String issueId, String aid,
            SetConvenientCardCallback callback) {
        // The write always happens, even when callback is null. 0 reports success and -1 reports
        // failure.
        boolean isSetSuccess = setConvenientCard2Ta(cardGroup, issueId, aid);
        if (callback == null) {
            return;
        }
        if (isSetSuccess) {
            callback.onResult(0);
        } else {
            callback.onResult(-1);
        }
    }

    public static void saveDoubleClickExpressCard(String doubleClickExpressCard) {
        // Encrypted before storing; getDoubleClickExpressCardAid decrypts it.
        String value = CommonAegisAESManager.getInstance().encrypt(doubleClickExpressCard);
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_DOUBLE_CLICK_EXPRESS_CARD, value);
    }

    /**
     * 设置内存中的标记
     *
     * @param cardListItem 卡信息
     * @param isConvenient 是否为常用卡
     */
    public static void setConvenientCardFlag(CardListItem cardListItem, boolean isConvenient) {
        // Changes only the in-memory item. Nothing is written to the TA or preferences.
        if (cardListItem == null) {
            LogC.info(TAG, "setConvenientCard item is null", false);
            return;
        }
        if (isDualClickCardGroup(cardListItem)) {
            cardListItem.setConvenientDualClickCard(isConvenient);
        } else if (isOffScreenCardGroup(cardListItem)) {
            cardListItem.setConvenientOffScreenCard(isConvenient);
        } else {
            LogC.info(TAG, "setConvenientCard no support type", false);
        }
    }

    /**
     * 设置卡为双击卡或锁屏卡
     *
     * @param cardGroup card group.
     * @param aid       card aid
     * @return true 设置成功 false 失败
     */
    @WorkerThread
    @Deprecated
    public static boolean setConvenientCard2TaWithoutIssuer(int cardGroup, String aid) {
        // Same empty-issuer behaviour as setConvenientCardByGroup.
        return setConvenientCard2Ta(cardGroup, "", aid);
    }

    /**
     * 设置卡为双击卡或锁屏卡
     *
     * @param cardGroup card group.
     * @param issueId   issueId.
     * @param aid       card aid
     * @return true 设置成功 false 失败
     */
    @WorkerThread
    public static boolean setConvenientCard2Ta(int cardGroup, String issueId, String aid) {
        // cardState is 0 for the double-click group and 1 for the off-screen group. Other groups
        // are rejected before any write.
        int cardState;
        if (isDualClickGroup(cardGroup)) {
            cardState = 0;
        } else if (isOffScreenGroup(cardGroup, issueId)) {
            cardState = 1;
        } else {
            LogC.error(TAG, "setConvenientCard2Ta no support card type", false);
            return false;
        }
        try {
            // 双击卡保存在本地，其余写入TA
            if (cardGroup == 1) {
                saveDoubleClickExpressCard(aid);
            } else {
                WalletTaManager.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                        .setConvenientCard(cardGroup, aid, cardState);
            }
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "setConvenientCard2Ta error code："
                    + e.getCode(), false);
            return false;
        }
    }

    /**
     * 双击提示弹窗
     *
     * @param context       context.
     * @param clickCallback clickCallback.
     */
    public static void showDualClickPowerDialog(Activity context, DialogClickCallback clickCallback) {
        // Uses the cloud GIF URLs and the double-click title and subtitle.
        showSetQuickCardDialog(context, DUAL_CLICK_GUIDE_NIGHT, DUAL_CLICK_GUIDE_NORMAL,
                R.string.bankcard_set_double_click_express_card_global,
                ResourceUtil.getStringResId(BaseCommonContext.getContext(),
                        "hw_dual_click_power_setting_sub_title"),
                clickCallback);
    }

    /**
     * 锁屏提示弹窗
     *
     * @param context       context
     * @param clickCallback clickCallback
     */
    public static void showOffScreenDialog(Context context, DialogClickCallback clickCallback) {
        // Uses the WalletBaseCloudRes images and strings looked up by resource name.
        showSetQuickCardDialog(
                context,
                WalletBaseCloudRes.QUICKCARD_SET_FIRST_BLACK_URL,
                WalletBaseCloudRes.QUICKCARD_SET_FIRST_WHITE_URL,
                ResourceUtil.getStringResId(context, "ac_add_check_desc_global"),
                ResourceUtil.getStringResId(context,
                        "hw_off_screen_setting_sub_title"),
                clickCallback);
    }

    /**
     * 双击&锁屏提示弹窗
     *
     * @param context       context
     * @param imgNight      imgNight
     * @param img           img
     * @param titleId       titleId
     * @param descId        descId
     * @param clickCallback clickCallback
     */
    public static void showSetQuickCardDialog(Context context, String imgNight, String img, int titleId,
                          int descId, DialogClickCallback clickCallback) {
        // Inflated with no parent because the view becomes the dialog's content below.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_quickcard_set_first, null);
        HwImageView imageView = (HwImageView) view.findViewById(R.id.animation_view);
        // Night mode picks imgNight, otherwise img.
        if (BaseActionBarUtil.isNightMode(context)) {
            WalletImageLoader.load(new WalletImageRequest("ConvenientCardUtils_showSetQuickCardDialog_animation_view",
                    context, imageView).setUrl(imgNight));
        } else {
            WalletImageLoader.load(new WalletImageRequest("ConvenientCardUtils_showSetQuickCardDialog_animation_view",
                    context, imageView).setUrl(img));
        }
        HwTextView webViewTitle = (HwTextView) view.findViewById(R.id.title_view);
        webViewTitle.setText(titleId);
        HwTextView webViewDesc = (HwTextView) view.findViewById(R.id.desc_view);
        webViewDesc.setText(descId);
        HwTextView btnCancel = (HwTextView) view.findViewById(R.id.cancel_view);
        btnCancel.setText(ResourceUtil.getStringResId(context,
                "ac_detail_dialog_quickcard_cancel_global"));
        // Created before the listeners so that both buttons can dismiss it. Each button dismisses
        // first and then notifies the callback, if there is one.
        final HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickCallback != null) {
                    clickCallback.onClickCancel();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        HwTextView btnConfrim = (HwTextView) view.findViewById(R.id.confirm_view);
        btnConfrim.setText(ResourceUtil.getStringResId(context,
                "ac_detail_dialog_quickcard_confirm_global"));
        btnConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickCallback != null) clickCallback.onClickConfirm();
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        // Not cancelable and not closable by touching outside, so the dialog ends only through the
        // two buttons and one of the two callbacks.
        dialog.setCustomContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Forwards to setConvenientCardByItem.
     */
    public static void setConvenientCardItemAsync(CardListItem cardListItem, String aid, SetConvenientCardCallback callback) {
        setConvenientCardByItem(cardListItem, aid, callback);
    }

    /**
     * A card may serve as the off-screen card when its group or issuer is an off-screen one and it
     * has an applet.
     */
    public static boolean isOffScreenCardSupported(int cardGroup, String issueId, String aid) {
        // Needs a non-empty AID as well as an off-screen group or issuer.
        return !TextUtils.isEmpty(aid) && isOffScreenGroup(cardGroup, issueId);
    }
}
