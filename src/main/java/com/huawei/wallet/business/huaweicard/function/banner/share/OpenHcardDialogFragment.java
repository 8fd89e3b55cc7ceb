/*
 * Shows a bottom-anchored share dialog for a card promotion: a poster with the user's name,
 * avatar, texts, cashback figures and a QR code built from the share link, plus buttons to save
 * the poster or share it to WeChat, Weibo or the system share sheet. newInstance stores the share
 * data, and onCreateView binds the views, wires the clicks and fills the views from that data.
 * Each click captures the poster card as a bitmap. Once the poster is saved, the share type
 * becomes "2", and later shares send that image instead of the link and text. The showing flag is
 * set in show and cleared in dismiss, so a second show call while open adds nothing.
 */
package com.huawei.wallet.business.huaweicard.function.banner.share;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportAppDialogFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ShareUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.BitmapUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LanguageUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhotosUtils;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.banner.entity.HcardShareInfo;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

/**
 * Acts as its own click listener for every share option, so onClick and onShareOptionClicked route
 * all taps by view id.
 */
public class OpenHcardDialogFragment extends BaseLifeCycleReportAppDialogFragment implements View.OnClickListener {
    public static final String TAG = "OpenHcardDialogFragment";
    public HwImageView userIcon;
    public HwImageView shareImage;
    public HwImageView qrCodeImage;
    public HwTextView userNameText;
    public HwTextView titleText;
    public HwTextView shareContentText;
    public HwTextView descText;
    public HwTextView activityTitleText;
    public HwTextView activityDescText;
    public HwTextView cashbackDescText;
    public HwTextView cashbackAmountText;
    public HwTextView totalAmountText;
    public LinearLayout saveLayout;
    public ImageView saveIv;
    public LinearLayout weiboLayout;
    public LinearLayout wechatSessionLayout;
    public LinearLayout wechatTimelineLayout;
    public LinearLayout mainLayout;
    public LinearLayout moreLayout;
    public ImageView moreArrowIv;
    public HwAdvancedCardView posterCard;
    public ScrollView scrollView;
    /**
     * Set only through newInstance. Every method that reads it checks for null first, so a
     * fragment created without data shows empty views and share buttons that only report and
     * dismiss.
     */
    public HcardShareInfo shareInfo = null;
    /**
     * Guard against stacking: true from a successful show call until dismiss runs.
     */
    public boolean showing = false;

