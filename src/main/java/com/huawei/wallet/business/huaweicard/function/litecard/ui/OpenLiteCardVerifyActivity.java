/*
 * Runs the lite card opening flow behind an animated waiting screen. init reads the face id,
 * creation data, agreement read time and transaction id from the intent. It then starts a looping
 * five-page pager that a timer advances, and either applies for an account first or goes straight
 * to the EID upload, depending on the card type. Presenter callbacks chain the steps: a successful
 * apply fills in account details and triggers the upload, and a successful upload triggers account
 * creation, whose outcome leads to a result page. Upload failures go through a result screen and
 * an optional re-capture screen via onActivityResult, and EventBus events close this screen.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenLiteCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardRenewIdCardResultActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.AgreementReadTime;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCardInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCreateData;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.HcardLiteAccountApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.HcardLiteAccountCreatePresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.HcardUploadEidPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCreateRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountApplyResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCreateResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.util.OpenPaychangeCache;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardLiteAccountApplyView;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardLiteAccountCreateView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardAnimFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.OpenCardAnimAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.EidUploadView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.servicecard.cardbanner.FixedSpeedScroller;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:open lite card
 * <br/>
 */
public class OpenLiteCardVerifyActivity extends BaseMvpActivity implements HcardLiteAccountCreateView,
        HcardLiteAccountApplyView, EidUploadView {
    public static final String TAG = "OpenLiteCardVerifyActivity";
    public static final int REQUEST_CODE_EID = 10003;
    public static final String KEY_FACE_ID = "key_face_id";

    public static final String KEY_LITE_CREATE_DATA = "key_lite_create_data";

    public static final String KEY_AGREEMENT_READ_TIME = "key_agreement_read_time";

    /**
     * Seconds value formatted into the hint text by initView; it is only displayed and drives no
     * countdown.
     */
    public static final String CHECK_TIME_SECONDS = "60";
    public static final int SCROLL_DURATION_MS = 300;
    /**
     * Delay before the first automatic page advance; after that the pager advances every
     * PERIOD_MS, so the first moves happen at 2 s, 5 s and 8 s.
     */
    public static final long START_DELAY_MS = 2000L;
    public static final long PERIOD_MS = 3000L;

    public ViewPager viewPager;
    public ImageView dotOne;
    public ImageView dotTwo;
    public ImageView dotThree;
    public TextView hintView;
    public List<ImageView> dotViews;
    public OpenCardAnimAdapter animAdapter;
    public List<OpenCardAnimFragment> animFragments;
    public Timer autoScrollTimer;
    /**
     * Receives the timer's messages and moves the pager on the thread whose looper it was built
     * on, since Timer tasks run on their own background thread.
     */
    public LocalHandler localHandler;
    public HcardLiteAccountCreatePresenter createPresenter;
    public HcardLiteAccountApplyPresenter applyPresenter;
    public HcardUploadEidPresenter uploadEidPresenter;
    public LiteCreateData liteCreateData;
    public String faceId;
    public AgreementReadTime agreementReadTime;
    public LiteCardInfo liteCardInfo;
    /**
     * Set by uploadEidIfNeeded so the upload-or-create step starts at most once through that
     * method, even though it is reachable from both openLiteCard and showApplyDetail.
     */
    public boolean uploadStarted;
    /**
     * Read from the "USER_TRANSACTIONID" extra and copied into the upload and create requests and
     * the success result page.
     */
    public String transactionId;

    /**
     * Holds the activity only weakly so that queued auto-scroll messages do not keep a destroyed
     * activity alive.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<OpenLiteCardVerifyActivity> activityRef;

        public LocalHandler(OpenLiteCardVerifyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the activity has already been collected, the message is logged and dropped
            // instead of touching a dead view.
            OpenLiteCardVerifyActivity openCardActivity = activityRef.get();
            if (openCardActivity == null) {
                LogHuaweiCard.error(TAG, "opencard activity is null.", false);
                return;
            }
            openCardActivity.handlerMsg(msg);
        }
    }

    private void finishActivity() {
        LogHuaweiCard.info(TAG, "this page finished", false);
        finish();
    }

    /**
     * Requires initPageFragments to have run, because the adapter is built from animFragments.
     */
    private void setupViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        animAdapter = new OpenCardAnimAdapter(fragmentManager, animFragments);
        viewPager.setAdapter(animAdapter);
        // Index 1 is the first real page; index 0 is a copy of the last real page that exists only
        // for looping.
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(1);
        setScrollerSpeed(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDotIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reading the position only when scrolling goes idle lets the animated move onto a
                // duplicate edge page finish before handlePageScrollEnd snaps it without
                // animation.
                int pos = viewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handlePageScrollEnd(pos);
                }
            }
        });
    }

    /**
     * Reads the flow inputs from the launching intent and fills in empty LiteCreateData and
     * LiteCardInfo objects when they are absent.
     */
    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // With no extras, this returns before the defaults below are created, which leaves
        // liteCreateData and liteCardInfo null.
        if (bundle == null) {
            return;
        }
        faceId = bundle.getString(KEY_FACE_ID);
        liteCreateData = (LiteCreateData) bundle.getParcelable(KEY_LITE_CREATE_DATA);
        agreementReadTime = (AgreementReadTime) bundle.getParcelable(KEY_AGREEMENT_READ_TIME);
        transactionId = bundle.getString("USER_TRANSACTIONID");
        if (liteCreateData == null) {
            liteCreateData = new LiteCreateData();
        }
        if (liteCreateData != null) {
            liteCardInfo = liteCreateData.getLiteCardInfo();
        }
        if (liteCardInfo == null) {
            liteCardInfo = new LiteCardInfo();
        }
    }

    /**
     * Called for every timer tick and advances one page with animation. Reaching a duplicate edge
     * page is then corrected by the idle-state check in the page listener.
     */
    private void handlerMsg(Message msg) {
        int nextPos = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(nextPos);
    }

    /**
     * Sets up the pager, dots and hint. The status bar is made light only when no screen reader is
     * running.
     */
    private void initView() {
        viewPager = findViewById(R.id.img_pager);
        dotOne = findViewById(R.id.dot_blue_one);
        dotTwo = findViewById(R.id.dot_blue_two);
        dotThree = findViewById(R.id.dot_blue_three);
        hintView = findViewById(R.id.tv_opencard_hint);
        uploadStarted = false;
        localHandler = new LocalHandler(this);
        initPageFragments();
        setupViewPager();
        initDots();
        boolean isOpenTalkBack = com.huawei.wallet.util.TalkBackUtils.isScreenReaderEnabled(this);
        hintView.setText(String.format(Locale.ROOT, getString(R.string.huaweicard_opencard_check_time),
            CHECK_TIME_SECONDS));
        HuaweiCardUiUtil.setLightStatusBar(getWindow(), !isOpenTalkBack);
        hideHead();
    }

    @Override
    public void showCreateFailure(String errorMsg) {
        LogHuaweiCard.info(TAG, "notifyOpReceivedSuccess", false);
    }

    /**
     * Builds the LITE account creation request from the intent data and the agreement read time,
     * and hands it to the create presenter, whose result arrives in showCreateResult.
     */
    public final void createLiteAccount(String imageNo) {
        HcardLiteAccountCreateRequest request = new HcardLiteAccountCreateRequest("LITE");
        // An empty image number is left unset, for example when uploadEidIfNeeded skips the upload
        // and calls this with "".
        if (!TextUtils.isEmpty(imageNo)) {
            request.setImageNo(imageNo);
        }
        request.setFaceId(faceId);
        request.setName(liteCreateData.getName());
        request.setCertifId(liteCreateData.getCertifId());
        request.setMobileNo(liteCreateData.getMobileNo());
        request.setBindAccountNo(liteCreateData.getBankCardNum());
        request.setCoinAccountNo(liteCreateData.getCoinAccountNo());
        request.setAddressInfo(liteCreateData.getAddressInfo());
        request.setJob(liteCreateData.getJob());
        request.setCompanyName(liteCreateData.getCompanyName());
        request.setAgreementReadTime(agreementReadTime);
        request.setTransactionId(transactionId);
        // The protocol flag is "1" only when the bank from the intent has this function and the
        // creation data says the protocol is signed. Every other combination sends "0".
        boolean isSupportPaywave = BankFunctionsetUtil.getInstance(this).hasBankFunction("1017", getIntentBankId());
        boolean isSignedPaywave = liteCreateData.getIsSignedPetalPayProtocol();
        LogHuaweiCard.info(TAG, "support: " + isSupportPaywave + ", signed: " + isSignedPaywave, false);
        if (isSupportPaywave && isSignedPaywave) {
            request.setAgreePetalPayProtocol("1");
        } else {
            request.setAgreePetalPayProtocol("0");
        }
        createPresenter.createLiteAccount(request);
    }

    /**
     * Maps a pager position to one of the three dots. With five pages, position 0 lights dot 2,
     * position 4 lights dot 0, and positions 1 to 3 light dots 0 to 2.
     */
    public final void updateDotIndicator(int position) {
        // Pages 0 and last are duplicates used for looping; map them to the matching dot
        int dotIndex = position;
        if (dotIndex == 0) {
            dotIndex = dotViews.size() - 1;
        } else if (position == animFragments.size() - 1) {
            dotIndex = 0;
        } else {
            dotIndex = dotIndex - 1;
        }

        LogHuaweiCard.info(TAG, "dotIndex-->" + dotIndex, false);
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == dotIndex) {
                dotViews.get(i).setImageResource(R.drawable.current_long_dot);
            } else {
                dotViews.get(i).setImageResource(R.drawable.simple_page_dot);
            }
        }
    }

    /**
     * title    :initPageFragments
     * method      :初始化五个Fragment
     * return      : void
     * exception   :
     */
    public void initPageFragments() {
        // After the five calls the page order is [2, 0, 1, 2, 0]: pages 0 and 4 copy pages 3 and
        // 1, which gives the pager wrap-around targets at both ends.
        animFragments = new ArrayList<>();
        animFragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 0));
        animFragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 1));
        animFragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 2));
        animFragments.add(0, OpenCardAnimFragment.newInstance(getIntentBankId(), 2));
        animFragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 0));
    }

    @Override
    public void showApplyResult(HcardLiteAccountApplyResponse response) {
        LogHuaweiCard.info(TAG, "accountApplyFail", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToLiteCardResult(this,
                null, "STATUS_FAIL", response.getErrorCodeMsg(""), "");
    }

    /**
     * Turns a stored JSON upload request into an UploadEidRequest. Callers then set the face id
     * and transaction id on whatever object comes back.
     */
    public final UploadEidRequest parseUploadRequest(String str){
        UploadEidRequest uploadEidRequest = new UploadEidRequest(getIntentBankId());
        try {
            Gson gson = new Gson();
            // On success, the object Gson builds from the JSON replaces the one created with the
            // bank id. The default object is returned on a syntax error or on empty input.
            UploadEidRequest parsed = gson.fromJson(str, UploadEidRequest.class);
            if (parsed != null) {
                uploadEidRequest = parsed;
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "response JsonSyntaxException", false);
        }
        return uploadEidRequest;
    }

    /**
     * Chooses the first network step. Card type 2 or 3 goes straight to the EID upload. Any other
     * type, or a null liteCardInfo, applies for an account first, and showApplyDetail continues
     * the flow.
     */
    public final void openLiteCard() {
        if (liteCardInfo != null && (2 == liteCardInfo.getCardType() || 3 == liteCardInfo.getCardType())) {
            LogHuaweiCard.info(TAG, "openLiteCard with coin", false);
            uploadEidIfNeeded();
        } else {
            LogHuaweiCard.info(TAG, "openLiteCard with not coin", false);
            applyPresenter.applyAccount("", "", "");
        }
    }

    /**
     * The list order fixes which dot each index from updateDotIndicator lights: index 0 is dotOne,
     * 1 is dotTwo and 2 is dotThree.
     */
    public final void initDots() {
        dotViews = new ArrayList<>();
        dotViews.add(dotOne);
        dotViews.add(dotTwo);
        dotViews.add(dotThree);
    }

    /**
     * Shows the renew result page as a failure with the error hint, and the user's choice there
     * comes back to onActivityResult under REQUEST_CODE_EID.
     */
    @Override
    public void onUploadError(String eid, String errMsg) {
        LogHuaweiCard.error(TAG, "uploadEidFailed", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, HuaweiCardRenewIdCardResultActivity.class);
        intent.putExtra("key_is_renew_success", false);
        intent.putExtra("key_renew_fail_hint", errMsg);
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_EID);
    }

    /**
     * Opens the success result page with the card info, including any credit limit copied in by
     * showCreateResult, and then closes this screen.
     */
    public final void navigateToSuccess() {
        HuaweiCardPageJumpUtil.getInstance().jumpToLiteCardResult(
            this,
            liteCardInfo,
            "STATUS_SUCCESS",
            "",
            transactionId);

        finishActivity();
    }

    /**
     * openCard时先行上传EID
     */
    public final void uploadEidIfNeeded() {
        // A second call after the first dispatch does nothing, so a repeated apply success cannot
        // start a second upload or creation.
        if (uploadStarted) {
            return;
        }
        // When the creation data carries a stored upload request, the EID is uploaded first and
        // onEidUploaded creates the account. Otherwise the account is created at once with no
        // image number.
        if (!TextUtils.isEmpty(liteCreateData.getIdUploadRequest())) {
            UploadEidRequest request = parseUploadRequest(liteCreateData.getIdUploadRequest());
            request.setFaceId(faceId);
            request.setTransactionId(transactionId);
            uploadEidPresenter.uploadEid(request);
        } else {
            createLiteAccount("");
        }
        // The flag is set after dispatch, whether or not the presenter call succeeds, so a later
        // retry must go through onActivityResult, which calls the presenter directly.
        uploadStarted = true;
    }

    /**
     * Set the switching speed of the page after the finger is lifted.
     *
     * @param viewpager ViewPager reference to the viewpager
     */
    public final void setScrollerSpeed(ViewPager viewpager) {
        // Replaces ViewPager's private mScroller through reflection so that every page change,
        // both automatic and after a swipe, animates over SCROLL_DURATION_MS.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Context context = viewpager.getContext();
            FixedSpeedScroller scroller = new FixedSpeedScroller(context, new AccelerateInterpolator());
            // The duration is set on the same object after installing it, so it still applies. Any
            // reflection failure below only logs and leaves the default scroller in place.
            mScroller.set(viewpager, scroller);
            scroller.setScrollDuration(SCROLL_DURATION_MS);
        } catch (NoSuchFieldException noSuchField) {
            LogHuaweiCard.warn(TAG, "NoSuchFieldException", false);
        } catch (SecurityException securityField) {
            LogHuaweiCard.warn(TAG, "SecurityException", false);
        } catch (IllegalArgumentException illegalArgumentException) {
            LogHuaweiCard.warn(TAG, "IllegalArgumentException", false);
        } catch (IllegalAccessException illegalAccessException) {
            LogHuaweiCard.warn(TAG, "IllegalAccessException", false);
        }
    }

    /**
     * Back key, back arrow and the system back press all end here. Confirming keeps the user on
     * this screen, and cancelling opens the open-card result page with STATUS_PROCESS.
     */
    public final void showExitDialog() {
        RetentionDialogManager.showRetentionDialogWithListener(this, getIntentBankId(),
                new RetentionDialogManager.BtnListener() {
                    // Empty on purpose: confirming only dismisses the dialog, and the flow keeps
                    // running.
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResult(OpenLiteCardVerifyActivity.this,
                            null, "STATUS_PROCESS", "");
                    }
                }, true);
    }

    /**
     * Runs once the pager is idle. With five pages, idle at 0 moves silently to 3, and idle at 4
     * moves silently to 1.
     */
    public final void handlePageScrollEnd(int pos) {
        // Jump from a duplicate edge page to its real counterpart so the pager loops endlessly
        if (pos == 0) {
            viewPager.setCurrentItem(animFragments.size() - 2, false);
        } else if (pos == animFragments.size() - 1) {
            viewPager.setCurrentItem(1, false);
        } else {
            LogHuaweiCard.info(TAG, "do nothing", false);
        }
    }

    /**
     * Each run creates a new Timer, and only the latest one is kept for onDestroy to cancel.
     */
    public final void startAutoScroll(long initialDelay) {
        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Only posts a message. The page change happens in handlerMsg on the handler's
                // thread, because views must not be touched from the timer thread.
                localHandler.sendEmptyMessage(0);
            }
        }, initialDelay, PERIOD_MS);
    }

    /**
     * Second step after an upload: the string reported by the upload is passed to
     * createLiteAccount as its image number.
     */
    @Override
    public void onEidUploaded(String faceId) {
        LogHuaweiCard.info(TAG, "uploadEidSuccess", false);

        // 上传Eid 成功, 调用 开卡接口
        createLiteAccount(faceId);
    }

    /**
     * Creation success: parses the JSON response, copies a non-empty credit limit into
     * liteCardInfo and navigates to success.
     */
    @Override
    public void showCreateResult(String response) {
        LogHuaweiCard.info(TAG, "notifyOpenCardSuccess", false);
        if (response != null) {
            HcardLiteAccountCreateResponse result = null;
            try {
                Gson gson = new Gson();
                result = gson.fromJson(response, HcardLiteAccountCreateResponse.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "deal HcardLiteAccountCreateResponse fail JSONException", false);
            }
            // An unparsable or empty response ends here silently, with no result page and the
            // screen left open.
            if (result == null) {
                return;
            }
            if (!TextUtils.isEmpty(result.getCreditLimit())) {
                liteCardInfo.setCreditLimit(result.getCreditLimit());
            }
            // runOnUiThread makes the navigation and finish run on the main thread, whatever
            // thread delivered this callback.
            runOnUiThread(OpenLiteCardVerifyActivity.this::navigateToSuccess);
        }
    }

    @Override
    public void showStepIndex(int step) {
        LogHuaweiCard.info(TAG, "openCardProgressUpdate", false);
    }

    /**
     * Creates each presenter only if it is still null, then registers all three with the base MVP
     * activity.
     */
    @Override
    public void addPresenters() {
        if (createPresenter == null) {
            createPresenter = new HcardLiteAccountCreatePresenter();
        }
        if (applyPresenter == null) {
            applyPresenter = new HcardLiteAccountApplyPresenter();
        }
        if (uploadEidPresenter == null) {
            uploadEidPresenter = new HcardUploadEidPresenter();
        }
        addPresenter(createPresenter);
        addPresenter(applyPresenter);
        addPresenter(uploadEidPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_card;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Order matters: intent data must be loaded before openLiteCard uses it, and the EventBus
     * registration comes before the first request so that close events raised during the flow are
     * received.
     */
    @Override
    public void init() {
        getIntentData();

        initView();

        // Auto-scroll stays off while TalkBack is on, so pages do not change under a screen
        // reader.
        if (!TalkBackUtils.isTalkBackEnabled(this)) {
            startAutoScroll(START_DELAY_MS);
        }
        EventBus.getDefault().register(this);
        openLiteCard();
    }

    /**
     * Creation timeout: shows the result page in STATUS_PROCESS with the current card info,
     * without finishing this screen.
     */
    @Override
    public void hideCreateProgress() {
        LogHuaweiCard.info(TAG, "notifyOpenCardTimeOut", false);

        HuaweiCardPageJumpUtil.getInstance().jumpToLiteCardResult(
            this,
            liteCardInfo,
            "STATUS_PROCESS",
            "",
            "");
    }

    @Override
    public void showUploadState(boolean isDone, boolean isSupport, boolean facesuccess) {
        LogHuaweiCard.info(TAG, "queryScanTypeSuccess", false);
    }

    /**
     * Handles the two screens this activity launches: the renew result page from onUploadError
     * under REQUEST_CODE_EID, and the re-capture screen under request code 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "requestCode is " + requestCode + " & resultCode is " + resultCode, false);
        if (requestCode == REQUEST_CODE_EID) {
            // 11000 closes the whole flow. The posted OpenCardProcessEvent also reaches this
            // activity's own subscriber and any other subscribed screens.
            if (resultCode == 11000) {
                // 关闭整个流程
                EventBus.getDefault().post(new OpenCardProcessEvent());
                finish();
            } else if (resultCode == 11001) {
                // 上传失败，重新采集
                SafeIntent intent = new SafeIntent(new Intent());
                // 11001 starts a new capture, passing the name and certificate id so that the
                // capture screen has the applicant's details. Its result comes back under request
                // code 100.
                intent.setClass(this, OpenLiteCardRenewIdActivity.class);
                intent.putExtra("key_name", liteCreateData.getName());
                intent.putExtra("key_certifId", liteCreateData.getCertifId());
                startActivityForResult(intent, 100);
            } else {
                LogHuaweiCard.info(TAG, "other eid fail scene", false);
            }
        } else if (requestCode == 100) {
            // Any result other than 200 from the capture screen, including a cancel, ends the
            // whole flow the same way as 11000.
            if (resultCode != 200) {
                EventBus.getDefault().post(new OpenCardProcessEvent());
                finish();
                return;
            }
            // A successful capture returns a fresh upload request string. It is parsed and sent
            // straight to the upload presenter, so onEidUploaded or onUploadError follows again.
            SafeIntent safeIntent = new SafeIntent(data);
            SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());
            String res =
                    safeBundle.j0("id_upload_request", "");
            UploadEidRequest request = parseUploadRequest(res);
            request.setFaceId(faceId);
            request.setTransactionId(transactionId);
            uploadEidPresenter.uploadEid(request);
        } else {
            LogHuaweiCard.info(TAG, "other onActivityResult scene", false);
        }
    }

    /**
     * Opens the retention dialog instead of finishing, so the flow can only be left through the
     * dialog or the close events.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Cancelling the timer stops new scroll messages. Unregistering mirrors the registration in
     * init, so no events are delivered after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * Back is consumed by returning true, so the default key handling never finishes the activity
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posted by another part of the flow. It is delivered on the main thread and closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent step4", false);
        finishActivity();
    }

    @Override
    public void onUploadFailed(String facesuccess, String failReason) {
        LogHuaweiCard.error(TAG, "queryScanTypeFailed", false);
    }

    /**
     * Finishes the screen whenever the event arrives; the null check only decides whether to log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open lite card process", false);
        }
        finishActivity();
    }

    /**
     * Closes this screen when the lite card result flow reports an outcome through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenLiteCardResultEvent(OpenLiteCardResultEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open lite card process", false);
        }
        finishActivity();
    }

    /**
     * Creation failure: opens the result page with STATUS_FAIL, passing the raw response string as
     * the message.
     */
    @Override
    public void showVerifyInfo(String orderNo, String responseStr) {
        LogHuaweiCard.info(TAG, "notifyOpenCardFailed", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToLiteCardResult(
            this,
            liteCardInfo,
            "STATUS_FAIL",
            responseStr,
            "");

    }

    @Override
    public void showCreateMessage(String message) {
        LogHuaweiCard.info(TAG, "notifyOpReceivedFailed", false);
    }

    /**
     * Apply success: a present coin account is copied into the creation data and card info, and
     * the flow then moves on to the upload. Without one, the apply is shown as a failure.
     */
    @Override
    public void showApplyDetail(HcardLiteAccountApplyResponse response) {
        LogHuaweiCard.info(TAG, "accountApplySuccess", false);
        // A null response is only logged, and the flow stalls on this screen.
        if (response == null) {
            LogHuaweiCard.warn(TAG, "response is null", false);
            return;
        }

        if (response.getCoinAccountInfo() != null) {
            liteCreateData.setCoinAccountNo(response.getCoinAccountInfo().getAccountNo());
            liteCardInfo.setCardStatus(response.getCoinAccountInfo().getStatus());
            liteCardInfo.setLastCardNum(HuaweiCardUiUtil.getAccountTail(response.getCoinAccountInfo().getAccountNo()));
            // The card type parsed here comes from the service, not from the intent.
            liteCardInfo.setCardType(NumberUtils.parseInt(response.getCoinAccountInfo().getAccountType()));
            liteCardInfo.setWeatherNewCoinUser(true);
            // Continues to the upload or the creation, guarded by uploadStarted.
            uploadEidIfNeeded();
        } else {
            // A cached error message takes precedence. If it is empty, the response's own message
            // is used, with the generic server-error string as its default.
            String errMsg = OpenPaychangeCache.getInstance().getErrorMsg();
            String errorMsgReal = TextUtils.isEmpty(errMsg)
                    ? response.getErrorCodeMsg(getString(R.string.bankcard_pos_server_error)) : errMsg;
            HuaweiCardPageJumpUtil.getInstance().jumpToLiteCardResult(OpenLiteCardVerifyActivity.this,
                null,
                "STATUS_FAIL",
                errorMsgReal, "");
        }
    }
}
