/*
 * Static helpers for the transport-card cover feature: they decide which cards may show the cover
 * entrance, compose logos onto a card face image, size cover items to the screen, and tell the UI
 * to refresh. isSupportCardFaceEntrance is the common gate; getSuitableCardNameList,
 * getGroupProductIdList and getSupportedTrafficCard all filter products through it.
 * getSupportedTrafficCard reads cards from the TA, keeps those that pass the account check and the
 * entrance or content check, and feeds both getGroupProductIdList and getTargetCard. The class has
 * no fields, so the only state shared between calls is the databases, the caches and the image
 * files under NfcStorageUtil paths.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardInfoDBManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.BooleanVersionAndModelChecker;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.CoverContentManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.TimeUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TrafficCoverUtils {

    /**
     * Combines the product's entrance switch, its minimum wallet version and its allowed device
     * models, and passes them to BooleanVersionAndModelChecker. A null product or a non-numeric
     * wallet version gives false. For example, a device model string "A|B" becomes the list [A,
     * B], and a blank model string passes an empty list to the checker.
     */
    public static boolean isSupportCardFaceEntrance(Context context, CardProductInfoItem cardProductInfoItem) {
        boolean support = false;
        if (cardProductInfoItem == null) {
            return support;
        }
        try {
            // parseInt throws NumberFormatException on a null or non-numeric version, which the
            // catch below turns into false.
            int walletVersion = Integer.parseInt(cardProductInfoItem.getWalletVersion());
            List<String> deviceModel = new ArrayList();
            if (!StringUtil.isEmpty(cardProductInfoItem.getDeviceModel(), true)) {
                // The pipe is escaped because split takes a regex, where a bare pipe would split
                // between every character.
                deviceModel = Arrays.asList(cardProductInfoItem.getDeviceModel().split("\\|"));
            }
            support = BooleanVersionAndModelChecker.getInstance().checkVersionAndModel(context, cardProductInfoItem.isEntranceSwitch(), walletVersion, deviceModel, false).booleanValue();
        } catch (NumberFormatException e) {
            LogC.i("TrafficCoverUtils", "isSupportCardFaceEntrance, NumberFormatException");
        }
        return support;
    }

    /**
     * Whether the product is a bus card's: its issuer is one the transport issuer table holds. A
     * missing product or issuer id is not.
     */
    public static boolean isBusCard(Context context, CardProductInfoItem cardProductInfoItem) {
        if (context == null || cardProductInfoItem == null
                || StringUtil.isEmpty(cardProductInfoItem.getIssuerId(), true)) {
            return false;
        }
        return WalletCardInfoDBManager.getInstance(context).getIssuerInfo(cardProductInfoItem.getIssuerId()) != null;
    }

    public static boolean faceItemForWallet(TrafficCardFaceItem faceItem) {
        LogC.i("TrafficCoverUtils", "faceItemForWallet appid = " + faceItem.getAppId());
        // A blank app id counts as a wallet face, as does the exact value "wallet".
        return StringUtil.isEmpty(faceItem.getAppId(), true) || "wallet".equals(faceItem.getAppId());
    }

    /**
     * Returns false when the exclusion list names either the card's product id or the cover
     * product id mapped from it. For example, with excludeProductid "p1|p2" and a product p3 that
     * maps to cover product p2, the result is false. An empty exclusion string allows every card.
     */
    public static boolean isThisCoverSupportThisCard(Context context, String productid, String excludeProductid) {
        if (TextUtils.isEmpty(excludeProductid)) {
            LogC.i("TrafficCoverUtils", "TrafficCoverUtils isThisCoverSupportThisCard no excludeProductid");
            return true;
        }
        List<String> excludeProductidList = Arrays.asList(excludeProductid.split("\\|"));
        String coverProductid = TrafficCoverProductsUtils.getCoverProductId(productid);
        return (excludeProductidList.contains(productid) || excludeProductidList.contains(coverProductid)) ? false : true;
    }

    /**
     * Builds the display names of products that pass the entrance check and are not excluded. It
     * returns null, not an empty list, when the database holds no products. An empty exclusion
     * string excludes nothing.
     */
    public static List<String> getSuitableCardNameList(Context context, String excludeProductid) {
        List<CardProductInfoItem> productInfoList = WalletCardInfoDBManager.getInstance(context).queryCardProductInfo();
        if (ListUtils.isEmpty(productInfoList)) {
            return null;
        }
        List<String> excludeProductidList = null;
        if (!TextUtils.isEmpty(excludeProductid)) {
            excludeProductidList = Arrays.asList(excludeProductid.split("\\|"));
        }
        LogC.i("TrafficCoverUtils", "productInfoList size is " + productInfoList.size() + "excludeProductId size is " + (excludeProductidList != null ? excludeProductidList.size() : 0));
        List<String> cardNameList = new ArrayList();
        Iterator<CardProductInfoItem> iterator = productInfoList.iterator();
        while (iterator.hasNext()) {
            CardProductInfoItem cardProductInfoItem = iterator.next();
            if (!isSupportCardFaceEntrance(context, cardProductInfoItem) || (!ListUtils.isEmpty(excludeProductidList) && excludeProductidList.contains(cardProductInfoItem.getProductId()))) {
                // Removal goes through the iterator so the product list can shrink while it is
                // walked without a ConcurrentModificationException.
                iterator.remove();
            } else {
                cardNameList.add(cardProductInfoItem.getProductName());
            }
        }
        return cardNameList;
    }

    /**
     * Prefers the server's clock, parsed from "yyyy-MM-dd HH:mm:ss" into epoch milliseconds. It
     * falls back to the device clock when there is no response or the time string is empty.
     */
    public static long getSystemTime(Context context) {
        ServerAccessGetSystemTimeResponse systemTimeResponse = SPIServiceFactory.getSPIService(context).getServerSystemTime();
        if (systemTimeResponse != null) {
            String systemTimeStr = systemTimeResponse.getServerSystemTime();
            if (!TextUtils.isEmpty(systemTimeStr)) {
                return TimeUtil.parseString2Date(systemTimeStr, "yyyy-MM-dd HH:mm:ss").getTime();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * Draws the product logo at the top left and, only when needDrawUnionLogo is 2, the union logo
     * at the bottom right of a copy of the card face. The result is written as PNG over the card
     * icon path for productid and filename. When neither logo is drawn, it returns the original
     * face unchanged and writes nothing. It returns null when the face itself cannot be loaded.
     */
    public static Bitmap drawCardLogo(Context context, String productid, int needDrawUnionLogo, String filename, int cardFaceWidth) {
        FileOutputStream fileOutputStream = null;
        Bitmap cardFaceImage = CardPicRescManager.getInstance(context).getCardIconForBusCard(productid, filename, 1);
        if (cardFaceImage == null) {
            LogC.e("TrafficCoverUtils", "original cardFace is null", false);
            return null;
        }
        Bitmap productLogoImage = CardPicRescManager.getInstance(context).getProductCardLogo(productid, cardFaceWidth);
        Bitmap unionLogoImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_union_logo);
        // The copy keeps the face's pixel config and uses RGB_565 when the source reports none.
        Bitmap returnImage = Bitmap.createBitmap(cardFaceImage.getWidth(), cardFaceImage.getHeight(), cardFaceImage.getConfig() != null ? cardFaceImage.getConfig() : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnImage);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Paint paint = new Paint();
        paint.setColor(-16777216);
        canvas.drawBitmap(cardFaceImage, new Matrix(), paint);
        boolean drawCardLogo = false;
        boolean drawUnionLogo = false;
        // Margins and scales are relative to a 1248x780 reference card face
        int maigin = (cardFaceImage.getWidth() * 64) / 1248;
        int magin_UnionTop = (cardFaceImage.getHeight() * 64) / 780;
        int unionlogoMaigin_Top = (cardFaceImage.getHeight() * 24) / 780;
        float logoScaleX = ((float) cardFaceImage.getWidth()) / 1248.0f;
        float logoScaleY = ((float) cardFaceImage.getHeight()) / 780.0f;
        // The union logo is scaled so its drawn height is 182/780 of the face height. With a
        // 390-pixel face and a 91-pixel logo, the scale is 390*182/(91*780) = 1.0.
        float cardSign_scale = ((float) (cardFaceImage.getHeight() * 182)) / ((float) (unionLogoImage.getHeight() * 780));
        if (productLogoImage != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(logoScaleX, logoScaleY);
            matrix.postTranslate((float) maigin, (float) magin_UnionTop);
            canvas.drawBitmap(productLogoImage, matrix, paint);
            drawCardLogo = true;
        }
        if (needDrawUnionLogo == 2) {
            Matrix matrixUnion = new Matrix();
            matrixUnion.postScale(cardSign_scale, cardSign_scale);
            // Right edge sits maigin in from the face's right side. The top is height minus scaled
            // logo height minus two unionlogoMaigin_Top. In the example, 390 - (91 + 12) - 12 =
            // 275, which leaves 24 pixels under the logo.
            matrixUnion.postTranslate(cardFaceImage.getWidth() - unionLogoImage.getWidth() * cardSign_scale - maigin, ((cardFaceImage.getHeight() - ((unionLogoImage.getHeight() * cardSign_scale) + ((float) unionlogoMaigin_Top))) - ((float) unionlogoMaigin_Top)));
            canvas.drawBitmap(unionLogoImage, matrixUnion, paint);
            drawUnionLogo = true;
        }
        LogC.i("TrafficCoverUtils", "TrafficCoverUtils drawCardLogo drawCardLogo = " + drawCardLogo + " drawUnionLogo = " + drawUnionLogo);
        if (!drawCardLogo && !drawUnionLogo) {
            // Returning here skips both the file write and the recycling in the finally block, so
            // the caller still gets a usable, unrecycled face bitmap.
            return cardFaceImage;
        }
        String localPath = NfcStorageUtil.getCardIconPath(context, productid, filename);
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(localPath);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // Quality 100 is ignored for PNG, which is lossless. The flush only runs when
            // compression succeeded.
            if (returnImage.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream)) {
                bufferedOutputStream.flush();
                LogC.i("TrafficCoverUtils", "drawCardLogo compress success", false);
            } else {
                LogC.e("TrafficCoverUtils", "drawCardLogo compress fail", false);
            }
        } catch (FileNotFoundException e) {
            LogC.e("TrafficCoverUtils", "drawCardLogo save drawed cardFace local fail,FileNotFoundException", false);
        } catch (IOException e) {
            LogC.e("TrafficCoverUtils", "drawCardLogo save drawed cardFace local fail,IOException", false);
        } finally {
            // The source face and both logos are recycled whatever the outcome of the write, so
            // only returnImage stays usable after this method.
            recycleBitmaps(cardFaceImage, productLogoImage, unionLogoImage);
            closeStreams(bufferedOutputStream, fileOutputStream);
        }
        return returnImage;
    }

    /**
     * Skips null and already recycled bitmaps, so a missing product logo is harmless here.
     */
    private static void recycleBitmaps(Bitmap... images) {
        for (Bitmap image : images) {
            if (image != null && !image.isRecycled()) {
                image.recycle();
            }
        }
    }

    /**
     * Closes the buffered stream before the file stream it wraps; either may be null when opening
     * the file failed. A close failure is only logged.
     */
    private static void closeStreams(BufferedOutputStream bufferedOutputStream, FileOutputStream fileOutputStream) {
        try {
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            LogC.e("TrafficCoverUtils", "drawCardLogo close stream fail", false);
        }
    }

    /**
     * Marks the cover applied and sets its download status to 2 in place on the given item;
     * nothing is persisted here.
     */
    public static void updataAppliedStatus(Context mContext, TrafficCoverItem coverItem) {
        LogC.i("TrafficCoverUtils", "PostCardFaceManager handleApplied common cover deal ui update");
        coverItem.setApplied(true);
        coverItem.getDownLoadData().setStatus(2);
    }

    /**
     * A null item gives false. A file that is already absent counts as deleted, so the result is
     * true.
     */
    public static boolean deleteCoverFile(Context context, TrafficCoverItem coverItem) {
        if (coverItem == null) {
            return false;
        }
        String localPath = NfcStorageUtil.getCardIconPath(context, coverItem.getCardFaceId());
        File coverFile = new File(localPath);
        return coverFile.exists() ? coverFile.getAbsoluteFile().delete() : true;
    }

    /**
     * Screen width minus both paddings, which are given in dp and converted to pixels by
     * UiUtil.dp2px.
     */
    public static int getCoverItemWidth(Context context, float paddingLeft, float paddingRight) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth() - (UiUtil.dp2px(context, paddingLeft) + UiUtil.dp2px(context, paddingRight));
    }

    /**
     * Same as the float overload, but the paddings are already in pixels and are subtracted
     * unconverted.
     */
    public static int getCoverItemWidth(Context context, int paddingLeft, int paddingRight) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth() - (paddingLeft + paddingRight);
    }

    /**
     * Halves the screen width left after a fixed 60 dp. For example, a 1080-pixel screen where 60
     * dp is 180 pixels gives (1080 - 180) / 2 = 450. It returns 0 when the window service is
     * unavailable.
     */
    public static int getTwoColumnsCoverItemWidth(Context context, float paddingLeft, float paddingRight) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            return (windowManager.getDefaultDisplay().getWidth() - UiUtil.dp2px(context, 60.0f)) / 2;
        }
        LogC.e("TrafficCoverUtils", "windowManager is null", false);
        return 0;
    }

    /**
     * Loads the image at path, rounds its corners, and returns the PNG bytes as a Base64 string.
     * It returns null when the image cannot be decoded or the stream fails.
     */
    public static String encodeImageToBase64(Context context, String path) {
        String result = null;
        ByteArrayOutputStream stream = null;
        Bitmap bitmap = UiUtil.decodeBitmapSafe(context, path);
        if (bitmap == null) {
            LogC.i("TrafficCoverUtils", "TrafficCoverUtils encodeImageToBase64 decode failed");
            return null;
        }
        LogC.d("TrafficCoverUtils", "bitmap width: " + bitmap.getWidth() + " height: " + bitmap.getHeight());
        // ARGB_8888 keeps an alpha channel, so the clipped corners stay transparent in the PNG.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float roundPx = (float) UiUtil.dp2px(context, com.huawei.wallet.customview.util.UiUtil.getResourcesXmlDdf(context, R.dimen.emui_corner_radius_mediums));
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-16777216);
        canvas.drawRoundRect(new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())), roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle already painted the
        // destination. Drawing the bitmap after this therefore crops it to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
        try {
            stream = new ByteArrayOutputStream();
            output.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            // Base64.DEFAULT inserts line breaks into long output; other flags would be needed for
            // a single-line string.
            result = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            bitmap.recycle();
            output.recycle();
        } catch (IOException e) {
            LogC.i("TrafficCoverUtils", "TrafficCoverUtils encodeImageToBase64 IOException");
        } finally {
            IOUtils.closeQuietly(stream);
        }
        return result;
    }

    /**
     * Always sends the local broadcast "card_face_change", limited to this app's package. The
     * transport card list is reloaded only when needRefresh is true.
     */
    public static void refreshCardCover(Context context, boolean needRefresh) {
        Intent intent = new Intent("card_face_change");
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (needRefresh) {
            LogicApiFactory.createCardManager(context).refreshCardList("transportationCard");
        }
    }

    /**
     * Finds the first TA bus card with the given product id and returns FunctionUtil.checkAccount
     * on that card's user id. When no card matches, the result stays true.
     */
    public static boolean checkAccountSameByProductId(Context context, String productId) {
        boolean result = true;
        List<TACardInfo> taCardInfoList = TrafficCoverProductsUtils.getBusCardsFromTA(context);
        for (TACardInfo taCardInfo : taCardInfoList) {
            if (TextUtils.equals(taCardInfo.getProductId(), productId)) {
                result = FunctionUtil.checkAccount(taCardInfo.getUserid());
                break;
            }
        }
        return result;
    }

    /**
     * A null product row from the database simply fails isSupportCardFaceEntrance, so
     * getGroupProductId is only read on non-null items. Duplicate group ids are kept when several
     * cards share one.
     */
    public static List<String> getGroupProductIdList(Context context, boolean useCache) {
        List<TACardInfo> taCardInfoList = getSupportedTrafficCard(context, useCache);
        List<String> groupProductIdList = new ArrayList();
        CardInfoDBManager cardInfoDBManager = new CardInfoDBManager(context);
        for (TACardInfo taCardInfo : taCardInfoList) {
            CardProductInfoItem cardProductInfoItem = cardInfoDBManager.queryCardProductInfo(taCardInfo.getProductId());
            if (isSupportCardFaceEntrance(context, cardProductInfoItem)) {
                groupProductIdList.add(cardProductInfoItem.getGroupProductId());
            }
        }
        return groupProductIdList;
    }

    /**
     * Without a group, the item hides its button and gets a placeholder group whose id is
     * "common", so callers never see a null group. The same item is modified in place and
     * returned.
     */
    public static TrafficCoverItem handlerCardFaceItem(TrafficCoverItem resultitem, GroupProductItem mGroupProductItem) {
        if (mGroupProductItem == null) {
            resultitem.setNeedShowBtn(false);
            resultitem.setGroupProductItem(new GroupProductItem("common", null, null));
        } else {
            resultitem.setGroupProductItem(mGroupProductItem);
        }
        return resultitem;
    }

    /**
     * Checks only that a file exists at the cover's icon path; its content is not validated.
     */
    public static boolean cardFacePicIsExistLocal(Context context, TrafficCardFaceItem itemData) {
        String localPath = NfcStorageUtil.getCardIconPath(context, itemData.getCardFaceId());
        return new File(localPath).exists();
    }

    /**
     * With the intelligent switch on, the recommended card stored in the TA is used. Otherwise a
     * recommendation is picked from the cards returned by getSupportedTrafficCard.
     */
    public static TACardInfo getTargetCard(Context context, boolean isIntlligentSwitchOn, boolean useCache) {
        LogC.i("TrafficCoverUtils", "getTargetCard isSwitchOn " + isIntlligentSwitchOn);
        TACardInfo taCardInfo;
        if (isIntlligentSwitchOn) {
            taCardInfo = IntelligentSwitchCardUtil.getRecommendTrafficCardSaveInTa(context);
        } else {
            taCardInfo = IntelligentSwitchCardUtil.getRecommendTrafficFromTaCardList(context, getSupportedTrafficCard(context, useCache));
        }
        return taCardInfo;
    }

    /**
     * Returns TA cards whose group type and status both equal 2 and whose product is found, either
     * in the cache when readCache is true or in the database otherwise. The account check must
     * also pass. A card is then kept if its product passes the entrance check, or failing that, if
     * cover content exists for its group product id. It returns an empty list, never null, when
     * the TA has no cards.
     */
    public static ArrayList<TACardInfo> getSupportedTrafficCard(Context context, boolean readCache) {
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getInstance(context).getCardList();
        ArrayList<TACardInfo> arrayList = new ArrayList();
        if (ListUtils.isEmpty(taCardInfoList)) {
            LogC.i("TrafficCoverUtils", "getSupportedTrafficCard gettacards null");
            return arrayList;
        }
        LogC.i("TrafficCoverUtils", "getSupportedTrafficCard taCardList size = " + taCardInfoList.size());
        Iterator it = taCardInfoList.iterator();
        while (it.hasNext()) {
            TACardInfo taCardInfo = (TACardInfo) it.next();
            if (taCardInfo.getCardGroupType() == 2 && taCardInfo.getCardStatus() == 2) {
                CardProductInfoItem productInfoItem;
                if (readCache) {
                    productInfoItem = Router.getCardAndIssuerInfoCacheApi(context).cacheCardProductInfoItem(taCardInfo.getProductId());
                } else {
                    productInfoItem = WalletCardInfoDBManager.getInstance(context).queryCardProductInfoById(taCardInfo.getProductId());
                }
                if (productInfoItem == null) {
                    LogC.i("TrafficCoverUtils", "getSupportedTrafficCard productInfoItem == null");
                } else {
                    LogC.i("TrafficCoverUtils", "getSupportedTrafficCard productid " + productInfoItem.getProductId());
                    // checkAccountSameByProductId reads the TA card list again for every
                    // candidate, so this loop rereads the TA once per qualifying card.
                    if (!checkAccountSameByProductId(context, productInfoItem.getProductId())) {
                        LogC.i("TrafficCoverUtils", "getSupportedTrafficCard AccountSame");
                    } else if (isSupportCardFaceEntrance(context, productInfoItem)) {
                        LogC.i("TrafficCoverUtils", "getSupportedTrafficCard product support cover");
                        arrayList.add(taCardInfo);
                    } else {
                        LogC.i("TrafficCoverUtils", "getSupportedTrafficCard product not support cover");
                        // This second path lets a product without entrance support still appear
                        // when cover content is registered for its group.
                        if (!TextUtils.isEmpty(CoverContentManager.getInstance(context).getContentByProductId(productInfoItem.getGroupProductId()))) {
                            LogC.i("TrafficCoverUtils", "getSupportedTrafficCard product not support but has entrance");
                            arrayList.add(taCardInfo);
                        }
                    }
                }
            }
        }
        return arrayList;
    }
}
