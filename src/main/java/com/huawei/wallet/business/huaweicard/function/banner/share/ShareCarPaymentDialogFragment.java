/*
 * Shows a bottom-anchored dialog with a car-payment share poster built from an HcardCarShareInfo,
 * and offers to save the poster to the album or share it through WeChat, Weibo or the system share
 * sheet. The poster data is set by newInstance or restored from the saved JSON state. onCreateView
 * then styles the window and calls initViews, updateButtonsVisibility, setClickListeners and
 * bindData in that order, because the later steps use the view fields that initViews fills. Each
 * click captures the poster layout into a bitmap. After a save, onPosterSaved switches the share
 * type to "2", and from then on the share paths send that image instead of text or a link. The
 * shown flag keeps show from adding the dialog twice.
 */
package com.huawei.wallet.business.huaweicard.function.banner.share;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportAppDialogFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ShareUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.BitmapUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhotosUtils;
import com.huawei.wallet.business.huaweicard.function.banner.entity.HcardCarShareInfo;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

public class ShareCarPaymentDialogFragment extends BaseLifeCycleReportAppDialogFragment implements
        View.OnClickListener {
    public static final String TAG = "OpenHcardDialogFragment";

    /**
     * Bundle key under which onSaveInstanceState stores shareInfo as JSON and restoreShareInfo
     * reads it back.
     */
    public static final String KEY_SHARE_INFO = "bundle_shareinfo";

    public HwTextView address;

    public HwTextView title;

    public HwTextView annualRateText;

    public HwTextView activityTitle;

    public HwTextView activityDesc;

    public HwTextView tip1;

    public HwTextView tip2;

    public HwTextView tip3;

    public HwTextView maxAmount;

    public HwTextView maxAmountDesc;

    public LinearLayout addressLayout;

    public LinearLayout saveLayout;

    public LinearLayout weiboLayout;

    public ImageView saveIcon;

    public LinearLayout wechatSessionLayout;

    public LinearLayout wechatTimelineLayout;

    public LinearLayout moreLayout;

    public ImageView moreArrow;

    public ImageView carIcon;

    public ScrollView mainScroll;

    public HwImageView qrImage;

    public HwTextView shareContentText;

    public HwImageView userIcon;

    public HwImageView topImage;

    public HwImageView bottomImage;

    /**
     * Set by newInstance or replaced by restoreShareInfo. setMarketItems, updateShareContent,
     * shareContent and onPosterSaved use it without a null check, so they rely on their callers
     * having checked it, as bindData and handleShareClick do.
     */
    public HcardCarShareInfo shareInfo;

    /**
     * The view that captureView turns into the shareable bitmap on every click.
     */
    public LinearLayout posterLayout;

    /**
     * Set by show and cleared by dismiss and onDismiss. While it is true, show returns -1 without
     * adding the fragment again.
     */
    public boolean shown = false;

    /**
     * Captures with width and height of 0 passed to ShareUtil.captureView. It returns null when
     * the result is null or has a zero dimension, and callers treat null as "no image" and fall
     * back to text or link sharing. It needs a non-null activity, which onClick checks before
     * calling it.
     */
    private Bitmap captureView(View mView) {
        int mBitmapWidth = 0;
        int mBitmapHeight = 0;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        Bitmap destMap =
                ShareUtil.captureView(mView, mBitmapWidth, mBitmapHeight, 0);
        if (destMap == null || destMap.getWidth() == 0 || destMap.getHeight() == 0) {
            LogHuaweiCard.info(TAG,
                    "destMap == null || destMap.getWidth() == 0|| destMap.getHeight() == 0",
                    false);
            return null;
        } else {
            return destMap;
        }
    }

    /**
     * Both moreLayout and moreArrow get this listener and end up in the same branch of
     * handleShareClick. The listeners are attached after initViews, so none of these fields is
     * null here.
     */
    private void setClickListeners() {
        saveLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        wechatSessionLayout.setOnClickListener(this);
        wechatTimelineLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        moreArrow.setOnClickListener(this);
    }

    /**
     * Stores the info in a field, not in fragment arguments. After the system recreates the
     * fragment, only restoreShareInfo refills it, from the saved state.
     */
    public static ShareCarPaymentDialogFragment newInstance(HcardCarShareInfo shareInfo) {
        ShareCarPaymentDialogFragment ret = new ShareCarPaymentDialogFragment();
        ret.shareInfo = shareInfo;
        return ret;
    }

    /**
     * Handles the WeChat session, WeChat timeline and "more" entries. Each branch sends the
     * captured image only when the type is "2" and the capture succeeded, and otherwise sends text
     * or link content. Each branch reports its BI event and dismisses even when shareInfo is null.
     * Any other id is only logged.
     */
    private void handleShareClick(int viewId, Bitmap captureBitmap) {
        if (viewId == R.id.share_dialog_wechat_session_layout) {
            LogHuaweiCard.info(TAG, "click wechat share", false);
            if (shareInfo != null) {
                // For example, after onPosterSaved has set type "2" and the capture returned a
                // bitmap, the image goes to WeChat with code 1. If the capture failed,
                // shareContent(1) is used instead.
                if (TextUtils.equals("2",
                        shareInfo.getType()) && captureBitmap != null) {
                    ShareUtil.shareImageToWechat(getActivity(), captureBitmap, 1);
                } else {
                    shareContent(1);
                }
            }
            BusinessBiUtil.reportBiWithExtras(getActivity(),
                    "action_hcard_share_dialog_wechat_sharing", null, null);
            this.dismiss();
        } else if (viewId == R.id.share_dialog_wechat_timeline_layout) {
            LogHuaweiCard.info(TAG, "click wechat timeline share", false);
            if (shareInfo != null) {
                if (TextUtils.equals("2",
                        shareInfo.getType()) && captureBitmap != null) {
                    // The timeline branch passes code 2 where the session branch passes 1. The
                    // same code goes to shareContent on the fallback path.
                    ShareUtil.shareImageToWechat(getActivity(), captureBitmap, 2);
                } else {
                    shareContent(2);
                }
            }
            BusinessBiUtil.reportBiWithExtras(getActivity(),
                    "action_hcard_share_dialog_circle_of_friends_sharing", null, null);
            this.dismiss();
        } else if (viewId == R.id.sharecar_more_layout || viewId == R.id.share_more_arrow) {
            LogHuaweiCard.info(TAG, "click wechat timeline share", false);
            if (shareInfo != null) {
                if (TextUtils.equals("2",
                        shareInfo.getType()) && captureBitmap != null) {
                    ShareUtil.shareImageToSystem(getActivity(), captureBitmap);
                } else {
                    // Without an image, the system share gets the share title, the description and
                    // the QR code URL as separate values.
                    ShareUtil.shareTextToSystem(getActivity(), shareInfo.getShareTitle(),
                            shareInfo.getShareDecs(), shareInfo.getQrCodeUrl());
                }
            }
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_hcard_share_dialog_system_sharing", null, null);
            dismiss();
        } else {
            LogHuaweiCard.info(TAG, "click other", false);
        }
    }

    /**
     * On a large-screen device where UiUtil.E returns 1, the scroll view is half the screen width
     * and centred. For example, a 2200 px wide screen gives 1100 px. Otherwise it takes the full
     * screen width. It is called from updateButtonsVisibility and from onConfigurationChanged, so
     * the width follows configuration changes.
     */
    private void updateLayoutWidth() {
        if (mainScroll == null) {
            return;
        }
        if (WalletPhoneStateUtil.isLargeScreenDevice() && UiUtil.E(getActivity()) == 1) {
            LogHuaweiCard.info(TAG, "need set OPEN_STATUS status", false);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(HuaweiCardUiUtil.getScreenWidth(getActivity()) / 2,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            mainScroll.setLayoutParams(param);
        } else {
            LogHuaweiCard.info(TAG, "need set normal status", false);
            int screenWidth = HuaweiCardUiUtil.getScreenWidth(getActivity());

            int layoutWidth = screenWidth;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layoutWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            mainScroll.setLayoutParams(param);
        }
    }

    /**
     * Called at the end of initViews, after saveIcon and carIcon have been looked up. It
     * dereferences both of them.
     */
    private void updateIcons() {
        // When BaseActionBarUtil.isDarkTheme is true, the icons are tinted with emui_color_primary_dark.
        // Otherwise the plain resources are used.
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            saveIcon.setImageDrawable(UiUtil.getTintedDrawable(getActivity(),
                    R.drawable.hcard_share_save_icon,
                    getResources().getColor(R.color.emui_color_primary_dark)));
            carIcon.setImageDrawable(UiUtil.getTintedDrawable(getActivity(),
                    R.drawable.ic_location,
                    getResources().getColor(R.color.emui_color_primary_dark)));
        } else {
            saveIcon.setImageResource(R.drawable.hcard_share_save_icon);
            carIcon.setImageResource(R.drawable.ic_location);
        }
    }

    @Override
    public void dismiss() {
        // The flag is cleared before super.dismiss, so show can be used again for the next
        // display.
        this.shown = false;
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A cancel by back key or outside tap does not pass through dismiss(), so the flag is reset here too.
        this.shown = false;
        super.onDismiss(dialog);
    }


    /**
     * Looks up every view field that the other methods use. It must run before
     * updateButtonsVisibility, setClickListeners and bindData, or those would dereference null
     * fields.
     */
    public final void initViews(View rootView) {
        posterLayout = (LinearLayout) rootView.findViewById(R.id.hcard_car_poster);
        carIcon = (ImageView) rootView.findViewById(R.id.hcard_share_car_icon);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.layout_car_address);
        userIcon = (HwImageView) rootView.findViewById(R.id.hcard_sharecar_usericon);
        topImage = (HwImageView) rootView.findViewById(R.id.hcard_sharecar_topimg);
        bottomImage = (HwImageView) rootView.findViewById(R.id.hcard_sharecar_bottomimg);
        address = (HwTextView) rootView.findViewById(R.id.hcard_share_car_address);
        title = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_title);
        annualRateText = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_text3);
        activityTitle = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_scantext1);
        activityDesc = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_scantext2);
        tip1 = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_tip1);
        tip2 = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_tip2);
        tip3 = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_tip3);
        maxAmount = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_text2);
        maxAmountDesc = (HwTextView) rootView.findViewById(R.id.hcard_sharecar_text1);
        saveLayout = (LinearLayout) rootView.findViewById(R.id.share_dialog_save_layout);
        saveIcon = (ImageView) rootView.findViewById(R.id.share_dialog_save_iv);
        weiboLayout = (LinearLayout) rootView.findViewById(R.id.share_dialog_weibo_layout);
        wechatSessionLayout = (LinearLayout) rootView.findViewById(R.id.share_dialog_wechat_session_layout);
        mainScroll = (ScrollView) rootView.findViewById(R.id.hcard_carshare_main);
        wechatTimelineLayout = (LinearLayout) rootView.findViewById(R.id.share_dialog_wechat_timeline_layout);
        qrImage = (HwImageView) rootView.findViewById(R.id.hcard_sharecar_img);
        shareContentText = (HwTextView) rootView.findViewById(R.id.share_content_cartv);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.sharecar_more_layout);
        moreArrow = (ImageView) rootView.findViewById(R.id.share_more_arrow);
        updateIcons();
    }

    /**
     * Passed as the completion callback to PhotosUtils.saveBitmapToAlbum. It sets type "2" and
     * calls updateShareContent, which switches the label and rebuilds the QR code. It then hides
     * the save entry, so later shares send the image.
     */
    public final void onPosterSaved() {
        ToastManager.showToast(getActivity(), R.string.huaweicard_share_saved_success);
        shareInfo.setType("2");
        updateShareContent();
        saveLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces shareInfo only when the bundle holds a non-empty string. Malformed JSON is logged,
     * and shareInfo keeps the value it had.
     */
    public final void restoreShareInfo(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String shareString =
                    savedInstanceState.getString(KEY_SHARE_INFO);
            if (!TextUtils.isEmpty(shareString)) {
                try {
                    shareInfo = new Gson().fromJson(shareString, HcardCarShareInfo.class);
                } catch (JsonSyntaxException ex) {
                    LogHuaweiCard.error(TAG, "JsonSyntaxException", false);
                }
            }
        }
    }

    /**
     * Splits the description on ";" and needs at least three parts. For example, "a; b ;c" sets
     * tip1 to "a", tip2 to "b" and tip3 to "c". "a;b" leaves all tips unchanged, and any parts
     * after the third are ignored. Java's split drops trailing empty strings, so "a;b;" also
     * counts as two parts.
     */
    public final void setMarketItems() {
        if (!TextUtils.isEmpty(shareInfo.getMarketItemDesc())) {
            String[] marketInfoArray = shareInfo.getMarketItemDesc().split(";");
            if(marketInfoArray.length>2){
                tip1.setText(marketInfoArray[0].trim());
                tip2.setText(marketInfoArray[1].trim());
                tip3.setText(marketInfoArray[2].trim());
            }
        }
    }

    /**
     * Picks the label text from the type: the saved message for "2", the share-to prompt
     * otherwise. bindData calls it, and onPosterSaved calls it again after changing the type.
     */
    public final void updateShareContent() {
        if (TextUtils.equals(shareInfo.getType(), "2")) {
            shareContentText.setText(getActivity().
                    getString(R.string.huaweicard_share_saved_successfully));
        } else {
            shareContentText.setText(getActivity().
                    getString(R.string.huaweicard_share_to));
        }

        // The QR code is a square whose side is the common_86dp dimension in pixels. When the URL
        // is empty, qrImage keeps whatever it already showed.
        if (!TextUtils.isEmpty(shareInfo.getQrCodeUrl())) {
            int QRcodeSize =
                    (int) getActivity().getResources().getDimension(R.dimen.common_86dp);
            Bitmap qrBitmap = QrCodeUtils.createQRCode(shareInfo.getQrCodeUrl(), QRcodeSize,
                    QRcodeSize);
            qrImage.setImageBitmap(qrBitmap);
        }
    }


    /**
     * An empty or null source leaves the text from the layout in place.
     */
    public final void setMaxAmountText(String source) {
        if (!TextUtils.isEmpty(source)) {
            maxAmount.setText(source);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // Returns early without a capture, because captureView and the share calls all need the
        // activity.
        if (getActivity() == null) {
            LogHuaweiCard.info(TAG, "Activity is null", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        Bitmap posterBitmap = captureView(posterLayout);
        // The background is only added to a real capture. A null capture stays null, and the share
        // branches test for that.
        if (posterBitmap != null) {
            posterBitmap = BitmapUtils.addBackground(getActivity(),
                    R.color.emui_card_panel_bg, posterBitmap);
        }
        if (viewId == R.id.share_dialog_save_layout) {
            LogHuaweiCard.info(TAG, "click save", false);
            // posterBitmap may be null here, because the save branch does not check it.
            PhotosUtils.saveBitmapToAlbum(getActivity(), posterBitmap, () -> onPosterSaved());
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_share_save_poster", null, null);

        } else if (viewId == R.id.share_dialog_weibo_layout) {
            LogHuaweiCard.info(TAG, "click weibo share", false);
            if (shareInfo != null) {
                if (TextUtils.equals("2",
                        shareInfo.getType()) && posterBitmap != null) {
                    ShareUtil.shareBitmapToWeibo(getActivity(), shareInfo.getShareTitle(),
                            shareInfo.getShareDecs(), posterBitmap);
                } else {
                    // Without an image, the Weibo text joins the title and description with one
                    // space. For example, "T" and "D" become "T D", and the QR code URL is sent as
                    // the link.
                    ShareUtil.shareLinkToWeibo(getActivity(), shareInfo.getShareTitle() + " " +
                            shareInfo.getShareDecs(), shareInfo.getQrCodeUrl());
                }
            }
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_hcard_share_dialog_Weibo_sharing", null, null);
            dismiss();
        } else {
            handleShareClick(viewId, posterBitmap);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the scroll width after the configuration change, for example on rotation.
        updateLayoutWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Restoring first lets updateButtonsVisibility and bindData see the saved type and
        // content.
        restoreShareInfo(savedInstanceState);
        View rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.share_carpayment_dialog, null);
        // Makes the window transparent and removes the decor padding. It then anchors the dialog
        // to the bottom at full width, with a height that wraps its content.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The order matters: views first, then visibility and width, then listeners, then the data
        // binding.
        initViews(rootView);
        updateButtonsVisibility(rootView);
        setClickListeners();
        bindData();
        setCancelable(true);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Serialises the current shareInfo, including a type of "2" set after a save. After
        // recreation the save entry therefore stays hidden, and sharing keeps using the image.
        Gson gson = new Gson();
        String param = gson.toJson(shareInfo);
        outState.putString(KEY_SHARE_INFO, param);
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing when shareInfo is null. Each text is set only when its value is non-empty, so
     * empty values keep the layout's defaults. The address row is hidden when there is no store
     * name.
     */
    public final void bindData() {
        if (shareInfo != null) {
            if (!TextUtils.isEmpty(shareInfo.getStoreName())) {
                addressLayout.setVisibility(View.VISIBLE);
                address.setText(shareInfo.getStoreName());
            } else {
                addressLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                title.setText(shareInfo.getTitle());
            }
            if (!TextUtils.isEmpty(shareInfo.getAnnualRateDesc())) {
                annualRateText.setText(shareInfo.getAnnualRateDesc());
            }
            if (!TextUtils.isEmpty(shareInfo.getActivityTitle())) {
                activityTitle.setText(shareInfo.getActivityTitle());
            }
            if (!TextUtils.isEmpty(shareInfo.getActivityDecs())) {
                activityDesc.setText(shareInfo.getActivityDecs());
            }
            if (!TextUtils.isEmpty(shareInfo.getMaxAmountDesc())) {
                maxAmountDesc.setText(shareInfo.getMaxAmountDesc());
            }
            setMaxAmountText(shareInfo.getMaxAmount());
            setMarketItems();

            if (!TextUtils.isEmpty(shareInfo.getUserIcon())) {
                WalletImageRequest request = new WalletImageRequest("OpenHcardDialogFragment_initData_userIcon",
                        getActivity(), userIcon).setUrl(shareInfo.getUserIcon());
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
                // The user icon is loaded with a circle-crop transform.
                WalletImageLoader.loadImage(request.setRequestOptions(RequestOptions.circleCropTransform()));
            }

            // The top and bottom poster images share one request tag and are loaded only when
            // their URLs are non-empty.
            if (!TextUtils.isEmpty(shareInfo.getPosterImage())) {
                WalletImageLoader.loadImage(new WalletImageRequest("OpenHcardDialogFragment_initData_shareImg",
                        getActivity(), topImage).setUrl(shareInfo.getPosterImage()));
            }
            if (!TextUtils.isEmpty(shareInfo.getBottomImage())) {
                WalletImageLoader.loadImage(new WalletImageRequest("OpenHcardDialogFragment_initData_shareImg",
                        getActivity(), bottomImage).setUrl(shareInfo.getBottomImage()));
            }
            updateShareContent();
        }
    }

    /**
     * Builds WeChat content from the share title and description, the QR code URL as the link and
     * the share image URL. The type is passed through unchanged: 1 from the session entry, 2 from
     * the timeline entry.
     */
    public final void shareContent(int type) {
        ShareContentInfo shareContentInfo = new ShareContentInfo();
        shareContentInfo.setTitle(shareInfo.getShareTitle());
        shareContentInfo.setDescription(shareInfo.getShareDecs());
        shareContentInfo.setUrl(shareInfo.getQrCodeUrl());
        shareContentInfo.setImageUrl(shareInfo.getShareImg());
        ShareUtil.shareImageToWechatAsync(getActivity(), shareContentInfo,
                type);
    }

    /**
     * The save entry shows unless the type is "2". Each WeChat or Weibo entry shows only when its
     * app is installed. The "more" entry is hidden only when both apps are installed. needWxEmui
     * becomes true when either app is installed.
     */
    public final void updateButtonsVisibility(View rootView) {
        boolean needWxEmui = false;
        if (shareInfo != null &&
                TextUtils.equals("2",
                        shareInfo.getType())) {
            saveLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
        }
        if (ShareUtil.isWechatInstalled(getActivity())) {
            wechatSessionLayout.setVisibility(View.VISIBLE);
            wechatTimelineLayout.setVisibility(View.VISIBLE);
            needWxEmui = true;
        } else {
            wechatSessionLayout.setVisibility(View.GONE);
            wechatTimelineLayout.setVisibility(View.GONE);
        }
        if (ShareUtil.isWeiboInstalled(getActivity())) {
            weiboLayout.setVisibility(View.VISIBLE);
            needWxEmui = true;
        } else {
            weiboLayout.setVisibility(View.GONE);
        }
        if (ShareUtil.isWechatInstalled(getActivity()) && ShareUtil.isWeiboInstalled(getActivity())) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
        }

        // When neither app is installed, the save and "more" entries switch to a horizontal
        // layout, with a 12dp start margin on their labels.
        if (!needWxEmui) {
            saveLayout.setOrientation(LinearLayout.HORIZONTAL);
            moreLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView save = (TextView) rootView.findViewById(R.id.share_dialog_save_tv);
            LinearLayout.LayoutParams saveTVParam = (LinearLayout.LayoutParams) save.getLayoutParams();
            saveTVParam.setMargins(UiUtil.dpToPx(rootView.getContext(), 12.0f), 0, 0, 0);
            save.setLayoutParams(saveTVParam);
            TextView more = (TextView) rootView.findViewById(R.id.share_more_tv);
            LinearLayout.LayoutParams moreTVParam = (LinearLayout.LayoutParams) more.getLayoutParams();
            moreTVParam.setMargins(UiUtil.dpToPx(rootView.getContext(), 12.0f), 0, 0, 0);
            more.setLayoutParams(moreTVParam);
            // When save is also hidden, "more" is the only entry. It is aligned to the start with
            // its arrow shown. If HuaweiCardUiUtil.isRtlLayout() is true, the arrow is mirrored and the
            // 20dp padding moves to the end side.
            if (saveLayout.getVisibility() != View.VISIBLE) {
                moreLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                if (HuaweiCardUiUtil.isRtlLayout()) {
                    moreArrow.setRotationY(180);
                    moreLayout.setPadding(0, 0,
                            UiUtil.dpToPx(moreLayout.getContext(), 20.0f), 0);
                } else {
                    moreLayout.setPadding(UiUtil.dpToPx(moreLayout.getContext(), 20.0f), 0, 0, 0);
                }
                moreArrow.setVisibility(View.VISIBLE);
            }
        }
        // Runs last, so the width also applies to the layout after the visibility changes above.
        updateLayoutWidth();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // A second call while the dialog is already shown returns -1 without committing the
        // transaction.
        if (!shown) {
            this.shown = true;
            return super.show(transaction, tag);
        } else {
            return -1;
        }
    }
}
