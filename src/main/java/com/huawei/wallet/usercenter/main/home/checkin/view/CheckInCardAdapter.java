/*
 * Supplies the pages of a check-in card pager: an optional leading photo page, one page per
 * check-in card bean, and an optional trailing end page. The list of beans is normalised by
 * refreshCards, which inserts or removes marker beans so that page positions line up with what
 * createPageView builds for each index. Each card page wires click, long-click, share and calendar
 * actions. The share and edit-face dialogs read their images back from this adapter through the
 * share callback. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged
 * rebuilds all pages from the current list and flags.
 */
package com.huawei.wallet.usercenter.main.home.checkin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.support.widget.HwTextView;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.IJumpCalendarListener;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit.CalendarEditFaceDialogUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.share.CalendarEverydayShareUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;
import com.huawei.wallet.view.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also acts as the share callback: the share and edit-face dialogs it opens are given this adapter
 * and pull the captured bitmaps through getNeedShareBitmap and getBackgroundBitmap. The context
 * must be an Activity, because several paths cast it without checking.
 */
public class CheckInCardAdapter extends PagerAdapter implements CalendarEverydayShareUiOperator.IShareCallback {

    private static final String TAG = "CustomView:CheckInCardAdapter";

    /**
     * Last page the pager reported as primary; it is only stored here and exposed through
     * getPrimaryItem.
     */
    private View primaryItem;

    private Context context;

    private CardBanner.ClickCallBack clickCallBack;

    private View.OnClickListener sloganListener;

    private View.OnClickListener todayListener;

    private IJumpCalendarListener jumpCalendarListener;

    private List<BaseServiceCardBean> serviceCards;

    /**
     * Multiplier for the start margin in getPageWidth's two-card layout.
     */
    private int visiblePages = 2;

    /**
     * Whether a trailing end page should exist; it only affects the list when refreshCards runs.
     */
    private boolean end;

    private String photoPath;

    /**
     * The constructor overwrites this with enterClicked before the list is first normalised.
     */
    private boolean photoVisible = true;

    private CheckInCardBanner.PhotoClickCallBack photoClickCallBack;

    private String sloganValue;

    private int ratioWidth;

    private int ratioHeight;

    private int parentHeight;

    private CheckInCardViewPager viewPager;

    /**
     * Images captured just before a dialog opens; they stay held until dismissCalendarShareDialog
     * clears them.
     */
    private Bitmap shareBitmap;

    private Bitmap backgroundBitmap;

    public CheckInCardAdapter(Context context, List<BaseServiceCardBean> dataList, CardBanner.ClickCallBack clickCallBack, CheckInCardBanner.PhotoClickCallBack photoClickCallBack, String photoPath, float percent, int ratioWidth, int ratioHeight, int parentHeight, boolean enterClicked, CheckInCardViewPager viewPager) {
        // The pager reference is kept so getPageWidth can toggle scrolling and scrollToFirstPage
        // can move it.
        this.context = context;
        this.photoVisible = enterClicked;
        this.viewPager = viewPager;
        this.photoPath = photoPath;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.parentHeight = parentHeight;
        this.photoClickCallBack = photoClickCallBack;
        // The list is kept by reference and refreshCards edits it in place, so the caller's list
        // gains or loses marker beans.
        this.serviceCards = dataList;
        if (serviceCards == null) {
            serviceCards = new ArrayList<>();
        }
        // At this point end is still false, so construction can add the photo page but never the
        // end page.
        refreshCards();
        this.clickCallBack = clickCallBack;
    }

