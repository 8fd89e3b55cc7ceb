/*
 * Works out what a cloned card entry shows: a fallback drawable by card type, a localized message
 * for a numeric result code, and the card-face picture loaded into an ImageView. Picture loading
 * tries a resolved URL first (issuer data for traffic types, the entity's own URL otherwise), then
 * a bundled resource id, and last, on a pool thread, an image from the cross-device support map or
 * the access-card default, posted back to the UI thread. For bank cards after a retry, it reads
 * the locally stored card status and, for accepted states, copies the reference id, group title
 * type and description texts onto the clone entity. toActive opens the card detail page with a
 * BaseCardInfo built from the entity.
 */
package com.huawei.wallet.clone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletGlideImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * 默认卡工具类
 *
 */
public class WalletCloneDefaultCardUtils {
    public static final String TAG = "CLONE_" + WalletCloneDefaultCardUtils.class.getSimpleName();

    public static final String defaultCardGroupType = "defaultCardGroupType";

    public static final String defaultAccessId = "defaultAccessId";

    public static final String defaultProduceId = "defaultProduceId";

    /**
     * 根据卡类型获取默认图片
     *
     */
    public static int getDefaultPicResId(WalletCloneCardsEntity cardsEntity) {
        // A null entity gets the access-card picture, the same as any non-traffic type, so callers
        // always receive a usable drawable id.
        if (cardsEntity == null) {
            return R.drawable.accesscard_default_pic;
        }
        // 公交卡默认图
        if (CardManageUtil.isTrafficCardType(cardsEntity.getCardType())) {
            return R.drawable.bus_card_default;
        }
        // 门禁卡默认图
        return R.drawable.accesscard_default_pic;
    }


    /**
     * Maps a result code to a message. Codes 10, 16 and 23 share one text, most templates take
     * terminalName and/or cardAlias as format arguments, and any unlisted code gets a generic text
     * plus a warning log with the code. context must be non-null.
     */
    public static String getErrorTip(Context context, int code, String cardAlias, String terminalName) {
        String errorTip;
        switch (code) {
            case 10:
            case 16:
            case 23:
                errorTip = context.getResources().getString(R.string.wb_card_manage_data_incomplete);
                break;
            case 21:
                errorTip = context.getString(R.string.wb_no_storage_permission_new, terminalName);
                break;
            case 2:
                errorTip = context.getString(R.string.wb_card_manage_space_not_enogh, terminalName, cardAlias);
                break;
            case 12:
                errorTip = context.getString(R.string.wb_card_manage_delete_by_other, cardAlias);
                break;
            case 6:
                errorTip = context.getString(R.string.wb_card_manage_not_open_nfc_new, terminalName, cardAlias);
                break;
            case 8:
                errorTip = context.getString(R.string.wb_card_manage_not_support_new, terminalName, cardAlias);
                break;
            case 3:
                // Only code 3 replaces a null terminalName with the localized current-device name;
                // the other cases format whatever terminalName holds.
                if (terminalName == null) {
                    terminalName = context.getString(R.string.wb_card_manager_current_device);
                }
                errorTip = context.getString(R.string.wb_card_manage_card_exsit_new, terminalName);
                break;
            case 4:
                errorTip = context.getString(R.string.wb_suspend_wirte_card_failed_new, terminalName);
                break;
            case 7:
                errorTip = context.getString(R.string.clone_other_space_new, terminalName, cardAlias);
                break;
            case 14:
                errorTip = context.getResources().getString(R.string.error_network_error_detail);
                break;
            case 15:
                errorTip = context.getResources().getString(R.string.nfc_add_access_card_limit);
                break;
            case 25:
                errorTip = context.getString(R.string.oobe_add_deleted_card_fail);
                break;
            case 26:
                errorTip = context.getString(R.string.go_to_package_to_move_card);
                break;
            case 900998:
                errorTip = context.getString(R.string.wallet_one_card_restores_tip, terminalName);
                break;
            case 24:
                errorTip = context.getString(R.string.ac_checkaccess_m4_uptolimit);
                break;
            default:
                errorTip = context.getString(R.string.umps_retrun_other_error);
                LogC.warn(TAG, "error code = " + code, false);
                break;
        }
        return errorTip;
    }

    /**
     * Gives the same text as getErrorTip for every code; for example, code 14 yields the network
     * error detail string.
     */
    public static String getAddResultDescription(Context context, int code, String cardAlias, String terminalName) {
        return getErrorTip(context, code, cardAlias, terminalName);
    }


