/*
 * Shows the result page after a supplementary card's quota is allocated, with a card image, a
 * share-to-WeChat link and a confirm button. init first reads the sourceType extra and then builds
 * the views, because initView hides the share link when the caller is the card-settings screen. A
 * thread-pool task loads mReceiveUri in the background from encrypted preferences, falling back to
 * a dictionary value; onClick uses it as the shared image URL. The confirm button either finishes
 * back to the card settings or jumps to the card home.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

public class SubCardQuotaAllocateSuccessActivity extends BaseMvpActivity {
    public static final String SOURCE_TYPE_EXTRA = "sourceType";
    public static final String TAG = "SubCardQuotaAllocateSuccessActivity";
    public static final String USING_CARD_SETTINGS = "usingCardSettings";
    public static final String WALLET_HOME_ACTION = "com.huawei.wallet.intent.action.WALLET_HOME";
    public HwButton mConfirmButton;

    public ConstraintLayout mLinkJumpLayout;

    public String mReceiveUri;

    public ImageView mSubCardImage;

    public String mSourceType;

    /**
     * Share title and content start empty and are filled from string resources on each share
     * click.
     */
    public String mShareTitle = "";

    public String mShareContent = "";

    public TextView receiveNameTextView;

    /**
     * Runs the preference read and decryption on a pooled worker thread, so init returns without
     * waiting for it.
     */
    private void startReceiveUriQuery() {
        ThreadPoolFactory.executeByType(10010, TAG, "StoreSubCardUriQuery",
            () -> {
                loadReceiveUri();
            });
    }

    // Reads the cached receive uri, falling back to the dictionary value and caching it
    private void loadReceiveUri() {
        mReceiveUri = HuaweiCardSPUtil.getInstance(this).getDecryptedString("sub_card_receive_uri", "");
        // An empty cached value triggers the fallback. The dictionary value is stored encrypted,
        // so the next load reads it from the cache.
        if (TextUtils.isEmpty(mReceiveUri)) {
            String defaultStoreUri = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "scheme_sub_card_receive_uri");
            HuaweiCardSPUtil.getInstance(this).putEncryptedString("sub_card_receive_uri", defaultStoreUri);
            mReceiveUri = defaultStoreUri;
        }
    }

    private void initView() {
        mSubCardImage = findViewById(R.id.img_subcard);
        WalletImageLoader.loadImage(
            new WalletImageRequest("SubCardQuotaAllocateSuccessActivity_initView_ivSubcard",
                getContext(), mSubCardImage)
                .setUrl(HuaweiCardCloudRes.subcardSuccessImage).setRequestOptions(
                new RequestOptions().diskCacheStrategy(
                    DiskCacheStrategy.DATA).placeholder(R.color.transpaent)));

        mConfirmButton = findViewById(R.id.btn_equity_to_use);
        mConfirmButton.setOnClickListener(this);

        mLinkJumpLayout = findViewById(R.id.link_jump);
        mLinkJumpLayout.setOnClickListener(this);
        // Opened from card settings, the share link is hidden, so only the confirm button stays
        // active.
        if (mSourceType != null) {
            if (USING_CARD_SETTINGS.equals(mSourceType)) {
                mLinkJumpLayout.setVisibility(View.GONE);
            }
        }

        receiveNameTextView = findViewById(R.id.receive_name);
        // The receive text is formatted with the bank name looked up from the intent's bank id.
        receiveNameTextView.setText(getString(R.string.huaweicard_receive_citic_subcard_new,
                HuaweiCardUiUtil.getBankName(this, getIntentBankId())));
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_quota_allocate_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // initIntentData must run first: initView reads mSourceType, and the background URI load
        // also starts here.
        initIntentData();
        initView();
    }

    public final void initIntentData() {
        if (getIntent() != null) {
            mSourceType = new SafeIntent(getIntent()).getStringExtra(SOURCE_TYPE_EXTRA);
        }
        startReceiveUriQuery();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.link_jump) {
            LogC.infoWithFlag(TAG, "onClick wechat share arrow", false);
            mShareTitle = getResources().getString(R.string.huaweicard_title);
            mShareContent = getResources().getString(R.string.huaweicard_subcard_citic_get);
            ShareContentInfo imgShareContent = new ShareContentInfo();
            imgShareContent.setTitle(mShareTitle);
            imgShareContent.setContent(mShareContent);
            // mReceiveUri is written by the background task, so the share carries whatever value
            // that task has stored by the time of the click.
            imgShareContent.setImageUrl(mReceiveUri);
            imgShareContent.setLinkUrl(HuaweiCardCloudRes.subcardShareToWechatImage);
            // Shares only when WeChat is installed, and reports the BI event only on that path.
            // Otherwise a toast asks the user to install it.
            if (ShareUtil.isWechatInstalled(this)) {
                ShareUtil.shareImageToWechatAsync(this, imgShareContent, 1);
                BusinessBiUtil.reportBiWithExtras(this, "action_click_wechat_share", getIntentBankId(), null);
            } else {
                LogC.infoWithFlag(TAG, "showShareDialog ShareUtil.isWechatInstalled(this) is false", false);
                ToastManager.showToastText(this, getString(R.string.huaweicard_subcard_install_WeChat));
            }
        } else if (id == R.id.btn_equity_to_use) {
            LogHuaweiCard.debug(TAG, "finish share page", false);
            // From card settings the page just finishes. clickOnView is called before the early
            // return so that the analytics hook records the click on this path too.
            if (USING_CARD_SETTINGS.equals(mSourceType)) {
                finish();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // On the other paths the card home opens and this page is not finished.
            HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        } else {
            LogHuaweiCard.info(getPrefixTag(), "other click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
