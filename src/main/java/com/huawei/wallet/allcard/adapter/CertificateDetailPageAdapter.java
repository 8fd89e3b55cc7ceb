/*
 * Builds one pager page per card and fills it either as an eID panel or as a scanned certificate
 * card: passport, driver licence, vehicle licence, Hong Kong/Macao pass, ID card or other licence.
 * instantiateItem inflates each page and initCardItem binds its views into shared fields. For
 * certificates, showOtherCertificateCard passes the card's status to dispatchCardType, which picks
 * a show* method, and to bindCardClick, which wires the tap to openDetailActivity. The eID fields
 * point at the last eID page built and the other view fields at the last certificate page, so
 * later calls such as setEidDetailInfo, setEidDetailShow and showOverlayTip act on those pages.
 * Tip buttons put the card data into the target screen's static holder before starting an editor,
 * capture or photo-choice flow.
 */
package com.huawei.wallet.allcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.allcard.manage.EidDetailViewManager;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.driver.ui.DriverCaptureActivity;
import com.huawei.wallet.driver.ui.DriverDetailActivity;
import com.huawei.wallet.driver.ui.DriverEditorActivity;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.driving.ui.DrivingCaptureActivity;
import com.huawei.wallet.driving.ui.DrivingDetailActivity;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.hkandmacao.ui.HKAndMacaoPassDetailActivity;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.ChooseCardPicDialog;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.pass.ui.IDCardDetailActivity;
import com.huawei.wallet.idcard.pass.ui.IDCardEditorActivity;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.util.CompressUtils;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.other.ui.OtherDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.passport.pass.ui.PassportDetailActivity;
import com.huawei.wallet.passport.pass.ui.PassportEditorActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class CertificateDetailPageAdapter extends HwPagerAdapter {
    public static final float aspectRatio = 1.6f;

    /**
     * Title text size in dp, applied by showDrivingCard to all three row titles on large displays
     * when the engine-number row is shown.
     */
    public static final float smallTextSize = 10.0f;

    public static final String logTag = "CertificateDetailPageAdapter";

    /**
     * Backing list for the pager. setCardList replaces its contents rather than the reference, so
     * the adapter keeps its own copy of the caller's entries.
     */
    public List<CardViewBean> cardList = new ArrayList<>();

    /**
     * Application-wide context taken from BaseCommonContext and used for inflation, resources and
     * strings. Navigation, dialogs and the column system use activity instead.
     */
    public Context context;

    public Activity activity;

    /**
     * Root of the most recently inflated page. It is reassigned on every instantiateItem, and all
     * later lookups through it (loadCardBackground, showDrivingCard, showOverlayTip) reach that
     * page.
     */
    public View itemView;

    /**
     * Filled by showPassportCard from the pass data. It stays null, or keeps the previous card's
     * value, when conversion fails.
     */
    public PassportDataBean passportDataBean;

    /**
     * Converted by showIdCard and read again for the label, the long-term date check and the copy
     * button.
     */
    public IDCardDataBean idCardDataBean;

    /**
     * Converted by showDriverCard. Its id value feeds both the number text and the copy button.
     */
    public DriverDataBean driverDataBean;

    /**
     * Converted by showDrivingCard. The plate number, VIN and engine number each get their own
     * copy action.
     */
    public DrivingDataBean drivingDataBean;

    /**
     * Converted by showHkAndMacaoCard. Its number is both shown and copied.
     */
    public HKAndMacaoPassResult hkAndMacaoPassResult;

    public EidPassBean eidPassBean;

    /**
     * Converted by showOtherCard. The licence name becomes the card title.
     */
    public OtherDataBean otherDataBean;

    public RelativeLayout certificateShowLayout;

    public RelativeLayout eidDetailShowLayout;

    public LinearLayout eidNumberLayout;

    public LinearLayout eidNameLayout;

    public ImageView eidEyeImage;

    public LinearLayout certificateIdNumberRoot;

    public ImageView certificateBgImage;

    public ImageView eidHeadImage;

    public ImageView certificateLogo;

    public TextView certificateTitle;

    public ImageView idCardLabelImage;

    public TextView idCardExpiredText;

    public TextView certificateNameText;

    public HwTextView certificateText;

    public TextView eidNameText;

    public TextView eidNumberText;

    public RelativeLayout minorMissTipLayout;

    public HwTextView minorMissTipTitle;

    public HwButton minorMissTipButton;

    public HwTextView invalidDateText;

    public CopyCardNumButton copyCardNumButton;

    public TextView tidTitleText;

    public TextView dateOfExpiryTitle;

    /**
     * Latest photo-choice dialog. Each photo tip click replaces it with a new dialog for that card
     * kind.
     */
    public ChooseCardPicDialog chooseCardPicDialog;

    public CopyCardNumButton copyVinButton;

    public CopyCardNumButton copyEngineNumButton;

    /**
     * Read when an eID page is built. initCardItem attaches whatever value it holds at that
     * moment, so it has to be set before the eID page is instantiated for taps on the eye icon to
     * reach it.
     */
    public View.OnClickListener eyeClickListener;

    /**
     * Head image height in pixels, computed by adjustEidImageSize and reused by showEidHeadImage.
     * It stays 0 until an eID page has been built.
     */
    public int eidImageHeight;

    /**
     * Root of the eID page, kept apart from itemView so the layout listener still finds the eID
     * label views after another page has been inflated.
     */
    private View eidItemView;

    /**
     * One-shot layout callback registered by setEidDetailInfo. Once the number view has been laid
     * out, it rewraps the number to the view's width. It then uses a 0.8 line-spacing multiplier
     * on the name and number values and their labels when the number spans more than two lines,
     * and 1.0 otherwise.
     */
    public class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private OnTvGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            TextView eidNameTextStr = (TextView) CertificateDetailPageAdapter.this.eidItemView.findViewById(R.id.eid_detail_info_uname_str);
            TextView eidNumberTextStr = (TextView) CertificateDetailPageAdapter.this.eidItemView.findViewById(R.id.eid_detail_info_eid_number_str);
            // Removed before any text is changed. The setText below requests another layout pass,
            // which would otherwise call this listener again.
            CertificateDetailPageAdapter.this.eidNumberText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // An empty wrap result leaves the masked number already set by setEidDetailInfo
            // unchanged.
            String numberText = EidDetailUtil.wrapTextToWidth(CertificateDetailPageAdapter.this.eidNumberText);
            if (!TextUtils.isEmpty(numberText)) {
                CertificateDetailPageAdapter.this.eidNumberText.setText(numberText);
                TalkBackUtils.setAsteriskContentDescription(CertificateDetailPageAdapter.this.eidNumberText, numberText, CertificateDetailPageAdapter.this.context);
            }
            // For example, a number that wraps onto three lines gets 0.8 on all four views. Two
            // lines or fewer reset all four to 1.0, so an earlier shrink does not persist.
            if (CertificateDetailPageAdapter.this.eidNumberText.getLineCount() > 2) {
                CertificateDetailPageAdapter.this.eidNumberText.setLineSpacing(0.0f, 0.8f);
                CertificateDetailPageAdapter.this.eidNameText.setLineSpacing(0.0f, 0.8f);
                eidNameTextStr.setLineSpacing(0.0f, 0.8f);
                eidNumberTextStr.setLineSpacing(0.0f, 0.8f);
                return;
            }
            CertificateDetailPageAdapter.this.eidNumberText.setLineSpacing(0.0f, 1.0f);
            CertificateDetailPageAdapter.this.eidNameText.setLineSpacing(0.0f, 1.0f);
            eidNameTextStr.setLineSpacing(0.0f, 1.0f);
            eidNumberTextStr.setLineSpacing(0.0f, 1.0f);
        }
    }

    /**
     * Keeps the activity for starting screens and showing dialogs. Strings and resources come from
     * the shared context rather than from the activity.
     */
    public CertificateDetailPageAdapter(Activity activity) {
        this.activity = activity;
        this.context = BaseCommonContext.getInstance().getContext();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching to the container and then added explicitly below. The same
        // view is returned as the page key, which matches the identity check in isViewFromObject.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_certificate_viewpager, container, false);
        this.itemView = view;
        this.certificateShowLayout = (RelativeLayout) view.findViewById(R.id.certificate_show_ll);
        this.eidDetailShowLayout = (RelativeLayout) this.itemView.findViewById(R.id.eid_detail_show_ll);
        RoundCornersImageView eidIntroImage = (RoundCornersImageView) this.itemView.findViewById(R.id.eid_intro_image);
        // The eID intro image is requested for every page, whatever the card's kind.
        WalletImageLoader.loadImage(new WalletImageRequest(false, logTag, this.context, eidIntroImage).setUrl(IDCardCloudRes.getEidInfoWithCardUrl()));
        CardViewBean card = (CardViewBean) this.cardList.get(position);
        // A null entry still gets a page added, showing only the inflated defaults and with no
        // click handling.
        if (card == null) {
            LogC.i(logTag, "onclick item is null", false);
        } else {
            initCardItem(this.itemView, card);
        }
        container.addView(this.itemView);
        return this.itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their root view, so a page matches only the exact view returned from
        // instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    // -2 is the pager's "position none", so every page gets rebuilt on data changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public int getCount() {
        return this.cardList == null ? 0 : this.cardList.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list do not
     * reach the pager. A null argument throws from addAll. Because getItemPosition returns
     * POSITION_NONE, notifyDataSetChanged makes the pager drop and rebuild every page.
     */
    public void setCardList(List<CardViewBean> cardList) {
        this.cardList.clear();
        this.cardList.addAll(cardList);
        notifyDataSetChanged();
    }

    /**
     * Expects a comma-separated record with at least eight fields: field 0 is the name, and fields
     * 6 and 7 are number candidates. Splitting with limit -1 keeps trailing empty fields, so
     * "N,,,,,,,X" still counts as eight fields. The eID page must already be instantiated, since
     * eidNameText and eidNumberText are used without a null check.
     */
    public void setEidDetailInfo(String eidDetailInfo) {
        if (TextUtils.isEmpty(eidDetailInfo)) {
            LogC.e(logTag, "setEidDetailInfo eid Info is empty", false);
            return;
        }
        String[] strings = eidDetailInfo.split(",", -1);
        if (strings.length < 8) {
            LogC.e(logTag, "setEidDetailInfo eid Info format is error.", false);
            return;
        }
        if (!StringUtil.isEmpty(strings[0], true)) {
            this.eidNameText.setText(EidDetailUtil.replaceUncommonCharacters(strings[0]));
        }
        // Blank fields are skipped, leaving whatever the view already shows.
        if (!StringUtil.isEmpty(strings[6], true)) {
            this.eidNumberText.setText(CtidUtil.maskAsterisks(strings[6]));
            TalkBackUtils.setAsteriskContentDescription(this.eidNumberText, CtidUtil.maskAsterisks(strings[6]), this.context);
        }
        // When both fields 6 and 7 are filled, field 7 is written last and wins. For "N,,,,,,A,B",
        // the masked form of B is shown and announced.
        if (!StringUtil.isEmpty(strings[7], true)) {
            this.eidNumberText.setText(CtidUtil.maskAsterisks(strings[7]));
            TalkBackUtils.setAsteriskContentDescription(this.eidNumberText, CtidUtil.maskAsterisks(strings[7]), this.context);
        }
        // Registered after the text is set, so the wrap and line-count logic sees the final masked
        // number.
        this.eidNumberText.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        // The head image is decrypted only when the stored card info exists and its flag equals
        // the exact string "true". A null card info skips the image.
        TACardInfo card = CtidTaManager.getInstance(this.context).getCardInfo();
        if (card != null && "true".equals(card.getHeadImageFlag())) {
            decryptEidHeadImage();
        }
    }

    /**
     * Sets the eye icon and its screen-reader description for the open or closed state, then
     * passes state straight to setVisibility on the name row, number row and head image, so
     * callers must pass a View visibility constant. It does nothing until an eID page has been
     * bound.
     */
    public void setEidDetailShow(boolean isEyeOpen, int state) {
        if (this.eidEyeImage == null || this.eidNameLayout == null || this.eidNumberLayout == null || this.eidHeadImage == null) {
            LogC.i(logTag, "setEidDetailShow error,eidEyeLayout is null", false);
            return;
        }
        if (isEyeOpen) {
            this.eidEyeImage.setBackgroundResource(R.drawable.img_eid_info_eye_open);
            this.eidEyeImage.setContentDescription(this.context.getString(R.string.eid_hide_ID_card_info));
        } else {
            this.eidEyeImage.setBackgroundResource(R.drawable.img_eid_info_eye_close);
            this.eidEyeImage.setContentDescription(this.context.getString(R.string.eid_show_ID_card_info));
        }
        this.eidNameLayout.setVisibility(state);
        this.eidNumberLayout.setVisibility(state);
        this.eidHeadImage.setVisibility(state);
    }

    public final void adjustEidImageSize() {
        // Available width is the screen width minus two start margins and two safe distances,
        // divided by 1.6 and then halved with integer division. For example, 1080 px with 48 px
        // margins and no safe distance gives (1080 − 96) / 1.6 = 615, and half of that is 307.
        this.eidImageHeight = (int) ((ScreenUtil.getScreenWidth(this.context) - (int) this.context.getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2 - UiUtil.getSafeDistance() * 2) / 1.6f) / 2;
        // Screen state 1 halves the height again, for example 307 becomes 153.
        if (UiUtil.getScreenState(this.context) == 1) {
            this.eidImageHeight /= 2;
            LogC.i(logTag, "setEidImgSize open mEIDImgHeight = " + this.eidImageHeight, false);
        } else {
            LogC.i(logTag, "setEidImgSize close mEIDImgHeight = " + this.eidImageHeight, false);
        }
        ViewGroup.LayoutParams params = this.eidHeadImage.getLayoutParams();
        // The width keeps a 90:110 ratio to the height, for example a height of 307 gives a width
        // of 27630 / 110 = 251.
        params.width = (this.eidImageHeight * 90) / 110;
        params.height = this.eidImageHeight;
        this.eidHeadImage.setLayoutParams(params);
    }

    public void setEidPassBean(EidPassBean bean) {
        this.eidPassBean = bean;
    }

    /**
     * Reads a hex string from the TA serial and converts it to bytes. It then drops the trailing
     * padding counted by the last byte, bzip2-decompresses the rest and passes it to
     * showEidHeadImage. Everything runs on the caller's thread. Only WalletTaSystemErrorException
     * is caught; an empty string or empty byte array just logs and returns.
     */
    public final void decryptEidHeadImage() {
        LogC.i(logTag, "decryptEidHeadImg begin", false);
        try {
            String mEIDImg = WalletTaManager.getOrInitInstance(this.context).getSerial();
            if (TextUtils.isEmpty(mEIDImg)) {
                LogC.e(logTag, "decryptEidHeadImg: eIDImg is null ", false);
                return;
            }
            byte[] decryptImgBytes = FormatBytesUtil.hexStringToBytes(mEIDImg);
            if (decryptImgBytes.length == 0) {
                LogC.i(logTag, "decryptEidHeadImg: decryptImgBytes.length == 0 ", false);
                return;
            }
            // the last byte holds the padding length to strip
            byte filePadding = decryptImgBytes[decryptImgBytes.length - 1];
            // For example, 100 bytes whose last byte is 4 leave the first 96 bytes to decompress.
            byte[] finallyDecryptImg = new byte[(decryptImgBytes.length - filePadding)];
            System.arraycopy(decryptImgBytes, 0, finallyDecryptImg, 0, decryptImgBytes.length - filePadding);
            showEidHeadImage(CompressUtils.bzip2Decompress(finallyDecryptImg));
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(logTag, "decryptEidHeadImg fail, WalletTaSystemErrorException errorCode = " + e.getErrorCode(), false);
        }
        LogC.i(logTag, "decryptEidHeadImg end", false);
    }

    /**
     * Decodes the bytes into a bitmap, passes it through EidDetailUtil.makeWhiteTransparent and
     * sets it on the head view. It then reapplies the 90:110 size from eidImageHeight, which is
     * still 0 unless adjustEidImageSize has run for an eID page. Null or empty input returns
     * without touching the view.
     */
    public final void showEidHeadImage(byte[] headImgBitMapByte) {
        LogC.i(logTag, "bytesToHeadImage begin", false);
        if (headImgBitMapByte == null || headImgBitMapByte.length == 0) {
            LogC.i(logTag, "bytesToHeadImage : data is null", false);
            return;
        }
        this.eidHeadImage.setImageBitmap(EidDetailUtil.makeWhiteTransparent(com.huawei.pay.ui.util.UiUtil.decodeByteArrayBitmap(this.context, headImgBitMapByte, 0, headImgBitMapByte.length)));
        LogC.d(logTag, "bytesToHeadImage set image bitmap ok,mEIDImgHeight=" + this.eidImageHeight);
        ViewGroup.LayoutParams params = this.eidHeadImage.getLayoutParams();
        params.width = (this.eidImageHeight * 90) / 110;
        params.height = this.eidImageHeight;
        this.eidHeadImage.setLayoutParams(params);
    }

    public void setEyeClickListener(View.OnClickListener onClickListener) {
        this.eyeClickListener = onClickListener;
    }

    /**
     * Card type 3 takes the eID branch. It binds the eID fields, sizes the head image and hands
     * the page to EidDetailViewManager, then returns before any certificate view is looked up.
     * Every other type binds the certificate views, sizes the card, fills it by status and finally
     * adjusts the date row margin.
     */
    public final void initCardItem(View itemView, CardViewBean cardViewBean) {
        if (cardViewBean.getCardType() == 3) {
            this.eidItemView = itemView;
            this.eidEyeImage = (ImageView) itemView.findViewById(R.id.eid_detail_info_eye_img);
            this.eidEyeImage.setOnClickListener(this.eyeClickListener);
            this.eidNameLayout = (LinearLayout) itemView.findViewById(R.id.eid_detail_info_name_layout);
            this.eidNumberLayout = (LinearLayout) itemView.findViewById(R.id.eid_number_layout);
            this.eidHeadImage = (ImageView) itemView.findViewById(R.id.eid_detail_info_head_img);
            // itemView was set to this page's root by instantiateItem just before this call, so
            // these lookups stay on the same page as the ones above.
            this.eidNameText = (TextView) this.itemView.findViewById(R.id.eid_detail_info_uname);
            this.eidNumberText = (TextView) this.itemView.findViewById(R.id.eid_detail_info_eid_number);
            adjustEidImageSize();
            // The manager is constructed only for its effect on the page. No reference to it is
            // kept.
            new EidDetailViewManager(this.activity, itemView);
            return;
        }
        this.certificateBgImage = (ImageView) itemView.findViewById(R.id.certificate_image_bg);
        this.certificateShowLayout = (RelativeLayout) this.itemView.findViewById(R.id.certificate_show_ll);
        this.certificateIdNumberRoot = (LinearLayout) this.itemView.findViewById(R.id.certificate_id_number_root);
        // 0 is View.VISIBLE, so the certificate panel is shown for every non-eID card.
        this.certificateShowLayout.setVisibility(0);
        this.certificateLogo = (ImageView) this.itemView.findViewById(R.id.certificate_logo_iv);
        this.certificateTitle = (TextView) this.itemView.findViewById(R.id.certificate_title_tv);
        this.idCardLabelImage = (ImageView) this.itemView.findViewById(R.id.iv_idcard_label);
        this.idCardExpiredText = (TextView) this.itemView.findViewById(R.id.tv_idcard_expired);
        this.certificateNameText = (TextView) this.itemView.findViewById(R.id.certificate_name_tv);
        this.certificateText = (HwTextView) this.itemView.findViewById(R.id.certificate_text_tv);
        this.minorMissTipLayout = (RelativeLayout) this.itemView.findViewById(R.id.certificate_minor_miss_tip);
        this.minorMissTipTitle = (HwTextView) this.minorMissTipLayout.findViewById(R.id.certificate_minor_miss_tip_title);
        this.minorMissTipButton = (HwButton) this.minorMissTipLayout.findViewById(R.id.certificate_minor_miss_tip_button);
        this.invalidDateText = (HwTextView) this.itemView.findViewById(R.id.certificate_invaliddate_tv);
        this.copyCardNumButton = (CopyCardNumButton) this.itemView.findViewById(R.id.certificate_copy_btn);
        this.copyCardNumButton.setType(2);
        // The copy buttons' label colour is set from a resource colour rather than left at the
        // layout default.
        this.copyCardNumButton.getTvShow().setTextColor(this.context.getColor(R.color.all_license_show_id_title_secondary));
        this.tidTitleText = (TextView) this.itemView.findViewById(R.id.certificate_tid_title);
        this.dateOfExpiryTitle = (TextView) this.itemView.findViewById(R.id.certificate_dateofexpiry_title);
        this.copyVinButton = (CopyCardNumButton) this.itemView.findViewById(R.id.certificate_copy_btn_vin);
        this.copyVinButton.setType(2);
        this.copyVinButton.getTvShow().setTextColor(this.context.getColor(R.color.all_license_show_id_title_secondary));
        // Sizing runs before the content is filled, and the date-row margin is adjusted last,
        // after the show* method may have hidden that row for an overlay tip.
        adjustCertificateSize();
        showOtherCertificateCard(cardViewBean);
        adjustInvalidDateLayout();
    }

    /**
     * Only on large displays is the date row's bottom margin replaced with 12 dp. Other displays
     * keep the layout's margin.
     */
    public final void adjustInvalidDateLayout() {
        if (DisplayUtil.isLargeDisplay(this.context)) {
            LinearLayout invalidDateLayout = (LinearLayout) this.itemView.findViewById(R.id.certificate_invaliddate_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) invalidDateLayout.getLayoutParams();
            layoutParams.bottomMargin = UiUtil.dp2px(this.context, 12.0f);
            invalidDateLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the card background image to the chosen width with a 1.6 width-to-height ratio, and
     * makes the surrounding panel 16 dp taller than the image. For example, a medium column system
     * with 100 px columns and 24 px gutters gives 4 × 100 + 3 × 24 = 472 px wide, 472 / 1.6 = 295
     * px tall, and a panel of 295 px plus 16 dp.
     */
    public final void adjustCertificateSize() {
        int minWidth;
        int distance;
        int ScreenWidth = ScreenUtil.getScreenWidth(this.context);
        // Below API 21 no safe distance is subtracted.
        if (BaseEnvironmentUtil.getSdkInt() >= 21) {
            distance = UiUtil.getSafeDistance();
            LogC.i(logTag, "distance=" + distance, false);
        } else {
            distance = 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(this.activity, 3);
        if (UiUtil.isLargeColumnSystem(columnSystem)) {
            // Large column systems span five columns and four gutters.
            minWidth = (UiUtil.getLargeColumnWidth(this.activity) * 5) + (UiUtil.getLargeGutterWidth(this.activity) * 4);
        } else if (UiUtil.isMediumColumnSystem(columnSystem)) {
            minWidth = (UiUtil.getMediumColumnWidth(this.activity) * 4) + (UiUtil.getMediumGutterWidth(this.activity) * 3);
        } else if (UiUtil.getScreenState(this.context) != 2 && !UIUtil.isSingleColumnMode(this.activity)) {
            minWidth = (ScreenWidth / 2) - ((int) this.context.getResources().getDimension(R.dimen.commen_margin_16dp));
        } else {
            minWidth = (ScreenWidth - (((int) this.context.getResources().getDimension(R.dimen.margin_l)) * 2)) - (distance * 2);
        }
        int iHeight = (int) (((float) minWidth) / 1.6f);
        ViewGroup.LayoutParams imgLayoutParams = this.certificateBgImage.getLayoutParams();
        imgLayoutParams.width = minWidth;
        imgLayoutParams.height = iHeight;
        this.certificateBgImage.setLayoutParams(imgLayoutParams);
        ViewGroup.LayoutParams layoutParams = this.certificateShowLayout.getLayoutParams();
        layoutParams.width = minWidth;
        layoutParams.height = iHeight + UiUtil.dp2px(this.context, 16.0f);
        this.certificateShowLayout.setLayoutParams(layoutParams);
    }

    public final void bindCardClick(OCRPassDataInfo passDataInfo, int cardType) {
        // The listener goes on the certificate panel. Repeated taps detected by
        // WalletDoubleClickUtil are ignored, and offline taps only show a toast. Every branch
        // reports the click to analytics.
        this.certificateShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    LogC.i(CertificateDetailPageAdapter.logTag, "isDoubleClick is false", false);
                    ViewClickInstrumentation.clickOnView(view);
                } else if (NetworkUtil.isNetworkConnected(CertificateDetailPageAdapter.this.context)) {
                    CertificateDetailPageAdapter.this.openDetailActivity(passDataInfo, cardType);
                    ViewClickInstrumentation.clickOnView(view);
                } else {
                    SecureKeyboardUtil.showToast(CertificateDetailPageAdapter.this.activity, CertificateDetailPageAdapter.this.context.getString(R.string.eid_no_network));
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        });
    }

    /**
     * Puts the pass data into the static holder of the matching detail screen, then starts it with
     * an explicit intent. The status mapping matches dispatchCardType. An unknown status logs and
     * returns without starting anything.
     */
    public final void openDetailActivity(OCRPassDataInfo passDataInfo, int cardType) {
        SafeIntent detailIntent = new SafeIntent(new Intent());
        if (cardType == 1) {
            PassportPassContant.setPassDataInfo(passDataInfo);
            detailIntent.setClass(this.activity, PassportDetailActivity.class);
        } else if (cardType == 3) {
            DriverContant.setPassDataInfo(passDataInfo);
            detailIntent.setClass(this.activity, DriverDetailActivity.class);
            // 536870912 is the value of Intent.FLAG_ACTIVITY_SINGLE_TOP. Driver, vehicle,
            // other-licence and ID card details add it; passport and Hong Kong/Macao details do
            // not.
            detailIntent.addFlags(536870912);
        } else if (cardType == 4) {
            DrivingContant.setPassDataInfo(passDataInfo);
            detailIntent.setClass(this.activity, DrivingDetailActivity.class);
            detailIntent.addFlags(536870912);
        } else if (cardType == 5) {
            HKAndMacaoPassConstant.setPassDataInfo(passDataInfo);
            detailIntent.setClass(this.activity, HKAndMacaoPassDetailActivity.class);
        } else if (cardType == 6) {
            OtherLicenseContant.setPassDataInfo(passDataInfo);
            detailIntent.setClass(this.activity, OtherDetailActivity.class);
            detailIntent.addFlags(536870912);
        } else if (cardType == 7) {
            IDCardLicenseContant.setPassDataInfo(passDataInfo);
            detailIntent.setClass(this.activity, IDCardDetailActivity.class);
            detailIntent.addFlags(536870912);
            // The face-detail report is queued on the thread pool, so the detail screen starts
            // without waiting for it.
            ThreadPoolFactory.executeByType(10010, logTag, "certificate_detail_face_click", new Runnable() {
                @Override
                public void run() {
                    CertificateDetailPageAdapter.this.reportFaceDetailClick();
                }
            });
        } else {
            LogC.e(logTag, "goto add electronic card", false);
            return;
        }
        SafeStartActivityUtil.startActivity(this.activity, detailIntent);
    }

    public final void reportFaceDetailClick() {
        // The event carries the current screen-reader state as its accessibility parameter.
        ReportUtil.newEvent("OCR_idcard_face_detail").addCommonInfo(this.context).addParam("accessibilityMode", TalkBackUtils.getScreenReaderState()).report();
    }

    public final void loadCardBackground(String url) {
        // The shadow view is tied to the background image, and the ShadowListener passed to the
        // loader notifies it when the image finishes loading.
        ShadowImgView shadowImgView = (ShadowImgView) this.itemView.findViewById(R.id.iv_shadow_ll);
        shadowImgView.setCardImage(this.certificateBgImage);
        WalletImageLoader.loadImage(new WalletImageRequest(false, "CertificateDetailPageAdapter_setonConfigurationChanged_certificate_image_bg", this.context, this.certificateBgImage).setUrl(url).setListener(new ShadowListener(shadowImgView)));
        // Dark theme hides the shadow (8 is View.GONE); light theme shows it.
        if (BaseActionBarUtil.isDarkTheme(this.context)) {
            shadowImgView.setVisibility(8);
        } else {
            shadowImgView.setVisibility(0);
        }
    }

    /**
     * Status codes map as 1 passport, 3 driver licence, 4 vehicle licence, 5 Hong Kong/Macao pass,
     * 6 other licence and 7 ID card, the same as in openDetailActivity. A new kind needs a branch
     * in both methods. Any other status is only logged, and the page keeps its inflated defaults.
     */
    public final void dispatchCardType(OCRPassDataInfo passDataInfo, int cardType) {
        if (cardType == 1) {
            showPassportCard(passDataInfo);
        } else if (cardType == 3) {
            showDriverCard(passDataInfo);
        } else if (cardType == 4) {
            showDrivingCard(passDataInfo);
        } else if (cardType == 5) {
            showHkAndMacaoCard(passDataInfo);
        } else if (cardType == 6) {
            showOtherCard(passDataInfo);
        } else if (cardType == 7) {
            showIdCard(passDataInfo);
        } else {
            LogC.i(logTag, "goto add electronic card", false);
        }
    }

    /**
     * When the pass data cannot be converted, a delete-failure event is reported with kind 1 and
     * the page is left unfilled. Otherwise the background, logo, titles, name, number and
     * formatted expiry date are filled.
     */
    public final void showPassportCard(final OCRPassDataInfo passDataInfo) {
        this.passportDataBean = PassDataExchangeUtil.toPassportDataBean(passDataInfo);
        if (this.passportDataBean == null) {
            LogC.i(logTag, "mPassportDataBean is null", false);
            CertificateUtils.reportDeleteFailed(this.context, 1, "", 11);
            return;
        }
        loadCardBackground(IDCardCloudRes.getPassportShowBgNewUrl());
        this.certificateLogo.setBackgroundResource(R.drawable.certificate_detail_passport_icon);
        this.certificateTitle.setText(R.string.passport_title);
        this.certificateNameText.setText(this.passportDataBean.getNameValue());
        this.tidTitleText.setText(R.string.passport_no);
        this.certificateText.setText(this.passportDataBean.getIdValue());
        this.dateOfExpiryTitle.setText(R.string.passport_expiration_date);
        String mValidDate = TimeUtils.formatDate(this.passportDataBean.getValidDateValue());
        this.invalidDateText.setText(mValidDate);
        // Expiry is checked on the formatted date. An expired passport gets an overlay whose
        // button opens the passport editor.
        if (TimeUtils.isExpired(mValidDate)) {
            showOverlayTip(this.context.getString(R.string.id_passport_overdue), ResourceUtil.getStringByName("update_message"), new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    CertificateDetailPageAdapter.this.onPassportEditClick(passDataInfo, view);
                }
            });
        }
        // Without an activity, the copy buttons keep their inflated visibility and get no
        // listener.
        if (this.activity != null) {
            this.copyCardNumButton.setVisibility(View.VISIBLE);
            this.copyVinButton.setVisibility(View.GONE);
            this.copyCardNumButton.setOnClickListener(new CopyCardNumClickListener(this.activity, this.passportDataBean.getIdValue()));
        }
    }

    public final void showOtherCard(final OCRPassDataInfo passDataInfo) {
        // The number row is hidden before the conversion check, so even an unconverted
        // other-licence card shows no number row. INVISIBLE keeps its space in the layout.
        this.certificateIdNumberRoot.setVisibility(View.INVISIBLE);
        this.otherDataBean = PassDataExchangeUtil.toOtherDataBean(passDataInfo);
        if (this.otherDataBean == null) {
            LogC.i(logTag, "mIdCardDataBean is null", false);
            CertificateUtils.reportDeleteFailed(this.context, 6, "", 11);
            return;
        }
        // For this kind the date row is relabelled and holds the licence number. It is copied
        // through copyVinButton, while copyCardNumButton is hidden.
        this.dateOfExpiryTitle.setText(R.string.passport_no);
        loadCardBackground(IDCardCloudRes.getOcrOtherNewUrl());
        this.certificateLogo.setBackgroundResource(R.drawable.certificate_detail_other_icon);
        this.certificateTitle.setText(this.otherDataBean.getLicenseNameValue());
        this.certificateNameText.setText(this.otherDataBean.getUserNameValue());
        this.invalidDateText.setText(this.otherDataBean.getIdValue());
        if (this.activity != null) {
            this.copyCardNumButton.setVisibility(View.GONE);
            this.copyVinButton.setVisibility(View.VISIBLE);
            this.copyVinButton.setOnClickListener(new CopyCardNumClickListener(this.activity, this.otherDataBean.getIdValue()));
        }
    }

    public final void showDriverCard(final OCRPassDataInfo passDataInfo) {
        this.driverDataBean = PassDataExchangeUtil.toDriverDataBean(passDataInfo);
        if (this.driverDataBean == null) {
            LogC.i(logTag, "mDriverDataBean is null", false);
            CertificateUtils.reportDeleteFailed(this.context, 3, "", 11);
            return;
        }
        loadCardBackground(IDCardCloudRes.getDriverShowBgNewUrl());
        this.certificateLogo.setBackgroundResource(R.drawable.certificate_detail_driver_icon);
        this.certificateTitle.setText(R.string.id_driver);
        this.certificateNameText.setText(this.driverDataBean.getNameValue());
        this.certificateText.setText(this.driverDataBean.getIdValue());
        // Expiry is checked on the raw date. The expiry tip takes precedence over the
        // missing-photo tip, so at most one overlay is shown.
        String mValidDate = this.driverDataBean.getValidDateValue();
        if (TimeUtils.isExpired(mValidDate)) {
            showOverlayTip(this.context.getString(R.string.id_driver_overdue), ResourceUtil.getStringByName("update_message"), new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    CertificateDetailPageAdapter.this.onDriverEditClick(passDataInfo, view);
                }
            });
        } else if (!DealPassUtil.isLicenseAvailable(passDataInfo)) {
            // The tip text is formatted with the name of the missing side, and its button opens
            // the driver photo chooser.
            showOverlayTip(this.context.getString(R.string.id_license_viewpage_tip, new Object[]{this.context.getString(R.string.id_card_driver_minor)}), ResourceUtil.getStringByName("huaweicard_manager_info_upload_id_new"), new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    CertificateDetailPageAdapter.this.onDriverPhotoClick(passDataInfo, view);
                }
            });
        }
        // A date equal to the localized long-term string is shown verbatim. Any other value is
        // passed through TimeUtils.formatDate.
        if (this.context.getString(R.string.id_ocr_valid_period_long_term).equals(mValidDate)) {
            this.invalidDateText.setText(this.context.getString(R.string.id_ocr_valid_period_long_term));
        } else {
            this.invalidDateText.setText(TimeUtils.formatDate(mValidDate));
        }
        if (this.activity != null) {
            this.copyCardNumButton.setVisibility(View.VISIBLE);
            this.copyVinButton.setVisibility(View.GONE);
            this.copyCardNumButton.setOnClickListener(new CopyCardNumClickListener(this.activity, this.driverDataBean.getIdValue()));
        }
    }

    public final void showIdCard(final OCRPassDataInfo passDataInfo) {
        this.idCardDataBean = PassDataExchangeUtil.toIdCardDataBean(passDataInfo);
        if (this.idCardDataBean == null) {
            LogC.i(logTag, "mIdCardDataBean is null", false);
            CertificateUtils.reportDeleteFailed(this.context, 7, "", 11);
            return;
        }
        loadCardBackground(IDCardCloudRes.getOcrIdcardNewUrl());
        this.certificateLogo.setBackgroundResource(R.drawable.ic_ocr_idcard_logo);
        this.certificateTitle.setText(R.string.hwpay_cardinfo_id_card_id);
        this.certificateNameText.setText(this.idCardDataBean.getNameValue());
        this.certificateText.setText(this.idCardDataBean.getIdNumberValue());
        // The formatted date drives both the expiry check and the display. The raw value is used
        // only for the long-term comparison below.
        String mValidDate = TimeUtils.formatDate(this.idCardDataBean.getValidDateValue());
        if (TimeUtils.isExpired(mValidDate)) {
            showOverlayTip(this.context.getString(R.string.id_idcard_license_end_date_invalid_global), ResourceUtil.getStringByName("update_message"), new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    CertificateDetailPageAdapter.this.onIdCardEditClick(passDataInfo, view);
                }
            });
        } else if (!DealPassUtil.isLicenseAvailable(passDataInfo)) {
            showOverlayTip(this.context.getString(R.string.id_license_viewpage_tip, new Object[]{this.context.getString(R.string.id_card_national_emblem_face)}), ResourceUtil.getStringByName("huaweicard_manager_info_upload_id_new"), new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    CertificateDetailPageAdapter.this.onIdCardPhotoClick(passDataInfo, view);
                }
            });
        }
        this.dateOfExpiryTitle.setText(R.string.id_hkandmacao_validity);
        String validDate = this.idCardDataBean.getValidDateValue();
        // Only the exact value "1" shows the certified label. Any other value or null hides it
        // with GONE and clears its background (resource 0).
        boolean isVerifiedbyCtid = TextUtils.equals(this.idCardDataBean.getVerifiedbyCtid(), "1");
        this.idCardLabelImage.setVisibility(isVerifiedbyCtid ? View.VISIBLE : View.GONE);
        this.idCardLabelImage.setBackgroundResource(isVerifiedbyCtid ? R.drawable.idcard_certified : 0);
        // The description is set even when the label is hidden.
        this.idCardLabelImage.setContentDescription(this.context.getString(R.string.eid_boarding_has_auth));
        if (this.context.getString(R.string.id_ocr_valid_period_long_term).equals(validDate)) {
            this.invalidDateText.setText(this.context.getString(R.string.id_ocr_valid_period_long_term));
        } else {
            this.invalidDateText.setText(mValidDate);
        }
        if (this.activity != null) {
            this.copyCardNumButton.setVisibility(View.VISIBLE);
            this.copyVinButton.setVisibility(View.GONE);
            this.copyCardNumButton.setOnClickListener(new CopyCardNumClickListener(this.activity, this.idCardDataBean.getIdNumberValue()));
        }
    }

    /**
     * The card's status, not its card type, selects the certificate kind here. Null pass data
     * leaves the page unfilled and without a click listener.
     */
    public final void showOtherCertificateCard(final CardViewBean cardViewBean) {
        final OCRPassDataInfo passDataInfo = CertificateUtils.getPassDataInfo(cardViewBean);
        if (passDataInfo == null) {
            LogC.i(logTag, "dealOtherCards passDataInfo is null", false);
            return;
        }
        int status = cardViewBean.getStatus();
        LogC.i(logTag, "dealOtherCertificateCards,status=" + status, false);
        dispatchCardType(passDataInfo, status);
        bindCardClick(passDataInfo, status);
    }

    /**
     * Vehicle licences have no expiry check, so only the missing-photo tip can appear. The plate
     * number goes in the number row and the VIN in the date row.
     */
    public final void showDrivingCard(final OCRPassDataInfo passDataInfo) {
        this.drivingDataBean = PassDataExchangeUtil.toDrivingDataBean(passDataInfo);
        if (this.drivingDataBean == null) {
            LogC.i(logTag, "mDrivingDataBean is null", false);
            CertificateUtils.reportDeleteFailed(this.context, 4, "", 11);
            return;
        }
        loadCardBackground(IDCardCloudRes.getDrivingShowBgNewUrl());
        this.certificateLogo.setBackgroundResource(R.drawable.certificate_detail_driving_icon);
        this.certificateTitle.setText(R.string.id_driving);
        this.certificateNameText.setText(this.drivingDataBean.getOwnerValue());
        this.tidTitleText.setText(R.string.id_license_plate);
        this.certificateText.setText(this.drivingDataBean.getPlateNOValue());
        if (!DealPassUtil.isLicenseAvailable(passDataInfo)) {
            showOverlayTip(this.context.getString(R.string.id_license_viewpage_tip, new Object[]{this.context.getString(R.string.id_card_driving_minor)}), ResourceUtil.getStringByName("huaweicard_manager_info_upload_id_new"), new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    CertificateDetailPageAdapter.this.onDrivingPhotoClick(passDataInfo, view);
                }
            });
        }
        this.dateOfExpiryTitle.setText(R.string.id_car_vin);
        this.invalidDateText.setText(this.drivingDataBean.getVinValue());
        if (this.activity != null) {
            this.copyCardNumButton.setVisibility(View.VISIBLE);
            // This is the only kind that shows both copy buttons, one for the plate number and one
            // for the VIN.
            this.copyVinButton.setVisibility(View.VISIBLE);
            this.copyCardNumButton.setOnClickListener(new CopyCardNumClickListener(this.activity, this.drivingDataBean.getPlateNOValue()));
            this.copyVinButton.setOnClickListener(new CopyCardNumClickListener(this.activity, this.drivingDataBean.getVinValue()));
        }
        // The engine-number row is shown only when an engine number is present. Otherwise it stays
        // as inflated.
        if (!TextUtils.isEmpty(this.drivingDataBean.getEngineNOValue())) {
            this.itemView.findViewById(R.id.certificate_id_engine_number_root).setVisibility(View.VISIBLE);
            HwTextView engineTextView = (HwTextView) this.itemView.findViewById(R.id.certificate_engine_text_tv);
            TextView engineTitleText = (TextView) this.itemView.findViewById(R.id.certificate_engine_tid_title);
            engineTextView.setText(this.drivingDataBean.getEngineNOValue());
            this.copyEngineNumButton = (CopyCardNumButton) this.itemView.findViewById(R.id.certificate_engine_copy_btn);
            this.copyEngineNumButton.getTvShow().setTextColor(this.context.getColor(R.color.all_license_show_id_title_secondary));
            if (DisplayUtil.isLargeDisplay(this.context)) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so on large displays all three titles
                // become 10 dp.
                this.tidTitleText.setTextSize(1, smallTextSize);
                this.dateOfExpiryTitle.setTextSize(1, smallTextSize);
                engineTitleText.setTextSize(1, smallTextSize);
            }
            if (this.activity != null) {
                this.copyEngineNumButton.setOnClickListener(new CopyCardNumClickListener(this.activity, this.drivingDataBean.getEngineNOValue()));
            }
        }
    }

    /**
     * The validity text is shown as received, without formatting or an expiry check, so no overlay
     * tip appears for this kind.
     */
    public final void showHkAndMacaoCard(final OCRPassDataInfo passDataInfo) {
        this.hkAndMacaoPassResult = PassDataExchangeUtil.toHkAndMacaoResult(passDataInfo);
        if (this.hkAndMacaoPassResult == null) {
            LogC.i(logTag, "mHkAndMacaoPassResult is null", false);
            CertificateUtils.reportDeleteFailed(this.context, 5, "", 11);
            return;
        }
        loadCardBackground(IDCardCloudRes.getOcrHkAndMacaoUrl());
        this.certificateLogo.setBackgroundResource(R.drawable.icon_hkandmacao_logo);
        this.certificateTitle.setText(R.string.id_electronic_card_hkandmacao);
        this.certificateNameText.setText(this.hkAndMacaoPassResult.getName());
        this.certificateText.setText(this.hkAndMacaoPassResult.getNumber());
        this.dateOfExpiryTitle.setText(R.string.id_hkandmacao_validity);
        this.invalidDateText.setText(this.hkAndMacaoPassResult.getValid());
        if (this.activity != null) {
            this.copyCardNumButton.setVisibility(View.VISIBLE);
            this.copyVinButton.setVisibility(View.GONE);
            this.copyCardNumButton.setOnClickListener(new CopyCardNumClickListener(this.activity, this.hkAndMacaoPassResult.getNumber()));
        }
    }

    /**
     * Starts the vehicle-licence capture for a result with request code 194. The result goes to
     * the host activity, not to this adapter.
     */
    @HAInstrumented
    public final void onDrivingCaptureClick(View v) {
        SafeIntent intent = new SafeIntent(new Intent(this.context, DrivingCaptureActivity.class));
        intent.putExtra("flag", 6);
        SafeStartActivityUtil.startActivityForResult(this.activity, intent, 194);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onDrivingPhotoClick(OCRPassDataInfo passDataInfo, View v) {
        DrivingContant.setPassDataInfo(passDataInfo);
        this.chooseCardPicDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_DRIVING);
        this.chooseCardPicDialog.setRequestCode(193);
        this.chooseCardPicDialog.show(this.activity, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                CertificateDetailPageAdapter.this.onDrivingCaptureClick(v);
            }
        });
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onDriverEditClick(OCRPassDataInfo passDataInfo, View v) {
        DriverContant.setPassDataInfo(passDataInfo);
        SafeIntent intent = new SafeIntent(new Intent(this.activity, DriverEditorActivity.class));
        SafeStartActivityUtil.startActivity(this.activity, intent);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onDriverCaptureClick(View v) {
        SafeIntent intent = new SafeIntent(new Intent(this.context, DriverCaptureActivity.class));
        intent.putExtra("flag", 6);
        SafeStartActivityUtil.startActivityForResult(this.activity, intent, 192);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onDriverPhotoClick(OCRPassDataInfo passDataInfo, View v) {
        DriverContant.setPassDataInfo(passDataInfo);
        this.chooseCardPicDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_DRIVER);
        this.chooseCardPicDialog.setRequestCode(191);
        this.chooseCardPicDialog.show(this.activity, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                CertificateDetailPageAdapter.this.onDriverCaptureClick(v);
            }
        });
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onIdCardEditClick(OCRPassDataInfo passDataInfo, View v) {
        IDCardLicenseContant.setPassDataInfo(passDataInfo);
        SafeIntent intent = new SafeIntent(new Intent(this.activity, IDCardEditorActivity.class));
        SafeStartActivityUtil.startActivity(this.activity, intent);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onIdCardCaptureClick(View v) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.i(CertificateDetailPageAdapter.logTag, "Request permission successfully.", false);
                IDCardEditorActivity.startCaptureActivity(CertificateDetailPageAdapter.this.activity, "startCaptureActivity", false,
                        (ocrPassDataInfo, isRecognized) -> startIdCardEditor(ocrPassDataInfo, isRecognized));
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i(CertificateDetailPageAdapter.logTag, "Request permission failed.", false);
                EidHiAnalyticsUtil.reportSceneEvent("IDCard_061001", -1, "idcard open fail，request permission failed.", null);
            }

            public final void startIdCardEditor(OCRPassDataInfo ocrPassDataInfo, Boolean isRecognized) {
                SafeIntent intent = new SafeIntent(new Intent(CertificateDetailPageAdapter.this.activity, IDCardEditorActivity.class));
                intent.putExtra("data", ocrPassDataInfo);
                intent.putExtra("requestCode", 196);
                SafeStartActivityUtil.startActivity(CertificateDetailPageAdapter.this.activity, intent);
            }
        }, this.activity, "android.permission.CAMERA");
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onIdCardPhotoClick(OCRPassDataInfo passDataInfo, View v) {
        IDCardLicenseContant.setPassDataInfo(passDataInfo);
        this.chooseCardPicDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_IDCARD);
        this.chooseCardPicDialog.setRequestCode(195);
        this.chooseCardPicDialog.show(this.activity, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                CertificateDetailPageAdapter.this.onIdCardCaptureClick(v);
            }
        });
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onPassportEditClick(OCRPassDataInfo passDataInfo, View v) {
        PassportPassContant.setPassDataInfo(passDataInfo);
        SafeIntent intent = new SafeIntent(new Intent(this.activity, PassportEditorActivity.class));
        SafeStartActivityUtil.startActivity(this.activity, intent);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Shows the tip panel over the card, blurs the card background into it, and hides the date row
     * with INVISIBLE so the layout keeps its space. It then sets the tip text, the button label
     * and the button's click action. Each show* method calls it at most once.
     */
    public final void showOverlayTip(String tipIDCard, String updateBtn, View.OnClickListener btnEvent) {
        this.minorMissTipLayout.setVisibility(View.VISIBLE);
        new BlurBitmapUtil(this.context, 3, 16).setViewBlur(this.certificateBgImage, this.minorMissTipLayout);
        this.itemView.findViewById(R.id.certificate_invaliddate_layout).setVisibility(View.INVISIBLE);
        this.minorMissTipTitle.setText(tipIDCard);
        this.minorMissTipButton.setText(updateBtn);
        this.minorMissTipButton.setOnClickListener(btnEvent);
    }
}
