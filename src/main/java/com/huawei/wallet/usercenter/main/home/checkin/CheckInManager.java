/*
 * Runs the check-in tips banner: it loads service cards, turns them into banner pages, and lets
 * the user set a cover photo and edit the slogan. loadCheckInTipsData starts a query and sets
 * isRequestingServiceCard. Results come back through callSuccess or callError. A result is either
 * held while the banner is scrolling and adding more pages, then replayed by refreshAddMoreData,
 * or passed to showTipsData, which rebinds the banner on the UI thread only when the day or the
 * data changed. The photo flow goes from a dialog to camera or gallery, then through runtime
 * permission checks keyed by pendingAction, then crop, then copy into local storage. It depends on
 * the host forwarding onActivityResult, onRequestPermissionsResult and onConfigurationChanged.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardAddMoreListener;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.NetEverydayOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarItem;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckHianalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;
import com.huawei.wallet.usercenter.main.home.checkin.view.CheckInCardBanner;
import com.huawei.wallet.util.WalletCheckInHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.view.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the callback target for the banner (photo clicks, tip analytics, pager refresh) and
 * for the service-card query, so the banner, the query and this class all share the fields below.
 */
public class CheckInManager implements CheckInCardBanner.PhotoClickCallBack, CheckInCardBanner.CheckInTipsAnalyticsCallBack,
    IServiceCardCallBack, CheckInCardBanner.OnPagerDataRefreshCallback {
    /**
     * File URI the camera writes into; set by startCamera, cropped by handleCameraResult, deleted
     * by deleteTempImages.
     */
    private Uri cameraTempUri = null;
    /**
     * Where the crop screen writes its output; set by startCrop, copied by handlePhotoResult, then
     * deleted by deleteTempImages.
     */
    private Uri cropOutputUri = null;
    /**
     * Assigned in the constructor; most methods use it without a null check, so they rely on the
     * layout containing this view.
     */
    CheckInCardBanner cardBanner;
    /**
     * Day last seen by isDateChanged; null until its first call, which therefore always reports a
     * change.
     */
    private CalendarItem currentDate;
    /**
     * Last list judged by isSameServiceCardData; when it differs it is replaced by the new list
     * reference, not a copy.
     */
    private List<String> lastServiceCardJsonList = new ArrayList<>();
    /**
     * Latest photo-select dialog; a new one replaces it on each photo click.
     */
    private HwDialogCustom customDialog;
    private Fragment fragment;
    /**
     * True from the start of loadCheckInTipsData until callSuccess, callError or
     * refreshAddMoreData clears it; while true, further loads return at once.
     */
    private AtomicBoolean isRequestingServiceCard = new AtomicBoolean(false);
    private NetEverydayOperator netEverydayOperator;
    Activity activity;
    /**
     * Reset on each load; once true, unchanged data no longer re-inits the adapter or re-enables
     * the shadow in that load.
     */
    private boolean hasShownTips = false;
    private String localPhotoPath;
    /**
     * Time of the last showTipsIn; zero means no tip has been shown yet, so showTipsOut reports
     * nothing.
     */
    private long lastShowTipsTime = 0L;
    /**
     * Built on the first click of the more button and reused afterwards.
     */
    private PopupMenu moreMenu;
    /**
     * Query handle from CheckInUtils; null before the first load, which is why the addAll listener
     * checks it.
     */
    private IServiceCard serviceCardApi;
    /**
     * Latest result held back by callSuccess while the banner is busy; a newer result overwrites
     * an older one.
     */
    private Object pendingServiceCardData;
    /**
     * Action waiting on permissions: 1 camera, 2 photo result, 3 gallery; read again in
     * onRequestPermissionsResult.
     */
    private int pendingAction = 0;

    /**
     * Marks that pendingServiceCardData is waiting to be replayed by refreshAddMoreData.
     */
    private AtomicBoolean hasPendingAddMore = new AtomicBoolean(false);

    /**
     * Wires the banner and buttons only; no data is loaded until loadCheckInTipsData is called.
     */
    public CheckInManager(Activity activity, Fragment fragment, View view) {
        cardBanner = view.findViewById(R.id.check_in_tips_banner);
        cardBanner.setAnalyticsCallBack(this);
        cardBanner.setAddMoreRefreshCallback(this);

        // The listener stays attached while the button is hidden just below, so making the button
        // visible is enough to bring back the cover menu.
        view.findViewById(R.id.check_in_more_btn).setOnClickListener(moreClickListener);

        // 隐藏更多按钮和签到按钮
        view.findViewById(R.id.check_in_more_btn).setVisibility(View.GONE);
        view.findViewById(R.id.check_in_check_btn).setVisibility(View.GONE);

        this.activity = activity;
        this.fragment = fragment;
        // Must come after the activity field is set, since that field is passed in.
        netEverydayOperator = new NetEverydayOperator(this.activity, this);

        LogC.i("CheckInManager", "CheckInManager mCheckInTipsViewpager abc info ", false);

        // Also depends on the activity field, which is assigned just above.
        initProgressDialog();
        // Lets the shared TipsDataManager ask whether all cards are loaded and request the rest;
        // addAll returns false without acting when the banner is missing, already finished, or no
        // query has run yet.
        TipsDataManager.getInstance().setGetTipsServiceCardListener(new TipsDataManager.IGetTipsServiceCardListener() {
            @Override
            public boolean isDownloadAllServiceCard() {
                return cardBanner.isEndServiceCard();
            }

            @Override
            public boolean addAll() {
                if (cardBanner == null || cardBanner.isEndServiceCard() || serviceCardApi == null) {
                    return false;
                }
                serviceCardApi.addAll();
                return true;
            }
        });

        // Tapping the slogan opens the editor; its result (request code 4) is routed by
        // onActivityResult to querySlogan.
        cardBanner.setSloganListener(v -> editSlogan(v), false);
    }

    private void editSlogan(View v) {
        // Taps counted as double clicks by CheckInUtils are ignored, so only one editor is
        // started.
        if (!CheckInUtils.isDoubleClicked()) {
            CheckInHiAnalyticsUtil.onReport("check_in_click_slogan", CheckInHiAnalyticsUtilBase.getBuilder()
                .setCurrentActivity(MainActivity.class.getSimpleName()));
            Intent intent = new Intent(this.activity, EditTodaySloganActivity.class);
            SafeStartActivityUtil.startActivityForResult(this.activity, intent, 4);
        }
    }

    /**
     * Starts one service-card query per call; results reach callSuccess or callError, and further
     * pages arrive through the add-more listener.
     */
    public void loadCheckInTipsData() {
        LogC.i("CheckInManager", "loadCheckInTipsData begin CHECK_IN_TIPS : ", false);
        // Refuses to start while a query is still in flight, so overlapping callbacks cannot
        // interleave.
        if (activity == null || isRequestingServiceCard.get()) {
            LogC.e("CheckInManager", "loadCheckInTipsData mActivity is null " + (activity == null), false);
            LogC.i("CheckInManager", "is requesting serviceCard " + isRequestingServiceCard.get());
            return;
        }
        // Set before the query so repeated calls bail out until a callback clears it.
        isRequestingServiceCard.set(true);

        // The end flag is cleared on the UI thread so the banner will accept new pages; a
        // finishing activity skips this.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                resetEndServiceCard();
            });
        }
        // Lets the first result of this load show the tips shadow again.
        hasShownTips = false;
        cardBanner.setAddOnceCount(5);
        // finish() marks the banner as complete and tells TipsDataManager on the UI thread;
        // per-batch additions are ignored here.
        serviceCardApi = CheckInUtils.queryCheckInServiceCard(activity, this, new IServiceCardAddMoreListener() {
            @Override
            public void finish() {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(this::onAddTipsFinish);
                }
            }

            @Override
            public void onServiceCardsAdded(List<ServiceCardDBInfo> serviceCardDBInfoList) {
            }

            private void onAddTipsFinish() {
                LogC.i("CheckInManager", "add tips finish");
                cardBanner.setIsEndServiceCard(true);
                TipsDataManager.getInstance().pushDownloadFinish();
            }
        });

        // The banner keeps the handle so it can ask for more pages itself while paging.
        cardBanner.setServiceCardApi(serviceCardApi);
    }

    private void resetEndServiceCard() {
        cardBanner.setIsEndServiceCard(false);
    }

    /**
     * Three outcomes: a new day or changed data rebinds the banner; unchanged data re-inits the
     * adapter once per load; an empty list either shows the empty banner or asks for more cards.
     */
    private void showTipsData(List<String> serviceCardJsonList) {
        if (serviceCardJsonList != null && !serviceCardJsonList.isEmpty()) {
            LogC.d("CheckInManager", "showCheckInTipsData begin serviceCardJsonList = " + serviceCardJsonList.toString(), false);

            // 主要是检查内容是否有更新
            if (isDateChanged() || !isSameServiceCardData(serviceCardJsonList)) {
                if (activity == null) {
                    LogC.e("CheckInManager", "showCheckInTipsData mActivity is null", false);
                    initEmptyBanner();
                    return;
                }

                // Cached here so bindTipsBanner, which runs later on the UI thread, uses the same
                // path.
                localPhotoPath = getLocalPhotoPath();
                cardBanner.setSlogan(FileUtil.getDataFromSdcardWalletDirectory("checkInData", false), false);
                showTipsOnUiThread(serviceCardJsonList);
            } else if (!hasShownTips) {
                // Set even when the slogan preference is true, so the adapter re-init happens at
                // most once per load.
                hasShownTips = true;
                if (!UserCenterPreferences.getInstance(activity).getValue("check_in_slogan", false)) {
                    cardBanner.setNeedShowTipsShadow(true);
                    activity.runOnUiThread(() -> {
                        initCardAdapter();
                    });
                }
            }
        } else {
            // Empty data: once the banner has received every card there is nothing left to fetch,
            // so the empty banner is shown.
            if (cardBanner == null || cardBanner.isEndServiceCard()) {
                LogC.e("CheckInManager", "showCheckInTipsData callSuccess serviceCardJsonList is null", false);
                initEmptyBanner();
                return;
            }
            // More cards are requested; their result comes back through callSuccess and into this
            // method again.
            serviceCardApi.addMore();
        }
    }

    private void refreshViewPage() {
        cardBanner.updateViewPage();
    }

    /**
     * 判断数据是否与上次相同，不同时记录本次数据
     *
     * @return 数据相同返回true
     */
    private boolean isSameServiceCardData(List<String> serviceCardJsonList) {
        boolean sameFlag = true;
        if (lastServiceCardJsonList == null || lastServiceCardJsonList.size() != serviceCardJsonList.size()) {
            lastServiceCardJsonList = serviceCardJsonList;
            sameFlag = false;
        } else {
            int size = 0;
            for (int i = 0; i < lastServiceCardJsonList.size(); i++) {
                if (lastServiceCardJsonList.get(i) != null && lastServiceCardJsonList.get(i).equals(serviceCardJsonList.get(i))) {
                    size++;
                }
            }
            if (size == (lastServiceCardJsonList.size())) {
                LogC.d("CheckInManager", "net data is same");
            } else {
                lastServiceCardJsonList = serviceCardJsonList;
                sameFlag = false;
            }
        }
        return sameFlag;
    }

    /**
     * Binding touches views, so it is posted to the UI thread.
     */
    private void showTipsOnUiThread(List<String> serviceCardJsonList) {
        activity.runOnUiThread(() -> {
            bindTipsBanner(serviceCardJsonList);
        });
    }


    /**
     * Parses the JSON strings into beans and hands them to TipsDataManager and the everyday-data
     * fetch before the empty check, so both also see an empty or null result.
     */
    private void bindTipsBanner(List newDataLists) {
        LogC.d("CheckInManager", "showCheckInTipsData newDataLists.toString() = " + newDataLists.toString(), false);
        List<BaseServiceCardBean> dataFromJson = new CheckInServiceCardJsonAdapter().getDataFromJson(newDataLists);
        TipsDataManager.getInstance().setServiceCardItemsToFaceItems(dataFromJson);
        netEverydayOperator.getNetEverydayData(dataFromJson);
        if (dataFromJson == null || dataFromJson.isEmpty()) {
            LogC.i("CheckInManager", "showCheckInTipsData dataFromJson.size() == " + (dataFromJson == null ? "null" : dataFromJson.size()), false);
            initEmptyBanner();
            return;
        }
        // The shadow is enabled only on the first show of this load and only while the slogan
        // preference is false.
        if (!hasShownTips && !UserCenterPreferences.getInstance(activity).getValue("check_in_slogan", false)) {
            cardBanner.setNeedShowTipsShadow(true);
        }

        hasShownTips = true;
        // The click handler captures this parsed list, so clicks are matched against the pages
        // that were bound.
        cardBanner.initBanner(dataFromJson, (url, name, serviceCardId) -> {
            handleTipsClick(dataFromJson, url, name, serviceCardId);
        }, this, localPhotoPath, isLocalPhotoShown());
    }

    /**
     * Finds the bean whose id equals the clicked serviceId and opens its own redirect URL and
     * name; tag only needs to be non-empty, and name is not used for the jump.
     */
    private void handleTipsClick(List serviceCardBeanList, String tag, String name, String serviceId) {
        LogC.d("CheckInManager", "onClickEvent url=" + tag + " serviceCardId=" + serviceId, false);
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        for (int i = 0; i < serviceCardBeanList.size(); i++) {
            BaseServiceCardBean serviceCardBean = (BaseServiceCardBean) serviceCardBeanList.get(i);
            if (TextUtils.isEmpty(serviceCardBean.getServiceCardId())) {
                LogC.e("CheckInManager", "serviceCardBean.getServiceCardId() is null", false);
                continue ;
            }

            // An empty serviceId matches nothing, so every item is skipped and nothing opens.
            if (TextUtils.isEmpty(serviceId)) {
                LogC.e("CheckInManager", "serviceCardId is null", false);
                continue;
            }

            if (serviceCardBean.getServiceCardId().equals(serviceId)) {
                // A click that CtidUtil rejects as too soon moves on to the next item instead of
                // opening the page.
                if (!CtidUtil.whetherResponseClick()) {
                    LogC.i("CheckInManager", "click twice", false);
                    continue;
                }
                jumpToH5(((BaseServiceCardBean) serviceCardBeanList.get(i)).getRedirectUrl(),
                    ((BaseServiceCardBean) serviceCardBeanList.get(i)).getRedirectName(),
                    ((BaseServiceCardBean) serviceCardBeanList.get(i)), activity);
                // Returns after the first matching id, so at most one page opens per click.
                return;
            }
        }
    }

    /**
     * jump to new webview activity
     *
     * @param redirectUrl  url
     * @param redirectName title
     * @param serviceCardBean ServiceCard Bean
     */
    public static void jumpToH5(String redirectUrl, String redirectName, BaseServiceCardBean serviceCardBean, Context context) {
        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("#h5/")) {
            // Removes the four-character prefix, so "#h5/page" becomes "page".
            String h5Url = redirectUrl.substring(4);
            LogC.d("CheckInManager", "h5Url: " + h5Url, false);
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setUrl(h5Url);
            if (!TextUtils.isEmpty(redirectName)) {
                data.setTitle(redirectName);
            }
            if (!TextUtils.isEmpty(serviceCardBean.getDicName())) {
                data.setDicName(serviceCardBean.getDicName());
                LogC.d("CheckInManager", "DIC_NAME: " + serviceCardBean.getDicName(), false);
            } else {
                // A bean without a dic name is opened with the default "awards".
                data.setDicName("awards");
                LogC.e("CheckInManager", "DIC_NAME is null", false);
            }
            data.setCanGoBack(true);
            data.setGoBackWalletMainActivity(true);
            data.setJsObjList(WalletWebViewActivityUtil.getAwardJsObj(""));
            WalletWebViewActivity.startWalletWebViewActivity(context, data);
        }
    }

    /**
     * Shows the banner with no tip pages, keeping the slogan, the shadow rule and the cover photo.
     */
    public void initEmptyBanner() {
        if (activity == null) {
            LogC.e("CheckInManager", "initEmptyBanner mActivity is null", false);
            return;
        }
        if (null == cardBanner) {
            return;
        }
        cardBanner.setSlogan(FileUtil.getDataFromSdcardWalletDirectory("checkInData", false), false);
        if (!UserCenterPreferences.getInstance(activity).getValue("check_in_slogan", false)) {
            cardBanner.setNeedShowTipsShadow(true);
        }
        // The photo path is looked up on the calling thread; only the banner setup is posted to
        // the UI thread.
        String path = getLocalPhotoPath();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化为空
                initBannerWithPath(path);
            }
        });
    }

    private void initBannerWithPath(String path) {
        // An empty list and a null click handler, so there are no tip pages to tap.
        cardBanner.initBanner(new ArrayList<>(), null, this, path, isLocalPhotoShown());
    }

    /**
     * Used for the 1001–1003 results in onActivityResult; the page update is posted to the UI
     * thread.
     */
    public void refresh() {
        if(null == activity){
            LogC.e("CheckInManager", "mActivity is null", false);
        }else{
            activity.runOnUiThread(CheckInManager.this::refreshViewPage);
        }
    }

    private void initCardAdapter() {
        cardBanner.initAdapter();
    }

    /**
     * Tries three sources in order: the first saved photo found by prefix, then the file returned
     * by reNameJpgToJpgLocal, then a placeholder under the cloud resource URL; returns null when
     * all three fail.
     */
    private String getLocalPhotoPath() {
        if (activity == null) {
            LogC.e("CheckInManager", "getLocalPath mActivity is null", false);
            return null;
        }

        File[] listFiles = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.getLocalHeadPathByPrefix(activity, "HiWalletPhoto-Des-");
        String str = null;
        if (listFiles != null && listFiles.length > 0) {
            long flag = 8388608L;
            // The limit is compared with the number of matched files; at or above it the first
            // file is not used and an analytics report is sent instead.
            if (listFiles.length < flag) {
                // Takes whichever file the utility lists first.
                File regFile = listFiles[0];
                if (regFile != null && regFile.exists()) {
                    str = regFile.getAbsolutePath();
                }
            } else {
                CheckHianalyticsUtil.report("getLocalPath local picture is large size:" + listFiles.length);
            }
        }
        if (TextUtils.isEmpty(str)) {
            str = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.reNameJpgToJpgLocal(activity, 8388608L);
        }

        if (TextUtils.isEmpty(str)) {
            String url = ServerConstant.getCloudResUrl();

            // With no cloud base URL the result stays null and the banner receives a null path.
            if (!TextUtils.isEmpty(url)) {
                str = url + "/HiWallet/cloudRes/ic_empty_check_in.webp";
            }
        }
        LogC.i("CheckInManager", "getLocalPath path=" + str, false);
        return str;
    }

    /**
     * Closes an open photo dialog on rotation or another configuration change; the next photo
     * click builds a new one.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (null != customDialog) {
            customDialog.dismiss();
        }
    }

    private void initProgressDialog() {
        if (activity == null) {
            LogC.e("CheckInManager", "initDialog mActivity is null", false);
            return;
        }
        WidgetBuilder.createProgressDialog(activity).setCanceledOnTouchOutside(false);
    }

    @Override
    public void onPhotoClickEvent() {
        showPhotoSelectDialog();
    }

    /**
     * Each photo click builds a fresh dialog; every one of its three buttons dismisses it before
     * acting.
     */
    private void showPhotoSelectDialog() {
        if (activity == null) {
            LogC.e("CheckInManager", "showSelectDialog mActivity == null", false);
            return;
        }
        customDialog = new HwDialogCustom(activity);
        View dialogView = View.inflate(activity, R.layout.check_in_photo_select_dialog, null);
        View cameraLayout = dialogView.findViewById(R.id.start_camera);
        View photoLayout = dialogView.findViewById(R.id.select_pic);
        customDialog.setCustomContentView(dialogView);
        cameraLayout.setOnClickListener(view -> onCameraSelected(view));
        photoLayout.setOnClickListener(view -> onGalleryClick(view));
        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(view -> onCancelClick(view));
        customDialog.show();
    }


    private void onCameraSelected(View view) {
        customDialog.dismiss();
        WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(activity, "wallet_check_in_click_event", "wallet_check_in_click_camera_action");
        launchCamera();
    }

    private void onGalleryClick(View view) {
        customDialog.dismiss();
        WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(activity, "wallet_check_in_click_event", "wallet_check_in_click_gallery_action");
        chooseFromGallery();
    }

    private void onCancelClick(View view) {
        customDialog.dismiss();
        WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(activity, "wallet_check_in_click_event", "wallet_check_in_click_cancel_action");
    }

    /**
     * Devices at API 22 or below grant permissions at install time, so the camera starts directly;
     * newer ones go through the runtime check with action 1.
     */
    private void launchCamera() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startCamera();
        } else {
            checkPermissionAndRun(1);
        }
    }

    /**
     * Same split as launchCamera, using gallery action 3.
     */
    private void chooseFromGallery() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startGallery();
        } else {
            checkPermissionAndRun(3);
        }
    }

    /**
     * Returns 2 for the gallery3d package, 1 for the photos package, 0 otherwise; the first
     * matching candidate in resolver order wins, so with candidates [other, photos, gallery3d] the
     * result is 1.
     */
    private int resolvePhotoAppType(Context context, Intent intent) {
        List<ResolveInfo> candidates;
        if (context == null || intent == null) {
            return 0;
        }
        PackageManager pm = context.getPackageManager();
        candidates = pm.queryIntentActivities(intent, 65536);
        if (candidates.isEmpty()) {
            return 0;
        }
        for (ResolveInfo candidate : candidates) {
            if (candidate.activityInfo != null) {
                String packageName = candidate.activityInfo.packageName;
                if (packageName != null) {
                    if ("com.android.gallery3d".equals(packageName)) {
                        return 2;
                    }
                    if ("com.huawei.photos".equals(packageName)) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Starts the camera with request code 0, telling it to write into a new temp file.
     */
    private void startCamera() {
        if (activity == null) {
            LogC.e("CheckInManager", "startCamera mActivity is null", false);
            return;
        }
        LogC.i("CheckInManager", "start Camera", false);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraTempUri = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.generateTempCameraUri();
        // From Android N, file URIs cannot be shared with other apps, so the file is wrapped as a
        // FileProvider content URI and read/write grants are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, "com.huawei.wallet.fileprovider", new File(cameraTempUri.getPath()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempUri);
        }
        // handleCameraResult later reads cameraTempUri, not the returned intent, to find the
        // picture.
        SafeStartActivityUtil.startActivityForResult(activity, intent, 0);
    }

    /**
     * Starts a picker for images with request code 1, tied to a preferred gallery app when one can
     * handle it; otherwise the system picks the handler.
     */
    private void startGallery() {
        if (activity == null) {
            LogC.e("CheckInManager", "startGallery mActivity is null", false);
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        int type = resolvePhotoAppType(activity, intent);
        if (2 == type) {
            LogC.i("CheckInManager", "Use gallery3d to choose images.", false);
            intent.setPackage("com.android.gallery3d");
        } else if (1 == type) {
            LogC.i("CheckInManager", "Use photos to choose images.", false);
            intent.setPackage("com.huawei.photos");
        }
        SafeStartActivityUtil.startActivityForResult(activity, intent, 1);
    }

    @TargetApi(23)
    private void checkPermissionAndRun(int action) {
        pendingAction = action;
        if (pendingAction == 1) {
            if (checkStorageAndCameraPermission()) {
                startCamera();
            }
        } else if (pendingAction == 2) {
            if (checkStoragePermission()) {
                handlePhotoResult();
            }
        } else if (pendingAction == 3) {
            if (checkStoragePermission()) {
                startGallery();
            }
        }
    }

    @TargetApi(23)
    private boolean checkStoragePermission() {
        if (activity == null || fragment == null) {
            LogC.e("CheckInManager", "checkSDPermission mActivity or fragment is null", false);
            return false;
        }
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 10002);
            LogC.i("CheckInManager", "start checkAndRequestPermission", false);
            return false;
        }
        return true;
    }

    /**
     * True only when storage and camera are both already granted; otherwise the missing ones are
     * requested with code 10002.
     */
    private boolean checkStorageAndCameraPermission() {
        if (activity == null || fragment == null) {
            LogC.e("CheckInManager", "checkSDAndCameraPermission mActivity or fragment is null", false);
            return false;
        }
        if (checkAndRequestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
            10002)) {
            LogC.i("CheckInManager", "start checkAndRequestPermission", false);
            return true;
        }
        return false;
    }

    @TargetApi(23)
    private boolean checkAndRequestPermissions(Activity act, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || act == null || permissions == null || permissions.length == 0) {
            return true;
        }
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            if (fragment != null) {
                fragment.requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
            }
            LogC.i("CheckInManager", "checkAndRequestPermission requestPermissions", false);
            return false;
        }
        return true;
    }

    /**
     * An empty result array, which the platform returns when a request is cancelled, counts as not
     * granted.
     */
    private boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length <= 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only camera (1) and gallery (3) are resumed after a grant; a denial is just logged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogC.i("CheckInManager", "onRequestPermissionsResult requestCode=" + requestCode, false);
        if (requestCode == 10002) {
            if (isAllGranted(grantResults)) {
                if (pendingAction == 1) {
                    startCamera();
                } else if (pendingAction == 3) {
                    startGallery();
                }
            } else {
                LogC.i("CheckInManager", "photo permission deny", false);
            }
        }
    }

    /**
     * Replaces the saved cover photo: earlier saved files are deleted, the crop output is copied
     * into the local photo directory under a new name, and the banner gets the new path.
     */
    private void handlePhotoResult() {
        LogC.i("CheckInManager", "photoResoult", false);
        // Needs both the crop URI from startCrop and the activity.
        if (cropOutputUri == null || activity == null) {
            LogC.e("CheckInManager", "photoResoult mActivity is null " + (activity == null), false);
            return;
        }
        String path = cropOutputUri.getPath();
        if (TextUtils.isEmpty(path)) {
            LogC.e("CheckInManager", "mCropUri.getPath() is null", false);
            return;
        }
        File photo = new File(path);
        if (photo.exists()) {
            LogC.i("CheckInManager", "photoResoult photo is file=" + photo.getAbsolutePath(), false);
            // delete old photo
            File[] listFiles = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.getLocalHeadPathByPrefix(activity, "HiWalletPhoto-Des-");
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    if (file != null && file.exists()) {
                        LogC.i("CheckInManager", "photoResoult deleteOnExit=" + file.getAbsolutePath(), false);
                        file.delete();
                    }
                }
            }
            // save photo
            String dstPath = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.getLocalHeadPathDir(activity).getAbsolutePath() +
                File.separator + com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.generateDesPhotoFileName();
            // The copy has to happen before deleteTempImages removes the crop file, which is why
            // onActivityResult calls this first.
            com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.copyFileTo(photo.getAbsolutePath(), dstPath);
            LogC.i("CheckInManager", "photoResoult desPath=" + dstPath, false);
            WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(activity,
                "wallet_check_in_click_event",
                "wallet_check_select_picture_success_action");
            if (cardBanner != null) {
                cardBanner.notifyAdapter(dstPath);
            }
        } else {
            LogC.i("CheckInManager", "photo is null", false);
        }
    }

    /**
     * Checks whether the date has changed since the last check and remembers the current date.
     *
     * @return true on the first call or when the date has changed
     */
    private boolean isDateChanged() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, so 1 is added to store them as 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (currentDate == null) {
            currentDate = new CalendarItem();
            currentDate.setYear(year);
            currentDate.setMonth(month);
            currentDate.setDayOfMonth(day);
            return true;
        }

        if (currentDate.getYear() == year && currentDate.getMonth() == month &&
            currentDate.getDayOfMonth() == day) {
            return false;
        }

        currentDate.setYear(year);
        currentDate.setMonth(month);
        currentDate.setDayOfMonth(day);
        return true;
    }

    /**
     * Cleans up after a crop, whether it succeeded or was cancelled: the camera temp file, the
     * crop output, then every leftover temp and crop file.
     */
    private void deleteTempImages() {
        LogC.i("CheckInManager", "deleteTemImage", false);
        if (null != cameraTempUri && !TextUtils.isEmpty(cameraTempUri.getPath())) {
            File file = new File(cameraTempUri.getPath());
            if (!file.delete()) {
                LogC.i("CheckInManager", "delete mTmpCameraPhotoUri file fail", false);
            }
        }
        if (null != cropOutputUri && !TextUtils.isEmpty(cropOutputUri.getPath())) {
            File file = new File(cropOutputUri.getPath());
            if (!file.delete()) {
                LogC.i("CheckInManager", "delete mCropUri file fail", false);
            }
        }
        deleteCropInputImages();
    }

    /**
     * Deletes every file in the local photo directory that has the temp or crop prefix.
     */
    private void deleteCropInputImages() {
        LogC.i("CheckInManager", "deleteCropInputImage", false);
        if (activity == null) {
            LogC.e("CheckInManager", "deleteCropInputImage mActivity is null", false);
            return;
        }
        File[] listTempFiles = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.getLocalHeadPathByPrefix(activity, "HiWalletPhoto-Temp-");
        if (listTempFiles != null && listTempFiles.length > 0) {
            for (File file : listTempFiles) {
                deleteFile(file);
            }
        }

        File[] listCropFiles = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.getLocalHeadPathByPrefix(activity, "HiWalletPhoto-Crop-");
        if (listCropFiles != null && listCropFiles.length > 0) {
            for (File file : listCropFiles) {
                deleteFile(file);
            }
        }
    }

    private void deleteFile(File file) {
        if (file != null && file.exists()) {
            LogC.i("CheckInManager", "removeTmpPicture deleteOnExit=" + file.getAbsolutePath(), false);
            if (!file.delete()) {
                LogC.i("CheckInManager", "removeTmpPicture file fail", false);
            }
        }
    }

    /**
     * Opens the crop screen with a 1:1 aspect and request code 2; below Android N the output goes
     * to the SD location instead of app storage.
     */
    private void startCrop(Uri inputUri) {
        if (activity == null) {
            LogC.e("CheckInManager", "doCropImage mActivity is null", false);
            return;
        }
        LogC.i("CheckInManager", "doCropImage begin to crop image", false);
        cropOutputUri = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.generateCropOutputImageUri(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cropOutputUri = com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil.generateCropOutputImageUriToSD(activity);
        }
        CheckInCropActivity.prepare()
            .aspectX(1)
            .aspectY(1)
            .inputUri(inputUri).outputPath(cropOutputUri.getPath())
            .startForResult(activity, 2);
    }

    /**
     * A result without cameraTempUri does nothing.
     */
    private void handleCameraResult() {
        LogC.i("CheckInManager", "result from camera", false);
        if (null != cameraTempUri) {
            startCrop(cameraTempUri);
        }
    }

    /**
     * Routes results by request code: 0 camera to crop, 1 gallery to crop, 2 crop to save and
     * clean up, 4 slogan to reload, 1001–1003 to refresh. Among non-OK results, only a cancelled
     * crop triggers cleanup.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.i("CheckInManager", " requestCode :" + requestCode + ", resultCode is :" + resultCode, false);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    // 取得图片后，进行裁剪
                    handleCameraResult();
                    break;
                case 1:
                    LogC.d("CheckInManager", "result from gallery", false);
                    // The chosen image URI arrives in the intent data; without it nothing is
                    // cropped.
                    if (data != null) {
                        startCrop(data.getData());
                    } else {
                        LogC.i("CheckInManager", "data is null", false);
                    }
                    break;
                case 2:
                    LogC.d("CheckInManager", "result from PHOTO_RESOULT", false);
                    handlePhotoResult();
                    // Runs after handlePhotoResult, since it deletes the crop output that method
                    // copies.
                    deleteTempImages();
                    break;
                case 4:
                    LogC.d("CheckInManager", "result from SLOGAN_RESOULT", false);
                    querySlogan();
                    break;
                case 1001:
                case 1002:
                case 1003:
                    refresh();
                    break;
                default:
                    LogC.d("CheckInManager", "requestCode is " + requestCode, false);
                    break;
            }
        } else {
            switch (requestCode) {
                case 2:
                    deleteTempImages();
                    break;
                default:
                    break;
            }
        }
    }

    private void updateSlogan(String content) {
        cardBanner.setSlogan(content, true);
    }

    /**
     * The slogan is read asynchronously and pushed to the banner; the true flag differs from the
     * false used when the slogan is loaded from the file.
     */
    private void querySlogan() {
        CheckInUtils.queryCheckInSloganValue(value -> updateSlogan(value));
    }

    @Override
    public void moveToLeftPager() {
        LogC.d("CheckInManager", "moveToLeftPager", false);
        // Swipe handlers only report analytics and do not change any state.
        WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(activity, "wallet_check_in_slide_event", "wallet_check_in_left_slide_action");
    }

    @Override
    public void moveToRightPager() {
        LogC.d("CheckInManager", "moveToRightPager", false);
        WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(activity, "wallet_check_in_slide_event", "wallet_check_in_right_slide_action");
    }

    @Override
    public void selectTips(String serviceCardId) {
        LogC.d("CheckInManager", "selectTips serviceCardId=" + serviceCardId, false);
        WalletCheckInHiAnalyticsUtil.reportCheckInTipsShowEvent(activity, serviceCardId);
    }

    @Override
    public void showTipsIn(String serviceCardId) {
        LogC.d("CheckInManager", "showTipsIn serviceCardId=" + serviceCardId, false);
        // Marks when a tip came into view, for the stay time in showTipsOut.
        lastShowTipsTime = System.currentTimeMillis();
    }

    @Override
    public void showTipsOut(String serviceCardId) {
        LogC.d("CheckInManager", "showTipsOut serviceCardId=" + serviceCardId, false);
        // Reports how long the tip was visible in milliseconds: shown at time t and hidden at
        // t+3000 reports 3000. The timestamp is not reset, so an out without a new in is measured
        // from the last in.
        if (lastShowTipsTime > 0) {
            long interval = System.currentTimeMillis() - lastShowTipsTime;
            WalletCheckInHiAnalyticsUtil.reportCheckInTipsStayEvent(activity, interval, serviceCardId);
        }
    }

    /**
     * Saves the cover choice in preferences, swaps which menu item is visible, and shows or hides
     * the banner's first page; returning false means the click is not marked as consumed.
     */
    private PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.hide_cover) {
                UserCenterPreferences.getInstance(activity).setValue("is_show_check_in_local_photo", false);
                moreMenu.getMenu().findItem(R.id.hide_cover).setVisible(false);
                moreMenu.getMenu().findItem(R.id.show_cover).setVisible(true);
                if (cardBanner != null) {
                    cardBanner.setFirstPageVisible(false);
                }

                WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(activity,
                    "wallet_check_in_click_event",
                    "wallet_check_in_click_hidden_cover_action");
            } else if (item.getItemId() == R.id.show_cover) {
                UserCenterPreferences.getInstance(activity).setValue("is_show_check_in_local_photo", true);
                moreMenu.getMenu().findItem(R.id.hide_cover).setVisible(true);
                moreMenu.getMenu().findItem(R.id.show_cover).setVisible(false);
                if (cardBanner != null) {
                    cardBanner.setFirstPageVisible(true);
                }

                WalletCheckInHiAnalyticsUtil.reportCheckInActionEvent(activity,
                    "wallet_check_in_click_event",
                    "wallet_check_in_click_display_cover_action");
            }
            return false;
        }
    };

    /**
     * Shows the menu for hiding or displaying the cover photo.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogC.i("CheckInManager", "more is clicked", false);
            // Item visibility is set from the preference only when the menu is created; after
            // that, the item listener keeps it in step.
            if (moreMenu == null) {
                LogC.i("CheckInManager", "popupMenu == null", false);
                moreMenu = new PopupMenu(activity, view);
                moreMenu.getMenuInflater().inflate(R.menu.check_in_menu, moreMenu.getMenu());
                moreMenu.getMenu().findItem(R.id.hide_cover).setVisible(isLocalPhotoShown());
                moreMenu.getMenu().findItem(R.id.show_cover).setVisible(!isLocalPhotoShown());
            }

            // The listener is set again on every click.
            moreMenu.setOnMenuItemClickListener(menuItemClickListener);
            moreMenu.show();
        }
    };

    @Override
    public void callSuccess(Object obj) {

        if (cardBanner.isScrolling() && cardBanner.isAddMoreExecute()) {
            pendingServiceCardData = obj;
            hasPendingAddMore.set(true);
            return;
        }

        // The result is treated as a list of JSON strings.
        showTipsData((List) obj);
        isRequestingServiceCard.set(false);
    }

    @Override
    public void callError(String errorCode) {
        // A failed query shows the empty banner and allows the next load.
        initEmptyBanner();
        isRequestingServiceCard.set(false);
        LogC.e("CheckInManager", "loadCheckInTipsData errorCode = " + errorCode, false);
    }

    @Override
    public void refreshAddMoreData() {
        if (hasPendingAddMore.get()) {
            hasPendingAddMore.set(false);
            showTipsData((List) pendingServiceCardData);
            isRequestingServiceCard.set(false);
        }
    }

    /**
     * Defaults to showing the local photo until the user hides it from the more menu.
     */
    private boolean isLocalPhotoShown() {
        return UserCenterPreferences.getInstance(activity)
            .getValue("is_show_check_in_local_photo", true);
    }
}
