package com.huawei.wallet.storage.path;

import android.content.Context;

/**
 * Where the NFC and card features keep downloaded files: one folder per kind under the app's
 * files directory ("/nfc/pic/", "/nfc/gif/", "/nfc/cardlogo/", ...). Every folder path ends with
 * "/"; a file is named after its id, with characters unfit for a file name replaced.
 */
public class NfcStorageUtil extends StorageUtil {
    public static final String NFC_DIR = "/nfc/";

    /**
     * Type 1 of the three-argument forms: the picture folder; any other type: the root folder.
     */
    public static final int TYPE_PIC = 1;

    private static String dir(Context context, String subDir) {
        String root = getDataFilesDirPath(context, NFC_DIR);
        if (root.isEmpty()) {
            return "";
        }
        return subDir.isEmpty() ? root : root + subDir + "/";
    }

    private static String fileName(String name) {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String typedPath(Context context, String name, int type) {
        return dir(context, type == TYPE_PIC ? "pic" : "") + fileName(name);
    }

    public static String getRootDirPath(Context context) {
        return dir(context, "");
    }

    public static String getStorageDir(Context context) {
        return dir(context, "");
    }

    public static String getFilesDirPath(Context context) {
        return dir(context, "");
    }

    public static String getPicDirPath(Context context) {
        return dir(context, "pic");
    }

    public static String getCardIconDirPath(Context context) {
        return dir(context, "cardicon");
    }

    public static String getStationInfoDirPath(Context context) {
        return dir(context, "station");
    }

    public static String getContactIconDirPath(Context context) {
        return dir(context, "contacticon");
    }

    public static String getCardLogoDirPath(Context context) {
        return dir(context, "cardlogo");
    }

    public static String getProductCardLogoDirPath(Context context) {
        return dir(context, "productlogo");
    }

    public static String getRFConfDirPath(Context context) {
        return dir(context, "rfconf");
    }

    public static String getUpgradeScriptDirPath(Context context) {
        return dir(context, "script");
    }

    public static String getDownloadCachePath(Context context) {
        return dir(context, "download");
    }

    public static String getCardIconPath(Context context, String name) {
        return dir(context, "cardicon") + fileName(name);
    }

    /**
     * One product's card icon file, named by product and file name.
     */
    public static String getCardIconPath(Context context, String productId, String name) {
        return getCardIconPath(context, productId + "_" + name);
    }

    public static String getCardFacePath(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String getCardFaceImagePath(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String getCardFacePicPath(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String getPicFilePath(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String j(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String getImagePath(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String getCardImagePath(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String getCardPicPath(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String getProductResPath(Context context, String name) {
        return dir(context, "pic") + fileName(name);
    }

    public static String getGifCardFacePath(Context context, String name) {
        return dir(context, "gif") + fileName(name);
    }

    public static String getCardFaceGifPath(Context context, String name) {
        return dir(context, "gif") + fileName(name);
    }

    public static String getGifFilePath(Context context, String name) {
        return dir(context, "gif") + fileName(name);
    }

    public static String u(Context context, String name) {
        return dir(context, "gif") + fileName(name);
    }

    public static String getGifPath(Context context, String name) {
        return dir(context, "gif") + fileName(name);
    }

    public static String getIssuerLogoPath(Context context, String name) {
        return dir(context, "cardlogo") + fileName(name);
    }

    public static String getCardLogoPath(Context context, String name) {
        return dir(context, "cardlogo") + fileName(name);
    }

    public static String getBankLogoPath(Context context, String name) {
        return dir(context, "cardlogo") + fileName(name);
    }

    public static String getCardLogoFilePath(Context context, String name) {
        return dir(context, "cardlogo") + fileName(name);
    }

    public static String getContactIconPath(Context context, String name) {
        return dir(context, "contacticon") + fileName(name);
    }

    public static String getContactIconFilePath(Context context, String name) {
        return dir(context, "contacticon") + fileName(name);
    }

    public static String getStationInfoFilePath(Context context, String name) {
        return dir(context, "station") + fileName(name);
    }

    public static String getRFConfFilePath(Context context, String name) {
        return dir(context, "rfconf") + fileName(name);
    }

    public static String getUpgradeScriptFilePath(Context context, String name) {
        return dir(context, "script") + fileName(name);
    }

    public static String getUpgradeScriptPath(Context context, String name) {
        return dir(context, "script") + fileName(name);
    }

    public static String getFilePath(Context context, String name) {
        return dir(context, "script") + fileName(name);
    }

    public static String getVideoFilePath(Context context, String name) {
        return dir(context, "video") + fileName(name);
    }

    public static String getIconFilePath(Context context, String name) {
        return dir(context, "icon") + fileName(name);
    }

    public static String getImageLocalPath(Context context, String name) {
        return dir(context, "icon") + fileName(name);
    }

    public static String getFilePath(Context context, String name, int type) {
        return typedPath(context, name, type);
    }

    public static String getPicPath(Context context, String name, int type) {
        return typedPath(context, name, type);
    }

    public static String getLogoPath(Context context, String name, int type) {
        return typedPath(context, name, type);
    }

    /**
     * The card face drawn with the product's or card's logo.
     */
    public static String getCardFaceWithLogoPath(Context context, String productId, String cardFaceId) {
        return dir(context, "pic") + fileName(productId + "_" + cardFaceId);
    }

    public static String getCardFaceLogoPath(Context context, String logicCardNum, String cardFaceId) {
        return dir(context, "pic") + fileName(logicCardNum + "_" + cardFaceId);
    }

    public static String getDrawnCardFacePath(Context context, String serviceId, String appName) {
        return dir(context, "pic") + fileName(serviceId + "_" + appName);
    }

    public static String getProductCardLogoFilePath(Context context, String productId, int logoType) {
        return dir(context, "productlogo") + fileName(productId + "_" + logoType);
    }
}
