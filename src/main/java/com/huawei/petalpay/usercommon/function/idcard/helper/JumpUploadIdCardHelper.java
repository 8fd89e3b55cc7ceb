/*
 * Opens UploadIdCardActivity and caches the two ID-card photos it saves. The launch methods put a
 * target-UI string under TARGET_KEY in the intent extras, and UploadIdCardActivity reads it to
 * pick its flow. One launch variant sets a collect-only flag instead. cacheImageData decodes the
 * face and back photo files from the app files directory on a pool thread. It stores both bitmaps
 * in UploadIDCardCache and then runs the caller's task on the UI thread. The public key and value
 * constants are the contract shared with that activity and its callers.
 */
package com.huawei.petalpay.usercommon.function.idcard.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIDCardCache;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.FileUtil;
import com.huawei.petalpay.usercommon.function.idcard.activity.UploadIdCardActivity;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;

/**
 * jump to upload idCard UI
 */
public class JumpUploadIdCardHelper {
    /**
     * Log tag used by the launch and cache methods below.
     */
    private static final String TAG = "JumpUploadIdCardHelper";

    /**
     * Extra key under which both launch methods store the targetUi value, normally one of the
     * TargetUI strings.
     */
    public static final String TARGET_KEY = "jump_target_key";

    public static final String BACK_KEY = "back_result_key";

    public static final String BACK_BEAN_KEY = "back_bean_key";

    /**
     * bundle name of eid
     */
    public static final String BUNDLE_NAME_EID = "payChangeBundleNameEid";

    /**
     * key of face file path
     */
    public static final String BUNDLE_KEY_FACE_FILE_PATH = "payChangeBundleKeyFaceFilePath";

    /**
     * key of back file path
     */
    public static final String BUNDLE_KEY_BACK_FILE_PATH = "payChangeBundleKeyBackFilePath";

    public static final String BUNDLE_KEY_PROVINCE = "payChangeBundleKeyProvince";

    public static final String BUNDLE_KEY_CITY = "payChangeBundleKeyCity";

    public static final String BUNDLE_KEY_DISTRICT = "payChangeBundleKeyDistrict";

    public static final String BUNDLE_KEY_CERT_VALID_END_DATE = "payChangeBundleKeyCertValidEndDate";

    /**
     * key of address line
     */
    public static final String BUNDLE_KEY_ADDRESS = "petalBundleKeyAddress";

    /**
     * 只采集图片参数标志
     */
    public static final String BUNDLE_KEY_JUST_COLLECT_IMAGE = "justCollectImage";

    /**
     * Extra names for the name and for the face and back image content and type in EID image data.
     */
    public interface EidImageParam {
        String NMAE = "name";
        String FACE_IMAGE_CONTENT = "faceImageContent";
        String FACE_IMAGE_TYPE = "faceImageType";
        String BACK_IMAGE_CONTENT = "backImageContent";
        String BACK_IMAGE_TYPE = "backImageType";
    }

    /**
     * Values for TARGET_KEY. UploadIDCardDialogHelper launches with USER_INFO_UI.
     */
    public interface TargetUI {
        //上传身份证界面（开户时）
        String OUTSIDE_FILL_ID_IMAGE = "outside_fill_id_image";
        //开户界面
        String OPEN_ACCOUNT_UI = "open_account";
        //解冻账户界面
        String UNFREEZE_ACCOUNT_UI = "unfreeze_account";
        //直接打开开户界面
        String OPEN_ACCOUNT_DIRECT_UI = "open_account_direct";
        //升级界面
        String UPGRADE_ACCOUNT_UI = "upgrade_account";
        //传直接打开账户信息进行升级
        String UPGRADE_ACCOUNT_DIRECT_UI = "upgrade_account_direct";
        //修改银行卡
        String PAY_CHANGE_UI = "pay_change";
        //检查升级功能不升级的上传身份证界面
        String USER_INFO_UI = "user_info";
        //小程序开户上传身份证信息信息
        String REGISTER_WITH_ID_CARD = "register_with_id_card";
        //法居开户在单签界面
        String SPECIAL_ID_OPEN_ACCOUNT_UI = "special_id_open_account";
        //法居开户在dccn界面
        String SPECIAL_ID_RESIDES_OPEN_ACCOUNT_UI = "special_id_resides_open_account";
    }

    /**
     * Outcome strings for the success, failed and cancel results of the upload flow.
     */
    public interface BackValue {
        String BACK_VALUE_SUCCESS = "success";
        String BACK_VALUE_FAILED = "failed";
        String BACK_VALUE_CANCEL = "cancel";
    }

