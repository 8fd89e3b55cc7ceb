/*
 * Decides whether a wallet card is an overseas pass and builds a card view for it from stored pass
 * data. Each public entry that takes a UniCardInfo first runs initCardInfo, which fills class-wide
 * static fields (aid, product id, source and internal pass type, card type) from the TA card
 * record. createCardView then reads those fields, so it only sees the card from the latest
 * initCardInfo call. The card type picks a view class, getPassData parses the pass JSON into a
 * PassDataInfo, and setData plus getPassState copy its fields into a CardViewBean that is handed
 * to the view.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.AccessCardView;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.oversea.cardview.OverseaBoardingPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaCouponPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaGiftCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaLoyaltyCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTicketCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTransitCardView;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public abstract class OverseaViews {

    private static final String TAG = OverseaViews.class.getSimpleName();
    /**
     * Shared by every static method here and written only in initCardInfo; each call overwrites
     * the values left by the previous card.
     */
    private static String aid;
    private static String passTypeId;
    private static String passType;
    private static String productId;
    private static int cardWidth;
    private static int cardHeight;
    private static String cardType;

    /**
     * True only when initCardInfo succeeds and either the source pass type resolved for the
     * internal pass type and product id equals "hwpass.organization.amber" or the card counts as
     * an overseas white card. As a side effect it refreshes the shared static fields.
     */
    public static boolean isOverseaView(UniCardInfo uniCardInfo){
        boolean isSuccess = initCardInfo(uniCardInfo);
        if (isSuccess){
            String srcPassType = OverseaWhiteCardUtils.getSrcPassType(PayCommonContext.getInstance()
                    .getApplicationContext(), passType, productId);
            return (TextUtils.equals(srcPassType, "hwpass.organization.amber") ||
                    OverseaWhiteCardUtils.isOverseaWhiteCard(passType, productId,PayCommonContext.getInstance().getApplicationContext()));
        }
        return false;
    }

    /**
     * Looks the card up in the TA by its aid and stores the product id and source pass type id
     * from the TA record and the card type from the bank issuer id. It then maps the source pass
     * type id to the internal pass type. Returns true only when product id, internal pass type and
     * card type are all non-empty; the source pass type id is not checked.
     */
    private static boolean initCardInfo(UniCardInfo uniCardInfo) {
        aid = uniCardInfo.getAid();
        TACardInfo taCardInfo =
                WalletTaManager.getInstance(PayCommonContext.getInstance().getApplicationContext())
                        .getCardInfoByAid(aid);
        // With no TA record it returns false before the other fields are written, so they still
        // hold the previous card's values while aid already holds the new one.
        if (taCardInfo == null) {
            LogC.i(TAG, "[WhiteCard] isOverseaView init() failed.", false);
            return false;
        }
        productId = taCardInfo.getProductId();
        passTypeId = taCardInfo.getPassTypeId();
        cardType = uniCardInfo.getBankIssuerID();
        // 查询内部passType
        IPassManagerImpl passManager = new IPassManagerImpl();
        passType = passManager.getPassTypeBySrcPassType(passTypeId);
        LogC.i(TAG, "[WhiteCard] isOverseaView init() success.", false);
        return !(TextUtils.isEmpty(productId) || TextUtils.isEmpty(passType) || TextUtils
                .isEmpty(cardType));
    }

    /**
     * Returns null when initCardInfo fails, when the card type has no matching view, or when the
     * pass data cannot be loaded; otherwise it returns a filled card view.
     */
    public static View getView(UniCardInfo uniCardInfo, Context context) {
        View view = null;
        boolean isSuccess = initCardInfo(uniCardInfo);
        if (!(isSuccess)){
            return view;
        }

        //  根据cardType创建相应的View
        return createCardView(context);
    }

    /**
     * Sizes the park card from the shorter screen side. When the screen status is not 1, width is
     * that side minus twice the start margin and height is width / 1.47 truncated: a 1080 px side
     * with a 48 px total margin gives 1032 x 702. When the status is 1, a fixed size of 328 x 220
     * dp is used.
     */
    private static void computeCardSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Taking the shorter side gives the same width whichever way the screen is turned.
        int minWH = width <= height ? width : height;//选取长和宽中较小的最为参照
        int marginHorizontal = (int) (context.getResources().getDimension(R.dimen.emui_dimens_max_start) * 2);//卡片左右边距
        int landscape = 1;
        int status = UiUtil.getScreenStatus(context);
        if (landscape != status) {
            cardWidth = minWH - marginHorizontal;
            cardHeight = (int) (cardWidth / 1.47);
        } else {
            cardWidth = UiUtil.dip2px(context, 328);
            cardHeight = UiUtil.dip2px(context, 220);
        }
    }

    /**
     * Chooses the view from cardType. "card_other" reuses the loyalty view, and any unlisted type
     * returns null before pass data is read. It must run after a successful initCardInfo because
     * it reads the shared fields.
     */
    private static CardItemView createCardView(Context context){
        CardItemView cardItemView = null;
        if("ticket_boardingpass_oversea".equals(cardType)){
            cardItemView = new OverseaBoardingPassView(context);
        }else if("ticket_event_oversea".equals(cardType)){
            cardItemView = new OverseaTicketCardView(context);
            // Event tickets force the child rl_ticket_one_card_root to 152 dp tall; nothing
            // happens if that child is absent.
            setChildHeight(context,cardItemView,R.id.rl_ticket_one_card_root,152);
        }else if("card_gift_oversea".equals(cardType)){
            cardItemView = new OverseaGiftCardView(context);
        }else if ("coupon_offers_oversea".equals(cardType)){
            cardItemView = new OverseaCouponPassView(context);
        }else if ("ticket_transit_oversea".equals(cardType)){
            cardItemView = new OverseaTransitCardView(context);
        }else if ("card_loyalty_oversea".equals(cardType)){
            cardItemView = new OverseaLoyaltyCardView(context);
        }else if("key_parkcard".equals(cardType)){
            cardItemView = new AccessCardView(context);
            ((AccessCardView) cardItemView).setCornerSize(12);
            // Only park cards get an explicit size. computeCardSize must run before setViewSize so
            // that cardWidth and cardHeight hold this card's values.
            computeCardSize(context);
            setViewSize(cardItemView, cardWidth, cardHeight);
        }else if ("card_other".equals(cardType)) {
            cardItemView = new OverseaLoyaltyCardView(context);
        }

        if(cardItemView == null){
            return cardItemView;
        }

        PassDataInfo passDataInfo = getPassData(passType, productId);
        // A view whose pass data is missing is discarded and null is returned, so callers never
        // get an unfilled view.
        if(passDataInfo == null){
            return null;
        }

        CardViewBean bean = new CardViewBean();
        setData(context,bean,passDataInfo);
        bean.setNFC(true);
        bean.setPassState(getPassState(passType,productId));
        bean.setCardPassId(productId);
        // The bean gets the source pass type id, while pass data and state were looked up with the
        // internal pass type.
        bean.setCardPassType(passTypeId);
        cardItemView.setData(bean, null);
        return cardItemView;
    }

    /**
     * Copies display fields from the pass fields into the bean. The "name" field feeds both the
     * first ticket name and the sub name, and lookups through getCommonFieldValue or
     * getTimeFieldValue give null when the key is absent.
     */
    public static void setData(Context context, CardViewBean bean, PassDataInfo passDataInfo) {
        bean.setCardName(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "merchantName", "commonField", "value"));
        //设置name
        String title = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "name", "commonField", "value");
        bean.setTicketOneName(title);
        //设置subname
        bean.setCardSubName(title);

        //设置logo
        String logoUrl = getCommonFieldValue(passDataInfo.getFields(), "logo");
        // A missing logo gives null, which isNetworkUrl rejects, so the bundled access card logo
        // is used; only http or https URLs are loaded.
        if (URLUtil.isNetworkUrl(logoUrl)) {
            bean.setLogoImageUrl(logoUrl);
        } else {
            bean.setLogoImageId(R.drawable.brand_logo_accesscard);
        }

        //设置背景色
        String backgroundColor = getCommonFieldValue(passDataInfo.getFields(), "programImage");
        // The colour comes from the "programImage" common field and is set only when non-empty, so
        // otherwise the bean keeps its own default.
        if (!TextUtils.isEmpty(backgroundColor)){
            bean.setBackgroundColor(backgroundColor);
        }

        //设置卡片时间
        bean.setCardTime(getTimeFieldValue(passDataInfo.getFields(), "startTime"));
        //设置地址
        bean.setTicketTwoName(context.getString(R.string.wb_ticket_with_location));
        // The address value goes under the fixed location label set just above.
        bean.setTicketTwoValue(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "address", "commonField", "value"));
        //设置卡片图片url
        String cardImageUrl = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "backgroundImage", "commonField", "value");
        bean.setCardImageUrl(cardImageUrl);

    }

    /**
     * Returns null when the pass manager gives no IPassDataImpl (a null result fails instanceof
     * too) or when its JSON is empty; otherwise it returns the JSON parsed into a PassDataInfo.
     */
    public static PassDataInfo getPassData(String passType, String productId) {
        IPassData passData = new IPassManagerImpl().getPassData(passType, productId);
        if (!(passData instanceof IPassDataImpl)) {
            return null;
        }
        String jsonData = ((IPassDataImpl) passData).getPassData();
        if (StringUtil.isEmpty(jsonData, true)) {
            return null;
        }
        PassDataInfo dataInfo = PassUtil.jsonToObject(jsonData, PassDataInfo.class);
        return dataInfo;
    }

    /**
     * Scans the common fields in order and returns the value of the first entry whose key matches.
     * It returns null for a null field set, a null or empty list, or no match. key must be
     * non-null.
     */
    private static String getCommonFieldValue(PassDataField mPassDateField, String key) {
        if (mPassDateField == null) {
            return null;
        }
        List<PassDataFieldInfo> commonFieldList = mPassDateField.getCommonFields();
        if (commonFieldList == null || commonFieldList.size() <= 0) {
            return null;
        }
        for (PassDataFieldInfo item : commonFieldList) {
            if (key.equals(item.getKey())) {
                return item.getValue();
            }
        }
        return null;
    }

    /**
     * Same lookup as getCommonFieldValue, but over the time list.
     */
    private static String getTimeFieldValue(PassDataField mPassDateField, String key) {
        if (mPassDateField == null) {
            return null;
        }
        List<PassDataFieldInfo> fieldList = mPassDateField.getTimeList();
        if (fieldList == null || fieldList.size() <= 0) {
            return null;
        }
        for (PassDataFieldInfo item : fieldList) {
            if (key.equals(item.getKey())) {
                return item.getValue();
            }
        }
        return null;
    }

    /**
     * Reads the state from the first row of the pass main table that matches passType and
     * productId; returns 3 when the query yields null or no rows.
     */
    public static int getPassState(String passType, String productId){
        List<PassDBInfo> dbInfoList =
                PassOperateManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).queryPassMainTableData(passType, productId);

        if (dbInfoList != null && dbInfoList.size() > 0) {
            PassDBInfo passDBInfo = dbInfoList.get(0);
            return passDBInfo.getPassState();
        }
        return 3;
    }

    /**
     * Converts height from dp and writes it into the child's existing layout params; a missing
     * child is skipped silently.
     */
    private static void setChildHeight(Context context, CardItemView cardItemView, int childId, int height) {
        int childHeight = UiUtil.dp2px(context, height);
        View childView = cardItemView.findViewById(childId);
        if (childView == null) {
            return;
        }
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        params.height = childHeight;
        childView.setLayoutParams(params);
    }

    /**
     * Replaces the view's layout params with RelativeLayout params of the given pixel size; a null
     * view is ignored.
     */
    private static void setViewSize(CardItemView cardItemView, int width, int height) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(width, height);
        if (cardItemView != null) {
            cardItemView.setLayoutParams(params);
        }
    }
}