    public void setClickCallBack(CardBanner.ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setSloganListener(View.OnClickListener sloganListener) {
        this.sloganListener = sloganListener;
    }

    public void setTodayListener(View.OnClickListener todayListener) {
        this.todayListener = todayListener;
    }

    public void setJumpCalendarListener(IJumpCalendarListener jumpCalendarListener) {
        this.jumpCalendarListener = jumpCalendarListener;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        // No refresh happens here; the end page appears or disappears only on the next setData,
        // setPhotoVisible or constructor call.
        this.end = end;
    }

    public void setSloganValue(String sloganValue) {
        // Read only when the photo page is built, so it must be set before that page is
        // instantiated or the pages are rebuilt.
        this.sloganValue = sloganValue;
    }

    public void setData(List<BaseServiceCardBean> dataList) {
        // Only normalises the list; the caller still has to call notifyDataSetChanged for the
        // pager to show it.
        serviceCards = dataList;
        if (serviceCards == null) {
            serviceCards = new ArrayList<>();
        }
        refreshCards();
    }

    // "001" marks the leading photo page, "002" the trailing end page
    private void refreshCards() {
        // The photo marker is inserted only if index 0 does not already hold one, so repeated
        // refreshes never stack duplicates.
        if (photoVisible) {
            if (serviceCards == null) {
                serviceCards = new ArrayList<>();
            }
            if (serviceCards.isEmpty() || !"001".equals(serviceCards.get(0).getIssuerId())) {
                CheckInServiceBean photoBean = new CheckInServiceBean();
                photoBean.setIssuerId("001");
                serviceCards.add(0, photoBean);
            }
        } else {
            // With the photo page hidden and no cards there is nothing to strip or append, so the
            // method returns early.
            if (serviceCards == null || serviceCards.isEmpty()) {
                return;
            }
            if ("001".equals(serviceCards.get(0).getIssuerId())) {
                serviceCards.remove(0);
            }
        }

        // An end page is only kept when at least two pages exist. For example, cards [A] with the
        // photo shown become [photo, A], and with end set they then become [photo, A, end]. With
        // the photo hidden, [A] stays as it is.
        if (serviceCards.size() <= 1) {
            return;
        }

        // The last-element check keeps the end marker unique across repeated refreshes.
        if (end && !"002".equals(serviceCards.get(serviceCards.size() - 1).getIssuerId())) {
            CheckInServiceBean endBean = new CheckInServiceBean();
            endBean.setIssuerId("002");
            serviceCards.add(endBean);
        } else if (!end) {
            if ("002".equals(serviceCards.get(serviceCards.size() - 1).getIssuerId())) {
                serviceCards.remove(serviceCards.size() - 1);
            }
        }
    }

    private View createPageView(int position) {
        // Index 0 is the photo page whenever the photo is visible, whatever bean sits there.
        if (photoVisible && position == 0) {
            return createPhotoView(context, photoClickCallBack);
        }
        // Null beans and beans of another type yield no page, and instantiateItem then adds
        // nothing for that position.
        if (serviceCards.get(position) == null) {
            return null;
        }
        if (!(serviceCards.get(position) instanceof CheckInServiceBean)) {
            return null;
        }
        if ("002".equals(serviceCards.get(position).getIssuerId())) {
            return createEndView(context);
        }
        BaseServiceCardBean serviceCardBean = serviceCards.get(position);
        if (serviceCardBean instanceof CheckInServiceBean) {
            CheckInServiceBean serviceBean = (CheckInServiceBean) serviceCardBean;
            View view = LayoutInflater.from(context).inflate(R.layout.check_in_card_img, null);
            applyTopLayoutSize(view);
            View imageLayout = view.findViewById(R.id.check_in_select_photo_img);
            // Card pages reuse the photo page layout but hide the photo selector and the daily
            // block, leaving only the card content.
            imageLayout.setVisibility(View.GONE);
            ImageView bannerImg = (ImageView) view.findViewById(R.id.banner_img);
            loadIconImage(bannerImg, serviceBean);
            RelativeLayout itemLayout = view.findViewById(R.id.lt_every_day);
            itemLayout.setVisibility(View.GONE);
            ImageView emojiImg = (ImageView) view.findViewById(R.id.check_in_smile_img);
            ImageView shareImg = (ImageView) view.findViewById(R.id.im_share);
            ImageView mCalendarView = (ImageView) view.findViewById(R.id.im_calendar);
            // The calendar button is shown only when a face record exists for the card's own year,
            // month and day.
            CalendarUserFaceItem faceItem = TipsDataManager.getInstance().getFaceItemByTime(serviceBean.getYear(), serviceBean.getMonth(), serviceBean.getDayOfMonth());
            if (faceItem == null) {
                mCalendarView.setVisibility(View.GONE);
            } else {
                showCalendarButton(mCalendarView, serviceBean);
            }
            // In dark theme the emoji and share icons are tinted white.
            if (ThemeUtil.getDarkTheme(context)) {
                emojiImg.setColorFilter(Color.WHITE);
                shareImg.setColorFilter(Color.WHITE);
            }
            bindTitle(serviceBean, view);
            bindSubtitle(serviceBean, view);
            LinearLayout bottomLayout = view.findViewById(R.id.lt_bottom_button);
            bindClickListeners(serviceBean, view, bannerImg, bottomLayout, shareImg);
            return view;
        } else {
            return null;
        }
    }

    private void bindClickListeners(CheckInServiceBean serviceBean, View view, ImageView bannerImg, LinearLayout bottomLayout, ImageView shareImg) {
        // Card bodies may carry literal backslash-n or backslash-r sequences, which are turned
        // into real line breaks before display.
        HwTextView bodyTv = (HwTextView) view.findViewById(R.id.check_in_body_text);
        if (TextUtils.isEmpty(serviceBean.getBodyText())) {
            bodyTv.setVisibility(View.GONE);
        } else {
            bodyTv.setVisibility(View.VISIBLE);
            bodyTv.setText(serviceBean.getBodyText().replace("\\n", "\n").replace("\\r", "\r"));
        }
        // The click callback is captured when the page is bound, so a later setClickCallBack only
        // reaches pages built afterwards.
        bannerImg.setOnClickListener(new OnClickListener(serviceBean, clickCallBack));
        bottomLayout.setOnClickListener(v -> onTodayClick(serviceBean, v));
        // The long-click handler returns true in every case, including when a double click is
        // ignored, so the long press never falls through to the click.
        bottomLayout.setOnLongClickListener(v -> showEditFaceDialog(serviceBean, view, v));
        shareImg.setOnClickListener(v -> showShareDialog(serviceBean, view, v));
    }

    private void onTodayClick(CheckInServiceBean serviceBean, View view) {
        // The double-click guard drops repeated taps, and nothing is reported unless a today
        // listener is set.
        if (CheckInUtils.isDoubleClicked()) {
            return;
        }
        if (todayListener != null) {
            CheckInHiAnalyticsUtil.onReport("check_in_click_today", CheckInHiAnalyticsUtilBase.getBuilder().setServiceCardId(serviceBean.getServiceCardId()).setCurrentActivity(MainActivity.class.getSimpleName()));
            todayListener.onClick(view);
        }
    }

    private boolean showEditFaceDialog(CheckInServiceBean serviceBean, View view, View chooseView) {
        if (CheckInUtils.isDoubleClicked()) {
            return true;
        }
        CheckInHiAnalyticsUtil.onReport("check_in_long_click_today", CheckInHiAnalyticsUtilBase.getBuilder().setServiceCardId(serviceBean.getServiceCardId()).setCurrentActivity(MainActivity.class.getSimpleName()));
        CalendarUserFaceItem faceItem = TipsDataManager.getInstance().getFaceItemByTime(serviceBean.getYear(), serviceBean.getMonth(), serviceBean.getDayOfMonth());
        // Without a face record for the card's date there is nothing to edit, so no dialog opens.
        if (faceItem == null) {
            LogC.e(TAG, "does not exit");
            return true;
        }
        // The background must be captured before the dialog is built, because setBackground reads
        // it back through getBackgroundBitmap.
        backgroundBitmap = captureViewBitmap(view);
        new CalendarEditFaceDialogUiOperator((Activity) context, this, true).setBackground(getBackgroundBitmap()).show(faceItem);
        return true;
    }

    private void showShareDialog(CheckInServiceBean serviceBean, View view, View chooseView) {
        if (CheckInUtils.isDoubleClicked()) {
            return;
        }
        CheckInHiAnalyticsUtil.onReport("check_in_click_share", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity(MainActivity.class.getSimpleName()).setServiceCardId(serviceBean.getServiceCardId()));
        // Both bitmaps must be stored before show(), because the share operator pulls them through
        // this adapter's callback methods.
        shareBitmap = captureCardBitmap(view);
        backgroundBitmap = captureViewBitmap(view);
        new CalendarEverydayShareUiOperator((Activity) context, this).show();
    }

    private Bitmap captureCardBitmap(View view) {
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.check_in_scrollview);
        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.check_in_top_layout);
        int color = ThemeUtil.getDarkTheme(context) ? Color.BLACK : Color.WHITE;
        // The scroll content is captured with a 24dp value and the theme colour; the top layout is
        // captured separately and placed above it, giving one tall image of the whole card.
        Bitmap scrollBitmap = EveryDayUtils.captureScrollView(scrollView, color, UiUtil.dip2px(context, 24.0F), 0);
        Bitmap photoBitmap = EveryDayUtils.captureView(topLayout, 0, 0, color);
        return EveryDayUtils.concatBitmapsVertically(photoBitmap, scrollBitmap);
    }

    private Bitmap captureViewBitmap(View view) {
        // The fill colour follows the theme: black in dark mode, white otherwise.
        int bgColor = ThemeUtil.getDarkTheme(context) ? Color.BLACK : Color.WHITE;
        return EveryDayUtils.captureView(view, 0, 0, bgColor);
    }

    private void bindSubtitle(CheckInServiceBean serviceBean, View view) {
        TextView subtitle = (TextView) view.findViewById(R.id.check_in_subtitle_text);
        if (TextUtils.isEmpty(serviceBean.getSubTitle())) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(serviceBean.getSubTitle());
        }
    }

    private void showCalendarButton(ImageView mCalendarView, CheckInServiceBean serviceBean) {
        mCalendarView.setVisibility(View.VISIBLE);
        // The listener keeps the bean, so the jump targets the card's own date.
        mCalendarView.setOnClickListener(v -> jumpToCalendar(serviceBean, v));
    }

    private void jumpToCalendar(CheckInServiceBean serviceBean, View view) {
        if (CheckInUtils.isDoubleClicked()) {
            return;
        }
        CheckInHiAnalyticsUtil.onReport("check_in_click_calendar", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity(MainActivity.class.getSimpleName()).setServiceCardId(serviceBean.getServiceCardId()));
        if (jumpCalendarListener != null) {
            // The calendar is opened at the face-map key built from the card's year, month and
            // day.
            jumpCalendarListener.jumpCalendar(TipsDataManager.getFaceMapKey(serviceBean.getYear(), serviceBean.getMonth(), serviceBean.getDayOfMonth()));
        }
    }

    private void bindTitle(CheckInServiceBean serviceBean, View view) {
        TextView title = (TextView) view.findViewById(R.id.check_in_title_text);
        if (TextUtils.isEmpty(serviceBean.getHeadLine())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(serviceBean.getHeadLine());
        }
    }

    private void loadIconImage(ImageView mIconImage, CheckInServiceBean serviceBean) {
        // Loading is skipped when the context is not an Activity or the Activity has been
        // destroyed.
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }
        LogC.i(TAG, "Check In Card img url = " + serviceBean.getIconUrl(), false);
        RequestOptions requestOptions = null;
        // With a known parent height the image is decoded to a square of that size; otherwise null
        // options are passed through to the image loading helper.
        if (parentHeight > 0) {
            requestOptions = new RequestOptions()
                    .override(parentHeight, parentHeight);
        }
        HwGlideUtil.loadImage(context, serviceBean.getIconUrl(), mIconImage, requestOptions);
    }

    private View createEndView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.checkin_end_view, null);
        RelativeLayout endLayout = (RelativeLayout) view.findViewById(R.id.rt_end_view);
        // The end page is filled with black only in dark theme; otherwise the layout's own
        // background stays.
        if (ThemeUtil.getDarkTheme(context)) {
            endLayout.setBackgroundColor(Color.BLACK);
        }
        return view;
    }

    private View createPhotoView(Context context, CheckInCardBanner.PhotoClickCallBack photoClickCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.check_in_card_img, null);
        applyTopLayoutSize(view);
        loadPhotoBanner(view);
        View selectView = view.findViewById(R.id.check_in_select_photo_img);
        selectView.setVisibility(View.GONE);
        RelativeLayout topLayout = view.findViewById(R.id.check_in_top_layout);
        // Tapping the photo area goes through OnPhotoClickListener, which applies the double-click
        // guard.
        topLayout.setOnClickListener(new OnPhotoClickListener(photoClickCallBack));
        TextView topTitle = (TextView) view.findViewById(R.id.check_in_title_text);
        topTitle.setVisibility(View.GONE);
        RelativeLayout itemLayout = view.findViewById(R.id.lt_every_day);
        // Unlike card pages, the photo page shows the daily block and hides the title and body.
        itemLayout.setVisibility(View.VISIBLE);
        bindShareButton(view);
        ImageView emotionImg = (ImageView) view.findViewById(R.id.check_in_smile_img);
        if (ThemeUtil.getDarkTheme(context)) {
            emotionImg.setColorFilter(Color.WHITE);
        }
        TextView subTitle = (TextView) view.findViewById(R.id.check_in_subtitle_text);
        if (sloganListener != null) {
            subTitle.setOnClickListener(sloganListener);
        }
        if (subTitle != null) {
            subTitle.setVisibility(View.VISIBLE);
            // The caller's slogan takes precedence; the built-in default text is used only when
            // none has been set.
            if (!TextUtils.isEmpty(sloganValue)) {
                subTitle.setText(sloganValue);
            } else {
                String defaultSlofan = "\u4e00\u8d77\u70ed\u7231\u751f\u6d3b";
                subTitle.setText(defaultSlofan);
            }
        }
        TextView bodyTv = (TextView) view.findViewById(R.id.check_in_body_text);
        bodyTv.setVisibility(View.GONE);
        LinearLayout bottomLayout = view.findViewById(R.id.lt_bottom_button);
        // The bottom button on the photo page scrolls the pager to the next page.
        bottomLayout.setOnClickListener(v -> scrollToFirstPage(v));
        ImageView calendarImg = (ImageView) view.findViewById(R.id.im_calendar);
        int maxDate = TipsDataManager.getInstance().getLastDate();
        // A last date of zero means no face data, so the calendar button is hidden.
        if (maxDate == 0) {
            calendarImg.setVisibility(View.GONE);
        } else {
            Calendar calendar = Calendar.getInstance();
            int localTime = TipsDataManager.getFaceMapKey(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            LogC.i(TAG, "initPhotoView lastDate-" + maxDate + " localTime-" + localTime, false);
            // The smaller of today's key and the last recorded key is looked up, so the button
            // points at the latest record that does not go past today.
            CalendarUserFaceItem faceItem = TipsDataManager.getInstance().getFaceItemByTime(Math.min(localTime, maxDate));
            if (faceItem == null) {
                calendarImg.setVisibility(View.GONE);
            } else {
                calendarImg.setVisibility(View.VISIBLE);
                calendarImg.setOnClickListener(v -> onSloganClicked(faceItem, v));
            }
        }
        return view;
    }

    private void scrollToFirstPage(View view) {
        // Position 1 is the page right after the photo page. The move only happens when more than
        // one page exists, so a single page is never asked to scroll out of range.
        if (serviceCards.size() > 1) {
            CheckInHiAnalyticsUtil.onReport("check_in_click_today", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity("sloganMainActivity"));
            viewPager.setCurrentItem(1, true);
        }
    }

    private void onSloganClicked(CalendarUserFaceItem faceItem, View view) {
        if (CheckInUtils.isDoubleClicked()) {
            return;
        }
        // The slogan preference flag is set on every accepted tap, even when no calendar listener
        // is attached.
        UserCenterPreferences.getInstance(context).setValue("check_in_slogan", true);
        if (jumpCalendarListener != null) {
            CheckInHiAnalyticsUtil.onReport("check_in_click_calendar", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity("sloganMainActivity"));
            jumpCalendarListener.jumpCalendar(TipsDataManager.getFaceMapKey(faceItem.getYear(), faceItem.getMonth(), faceItem.getDayOfMonth()));
        }
    }

    private void bindShareButton(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.im_share);
        if (ThemeUtil.getDarkTheme(context)) {
            imageView.setColorFilter(Color.WHITE);
        }
        // Sharing from the photo page captures the whole photo page view passed in here.
        imageView.setOnClickListener(v -> sharePhotoView(view, v));
    }

    private void sharePhotoView(View view, View chooseView) {
        if (CheckInUtils.isDoubleClicked()) {
            return;
        }
        // The captures happen before the share operator is shown, because it reads them back
        // through this adapter.
        shareBitmap = captureCardBitmap(view);
        backgroundBitmap = captureViewBitmap(view);
        CheckInHiAnalyticsUtil.onReport("check_in_click_share", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity("sloganMainActivity "));
        new CalendarEverydayShareUiOperator((Activity) context, this).show();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged. This is needed because adding or removing the photo or end marker
        // shifts every index.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The count includes any photo and end marker beans that refreshCards added.
        return serviceCards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own root view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = createPageView(position);
        if (pageView == null) {
            // A null page is returned without being added to the container.
            return null;
        }
        container.addView(pageView);
        return pageView;
    }


    @Override
    public float getPageWidth(int position) {
        // The narrower layout applies only when the screen status helper reports 1 and exactly two
        // pages exist. For example, with a 1080px screen and a 24px start margin, 1080 − 48 =
        // 1032. Half of that is 516, minus 8dp (say 24px) gives 492, and 492 / 1032 ≈ 0.477 of the
        // width. Scrolling is then turned off.
        int screenStatus = UiUtil.getScreenStatusNew(context);
        if (screenStatus == 1 && serviceCards.size() == 2) {
            LogC.i(TAG, "getPageWidth 1");
            int startMargin = (context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start)) * visiblePages;
            int screenWidth = (ScreenUtil.getScreenWith((Activity) context) - startMargin);
            int pageWidth = (screenWidth / 2) - UiUtil.dip2px(context, 8.0F);
            viewPager.setAllowScroll(false);
            return pageWidth / (float) screenWidth;
        } else if (serviceCards == null) {
            return super.getPageWidth(position);
        }
        // The end page takes 30% of the pager width. Other pages take the default width, and
        // scrolling is allowed only with more than one page.
        boolean endItem = "002".equals(serviceCards.get(position).getIssuerId());
        if (endItem) {
            return 0.3f;
        }
        LogC.i(TAG, "getPageWidth 2");
        viewPager.setAllowScroll(serviceCards.size() > 1);
        return super.getPageWidth(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.primaryItem = (View) object;
    }

    public View getPrimaryItem() {
        return primaryItem;
    }

    /**
     * The new path is used the next time the photo page is built.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoVisible(boolean visible) {
        LogC.i(TAG, "setPhotoVisible visible：" + visible, false);
        // Nothing is rebuilt unless the value changes. When it does, the photo marker is added or
        // removed and every page is recreated.
        if (visible != photoVisible) {
            this.photoVisible = visible;
            refreshCards();
            notifyDataSetChanged();
        }
    }

    private void applyTopLayoutSize(View view) {
        View topLayout = view.findViewById(R.id.check_in_top_layout);
        if (parentHeight > 0) {
            LogC.i(TAG, "set topLayout parentHeight=" + parentHeight, false);
            // Width follows the ratio by integer division, so ratioHeight must not be zero. For
            // example, a height of 900 with a 3:4 ratio gives 2700 / 4 = 675px.
            int width = (parentHeight * ratioWidth) / ratioHeight;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, parentHeight);
            topLayout.setLayoutParams(lp);
        }
    }


    private void loadPhotoBanner(View view) {
        ImageView bannerImg = (ImageView) view.findViewById(R.id.banner_img);
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }
        LogC.i(TAG, "photoPath=" + photoPath, false);
        // With no photo path, the banner image is hidden instead of loaded.
        if (TextUtils.isEmpty(photoPath)) {
            bannerImg.setVisibility(View.GONE);
        } else {
            RequestOptions options = new RequestOptions()
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            HwGlideUtil.loadImage(context.getApplicationContext(), photoPath, bannerImg, options);
            bannerImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Bitmap getNeedShareBitmap() {
        return shareBitmap;
    }

    @Override
    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    @Override
    public void dismissCalendarShareDialog() {
        // Clearing both references after the dialog closes lets the captured bitmaps be released.
        shareBitmap = null;
        backgroundBitmap = null;
    }

    /**
     * Carries its bean and callback, forwarding the redirect URL, redirect name and card id when
     * clicked. A null callback makes the click do nothing.
     */
    static class OnClickListener implements View.OnClickListener {
        CheckInServiceBean serviceBean;
        CardBanner.ClickCallBack clickCallBack;

        OnClickListener(CheckInServiceBean bannerBean, CardBanner.ClickCallBack clickCallBack) {
            this.serviceBean = bannerBean;
            this.clickCallBack = clickCallBack;
        }

        @Override
        public void onClick(View v) {
            if (clickCallBack != null) {
                clickCallBack.onItemClick(serviceBean.getRedirectUrl(), serviceBean.getRedirectName(), serviceBean.getServiceCardId());
            }
        }
    }

    /**
     * Forwards photo-area taps to the photo callback, after the shared double-click guard.
     */
    static class OnPhotoClickListener implements View.OnClickListener {
        CheckInCardBanner.PhotoClickCallBack photoClickCallBack;

        OnPhotoClickListener(CheckInCardBanner.PhotoClickCallBack clickCallBack) {
            this.photoClickCallBack = clickCallBack;
        }

        @Override
        public void onClick(View v) {
            if (CheckInUtils.isDoubleClicked()) {
                return;
            }
            if (photoClickCallBack != null) {
                photoClickCallBack.onPhotoClickEvent();
            }
        }
    }
}