    /**
     * Bundle keys for the selected province, city and district (names and codes), the address text
     * and the selection flags.
     */
    public interface EidBundle {
        String BUNDLE_KEY_SELECTED_PROVINCE = "bundle_key_selected_province";
        String BUNDLE_KEY_SELECTED_CITY = "key_selected_city";
        String BUNDLE_KEY_SELECTED_DISTRICT = "bundle_key_selected_district";
        String BUNDLE_KEY_SELECTED_PROVINCE_CODE = "bundle_key_selected_province_code";
        String BUNDLE_KEY_SELECTED_CITY_CODE = "bundle_key_selected_city_code";
        String BUNDLE_KEY_SELECTED_DISTRICT_CODE = "bundle_key_selected_district_code";
        String BUNDLE_KEY_COMPLETE_ADDRESS = "key_complete_address";
        String BUNDLE_KEY_INPUT_ADDRESS = "key_input_address";
        String BUNDLE_KEY_SELECTED = "key_selected";
        String BUNDLE_KEY_SELECTED_OCC = "key_selected_occ";
        String BUNDLE_KEY_SELECTED_PCD = "key_selected_pcd";
    }

    /**
     * start activity of uploading idCard
     */
    public static void startForActivity(Activity activity, String targetUi, int requestCode) {
        // Passes empty strings for backToPage and businessType, so the started activity always
        // finds both extras, set to "".
        startForActivity(activity, targetUi, requestCode, "", "");
    }

    /**
     * Starts UploadIdCardActivity for a result with the target UI, backToPage and businessType in
     * one bundle. The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void startForActivity(Activity activity, String targetUi, int requestCode, String backToPage, String businessType) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, UploadIdCardActivity.class);
        Bundle bundle = new Bundle();
        // A null or empty targetUi is logged and nothing is started, so the caller never receives
        // a result for this requestCode.
        if (TextUtils.isEmpty(targetUi)) {
            LogPetalPay.info(TAG, "targetUi in startForActivity is null", false);
            return;
        }
        bundle.putString(TARGET_KEY, targetUi);
        bundle.putString("backToPage", backToPage);
        bundle.putString("businessType", businessType);
        intent.putExtras(bundle);
        // Launches through SafeStartActivityUtil rather than calling
        // activity.startActivityForResult directly.
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * start activity of uploading idCard
     */
    public static void startActivity(Activity activity, String targetUi) {
        // Same as the short startForActivity, but it returns no result and puts only TARGET_KEY in
        // the extras.
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, UploadIdCardActivity.class);
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(targetUi)) {
            LogPetalPay.info(TAG, "targetUi in startActivity is null", false);
            return;
        }
        bundle.putString(TARGET_KEY, targetUi);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 启动上传身份证界面只采集图片
     */
    public static void startCollectActivity(Activity activity, Intent intent, int requestCode) {
        // Wrapping the caller's intent keeps its extras. setClass then points it at
        // UploadIdCardActivity no matter what component it had before.
        Intent responseIntent = new SafeIntent(intent);
        responseIntent.setClass(activity, UploadIdCardActivity.class);
        //只采集图片标记
        responseIntent.putExtra(BUNDLE_KEY_JUST_COLLECT_IMAGE, true);
        // The result returns under the caller's requestCode, with no TARGET_KEY added here.
        SafeStartActivityUtil.startActivityForResult(activity, responseIntent, requestCode);
    }

    /**
     * 缓存图片内容
     *
     * @param runnable 任务
     */
    public static void cacheImageData(Runnable runnable) {
        LogPetalPay.info(TAG, "cacheImageData start");
        // Decoding two image files can block, so the work runs on the pool. The runnable is posted
        // only after both cache setters, so it can read both bitmaps from UploadIDCardCache.
        ThreadPoolManagerUtils.execute(() -> {
            Context context = AppContextWrapper.getApplicationContext();
            Bitmap faceBitmap = FileUtil.getBitMapFromFile(getCardIdPath(context, 1), true);
            Bitmap backBitmap = FileUtil.getBitMapFromFile(getCardIdPath(context, 2), true);
            UploadIDCardCache.getInstance().setFaceBitmap(faceBitmap);
            UploadIDCardCache.getInstance().setBackBitmap(backBitmap);
            LogPetalPay.info(TAG, "cacheImageData end");
            // Hands control back to the UI thread for the caller's follow-up work.
            UIUtil.runOnUIThread(runnable);
        });

    }

    /**
     * Builds the photo path inside the app files directory. Example: cardType 2 (or 0) gives
     * filesDir + separator + "eid_back_photo", and cardType 1 gives the face photo path.
     */
    public static String getCardIdPath(Context context, int cardType) {
        // 1 is the face side, any other value the back side
        return cardType == 1 ?
                context.getFilesDir() + File.separator + "eid_face_photo" :
                context.getFilesDir() + File.separator + "eid_back_photo";
    }
}
