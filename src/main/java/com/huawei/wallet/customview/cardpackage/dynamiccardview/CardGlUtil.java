/*
 * Helpers for Huawei card faces and for deciding whether a card is such a card. Issuer strings
 * become short bank codes, by substring in extractBankCode or through the fixed id table in
 * getBankCodeById, and codes become localized names from string resources. Card faces are 1248 by
 * 780 bitmaps: getHuaweiCardStaticBg rounds an art file from the settings' card path when one
 * loads, otherwise layers bundled drawables, and either way ends in drawCardTexts, which picks
 * colour and alpha and hands the name and masked number to drawCardText. parseCardImageUrl fills
 * the card path and depthBg that those methods read, taking them from a JSON field.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardGlUtil {
    /**
     * Card face size in pixels; createCardBitmap and roundCardBitmap produce exactly this size,
     * and the fixed text positions in drawCardTexts assume it.
     */
    public static final int CARD_WIDTH = 1248;

    public static final int CARD_HEIGHT = 780;

    /**
     * Corner radius in dp; getHuaweiCardStaticBg converts it to pixels before calling
     * roundCardBitmap.
     */
    public static final int CORNER_RADIUS = 24;

    /**
     * The cardCategory value that marks a Huawei card, both in UniCardInfo and in Gson-parsed
     * maps.
     */
    public static final String CARD_CATEGORY_HUAWEI = "2";

    /**
     * Product id and name prefix without a space; HUAWEI_CARD_NAME_PREFIX is the spaced form,
     * accepted only for names.
     */
    public static final String HUAWEI_CARD_PREFIX = "HuaweiCard";

    public static final String HUAWEI_CARD_NAME_PREFIX = "Huawei Card";

    public static final String TAG = "CardGlUtil";

    public static final String BANK_CGB = "CGB";

    public static final String BANK_ICBC = "ICBC";

    public static final String BANK_CMBC = "CMBC";

    public static final String BANK_CITIC = "CITIC";

    public static final String BANK_CMB = "CMB";

    public static final String EMPTY_STRING = "";

    public static final String CARD_TYPE_ONE = "1";

    public static final String CARD_TYPE_TWO = "2";

    /**
     * 获取银行parentcode.
     *
     * @param cardIssuer 获取银行id
     * @return code
     */
    public static String extractBankCode(String cardIssuer) {
        if (TextUtils.isEmpty(cardIssuer)) {
            return EMPTY_STRING;
        }
        // Upper-casing with Locale.ENGLISH keeps the match case-insensitive whatever the device
        // locale. The order matters: "CMBC" contains "CMB", so CMBC is tested first. For example
        // "cmbc_01" becomes "CMBC_01" and yields CMBC, not CMB.
        if (cardIssuer.toUpperCase(Locale.ENGLISH).contains(BANK_CGB)) {
            return BANK_CGB;
        }
        if (cardIssuer.toUpperCase(Locale.ENGLISH).contains(BANK_ICBC)) {
            return BANK_ICBC;
        }
        if (cardIssuer.toUpperCase(Locale.ENGLISH).contains(BANK_CMBC)) {
            return BANK_CMBC;
        }

        if (cardIssuer.toUpperCase(Locale.ENGLISH).contains(BANK_CITIC)) {
            return BANK_CITIC;
        }

        if (cardIssuer.toUpperCase(Locale.ENGLISH).contains(BANK_CMB)) {
            return BANK_CMB;
        }

        return EMPTY_STRING;
    }

    /**
     * 通过银行id获取银行名称.
     *
     * @param context 上下文
     * @param cardIssuer 获取银行id
     * @return 银行名称
     */
    public static String getBankName(Context context, String cardIssuer) {
        // Without a context, or with an empty issuer, this returns "" and never touches resources.
        if (StringUtil.isEmpty(cardIssuer, true)
                || null == context) {
            return EMPTY_STRING;
        }
        return resolveBankName(context, cardIssuer);

    }

    public static String resolveBankName(Context context, String cardIssuer) {
        String bankName = EMPTY_STRING;
        // Unlike extractBankCode this needs an exact, case-insensitive code: "icbc" resolves the
        // bankcode_icbc string, but "ICBC_01" gives "". The resource id is found by name at run
        // time through ResourceUtil, and CGB uses the bankcode_gdb name.
        if (BANK_CGB.equals(cardIssuer.toUpperCase(Locale.ENGLISH))) {
            bankName = context.getResources().getString(ResourceUtil.getStringId(context,
                    "bankcode_gdb"));
        } else if (BANK_ICBC.equals(cardIssuer.toUpperCase(Locale.ENGLISH))) {
            bankName = context.getResources().getString(ResourceUtil.getStringId(context,
                    "bankcode_icbc"));
        } else if (BANK_CMBC.equals(cardIssuer.toUpperCase(Locale.ENGLISH))) {
            bankName = context.getResources().getString(ResourceUtil.getStringId(context,
                    "bankcode_cmbc"));
        } else if (BANK_CITIC.equals(cardIssuer.toUpperCase(Locale.ENGLISH))) {
            bankName = context.getResources().getString(ResourceUtil.getStringId(context,
                    "bankcode_ecitic"));
        } else if (BANK_CMB.equals(cardIssuer.toUpperCase(Locale.ENGLISH))) {
            bankName = context.getResources().getString(ResourceUtil.getStringId(context,
                    "bankcode_cmbchina"));
        } else {
            LogC.infoWithFlag(TAG, "getBankNameByBankId donothing", false);
        }
        return bankName;
    }

    /**
     * 银行Id转换成银行code.
     *
     * @param bankId 银行id
     * @return 银行简码
     */
    public static String getBankCodeById(String bankId) {
        // The table is rebuilt on each call. CMBC, CITIC and CMB each have two ids, and an unknown
        // or null id returns null rather than "", unlike the other bank helpers.
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("03060000", BANK_CGB);
        resultMap.put("01020000", BANK_ICBC);
        resultMap.put("03050000", BANK_CMBC);
        resultMap.put("03050001", BANK_CMBC);
        resultMap.put("03020000", BANK_CITIC);
        resultMap.put("03570000", BANK_CITIC);
        resultMap.put("03080000", BANK_CMB);
        resultMap.put("03080010", BANK_CMB);
        return resultMap.get(bankId);
    }

    /**
     * 获取华为卡自定义bg.
     *
     * @param context 上下文
     * @param cardSetting 卡片设置信息
     * @return bitmap
     */
    public static Bitmap getHuaweiCardStaticBg(Context context, CardSettings cardSetting) {
        if (null == cardSetting) {
            return null;
        }
        // When the settings' card path decodes, that art is rounded and gets the texts, and the
        // bundled layers below are skipped.
        Bitmap tmpBitmap = WalletImageUtil.loadBitmapByPath(cardSetting.getCardUrl());
        Bitmap cardBg = null;
        Bitmap goldBg = null;
        Bitmap hua = null;
        Bitmap logoBitmap = null;
        Bitmap koiBg = null;
        if (null != tmpBitmap) {
            cardBg = roundCardBitmap(tmpBitmap, UiUtil.dpToPx(context, CORNER_RADIUS));
            // A Canvas can only draw into a mutable bitmap, so an immutable result is first copied
            // as ARGB_8888.
            if (!cardBg.isMutable()) {
                cardBg = cardBg.copy(Bitmap.Config.ARGB_8888, true);
            }
            Canvas card = new Canvas(cardBg);
            drawCardTexts(context, card, cardSetting);
            card.save();
            card.restore();
            return cardBg;
        }
        cardBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.huaweicard_bg);
        try {
            // Gold products, those starting "HuaweiCard_02", get the gold2 and gold_hua drawables;
            // all others get gold3 and platinum_hua.
            if (isGoldProductId(cardSetting.getProductId())) {
                goldBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.huaweicard_gold2);
                hua = BitmapFactory.decodeResource(context.getResources(), R.drawable.huaweicard_gold_hua);
            } else {
                goldBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.huaweicard_gold3);
                hua = BitmapFactory.decodeResource(context.getResources(), R.drawable.huaweicard_platinum_hua);
            }
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), getCardLogoResId(cardSetting.getProductId()));
            koiBg = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.huaweicard_koi2);
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding leaves one or more layers null. The next check
            // then returns the plain base bitmap with no texts drawn.
            LogC.error(TAG, "getHuaweiCardStaticBg.has error");
        }
        if (null == goldBg || null == hua || null == logoBitmap || null == koiBg) {
            LogC.error(TAG, "getHuaweiCardStaticBg.Bitmap is null");
            return cardBg;
        }
        if (!cardBg.isMutable()) {
            cardBg = cardBg.copy(Bitmap.Config.ARGB_8888, true);
        }
        Paint huaPaint = new Paint();
        Paint paintKoi = new Paint();
        // The koi layer is drawn at alpha 30 of 255, about 12 percent. Layers are painted koi,
        // gold, hua, logo, then texts, each later one over the earlier, all at the origin without
        // scaling.
        paintKoi.setAlpha(30);
        Canvas card = new Canvas(cardBg);
        card.drawBitmap(koiBg, 0, 0, paintKoi);
        card.drawBitmap(goldBg, 0, 0, huaPaint);
        card.drawBitmap(hua, 0, 0, huaPaint);
        card.drawBitmap(logoBitmap, 0, 0, huaPaint);
        drawCardTexts(context, card, cardSetting);
        card.save();
        card.restore();
        return cardBg;
    }

    /**
     * 渲染卡面.
     *
     * @param context 上下文
     * @param cardSetting 卡片设置信息
     * @return bitmap
     */
    public static Bitmap createCardBitmap(Context context, CardSettings cardSetting) {
        // Gives a transparent 1248 by 780 bitmap that carries only the name and masked number,
        // with no art or layers.
        Bitmap cardBitmap = Bitmap.createBitmap(CARD_WIDTH, CARD_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas card = new Canvas(cardBitmap);
        drawCardTexts(context, card, cardSetting);
        card.save();
        card.restore();
        return cardBitmap;
    }

    /**
     * 获取卡片logo.
     *
     * @param productId 子卡类型
     * @return resourceId
     */
    public static int getCardLogoResId(String productId) {
        // An empty id gives the default logo. Otherwise gold and non-gold ids each split on a
        // case-sensitive "CGB" substring, e.g. "HuaweiCard_02CGB" gives the CGB gold logo and
        // "HuaweiCard_01" the plain logo.
        if (TextUtils.isEmpty(productId)) {
            return R.drawable.huaweicard_logo_default;
        }
        if (isGoldProductId(productId)) {
            if (productId.contains("CGB")) {
                return R.drawable.huaweicard_logo_cgb_gold;
            } else {
                return R.drawable.huaweicard_logo_citic_gold;
            }
        } else {
            if (productId.contains("CGB")) {
                return R.drawable.huaweicard_gdb_logo;
            } else {
                return R.drawable.huaweicard_logo;
            }
        }
    }

    /**
     * 根据view获取图片.
     *
     * @param view 需要转图片的view
     * @param w 宽
     * @param h 高
     * @return bitmap
     */
    public static Bitmap getViewBitmap(View view, int w, int h) {
        if (null == view) {
            return null;
        }
        // Focus and pressed state are cleared so the capture shows the plain look, and they are
        // not restored afterwards.
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        // Caching is forced on, the cache background colour is set to 0 and alpha to 1, so the
        // view draws unfaded on a transparent background; all three are put back on both return
        // paths.
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        float alpha = view.getAlpha();
        view.setAlpha(1);
        // A cache built with a non-zero background colour is dropped so that it is rebuilt with
        // the transparent one.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        // EXACTLY specs force the view to w by h whatever its layout params say, and layout at the
        // origin fixes its bounds before the cache is built.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(w,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h,
                View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);

        view.layout(0, 0, w, h);
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // A null cache is returned as null, with the saved state restored and no cache to destroy.
        if (cacheBitmap == null) {
            LogC.debugWithFlag(TAG, "getViewBitmap cacheBitmap == null", false);
            view.setAlpha(alpha);
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return cacheBitmap;
        }
        // The result is taken from the cache before destroyDrawingCache runs.
        Bitmap result = Bitmap.createBitmap(cacheBitmap);
        view.setAlpha(alpha);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return result;
    }

    /**
     * 是否金卡.
     * <br> <p>
     *
     * @param productId 华为卡子卡类型
     * @return true 金卡
     */
    public static boolean isGoldProductId(String productId) {
        // Only the "HuaweiCard_02" prefix means gold, case-sensitively; "HuaweiCard_01" or null
        // give false.
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        if (productId.startsWith("HuaweiCard_02")) {
            return true;
        }
        return false;
    }

    /**
     * 是否华为卡Category.
     * <br> <p>
     *
     * @param data 华为卡数据
     * @return true 华为卡
     */
    public static boolean isHuaweiCardCategory(LinkedTreeMap<String, String> data) {
        if (data == null) {
            return false;
        }
        return CARD_CATEGORY_HUAWEI.equals(data.get("cardCategory"));
    }

    /**
     * 是否华为卡(cardviewbean)
     * <br> <p>
     *
     * @param bean bean
     * @return true 华为卡
     */
    public static boolean isHuaweiCardBean(CardViewBean bean) {
        if (bean == null) {
            LogC.debugWithFlag(TAG, "isHuaweiCard CardViewBean == null", false);
            return false;
        }
        // Original data of a known type decides alone: a UniCardInfo or a Gson map returns its own
        // verdict, even false. The product id and name fallbacks below run only for other or null
        // data.
        Object object = bean.getOrgData();
        if (object instanceof UniCardInfo) {
            return isHuaweiCardInfo((UniCardInfo) object);
        }
        if (object instanceof LinkedTreeMap) {
            return isHuaweiCardCategory((LinkedTreeMap<String, String>) object);
        }
        if (!TextUtils.isEmpty(bean.getProductId())
                && bean.getProductId().startsWith(HUAWEI_CARD_PREFIX)) {
            return true;
        }
        if (isHuaweiCardName(bean.getCardName())) {
            return true;
        }
        return false;
    }

    /**
     * 是否华为卡(UniCardInfo)
     * <br> <p>
     *
     * @param uniCardInfo 华为卡数据
     * @return true 华为卡
     */
    public static boolean isHuaweiCard(UniCardInfo uniCardInfo) {
        return isHuaweiCardInfo(uniCardInfo);
    }

    public static boolean isCardGlCard(CardViewBean bean) {
        return isHuaweiCardBean(bean);
    }

    public static boolean isCardGlProduct(String productId) {
        return isHuaweiCardProductId(productId);
    }

    public static boolean l(UniCardInfo uniCardInfo) {
        return isHuaweiCardInfo(uniCardInfo);
    }

    /**
     * Any one of three tests is enough, checked in order: product id prefix, cardCategory "2",
     * then name. For example, a card with product id "CGB_01" but category "2" is still a Huawei
     * card.
     */
    public static boolean isHuaweiCardInfo(UniCardInfo uniCardInfo) {
        if (uniCardInfo == null) {
            LogC.infoWithFlag(TAG, "isHuaweiCard uniCardInfo == null", false);
            return false;
        }
        if (!TextUtils.isEmpty(uniCardInfo.getBankProductID())
                && uniCardInfo.getBankProductID().startsWith(HUAWEI_CARD_PREFIX)) {
            return true;
        }
        if (CARD_CATEGORY_HUAWEI.equals(uniCardInfo.getCardCategory())) {
            return true;
        }
        if (isHuaweiCardName(uniCardInfo.getName())) {
            return true;
        }
        return false;
    }

    /**
     * 是否华为卡名称.
     * <br> <p>
     *
     * @param name 名称
     * @return true 华为卡
     */
    public static boolean isHuaweiCardName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Both prefixes are case-sensitive: "HuaweiCard Gold" and "Huawei Card Gold" pass, "HUAWEI
        // CARD" does not.
        if (name.startsWith(HUAWEI_CARD_PREFIX)) {
            return true;
        }
        if (name.startsWith(HUAWEI_CARD_NAME_PREFIX)) { //带空格的卡名称
            return true;
        }
        return false;
    }

    /**
     * 是否华为卡.
     * <br> <p>
     *
     * @param productId 子卡类型
     * @return true 华为卡
     */
    public static boolean isHuaweiCardProductId(String productId) {
        if (!TextUtils.isEmpty(productId)
                && productId.startsWith(HUAWEI_CARD_PREFIX)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是pay change名称.
     * <br> <p>
     *
     * @param name 宣传名称
     * @return true 是
     */
    public static boolean isPayChangeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Case-sensitive suffix test: "gold_paychange" is true, "gold_PayChange" false.
        return name.endsWith("_paychange");
    }

    public static void drawCardTexts(Context context, Canvas canvas, CardSettings cardSetting) {
        // textColor 为颜色资源id，在绘制时再解析
        int textColor;
        int alpha = 255;
        // Colour and alpha: depthBg "2" gives gray and "1" white, both at alpha 255. Otherwise
        // gold products get card_gold_bg at 180, and other cards get the settings' number colour
        // at 255, or white at 150 when that colour is 0.
        if (TextUtils.equals(CARD_TYPE_TWO, cardSetting.getDepthBg())) {
            textColor = R.color.card_package_gray_90;
        } else if (TextUtils.equals(CARD_TYPE_ONE, cardSetting.getDepthBg())) {
            textColor = R.color.card_package_white_90;
        } else {
            if (isGoldProductId(cardSetting.getProductId())) {
                textColor = R.color.card_gold_bg;
                alpha = 180;
            } else {
                if (cardSetting.getCardNumColor() != 0) {
                    // The settings' number colour is used as a colour resource id, not an ARGB
                    // value, since drawCardText resolves every textColorRes through getColor.
                    textColor = cardSetting.getCardNumColor();
                } else {
                    textColor = R.color.white;
                    alpha = 150;
                }
            }
        }
        // Each text is drawn only when non-empty. The number sits at baseline 610 with size 78,
        // above the name at baseline 690 with size 59, both 74 px from the left.
        if (!TextUtils.isEmpty(cardSetting.getName())) {
            TextureSquare.TextureParam nameParam = new TextureSquare.TextureParam();
            nameParam.textColorRes = textColor;
            nameParam.text = cardSetting.getName();
            nameParam.textX = 74;
            nameParam.textY = 690;
            nameParam.textSize = 59;
            nameParam.textAlpha = alpha;
            drawCardText(context, canvas, nameParam);
        }
        if (!TextUtils.isEmpty(cardSetting.getCardNum())) {
            TextureSquare.TextureParam cardNumParam = new TextureSquare.TextureParam();
            cardNumParam.textColorRes = textColor;
            // Only the given digits follow the mask, e.g. "1234" becomes "**** 1234"; the "****"
            // start also selects the medium typeface in drawCardText.
            cardNumParam.text = "**** " + cardSetting.getCardNum();
            cardNumParam.textX = 74;
            cardNumParam.textY = 610;
            cardNumParam.textSize = 78;
            cardNumParam.textAlpha = alpha;
            drawCardText(context, canvas, cardNumParam);
        }
    }

    public static void drawCardText(Context context, Canvas canvas, TextureSquare.TextureParam textParam) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Resources.getColor throws if textColorRes is not a colour resource id.
        textPaint.setColor(context.getResources().getColor(textParam.textColorRes));
        textPaint.setTextSize((float) textParam.textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // setAlpha comes after setColor, so it replaces the colour's own alpha; 0 or less means
        // 255, so fully transparent text cannot be requested.
        textPaint.setAlpha(textParam.textAlpha > 0 ? textParam.textAlpha : 255);
        if (textParam.text.startsWith("****")) {
            textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            textPaint.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
        }
        // textX is the left edge because of Align.LEFT, and textY is the text baseline.
        canvas.drawText(textParam.text, textParam.textX, textParam.textY, textPaint);
    }

    /**
     * 解析卡图地址和logo类型
     *
     * @param cardSetting 卡片设置
     * @return cardsetting
     */
    public static CardSettings parseCardImageUrl(CardSettings cardSetting) {
        // The image field holds JSON, not a URL: {"cardArtPath":"a.png","logoType":"1"} sets card
        // path a.png and depthBg "1", which gives white text. optString yields "" for a missing
        // key, so an absent logoType clears depthBg. Malformed JSON leaves the settings unchanged,
        // and null settings come back as null.
        if (cardSetting != null && !TextUtils.isEmpty(cardSetting.getCardImageUrl())) {
            String imgUrl = cardSetting.getCardImageUrl();
            try {
                JSONObject jsonObject = new JSONObject(imgUrl);

                cardSetting.setCardUrl(jsonObject.optString("cardArtPath"));

                cardSetting.setDepthBg(jsonObject.optString("logoType"));
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "parsesImgUrl JSONException", false);
            }

        }
        return cardSetting;
    }

    public static Bitmap roundCardBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }
        // The output is always 1248 by 780 in ARGB_4444 whatever the source size; roundPx is in
        // pixels.
        Bitmap output = Bitmap.createBitmap(CARD_WIDTH, CARD_HEIGHT, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        final Rect rect = new Rect(0, 0, CARD_WIDTH, CARD_HEIGHT);
        final RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        // The opaque rounded rectangle is drawn first as a mask, and SRC_IN then keeps source
        // pixels only where the mask is, leaving the corners transparent.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio is not kept: a 624 by 390 source scales
        // by 2.0 on both axes, while 1000 by 780 is stretched by 1.248 horizontally only.
        float scaleX = (float)CARD_WIDTH / bitmap.getWidth();
        float scaleY = (float)CARD_HEIGHT / bitmap.getHeight();
        matrix.postScale(scaleX, scaleY);
        Bitmap bitmapScale = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if (bitmapScale != null) {
            canvas.drawBitmap(bitmapScale, rect, rect, paint);
        } else {
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return output;
    }

    /**
     * One-line aliases forward to the product id, name, bean and card info checks above;
     * isPayChangeProduct and isZeroBalanceCard apply the "_paychange" suffix test to a product id.
     */
    public static boolean isHCardProductId(String productId) { return isHuaweiCardProductId(productId); }
    public static boolean isHuaweiCard(String productId) { return isHuaweiCardProductId(productId); }
    public static boolean isGlCardView(CardViewBean bean) { return isHuaweiCardBean(bean); }
    public static boolean isHuaweiCardProduct(String productId) { return isHuaweiCardProductId(productId); }
    public static boolean isDynamicProductId(String productId) { return isHuaweiCardProductId(productId); }
    public static boolean hasProductId(String productId) { return isHuaweiCardProductId(productId); }
    public static boolean isDynamicCardName(String name) { return isHuaweiCardName(name); }
    public static boolean isGlCard(String name) { return isHuaweiCardName(name); }
    public static boolean isGlCardByName(String name) { return isHuaweiCardName(name); }
    public static boolean isGlCard(UniCardInfo uniCardInfo) { return isHuaweiCardInfo(uniCardInfo); }
    public static boolean isGlCardSupported(UniCardInfo uniCardInfo) { return isHuaweiCardInfo(uniCardInfo); }
    public static boolean isPayChangeProduct(String productId) { return isPayChangeName(productId); }
    public static boolean isZeroBalanceCard(String productId) { return isPayChangeName(productId); }

    /**
     * The product id is checked by isPayChangeProduct; this looks at the card's name.
     */
    public static boolean isPayChangeCardInfo(UniCardInfo uniCardInfo) {
        // Null card info gives false; otherwise this is the same "_paychange" suffix test, applied
        // to the name.
        return uniCardInfo != null && isPayChangeName(uniCardInfo.getName());
    }

    /**
     * Binding a Huawei card needs no SMS check; every other card does.
     */
    public static boolean isNeedSms(UniCardInfo uniCardInfo) {
        // Null card info is not a Huawei card, so it counts as needing SMS and returns true.
        return !isHuaweiCardInfo(uniCardInfo);
    }

    /**
     * The int radius widens to a float pixel value.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx) { return roundCardBitmap(bitmap, roundPx); }
    public static Bitmap createDefaultCardBitmap(Context context, CardSettings cardSetting) { return createCardBitmap(context, cardSetting); }
    /**
     * getProductKey and getCardCategory both return the bank code from extractBankCode, and
     * getCategoryName passes its code to getBankName as the issuer.
     */
    public static String getProductKey(String cardIssuer) { return extractBankCode(cardIssuer); }
    public static String getCardCategory(String cardIssuer) { return extractBankCode(cardIssuer); }
    public static String getCategoryName(Context context, String bankCode) { return getBankName(context, bankCode); }

    /**
     * The first bank id that getBankCodeById maps to the issuer's bank code; "" when none does.
     */
    public static String getBankIdByIssuerId(String issuerId) {
        // For example, "cmbc" yields bank code CMBC and then "03050000", the first of its two ids.
        // The list repeats getBankCodeById's keys in the order they are put and must be kept in
        // step with that table.
        String bankCode = extractBankCode(issuerId);
        if (TextUtils.isEmpty(bankCode)) {
            return EMPTY_STRING;
        }
        for (String bankId : new String[] {"03060000", "01020000", "03050000", "03050001", "03020000", "03570000",
            "03080000", "03080010"}) {
            if (bankCode.equals(getBankCodeById(bankId))) {
                return bankId;
            }
        }
        return EMPTY_STRING;
    }
}