    /**
     * 获取卡面图片地址
     */
    public static String getCardPicUrl(WalletCloneCardsEntity entity, Context context) {
        // Calls getCardType before any null check, so entity must be non-null. Traffic types
        // resolve through getIssuerPicUrl, and every other type returns the URL already stored on
        // the entity.
        int cardType = entity.getCardType();
        if (CardManageUtil.isTrafficCardType(cardType)) {
            return getIssuerPicUrl(context, entity);
        } else {
            return entity.getPictureUrl();
        }
    }


    /**
     * Returns null when the database has no product row for the id; otherwise returns that row's
     * picture URL, which may itself be empty.
     */
    public static String getProductPicUrl(Context context, String productId) {
        CardProductInfoItem productInfoItem = WalletCardInfoDBManager.getInstance(context).queryCardProductInfoItem(productId);
        if (productInfoItem == null) {
            return null;
        }
        return productInfoItem.getPictureUrl();
    }

    /**
     * Fallback order: with no issuer row it returns the entity URL. Otherwise it asks
     * CardPicRescManager for a picture keyed by issuer id and card number, which needs
     * getNFCCardsInfoEntity to be non-null. A remote URL is returned as is, then a local path only
     * if the file exists, then the product picture, then the entity URL.
     */
    public static String getIssuerPicUrl(Context context, WalletCloneCardsEntity entity) {
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfoItem(entity.getIssuerId());
        if (issuerInfoItem == null) {
            return entity.getPictureUrl();
        }
        String issuerId = issuerInfoItem.getIssuerId();
        String res = CardPicRescManager.getInstance(context).getCardPicUrl(issuerId, entity.getNFCCardsInfoEntity().getCardNumber());
        // 网络地址直接返回，本地文件存在时返回本地路径
        if (res.startsWith("http") || res.startsWith("https")) {
            return res;
        } else {
            File file = new File(res);
            if (file.exists()) {
                return res;
            }
            // The product table is queried with the issuer id as the product key.
            String productPicUrl = getProductPicUrl(context, issuerId);
            if (!TextUtils.isEmpty(productPicUrl)) {
                return productPicUrl;
            } else {
                return entity.getPictureUrl();
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadCardImage(Context context, ImageView imgCard, WalletCloneCardsEntity entity) {
        // The resolved URL passes through replaceUrl first. Error, fallback and placeholder all
        // point to the type's default drawable, so a failed, null or pending load shows that
        // picture.
        String url = WalletGlideImageLoader.replaceUrl(getCardPicUrl(entity, context));
        int picResId = entity.getPictureResId();
        int defaultCardPic = getDefaultPicResId(entity);
        RequestOptions imgOptions = new RequestOptions().error(defaultCardPic).fallback(defaultCardPic).placeholder(defaultCardPic);
        if (!TextUtils.isEmpty(url)) {
            // 缓存加载过的图
            entity.setPictureUrl(url);
            RequestBuilder requestBuilder;
            // 公交卡Gif图特殊处理
            if (entity.getCardType() == 11 && url.contains(".gif") && entity.getNFCCardsInfoEntity() != null) {
                TrafficGifLogoProvider mGifLogoProvider = Router.getInstance(context).getTrafficGifLogoProvider(context, entity.getProductId(), entity.getNFCCardsInfoEntity().getCardNumber());
                if (mGifLogoProvider != null) {
                    requestBuilder = Glide.with(context).asGif().load(url).skipMemoryCache(false);
                    ((RequestBuilder) requestBuilder.apply(imgOptions).transform(new TrafficGifIconTransformation(context, mGifLogoProvider))).into(imgCard);
                    // Returning here keeps the standard request below from loading the static
                    // picture into the same view.
                    return;
                }
            }
            WalletImageRequest walletImageRequest = new WalletImageRequest("WalletCloneDefaultCardUtils_initImg_cardImg", context, imgCard);
            walletImageRequest.setUrl(url).setRequestOptions(imgOptions);
            WalletImageLoader.load(walletImageRequest);
        } else if (picResId != 0) {
            WalletImageRequest walletImageRequest = new WalletImageRequest("WalletCloneDefaultCardUtils_initImg_cardImg", context, imgCard);
            walletImageRequest.setResId(picResId).setRequestOptions(imgOptions);
            WalletImageLoader.load(walletImageRequest);
        } else {
            // With neither a URL nor a resource id, the support-map lookup runs on the thread pool
            // (task id 10010), and the view is touched only later through runOnUiThread.
            ThreadPoolFactory.execute(10010, TAG, "initImg", () -> WalletCloneDefaultCardUtils.loadCardImageDelayed(context, imgCard, entity, imgOptions));
        }
    }

    /**
     * Passes its arguments unchanged to loadCardImageWithSupport.
     */
    public static void loadCardImageDelayed(Context context, ImageView imgCard, WalletCloneCardsEntity entity, RequestOptions imgOptions) {
        loadCardImageWithSupport(context, imgCard, entity, imgOptions);
    }

    /**
     * Leaves the view untouched when the entity, the support map or the NFC info is missing. The
     * map is keyed by the issuer id from the NFC info.
     */
    public static void loadCardImageWithSupport(Context context, ImageView imgCard, WalletCloneCardsEntity entity, RequestOptions imgOptions) {
        if (entity == null) {
            return;
        }
        Map<String, CardSupportBean> cardSupportBeanMap = CrossDeviceUtil.getCardSupportMap(context);
        if (cardSupportBeanMap == null || cardSupportBeanMap.isEmpty() || entity.getNFCCardsInfoEntity() == null) {
            return;
        }
        String carId = entity.getNFCCardsInfoEntity().getIssuerId();
        CardSupportBean cardSupportBean = cardSupportBeanMap.get(carId);
        // 1、优先使用卡支持列表中的图片
        if (cardSupportBean != null && !TextUtils.isEmpty(cardSupportBean.getImgUrl())) {
            // Both branches post to the UI thread because this method is reached from the pool
            // thread started in loadCardImage, and Android views must be updated on the main
            // thread.
            UIUtil.runOnUiThread(() -> WalletCloneDefaultCardUtils.loadSupportImage(context, imgCard, cardSupportBean));
        } else {
            // 2、默认图
            UIUtil.runOnUiThread(() -> WalletCloneDefaultCardUtils.loadDefaultImage(context, imgCard, imgOptions));
        }
    }

    /**
     * Sets only the URL, without the default-picture RequestOptions used by the other loads.
     */
    public static void loadSupportImage(Context context, ImageView imgCard, CardSupportBean cardSupportBean) {
        WalletImageRequest walletImageRequest = new WalletImageRequest("WalletCloneDefaultCardUtils_initImg_cardImg", context, imgCard);
        WalletImageLoader.load(walletImageRequest.setUrl(cardSupportBean.getImgUrl()));
    }

    /**
     * Always loads the access-card drawable, whatever the card type, with the caller's options.
     */
    public static void loadDefaultImage(Context context, ImageView imgCard, RequestOptions imgOptions) {
        WalletImageRequest walletImageRequest = new WalletImageRequest("WalletCloneDefaultCardUtils_initImg_cardImg", context, imgCard);
        WalletImageLoader.load(walletImageRequest.setResId(R.drawable.accesscard_default_pic).setRequestOptions(imgOptions));
    }

    /**
     * 银行卡重试后查询本地卡状态，已开卡时填充克隆卡信息
     */
    public static boolean isOpenSuccessByRetryForBank(WalletCloneCardsEntity cloneCardsEntity) {
        // Returns false for a null entity, missing NFC info, a non-bank card or no local record.
        // For status 1, 2, 95 or 96 it hands the local reference id to fillCloneCardStatus and
        // returns true. Any other status returns false and leaves the entity untouched, for
        // example status 3.
        if (cloneCardsEntity == null || cloneCardsEntity.getNFCCardsInfoEntity() == null) {
            return false;
        }
        NFCCardsInfoEntity nfcCardsInfoEntity = cloneCardsEntity.getNFCCardsInfoEntity();
        if (!nfcCardsInfoEntity.isBankCard()) {
            return false;
        }
        // The lookup key is the card number after StringUtil.formatCardNumber, not the raw number,
        // together with the issuer id and card type.
        String maskCardnumber = StringUtil.formatCardNumber(nfcCardsInfoEntity.getCardNumber());
        BaseCardInfo baseCardInfo = CardpackageCommonUtils.queryBaseCardInfo(nfcCardsInfoEntity.getIssuerId(), maskCardnumber, cloneCardsEntity.getCardType());
        if (baseCardInfo == null) {
            LogC.e(TAG, "isOpenSuccessByRetryForBank, baseCardInfo is null ");
            return false;
        }
        LogC.info(TAG, "reTryCloneCard finish, native has card already, cardStatus = " + baseCardInfo.getCardStatus());
        if (baseCardInfo.getCardStatus() == 2 || baseCardInfo.getCardStatus() == 1 ||
                baseCardInfo.getCardStatus() == 95 || baseCardInfo.getCardStatus() == 96) {
            // The intent is never started. It only carries a fresh entity holding the local
            // reference id under "bank_act_cards_list", the key that fillCloneCardStatus reads.
            SafeIntent safeIntent = new SafeIntent(new Intent());
            WalletCloneCardsBaseEntity baseEntity = new WalletCloneCardsEntity();
            baseEntity.setRefId(baseCardInfo.getReferenceId());
            safeIntent.putExtra("bank_act_cards_list", baseEntity);
            fillCloneCardStatus(safeIntent, cloneCardsEntity);
            return true;
        }
        return false;
    }

    /**
     * Resolves the local card by reference id using the application context. It is true only for
     * status 1, 97 or 98, and false for a null entity or an unknown reference id.
     * fillCloneCardStatus turns true into group 4 and false into group 5.
     */
    public static boolean isRetryCardEntityActive(WalletCloneCardsBaseEntity walletCloneCardsEntity) {
        if (walletCloneCardsEntity == null) {
            LogC.debug(TAG, "isRetryCardEntityActive baseEntity is null", false);
            return false;
        }
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(BaseCommonContext.getContext(), walletCloneCardsEntity.getRefId());
        if (baseCardInfo == null) {
            LogC.debug(TAG, "isRetryCardEntityActive baseCardInfo is null", false);
            return false;
        }
        LogC.info(TAG, "isRetryCardEntityActive cardStatus : " + baseCardInfo.getCardStatus());
        return 1 == baseCardInfo.getCardStatus() || 98 == baseCardInfo.getCardStatus()
                || 97 == baseCardInfo.getCardStatus();
    }

    /**
     * Dereferences cardsEntity and its NFC info without checks, so both must be non-null. It
     * builds a minimal BaseCardInfo (reference id, issuer id as bank issuer id, NFC card type,
     * activeMode) and opens card detail with jump type 13.
     */
    public static void toActive(Activity activity, WalletCloneCardsEntity cardsEntity, int activeMode) {
        BaseCardInfo baseCardInfo = new BaseCardInfo();
        baseCardInfo.setReferenceId(cardsEntity.getRefId());
        baseCardInfo.setBankIssuerId(cardsEntity.getNFCCardsInfoEntity().getIssuerId());
        baseCardInfo.setCardType(cardsEntity.getNFCCardsInfoEntity().getCardType());
        baseCardInfo.setActiveMode(activeMode);
        LogC.debug(TAG, "toActive begin", false);
        // 银行卡激活
        CardDetailJumpUtil.jumpToCardDetail(activity, baseCardInfo, 13);
    }

    /**
     * 填充克隆卡信息
     */
    public static void fillCloneCardStatus(SafeIntent intent, WalletCloneCardsEntity cloneCardsEntity) {
        // Does nothing when the intent, the entity or the extras are null, or when the
        // "bank_act_cards_list" extra is not a WalletCloneCardsBaseEntity. Otherwise it copies the
        // reference id and sets the group type from isRetryCardEntityActive.
        if (null == intent || null == cloneCardsEntity) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        Serializable serializable = bundle.getSerializable("bank_act_cards_list");
        if (serializable instanceof WalletCloneCardsBaseEntity) {
            WalletCloneCardsBaseEntity baseEntity = (WalletCloneCardsBaseEntity) serializable;
            cloneCardsEntity.setRefId(baseEntity.getRefId());
            // 4：待激活，5：已添加
            int groupTitleType = WalletCloneDefaultCardUtils.isRetryCardEntityActive(baseEntity) ? 4 : 5;
            cloneCardsEntity.setGroupTitleType(groupTitleType);
            // Group 4 gets the use-after-activation text and group 5 the card-added text. The
            // sub-description is set to the activation button text in both cases.
            String cardDesc = 4 == groupTitleType ?
                    BaseCommonContext.getContext().getResources().getString(R.string.wallet_clone_result_item_use_after_active_global) :
                    BaseCommonContext.getContext().getResources().getString(R.string.quick_pay_card_added);
            cloneCardsEntity.setCardDesc(cardDesc);
            cloneCardsEntity.setCardDescSub(BaseCommonContext.getContext().getResources().getString(R.string.wallet_clone_result_btn_active_global));
        }
    }
}
