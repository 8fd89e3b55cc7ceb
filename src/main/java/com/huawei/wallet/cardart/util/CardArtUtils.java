/*
 * Static helpers for transit card covers and card faces. They decide whether a cover or face may
 * be shown, check a configured minimum app version, and find or delete a face's stored image. They
 * also round and Base64-encode an image, size layout pieces from the display width, and mark
 * covers as applied. Display checks and card lookups read the shared InvokeParamsManager instance;
 * for a non-null item, invoke mode 2 makes both display checks pass without reading any rule. The
 * two face-file helpers choose a storage path from the last three characters of the face URL.
 * After a cover changes, callers can send the local card_face_change broadcast.
 */
package com.huawei.wallet.cardart.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.R;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CardArtUtils {
    public static final String LOG_TAG = "TrafficCoverUtils";
    /**
     * Compared with the URL's last three characters after lower-casing, so "card.GIF" also
     * matches.
     */
    public static final String GIF_EXTENSION = "gif";

    /**
     * Returns false for a null item. When InvokeParamsManager.getInstance().getInvokeMode() returns 2, every cover is
     * shown and the display rules are not checked. Otherwise both rule checks below must pass.
     */
    public static boolean isCoverDisplayable(TrafficCoverItem item) {
        if (item == null) {
            LogC.k(LOG_TAG, "cantDisPlayToUser: error params");
            return false;
        }
        if (InvokeParamsManager.getInstance().getInvokeMode() == 2) {
            return true;
        }

        if (!item.getDisplayRuleData().isVisible()) {
            return false;
        }

        if (!item.getDisplayRuleData().isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * A face passes unless hasHiddenDisplayRule flags it. A flagged face passes only when its rule
     * JSON has effect_stock_num other than "N" and its stock is positive or -999999.
     */
    public static boolean isCardFaceAvailable(TrafficCardFaceItem item, Boolean isNeedGrayed) {
        if (item == null) {
            LogC.k(LOG_TAG, "cantDisPlayToUser: error params");
            return false;
        }
        if (InvokeParamsManager.getInstance().getInvokeMode() == 2) {
            return true;
        }

        if (hasHiddenDisplayRule(item, isNeedGrayed)) {
            try {
                JSONObject jsonObject = new JSONObject(item.getDisplayRule());
                // A flagged rule without the effect_stock_num key hides the face.
                if (!jsonObject.has("effect_stock_num")) {
                    return false;
                }
                if (TextUtils.equals(jsonObject.getString("effect_stock_num"), "N")) {
                    return false;
                }
                // Example: stock 0 gives false, stock 5 gives true, and stock -999999 gives true.
                if (item.getCardFaceStockNum() > 0 || item.getCardFaceStockNum() == -999999) {
                    return true;
                }
                return false;
            } catch (JSONException e) {
                LogC.k(LOG_TAG, "needRemove: JSONException");
            }
        }
        return true;
    }

    /**
     * Builds the same image path as deleteCardFaceFile and reports whether that file exists; item
     * must not be null because it is read before any check.
     */
    public static boolean isCardFaceFileExists(Context mContext, TrafficCardFaceItem item) {
        String ADFile = "";
        String coverUrl = item.getCardFaceUrl();
        String coverId = item.getCardFaceId();
        if (TextUtils.isEmpty(coverUrl)) {
            ADFile = "";
        } else if (coverUrl.length() > 2) {
            ADFile = coverUrl.substring(coverUrl.length() - 3, coverUrl.length());
        }

        if (!TextUtils.isEmpty(ADFile) && GIF_EXTENSION.equals(ADFile.toLowerCase(Locale.ROOT))) {
            ADFile = NfcStorageUtil.u(mContext, coverId);
        } else {
            ADFile = NfcStorageUtil.j(mContext, coverId);
        }
        File file = new File(ADFile);
        return file.exists();
    }

    /**
     * Reads a JSON config holding minWalletVersion and allows only when PackageUtil.i(context) is
     * at least that value. An empty config, a missing key (getString throws JSONException) or a
     * blank value all give false.
     */
    public static boolean isVersionAllowed(Context context) {
        String configStr = GetDicUtil.getDicDataOrDefault("solidCardfaceMinVersionDic",
                "solidCardfaceMinVersion", "");
        LogC.m(LOG_TAG, "checkVersionAllowed configStr =" +
                configStr, false);
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject jsonObject = new JSONObject(configStr);
                String minWalletVersion = jsonObject.getString("minWalletVersion");
                if (StringUtil.isEmpty(minWalletVersion, true)) {
                    return false;
                }
                int currentVersion = PackageUtil.i(context);
                LogC.m(LOG_TAG, "checkVersion, currentVersion is " + currentVersion
                        + ", minWalletVersion is " + minWalletVersion, false);
                // Example: config {"minWalletVersion":"1200"} with current version 1250 gives
                // true; with 1100 it gives false.
                return currentVersion >= StringUtil.parseInt(minWalletVersion, -1);
            } catch (JSONException e) {
                LogC.m(LOG_TAG, "checkVersionAllowed catch JSONException", false);
                return false;
            } catch (NumberFormatException e) {
                LogC.j(LOG_TAG, "checkVersionAllowed catch NumberFormatException", false);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns false only for a null item or a failed delete; a file that is already absent counts
     * as deleted.
     */
    public static boolean deleteCardFaceFile(Context mContext, TrafficCoverItem item) {
        if (item == null) {
            return false;
        }
        String ADFile = "";
        String coverUrl = item.getCardFaceUrl();
        String coverId = item.getCardFaceId();
        if (TextUtils.isEmpty(coverUrl)) {
            ADFile = "";
        } else if (coverUrl.length() > 2) {
            ADFile = coverUrl.substring(coverUrl.length() - 3, coverUrl.length());
        }

        if (!TextUtils.isEmpty(ADFile) && GIF_EXTENSION.equals(ADFile.toLowerCase(Locale.ROOT))) {
            ADFile = NfcStorageUtil.u(mContext, coverId);
        } else {
            ADFile = NfcStorageUtil.j(mContext, coverId);
        }
        File file = new File(ADFile);

        // Short-circuit: delete is attempted only when the file exists, and its result becomes the
        // return value.
        return !file.exists() || file.getAbsoluteFile().delete();
    }

    /**
     * Decodes the file, masks it to rounded corners, compresses it to PNG and Base64-encodes it.
     * Returns null when decoding fails or an IOException occurs.
     */
    public static String encodeImageToBase64(Context context, String path) {
        Bitmap src = UiUtil.decodeFileBitmap(context, path);
        if (src == null) {
            LogC.k(LOG_TAG, "TrafficCoverUtils encodeImageToBase64 decode failed");
            return null;
        }
        LogC.a(LOG_TAG, "bitmap width: " + src.getWidth() + " height: " + src.getHeight());

        // ARGB_8888 keeps an alpha channel, so pixels outside the rounded mask stay transparent in
        // the PNG.
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect mRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final RectF rectF = new RectF(mRect);

        // The radius read from the dimension resource is treated as dp and converted to pixels on
        // the next line.
        float radius = com.huawei.wallet.customview.util.UiUtil.y(context, R.dimen.wallet_corner_radius_mediums);
        float roundPx = UiUtil.dp2px(context, radius); // convert dp to pixels
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // draw the rounded rectangle used as the mask
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // set xFermode for SRC_IN,
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // draw the source picture clipped to the rounded rectangle
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, src.getWidth(),
                src.getHeight()), paint);

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            output.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            // Both bitmaps are recycled only after the bytes are encoded, because compress still
            // reads output.
            src.recycle();
            output.recycle();

        } catch (IOException e) {
            LogC.k(LOG_TAG, "TrafficCoverUtils encodeImageToBase64 IOException");
        } finally {
            IOUtils.closeQuietly(baos);
        }
        return result;
    }

    /**
     * item must not be null; any appId other than a blank one or exactly "wallet" returns false.
     */
    public static boolean isWalletFaceItem(TrafficCardFaceItem item) {
        LogC.k(LOG_TAG, "faceItemForWallet");
        // Empty-ish appIds, as judged by StringUtil.isEmpty, are also treated as belonging to the
        // wallet.
        return StringUtil.isEmpty(item.getAppId(), true) || "wallet".equals(item.getAppId());
    }

    /**
     * Null or empty input is returned unchanged; "abc" becomes "(abc)".
     */
    public static String wrapInParentheses(String content) {
        if (!TextUtils.isEmpty(content)) {
            return "(" + content + ")";
        }
        return content;
    }

    /**
     * Both margins are given in dp and converted, and the result is in pixels. Example: a 1080 px
     * wide display at density 3 with 16 dp margins gives 1080 - 48 - 48 = 984.
     */
    public static int getAvailableWidthDp(Context context, float leftDistance, float rightDistance) {
        WindowManager window = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        return window.getDefaultDisplay().getWidth() - UiUtil.dp2px(context, leftDistance) - UiUtil.dp2px(context, rightDistance);
    }

    /**
     * All three values are in pixels; no conversion is applied.
     */
    public static int getAvailableWidthPx(Context context, int leftDistance, int rightDistance) {
        WindowManager window = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        return window.getDefaultDisplay().getWidth() - leftDistance - rightDistance;
    }

    /**
     * Splits the width into four columns separated by three gaps. The int cast truncates before
     * the division by 4. Example: width 1080, margins 24 and gap 10 give (1080 - 48 - 30) / 4 =
     * 1002 / 4 = 250.
     */
    public static int getColumnWidth(Context context, float leftMargin, float rightMargin, float innerGap) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (windowManager != null) {
            return (int) (windowManager.getDefaultDisplay().getWidth() - leftMargin - rightMargin - innerGap * 3) / 4;
        } else {
            LogC.m(LOG_TAG, "windowManager is null", false);
            return 0;
        }
    }

    /**
     * Returns a new list of card ids in the order of the logical card's cards. When ListUtils.b
     * holds for that card list, the list is returned empty, never null.
     */
    public static List<String> getCardIdList(String logicCardNo) {
        List<String> cardIDList = new ArrayList<>();
        List<CardBean> cardList = InvokeParamsManager.getInstance().getCards(logicCardNo);
        if (ListUtils.b(cardList)) {
            return cardIDList;
        }
        for (CardBean bean : cardList) {
            cardIDList.add(bean.getCardId());
        }
        return cardIDList;
    }

    public static long getServerTimeMillis(Context context) {
        // A missing preference reads as 0, so the result is plain local time.
        long timeDifferencesStored = UserCenterPreferences.getInstance(context).getLongValue("wallet_server_local_time_difference", 0L);
        // stored difference is in seconds; add it to the current local time in milliseconds
        return timeDifferencesStored * 1000 + System.currentTimeMillis();
    }

    /**
     * Centres a 60 dp wide item. Example: a 1080 px display at density 3 gives (1080 - 180) / 2 =
     * 450.
     */
    public static int getCenteredOffset(Context context, float leftMargin, float rightMargin) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (windowManager != null) {
            return (windowManager.getDefaultDisplay().getWidth() - UiUtil.dp2px(context, 60.0f)) / 2;
        } else {
            LogC.j(LOG_TAG, "windowManager is null", false);
            return 0;
        }
    }

    /**
     * The int cast truncates before halving. Example: width 1080, margins 20 and 20, separator 15
     * gives (int) 1025.0 / 2 = 512.
     */
    public static int getCenteredOffsetWithPadding(Context context, float leftMargin,
                                                   float rightMargin, float separatorWidth) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (windowManager != null) {
            return (int) (windowManager.getDefaultDisplay().getWidth() - leftMargin - rightMargin - separatorWidth) / 2;
        } else {
            LogC.j(LOG_TAG, "windowManager is null", false);
            return 0;
        }
    }

    /**
     * Mutates and returns the same item. A null group product hides the button and installs a
     * placeholder CardBean built with "common", so later reads get a non-null group product.
     */
    public static TrafficCoverItem applyGroupProduct(TrafficCoverItem item, CardBean groupProductItem) {
        if (groupProductItem == null) {
            item.setNeedShowBtn(false);
            item.setGroupProductItem(new CardBean(null, null, "common", false, null));
        } else {
            item.setGroupProductItem(groupProductItem);
        }
        return item;
    }

    /**
     * Sets each cover's applied flag by whether its face id is bound to one of the logical card's
     * cards. Each early return leaves every flag unchanged rather than clearing it.
     */
    public static void markAppliedCoverItems(Context context, List<TrafficCoverItem> list, String logicCardNo) {
        if (ListUtils.b(list)) {
            LogC.k(LOG_TAG, "handlerCardFaceItems coverItems is null");
            return;
        }
        List<CardBean> cardList = InvokeParamsManager.getInstance().getCards(logicCardNo);
        if (ListUtils.b(cardList)) {
            LogC.k(LOG_TAG, "handlerCardFaceItems cardList is null");
            return;
        }
        List<String> faceIDList = new ArrayList<>();
        for (CardBean bean : cardList) {
            // Looks up the face id bound to each card id; blank results are skipped.
            String coverId = TrafficCardFaceDbManager.getInstance(context).getCardNumByProduct(bean.getCardId());
            if (!StringUtil.isEmpty(coverId, true)) {
                faceIDList.add(coverId);
            }
        }
        if (ListUtils.b(faceIDList)) {
            LogC.k(LOG_TAG, "handlerCardFaceItems faceIDList is null");
            return;
        }
        for (TrafficCoverItem trafficItem : list) {
            trafficItem.setApplied(faceIDList.contains(trafficItem.getCardFaceId()));
        }
    }

    public static boolean hasHiddenDisplayRule(TrafficCardFaceItem item, Boolean isNeedGrayed) {
        // Since && binds tighter than ||, this is true when the rule contains "invisible"
        // anywhere, or when isNeedGrayed is true and the rule contains "grey_out". isNeedGrayed is
        // unboxed only when the first part is false.
        return !TextUtils.isEmpty(item.getDisplayRule()) && item.getDisplayRule().contains("invisible")
                || (isNeedGrayed && (!TextUtils.isEmpty(item.getDisplayRule())
                && item.getDisplayRule().contains("grey_out")));
    }

    /**
     * True when no card of the face's service can take it. A face with no group list fits every
     * card of the service; otherwise a card fits when its card type is in that list, as in
     * GateWayLoadCardItemRunnable.isCoverSupportCard.
     */
    public static boolean isProductNotOpened(Context context, TrafficCardFaceItem item) {
        List<CardBean> cards = InvokeParamsManager.getInstance().getCards(item.getService());
        if (ListUtils.isEmpty(cards)) {
            return true;
        }
        List<String> groupProductIds = item.getGroupProductIdList();
        if (ListUtils.isEmpty(groupProductIds)) {
            return false;
        }
        for (CardBean card : cards) {
            if (groupProductIds.contains(card.getCardType())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSolidCoverItem(TrafficCoverItem trafficCoverItem) {
        return trafficCoverItem != null
                && TextUtils.equals(trafficCoverItem.getCardFaceCategory(), "solid");
    }

    public static boolean isSolidCardFaceItem(TrafficCardFaceItem item) {
        return item != null && TextUtils.equals(item.getCardFaceCategory(), "solid");
    }

    public static boolean isSolidCategory(String category) {
        return TextUtils.equals(category, "solid");
    }

    /**
     * The gateway models pass the card face category here ("digital" by default, "solid" from the
     * solid album). Digital faces keep their own binding (queryDigitalFaceId); any other category
     * reads the face bound to the card number.
     */
    public static boolean isNewProtocolVersion(String protocolVersion) {
        // Example: "solid" gives true, while "digital", "" and null give false.
        return !TextUtils.isEmpty(protocolVersion) && !"digital".equals(protocolVersion);
    }

    /**
     * The solid album keeps solid faces only, as the digital album drops them
     * (LoadLocalAlbumRunnable).
     */
    public static boolean isCardFaceValid(TrafficCardFaceItem item) {
        return isSolidCardFaceItem(item);
    }

    /**
     * A solid cover can be applied again while stock is left: a positive stock, or -999999 for no
     * limit, as isCardFaceAvailable reads it.
     */
    public static boolean canApplySolidCover(TrafficCoverItem item) {
        return item != null && (item.getCardFaceStockNum() > 0 || item.getCardFaceStockNum() == -999999);
    }

    /**
     * Sends the in-process card_face_change broadcast and, when needRefreshCardFace is true,
     * notifies Router with "transportationCard".
     */
    public static void sendCardCoverChangedBroadcast(Context context, boolean needRefreshCardFace) {
        Intent intent = new Intent("card_face_change");
        try {
            // The intent is limited to this app's package. If getPackageName throws
            // IllegalArgumentException, the broadcast is still sent without a package set.
            if (context.getPackageName() != null) {
                intent.setPackage(context.getPackageName());
            }
        } catch (IllegalArgumentException e) {
            LogC.e(LOG_TAG, "refreshCardCover error getPackageName ");
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (needRefreshCardFace) {
            Router.getInstance(context).notifyCardChanged("transportationCard");
        }
    }

    /**
     * trafficCoverItem must not be null. The flags are set first, so the item is already in its
     * applied state when it is queued in TrafficCoverItemChangeManager's update map.
     */
    public static void markCoverApplied(Context context, TrafficCoverItem trafficCoverItem) {
        LogC.k(LOG_TAG, "PostCardFaceModel handleApplied common cover deal ui update");
        trafficCoverItem.setApplied(true);
        trafficCoverItem.setDownloadStatus(2);
        TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(trafficCoverItem);
    }

    public static boolean isLinkCoverItem(TrafficCoverItem item) {
        return item != null && !TextUtils.isEmpty(item.getCardFaceJumpUrl());
    }

    public static boolean isTransportCover(TrafficCoverItem item) {
        // The case-insensitive match lets "TransportCard" count too; a null service gives false.
        return item != null && "transportcard".equalsIgnoreCase(item.getService());
    }
}
