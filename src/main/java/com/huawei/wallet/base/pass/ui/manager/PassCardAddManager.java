/*
 * Loads the pass home image into a PassCardImage view and opens the add-success screen for a saved
 * pass. The image path points to "home.png" in the common folder under the pass file directory. It
 * is used only when that folder's manifest.json exists and lists "home.png" as a key; otherwise a
 * bundled placeholder drawable is shown. setDetailImg calls getHomeImgUrl, which calls
 * isHomeImgInManifest, which reads the manifest and parses it with Gson. jumpSuccessActivity hands
 * the pass record and its pass type id to PassAddSuccessActivity.
 */
package com.huawei.wallet.base.pass.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.base.R;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.ui.PassAddSuccessActivity;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.view.PassCardImage;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class PassCardAddManager {
    public static final float CORNER_SIZE = 10.0f;

    private static String homeImgFileName = "home.png";

    private Context context;

    public PassCardAddManager(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when the manager was built with a null context. getHomeImgUrl is called twice
     * here, so the manifest is read and parsed twice per call.
     */
    public void setDetailImg(PassCardImage imageView) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(getHomeImgUrl())) {
            Glide.with(context).load(R.drawable.img_nocard_vip_mrt)
                    .into(imageView);
        } else {
            // The 20-pixel rounded corners apply only to the image file, not to the placeholder
            // drawable.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(
                    new RoundedCorners(20));
            Glide.with(context).load(getHomeImgUrl()).apply(requestOptions)
                    .into(imageView);
        }

    }

    /**
     * Returns a local file path such as "<fileDir>/common/home.png", or an empty string when the
     * manifest check fails. Only the manifest entry is checked, not whether the image file itself
     * is present.
     */
    public String getHomeImgUrl() {
        String imgUrl = PassUtil.getFileDir(context) + "/common/" + homeImgFileName;
        if (isHomeImgInManifest()) {
            return imgUrl;
        } else {
            return "";
        }

    }

    /**
     * 检查图片是否在manifest.json里面
     *
     * @return 图片是否在manifest.json里面
     */
    private boolean isHomeImgInManifest() {
        String commonFilePath = PassUtil.getFileDir(context) + "/common/";
        String manifestFile = commonFilePath + "manifest.json";
        Map<String, String> mapFile;
        // A missing manifest means there is no home image, and no read is attempted.
        if (!FileUtil.isFileExist(manifestFile)) {
            return false;
        }
        String manifestJson = PassFileManager.getJson(manifestFile);
        // The manifest is a JSON object keyed by file name. An empty file gives a null map.
        mapFile = parseManifest(manifestJson);
        if (mapFile == null) {
            LogC.i("PassCardAddManager", "isHomeImg mapFile is empty", false);
            return false;
        }
        // Only the key is matched and the entry's value is ignored, so this acts as a containsKey
        // lookup.
        for (Map.Entry<String, String> entry : mapFile.entrySet()) {
            if (homeImgFileName.equals(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> parseManifest(String commonJsonStr) {
        if (TextUtils.isEmpty(commonJsonStr)) {
            return null;
        }

        Gson gson = new Gson();
        // No exception is caught here, so a Gson parse error on malformed manifest text reaches
        // the caller of getHomeImgUrl.
        return gson.fromJson(commonJsonStr, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * passDBInfo must be non-null whenever the context is non-null, because its fields are read
     * right away.
     */
    public void jumpSuccessActivity(PassDBInfo passDBInfo) {
        if (context == null) {
            LogC.i("PassCardAddManager", "jumpSuccessActivity context is null", false);
            return;
        }
        LogC.i("PassCardAddManager", "begin to jump to  PassAddSuccessActivity", false);
        Intent intent = new Intent(context, PassAddSuccessActivity.class);
        intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
        intent.putExtra("passdata", passDBInfo);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
