/*
 * Builds the pages of a horizontal pager that shows one card per page, each page inflated fresh
 * from a card layout and never recycled. instantiateItem sizes the card picture, loads it by one
 * of three routes (a fixed URL for the ecard pass id, campus handling, or the bean's image URL),
 * sets the default-card corner badge, and then binds texts and the action button from a status
 * number taken from the bean or from the TA. The static getPassData and getCardStatus turn a
 * bean's original data into pass data and a status, and both the binding and loading steps rely on
 * them. setPrimaryItem dims every page except the current one in one screen mode and restores full
 * opacity otherwise.
 */
package com.huawei.wallet.accesscard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.click.BlurGlideLoadImageListener;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.constant.CampusUiUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.hmspass.service.HMSPassService;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.bitmap.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class OneCardDetailPageAdapter extends HwPagerAdapter {
    /**
     * Corner size given to CardImage.setCornerSize for every page's card picture in
     * adjustCardImage.
     */
    public static final float CORNER_RADIUS = 24.0f;

    public static final String TAG = "OneCardDetailPageAdapter";

    /**
     * Used as the context for inflating pages, reading resources and theme, and as the host handed
     * to the click helpers.
     */
    public Activity activity;

    /**
     * The constructor stores the caller's list itself, so setListData clears and refills that same
     * list object.
     */
    public List<CardViewBean> cardList = new ArrayList();

    /**
     * Only read for alpha changes, which address pages by child index of the pager rather than by
     * adapter position.
     */
    public HwViewPager viewPager;

    public OneCardDetailPageAdapter(Activity activity, List<CardViewBean> listData, HwViewPager viewPager) {
        this.activity = activity;
        this.cardList = listData;
        this.viewPager = viewPager;
    }

    /**
     * Refills in place: the current list is emptied and the new entries appended, then the pager
     * is told to rebuild; a null argument leaves an empty list.
     */
    public void setListData(List<CardViewBean> listData) {
        List<CardViewBean> list = this.cardList;
        if (list != null) {
            list.clear();
        }
        if (listData != null) {
            this.cardList.addAll(listData);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list counts as zero pages.
     */
    public int getCount() {
        List<CardViewBean> list = this.cardList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * The key returned by instantiateItem is the inflated root view itself, so matching is by
     * identity.
     */
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    /**
     * Steps run in order: size the card picture, load it, set the badge, then bind texts and
     * button. A null bean returns the bare inflated view without adding it to the container.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the page is attached only by the explicit addView below.
        View layoutItem = LayoutInflater.from(this.activity).inflate(R.layout.item_one_card_viewpager_layout, (ViewGroup) null);
        ItemView itemView = new ItemView(layoutItem);
        CardViewBean data = this.cardList.get(position);
        if (data == null) {
            return layoutItem;
        }
        // Campus packages force the description block to left-to-right (direction 0) even in a
        // right-to-left locale.
        if (CampusPassTypeUtil.isCampusPackage(getPassData(data).getPassType())) {
            itemView.campusDesLayout.setLayoutDirection(0);
        }
        adjustCardImage(itemView.cardImage);
        loadCardPic(itemView, data);
        setAngelView(itemView.defaultPicView, data);
        bindItem(itemView, data);
        container.addView(layoutItem);
        return layoutItem;
    }

    /**
     * In screen mode 1 the child identical to the shown page gets alpha 1.0 and every other child
     * 0.38; in any other mode every child is reset to 1.0, undoing earlier dimming.
     */
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
        View currentView = (View) obj;
        if (UiUtil.getScreenMode(this.activity) == 1) {
            for (int i = 0; i < getCount(); i++) {
                setItemAlpha(currentView, i);
            }
            return;
        }
        resetAlpha();
    }

    // Always POSITION_NONE, so pages are rebuilt on every data change
    public int getItemPosition(Object object) {
        return -2;
    }

    /**
     * Walks child indexes 0 to getCount()-1 of the pager and skips indexes that have no child.
     */
    private void resetAlpha() {
        View childView;
        if (this.viewPager != null) {
            for (int i = 0; i < getCount(); i++) {
                if (!(this.viewPager.getChildAt(i) == null || (childView = this.viewPager.getChildAt(i)) == null)) {
                    childView.setAlpha(1.0f);
                }
            }
        }
    }

    /**
     * Holds the page's views, looked up once per page; an instance lives only as long as its page,
     * since pages are not reused.
     */
    public static class ItemView {
        public CardImage cardImage;

        public ImageView defaultPicView;

        public HwButton activeButton;

        public RelativeLayout campusDesLayout;

        public RelativeLayout campusPhotoLayout;

        public ImageView studentPhotoView;

        public TextView studentEducationView;

        public TextView studentNameView;

        public TextView studentNumberView;

        public RelativeLayout studentLayout;

        public TextView pendingActivationView;

        public TextView statusTextView;

        public ImageView whitecardShadow;

        public RelativeLayout whitecardMask;

        public ItemView(View cardView) {
            this.cardImage = (CardImage) cardView.findViewById(R.id.whitecard_detail_pic);
            this.campusDesLayout = (RelativeLayout) cardView.findViewById(R.id.layout_campus_des);
            this.studentNameView = (TextView) cardView.findViewById(R.id.item_student_name);
            this.studentEducationView = (TextView) cardView.findViewById(R.id.item_student_education);
            this.studentNumberView = (TextView) cardView.findViewById(R.id.item_student_number);
            this.campusPhotoLayout = (RelativeLayout) cardView.findViewById(R.id.layout_campus_photo);
            this.studentPhotoView = (ImageView) cardView.findViewById(R.id.card_student_photo);
            this.whitecardShadow = (ImageView) cardView.findViewById(R.id.whitecard_detail_pic_shadow);
            this.whitecardMask = (RelativeLayout) cardView.findViewById(R.id.iv_white_card_mask);
            this.statusTextView = (TextView) cardView.findViewById(R.id.detail_status_tv);
            this.activeButton = (HwButton) cardView.findViewById(R.id.fun_do_active_btn);
            this.pendingActivationView = (TextView) cardView.findViewById(R.id.pending_activation_card);
            this.defaultPicView = (ImageView) cardView.findViewById(R.id.ac_detail_pic_default);
            this.studentLayout = (RelativeLayout) cardView.findViewById(R.id.student_layout);
        }
    }

    /**
     * Status 2 hides the mask and binds the ok state, 1 hides the mask and binds the invalid
     * state, and any other value shows the mask and binds the not-active state. On unsupported
     * devices the bean's stored status is replaced by getCardStatus, which asks the TA. The
     * pending label is hidden first; only the invalid branch makes it visible again through
     * styleButton.
     */
    public final void bindItem(ItemView holder, CardViewBean cardViewBean) {
        int cardStatus = cardViewBean.getStatus();
        if (CommonUtil.isDeviceUnsupported()) {
            cardStatus = getCardStatus(this.activity, cardViewBean);
        }
        holder.pendingActivationView.setVisibility(View.GONE);
        // The shadow under the card is shown only outside the dark theme.
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            holder.whitecardShadow.setVisibility(View.GONE);
        } else {
            holder.whitecardShadow.setVisibility(View.VISIBLE);
        }
        if (cardStatus == 2) {
            holder.whitecardMask.setVisibility(View.GONE);
            bindOkState(holder, cardViewBean);
        } else if (cardStatus == 1) {
            holder.whitecardMask.setVisibility(View.GONE);
            bindInvalidState(holder, cardViewBean);
        } else {
            holder.whitecardMask.setVisibility(View.VISIBLE);
            bindNotActiveState(holder, cardViewBean);
        }
    }

    /**
     * Marks the label and status text as invalid and turns the action button into a delete button
     * that opens card management for this bean with the value 2.
     */
    public final void bindInvalidState(ItemView holder, final CardViewBean pass) {
        holder.pendingActivationView.setText(R.string.detail_to_invalid);
        styleButton(holder.pendingActivationView, false);
        holder.statusTextView.setText(R.string.detail_to_invalid);
        holder.activeButton.setText(R.string.hw_keyboard_delete);
        holder.activeButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View v) {
                // A repeated click on the same view id is still reported to the click
                // instrumentation but does nothing else; both paths report, so each click is
                // counted once.
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                OneCardClickListenerUtil.openCardManagement(OneCardDetailPageAdapter.this.activity, pass, 2);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void bindOkState(ItemView holder, CardViewBean pass) {
        IPassDataImpl data = getPassData(pass);
        if (CampusPassTypeUtil.isCampusPackage(data.getPassType())) {
            holder.campusDesLayout.setVisibility(View.VISIBLE);
            holder.campusPhotoLayout.setVisibility(View.VISIBLE);
            bindCampusInfo(holder, pass);
        } else if (TextUtils.equals("card_allpowerful", data.getPassTypeGroup())) {
            holder.campusDesLayout.setVisibility(View.GONE);
            holder.campusPhotoLayout.setVisibility(View.GONE);
        } else {
            LogC.info(TAG, "bindStatusOkData else");
        }
    }

    /**
     * The label text separates the ecard pass type and campus packages from other cards, but
     * styleButton with true keeps the label hidden; the status text and button ask for activation,
     * and a click goes to toActiveOneCard.
     */
    public final void bindNotActiveState(ItemView holder, final CardViewBean pass) {
        IPassDataImpl data = getPassData(pass);
        if (TextUtils.equals("hwpass.huawei.welink.pass.ecard", data.getPassType()) || CampusPassTypeUtil.isCampusPackage(data.getPassType())) {
            holder.pendingActivationView.setText(R.string.ac_wait_to_active);
        } else {
            holder.pendingActivationView.setText(R.string.detail_not_active);
        }
        styleButton(holder.pendingActivationView, true);
        holder.statusTextView.setText(R.string.ac_card_not_active_des);
        holder.activeButton.setText(R.string.detail_to_active);
        holder.activeButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View v) {
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                OneCardClickListenerUtil.toActiveOneCard(OneCardDetailPageAdapter.this.activity, pass);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Styles a status label: white text (ARGB -1), a background picked by state and layout
     * direction, and 12 by 3 dimension padding. notActive picks the activation background and
     * hides the label; otherwise the disabled background is used and the label is shown. A null
     * view is ignored.
     */
    public final void styleButton(TextView whiteCardPendingActivation, boolean notActive) {
        if (whiteCardPendingActivation != null) {
            whiteCardPendingActivation.setTextColor(-1);
            if (notActive) {
                whiteCardPendingActivation.setBackgroundResource(UiUtil.isRtl() ? R.drawable.bg_activate_shape_rtl : R.drawable.bg_activate_shape);
                whiteCardPendingActivation.setVisibility(View.GONE);
            } else {
                whiteCardPendingActivation.setBackgroundResource(UiUtil.isRtl() ? R.drawable.shape_disabled_bg_rtl : R.drawable.shape_disabled_bg);
                whiteCardPendingActivation.setVisibility(View.VISIBLE);
            }
            // Mirrors the label to match UiUtil.isRtl(), the same flag that chose the background
            // drawable.
            whiteCardPendingActivation.setLayoutDirection(UiUtil.isRtl() ? 1 : 0);
            int size = this.activity.getResources().getDimensionPixelSize(R.dimen.dim_margin_12);
            int marginV = this.activity.getResources().getDimensionPixelSize(R.dimen.dim_margin_3);
            whiteCardPendingActivation.setPadding(size, marginV, size, marginV);
        }
    }

    /**
     * Three routes, checked in order: a pass id equal to the ecard id loads a fixed white-card URL
     * through the image loader with a blur listener that also gets the mask view; a campus pass
     * type group goes to setCampusCardImage; anything else uses the bean's image URL. Nothing
     * happens when the holder, bean or card image is null.
     */
    public final void loadCardPic(ItemView holder, CardViewBean pass) {
        int status;
        if (holder != null && pass != null && holder.cardImage != null) {
            IPassData data = getPassData(pass);
            String passTypeGroup = data.getPassTypeGroup();
            if ("hwpass.huawei.welink.pass.ecard".equals(data.getPassId())) {
                LogC.info(TAG, "initCardPicSrc ecard");
                WalletImageLoader.loadImage(new WalletImageRequest(false, "OneCardDetailPageAdapter_initCardPicSrc_NA", this.activity, holder.cardImage).setUrl(AccessCardResConstant.getWhiteCardOneCardUrl()).setListener(new BlurGlideLoadImageListener(this.activity, holder.cardImage, holder.whitecardMask, null)));
            } else if (CampusPassTypeUtil.isCampusPackage(passTypeGroup)) {
                LogC.info(TAG, "initCardPicSrc campus");
                setCampusCardImage(holder, pass);
            } else {
                // This flag only picks the loading route: status 2 or 1 loads through
                // CardImage.loadRemoteCardImage with no blur listener, any other status through
                // the image loader with the blur listener. For example, a non-campus card with no
                // TA entry gets status 1 and takes the direct route.
                boolean useDiskCache = true;
                status = getCardStatus(this.activity, pass);
                if (status == 2 || status == 1) {
                    useDiskCache = false;
                }
                if (useDiskCache) {
                    WalletImageLoader.loadImage(new WalletImageRequest(false, "OneCardDetailPageAdapter_initCardPicSrc_NA", this.activity, holder.cardImage).setUrl(pass.getCardImageUrl()).setListener(new BlurGlideLoadImageListener(this.activity, holder.cardImage, holder.whitecardMask, null)));
                } else {
                    holder.cardImage.loadRemoteCardImage(this.activity, pass.getCardImageUrl(), false);
                }
                LogC.info(TAG, "initCardPicSrc other");
            }
        }
    }

    /**
     * Fills the campus block: black text (ARGB -16777216) in the light theme, a right margin and
     * student fields when the bean's original data is an IPassDataImpl, then the photo decoded
     * from the bean's Base64 string.
     */
    public final void bindCampusInfo(ItemView holder, CardViewBean pass) {
        if (holder != null && pass != null) {
            if (ThemeUtil.isLightTheme(this.activity)) {
                holder.studentNameView.setTextColor(-16777216);
                holder.studentEducationView.setTextColor(-16777216);
                holder.studentNumberView.setTextColor(-16777216);
            }
            // The direct cast reaches the database main info, whose source pass type identifier
            // selects how CampusUiUtil fills the student fields.
            if (pass.getOrgData() instanceof IPassDataImpl) {
                String srcPid = ((IPassDataImpl) pass.getOrgData()).getPassDBInfo().getMainInfo().getSrcPassTypeIdentifier();
                updateStudentLayoutMargin(holder, pass.getStudentPhoto());
                CampusUiUtil.setStudentInfo(srcPid, pass, holder.studentNameView, holder.studentEducationView, holder.studentNumberView);
            }
            try {
                String cardPhotoOrgPic = pass.getStudentPhoto();
                // Malformed Base64 throws IllegalArgumentException and a large image may run out
                // of memory; both are caught and logged so the page still binds with the photo
                // view unchanged. An empty decode result also leaves the view unchanged, while
                // bytes BitmapFactory cannot decode give a null bitmap, which clears the view.
                if (cardPhotoOrgPic != null) {
                    byte[] decodedString = Base64.decode(cardPhotoOrgPic, Base64.NO_WRAP);
                    if (decodedString.length != 0) {
                        holder.studentPhotoView.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                    }
                }
            } catch (IllegalArgumentException e) {
                LogC.infoWithFlag(TAG, "setViewValue IllegalArgumentException when Base64.decode", false);
            } catch (OutOfMemoryError error) {
                LogC.infoWithFlag(TAG, "setViewValue oom", false);
            }
        }
    }

    /**
     * Requires the student block to sit in a LinearLayout, since its params are cast to
     * LinearLayout.LayoutParams. A non-empty photo string reserves a 100dp right margin; null or
     * empty removes all margins. The params are set back so the change is laid out.
     */
    public final void updateStudentLayoutMargin(ItemView holder, String studentPhoto) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.studentLayout.getLayoutParams();
        if (TextUtils.isEmpty(studentPhoto)) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, UiUtil.dp2px(this.activity, 100.0f), 0);
        }
        holder.studentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Uses the bean's own status, not getCardStatus. Any status other than 2 shows the campus
     * preview drawable with a default description and blurs it onto the mask; status 2 with a
     * blank URL shows the same preview without blur; otherwise the URL is loaded with disk caching
     * and also saved locally through BitmapCache.
     */
    public final void setCampusCardImage(ItemView holder, CardViewBean pass) {
        if (holder == null || pass == null) {
            LogC.info(TAG, "setCampusCardImage cardPic or bean is null");
            return;
        }
        CardImage cardPic = holder.cardImage;
        if (cardPic == null) {
            return;
        }
        if (pass.getStatus() != 2) {
            cardPic.setImageResource(R.drawable.ps_campus_preview);
            cardPic.setContentDescription(this.activity.getResources().getString(R.string.wt_default_card_tips_onecard));
            new BlurBitmapUtil(this.activity, 3).setViewBlur(holder.cardImage, holder.whitecardMask);
            return;
        }
        String cardImageUrl = pass.getCardImageUrl();
        if (StringUtil.isEmpty(cardImageUrl, true)) {
            cardPic.setImageResource(R.drawable.ps_campus_preview);
            cardPic.setContentDescription(this.activity.getResources().getString(R.string.wt_default_card_tips_onecard));
            return;
        }
        WalletImageLoader.loadImage(new WalletImageRequest(false, "OneCardDetailPageAdapter_setCampusCardImage_img", this.activity, cardPic).setUrl(cardImageUrl).setUseDiskCache(true));
        BitmapCache.saveImageToLocal(this.activity, cardImageUrl);
    }

    /**
     * position is a child index of the pager; that child gets 1.0 when it is the shown view and
     * 0.38 otherwise, and a missing child is skipped.
     */
    public final void setItemAlpha(View currentView, int position) {
        View childView;
        if (this.viewPager != null && currentView != null && (childView = this.viewPager.getChildAt(position)) != null) {
            childView.setAlpha(currentView == childView ? 1.0f : 0.38f);
        }
    }

    // 1 when the card is missing, 3 for the ecard, otherwise the TA status (0 when not yet in the TA)
    public static int getCardStatus(Context context, CardViewBean pass) {
        if (pass == null) {
            return 1;
        }
        IPassDataImpl data = getPassData(pass);
        if ("hwpass.huawei.welink.pass.ecard".equals(data.getPassId())) {
            return 3;
        }
        // The TA entry is looked up by pass type and pass id; when found, its status comes from
        // AccessDetailUtil and no further checks run.
        TACardInfo taCardInfo = WalletTAProxy.getTaInfo(context, data.getPassType(), data.getPassId());
        if (taCardInfo != null) {
            return AccessDetailUtil.getCardStatus(taCardInfo);
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]tacardinfo not in TA", false);
        // Without a TA entry the result depends on the pass type group: campus packages give 0,
        // which bindItem treats as not active, and other cards give 1, the invalid state.
        if (!"hwpass.huawei.welink.pass.ecard".equals(data.getPassId()) || !HMSPassService.isAddPassInProgress()) {
            return CampusPassTypeUtil.isCampusPackage(data.getPassTypeGroup()) ? 0 : 1;
        }
        return 0;
    }

    /**
     * Never returns null: original data that is an IPassDataImpl is returned as the same object;
     * an IPassData carrying the ecard pass id gets a new record whose main info uses that id as
     * both pass type identifier and organization pass id, with group "card_allpowerful"; anything
     * else, null included, yields a new empty IPassDataImpl. The bean itself must not be null.
     */
    public static IPassDataImpl getPassData(CardViewBean pass) {
        IPassDataImpl data = new IPassDataImpl();
        if (pass.getOrgData() == null) {
            return data;
        }
        if (pass.getOrgData() instanceof IPassDataImpl) {
            return (IPassDataImpl) pass.getOrgData();
        }
        if (pass.getOrgData() instanceof IPassData) {
            IPassData passData = (IPassData) pass.getOrgData();
            if (TextUtils.equals(passData.getPassId(), "hwpass.huawei.welink.pass.ecard")) {
                MainSubTableInfo info = new MainSubTableInfo();
                PassDBInfo passDBInfo = new PassDBInfo();
                passDBInfo.setPassTypeIdentifier("hwpass.huawei.welink.pass.ecard");
                passDBInfo.setOrganizationPassId("hwpass.huawei.welink.pass.ecard");
                info.setMainInfo(passDBInfo);
                PassTableExpandDBInfo expandDBInfo = new PassTableExpandDBInfo();
                expandDBInfo.setPassTypeGroup("card_allpowerful");
                info.setSubInfo(expandDBInfo);
                data.setPassDBInfo(info);
                return data;
            }
        }
        return data;
    }

    /**
     * Sets the corner size and replaces the layout params with AccessCardUtils' default card
     * sizing; the picture's parent must be a RelativeLayout, since the params are cast.
     */
    public final void adjustCardImage(CardImage whitecard) {
        if (whitecard != null) {
            RelativeLayout.LayoutParams cardlp = (RelativeLayout.LayoutParams) whitecard.getLayoutParams();
            whitecard.setCornerSize(CORNER_RADIUS);
            whitecard.setLayoutParams(AccessCardUtils.layoutCardViewDefault(this.activity, cardlp));
        }
    }

    /**
     * The drawable depends on AccountComonUtil.isChina2(). The badge is visible only when the TA
     * has an entry for the pass, the convenient-card manager does not support traffic or access,
     * the entry is the default card reference by its default flag and AID, and intelligent swipe
     * is off; any failed condition hides it.
     */
    public final void setAngelView(ImageView angel, CardViewBean pass) {
        if (angel != null && pass != null) {
            if (!AccountComonUtil.isChina2()) {
                angel.setImageResource(R.drawable.ic_overseas_default_angel_no_rtl);
            } else {
                angel.setImageResource(R.drawable.img_angle_default_detail_no_rtl);
            }
            IPassDataImpl data = getPassData(pass);
            BaseCardInfo ibeaconCardInfo = WalletTAProxy.getTaInfo(this.activity, data.getPassType(), data.getPassId());
            if (ibeaconCardInfo == null) {
                angel.setVisibility(View.GONE);
            } else if (ConvenientCardManager.getInstance().isSupportTrafficOrAccess()) {
                angel.setVisibility(View.GONE);
            } else if (!DefaultCardUtil.isDefaultCardRef(this.activity, ibeaconCardInfo.isDefault(), ibeaconCardInfo.getAid())) {
                angel.setVisibility(View.GONE);
            } else {
                angel.setVisibility(IntelligentSwipeUtil.isEnabled() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
