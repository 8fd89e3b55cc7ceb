/*
 * Builds the list of physical-card face previews for one bank. loadCards reads the VIP flag and
 * passes the bank's card faces to queryCardFaceStock. That method either answers at once with an
 * empty or default-only list, or asks CardGlApiManger for stock items, whose callback goes into
 * handleStockResult. handleStockResult matches each face type to a stock item and uses
 * buildCardInfo to turn the item's JSON parameter into a PhysicalCardInfo. Along the way every
 * parsed reward package id is collected into a shared set. The finished list reaches the view
 * through deliverResult only while the presenter is still attached.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.JsonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceType;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlApiManger;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.view.PyhsicalInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PhysicalCardPresenter
        extends BasePresenter<PyhsicalInterface> {
    /**
     * Length of every array parseIntArray returns; padding, cut, margin and marginX each get
     * exactly four ints.
     */
    public static final int ARRAY_SIZE = 4;

    public static final String SEPARATOR = ",";

    public static final String TAG = "PhysicalCardPresenter";

    public static final String KEY_COLOR = "color";

    public static final String KEY_IMAGE_FORMAT = "imageformat";

    public static final String KEY_IMAGE_URL = "imageUrl";

    public static final String KEY_IMAGE_NUM = "imageNum";

    public static final String KEY_PADDING = "padding";

    public static final String KEY_MARGIN = "margin";

    public static final String KEY_MARGIN_X = "marginX";

    public static final String KEY_CUT = "cut";

    /**
     * Display-rule key whose value VALUE_NO ("N") makes a face unavailable to users who are not
     * VIP.
     */
    public static final String KEY_EFFECT_STOCK_NUM = "effect_stock_num";

    public static final String VALUE_NO = "N";

    public static final int ONE = 1;

    public static final int TWO = 2;

    public static final String DOT = ".";

    public static final String GIF_FORMAT = "gif";

    /**
     * Faces with this id skip stock matching and always become the default physical card from
     * createCardInfo.
     */
    public static final String DEFAULT_CARD_FACE_ID = "000000";

    /**
     * Set by loadCards before the stock query starts and read by isAvailable inside buildCardInfo,
     * so the flag must be current before any card is built.
     */
    public boolean isVip;

    /**
     * Filled by buildCardInfo from every face parameter that parses, including faces later
     * rejected by isAvailable; the set merges duplicate ids, and nothing here clears it, so ids
     * pile up across loadCards calls.
     */
    public final Set<String> rewardPackages = Collections.synchronizedSet(new HashSet<>());

    /**
     * 创建一个具有实体卡载体资源的PhysicalCardInfo
     *
     * @param bankId 银行ID
     * @return PhysicalCardInfo
     */
    public PhysicalCardInfo createDefaultCardInfo(String bankId) {
        PhysicalCardInfo cardInfo = new PhysicalCardInfo();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(HuaweiCardCloudRes.openCardPhysicalImage);
        cardInfo.setFrameUrls(urls);
        // Default cards get this fixed cut, while cards built from stock items parse their cut
        // from the face JSON.
        cardInfo.setCut(0, 18, 0, 0);
        cardInfo.setAutoPlay(true);
        cardInfo.setCustomAnim(true);
        cardInfo.setBankId(bankId);
        return cardInfo;
    }

    @Override
    public void onAttached() {

    }

    /**
     * 创建一个cardInfo对象
     *
     * @param bankId     银行ID
     * @param name       名字
     * @param des 副名字
     * @return CardInfo
     */
    public final PhysicalCardInfo createCardInfo(String bankId, String name, String des) {
        // Starts from the default card, so only the title and subtitle differ between default
        // faces.
        PhysicalCardInfo cardInfo = createDefaultCardInfo(bankId);
        cardInfo.setName(name);
        cardInfo.setSubName(des);
        return cardInfo;
    }

    public final boolean isAvailable(TrafficCardFaceItem val) {
        // VIP users see every face; otherwise only the exact value "N" blocks a face, and a
        // missing key or any other value counts as available.
        if (isVip) {
            return true;
        }
        String num = JsonUtil.getString(val.getDisplayRule(), KEY_EFFECT_STOCK_NUM);
        return !TextUtils.equals(num, VALUE_NO);
    }

    /**
     * 获取奖励包id列表
     *
     * @return List<String>
     */
    public List<String> getRewardPackageIds() {
        // Returns a new list, so callers can iterate without touching the synchronized set; the
        // order follows the HashSet, not the order the ids were added.
        return new ArrayList<>(rewardPackages);
    }

    /**
     * 是否具有奖励包
     *
     * @return boolean
     */
    public boolean hasRewardPackages() {
        return !rewardPackages.isEmpty();
    }

    /**
     * 加载卡列表
     *
     * @param bankInfo ，银行信息
     */
    public void loadCards(BankInfo bankInfo) {
        if (bankInfo == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // A stored value of 2 means VIP; a missing key falls back to 1, which is treated as not
        // VIP.
        isVip = HuaweiCardSPUtil.getInstance(context).getInt("huawei_card_is_vip", 1) == 2;
        // The callback can fire after the query returns, possibly after the view has gone, which
        // is why deliverResult checks the attachment first.
        queryCardFaceStock(context,
                bankInfo.getBankId(),
                bankInfo.getCardFaceInfos(),
                result -> deliverResult(bankInfo, result));
    }

    public final void deliverResult(BankInfo bankInfo, List<PhysicalCardInfo> result) {
        if (!this.isDetached() && getView() != null) {
            getView().showCards(bankInfo.getBankId(), result);
        }
    }

    /**
     * 卡面库存查询完成回调
     */
    public interface SyncFinish {
        /**
         * Each branch of queryCardFaceStock and handleStockResult ends with at most one onFinish
         * call. Early exits pass an empty list, never null.
         */
        void onFinish(List<PhysicalCardInfo> cardInfoList);
    }

    public final void queryCardFaceStock(Context context, String bankId, List<CardFaceInfo> cardFaceInfos,
            final SyncFinish finish) {
        List<PhysicalCardInfo> infoList = new ArrayList<>();
        // With no context or no faces there is nothing to query, so the callback gets an empty
        // list straight away.
        if (context == null || cardFaceInfos == null || cardFaceInfos.isEmpty()) {
            if (finish != null) {
                finish.onFinish(infoList);
            }
            return;
        }
        // TextUtils.join uses each element's toString, so the query text is those strings joined
        // by "|"; for example, three faces give "a|b|c".
        String cardFaceIds = TextUtils.join("|", cardFaceInfos);
        // An empty joined string means no remote query is made; then only the first face carrying
        // the default id, if any, yields a card.
        if (TextUtils.isEmpty(cardFaceIds)) {
            for (CardFaceInfo info : cardFaceInfos) {
                if (info != null && DEFAULT_CARD_FACE_ID.equals(info.getBankCardFaceId())) {
                    infoList.add(createCardInfo(bankId, info.getCardFaceName(), info.getSubName()));
                    break;
                }
            }
            if (finish != null) {
                finish.onFinish(infoList);
            }
            return;
        }

        // The same infoList instance travels into handleStockResult, which appends to it.
        CardGlApiManger.queryFaceList(context, cardFaceIds, bankId, openCardFaceList -> handleStockResult(finish, infoList, cardFaceInfos, bankId, openCardFaceList));
    }

    public final void handleStockResult(SyncFinish finish, List<PhysicalCardInfo> infoList, List<CardFaceInfo> cardFaceInfos, String bankId, List<TrafficCardFaceItem> openCardFaceList) {
        // A null stock result ends with the list still empty; in this case not even default faces
        // are added.
        if (openCardFaceList == null) {
            if (finish != null) {
                finish.onFinish(infoList);
            }
            return;
        }

        for (CardFaceInfo cardFaceInfo : cardFaceInfos) {
            if (cardFaceInfo == null) {
                continue;
            }
            // Default faces are appended in input order with no stock matching.
            if (DEFAULT_CARD_FACE_ID.equals(cardFaceInfo.getBankCardFaceId())) {
                infoList.add(createCardInfo(bankId, cardFaceInfo.getCardFaceName(),
                        cardFaceInfo.getSubName()));
                continue;
            }
            if (cardFaceInfo.getCardFaceTypes() != null
                    && !cardFaceInfo.getCardFaceTypes().isEmpty()) {
                PhysicalCardInfo cardRobinOne = null;
                PhysicalCardInfo cardRobinTwo = null;
                // Each type matches at most one stock item, because the inner loop breaks on the
                // first item whose id is equal.
                for (CardFaceType type : cardFaceInfo.getCardFaceTypes()) {
                    for (TrafficCardFaceItem val : openCardFaceList) {
                        if (TextUtils.equals(type.getCardFaceId(), val.getCardFaceId())) {
                            // The stock number is written back onto the caller's CardFaceType, so
                            // it also changes the objects inside the BankInfo passed to loadCards.
                            type.setStore(val.getCardFaceStockNum());
                            // buildCardInfo can return null (empty or bad JSON, or unavailable);
                            // then cardRobinOne stays null and a later matching type takes the
                            // first slot, while the face name is still overwritten on each such
                            // attempt.
                            if (cardRobinOne == null) {
                                cardRobinOne = buildCardInfo(bankId, cardFaceInfo, val);
                                cardFaceInfo.setCardFaceName(val.getCardFaceName());
                            } else {
                                cardRobinTwo = buildCardInfo(bankId, cardFaceInfo, val);
                            }
                            break;
                        }
                    }
                }
                // A face is added when at least one of its types produced a card. Only the first
                // card is added; cardRobinTwo is not added to the list.
                if (cardRobinOne != null) {
                    infoList.add(cardRobinOne);
                }
            }
        }
        if (finish != null) {
            finish.onFinish(infoList);
        }
    }

    public final PhysicalCardInfo buildCardInfo(String bankId, CardFaceInfo cardFaceInfo,
            TrafficCardFaceItem val) {
        JSONObject json = null;
        String cardFaceParam = val.getCardFaceCallbackParam();
        // Without a callback parameter there is nothing to parse, so the item yields no card.
        if (TextUtils.isEmpty(cardFaceParam)) {
            return null;
        }
        try {
            json = new JSONObject(cardFaceParam);
        } catch (JSONException e) {
            LogHuaweiCard.error(TAG, "JSONException", false);
        }
        if (null == json) {
            return null;
        }
        PhysicalCardInfo cardInfo;
        // 解析奖励包信息
        String rewardPakageId = json.optString("bindRewardPackageList");
        List<String> rewardPackageList = new ArrayList<>();
        if (!StringUtil.isNullOrEmpty(rewardPakageId)) {
            rewardPackageList.addAll(Arrays.asList(rewardPakageId.split(",")));
            rewardPackages.addAll(rewardPackageList);
        }
        if (!isAvailable(val)) {
            return null;
        }
        // Gson fills the fields from the same JSON text; the setters below then override URL,
        // face, bank, colors, images and layout.
        cardInfo = new Gson().fromJson(cardFaceParam, PhysicalCardInfo.class);
        cardInfo.setCardFaceUrl(val.getCardFaceUrl());
        cardInfo.setCardFaceInfo(cardFaceInfo);
        cardInfo.setBankId(bankId);
        // optString gives "" for a missing key, and splitting "" yields an array holding one empty
        // string, not an empty array.
        cardInfo.setColors(json.optString(KEY_COLOR)
                .split(SEPARATOR));
        String imageUrl = json.optString(KEY_IMAGE_URL);
        String imageFormat = json.optString(KEY_IMAGE_FORMAT);
        int imageNum = json.optInt(KEY_IMAGE_NUM, ONE);
        // Without both an image URL and a format, the stock item's small URL is used: a name
        // ending in "gif" (dot not checked) becomes the GIF, and anything else becomes a single
        // frame.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(imageFormat)) {
            String littleUrl = val.getCardFaceLittleUrl();
            if (!TextUtils.isEmpty(littleUrl)) {
                if (littleUrl.endsWith(GIF_FORMAT)) {
                    cardInfo.setGifUrls(littleUrl);
                } else {
                    ArrayList<String> src = new ArrayList<>();
                    src.add(littleUrl);
                    cardInfo.setFrameUrls(src);
                }
            }
        } else {
            if (GIF_FORMAT.equals(imageFormat)) {
                cardInfo.setGifUrls(imageUrl + DOT + GIF_FORMAT);
            } else if (imageNum == ONE) {
                ArrayList<String> src = new ArrayList<>();
                src.add(imageUrl + DOT + imageFormat);
                cardInfo.setFrameUrls(src);
            } else {
                ArrayList<String> frames = new ArrayList<>();
                // Frames are numbered from 1; imageUrl "a/card", format "png" and imageNum 3 give
                // "a/card1.png", "a/card2.png" and "a/card3.png". An imageNum of 0 or less leaves
                // the frame list empty.
                for (int i = ONE; i <= imageNum; i++) {
                    frames.add(imageUrl + i + DOT + imageFormat);
                }
                cardInfo.setFrameUrls(frames);
            }
        }

        cardInfo.setPadding(parseIntArray(json.optString(KEY_PADDING)));

        cardInfo.setCut(parseIntArray(json.optString(KEY_CUT)));

        cardInfo.setMargins(parseIntArray(json.optString(KEY_MARGIN)));

        cardInfo.setMarginsX(parseIntArray(json.optString(KEY_MARGIN_X)));
        // The per-card list holds only this face's packages, unlike the shared rewardPackages set.
        cardInfo.setBindingRewardPackage(rewardPackageList);
        return cardInfo;
    }

    public final int[] parseIntArray(String text) {
        // Missing positions stay 0 and extra values are dropped: "4,8" gives [4, 8, 0, 0], and
        // "1,2,3,4,5" gives [1, 2, 3, 4].
        int[] array = new int[ARRAY_SIZE];
        String[] vals = text.split(SEPARATOR);
        for (int i = 0; i < ARRAY_SIZE; i++) {
            if (vals.length > i) {
                // The second argument, 0, is the fallback passed for entries such as empty text
                // that may not parse.
                array[i] = NumberUtils.parseInt(vals[i], 0);
            } else {
                array[i] = 0;
            }
        }
        return array;
    }
}
