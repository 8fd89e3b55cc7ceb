/*
 * Base screen for managing a single card: it inflates a shared layout, looks up its views, and
 * gives subclasses helpers to show the card image, titles, icon, device list and action buttons.
 * onCreate fixes the order: inflate and set the content view, find the views, call the subclass's
 * loadData, then resize the buttons if elder mode is on. Subclasses supply the data loading and
 * the three button actions, which onClick dispatches to after filtering repeat clicks. The view
 * fields are filled once in initView and read by every later helper, so the helpers expect
 * onCreate to have run first.
 */
package com.huawei.wallet.base.pass.cardmanager;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.pass.cardmanager.adapter.DeviceListAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

/**
 * Abstract activity whose subclasses supply loadData and the delete, add and remove-account
 * handlers; it listens to the clicks of its own three buttons.
 */
public abstract class BaseCardManagerActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Card aspect ratio as height over width, used by updateImageLayoutSize; a width of 1248 px
     * gives a height of 780 px.
     */
    public static final int CARD_IMAGE_RATIO_HEIGHT = 780;
    public static final int CARD_IMAGE_RATIO_WIDTH = 1248;
    /**
     * onClick passes the same interval to the repeat-click check as the literal 1000L.
     */
    public static final int DOUBLE_CLICK_INTERVAL_MS = 1000;
    /**
     * The three STATE values are the operation codes that updateButtonVisibility compares against
     * (0, 1 and 2).
     */
    public static final int STATE_ADD = 1;
    public static final int STATE_DELETE = 0;
    public static final int STATE_REMOVE_ACCOUNT = 2;
    public static final String TAG = BaseCardManagerActivity.class.getSimpleName();
    public RoundCornersImageView mCardImageView;
    public CardGlView mCardManagerCardGlView;
    public HwRecyclerView mCardManagerRecyclerview;
    public HwTextView mCardNumberView;
    public View mContainerView;
    public HwButton mDeleteButton;
    public HwButton mAddButton;
    /**
     * When false, updateImageLayoutSize leaves the image area at its layout size; this class never
     * assigns it, so it stays false unless it is set outside this class.
     */
    public boolean mNeedAdjustLayout;
    public HwButton mRemoveAccountButton;
    /**
     * Declared as a plain adapter, but bindDeviceList casts it to DeviceListAdapter, so any other
     * adapter type stored here would fail there with a ClassCastException.
     */
    public RecyclerView.Adapter mDeviceListAdapter;
    public HwTextView mFirstTitle;
    public HwImageView mIconView;
    public RelativeLayout mImageLayout;
    public LinearLayout mLlCardManagerButtonLayout;
    public TextView mPetalBankName;
    public TextView mPetalBankType;
    public ImageView mPetalLogo;
    public RelativeLayout mPetalMgrBgLayout;
    public ImageView mPetalMgrWaterMark;
    public HwProgressBar mProgressBar;
    public HwTextView mSecTitle;
    public TextView mTvCardManagerTip;

    /**
     * Most lookups search mContainerView; the petal views use the activity's findViewById, which
     * only works because onCreate has already set mContainerView as the content view.
     */
    private void initView() {
        this.mCardImageView = (RoundCornersImageView) this.mContainerView.findViewById(R.id.card_manager_img);
        this.mImageLayout = (RelativeLayout) this.mContainerView.findViewById(R.id.img_layout);
        this.mCardManagerCardGlView = (CardGlView) this.mContainerView.findViewById(R.id.hcard_card_image);
        this.mCardNumberView = (HwTextView) this.mContainerView.findViewById(R.id.card_manager_no);
        this.mDeleteButton = (HwButton) this.mContainerView.findViewById(R.id.card_manager_delete_btn);
        this.mAddButton = (HwButton) this.mContainerView.findViewById(R.id.card_manager_add_btn);
        this.mRemoveAccountButton = (HwButton) this.mContainerView.findViewById(R.id.card_manager_remove_account_btn);
        this.mCardManagerRecyclerview = (HwRecyclerView) this.mContainerView.findViewById(R.id.card_manager_recyclerview);
        this.mLlCardManagerButtonLayout = (LinearLayout) this.mContainerView.findViewById(R.id.card_manager_button_layout);
        this.mProgressBar = (HwProgressBar) this.mContainerView.findViewById(R.id.card_manager_progressbar_layout);
        // The progress bar starts visible and stays so until showDevicesList hides it.
        this.mProgressBar.setVisibility(View.VISIBLE);
        this.mTvCardManagerTip = (TextView) this.mContainerView.findViewById(R.id.card_manager_tip);
        this.mFirstTitle = (HwTextView) this.mContainerView.findViewById(R.id.first_title);
        this.mSecTitle = (HwTextView) this.mContainerView.findViewById(R.id.sec_title);
        this.mIconView = (HwImageView) this.mContainerView.findViewById(R.id.icon);
        // The delete button's text is looked up by resource name rather than by a generated id.
        this.mDeleteButton.setText(ResourceUtil.getResourceString(this.mContext, "bankcard_delete_card_confirm"));
        this.mDeleteButton.setOnClickListener(this);
        this.mAddButton.setOnClickListener(this);
        this.mRemoveAccountButton.setOnClickListener(this);
        this.mPetalBankName = (TextView) findViewById(R.id.card_manager_petal_bank_name);
        this.mPetalBankType = (TextView) findViewById(R.id.card_manager_petal_bank_type);
        this.mPetalLogo = (ImageView) findViewById(R.id.card_manager_petal_logo);
        this.mPetalMgrWaterMark = (ImageView) findViewById(R.id.card_manager_petal_water_mark);
        this.mPetalMgrBgLayout = (RelativeLayout) findViewById(R.id.card_manager_petal_bg_layout);
    }

    public TextView getPetalBankTypeView() {
        return this.mPetalBankType;
    }

    public CardGlView getCardGlView() {
        return this.mCardManagerCardGlView;
    }

    public LinearLayout getButtonLayout() {
        return this.mLlCardManagerButtonLayout;
    }

    public RoundCornersImageView getCardImageView() {
        return this.mCardImageView;
    }

    public TextView getTipView() {
        return this.mTvCardManagerTip;
    }

    /**
     * Returns null until bindDeviceList has run at least once.
     */
    public RecyclerView.Adapter getDeviceAdapter() {
        return this.mDeviceListAdapter;
    }

    public ImageView getPetalLogoView() {
        return this.mPetalLogo;
    }

    public ImageView getPetalWaterMarkView() {
        return this.mPetalMgrWaterMark;
    }

    /**
     * Creates the adapter only on the first call and reuses it afterwards, but sets a new vertical
     * layout manager and reattaches the adapter on every call; setData followed by
     * notifyDataSetChanged redraws the whole list.
     */
    public void bindDeviceList(List<Device> devices) {
        if (this.mDeviceListAdapter == null) {
            this.mDeviceListAdapter = new DeviceListAdapter(this.mContext);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.mCardManagerRecyclerview.setLayoutManager(layoutManager);
        this.mCardManagerRecyclerview.setNestedScrollingEnabled(false);
        this.mCardManagerRecyclerview.setAdapter(this.mDeviceListAdapter);
        ((DeviceListAdapter) this.mDeviceListAdapter).setData(devices);
        this.mDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Called once from onCreate after all views are found, so implementations can use the show and
     * update helpers directly.
     */
    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate");
        // Inflated with no parent and then set as the content view; the view is kept because
        // initView searches inside it.
        this.mContainerView = LayoutInflater.from(this).inflate(R.layout.activity_base_card_manager, null);
        setContentView(this.mContainerView);
        UiUtil.setPaddingWithSafeSide(this.mContainerView, 0, 0, 0, 0);
        showHead(R.string.wb_card_manager_title);
        initView();
        // Runs before the elder-mode check, so the button resizing applies whatever the loaded
        // data makes visible.
        loadData();
        if (ElderModeUtil.isElderModeActive()) {
            adjustButtonsForElderMode();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can change the screen width and status, so the image area is
        // measured again.
        updateImageLayoutSize();
    }

    @Override
    public void onDestroy() {
        // Pending callbacks on the GL card view are cancelled and the field cleared before the
        // activity is torn down; the null check covers a second call.
        if (this.mCardManagerCardGlView != null) {
            this.mCardManagerCardGlView.cancelPendingCallbacks();
            this.mCardManagerCardGlView = null;
        }
        LogC.info(TAG, "onDestroy");
        super.onDestroy();
    }

    // Sizes the card image area to the card aspect ratio; only when a subclass requests it.
    public final void updateImageLayoutSize() {
        if (this.mNeedAdjustLayout) {
            ViewGroup.LayoutParams layoutParams = this.mImageLayout.getLayoutParams();
            int deviceScreenType = UiUtil.getScreenStatus(this.mContext);
            // Screen status 1 takes four columns plus three gutters from the column system; for
            // example, columns of 80 px and gutters of 24 px give 3*24 + 4*80 = 392 wide and
            // 392*780/1248 = 245 high.
            if (deviceScreenType == 1) {
                HwColumnSystem mColumnSystem = new HwColumnSystem(this.mContext);
                int realWidth = (int) mColumnSystem.w();
                layoutParams.width = (mColumnSystem.s() * 3) + (realWidth * 4);
                layoutParams.height = (layoutParams.width * CARD_IMAGE_RATIO_HEIGHT) / CARD_IMAGE_RATIO_WIDTH;
            } else {
                // Otherwise the width is the screen width minus margin_l and the safe-side
                // distance on both sides; for example, 1080 - 2*48 - 0 = 984 wide, and integer
                // division gives 984*780/1248 = 615 high.
                layoutParams.width = (UiUtil.getRogScreenWidth(this.mContext) - (getResources().getDimensionPixelOffset(R.dimen.margin_l) * 2)) - (UiUtil.getSafeSideDistance() * 2);
                layoutParams.height = (layoutParams.width * CARD_IMAGE_RATIO_HEIGHT) / CARD_IMAGE_RATIO_WIDTH;
            }
            this.mImageLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Repeat clicks on the same view id within 1000 ms are dropped, but they are still
        // reported to the click instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(v.getId(), 1000L)) {
            LogC.infoWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Dispatch by view id to the subclass handler; an unknown id is only logged.
        if (v.getId() == R.id.card_manager_delete_btn) {
            onDeleteCardClick();
        } else if (v.getId() == R.id.card_manager_add_btn) {
            onAddCardClick();
        } else if (v.getId() == R.id.card_manager_remove_account_btn) {
            onRemoveAccountClick();
        } else {
            LogC.info(TAG, "onClick view is null, id is " + v.getId());
        }
        // Reached on every path except the early return, so each click is reported exactly once.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Called from onCreate only when elder mode is active, so the buttons can grow to fit larger
     * text instead of keeping their layout size.
     */
    public void adjustButtonsForElderMode() {
        setWrapContentSize(this.mDeleteButton);
        setWrapContentSize(this.mAddButton);
        setWrapContentSize(this.mRemoveAccountButton);
    }

    /**
     * -2 is the WRAP_CONTENT value for both dimensions; the cast requires the view's parent to be
     * a LinearLayout, or it throws a ClassCastException.
     */
    public final void setWrapContentSize(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = -2;
        layoutParams.height = -2;
        view.setLayoutParams(layoutParams);
    }

    public abstract void onDeleteCardClick();

    public abstract void onAddCardClick();

    public abstract void onRemoveAccountClick();

    /**
     * A null or empty number, or a missing view, leaves the previous text in place.
     */
    public void setCardNumber(String cardNoStr) {
        if (!TextUtils.isEmpty(cardNoStr) && this.mCardNumberView != null) {
            this.mCardNumberView.setText(cardNoStr);
        }
    }

    /**
     * The image area is resized first, so its size is updated even when the URL is empty and
     * nothing is loaded.
     */
    public void showCardImage(String cardImgUrl) {
        updateImageLayoutSize();
        if (TextUtils.isEmpty(cardImgUrl) || this.mCardImageView == null) {
            return;
        }
        WalletImageLoader.loadImage(new WalletImageRequest(true, "BaseCardManagerActivity_showCardImg_card_manager_img",
            this.mContext, this.mCardImageView).setUrl(cardImgUrl));
    }

    /**
     * With no URL the placeholder is shown directly; with a URL the same resource serves as
     * placeholder, fallback and error image.
     */
    public void showCardImageWithPlaceholder(String cardImgUrl, int placeholderId) {
        if (this.mCardImageView == null) {
            return;
        }
        if (TextUtils.isEmpty(cardImgUrl)) {
            this.mCardImageView.setImageResource(placeholderId);
        } else {
            RequestOptions requestOptions = new RequestOptions().placeholder(placeholderId).fallback(placeholderId).error(placeholderId);
            WalletImageLoader.loadImage(new WalletImageRequest(true, "BaseCardManagerActivity_showCardImg_card_manager_img",
                this.mContext, this.mCardImageView).setUrl(cardImgUrl).setRequestOptions(requestOptions));
        }
    }

    /**
     * A non-positive resource id is treated as 0, meaning no background resource; this method
     * requires initView to have found mCardImageView.
     */
    public void showCardImageWithBackground(String cardImgUrl, int backgroundResId, String backgroundColor) {
        int backgroundColorId = backgroundResId > 0 ? backgroundResId : 0;
        // The color is applied to the view's background only when the string is a valid color, and
        // it is applied in every branch below.
        if (UiUtil.isValidColorString(backgroundColor)) {
            this.mCardImageView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        // Three cases: no URL with a resource loads the resource itself; a URL with a resource
        // uses the resource as placeholder, fallback and error; with no resource the URL is loaded
        // without options, even when it is empty.
        if (TextUtils.isEmpty(cardImgUrl) && backgroundColorId > 0) {
            WalletImageLoader.loadImage(new WalletImageRequest(true, "BaseCardManagerActivity_showCardImg_card_manager_img",
                this.mContext, this.mCardImageView).setResId(backgroundColorId));
        } else if (backgroundColorId > 0) {
            RequestOptions requestOptions = new RequestOptions().placeholder(backgroundColorId).fallback(backgroundColorId)
                .error(backgroundColorId);
            WalletImageLoader.loadImage(new WalletImageRequest(true, "BaseCardManagerActivity_showCardImg_card_manager_img",
                this.mContext, this.mCardImageView).setUrl(cardImgUrl).setRequestOptions(requestOptions));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest(true, "BaseCardManagerActivity_showCardImg_card_manager_img",
                this.mContext, this.mCardImageView).setUrl(cardImgUrl));
        }
    }

    /**
     * Each title is made visible only when its text is non-empty; an empty value leaves that view
     * hidden or unchanged, and nothing here hides a title again.
     */
    public void showTitles(String firstTitle, String secondTitle) {
        if (!TextUtils.isEmpty(firstTitle)) {
            this.mFirstTitle.setVisibility(View.VISIBLE);
            this.mFirstTitle.setText(firstTitle);
        }
        if (!TextUtils.isEmpty(secondTitle)) {
            this.mSecTitle.setVisibility(View.VISIBLE);
            this.mSecTitle.setText(secondTitle);
        }
    }

    /**
     * With a URL, the icon is circle-cropped and the default resource, if positive, serves as
     * placeholder, fallback and error; with no URL only a positive default is shown, and with
     * neither the icon view is left untouched.
     */
    public void showIcon(String iconUrl, int defaultIconResId) {
        if (!TextUtils.isEmpty(iconUrl)) {
            this.mIconView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions;
            if (defaultIconResId > 0) {
                requestOptions = new RequestOptions().placeholder(defaultIconResId).fallback(defaultIconResId)
                    .error(defaultIconResId).circleCrop();
            } else {
                requestOptions = new RequestOptions().circleCrop();
            }
            WalletImageLoader.loadImage(new WalletImageRequest("BaseCardManagerActivity_setIcon_icon", this, this.mIconView).setUrl(iconUrl)
                .setRequestOptions(requestOptions));
        } else if (defaultIconResId > 0) {
            this.mIconView.setVisibility(View.VISIBLE);
            this.mIconView.setImageDrawable(getResources().getDrawable(defaultIconResId));
        }
    }

    /**
     * The button layout is revealed and the progress bar hidden before the list is checked, so
     * loading ends visibly even when there are no devices.
     */
    public void showDevicesList(List<Device> deviceList) {
        if (this.mLlCardManagerButtonLayout != null) {
            this.mLlCardManagerButtonLayout.setVisibility(View.VISIBLE);
        }
        if (this.mProgressBar != null) {
            this.mProgressBar.setVisibility(View.GONE);
        }
        if (this.mCardManagerRecyclerview == null) {
            LogC.info(TAG, "showDevicesList cardManagerRecyclerview is null");
        } else if (deviceList == null || deviceList.isEmpty()) {
            LogC.info(TAG, "showDevicesList deviceListAdapter or devices is empty");
            this.mCardManagerRecyclerview.setVisibility(View.GONE);
        } else {
            bindDeviceList(deviceList);
            this.mCardManagerRecyclerview.setVisibility(View.VISIBLE);
            if (this.mTvCardManagerTip != null) {
                this.mTvCardManagerTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 0 shows delete and hides add, 1 shows add and hides delete, and 2 shows only remove-account;
     * cases 0 and 1 leave the remove-account button as it was, and any other value changes
     * nothing.
     */
    public void updateButtonVisibility(int operation) {
        LogC.info(TAG, "setDeleteOrAddDevice is " + operation);
        if (operation == 0) {
            this.mAddButton.setVisibility(View.GONE);
            this.mDeleteButton.setVisibility(View.VISIBLE);
        } else if (operation == 1) {
            this.mAddButton.setVisibility(View.VISIBLE);
            this.mDeleteButton.setVisibility(View.GONE);
        } else if (operation == 2) {
            this.mRemoveAccountButton.setVisibility(View.VISIBLE);
            this.mDeleteButton.setVisibility(View.GONE);
            this.mAddButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same result as updateButtonVisibility(STATE_REMOVE_ACCOUNT), without the log line.
     */
    public void showRemoveAccountOnly() {
        this.mRemoveAccountButton.setVisibility(View.VISIBLE);
        this.mDeleteButton.setVisibility(View.GONE);
        this.mAddButton.setVisibility(View.GONE);
    }

    /**
     * Unlike the other button helpers, this one does nothing when the button was not found.
     */
    public void setRemoveAccountButtonVisible(boolean visible) {
        if (this.mRemoveAccountButton != null) {
            this.mRemoveAccountButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public RelativeLayout getPetalBgLayout() {
        return this.mPetalMgrBgLayout;
    }

    public TextView getPetalBankNameView() {
        return this.mPetalBankName;
    }
}
