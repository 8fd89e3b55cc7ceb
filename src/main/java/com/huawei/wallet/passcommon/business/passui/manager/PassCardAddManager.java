/*
 * Finds an optional "home" image for passes and opens the pass-add success screen.
 * getHomeImagePath gives the path of home.png in the common folder under the pass root only when
 * that folder's manifest.json, parsed as a flat JSON map of strings, has home.png as a key;
 * otherwise it gives an empty string. setDetailImage treats the empty string as the signal to load
 * the bundled default drawable. jumpToSuccessActivity puts the pass record and its type identifier
 * in the intent extras.
 */
package com.huawei.wallet.passcommon.business.passui.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.base.R;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.passui.PassAddSuccessActivity;
import com.huawei.wallet.passcommon.business.passui.view.PassCardImage;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class PassCardAddManager {
    public static final float CORNER_RADIUS = 10.0f;
    public static final String PASS_TYPE_EXTRA = "passType";
    public static final String TAG = "PassCardAddManager";
    /**
     * Used both as the image file name and as the manifest key that marks the image as present.
     */
    public static String HOME_IMAGE_NAME = "home.png";
    public Context context;

    public PassCardAddManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null for null or empty input; malformed JSON makes Gson throw rather than return
     * null.
     */
    public static Map<String, String> parseManifestMap(String mapJson) {
        if (TextUtils.isEmpty(mapJson)) {
            return null;
        }
        return (Map) new Gson().fromJson(mapJson, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Only the manifest entry is checked, not whether home.png itself exists on disk.
     */
    public String getHomeImagePath() {
        String dir = PassUtil.getPassRootDir(this.context) + "/common/";
        String filePath = dir + HOME_IMAGE_NAME;
        if (isHomeImageInManifest()) {
            return filePath;
        }
        return "";
    }

    /**
     * For example, a manifest of {"home.png":"..."} gives true, while {"logo.png":"..."}, a
     * missing manifest or an empty file gives false.
     */
    public final boolean isHomeImageInManifest() {
        String manifestPath = (PassUtil.getPassRootDir(this.context) + "/common/") + "manifest.json";
        if (!FileUtil.isFileExist(manifestPath)) {
            return false;
        }
        Map<String, String> mapFile = parseManifestMap(PassFileManager.readFile(manifestPath));
        if (mapFile == null) {
            LogC.info(TAG, "isHomeImg mapFile is empty", false);
            return false;
        }
        for (Map.Entry<String, String> fileKey : mapFile.entrySet()) {
            if (HOME_IMAGE_NAME.equals(fileKey.getKey())) {
                return true;
            }
        }
        return false;
    }

    public void jumpToSuccessActivity(PassDBInfo passDBInfo) {
        if (this.context == null) {
            LogC.info(TAG, "jumpSuccessActivity context is null", false);
            return;
        }
        LogC.info(TAG, "begin to jump to  PassAddSuccessActivity", false);
        Intent intent = new Intent(this.context, PassAddSuccessActivity.class);
        intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
        intent.putExtra("passdata", passDBInfo);
        // A new-task flag is required because the stored context may not be an Activity, and
        // starting an activity from a non-Activity context needs it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }

    public void setDetailImage(PassCardImage passCardImage) {
        if (this.context == null) {
            return;
        }
        // getHomeImagePath runs again on the next load, so the manifest is read and parsed twice
        // when the image exists.
        if (TextUtils.isEmpty(getHomeImagePath())) {
            WalletImageLoader.loadImage(new WalletImageRequest("PassCardAddManager_setDetailImg_img_nocard_vip_mrt", this.context, passCardImage).setResId(R.drawable.img_nocard_vip_mrt));
            return;
        }
        // The local file path is loaded like a URL, with corners rounded by 20 pixels.
        WalletImageLoader.loadImage(new WalletImageRequest("PassCardAddManager_setDetailImg_passCardImage", this.context, passCardImage).setUrl(getHomeImagePath()).setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(20))));
    }
}
