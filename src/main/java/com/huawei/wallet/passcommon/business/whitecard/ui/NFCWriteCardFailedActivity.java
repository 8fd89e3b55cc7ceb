/*
 * Screen shown after activating an NFC pass card has failed; it offers a retry or an exit and
 * reports the outcome through setResult. onCreate reads the pass type, a retry flag and two
 * failure codes from the launching intent. It then fills the static mPassInfo table and builds the
 * view from these values. Retry either reruns activation through ActiveCardManger or jumps
 * straight to the add-card screen with a stored activation type. The other exits finish with
 * result 1 when retry is not supported, or result 2 for OK, back, the home arrow and network
 * refresh.
 */
package com.huawei.wallet.passcommon.business.whitecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class NFCWriteCardFailedActivity extends BaseActivity {
    /**
     * These are intent extra keys. dealRetryActiveCard reads several of the same keys as string
     * literals, so renaming a constant here does not change those reads.
     */
    public static final String CARD_SERIAL_NUMBER_EXTRA = "Serial_Number";

    public static final String KET_OPERATOR = "passGroup";

    public static final String KEY_SRC_PASS_TYPE = "passtype";

    public static final String PASS_ID = "passId";

    public static final String TAG = NFCWriteCardFailedActivity.class.getSimpleName();

    public static final String TYPE_NFC = "nfcType";

    public static final String EXTRA_ACTIVE_CARD_TYPE = "activeCardType";

    /**
     * Pass type keys used in mPassInfo; the other-public type also gates the 1101 device failure
     * handling.
     */
    private static final String CFG_PASS_TYPE_PARK_PUBLIC = "hwpass.type.parkcard.hmspublic";

    private static final String CFG_PASS_TYPE_OTHER_PUBLIC = "hwpass.type.other.hmspublic";

    private static final String CFG_PASS_TYPE_CITYEASY = "hwpass.Newcapec";

    private static final String CFG_PASS_TYPE_CIGE = "hwpass.Synjones";

    public static final String SUPPORT_RETRY = "supportRetry";

    public static final String RTN_CODE_NO_PERSONAL_DATA = "rtn_code_no_personal_data";

    public static final String GET_SP_SERVER_DEVICE_PASS_FAILED = "get_sp_server_device_pass_failed";

    /**
     * When mFailedReason equals this value, setupButtons builds the no-personal-data layout
     * instead of the retry buttons.
     */
    public static final int PASS_ID_DATA = 3;

    /**
     * Static table shared by all instances. Each onCreate puts the same keys again, and put
     * replaces existing entries, so the table keeps one entry per pass type.
     */
    public static Map<String, NFCWriteCardFailedInfo> mPassInfo = new HashMap<>();

    public Button mRetry;

    public Button mOk;

    public LinearLayout mLinearLayout;

    /**
     * Read from the RTN_CODE_NO_PERSONAL_DATA extra, defaulting to 0; only the value PASS_ID_DATA
     * changes the layout.
     */
    public int mFailedReason;

    public String mPassType;

    public boolean mIsSupportRetry;

    /**
     * Read from the GET_SP_SERVER_DEVICE_PASS_FAILED extra; 1101 swaps the failure texts and
     * enables the other-public header.
     */
    public int mFailedCode;

    /**
     * Measured button sizes stay 0 until adjustButtonSizes runs after layout.
     */
    public int mBtnRetryWidth = 0;

    public int mBtnRetryHeight = 0;

    public int mBtnOkWidth = 0;

    public int mBtnOkHeight = 0;

    /**
     * Taken from the matched mPassInfo entry in initView; when true, the generic failure text is
     * shown and the tips view is made visible.
     */
    public boolean mShowFailedTips = false;

    /**
     * Static accessors used by the retry click listener to reach instance state.
     */
    public static boolean isSupportRetry(NFCWriteCardFailedActivity failedActivity) {
        return failedActivity.mIsSupportRetry;
    }

    public static void invokeDealRetryActiveCard(NFCWriteCardFailedActivity failedActivity) {
        failedActivity.dealRetryActiveCard();
    }

    /**
     * Only results 100 and 200 continue to the add-card screen. Any other result is logged, and
     * this screen stays open.
     */
    public final void checkActiveCardResult(String targetPassId, String serialNumber, String nfcType, int result) {
        LogC.info(TAG, "checkActiveCardResult result is:" + result);
        if (result != 100 && result != 200) {
            return;
        }
        launchAddCard(result, targetPassId, serialNumber, nfcType);
    }

    /**
     * Requires non-empty passId, pass group and mPassType, otherwise it finishes. With
     * activeCardType 0, activation is run again. Any other type skips activation, so an
     * activeCardType of 100 calls launchAddCard(100, ...) directly.
     */
    public final void dealRetryActiveCard() {
        SafeIntent intent = new SafeIntent(getIntent());
        String passId = intent.getStringExtra("passId");
        String operator = intent.getStringExtra("passGroup");
        String nfcType = intent.getStringExtra("nfcType");
        String serialNumber = intent.getStringExtra("Serial_Number");
        int activeCardType = intent.getIntExtra("activeCardType", 0);
        if (!TextUtils.isEmpty(passId) && !TextUtils.isEmpty(mPassType) && !TextUtils.isEmpty(operator)) {
            if (activeCardType == 0) {
                LogC.info(TAG, "dealRetryActiveCard check active type");
                startActiveCard(nfcType, passId, operator, serialNumber);
            } else {
                launchAddCard(activeCardType, passId, serialNumber, nfcType);
            }
        } else {
            LogC.e(TAG, "dealRetryActiveCard params error");
            finish();
        }
    }

    /**
     * True only for the other-public pass type combined with failure code 1101.
     */
    public final boolean isOtherPublicDeviceFailure() {
        return TextUtils.equals(mPassType, CFG_PASS_TYPE_OTHER_PUBLIC)
                && mFailedCode == 1101;
    }

    /**
     * The intent is restricted to this app's package. The serial number extra is added only when
     * non-empty. The screen finishes afterwards, so going back does not return to it.
     */
    public final void launchAddCard(int result, String targetPassId, String serialNumber, String nfcType) {
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("key_nfc_add_card_type", 8);
        intent.putExtra("fromFlag", 15);
        intent.putExtra(EXTRA_ACTIVE_CARD_TYPE, result);
        intent.putExtra("issuer_id", mPassType);
        intent.putExtra("existPassId", targetPassId);
        intent.putExtra(TYPE_NFC, nfcType);
        if (!TextUtils.isEmpty(serialNumber)) {
            intent.putExtra("Serial_Number", serialNumber);
        }
        intent.putExtra("key_enterance", 8);
        SafeStartActivityUtil.startActivity(this, new SafeIntent(intent));
        finish();
    }

    /**
     * A new manager is created for each attempt. The lambda captures the ids so the asynchronous
     * result is routed to checkActiveCardResult.
     */
    public final void startActiveCard(String nfcType, String targetPassId, String passGroup, String serialNumber) {
        ActiveCardManger manager = new ActiveCardManger(mContext);
        manager.refreshPassInfo(mPassType, targetPassId, passGroup);
        manager.setNfcType(nfcType);
        manager.setResultCallback(result -> checkActiveCardResult(targetPassId, serialNumber, nfcType, result));
        manager.startActivation();
    }

    /**
     * Gives both buttons the larger width and the larger height of the pair. For example, retry at
     * 200x96 and OK at 240x80 both become 240x96. Nothing changes if any dimension is still 0
     * because layout has not run. The casts require both buttons to sit in a LinearLayout.
     */
    public final void adjustButtonSizes() {
        mBtnRetryWidth = mRetry.getWidth();
        mBtnRetryHeight = mRetry.getHeight();
        mBtnOkWidth = mOk.getWidth();
        mBtnOkHeight = mOk.getHeight();
        if (mBtnRetryHeight > 0 && mBtnRetryWidth > 0 && mBtnOkWidth > 0 && mBtnOkHeight > 0) {
            LogC.info(TAG, "retryHeight:" + mBtnRetryHeight + "\tretryWidth:" + mBtnRetryWidth + "\tokWidth:"
                    + mBtnOkWidth + "\tokHeight:" + mBtnOkHeight);
            mBtnRetryWidth = mBtnRetryWidth < mBtnOkWidth ? mBtnOkWidth : mBtnRetryWidth;
            mBtnOkWidth = mBtnOkWidth < mBtnRetryWidth ? mBtnRetryWidth : mBtnOkWidth;
            mBtnRetryHeight = mBtnRetryHeight < mBtnOkHeight ? mBtnOkHeight : mBtnRetryHeight;
            mBtnOkHeight = mBtnOkHeight < mBtnRetryHeight ? mBtnRetryHeight : mBtnOkHeight;
            LinearLayout.LayoutParams retryLayout = (LinearLayout.LayoutParams) mRetry.getLayoutParams();
            retryLayout.height = mBtnRetryHeight;
            retryLayout.width = mBtnRetryWidth;
            mRetry.setLayoutParams(retryLayout);
            LinearLayout.LayoutParams okLayout = (LinearLayout.LayoutParams) mOk.getLayoutParams();
            okLayout.width = mBtnOkWidth;
            okLayout.height = mBtnOkHeight;
            mOk.setLayoutParams(okLayout);
        }
    }

    public final void initRetryButtons() {
        mRetry = (Button) findViewById(R.id.btn_retry);
        mOk = (Button) findViewById(R.id.btn_ok);
        // Needs mLinearLayout, which initView assigns before it calls setupButtons.
        postAdjustButtonSizes();
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Without retry support, the click returns result 1 to the caller instead of
                // retrying.
                if (isSupportRetry(NFCWriteCardFailedActivity.this)) {
                    invokeDealRetryActiveCard(NFCWriteCardFailedActivity.this);
                } else {
                    Intent intent = new Intent();
                    NFCWriteCardFailedActivity.this.setResult(1, intent);
                    NFCWriteCardFailedActivity.this.finish();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                NFCWriteCardFailedActivity.this.setResult(2, intent);
                NFCWriteCardFailedActivity.this.finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * mPassType and the failure codes must be read before initPassInfoMap and initView, because
     * the header and texts are chosen from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_write_card_failed);
        SafeIntent intent = new SafeIntent(getIntent());
        mPassType = intent.getStringExtra(KEY_SRC_PASS_TYPE);
        mIsSupportRetry = intent.getBooleanExtra(SUPPORT_RETRY, false);
        LogC.info(TAG, "passType:" + mPassType + " supportRetry:" + mIsSupportRetry);
        mFailedReason = intent.getIntExtra(RTN_CODE_NO_PERSONAL_DATA, 0);
        mFailedCode = intent.getIntExtra(GET_SP_SERVER_DEVICE_PASS_FAILED, 0);
        initPassInfoMap();
        initView();
        cancelProgress();
    }

    /**
     * Back and the home arrow report result 2, the same as the OK button.
     */
    @Override
    public void onBackPressed() {
        setResult(2, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        setResult(2, new Intent());
        super.onHomeRetrunArrowClick();
    }

    /**
     * Every entry here sets the tips flag to true; the organization header id comes from Router
     * rather than a fixed resource.
     */
    public final void initPassInfoMap() {
        mPassInfo.put("hwpass.stdcarkey.std",
                new NFCWriteCardFailedInfo(R.string.ps_oversea_nfc_details_active, true));
        mPassInfo.put("hwpass.organization.amber",
                new NFCWriteCardFailedInfo(Router.getInstance(this).getOrganizationFailedHeadResId(this), true));
        mPassInfo.put(CFG_PASS_TYPE_PARK_PUBLIC,
                new NFCWriteCardFailedInfo(R.string.ps_oversea_nfc_details_active, true));
        mPassInfo.put("hwpass.type.other.hmspublic", new NFCWriteCardFailedInfo(
                com.huawei.wallet.passcommon.R.string.pc_get_other_card_device_pass_global, true));
        mPassInfo.put(CFG_PASS_TYPE_CIGE, new NFCWriteCardFailedInfo(R.string.ps_oversea_nfc_details_active, true));
        mPassInfo.put(CFG_PASS_TYPE_CITYEASY, new NFCWriteCardFailedInfo(R.string.ps_oversea_nfc_details_active, true));
    }

    /**
     * The header comes from the table when the pass type has an entry. The other-public type uses
     * its entry only with failure code 1101. For example, that type with code 0 keeps the default
     * header and shows no tips.
     */
    private void initView() {
        int headResId = R.string.ps_oversea_nfc_active_failed_head;
        if (mPassInfo.get(mPassType) != null
                && (!TextUtils.equals(mPassType, "hwpass.type.other.hmspublic") || isOtherPublicDeviceFailure())) {
            headResId = mPassInfo.get(mPassType).getHeadResId();
            mShowFailedTips = mPassInfo.get(mPassType).getShowTips();
            LogC.info(TAG, "passType: " + mPassType);
        }
        showHead(headResId);
        NoNetworkView noNetworkView = (NoNetworkView) findViewById(R.id.noNet_view);
        View mRoot = (LinearLayout) findViewById(R.id.lin_white_card_failed);
        mLinearLayout = (LinearLayout) findViewById(R.id.lin_function);
        TextView failedTxt = (TextView) findViewById(R.id.content_failed);
        TextView failedTipsTxt = (TextView) findViewById(R.id.content_failed_tips);
        if (mShowFailedTips) {
            failedTxt.setText(R.string.wb_common_activate_fail);
            failedTipsTxt.setVisibility(View.VISIBLE);
        }
        // Code 1101 overrides both texts whatever the pass type, including the text just set for
        // the tips case.
        if (mFailedCode == 1101) {
            failedTxt.setText(com.huawei.wallet.passcommon.R.string.pc_get_data_failed_global);
            failedTipsTxt.setText(com.huawei.wallet.passcommon.R.string.pc_get_device_pass_failed_global);
        }
        // Network state is checked once here. The refresh listener finishes with result 2 only if
        // a network is available when it is tapped; otherwise the screen stays.
        if (Util.isNetworkAvailable(this)) {
            noNetworkView.setVisibility(View.GONE);
            mRoot.setVisibility(View.VISIBLE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            mRoot.setVisibility(View.GONE);
        }
        noNetworkView.setRefreshListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (Util.isNetworkAvailable(NFCWriteCardFailedActivity.this)) {
                    Intent intent = new Intent();
                    NFCWriteCardFailedActivity.this.setResult(2, intent);
                    NFCWriteCardFailedActivity.this.finish();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        ImageView errorInfoImg = (ImageView) findViewById(com.huawei.wallet.passcommon.R.id.iv_failure);
        WalletImageRequest request = new WalletImageRequest(
                "NFCWriteCardFailedActivity_initView_iv_failure", this, errorInfoImg)
                .url(WalletBaseCloudRes.OPEN_CARD_FAILURE_ICON_URL);
        WalletImageLoader.load(request);
        setupButtons(failedTipsTxt);
    }

    /**
     * Posting defers the measurement until after layout, when getWidth and getHeight return real
     * sizes.
     */
    public final void postAdjustButtonSizes() {
        mLinearLayout.post(() -> adjustButtonSizes());
    }

    public final void setupButtons(TextView tipsView) {
        if (mFailedReason != PASS_ID_DATA) {
            initRetryButtons();
        } else {
            setupNoPersonalDataView(tipsView);
        }
    }

    /**
     * The retry button is relabelled as an OK that finishes with result 2, and the OK button is
     * hidden. The button sizes are not equalized on this path.
     */
    public final void setupNoPersonalDataView(TextView tipsView) {
        tipsView.setText(R.string.wb_activate_fail_no_personal_data_tips);
        mRetry = (Button) findViewById(R.id.btn_retry);
        mRetry.setText(R.string.ps_oversea_nfc_active_failed_ok);
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                NFCWriteCardFailedActivity.this.setResult(2, intent);
                NFCWriteCardFailedActivity.this.finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        mOk = (Button) findViewById(R.id.btn_ok);
        mOk.setVisibility(View.GONE);
    }
}
