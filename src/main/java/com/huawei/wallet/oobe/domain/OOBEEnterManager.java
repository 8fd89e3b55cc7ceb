/*
 * Shows a card sync or migration-result dialog when the main page opens, based on a JSON record
 * cached in preferences, and sends the dialog buttons to the sync or result screens.
 * enterMainActivity parses the cached record and, by its status, hands off to
 * showSyncSuccessDialog or showCloneResultDialog. Those methods fill a string map with media URLs
 * and texts, then post showCardAssisDialog to the UI thread. showCardAssisDialog reads the map
 * through the KEY_ constants, so every builder must use the same keys. Either dialog button
 * removes the cached record, so the record stays and can trigger again on later entries until the
 * user presses one.
 */
package com.huawei.wallet.oobe.domain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.dbmanager.BackgroundCloneResultOperator;
import com.huawei.oto.server.ServerConstant;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.clone.ui.WalletCloneAddCardsResultActivity;
import com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.data.WalletCloneCardsResultEntity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OOBEEnterManager {
    /**
     * Lazily created shared instance; it is volatile so the double-checked locking in getInstance
     * never hands out a half-built object to another thread.
     */
    public static volatile OOBEEnterManager OOBEEnterManager;
    public static final String TAG = OOBEEnterManager.class.getSimpleName();
    /**
     * The KEY_ constants are the map keys that the dialog builders write and showCardAssisDialog
     * reads; a builder that misses a key leaves that view with a null value.
     */
    public static final String KEY_GIF_URL = "gifUrl";
    public static final String KEY_PNG_URL = "pngUrl";
    public static final String KEY_DARK_GIF_URL = "darkGifUrl";
    public static final String KEY_DARK_PNG_URL = "darkPngUrl";
    public static final String KEY_TIP_STR = "tipStr";
    public static final String KEY_POSITIVE_STR = "positiveStr";
    public static final String KEY_NEGATIVE_STR = "negativeStr";
    /**
     * Read once when the singleton is built; all media URLs below are this base plus a fixed path.
     */
    public String serverUrl = ServerConstant.getBaseUrl();

    /**
     * 获取单例对象
     */
    public static OOBEEnterManager getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (OOBEEnterManager == null) {
            synchronized (OOBEEnterManager.class) {
                if (OOBEEnterManager == null) {
                    OOBEEnterManager = new OOBEEnterManager();
                }
            }
        }
        return OOBEEnterManager;
    }

    /**
     * 清除SP
     */
    public final void clearCacheData(Context context) {
        // Removing this key makes enterMainActivity return early on later calls, so no dialog is
        // shown again until a new record is cached.
        NFCPreferences.getInstance(context).remove("oobe_cache_data");
    }

    /**
     * 进入首页判断SP中是否有数据
     */
    public void enterMainActivity(Activity context) {
        LogC.info(TAG, "enterMainActivity: start");
        // Both the account check and the empty-cache check return before any parsing, so
        // non-matching accounts never see these dialogs.
        if (!AccountComonUtil.isChina2()) {
            LogC.info(TAG, "enterMainActivity: no china account");
            return;
        }
        String oobeDataStr = NFCPreferences.getInstance(context).getString("oobe_cache_data", "");
        if (TextUtils.isEmpty(oobeDataStr)) {
            LogC.info(TAG, "enterMainActivity: no cache data");
            return;
        }
        Gson gson = new Gson();
        OOBEResultEntity oobeResultEntity = gson.fromJson(oobeDataStr, OOBEResultEntity.class);
        // Status 0 shows the sync prompt with the total count, status 1 does nothing and leaves
        // the cache in place, and any other status goes to the migration-result choice using the
        // success and failure counts.
        if (oobeResultEntity.getStatus() == 0) {
            showSyncSuccessDialog(context, oobeResultEntity.getSumCount());
        } else if (1 == oobeResultEntity.getStatus()) {
            return;
        } else {
            showCloneResultDialog(context, oobeResultEntity.getSuccessCount(), oobeResultEntity.getFailedCount());
        }
    }

    /**
     * 判断是否有卡存在
     *
     * @param context Context
     * @return boolean
     */
    public final boolean isCloneResultEmpty(Activity context) {
        // Returns true when the stored clone results hold no decodable card: an empty query, only
        // blank or null-decoding entries, or any JSON error.
        BackgroundCloneResultOperator backgroundCloneResultOperator =  new BackgroundCloneResultOperator(context.getContentResolver());
        List<String> retEntities = backgroundCloneResultOperator.queryCloneResults();
        if (ListUtils.isEmpty(retEntities)) {
            return true;
        }

        // This list is only checked for emptiness, so the converted entities just record that at
        // least one entry decoded.
        List<Object> walletCloneCardsEntities = new ArrayList<>(retEntities.size());
        try {
            Gson gson = new Gson();
            for (String retEntity : retEntities) {
                // Blank rows are skipped rather than decrypted.
                if (TextUtils.isEmpty(retEntity)) {
                    continue;
                }
                WalletCloneCardsResultEntity entity = gson
                        .fromJson(CommonAegisAESManager.getInstance().decryptAegisPersistentString(retEntity),
                                WalletCloneCardsResultEntity.class);
                if (entity == null) {
                    LogC.info(TAG, "handleDecode, entity is null");
                    continue;
                }
                walletCloneCardsEntities.add(entity.toWalletCloneCardsEntity());
            }
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "cloneCardsEntities JsonSyntaxException", false);
            return true;
        }
        if (!walletCloneCardsEntities.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 同步卡片
     */
    public void jumpToAddCardsSync(Activity context) {
        LogC.infoWithFlag(TAG, "jumpToAddCardsSync", false);
        // The extras set here mark an entry from the main page that is not from a card page and
        // not adding new cards, with third-party cards shown.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, WalletCloneAddCardsSyncActivity.class);
        intent.putExtra("add_news_cards_flag", false);
        intent.putExtra("show_third_cards", true);
        intent.putExtra("from_card_pages_flag", false);
        intent.putExtra("from_flag", "MainActivity");
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

    /**
     * 跳转到迁移结果页
     */
    public void jumpToCloneResult(Activity context) {
        // With nothing to list, the result screen would be empty, so a configured web page is
        // opened instead.
        if (isCloneResultEmpty(context)) {
            jumpToResultH5(context);
            return;
        }
        SafeIntent intent = new SafeIntent(null);
        // The entrance value tells the result activity which caller opened it; it is passed as it
        // stands.
        intent.putExtra("key_enterance", 18);
        intent.setClass(context, WalletCloneAddCardsResultActivity.class);
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

    /**
     * 当列表为空时跳转到H5
     */
    public final void jumpToResultH5(Activity context) {
        // The page address comes from a local dictionary entry; when it is missing or blank
        // nothing is opened and only a log line is written.
        String value = GetDicUtil.getDicFromLocal("OObeResultActivityJumpToH5", "messageH5", "");
        if (StringUtil.isEmpty(value, true)) {
            LogC.infoWithFlag(TAG, "OObeResultActivityJumpToH5 isEmpty", false);
            return;
        }
        String title = context.getString(R.string.scanqrcode_sdk_down_prompt_title);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        // Drops the first two and last two characters of the dictionary value to get the URL, so
        // the value must be at least four characters long.
        intentData.setUrl(value.substring(2, value.length() - 2));
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setShowBackArrow(true);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    /**
     * 弹框
     */
    public final void showDialog(Activity context, HashMap<String, String> strMaps, DialogOnClickListener listener) {
        showCardAssisDialog(context, strMaps, listener);
    }

    /**
     * 设置弹窗点击
     */
    public interface DialogOnClickListener {
        /**
         * 点击确定按钮
         */
        void onPositive();

        /**
         * 点击取消按钮
         */
        void onNegative();
    }

    /**
     * Accepts a sync progress status and does nothing with it.
     */
    public void onSyncProgress(int status) {
    }

    /**
     * The main page hands on the result of the account auth it asked for (request 1121). Like
     * onSyncProgress, the manager keeps no step waiting on it, so the result is only logged.
     */
    public void onAuthResult(int resultCode) {
        LogC.info(TAG, "onAuthResult: resultCode = " + resultCode);
    }

    /**
     * 同步成功页
     */
    public final void showSyncSuccessDialog(Activity context, int size) {
        // Light and dark video and image URLs are all supplied so that showCardAssisDialog can
        // choose a pair by the current theme.
        HashMap<String, String> strMaps = new HashMap<>();
        strMaps.put(KEY_GIF_URL, serverUrl + "/HiWallet/cloudRes/video/card_sync_to_phone.mp4");
        strMaps.put(KEY_PNG_URL, serverUrl + "/HiWallet/cloudRes/video/card_sync_to_phone.png");
        strMaps.put(KEY_DARK_GIF_URL, serverUrl + "/HiWallet/cloudRes/video/card_sync_to_phone_dark.mp4");
        strMaps.put(KEY_DARK_PNG_URL, serverUrl + "/HiWallet/cloudRes/video/card_sync_to_phone_dark.png");
        strMaps.put(KEY_TIP_STR, context.getString(R.string.oobe_add_card_tips));
        strMaps.put(KEY_POSITIVE_STR, context.getString(R.string.synchronize_now));
        strMaps.put(KEY_NEGATIVE_STR, context.getString(R.string.super_access_later));
        DialogOnClickListener listener = new DialogOnClickListener() {
            @Override
            public void onPositive() {
                // Only the positive button leads anywhere; the empty negative handler means
                // "later" just closes the dialog, which also clears the cache.
                jumpToAddCardsSync(context);
            }

            @Override
            public void onNegative() {
            }
        };
        //在UI线程显示对话框
        UIUtil.runOnUiThread(() -> showDialog(context, strMaps, listener));
    }

    /**
     * 全部失败页
     */
    public final void showAllFailedDialog(Activity context, int failedNumber) {
        HashMap<String, String> strMaps = new HashMap<>();
        strMaps.put(KEY_GIF_URL, serverUrl + "/HiWallet/cloudRes/video/add_fail.mp4");
        strMaps.put(KEY_PNG_URL, serverUrl + "/HiWallet/cloudRes/video/card_sync_to_phone.png");
        strMaps.put(KEY_DARK_GIF_URL, serverUrl + "/HiWallet/cloudRes/video/add_fail_dark.mp4");
        strMaps.put(KEY_DARK_PNG_URL, serverUrl + "/HiWallet/cloudRes/video/card_sync_to_phone_dark.png");
        // The plural form is chosen by failedNumber, which is also the format argument. For
        // example, 3 failures uses the "other" form with 3 inserted, and the go-to-see text is
        // appended after it.
        strMaps.put(KEY_TIP_STR,
                context.getResources().getQuantityString(R.plurals.oobe_all_failed_tips, failedNumber, failedNumber)
                        + context.getString(R.string.oobe_go_to_see_text));
        strMaps.put(KEY_POSITIVE_STR, context.getString(R.string.resynchronize_btn));
        strMaps.put(KEY_NEGATIVE_STR, context.getString(R.string.super_access_later));
        UIUtil.runOnUiThread(() -> showFailedDialog(context, strMaps));
    }

    /**
     * The retry button opens the migration result (or its web fallback) instead of restarting the
     * sync.
     */
    public final void showFailedDialog(Activity context, HashMap<String, String> strMaps) {
        showCardAssisDialog(context, strMaps, new DialogOnClickListener() {
            @Override
            public void onPositive() {
                jumpToCloneResult(context);
            }

            @Override
            public void onNegative() {
            }
        });
    }

    /**
     * cardAssisDialog
     *
     * @param context Activity
     * @param strMaps HashMap<String, String>
     * @param listener DialogOnClickListener
     */
    public final void showCardAssisDialog(Activity context, HashMap<String, String> strMaps,
                                     DialogOnClickListener listener) {
        // Stops before any content is set when the layout lacks the video view or the activity is
        // finishing, so no dialog is shown on a closing activity.
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.card_assis_dialog_layout, null);
        hwDialogInterface.setHideLine(true);
        GifVideoView videoView = dialogView.findViewById(R.id.gif_vv);
        if (videoView == null) {
            LogC.info(TAG, "showCardAssisDialog: videoview error");
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        // The light pair is used unless the dark theme is active; Uri.parse is given the map value
        // as it is.
        if (!BaseActionBarUtil.isDarkTheme(context)) {
            videoView.setVideoURI(Uri.parse(strMaps.get(KEY_GIF_URL)));
            videoView.setImagePath(strMaps.get(KEY_PNG_URL));
        } else {
            videoView.setVideoURI(Uri.parse(strMaps.get(KEY_DARK_GIF_URL)));
            videoView.setImagePath(strMaps.get(KEY_DARK_PNG_URL));
        }
        HwTextView tipTv = dialogView.findViewById(R.id.tip_tv);
        tipTv.setText(strMaps.get(KEY_TIP_STR));
        // The positive button becomes visible only when a positive text is supplied. Without it,
        // the button keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(strMaps.get(KEY_POSITIVE_STR))) {
            HwButton positiveBt = dialogView.findViewById(R.id.positive_bt_card_assis_dialog);
            positiveBt.setVisibility(View.VISIBLE);
            positiveBt.setText(strMaps.get(KEY_POSITIVE_STR));
            // The listener runs before dismiss and before the cache is cleared, so a navigation it
            // starts still sees the cached record until this click finishes.
            positiveBt.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onPositive();
                }
                hwDialogInterface.dismiss();
                clearCacheData(context);
            });
        }

        // The negative button is always wired and, like the positive one, dismisses and clears the
        // cache, so either choice prevents the dialog from reappearing.
        HwButton negativeBt = dialogView.findViewById(R.id.negative_bt_card_assis_dialog);
        negativeBt.setText(strMaps.get(KEY_NEGATIVE_STR));
        negativeBt.setOnClickListener(view -> {
            if (listener != null) {
                listener.onNegative();
            }
            hwDialogInterface.dismiss();
            clearCacheData(context);
        });

        hwDialogInterface.setListContentView(dialogView);
        hwDialogInterface.show();
    }

    /**
     * 迁移结果页
     */
    public void showCloneResultDialog(Activity context, int successNumber, int failedNumber) {
        // No failures means nothing to report, so a fully successful migration shows no dialog.
        // With failures, zero successes picks the all-failed dialog; otherwise the partial one is
        // used. For example, 3 succeeded and 2 failed gives the partial dialog.
        if (failedNumber == 0) {
            return;
        }
        if (successNumber == 0) {
            showAllFailedDialog(context, failedNumber);
        } else {
            showPartialSuccessDialog(context, successNumber, failedNumber);
        }
    }

    /**
     * 部分成功页
     */
    public final void showPartialSuccessDialog(Activity context, int successNumber, int failedNumber) {
        HashMap<String, String> strMaps = new HashMap<>();
        strMaps.put(KEY_GIF_URL, serverUrl + "/HiWallet/cloudRes/video/add_fail.mp4");
        strMaps.put(KEY_PNG_URL, serverUrl + "/HiWallet/cloudRes/video/card_sync_to_phone.png");
        strMaps.put(KEY_DARK_GIF_URL, serverUrl + "/HiWallet/cloudRes/video/add_fail_dark.mp4");
        strMaps.put(KEY_DARK_PNG_URL, serverUrl + "/HiWallet/cloudRes/video/card_sync_to_phone_dark.png");
        // The failure phrase is built first with its own plural by failedNumber, then inserted as
        // the second argument of the success plural, which is chosen by successNumber. For
        // example, 3 succeeded and 1 failed combines the 3-success form with the 1-failure form.
        String failStr = context.getResources()
                .getQuantityString(R.plurals.oobe_fail_tips, failedNumber, failedNumber);
        strMaps.put(KEY_TIP_STR, context.getResources().getQuantityString(R.plurals.oobe_success_tips, successNumber,
                successNumber, failStr) + context.getString(R.string.oobe_go_to_see_text));
        strMaps.put(KEY_POSITIVE_STR, context.getString(R.string.resynchronize_btn));
        // Unlike the other dialogs, the negative button here carries a confirming label, yet it
        // still only dismisses and clears the cache.
        strMaps.put(KEY_NEGATIVE_STR, context.getString(R.string.hwpay_dialog_yes));
        UIUtil.runOnUiThread(() -> showPartialFailedDialog(context, strMaps));
    }

    /**
     * Same button wiring as showFailedDialog: retry opens the migration result, and the negative
     * button only closes the dialog.
     */
    public final void showPartialFailedDialog(Activity context, HashMap<String, String> strMaps) {
        showCardAssisDialog(context, strMaps, new DialogOnClickListener() {
            @Override
            public void onPositive() {
                jumpToCloneResult(context);
            }

            @Override
            public void onNegative() {
            }
        });
    }
}
