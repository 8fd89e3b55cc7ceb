/*
 * Decides whether the cloud item appears and fills in its right-side text. isSupportMyCloud
 * checks, in order, the ROM and manufacturer, whether the cloud package is installed, the
 * extended-service switch, and then a JSON switch from the dictionary; each outcome is reported to
 * analytics. When the user is logged in, refreshDisplayContent queries the cloud provider on a
 * pool thread. Non-empty text is then shown on the UI thread in whichever text view the bound item
 * type exposes. setView reapplies the cached text to a new view, and bindClick picks the click
 * handler by login state.
 */
package com.huawei.wallet.usercenter.main.mine.cloud;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.mine.MyItemView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.head.account.MineAccountClick;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCloudViewManager {
    public static final String DIC_CONFIG_KEY = "dic_mine_cloud_config";
    public static final String TAG = "MineCloudViewManager";
    public static final String NONPAY_SUPPORT_KEY = "mine_cloud_nonpay_support";
    public static final String DISPLAY_CONTENT_URI = "content://com.huawei.android.hicloud.provider/display_content_uri_query";
    public static final String COLUMN_DISPLAY_CONTENT = "display_content";
    public static final String HICLOUD_PACKAGE = "com.huawei.hidisk";
    public static final String OVERSEA_SUPPORT_KEY = "mine_cloud_oversea_support";
    /**
     * The placeholders are filled in order from SELECTION_ARGS: startSource gets the wallet source
     * id and notQueryPhoneFinder gets "0".
     */
    public static final String SELECTION = "startSource = ? and notQueryPhoneFinder=?";
    public static final String[] SELECTION_ARGS = new String[]{"SOURCE_ID_WALLET_USER", "0"};
    /**
     * Written on the pool thread by prepareDisplayContent and read by showDisplayContent. When it
     * is null or empty, the view keeps whatever text it already has.
     */
    public String displayContent;
    public View view;

    public MineCloudViewManager(View view) {
        this.view = view;
    }

    public static boolean isDicSupportMineCloud(Context context) {
        String config;
        BaseSwitch baseSwitch;
        // Non-pay businesses read the nonpay key; everything else reads the oversea key, both
        // under the same dictionary entry.
        if (OverSeasManager.getInstance(context).isNonPayBusiness(
                OverSeasPreferences.getInstance(context).getString("support_business_for_code", ""))) {
            config = GetDicUtil.getDicValue(DIC_CONFIG_KEY, NONPAY_SUPPORT_KEY);
        } else {
            config = GetDicUtil.getDicValue(DIC_CONFIG_KEY, OVERSEA_SUPPORT_KEY);
        }
        // A missing config counts as unsupported and is reported with status -1.
        if (TextUtils.isEmpty(config)) {
            LogC.e(TAG, "isDicSupportMineCloud not config");
            reportSupportState(context, "isSupportMyCloud, not config", false);
            return false;
        }
        try {
            baseSwitch = new BaseSwitch(new JSONObject(config));
            // Supported only when the switch is on, the wallet version is accepted and the device
            // is not blacklisted. The "not support" result is still reported with status 0, and
            // only the description tells it apart from "support".
            if (!baseSwitch.isSwitchValue() ||
                !baseSwitch.isSupportWalletVersion(context) ||
                baseSwitch.isDeviceInBlacklist()) {
                LogC.e(TAG, "isDicSupportMineCloud not support");
                reportSupportState(context, "isSupportMyCloud, not support", true);
                return false;
            }
            reportSupportState(context, "isSupportMyCloud, support", true);
            return true;
        } catch (JSONException e) {
            LogC.e(TAG, "isDicSupportMineCloud JSONException");
            reportSupportState(context, "isSupportMyCloud, JSONException", false);
            return false;
        }
    }

    public static boolean isSupportMyCloud(Context context) {
        LogC.log(TAG, "isSupportMyCloud isNewHonorApi=" + RomVersionUtil.isNewHonorApi() +
                ", emui=" + RomVersionUtil.getEmuiVersion());

        // The item is rejected on the newer Honor API, when the cloud package is missing, or on a
        // non-Huawei manufacturer. These checks run before any dictionary lookup.
        if (RomVersionUtil.isNewHonorApi() ||
            !PackageUtil.isPackageInstalled(context, HICLOUD_PACKAGE) ||
            RomVersionUtil.isNonHuaweiManufacturer()) {
            LogC.log(TAG, "isSupportMyCloud must be huawei manufacturer");
            reportSupportState(context, "isSupportMyCloud must be huawei manufacturer, isNewHonorApi=" + RomVersionUtil.isNewHonorApi() + ", emui=" +
                    RomVersionUtil.getEmuiVersion(), false);
            return false;
        }
        //extend switch ctrl
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
            reportSupportState(context, "isSupportMyCloud, Extend Service open state", false);
            return false;
        }
        LogC.log(TAG, "isSupportMyCloud start isNotHuaweiPayPhone");
        // Only after every device and switch check passes is the dictionary config consulted.
        return isDicSupportMineCloud(context);
    }

    /**
     * Maps isSupport to the event status: true gives 0 and false gives -1.
     */
    public static void reportSupportState(Context context, String eventDesc, boolean isSupport) {
        WalletMineHiAnalyticsUtil.reportEvent(context, MineWalletFragment.class.getName(), 0,
                eventDesc, !isSupport ? -1 : 0, eventDesc, "wallet_mine_003001");
    }

    public View getView() {
        return this.view;
    }

    /**
     * Runs on the pool thread. Only non-empty text triggers a UI update, so an empty result leaves
     * the previous text on screen.
     */
    public final void prepareDisplayContent() {
        this.displayContent = queryDisplayContent();
        if (!TextUtils.isEmpty(this.displayContent)) {
            UIUtil.runOnUiThread(() -> MineCloudViewManager.this.showDisplayContent());
        }
    }

    public void refreshDisplayContent() {
        Context context = BaseCommonContext.getContext();
        // When the user is logged out, nothing is queried and the cached displayContent stays as
        // it was.
        if (AccountManager.getInstance().isLoggedIn(context)) {
            ThreadPoolFactory.execute(10010, TAG, "isSupportNewMessage",
                    () -> MineCloudViewManager.this.prepareDisplayContent());
        }
    }

    /**
     * Returns "" when there is no resolver or no row, or when an exception is thrown before a
     * value is read. Only the first row's display_content column is used.
     */
    public final String queryDisplayContent() {
        Cursor cursor = null;
        String displayContent = "";
        Uri uri = Uri.parse(DISPLAY_CONTENT_URI);
        ContentResolver contentResolver = BaseCommonContext.getContext().getContentResolver();
        if (contentResolver == null) {
            return "";
        }
        try {
                cursor = contentResolver.query(uri, null, SELECTION, SELECTION_ARGS, null);
                // A success event is reported only when a row was found; an empty cursor is not
                // reported.
                if (cursor != null && cursor.moveToFirst()) {
                    displayContent = cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAY_CONTENT));
                    LogC.debug(TAG, "queryDisplayContent: " + displayContent);
                    reportQueryResult(BaseCommonContext.getContext(), "queryDisplayContent success", true);
                }
                if (cursor != null) {
                    cursor.close();
                }
        } catch (RuntimeException e) {
            LogC.log(TAG, "RuntimeException");
            reportQueryResult(BaseCommonContext.getContext(), "queryDisplayContent RuntimeException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e2) {
            LogC.log(TAG, "Exception");
            reportQueryResult(BaseCommonContext.getContext(), "queryDisplayContent Exception", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return displayContent;
    }

    /**
     * Same status mapping as reportSupportState (0 for success, -1 for failure), under a separate
     * event id.
     */
    public final void reportQueryResult(Context context, String eventDesc, boolean isSuccess) {
        WalletMineHiAnalyticsUtil.reportEvent(context, MineWalletFragment.class.getName(),
                0, eventDesc, !isSuccess ? -1 : 0, eventDesc, "wallet_mine_003002");
    }

    public void setView(View view) {
        this.view = view;
        // Reapplies already-fetched text, so a rebuilt view shows it without another query.
        showDisplayContent();
    }

    public void bindClick(Activity activity) {
        if (this.view != null) {
            // Login state is read once, at bind time. bindClick has to be called again after a
            // login change to switch between the cloud handler and the account handler.
            if (AccountManager.getInstance().isLoggedIn(activity)) {
                this.view.setOnClickListener(new MineCloudViewClick(activity));
            } else {
                this.view.setOnClickListener(new MineAccountClick(activity));
            }
        }
    }

    public final void showDisplayContent() {
        TextView contentView = null;
        if (!TextUtils.isEmpty(this.displayContent) && this.view != null) {
            // The text target depends on the view type, and other view types are left untouched.
            // Nothing here hides the text again when the content is empty.
            if (this.view instanceof MyItemSingleView) {
                contentView = ((MyItemSingleView) this.view).getItemRightHonorNub();
            } else if (this.view instanceof MyItemView) {
                contentView = ((MyItemView) this.view).getMiTtemTipText();
            }
            if (contentView != null) {
                contentView.setText(this.displayContent);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }
}
