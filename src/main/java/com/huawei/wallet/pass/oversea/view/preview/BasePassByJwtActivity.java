/*
 * Previews a pass handed in as JSON together with a JWT, and on a click of the save button binds
 * the JWT and downloads the passes it yields. onCreate inflates the shared layout and lets the
 * subclass supply and fill the card view; initData then parses the pass and calls showCard, and a
 * missing JWT or unparsable pass ends the activity. A click must pass the debounce, in-progress
 * and network checks, and one pass type also goes through a device and business support query,
 * before addPassByJwt binds the JWT. A saved bind hands the bound passes to a worker thread that
 * queries and downloads each one, and the first pass's result reaches the UI through LocalHandler,
 * which opens the subclass's detail page or the main page. onDestroy unsubscribes every query
 * callback registered on the way.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.callback.QueryPassLoadCallback;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/*
BasePassByJwtActivity is an abstract class,which to handle to query passes and detemine which pass to download.
 */

public abstract class BasePassByJwtActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every log call, including those in the nested callback and handler classes.
     */
    private static final String logTag = BasePassByJwtActivity.class.getSimpleName();

    /**
     * Intent extra holding the JWT string; initData finishes the activity when it or the pass
     * extra is empty.
     */
    public static final String INTENT_DATA_JWT = "jwt";

    /**
     * Intent extra holding the pass as JSON, parsed with Gson into PassDataInfo.
     */
    public static final String INTENT_DATA_PASS = "pass";

    /**
     * Sent as the "source" extra so the detail page can tell it was opened from this add flow.
     */
    public static final String FROM_ADD_PAGE = "from_add_page";

    /**
     * Compared with the int saveFlag from the bind callback; the Integer is unboxed, so the
     * comparison is numeric and not by reference.
     */
    private static final Integer saveFlagSaved = 1;

    /**
     * The what value of the message built in checkDeviceAndAddPass; it stays at this value unless
     * the business query reports support.
     */
    protected static final int IS_NOT_SUPPORTED = 3;

    /**
     * Set on that same message only when the support business check passes.
     */
    protected static final int IS_SUPPORTED = 2;

    /**
     * Created during field initialisation, which runs on the main thread, so it is bound to the
     * main looper and lets worker-thread download callbacks hand navigation back to the UI thread.
     */
    protected Handler localHandler = new LocalHandler(this);

    /**
     * When true, a successful query leaves the progress indicator open for the subclass to close;
     * onFinish still cancels it either way.
     */
    protected boolean progressControlByExternal = false;

    /**
     * Key passed to the support business check; if still null at that point it is set to mPassType
     * and kept for later clicks.
     */
    protected String supportFlag = null;

    protected TextView mTvTitle; // 卡产品名称

    protected TextView mTvAddPassDesc; // 卡描述

    protected TextView mTvSubTitle; // 手机型号注意提示

    public Button mBtnSavePass;

    protected LinearLayout cardView;

    protected LinearLayout mBottomBelowCard; // 卡详情下方的信息、视频

    protected TextView note;

    protected TextView btn2;

    /**
     * Read from the intent and sent to addPass; an empty value makes every click a no-op.
     */
    protected String jwtString;

    /**
     * Taken from the parsed pass after showCard; it chooses whether the device check runs and is
     * sent with the add reports.
     */
    protected String mPassType;

    protected PassDataInfo passDataInfo;

    /**
     * Read at the end of onCreate, so a subclass must change it before then, for example in
     * initView.
     */
    protected boolean needHideHead = true;

    private View rootView;

    /**
     * True from the start of addPassByJwt until the bind fails, the cards are not saved, the bound
     * list is empty, or a jump to another page happens; while true, clicks are ignored.
     */
    private boolean addingPass = false;

    /**
     * Click debounce, consulted first in checkCanAddPass so rapid taps are dropped before any
     * logging or toast.
     */
    private ShakeCheck shakeCheck = new ShakeCheck(300L);

    /**
     * Reset to true at the start of each download run; any pass whose download returns false
     * clears it.
     */
    private boolean downloadSuccess;

    /**
     * Both buffers are rebuilt per download run and filled by the query callbacks to form the
     * single analytics report.
     */
    private StringBuffer successPassBuffer;

    private StringBuffer failedPassBuffer;

    /**
     * Copy-on-write because callbacks are added from the download worker thread while onDestroy
     * iterates on the main thread.
     */
    private final List<IPassDataCallback> passDataCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_add_jwt_base, null);
        setContentView(rootView);
        UiUtil.adapterViewPadding(rootView, 0, 0, 0, 0);
        cardView = (LinearLayout) findViewById(R.id.walletkit_card_view);
        // A null card view means the layout's card container is used without extra content.
        if (null != setCardView()) {
            cardView.addView(setCardView());
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvAddPassDesc = (TextView) findViewById(R.id.tv_add_pass_desc);
        mTvSubTitle = (TextView) findViewById(R.id.tv_add_pass_subtitle);
        mBtnSavePass = (Button) findViewById(R.id.btn_save_pass);
        mBottomBelowCard = (LinearLayout) findViewById(R.id.ll_kit_preview_bottom_item_contains);
        note = (TextView) findViewById(R.id.tv_kit_preview_bottom_item_note);
        // Locale.ROOT keeps the two formatted numbers in plain digits whatever the device
        // language.
        note.setText(String.format(Locale.ROOT, getString(R.string.ps_hotel_bottom_description_global), 1, 2));
        btn2 = (TextView) findViewById(R.id.btn_2);
        mBtnSavePass.setText(getResources().getString(R.string.membership_add).toUpperCase(Locale.getDefault()));
        mBtnSavePass.setOnClickListener(this);
        // Order matters: the width is set first, initView then prepares the subclass views, and
        // initData calls showCard, which fills them.
        adjustCardWidth(cardView);
        initView(cardView);
        initData();
        // Checked after init so a subclass can switch needHideHead off during initView or
        // showCard.
        if (needHideHead) {
            hideHead();
        }
    }

    private void adjustCardWidth(View view) {
        if (null == view) {
            return;
        }
        DisplayMetrics dm = UiUtil.getDisplayMetrics(this);
        // Half the screen when the screen status is 1, else the full width, minus a 24dp margin
        // each side; at 1080 px and 72 px per margin that gives 936 px, or 396 px for the half
        // case.
        int width = UiUtil.getScreenStatusByConfig2(mContext, null) == 1 ? dm.widthPixels / 2 : dm.widthPixels;
        int margins = getResources().getDimensionPixelSize(R.dimen.common_24dp);
        width -= 2 * margins;
        // The cast requires the card view's parent to be a LinearLayout; any other parent would
        // throw ClassCastException.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) view.getLayoutParams();
        para.width = width;
        view.setLayoutParams(para);
    }

    protected abstract void initView(View view);

    protected abstract View setCardView();

    // shows the pass parsed from the intent
    protected abstract void showCard(PassDataInfo passInfoFromQueryResponse);

    protected void initData() {
        LogC.i(logTag, "initData() begin", false);
        SafeIntent intent = new SafeIntent(getIntent());
        jwtString = intent.getStringExtra(INTENT_DATA_JWT);
        String passInfo = intent.getStringExtra(INTENT_DATA_PASS);
        // Both extras are required; finish() does not end onCreate, which still goes on to
        // hideHead after this return.
        if (TextUtils.isEmpty(jwtString) || TextUtils.isEmpty(passInfo)) {
            finish();
            return;
        }
        // Both catch blocks leave the field null, so the single null check below handles every
        // parse failure the same way.
        try {
            Gson gson = new Gson();
            this.passDataInfo = gson.fromJson(passInfo, PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.e(logTag, "parse passDataInfo occure JsonSyntaxException", false);
            this.passDataInfo = null;
        } catch (Exception e) {
            LogC.e(logTag, "parse passDataInfo occure Exception", false);
            this.passDataInfo = null;
        }
        if (null == this.passDataInfo) {
            LogC.i(logTag, "passDataInfo is null", false);
            finish();
        } else {
            showCard(this.passDataInfo);
            // Set after showCard, so the subclass's showCard cannot rely on mPassType yet.
            mPassType = this.passDataInfo.getPassTypeIdentifier();
        }
    }

    @Override
    public void onClick(View v) {
        // Any rejected click also cancels the progress indicator, whether or not one is showing.
        if (!checkCanAddPass()) {
            cancelProgress();
            return;
        }
        checkDeviceAndAddPass();
    }

    private boolean checkCanAddPass() {
        if (!shakeCheck.whetherResponseClick()) {
            return false;
        }
        // Blocks a second add while one is still binding or downloading.
        if (addingPass || TextUtils.isEmpty(jwtString)) {
            LogC.i(logTag, "jwtString maybe empty.");
            return false;
        }
        if (!Util.isNetworkAvailable(mContext)) {
            ToastManager.show(mContext, R.string.no_network);
            return false;
        }
        return true;
    }

    /**
     * Only logs the outcome; addPassByJwt does not wait for the login before binding.
     */
    static class Login implements AccountLoginCallback {

        private Login() {
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.i(logTag, "login success", false);
        }

        @Override
        public void onLoginError(int resultCode) {
            LogC.i(logTag, "login fail", false);
        }
    }

    protected void addPassByJwt() {
        // With no user id a login is started, but the bind below proceeds at once without its
        // result.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            AccountManager.getInstance().loginHWAccount(mContext, new Login());
        }
        // Set before the bind call so taps during the request are rejected by checkCanAddPass.
        addingPass = true;
        showProgress(getResources().getString(R.string.wallet_main_loading));
        // The bind callbacks own the reset of addingPass: the error and not-saved paths clear it
        // and cancel progress, while the saved path leaves that to the download handling.
        AddPassCallBack<com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo> addPassCallBack =
                new AddPassCallBack<com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo>() {
            @Override
            public void onSuccess(List<com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo> boundList,
                    int saveFlag) {
                // Converts the shared pass-component model into this module's PassDataInfo used by
                // the download steps.
                List<PassDataInfo> passInfoByJwtList = PassUtils.toPassDataInfos(boundList);
                LogC.i(logTag, "addPassByJwt bind card success, saveFlag=" + saveFlag, false);
                BaseHianalyticsUtil.reportLog("WalletKitApp_011002", "Cards bind success .");
                // Only saveFlag 1 continues to the download; any other value ends the add here.
                if (saveFlag == saveFlagSaved) {
                    LogC.i(logTag, "[bind] cards has saved", false);
                    handleCardsDownload(passInfoByJwtList);
                } else {
                    LogC.e(logTag, "[bind] cards has not saved", false);
                    addingPass = false;
                    cancelProgress();
                }
            }

            @Override
            public void onError(int errorCode, String returnDesc) {
                String code = "WalletKitApp_011002001";
                String msg = "Cards bind fail, errorCode:" + errorCode + ",returnDesc:" + returnDesc;
                BaseHianalyticsUtil.reportLog(code, msg);
                cancelProgress();
                LogC.e(logTag, "addPassByJwt bind card fail,errorCode=" + errorCode + ",returnDesc:" + returnDesc, false);
                addingPass = false;
                ToastManager.show(mContext, getResources().getString(R.string.ps_addcard_error));
            }
        };
        PassOperateManager.getInstance(mContext).addPass(1, jwtString, addPassCallBack);
    }

    private void handleCardsDownload(final List<PassDataInfo> passInfoByJwtList) {
        LogC.i(logTag, "handleCardsDownload begin!", false);
        // An empty or null bound list ends the flow here, clearing the busy flag and closing the
        // progress indicator.
        if ((null == passInfoByJwtList) || passInfoByJwtList.isEmpty()) {
            LogC.e(logTag, "passInfoByJwtList is empty.", false);
            addingPass = false;
            cancelProgress();
            return;
        }
        // Runs off the main thread, so the buffers and flags are touched from the worker and
        // callback threads, and navigation goes through localHandler.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                downloadSuccess = true;
                successPassBuffer = new StringBuffer().append("PassDownloadSuccess :: ");
                failedPassBuffer = new StringBuffer().append("PassDownloadFail :: ");
                for (int i = 0; i < passInfoByJwtList.size(); i++) {
                    final PassDataInfo info = passInfoByJwtList.get(i);
                    // A fresh manager per pass, each issuing its own query by pass type and
                    // organisation pass id.
                    PassDataManager manager = new PassDataManager(mContext);
                    downloadPassData(info, i, manager);
                }
                // Reported once after every pass's query has been issued, with the event chosen by
                // downloadSuccess as it stands at that moment.
                if (downloadSuccess) {
                    BaseHianalyticsUtil.reportLog("WalletKitApp_011003", successPassBuffer.toString());
                } else {
                    BaseHianalyticsUtil.reportLog("WalletKitApp_011003001", successPassBuffer.toString() + failedPassBuffer.toString());
                }
            }
        });
    }

    /**
     * finalI is the pass's position in the bound list; only position 0 drives navigation.
     */
    private void downloadPassData(final PassDataInfo info, final int finalI, PassDataManager manager) {
        // The returned subscription is kept so onDestroy can unsubscribe it.
        IPassDataCallback callback = manager.queryPassDataByPassId(info.getPassTypeIdentifier(), info.getOrganizationPassId(), new QueryPassLoadCallback() {
            @Override
            public void onSuccess() {
                if (!progressControlByExternal) {
                    cancelProgress();
                }
                LogC.i(logTag, "onSuccess,finalI:" + finalI, false);
                // Only the first pass opens the detail page; with three bound passes, pass 0
                // navigates while passes 1 and 2 are only logged and reported.
                if (finalI == 0) {
                    LogC.i(logTag, "download cards success!", false);
                    Message message = new Message();
                    message.obj = info;
                    message.what = 0;
                    localHandler.sendMessage(message);
                }
                successPassBuffer.append("PassType " + (finalI + 1) + ":" + info.getPassTypeIdentifier()
                        + " ,PassId " + (finalI + 1) + ":" + info.getOrganizationPassId() + " ");
            }

            @Override
            public void onLoad() {
                LogC.i(logTag, "onLoad", false);
            }

            /**
             * pass download finish, finish loading progress.
             * No matter downloadSuccess, or downloadFail.
             */
            @Override
            public void onFinish() {
                // Cancels progress on every finish, success or failure.
                cancelProgress();
                DownLoadPassManager downLoadPassManager = new DownLoadPassManager(mContext);
                // Downloads the pass data with the pass's web service URL, type, serial number and
                // token; the boolean result decides success for this pass.
                boolean downloadFlag = downLoadPassManager.downLoadPassData("com.huawei.wallet", "", info.getWebServiceURL(), info.getPassTypeIdentifier(), info.getSerialNumber(), info.getAuthorizationToken());
                LogC.i(logTag, "onFinish ,finalI:" + finalI + ",downloadFlag:" + downloadFlag, false);
                // Failure of the first pass sends what -1, which toasts and returns to the main
                // page.
                if (finalI == 0 && !downloadFlag) {
                    Message message = new Message();
                    message.what = -1;
                    localHandler.sendMessage(message);
                    LogC.e(logTag, "first card download failed!", false);
                }
                // Any single failed download marks the whole run as failed for the analytics
                // report.
                if (!downloadFlag) {
                    downloadSuccess = false;
                    LogC.e(logTag, "No. " + (finalI + 1) + " card download fail", false);
                    //which card download fail, pass the pass type and pass id.
                    failedPassBuffer.append("PassType " + (finalI + 1) + ":" + info.getPassTypeIdentifier()
                            + " ,PassId " + (finalI + 1) + ":" + info.getOrganizationPassId() + " ");
                } else {
                    successPassBuffer.append("PassType " + (finalI + 1) + ":" + info.getPassTypeIdentifier()
                            + " ,PassId " + (finalI + 1) + ":" + info.getOrganizationPassId() + " ");
                }
            }
        });
        // A null subscription is not recorded, so there is nothing to unsubscribe for it.
        if (null != callback) {
            passDataCallbacks.add(callback);
        }
    }

    /**
     * Turns download results into navigation on the main thread: what -1 shows the failure toast
     * and opens the main page, and what 0 with a PassDataInfo opens the detail page.
     */
    class LocalHandler extends Handler {

        private WeakReference<BasePassByJwtActivity> activityRef;

        public LocalHandler(BasePassByJwtActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BasePassByJwtActivity activity = activityRef.get();
            // Drops the message when the weakly held activity has already been collected.
            if (activity == null) {
                LogC.i(logTag, "AddPassByJwtActivity is null", false);
                return;
            }
            switch (msg.what) {
                case -1:
                    LogC.e(logTag, "handle download card fail", false);
                    //failed toast.
                    ToastManager.show(BasePassByJwtActivity.this, BasePassByJwtActivity.this.getResources().getString(R.string.returnCode30099des));
                    jumpToMainActivity();
                    OverseaPassCardReportManager.getInstance(activity).reportOverseaPassCardBi(
                            BasePassByJwtActivity.class.getName(), mPassType, "ADD", "SUCCESS", "H5");
                    break;
                case 0:
                    // The instanceof check also rejects a null obj.
                    if (msg.obj instanceof PassDataInfo) {
                        LogC.i(logTag, "handle download card success", false);
                        PassDataInfo passDataInfo = (PassDataInfo) msg.obj;
                        jumpToDetailActivity(passDataInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Clears the busy flag, opens the wallet main activity by explicit class name and closes this
     * preview.
     */
    private void jumpToMainActivity() {
        LogC.i(logTag, "jumpToMainActivity begin", false);
        addingPass = false;
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.view.MainActivity");
        SafeStartActivityUtil.startActivity(BasePassByJwtActivity.this, intent);
        finish();
    }

    private void jumpToDetailActivity(PassDataInfo info) {
        LogC.i(logTag, "jumpToDetailActivity begin", false);
        String passType = info.getPassTypeIdentifier();
        String passId = info.getOrganizationPassId();
        // Both ids are needed for the detail page; if either is null only an error is logged, so
        // addingPass stays true and the activity stays open.
        if (passType != null && passId != null) {
            Intent intent = new Intent(this, getDetailActivity());
            intent.putExtra("PassType", passType);
            intent.putExtra("PassId", passId);
            LogC.d(logTag, "jumpToDetailActivity passType # passId : " + passType + " # " + passId, false);
            intent.putExtra("source", FROM_ADD_PAGE);
            // CLEAR_TOP with SINGLE_TOP reuses an existing detail instance and removes activities
            // above it, while NEW_TASK allows the start from this context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // jump to detail page deal finish.
            addingPass = false;
            BaseHianalyticsUtil.reportLog("WalletKitApp_011004", "PassType:" + info.getPassTypeIdentifier() + " ,PassId:" + info.getOrganizationPassId());
            SafeStartActivityUtil.startActivity(BasePassByJwtActivity.this, intent);
            OverseaPassCardReportManager.getInstance(BasePassByJwtActivity.this).reportOverseaPassCardBi(
                    BasePassByJwtActivity.class.getName(), passType, "ADD", "SUCCESS", "H5");
            finish();
        } else {
            LogC.e(logTag, "PassType or PassId is null", false);
        }
    }

    /**
     * Implemented by subclasses.
     *
     * @return the detail activity class to open after the pass is added.
     */

    protected abstract Class getDetailActivity();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the card width after rotation or a change of screen mode, since the
        // half-width rule depends on the configuration.
        adjustCardWidth(cardView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(logTag, "onDestroy", false);
        // Unsubscribes every query callback so late results do not reach this destroyed activity,
        // then empties the list.
        for (IPassDataCallback callback : passDataCallbacks) {
            if (null != callback) {
                PassQueryManager.getInstance().unsubscribePassData(callback);
            } else {
                LogC.e(logTag, "callback is null", false);
            }
        }
        passDataCallbacks.clear();
    }

    private void checkDeviceAndAddPass() {
        // Only this one pass type needs the device and business checks; every other type binds
        // directly.
        if (!TextUtils.equals(mPassType, "hwpass.type.parkcard.hmspublic")) {
            addPassByJwt();
            return;
        }
        // One message serves every path below; it keeps IS_NOT_SUPPORTED unless the business check
        // passes.
        final Message message = localHandler.obtainMessage(IS_NOT_SUPPORTED);
        if (!CommonUtil.isHuaweiPayPhone()) {
            LogC.i(logTag, "isHuaweiPayPhone return false", false);
            localHandler.sendMessage(message);
            return;
        }
        DeviceSuportHuaweiPayInCloud.getInstance(mContext.getApplicationContext()).isDeviceSuportHuaweiPayInCloud(
                new SupportHuaweiPayCallback() {
                    @Override
                    public void onQueryResult(boolean isSupported) {
                        if (!isSupported) {
                            localHandler.sendMessage(message);
                            return;
                        }
                        LogC.i(logTag, "is huawei pay phone.", false);
                        SupportBusinessManager.getInstance(mContext).getSupportBusinessData(new IOverSeasCallBack() {
                            @Override
                            public void success(String supportBusiness) {
                                LogC.i(logTag, "getSupportBusiness success, supportBusiness = "
                                        + supportBusiness, false);
                                // Defaults supportFlag to the pass type once; a value a subclass
                                // set beforehand is kept.
                                if (null == supportFlag) {
                                    supportFlag = mPassType;
                                }
                                if (SupportBusinessManager.getInstance(mContext).isSupportBusiness(supportFlag, supportBusiness)) {
                                    message.what = IS_SUPPORTED;
                                    localHandler.sendMessage(message);
                                } else {
                                    localHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void failed(String errCode) {
                                LogC.i(logTag, "getSupportBusiness  failed, errCode " + errCode, false);
                                localHandler.sendMessage(message);
                            }
                        });
                    }
                });
    }

}
