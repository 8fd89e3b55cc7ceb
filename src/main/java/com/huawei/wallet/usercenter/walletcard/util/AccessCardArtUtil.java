/*
 * Static helpers for card art (user-chosen card faces) on access cards. Support is decided first
 * per pass type, from its reserve info (a minimum app version and a DIY flag), and otherwise per
 * pass group, from the issuer cache. loadSupportedArtCards runs that check for each card bean on a
 * pool thread and returns a list of art beans through CardArtCallBack, with the currently selected
 * card first. Other helpers map drawable ids to art and face names, look up face and art URLs or
 * stored face files, and style card backgrounds. Many public methods near the end are aliases that
 * forward to these helpers.
 */
package com.huawei.wallet.usercenter.walletcard.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.callback.CardArtCallBack;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccessCardArtUtil {
    /**
     * Six card-name colors; the "_60" resources in the next array follow the same numbering.
     */
    public static final int[] CARD_NAME_COLORS = {R.color.card_name_color1, R.color.card_name_color2, R.color.card_name_color3, R.color.card_name_color4, R.color.card_name_color5, R.color.card_name_color6};
    public static final int[] CARD_NAME_COLORS_ALPHA = {R.color.card_name_color1_60, R.color.card_name_color2_60, R.color.card_name_color3_60, R.color.card_name_color4_60, R.color.card_name_color5_60, R.color.card_name_color6_60};
    /**
     * Twelve names, three fewer than CARD_ART_DRAWABLES; getArtName maps drawable index i (from 3
     * on) to name index i - 3.
     */
    public static final String[] CARD_ART_NAMES = {AccessCardResConstant.getAccessEditBasicStyles1Url(), AccessCardResConstant.getAccessEditBasicStyles2Url(), AccessCardResConstant.getAccessEditBasicStyles3Url(), AccessCardResConstant.getAccessEditBasicStyles4Url(), AccessCardResConstant.getAccessEditBasicStyles5Url(), AccessCardResConstant.getAccessEditBasicStyles6Url(), AccessCardResConstant.getAccessEditPersonalise1Url(), AccessCardResConstant.getAccessEditPersonalise2Url(), AccessCardResConstant.getAccessEditPersonalise3Url(), AccessCardResConstant.getAccessEditPersonalise4Url(), AccessCardResConstant.getAccessEditPersonalise5Url(), AccessCardResConstant.getAccessEditPersonalise6Url()};
    /**
     * Fifteen drawables; the first three have no matching entry in CARD_ART_NAMES.
     */
    public static final int[] CARD_ART_DRAWABLES = {R.drawable.access_home_img, R.drawable.access_xiaoqu_img, R.drawable.access_company_img, R.drawable.accesss_edit_select_big1, R.drawable.accesss_edit_select_big2, R.drawable.accesss_edit_select_big3, R.drawable.accesss_edit_select_big4, R.drawable.accesss_edit_select_big5, R.drawable.accesss_edit_select_big6, R.drawable.accesss_edit_new_big1, R.drawable.accesss_edit_new_big2, R.drawable.accesss_edit_new_big3, R.drawable.accesss_edit_new_big4, R.drawable.accesss_edit_new_big5, R.drawable.accesss_edit_new_big6};

    public static final int[] CARD_BRAND_LOGOS = {R.drawable.brand_logo_personalized_accesscard1, R.drawable.brand_logo_personalized_accesscard2, R.drawable.brand_logo_accesscard, R.drawable.brand_logo_personalized_accesscard4, R.drawable.brand_logo_personalized_accesscard5, R.drawable.brand_logo_personalized_accesscard6};

    // Names the access-card screens use for the arrays above.
    public static final int[] TITLE_COLOR_RES = CARD_NAME_COLORS;
    public static final int[] SMALL_NAME_COLORS = CARD_NAME_COLORS;
    public static final int[] CARD_NUMBER_COLORS = CARD_NAME_COLORS;
    public static final int[] SUB_TITLE_COLOR_RES = CARD_NAME_COLORS_ALPHA;
    public static final int[] LOGO_RES = CARD_BRAND_LOGOS;
    public static final int[] BACKGROUND_RES = CARD_ART_DRAWABLES;
    public static final int[] CARD_ART_RESOURCES = CARD_ART_DRAWABLES;
    public static final String[] PICTURE_URLS = CARD_ART_NAMES;

    public static final String TAG = "AccessCardArtUtil";
    /**
     * Return codes of getCardArtSupportType: 0 supported, 1 app version too low, 2 undecided,
     * which leaves the decision to the pass group.
     */
    public static final int UNKNOWN_SUPPORT = 2;
    public static final int VERSION_UNSUPPORTED = 1;
    public static final int SUPPORTED = 0;

    /**
     * A decided pass-type answer wins: 1 gives false and 0 gives true. Only on 2, or an empty
     * passType, does the group's issuer flag decide, and an empty group then gives false.
     */
    public static boolean isCardArtSupported(Context context, String passType, String passTypeGroup) {
        if (!TextUtils.isEmpty(passType)) {
            int isSupport = getCardArtSupportType(context, passType);
            if (isSupport == 1) {
                LogC.info(TAG, "checkSupportCardArt version not support", false);
                return false;
            } else if (isSupport == 0) {
                LogC.info(TAG, "checkSupportCardArt passType support", false);
                return true;
            }
        }
        if (TextUtils.isEmpty(passTypeGroup)) {
            return false;
        }
        boolean levelSupport = isPassGroupSupported(context, passTypeGroup);
        LogC.info(TAG, "checkSupportCardArt passGroup support is " + levelSupport, false);
        return levelSupport;
    }

    /**
     * A null or empty list answers null at once on the caller's thread. Otherwise the callback
     * runs on a pool thread, so callers must switch threads before touching views.
     */
    public static void loadSupportedArtCards(final Context context, final List<CardBean> cardList, final String passGroup, final CardArtCallBack callBack) {
        if (ListUtils.isEmpty(cardList)) {
            callBack.onResult(null);
            return;
        }
        ThreadPoolFactory.executeByType(10060, TAG, "getSupportArtCardList", new WalletRunnable() {
            @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
            public void run() {
                AccessCardArtUtil.buildCardArtList(cardList, context, passGroup, callBack);
            }
        });
    }

    /**
     * Each element is read as a CardBean. The callback gets a non-null list, which is empty when
     * no card qualifies.
     */
    public static void buildCardArtList(List artListData, Context mContext2, String passTypeGroup, CardArtCallBack mainCallBack) {
        ArrayList<com.huawei.wallet.cardart.sync.bean.CardBean> arrayList = new ArrayList<>();
        for (CardBean cardBean : (List<CardBean>) artListData) {
            addCardArtBean(mContext2, passTypeGroup, cardBean, arrayList);
        }
        mainCallBack.onResult(arrayList);
    }

    /**
     * Compares the installed version code with the string minimum. Example: code 1000 and minimum
     * "1200" give false. A minimum that does not parse as a number is logged and counts as met, so
     * the result is true.
     */
    public static boolean isVersionSupport(Context context, String minFaceSupportVersion) {
        int versionCode = PackageUtil.getVersionCode(context);
        LogC.info(TAG, "isVersionSupport faceCard versionCode : " + versionCode, false);
        try {
            if (versionCode < Integer.parseInt(minFaceSupportVersion)) {
                return false;
            }
        } catch (NumberFormatException e) {
            LogC.info(TAG, "isVersionSupport NumberFormatException ", false);
        }
        return true;
    }

    /**
     * Null reserve info gives 2. A set minimum that the app does not reach gives 1 before the DIY
     * flag is read. Otherwise supportFaceDIY == 1 gives 0, and any other value gives 2.
     */
    public static int getCardArtSupportType(Context context, String passType) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, passType);
        if (reserveInfo == null) {
            LogC.info(TAG, "PassType reserveInfo is null", false);
            return 2;
        }
        String minFaceSupportVersion = reserveInfo.getMinFaceSupportVersion();
        if (!TextUtils.isEmpty(minFaceSupportVersion) && !isVersionSupport(context, minFaceSupportVersion)) {
            return 1;
        }
        if (reserveInfo.getSupportFaceDIY() == 1) {
            return 0;
        }
        return 2;
    }

    /**
     * Prefers the first common field and falls back to "picUrl[0]". The result may be empty when
     * neither field is set.
     */
    public static String getPassCardImgUrl(String passTypeID, String passID) {
        String url = WhiteCardUtils.getCommonFieldValueByPassType(passTypeID, passID, "EMUI10PicUrl");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String url2 = WhiteCardUtils.getCommonFieldValueByPassType(passTypeID, passID, "picUrl[0]");
        if (TextUtils.isEmpty(url2)) {
            LogC.info(TAG, "getPassCardImgUrl is null", false);
        }
        return url2;
    }

    /**
     * A dark theme removes the background; a light theme uses the card-detail shade drawable.
     */
    public static void applyCardDetailBackground(Context context, View viewBack) {
        if (viewBack == null) {
            return;
        }
        if (BaseActionBarUtil.isDarkTheme(context)) {
            viewBack.setBackgroundDrawable(null);
        } else {
            viewBack.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ac_card_detail_shade));
        }
    }

    /**
     * Only an issuer entry whose cardArtSupport is 1 counts; a missing entry gives false.
     */
    public static boolean isPassGroupSupported(Context context, String passTypeGroup) {
        IssuerInfoItem issueInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(passTypeGroup);
        if (issueInfoItem == null) {
            LogC.info(TAG, "PassGroup issuerInfo is null", false);
            return false;
        } else if (issueInfoItem.getCardArtSupport() == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static void addCardArtBean(Context mContext2, String picGroup, CardBean cardBean, ArrayList<com.huawei.wallet.cardart.sync.bean.CardBean> arrayList) {
        // Only cards with function type 1, 10 or 28 are considered; any other type adds nothing.
        if (cardBean.getFuncType() == 1 || cardBean.getFuncType() == 10 || cardBean.getFuncType() == 28) {
            String passType = "";
            String passID = "";
            String passTypeGroup = "";
            Object orgData = cardBean.getOrgData();
            if (orgData instanceof IPassData) {
                IPassData iPassData = (IPassData) orgData;
                passType = iPassData.getPassType();
                passID = iPassData.getPassId();
                // When the TA knows this pass, its bank issuer id is used as the group; otherwise
                // the group comes from the pass data itself.
                BaseCardInfo baseCardInfo = WalletTAProxy.queryCardInfo(mContext2, passType, passID);
                if (baseCardInfo == null) {
                    passTypeGroup = iPassData.getPassTypeGroup();
                } else {
                    passTypeGroup = baseCardInfo.getBankIssuerId();
                }
                cardBean.setCardBrandName(WhiteCardUtils.getCommonFieldValueByPassType(passType, passID, "text[0]"));
            } else if (orgData instanceof UniCardInfo) {
                UniCardInfo uniCardInfo = (UniCardInfo) orgData;
                // A UniCardInfo is resolved through the TA by its aid and is skipped when the TA
                // has no card for it.
                TACardInfo tACardInfo = WalletTaManager.getOrInitInstance(mContext2).getCardInfoByAid(uniCardInfo.getAid());
                if (tACardInfo == null) {
                    return;
                }
                passType = tACardInfo.getPassTypeId();
                passID = tACardInfo.getPassId();
                passTypeGroup = tACardInfo.getPassTypeGroup();
                cardBean.setCardBrandName(tACardInfo.getCardName());
            } else {
                LogC.info(TAG, "dealCardInfo cardData is null", false);
                return;
            }
            if (isCardArtSupported(mContext2, passType, passTypeGroup)) {
                // The art id is passType + passId joined, for example "T1" + "P9" gives "T1P9".
                // picGroup is compared with it below, and getCardArtPath uses the same joined key
                // when no art id is given.
                String artID = passType + passID;
                com.huawei.wallet.cardart.sync.bean.CardBean bean = new com.huawei.wallet.cardart.sync.bean.CardBean(artID, cardBean.getCardBrandName(), passType, false, null);
                bean.setLogoProvider(passTypeGroup);
                CardArtResource cardArtResource = new CardArtResource();
                String passCardImgUrl = getPassCardImgUrl(passType, passID);
                // The same URL is used as both the resource name and the resource path.
                cardArtResource.setResourceName(passCardImgUrl);
                cardArtResource.setResourcePath(passCardImgUrl);
                bean.setArtResource(cardArtResource);
                bean.setCardSubtitle(passType);
                // the currently selected card goes first
                if (TextUtils.equals(picGroup, artID)) {
                    arrayList.add(0, bean);
                } else {
                    arrayList.add(bean);
                }
            }
        }
    }

    /**
     * Builds a top-to-bottom linear gradient between the two colors, as a rectangle with only the
     * bottom corners rounded by radius. The radii array holds x/y pairs for top-left, top-right,
     * bottom-right and bottom-left.
     */
    public static Drawable createCardArtDrawable(int radius) {
        float fRadius = (float) radius;
        GradientDrawable mBackgroudDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 1711276032});
        mBackgroudDrawable.setShape(0);
        mBackgroudDrawable.setGradientType(0);
        mBackgroudDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, fRadius, fRadius, fRadius, fRadius});
        return mBackgroudDrawable;
    }

    /**
     * Returns "" when either id is empty; otherwise returns the face URL that CardPicRescManager
     * holds under passType + passId.
     */
    public static String getCardArtUrl(Context mContext2, String passType, String passId) {
        String faceUrl = "";
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            Log.i(TAG, "getCardPaceUrlById: query face url param is null");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(passType);
            sb.append(passId);
            faceUrl = CardPicRescManager.getInstance(mContext2).queryCardFaceUrl(sb.toString());
            Log.i(TAG, "getCardPaceIdUrlId: query face url end");
        }
        return faceUrl;
    }

    /**
     * Looks up the art URL under the key passTypeID + passID, passing passTypeID separately as
     * well; an empty id gives "".
     */
    public static String getCardArtImgUrl(Context mContext2, String passTypeID, String passID, int picId) {
        String artUrl = "";
        if (TextUtils.isEmpty(passTypeID) || TextUtils.isEmpty(passID)) {
            Log.i(TAG, "getCardArtImgUrlById: query art url param is null");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(passTypeID);
            sb.append(passID);
            artUrl = CardPicRescManager.getInstance(mContext2).queryCardArtUrl(passTypeID, sb.toString());
            Log.i(TAG, "getCardArtImgUrlById: query art url end");
        }
        return artUrl;
    }

    /**
     * Example: if picId equals CARD_ART_DRAWABLES[5], the result is CARD_ART_NAMES[2]. Ids at
     * indexes 0 to 2, unknown ids and non-positive ids give "".
     */
    public static String getArtName(int picId) {
        if (picId <= 0) {
            return "";
        }
        // names only exist for the drawables from index 3 on
        for (int i = 0; i < CARD_ART_DRAWABLES.length; i++) {
            if (CARD_ART_DRAWABLES[i] == picId && i > 2) {
                return CARD_ART_NAMES[i - 3];
            }
        }
        return "";
    }

    /**
     * Indexes 0 to 5 give defalut_card_face_1 to defalut_card_face_6, and larger indexes count on
     * from personalization_card_face_1; for example 7 gives personalization_card_face_2.
     */
    public static String getCardFaceName(int picId) {
        if (picId > 5) {
            return "personalization_card_face_" + (picId - 5);
        }
        return "defalut_card_face_" + (picId + 1);
    }

    /**
     * Local file of the card face downloaded under the card art id (or passTypeId + passId when
     * the card has none); "" while nothing is stored there.
     */
    public static String getCardArtPath(Context context, String passTypeId, String passId, String cardArtId) {
        String faceId = TextUtils.isEmpty(cardArtId) ? passTypeId + passId : cardArtId;
        String path = NfcStorageUtil.getCardFacePath(context, faceId);
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : "";
    }

    /**
     * The aliases from here on forward their arguments unchanged to the methods above.
     */
    public static String getCardArtUrl(Context context, String passTypeId, String passId, int picId) {
        return getCardArtImgUrl(context, passTypeId, passId, picId);
    }

    public static String getArtUrl(Context context, String passTypeId, String passId, int picId) {
        return getCardArtImgUrl(context, passTypeId, passId, picId);
    }

    public static String queryCardArtUrl(Context context, String passTypeId, String passId, int picId) {
        return getCardArtImgUrl(context, passTypeId, passId, picId);
    }

    public static boolean isSupportCardArt(Context context, String passType, String passTypeGroup) {
        return isCardArtSupported(context, passType, passTypeGroup);
    }

    public static void syncCardArt(Context context, List<CardBean> cardList, String passGroup, CardArtCallBack callBack) {
        loadSupportedArtCards(context, cardList, passGroup, callBack);
    }

    public static void queryCardArts(Context context, List<CardBean> cardList, String passGroup, CardArtCallBack callBack) {
        loadSupportedArtCards(context, cardList, passGroup, callBack);
    }

    public static void setCardShadow(Context context, View view) {
        applyCardDetailBackground(context, view);
    }

    public static void initPicShadow(Context context, View view) {
        applyCardDetailBackground(context, view);
    }

    // android.resource URI of a drawable of this app, for loaders that take a URL.
    public static String getResourceUri(int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + BaseCommonContext.getContext().getPackageName() + "/" + resId;
    }
}
