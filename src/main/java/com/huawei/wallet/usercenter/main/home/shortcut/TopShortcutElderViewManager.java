/*
 * Builds and drives the elder mode home header: a status bar spacer, the title size, the scan and
 * pay-code icons, and a row of shortcut items. The constructor finds the views, then runs
 * initStatusBar, initViews and loadFeatureColumn in that order. loadFeatureColumn asks for the
 * "home_feature_column" service card. When the card id has changed, it saves the id and JSON to
 * preferences and downloads a background image on a worker thread. Otherwise it reuses the saved
 * image. applyShortcutBackground then posts the image and colours to the UI thread. The saved id
 * and image path in UserCenterPreferences are the state carried between launches.
 */
package com.huawei.wallet.usercenter.main.home.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.FileUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.featurecolumn.FeatureColumnBean;
import com.huawei.wallet.customview.servicecard.featurecolumn.FeatureColumnServiceCardJsonManager;
import com.huawei.wallet.customview.shortcut.ShortcutItem;
import com.huawei.wallet.customview.shortcut.WalletHomeTopElderView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.home.featurecolumn.HomeHeadImageDownloadTask;
import com.huawei.wallet.usercenter.main.home.head.KeyClickListener;
import com.huawei.wallet.usercenter.main.home.head.MoreEntranceAdapter;
import com.huawei.wallet.usercenter.main.home.head.PayClickListener;
import com.huawei.wallet.usercenter.main.home.head.PaymentCodeClickListener;
import com.huawei.wallet.usercenter.main.home.head.ScanClickListener;
import com.huawei.wallet.usercenter.main.home.head.TrafficCardClickListener;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopShortcutElderViewManager {
    public static final String BLACK_COLOR_HEX = "#000000";
    public static final String ENABLED_VALUE = "1";
    public static final String FEATURE_COLUMN_CARD_TYPE = "home_feature_column";
    public static final String KEY_FEATURE_JSON = "featureJson";
    public static final String KEY_FEATURE_SERVICE_CARD_ID = "featureServiceCardId";
    public static final String KEY_SHORTCUT_BG_PATH = "shortcutBgPath";
    public static final int RESULT_OK_CODE = 0;
    public static final int SHORTCUT_TYPE_ELDER = 1;
    public static final int SHORTCUT_TYPE_NORMAL = 0;
    public static final String TAG = "TopShortcutElderViewManager";
    public Context context;
    /**
     * Null until a feature column card is received. applyShortcutBackground does nothing while it
     * is null, and applyBackground reads its colours and model.
     */
    public FeatureColumnBean featureColumnBean;
    /**
     * The default true is replaced in initViews by the saved support flag. The flag decides
     * whether the door shortcut is added and is also passed to topShortcutView.initView.
     */
    public boolean featureEntranceEnabled = true;
    public MoreEntranceAdapter moreEntranceAdapter;
    public ScanClickListener scanClickListener;
    /**
     * Assigned only when loadFeatureColumn gets past its device and ROM checks.
     */
    public IServiceCard serviceCard;
    public View statusBarView;
    public WalletHomeTopElderView topShortcutView;
    public HwImageView payCodeView;
    public HwImageView scanView;
    public HwTextView walletTitleView;

    /**
     * The view must contain every id looked up here. The init calls run after all the fields are
     * assigned because each of them reads those fields.
     */
    public TopShortcutElderViewManager(Context context2, View view, MoreEntranceAdapter moreEntranceAdapter2) {
        this.context = context2;
        this.topShortcutView = (WalletHomeTopElderView) view.findViewById(R.id.home_shortcut_view);
        this.walletTitleView = (HwTextView) view.findViewById(R.id.tv_wallet);
        this.payCodeView = (HwImageView) view.findViewById(R.id.iv_pay_code);
        this.scanView = (HwImageView) view.findViewById(R.id.iv_scan);
        this.statusBarView = view.findViewById(R.id.status_bar_size);
        this.moreEntranceAdapter = moreEntranceAdapter2;
        initStatusBar();
        initViews();
        loadFeatureColumn();
    }

    public final void initViews() {
        // True only when the saved value is exactly "1". A null or any other value gives false,
        // because equals is called on the constant.
        this.featureEntranceEnabled = ENABLED_VALUE.equals(QuerySupportCondition.getInstance(this.context.getApplicationContext()).getSavedSupportHuaweiPay(this.context));
        initTitleSize();
        initScanAndPayCode();
        initShortcutItems();
    }

    public final void initTitleSize() {
        // The title becomes 56 dip only when the outer condition holds and the font scale is at
        // least 2.0. For example, a scale of 2.5 always gets 56. A scale of 1.5 on a pad leaves
        // the layout size, and so does any scale on a normal phone at 2.0 or below.
        if (ElderModeUtil.getCurrentFontScale() > 2.0f || UiUtil.isPad(this.context) || UiUtil.getScreenStatusByConfig2(this.context, null) == 1) {
            if (ElderModeUtil.getCurrentFontScale() >= 2.0f) {
                LogC.debug(TAG, "initTitleSize: is pad || mateX2 open || normal phone 3.2");
                this.walletTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56.0f);
                return;
            }
            return;
        }
        LogC.debug(TAG, "initTitleSize: <= 2 && normal phone");
    }

    public final void initScanAndPayCode() {
        // The pay-code icon is tinted, shown and wired only on this branch. Otherwise the view
        // keeps its layout state.
        if (CommonUtil.isDeviceUnsupported() || CommonUtil.isNonPay()) {
            Drawable payCodeDrawable = ImageUtil.getTintedDrawable(this.context, R.drawable.ic_home_paycode, this.context.getResources().getColor(R.color.wallet_black));
            this.payCodeView.setImageDrawable(payCodeDrawable);
            this.payCodeView.setVisibility(View.VISIBLE);
            this.payCodeView.setOnClickListener(new PaymentCodeClickListener(this.context));
        }
        this.scanClickListener = new ScanClickListener(this.context);
        this.scanClickListener.setOpened(false);
        // The scan icon is always tinted black from wallet_black and wired to the listener created
        // above.
        Drawable scanDrawable = ImageUtil.getTintedDrawable(this.context, R.drawable.ic_home_default_scan, this.context.getResources().getColor(R.color.wallet_black));
        this.scanView.setImageDrawable(scanDrawable);
        this.scanView.setOnClickListener(this.scanClickListener);
        this.moreEntranceAdapter.init(this.context, this.scanView);
    }

    public final void initShortcutItems() {
        // initView is called before setData and refreshShortcuts, and it runs even when no items
        // are set.
        this.topShortcutView.initView(this.context, this.featureEntranceEnabled);
        // Items need an Activity for their listeners, so a plain Context gets no shortcuts.
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            // The order is pay, traffic, optional door, then card package, so the row holds 3 or 4
            // items depending on featureEntranceEnabled.
            List<ShortcutItem> shortcutItems = new ArrayList<>();
            shortcutItems.add(new ShortcutItem(ShortcutItem.Type.BANK_CARD, R.string.wb_passtype_pay, R.drawable.ic_shortcut_pay_default, new PayClickListener(activity)));
            shortcutItems.add(new ShortcutItem(ShortcutItem.Type.TRAFFIC_CARD, R.string.hw_tab_ride_global, R.drawable.ic_shortcut_traffic_default, new TrafficCardClickListener(activity)));
            if (this.featureEntranceEnabled) {
                shortcutItems.add(new ShortcutItem(ShortcutItem.Type.SMART_CARD, R.string.hw_tab_open_door_global, R.drawable.ic_shortcut_open_door_default, new KeyClickListener(activity)));
            }
            // Goes through onCardPackageClick so the instrumented method records the click.
            shortcutItems.add(new ShortcutItem(ShortcutItem.Type.CARD_PACKAGE, R.string.wb_pocket, R.drawable.ic_shortcut_card_packadge_default, view -> onCardPackageClick(view)));
            this.topShortcutView.setData(shortcutItems);
            this.topShortcutView.refreshShortcuts();
        }
    }

    public final void initStatusBar() {
        if (this.context instanceof Activity) {
            // The spacer takes the system status bar height and is made visible, but only for an
            // Activity context.
            int statusBarHeight = SystemBarUtils.getStatusBarHeight((Activity) this.context);
            ViewGroup.LayoutParams layoutParams = this.statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            this.statusBarView.setLayoutParams(layoutParams);
            this.statusBarView.setVisibility(View.VISIBLE);
        }
    }

    public final void loadFeatureColumn() {
        // Other phones and ROMs below API 25 only log and skip the request, leaving the default
        // background.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.warn(TAG, "third phone not support");
        } else if (RomVersionUtil.isRomBelowApi25()) {
            LogC.info(TAG, "EMUI_SDK_INT < 11", false);
        } else {
            this.serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
            this.serviceCard.requestServiceCard(this.context, "home_feature_column", null, new IServiceCardCallBack<List<String>>() {
                @Override
                public void onSuccess(List<String> list) {
                    // Only the first parsed bean is used. If it is not a FeatureColumnBean, the
                    // callback ends without any change.
                    List<BaseServiceCardBean> featureColumnBeanList = new FeatureColumnServiceCardJsonManager().getDataFromJson(list);
                    if (ListUtils.isEmpty(featureColumnBeanList)) {
                        LogC.info(TopShortcutElderViewManager.TAG, "featureColumnBeanList empty , deleteDownloadImage", false);
                        // An empty result removes the cached image and its saved path.
                        TopShortcutElderViewManager.this.deleteDownloadImage(TopShortcutElderViewManager.this.context);
                        return;
                    }
                    BaseServiceCardBean serviceCardBean = featureColumnBeanList.get(0);
                    if (serviceCardBean instanceof FeatureColumnBean) {
                        TopShortcutElderViewManager.this.featureColumnBean = (FeatureColumnBean) serviceCardBean;
                        String saveServiceCardId = UserCenterPreferences.getInstance(TopShortcutElderViewManager.this.context).getString(TopShortcutElderViewManager.KEY_FEATURE_SERVICE_CARD_ID, "");
                        String saveBgPath = UserCenterPreferences.getInstance(TopShortcutElderViewManager.this.context).getString(TopShortcutElderViewManager.KEY_SHORTCUT_BG_PATH, "");
                        // Cache hit: the stored id equals the new card id and the saved file still
                        // exists, so no download is needed. For example, stored "A" with incoming
                        // "A" applies the saved image, while incoming "B" saves "B" and downloads
                        // again.
                        if (saveServiceCardId.equals(TopShortcutElderViewManager.this.featureColumnBean.getServiceCardId()) && FileUtil.isFileExist(saveBgPath)) {
                            LogC.info(TopShortcutElderViewManager.TAG, "serviceCardId same and isExistAllImage", false);
                            TopShortcutElderViewManager.this.applyShortcutBackground();
                            return;
                        }
                        // The id and JSON are saved before the download finishes. A failed
                        // download therefore leaves the new id stored while the image is missing,
                        // and the next run downloads again because the file check fails.
                        UserCenterPreferences.getInstance(TopShortcutElderViewManager.this.context).saveString(TopShortcutElderViewManager.KEY_FEATURE_SERVICE_CARD_ID, TopShortcutElderViewManager.this.featureColumnBean.getServiceCardId());
                        UserCenterPreferences.getInstance(TopShortcutElderViewManager.this.context).saveString(TopShortcutElderViewManager.KEY_FEATURE_JSON, new Gson().toJson(TopShortcutElderViewManager.this.featureColumnBean));
                        TopShortcutElderViewManager.this.downloadImage(TopShortcutElderViewManager.this.context, TopShortcutElderViewManager.this.featureColumnBean);
                    }
                }

                @Override
                public void onError(String errorCode) {
                    // Any error clears the cached image so a stale background is not reused.
                    TopShortcutElderViewManager.this.deleteDownloadImage(TopShortcutElderViewManager.this.context);
                    LogC.error(TopShortcutElderViewManager.TAG, "loadFeatureColumnData errorCode " + errorCode, false);
                }
            });
        }
    }

    public final void downloadImage(Context context2, FeatureColumnBean bean) {
        Map<String, String> params = buildImageParams(bean);
        LogC.info(TAG, "downloadImage begin", false);
        // The download runs on the thread pool and reports back through onDownloadFinished with a
        // result code.
        ThreadPoolFactory.executeByType(10010, TAG, "downloadImage", new HomeHeadImageDownloadTask(context2, params, 1, resultCode -> onDownloadFinished(resultCode)));
    }

    public final void onDownloadFinished(int resultCode) {
        LogC.info(TAG, "downloadImage finish resultCode = " + resultCode, false);
        // Only RESULT_OK_CODE (0) applies the background. Any other code is only logged.
        if (resultCode == 0) {
            applyShortcutBackground();
        }
    }

    public Map<String, String> buildImageParams(FeatureColumnBean bean) {
        Map<String, String> params = new HashMap<>();
        // The preference key name is paired with the remote picture URL of the bean.
        params.put(KEY_SHORTCUT_BG_PATH, bean.getBgPicUrl());
        return params;
    }

    public final void deleteDownloadImage(Context context2) {
        // The preference entry is removed only after the file is actually deleted. When the file
        // is missing or the delete fails, the saved path stays.
        String path = UserCenterPreferences.getInstance(context2).getString(KEY_SHORTCUT_BG_PATH, "");
        File file = new File(path);
        if (!file.exists() || !file.delete()) {
            LogC.info(TAG, "deleteDownloadImage failed", false);
            return;
        }
        UserCenterPreferences.getInstance(context2).remove(KEY_SHORTCUT_BG_PATH);
        LogC.info(TAG, "deleteDownloadImage success", false);
    }

    public final void applyShortcutBackground() {
        String shortcutBgPath = UserCenterPreferences.getInstance(this.context).getString(KEY_SHORTCUT_BG_PATH, "");
        // Needs both the saved file and a received bean. The bitmap is decoded on the calling
        // thread, and only the view update is posted to the UI thread. The context must be an
        // Activity here for the cast.
        if (FileUtil.isFileExist(shortcutBgPath) && this.featureColumnBean != null) {
            Drawable bgDrawable = new BitmapDrawable(this.context.getResources(), BitmapLruCacheForLocal.getInstance().getDefaultBitmap(shortcutBgPath));
            LogC.info(TAG, " iconColor：" + this.featureColumnBean.getIconColor() + " textColor：" + this.featureColumnBean.getTextColor(), false);
            ((Activity) this.context).runOnUiThread(() -> applyBackground(bgDrawable));
        }
    }

    public final void applyBackground(Drawable drawable) {
        this.topShortcutView.setBgColor(drawable);
        // A non-zero shortcut model uses a null icon colour and black text. Model 0 takes the icon
        // and text colours from the card. The shortcuts are refreshed afterwards so the new
        // colours show.
        if (this.featureColumnBean.getShortcutModel() != 0) {
            this.topShortcutView.setIconAndTextColor(null, BLACK_COLOR_HEX);
        } else {
            this.topShortcutView.setIconAndTextColor(this.featureColumnBean.getIconColor(), this.featureColumnBean.getTextColor());
        }
        this.topShortcutView.refreshShortcuts();
    }

    /**
     * Lets the host clear the scan listener's opened flag, the same state initScanAndPayCode sets
     * at startup.
     */
    public void disableScanClick() {
        ScanClickListener scanClickListener2 = this.scanClickListener;
        if (scanClickListener2 != null) {
            scanClickListener2.setOpened(false);
        }
    }

    @HAInstrumented
    public final void onCardPackageClick(View view) {
        openCardPackage();
        // Runs after the navigation so the click is recorded even when the debounce drops it.
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void openCardPackage() {
        // A repeat click on the "home_group" key within the 1500 window is dropped before any
        // analytics or navigation.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("home_group", 1500L)) {
            LogC.warn(TAG, "double click and return");
            return;
        }
        // Starts the "Wallet_108" process marker, opens CardPackageActivity through
        // SafeStartActivityUtil, then posts the "card_package" shortcut click.
        WalletProcessAnalysisUtil.startProcess("Wallet_108", 0, "CardPackage onClick");
        Intent intent = new Intent(this.context, CardPackageActivity.class);
        SafeStartActivityUtil.safeStartActivity(this.context, intent);
        WalletHomeAnalyticsUtil.postShortcutClick(this.context, "card_package");
    }
}