    public static OpenHcardDialogFragment newInstance(HcardShareInfo shareInfo) {
        OpenHcardDialogFragment fragment = new OpenHcardDialogFragment();
        fragment.shareInfo = shareInfo;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, so the dialog window has no title bar above
        // the custom layout.
        setStyle(1, R.style.DialogFragmentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the window, not a container, sizes the content;
        // getDialog must be non-null here, which holds while the fragment is shown as a dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_open_hcard_dialog, null);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 80 is Gravity.BOTTOM, -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the sheet spans the
        // full width at the bottom and is as tall as its content.
        layoutParams.gravity = 80;
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        // Order matters: bindViews fills the view fields that setClickListeners and initData then
        // dereference.
        bindViews(view);
        setClickListeners();
        initData();
        return view;
    }

    @Override
    public void dismiss() {
        // Cleared before the base dismissal so a later show call is accepted again.
        this.showing = false;
        super.dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // A repeated call while already shown returns -1 instead of a back-stack id and commits
        // nothing.
        if (this.showing) {
            return -1;
        }
        this.showing = true;
        return super.show(transaction, tag);
    }

    /**
     * Returns the poster as a bitmap, or null when the capture failed or produced a zero-width or
     * zero-height image, for example before the card has been laid out.
     */
    public final Bitmap captureView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Bitmap bitmap = ShareUtil.captureView(view, 0, 0, 0);
        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            return bitmap;
        }
        LogHuaweiCard.info(TAG, "destMap == null || destMap.getWidth() == 0|| destMap.getHeight() == 0", false);
        return null;
    }

    /**
     * Link-style share used when no saved poster image is sent: the QR code URL becomes the shared
     * link, along with the title, description and image URL. sharePlant is passed through
     * unchanged; callers use 1 for the WeChat chat entry and 2 for the timeline entry.
     */
    public final void shareContent(HcardShareInfo info, int sharePlant) {
        ShareContentInfo contentInfo = new ShareContentInfo();
        contentInfo.setTitle(info.getShareTitle());
        contentInfo.setDescription(info.getShareDecs());
        contentInfo.setUrl(info.getQrCodeUrl());
        contentInfo.setImageUrl(info.getShareImg());
        ShareUtil.shareImageToWechatAsync(getActivity(), contentInfo, sharePlant);
    }

    /**
     * Copies share data into the bound views; it does nothing when shareInfo is null, leaving the
     * layout defaults.
     */
    public final void initData() {
        if (this.shareInfo != null) {
            this.userNameText.setText(this.shareInfo.getUserName());
            if (!TextUtils.isEmpty(this.shareInfo.getTitle())) {
                this.titleText.setText(this.shareInfo.getTitle());
                this.titleText.setVisibility(View.VISIBLE);
            } else {
                // Without a title, the description gets explicit top and bottom padding so it does
                // not sit flush against the elements above and below it.
                this.titleText.setVisibility(View.GONE);
                int descTopPadding = getResources().getDimensionPixelSize(R.dimen.huaweicard_popup_font_size);
                int descBottomPadding = getResources().getDimensionPixelSize(R.dimen.margin_m);
                this.descText.setPadding(0, descTopPadding, 0, descBottomPadding);
            }
            this.descText.setText(this.shareInfo.getDecs());
            if (!TextUtils.isEmpty(this.shareInfo.getActivityTitle())) {
                this.activityTitleText.setText(this.shareInfo.getActivityTitle());
                this.activityTitleText.setVisibility(View.VISIBLE);
            } else {
                this.activityTitleText.setVisibility(View.GONE);
            }
            this.activityDescText.setText(this.shareInfo.getActivityDecs());
            // The avatar is loaded only for a non-empty URL and is cropped to a circle; otherwise
            // the layout's default image stays.
            if (!TextUtils.isEmpty(this.shareInfo.getUserIcon())) {
                WalletImageRequest request = new WalletImageRequest("OpenHcardDialogFragment_initData_userIcon", getActivity(), this.userIcon).setUrl(this.shareInfo.getUserIcon());
                RequestOptions cacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
                WalletImageLoader.load(request.setRequestOptions(RequestOptions.circleCropTransform()));
            }
            // Poster choice: a server poster URL wins and is drawn with 12dp rounded corners. If
            // there is none, share mode "1" uses the cash-return poster resource and any other
            // mode uses the public poster.
            if (!TextUtils.isEmpty(this.shareInfo.getPosterImage())) {
                RequestOptions posterOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPx(getActivity(), 12.0f)));
                WalletImageLoader.load(new WalletImageRequest("OpenHcardDialogFragment_initData_shareImg", getActivity(), this.shareImage).setUrl(this.shareInfo.getPosterImage()).setRequestOptions(posterOptions));
            } else if (TextUtils.equals(this.shareInfo.getShareMode(), "1")) {
                GlideUtils.loadImage(getActivity(), HuaweiCardCloudRes.shareCashReturnAmountPosterImage, this.shareImage);
            } else {
                GlideUtils.loadImage(getActivity(), HuaweiCardCloudRes.sharePublicPosterImage, this.shareImage);
            }
            // Mode "2" shows this payment's cashback plus a separate total line. Mode "3" puts the
            // accumulated total in the amount slot with the accumulated label. Any other mode
            // leaves both cashback views as laid out.
            if (TextUtils.equals(this.shareInfo.getShareMode(), "2")) {
                setCashbackText(this.shareInfo.getCashReturnAmount(), this.shareInfo.getShareMode());
                setTotalCashbackText(this.shareInfo.getTotleCashReturnAmount());
            } else if (TextUtils.equals(this.shareInfo.getShareMode(), "3")) {
                setCashbackText(this.shareInfo.getTotleCashReturnAmount(), this.shareInfo.getShareMode());
            }
            updateShareContent(this.shareInfo);
        }
    }

    /**
     * Sets the caption under the poster and draws the QR code. It is skipped entirely when the
     * fragment is detached, because both steps need the activity.
     */
    public final void updateShareContent(HcardShareInfo hcardShareInfo) {
        if (getActivity() != null) {
            // Type "2" marks a poster that is already saved; the save callback in onClick sets it
            // and then calls this method again to switch the caption.
            if (TextUtils.equals(hcardShareInfo.getType(), "2")) {
                this.shareContentText.setText(getActivity().getString(R.string.huaweicard_share_saved_successfully));
            } else {
                this.shareContentText.setText(getActivity().getString(R.string.huaweicard_share_to));
            }
            // The QR bitmap is square, with width and height both taken from the 86dp dimension.
            // An empty URL leaves whatever image the view already had.
            if (!TextUtils.isEmpty(hcardShareInfo.getQrCodeUrl())) {
                int qrImageWidth = (int) getActivity().getResources().getDimension(R.dimen.common_86dp);
                Bitmap bitmap = QrCodeUtils.createQrCodeBitmap(hcardShareInfo.getQrCodeUrl(), qrImageWidth, qrImageWidth);
                this.qrCodeImage.setImageBitmap(bitmap);
            }
        }
    }

    public final void setClickListeners() {
        this.saveLayout.setOnClickListener(this);
        this.weiboLayout.setOnClickListener(this);
        this.wechatSessionLayout.setOnClickListener(this);
        this.wechatTimelineLayout.setOnClickListener(this);
        this.moreLayout.setOnClickListener(this);
        // Giving the scroll view and arrow listeners makes them clickable. Taps on the scroll view
        // are consumed and only logged by the "other" branch, while taps on the main layout
        // dismiss.
        this.scrollView.setOnClickListener(this);
        this.mainLayout.setOnClickListener(this);
        this.moreArrowIv.setOnClickListener(this);
    }

    /**
     * Renders an amount such as "88.00" inside the formatted string and styles only that
     * substring. An empty amount or mode "1" hides both cashback views instead.
     */
    public final void setCashbackText(String s, String shareMode) {
        if (TextUtils.isEmpty(s) || TextUtils.equals(shareMode, "1")) {
            this.cashbackDescText.setVisibility(View.GONE);
            this.cashbackAmountText.setVisibility(View.GONE);
            return;
        }
        String sourceText = getActivity().getResources().getString(R.string.add_mode_pay_number, s);
        // indexOf finds the first occurrence of the amount in the formatted text, so start +
        // s.length() marks exactly the inserted value when the template holds no earlier copy of
        // it.
        int start = sourceText.indexOf(s);
        SpannableStringBuilder style = new SpannableStringBuilder(sourceText);
        // Flags 17 and 34 are Spanned.SPAN_INCLUSIVE_EXCLUSIVE and SPAN_EXCLUSIVE_INCLUSIVE. The
        // range gets a 36dp absolute size, a bold span (style 1) and a normal-style span (style
        // 0).
        style.setSpan(new AbsoluteSizeSpan(UiUtil.dipToPx(getActivity(), 36.0f)), start, start + s.length(), 17);
        style.setSpan(new StyleSpan(1), start, start + s.length(), 34);
        style.setSpan(new StyleSpan(0), start, start + s.length(), 17);
        this.cashbackAmountText.setText(style);
        // Mode "2" labels a single payment's cashback; every other mode that reaches here, in
        // practice "3", gets the accumulated label.
        if (TextUtils.equals(shareMode, "2")) {
            this.cashbackDescText.setText(LanguageUtils.getString(getActivity(), R.string.huaweicard_share_consumption_cashback));
        } else {
            this.cashbackDescText.setText(LanguageUtils.getString(getActivity(), R.string.huaweicard_share_accumulated_consumption_cashback));
        }
        this.cashbackDescText.setVisibility(View.VISIBLE);
        this.cashbackAmountText.setVisibility(View.VISIBLE);
    }

    /**
     * The total line is hidden for an empty amount; otherwise it is shown with the amount placed
     * in the localized template.
     */
    public final void setTotalCashbackText(String totleCashReturnAmount) {
        if (TextUtils.isEmpty(totleCashReturnAmount)) {
            this.totalAmountText.setVisibility(View.GONE);
            return;
        }
        this.totalAmountText.setVisibility(View.VISIBLE);
        this.totalAmountText.setText(LanguageUtils.getString(getActivity(), R.string.huaweicard_share_consumption_cashback_total, totleCashReturnAmount));
    }

    /**
     * Keeps the card centered (gravity 17 is CENTER). It uses half the screen width on an unfolded
     * foldable, for example 2200px wide gives 1100px, and the full screen width otherwise. It is a
     * no-op before the views are bound.
     */
    public final void updateDialogWidth() {
        if (this.scrollView != null) {
            // A fold state of 1 is treated as the open, wide state; any other state or a
            // non-foldable device takes the full-width branch.
            if (WalletPhoneStateUtil.isFoldableDevice() && UiUtil.getFoldState(getActivity()) == 1) {
                LogHuaweiCard.info(TAG, "need set OPEN_STATUS status", false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(HuaweiCardUiUtil.getScreenWidth(getActivity()) / 2, -2);
                layoutParams.gravity = 17;
                this.scrollView.setLayoutParams(layoutParams);
                return;
            }
            LogHuaweiCard.info(TAG, "need set normal status", false);
            int width = HuaweiCardUiUtil.getScreenWidth(getActivity());
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, -2);
            layoutParams2.gravity = 17;
            this.scrollView.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Rotating or folding the device changes the screen width, so the scroll view width is
     * recomputed on every configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDialogWidth();
    }

    /**
     * In dark mode the save icon is tinted with the dark primary colour; in light mode the plain
     * drawable is used.
     */
    public final void updateSaveIcon() {
        if (BaseActionBarUtil.isDarkMode(getActivity())) {
            this.saveIv.setImageDrawable(UiUtil.tintDrawable(getActivity(), R.drawable.hcard_share_save_icon, getResources().getColor(R.color.emui_color_primary_dark)));
        } else {
            this.saveIv.setImageResource(R.drawable.hcard_share_save_icon);
        }
    }

    /**
     * Looks up every view field, then sets which share entries are visible and how they are laid
     * out for the installed apps, and finally sizes the card. It must run before any method that
     * touches the view fields.
     */
    public final void bindViews(View view) {
        this.userIcon = (HwImageView) view.findViewById(R.id.hcard_share_user_icon);
        this.shareImage = (HwImageView) view.findViewById(R.id.hcard_share_img);
        this.userNameText = (HwTextView) view.findViewById(R.id.hcard_share_user_name);
        this.titleText = (HwTextView) view.findViewById(R.id.hcard_share_title);
        this.descText = (HwTextView) view.findViewById(R.id.hcard_share_desc);
        this.activityTitleText = (HwTextView) view.findViewById(R.id.hcard_share_activity_title);
        this.activityDescText = (HwTextView) view.findViewById(R.id.hcard_share_activity_desc);
        this.cashbackDescText = (HwTextView) view.findViewById(R.id.hcard_share_cashback_desc);
        this.cashbackAmountText = (HwTextView) view.findViewById(R.id.hcard_share_cashback_amount);
        this.totalAmountText = (HwTextView) view.findViewById(R.id.hcard_share_cashback_total_amount);
        this.saveLayout = (LinearLayout) view.findViewById(R.id.share_dialog_save_layout);
        this.saveIv = (ImageView) view.findViewById(R.id.share_dialog_save_iv);
        this.weiboLayout = (LinearLayout) view.findViewById(R.id.share_dialog_weibo_layout);
        this.wechatSessionLayout = (LinearLayout) view.findViewById(R.id.share_dialog_wechat_session_layout);
        this.mainLayout = (LinearLayout) view.findViewById(R.id.share_dialog_main);
        this.scrollView = (ScrollView) view.findViewById(R.id.hcard_share_main);
        this.wechatTimelineLayout = (LinearLayout) view.findViewById(R.id.share_dialog_wechat_timeline_layout);
        this.moreLayout = (LinearLayout) view.findViewById(R.id.share_dialog_more_layout);
        this.moreArrowIv = (ImageView) view.findViewById(R.id.share_dialog_more_iv_arrow);
        this.posterCard = (HwAdvancedCardView) view.findViewById(R.id.hcard_share_poster);
        this.qrCodeImage = (HwImageView) view.findViewById(R.id.hcard_share_qrcode_img);
        this.shareContentText = (HwTextView) view.findViewById(R.id.share_content_tv);
        updateSaveIcon();
        // Save is offered unless the poster is already saved (type "2"); a null shareInfo still
        // shows it.
        if (this.shareInfo == null || !TextUtils.equals("2", this.shareInfo.getType())) {
            this.saveLayout.setVisibility(View.VISIBLE);
        } else {
            this.saveLayout.setVisibility(View.GONE);
        }
        // Tracks whether any third-party share entry is visible, which decides the button layout
        // below.
        boolean shareFlag = false;
        if (ShareUtil.isWechatInstalled(getActivity())) {
            this.wechatSessionLayout.setVisibility(View.VISIBLE);
            this.wechatTimelineLayout.setVisibility(View.VISIBLE);
            shareFlag = true;
        } else {
            this.wechatSessionLayout.setVisibility(View.GONE);
            this.wechatTimelineLayout.setVisibility(View.GONE);
        }
        if (ShareUtil.isWeiboInstalled(getActivity())) {
            this.weiboLayout.setVisibility(View.VISIBLE);
            shareFlag = true;
        } else {
            this.weiboLayout.setVisibility(View.GONE);
        }
        // The system "more" entry is hidden only when both WeChat and Weibo are installed, so at
        // least one outside share path is always offered.
        if (ShareUtil.isWechatInstalled(getActivity()) && ShareUtil.isWeiboInstalled(getActivity())) {
            this.moreLayout.setVisibility(View.GONE);
        } else {
            this.moreLayout.setVisibility(View.VISIBLE);
        }
        // With no third-party entries, save and more switch to horizontal rows (orientation 0)
        // with a 12dp gap before their labels.
        if (!shareFlag) {
            this.saveLayout.setOrientation(0);
            this.moreLayout.setOrientation(0);
            TextView tv = (TextView) view.findViewById(R.id.share_dialog_save_tv);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.setMargins(UiUtil.dipToPx(view.getContext(), 12.0f), 0, 0, 0);
            tv.setLayoutParams(layoutParams);
            TextView tv2 = (TextView) view.findViewById(R.id.share_dialog_more_tv);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv2.getLayoutParams();
            layoutParams2.setMargins(UiUtil.dipToPx(view.getContext(), 12.0f), 0, 0, 0);
            tv2.setLayoutParams(layoutParams2);
            // If save is hidden as well, more is the only entry. It is aligned to the start with
            // 20dp padding on the leading side, and in right-to-left layouts the arrow is mirrored
            // through a 180-degree Y rotation.
            if (this.saveLayout.getVisibility() != View.VISIBLE) {
                // start | center_vertical
                this.moreLayout.setGravity(8388627);
                if (HuaweiCardUiUtil.isRtl()) {
                    this.moreArrowIv.setRotationY(180.0f);
                    this.moreLayout.setPadding(0, 0, UiUtil.dipToPx(this.moreLayout.getContext(), 20.0f), 0);
                } else {
                    this.moreLayout.setPadding(UiUtil.dipToPx(this.moreLayout.getContext(), 20.0f), 0, 0, 0);
                }
                this.moreArrowIv.setVisibility(View.VISIBLE);
            }
        }
        updateDialogWidth();
    }

    /**
     * Every share path starts by capturing the current poster, even for taps that only dismiss or
     * are only logged.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        // A detached fragment cannot capture, save or share, so the click is only logged and
        // instrumented.
        if (getActivity() == null) {
            LogHuaweiCard.info(TAG, "Activity is null", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The capture is placed on the card panel background colour; it stays null when capture
        // failed, and the share paths below then fall back to link sharing.
        Bitmap shareBitmap = captureView(this.posterCard);
        if (shareBitmap != null) {
            shareBitmap = BitmapUtils.addBackground(getActivity(), R.color.emui_card_panel_bg, shareBitmap);
        }
        if (viewId == R.id.share_dialog_save_layout) {
            LogHuaweiCard.info(TAG, "click save", false);
            // The listener runs after the image is stored. It shows a toast, marks the share as
            // saved so the caption changes and later shares send the image, and hides the save
            // entry so the poster cannot be saved twice.
            PhotosUtils.saveBitmapToAlbum(getActivity(), shareBitmap, new PhotosUtils.SavaPhotosListener() {
                @Override
                public void onSaved() {
                    ToastManager.show(OpenHcardDialogFragment.this.getActivity(), R.string.huaweicard_share_saved_success);
                    if (OpenHcardDialogFragment.this.shareInfo != null) {
                        OpenHcardDialogFragment.this.shareInfo.setType("2");
                        OpenHcardDialogFragment.this.updateShareContent(OpenHcardDialogFragment.this.shareInfo);
                    }
                    OpenHcardDialogFragment.this.saveLayout.setVisibility(View.GONE);
                }
            });
            BusinessBiUtil.reportEvent(getActivity(), "action_share_save_poster", null, null);
        } else if (viewId == R.id.share_dialog_weibo_layout) {
            LogHuaweiCard.info(TAG, "click weibo share", false);
            if (this.shareInfo != null) {
                // Only a saved poster with a usable capture is sent as an image. Otherwise a link
                // post goes out whose text is the title and description joined by a space,
                // pointing at the QR code URL.
                if (TextUtils.equals("2", this.shareInfo.getType()) && shareBitmap != null) {
                    ShareUtil.shareBitmapToWeibo(getActivity(), this.shareInfo.getShareTitle(), this.shareInfo.getShareDecs(), shareBitmap);
                } else {
                    ShareUtil.shareLinkToWeibo(getActivity(), this.shareInfo.getShareTitle() + " " + this.shareInfo.getShareDecs(), this.shareInfo.getQrCodeUrl());
                }
            }
            BusinessBiUtil.reportEvent(getActivity(), "action_hcard_share_dialog_Weibo_sharing", null, null);
            dismiss();
        } else {
            onShareOptionClicked(viewId, shareBitmap);
        }
        // Reached for every click except the detached case, which instruments and returns early.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Handles the remaining ids from onClick with the same rule: send the captured image when the
     * poster is saved and the capture succeeded, otherwise send a link or text. Each share path
     * reports its event and dismisses.
     */
    public final void onShareOptionClicked(int viewId, Bitmap shareBitmap) {
        if (viewId == R.id.share_dialog_wechat_session_layout) {
            LogHuaweiCard.info(TAG, "click wechat share", false);
            if (this.shareInfo != null) {
                // Target 1 is used for the WeChat chat entry and 2 for the timeline entry, both
                // for the image path and for shareContent.
                if (TextUtils.equals("2", this.shareInfo.getType()) && shareBitmap != null) {
                    ShareUtil.shareImageToWechat(getActivity(), shareBitmap, 1);
                } else {
                    shareContent(this.shareInfo, 1);
                }
            }
            BusinessBiUtil.reportEvent(getActivity(), "action_hcard_share_dialog_wechat_sharing", null, null);
            dismiss();
        } else if (viewId == R.id.share_dialog_wechat_timeline_layout) {
            LogHuaweiCard.info(TAG, "click wechat timeline share", false);
            if (this.shareInfo != null) {
                if (TextUtils.equals("2", this.shareInfo.getType()) && shareBitmap != null) {
                    ShareUtil.shareImageToWechat(getActivity(), shareBitmap, 2);
                } else {
                    shareContent(this.shareInfo, 2);
                }
            }
            BusinessBiUtil.reportEvent(getActivity(), "action_hcard_share_dialog_circle_of_friends_sharing", null, null);
            dismiss();
        } else if (viewId == R.id.share_dialog_more_layout || viewId == R.id.share_dialog_more_iv_arrow) {
            LogHuaweiCard.info(TAG, "click wechat timeline share", false);
            if (this.shareInfo != null) {
                if (TextUtils.equals("2", this.shareInfo.getType()) && shareBitmap != null) {
                    ShareUtil.shareImageToSystem(getActivity(), shareBitmap);
                } else {
                    ShareUtil.shareTextToSystem(getActivity(), this.shareInfo.getShareTitle(), this.shareInfo.getShareDecs(), this.shareInfo.getQrCodeUrl());
                }
            }
            BusinessBiUtil.reportEvent(getActivity(), "action_hcard_share_dialog_system_sharing", null, null);
            dismiss();
        } else if (viewId == R.id.share_dialog_main) {
            dismiss();
        } else {
            LogHuaweiCard.info(TAG, "click other", false);
        }
    }
}
