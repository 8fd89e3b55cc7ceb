/*
 * Shows the current card's row of service icons, with a corner tip over each icon and click
 * routing by redirect URL. refreshIconViews pulls a credit-repayment icon out of iconList and asks
 * the bank card manager for a redirect URL. On the UI thread it reinserts that icon with the new
 * URL, then calls refreshIconTips. refreshIconTips redraws the icons through the parent class,
 * snapshots iconList under LOCK and binds one tip per icon. After the next layout pass it moves
 * each tip over its icon. handleIconAction sends clicks to a UnionPay page, a camera-gated QR
 * scan, a view intent or the generic service card opener.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.featurecolumn.ScrollTextView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BandCardServiceView extends IconListView implements View.OnClickListener {
    public static final String TAG50 = BandCardServiceView.class.getSimpleName();

    /**
     * Matched as a prefix; the remainder of the redirect URL after it becomes the UnionPay page
     * URL.
     */
    public static final String UNION_PAY_SCHEME_PREFIX =
        "#scheme/wallet://com.huawei.wallet/openwallet?biz=financial_bankcard&"
            + "action=com.huawei.wallet.intent.action.bankcard&url=";

    /**
     * Compared for exact equality, unlike the repayment action, which only has to appear somewhere
     * inside the URL.
     */
    public static final String QRCODE_SCHEME = "#wallet/com.huawei.wallet.ui.qrcode.OpenQrcodeActivity";

    public static final String CREDIT_REPAY_ACTION = "com.huawei.wallet.intent.action.CREDIT_REPAY_ENTRANCE";

    /**
     * Service id passed to the redirect URL lookup made for the repay icon.
     */
    public static final String SCAN_PAY_SERVICE_ID = "10";

    /**
     * Root of the tip overlay. It stays null until inflateIconLayout inflates it, and it serves as
     * the sign that the six tip fields below are set.
     */
    public View tipView;

    public ScrollTextView horizontalTipText1;

    public ScrollTextView horizontalTipText2;

    public ScrollTextView tipText1;

    public ScrollTextView tipText2;

    public ScrollTextView tipText3;

    public ScrollTextView tipText4;

    public BandCardServiceView(Context context) {
        this(context, null);
    }

    public BandCardServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BandCardServiceView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static entry used from the layout listener; it only forwards to positionTipOverIcon.
     */
    public static void alignTip(BandCardServiceView bandCardServiceView, int tipId, int iconId) {
        bandCardServiceView.positionTipOverIcon(tipId, iconId);
    }

    public void addServiceView(View view) {
        iconLayout.addView(view);
    }

    /**
     * Label text is set to white and the icon tint to wallet_text_primary_dark. Both horizontal
     * icon containers lose their left margin and are centered in their parent.
     */
    @Override
    public void applyIconTint(ImageView imageView, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.wallet_white));
        imageView.setImageTintList(ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.wallet_text_primary_dark)));
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) linearHorizontalIcon1
                .getLayoutParams();
        layoutParams1.leftMargin = 0;
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearHorizontalIcon1.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) linearHorizontalIcon2
                .getLayoutParams();
        layoutParams2.leftMargin = 0;
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearHorizontalIcon2.setLayoutParams(layoutParams2);
    }

    @Override
    public void showHorizontalLine() {
        horizontalLine.setVisibility(View.VISIBLE);
        horizontalLine
                .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white_alpha_10_percent));
    }

    private void setIconTips(int resId) {
        final View vg = findViewById(resId);
        ViewTreeObserver observer = vg.getViewTreeObserver();
        // Tips are positioned once the icons have been laid out
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this body run once per setIconTips call;
                // otherwise every later layout pass would reposition the tips again.
                vg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Reads the live iconList, not the snapshot taken in refreshIconTips. One or two
                // icons use the horizontal tip ids; three or more use the grid tip ids, matching
                // the layout chosen there.
                if (iconList.size() < 3) {
                    alignTip(BandCardServiceView.this, R.id.tv_horizontal_icon_tip_text_1, R.id.tv_horizontal_icon_1);
                    if (iconList.size() == 2) {
                        alignTip(BandCardServiceView.this, R.id.tv_horizontal_icon_tip_text_2,
                                R.id.tv_horizontal_icon_2);
                    }
                } else {
                    alignTip(BandCardServiceView.this, R.id.tv_icon_tip_text_1, R.id.linear_icon_1);
                    alignTip(BandCardServiceView.this, R.id.tv_icon_tip_text_2, R.id.linear_icon_2);
                    alignTip(BandCardServiceView.this, R.id.tv_icon_tip_text_3, R.id.linear_icon_3);
                    if (iconList.size() == 4) {
                        alignTip(BandCardServiceView.this, R.id.tv_icon_tip_text_4, R.id.linear_icon_4);
                    }
                }
            }
        });
    }

    @Override
    public void refreshIconViews() {
        // With no icons there is nothing to look up, so only the parent refresh runs and no tips
        // are bound.
        if (iconList.isEmpty()) {
            LogC.info(TAG50, "dataList is empty");
            super.refreshIconViews();
            return;
        }

        AtomicInteger repayCardPosition = new AtomicInteger(-1);
        CardIconBean repayIcon = null;
        // Only the first icon whose redirect URL contains the repayment action is removed, and its
        // index is kept so it can return to the same slot. For example, a repay icon at index 2 of
        // four leaves three icons until the lookup answers.
        for (int i = 0; i < iconList.size(); i++) {
            if (isRepayScheme(iconList.get(i).getSubRedirectUrl())) {
                repayIcon = iconList.get(i);
                repayCardPosition.set(i);
                iconList.remove(i);
                break;
            }
        }

        SwipeListController swipeListController = ((SwipeActivity) context).getSwipeListController();
        // Without a controller or a repay icon, tips are refreshed at once with the list as it
        // stands.
        if (swipeListController == null || repayCardPosition.get() == -1) {
            refreshIconTips();
        } else {
            final CardListItem cli = swipeListController
                    .getCardByFlag(swipeListController.getCurrentFlag());
            int position = repayCardPosition.get();
            CardIconBean tempBean = repayIcon;
            // The lookup is asynchronous, so iconList lacks the repay icon until the callback
            // runs. The lambda captures the effectively final copies position and tempBean.
            Router.getBaseBankCardManager(context).queryRedirectUrl(
                    SCAN_PAY_SERVICE_ID, cli, redirectUrl -> resolveRedirectUrl(tempBean, position, redirectUrl));
        }
    }

    /**
     * Moves the lookup result onto the UI thread, because handling it changes iconList and views.
     */
    public final void resolveRedirectUrl(CardIconBean repayCard, int position, String redirectUrl) {
        ((SwipeActivity) context).runOnUiThread(
                () -> onRedirectUrlResolved(redirectUrl, repayCard, position));
    }

    public final void onRedirectUrlResolved(String redirectUrl, CardIconBean repayIcon, int repayPos) {
        // An empty URL or a null icon leaves the repay icon out of iconList; tips are refreshed
        // either way.
        if (!TextUtils.isEmpty(redirectUrl) && repayIcon != null) {
            repayIcon.setSubRedirectUrl(redirectUrl);
            // Keeps the insert index within 0..size. If the list has shrunk below the saved index
            // meanwhile, the icon is dropped instead of inserted.
            if (iconList.size() >= repayPos) {
                iconList.add(repayPos, repayIcon);
            }
        }
        refreshIconTips();
    }

    /**
     * 检测是否是还款卡，通过scheme属性判断，如果属性中包含还款intent的action就为还款卡
     *
     * @param scheme 属性字符串
     * @return 是否为还款卡
     */
    public final boolean isRepayScheme(String scheme) {
        // Null and empty both count as not repayment, so contains is never called on null.
        if (TextUtils.isEmpty(scheme)) {
            LogC.infoWithFlag(TAG50, "isRepayCard,scheme is empty", false);
            return false;
        }
        return scheme.contains(CREDIT_REPAY_ACTION);
    }

    /**
     * 判断scheme是否是扫码Scheme
     *
     * @param scheme scheme
     * @return boolean
     */
    public final boolean isQrcodeScheme(String scheme) {
        // Called on the constant, so a null scheme simply yields false.
        return QRCODE_SCHEME.equals(scheme);
    }

    /**
     * 判断scheme是否是银联支付Scheme
     *
     * @param scheme scheme
     * @return boolean
     */
    public final boolean isUnionPayScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            LogC.infoWithFlag(TAG50, "scheme is empty", false);
            return false;
        }
        return scheme.startsWith(UNION_PAY_SCHEME_PREFIX);
    }

    public final void hideTipViews() {
        // Tip views exist only after inflateIconLayout has inflated the overlay; before that there
        // is nothing to hide.
        if (tipView == null) {
            return;
        }

        horizontalTipText1.setVisibility(View.GONE);
        horizontalTipText2.setVisibility(View.GONE);
        tipText1.setVisibility(View.GONE);
        tipText2.setVisibility(View.GONE);
        tipText3.setVisibility(View.GONE);
        tipText4.setVisibility(View.GONE);
    }

    /**
     * Puts the tip's start edge at the icon's horizontal center, taken from the icon's on-screen
     * x. In right-to-left layouts the tip's width is subtracted so the tip's end edge sits there
     * instead. For example, an icon at x 100 with width 40 puts the tip at 120, or at 90 for a
     * 30-wide tip in RTL. The vertical offset is a fixed 7 dp.
     */
    public final void positionTipOverIcon(int textResId, int imgResId) {
        ScrollTextView textView = (ScrollTextView) findViewById(textResId);
        View imgView = findViewById(imgResId);

        int[] locations = new int[2];
        imgView.getLocationOnScreen(locations);

        int x = locations[0];

        int left = x + imgView.getWidth() / 2;
        if (UiUtil.isRtlLayout()) {
            left -= textView.getWidth();
        }

        textView.setX(left);
        textView.setY(UiUtil.dpToPx(context, 7.0f));
    }

    /**
     * Each check returns early with a toast: multi-window mode is refused first, then a missing
     * network. Only after both pass is the BI event reported and the camera permission requested,
     * with the result going to onCameraPermissionResult.
     */
    public final void startScanPayment(CardIconBean iconBean) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (UIUtil.isActivityInMultiWindowMode(activity)) {
                SecureKeyboardUtil.showToast(activity,
                        ResourceUtil.getStringByName("split_not_support_scan"));
                return;
            }
        }
        if (!Util.isNetworkAvailable(context)) {
            SecureKeyboardUtil.showToastRes(context, R.string.no_network);
            return;
        }

        QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363001", "", "", "3613");
        // When camera permission is missing, keyguard dismissal is requested before the permission
        // request. The request below runs whether or not the permission is already held.
        if (!BaseLibUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            LogC.infoWithFlag(TAG50, "Permission not enough", false);
            SwipeResultUtil.requestDismissKeyguard(context);
        }
        PermissionsManager.getInstance().requestPermissions(
                result -> onCameraPermissionResult(iconBean, result), Manifest.permission.CAMERA);
    }

    /**
     * 动态申请相机权限的结果处理。
     *
     * @param grantResults int[]
     */
    public final void onCameraPermissionResult(CardIconBean iconBean, int[] grantResults) {
        LogC.infoWithFlag(TAG50, "onRequestPermissionsResult", false);
        // A null or empty array does nothing. Only the first entry is checked, matching the single
        // CAMERA permission requested.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            LogC.infoWithFlag(TAG50, "CAMERA permission is denied", false);
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogC.infoWithFlag(TAG50, "Request camera permission successfully.", false);
            // On a grant the swipe activity is registered, and the clicked icon is then opened
            // through the shared service card opener.
            if (context instanceof SwipeActivity) {
                SwipeCardGestureUtil.setSwipeActivity((SwipeActivity) context);
            }
            LoadIconListUtil.getServiceCard().openServiceCard((Activity) context, iconBean);
        }
    }

    /**
     * Splits the corner mark on '#' and cuts each piece to at most five characters. Several pieces
     * scroll in turn and a single piece is shown as fixed text; for example, "NEW#Discount"
     * scrolls "NEW" and "Disco". A tip that already holds a text list is only made visible and
     * keeps its list.
     */
    public final void showCornerMark(ScrollTextView tipTv, String cornerMark) {
        if (TextUtils.isEmpty(cornerMark)) {
            tipTv.setVisibility(View.GONE);
            return;
        }

        tipTv.setVisibility(View.VISIBLE);

        if (tipTv.hasTextList()) {
            return;
        }

        String[] array = cornerMark.split("#");
        for (int i = 0; i < array.length; i++) {
            if (array[i].length() > 5) {
                array[i] = array[i].substring(0, 5);
            }
        }

        if (array.length > 1) {
            tipTv.setTextListWithoutAnimation(Arrays.asList(array));
            tipTv.scheduleAutoScroll();
        } else if (array.length > 0) {
            tipTv.setCurrentText(array[0]);
        }
    }

    /**
     * 把标签的最小宽度设为所有标签宽度的最大值
     *
     * @param textview   textView
     * @param cornerMark cornerMark
     */
    public final void setTipMinWidth(ScrollTextView textview, String cornerMark) {
        if (cornerMark == null) {
            return;
        }
        String array[] = cornerMark.split("#");
        // A mark with fewer than two pieces gets no minimum width; only multi-piece marks are
        // measured.
        if (array.length < 2) {
            return;
        }

        int maxWidth = 0;
        // A throwaway TextView in the tip style measures the pieces without touching the real tip.
        TextView tempTextView = new TextView(context, null, 0, R.style.swipeCardIconTipText);
        float scaleNum = getContext().getResources().getConfiguration().fontScale;
        float baseTextSize = 10.0f;
        // Dividing by the font scale cancels sp scaling, so the measuring paint has the same pixel
        // size at any user font scale. A zero scale is treated as 1 so the division stays finite.
        if (scaleNum == 0) {
            scaleNum = 1.0f;
        }
        tempTextView.setTextSize(baseTextSize / scaleNum);
        Paint testPaint = tempTextView.getPaint();

        for (int i = 0; i < array.length; i++) {
            // Pieces are cut to five characters just as in showCornerMark, so the widest measured
            // text matches what is shown.
            if (array[i].length() > 5) {
                array[i] = array[i].substring(0, 5);
            }
            int currWidth = (int) testPaint.measureText(array[i]);
            if (maxWidth < currWidth) {
                maxWidth = currWidth;
            }
        }

        textview.setTextViewMinWidth(maxWidth);
    }

    /**
     * A null bean or an empty corner mark hides the tip; otherwise the tip's text and its minimum
     * width both come from the same mark.
     */
    public final void bindIconTip(int resId, CardIconBean cardIconBean) {
        ScrollTextView tipTv = (ScrollTextView) findViewById(resId);

        if (cardIconBean == null) {
            tipTv.setVisibility(View.GONE);
            return;
        }

        String cornerMark = cardIconBean.getCornerMark();
        if (TextUtils.isEmpty(cornerMark)) {
            tipTv.setVisibility(View.GONE);
            return;
        }

        showCornerMark(tipTv, cornerMark);
        setTipMinWidth(tipTv, cornerMark);
    }

    @Override
    public void bindRelativeLayoutItem(View view, CardIconBean iconBean) {
        LogC.infoWithFlag(TAG50, "handleHorizontalItemClick enter", false);
        if (!(view instanceof RelativeLayout)) {
            LogC.infoWithFlag(TAG50, "not RelativeLayout", false);
            return;
        }

        RelativeLayout innerLayout = (RelativeLayout) view;
        if (innerLayout.getChildCount() < 1) {
            return;
        }
        View horizontalInnerView = innerLayout.getChildAt(0);

        if (!(horizontalInnerView instanceof LinearLayout)) {
            LogC.infoWithFlag(TAG50, "not LinearLayout", false);
            return;
        }
        LinearLayout container = (LinearLayout) horizontalInnerView;
        if (container.getChildCount() < 2) {
            return;
        }
        View imgView = container.getChildAt(0);
        View textView = container.getChildAt(1);

        if (!(textView instanceof HwTextView) || !(imgView instanceof HwImageView)) {
            return;
        }

        jumpToLinking(iconBean, (HwTextView) textView, (HwImageView) imgView);
    }

    @Override
    public void bindLinearLayoutItem(View view, CardIconBean iconBean) {
        LogC.infoWithFlag(TAG50, "handleLinearLayoutClick enter", false);
        if (!(view instanceof LinearLayout)) {
            LogC.infoWithFlag(TAG50, "not LinearLayout", false);
            return;
        }

        LinearLayout iconLayout = (LinearLayout) view;
        if (iconLayout.getChildCount() < 1) {
            return;
        }
        View textView = iconLayout.getChildAt(1);
        View inner = iconLayout.getChildAt(0);

        if (!(inner instanceof LinearLayout)) {
            LogC.infoWithFlag(TAG50, "not LinearLayout", false);
            return;
        }
        LinearLayout innerLayout = (LinearLayout) inner;
        if (innerLayout.getChildCount() < 1) {
            return;
        }

        View imgView = innerLayout.getChildAt(0);
        if (!(textView instanceof HwTextView) || !(imgView instanceof HwImageView)) {
            return;
        }

        jumpToLinking(iconBean, (HwTextView) textView, (HwImageView) imgView);
    }

    @Override
    public void handleIconAction(CardIconBean iconBean) {
        if (isUnionPayScheme(iconBean.getSubRedirectUrl())) {
            LogC.infoWithFlag(TAG50, "isUnionPay", false);
            Map<String, String> input = new HashMap<>();
            // A redirect URL made of the prefix followed by some text P passes only P as the url
            // input.
            input.put("url",
                    iconBean.getSubRedirectUrl().substring(UNION_PAY_SCHEME_PREFIX.length()));
            UnionAccountInfoUtil.jumpUnionPayH5(context, input);

            SwipeResultUtil.requestDismissKeyguard(context);
            ServiceCardReportManager.startReport(
                context, iconBean.getServiceCardId(), iconBean.getSubRedirectUrl());
        } else if (isQrcodeScheme(iconBean.getSubRedirectUrl())) {
            LogC.infoWithFlag(TAG50, "isScanPay", false);
            startScanPayment(iconBean);
        } else if (isRepayScheme(iconBean.getSubRedirectUrl())) {
            // The repay URL is opened as an ACTION_VIEW intent started from the application
            // context rather than the activity.
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(iconBean.getSubRedirectUrl()));
            SafeStartActivityUtil.startContextActivity(BaseCommonContext.getAppContext(), intent);
        } else {
            LogC.infoWithFlag(TAG50, "other branch", false);
            // If the extend-service dialog is shown, the click ends there. Otherwise the service
            // card opens and keyguard dismissal is requested.
            boolean result = showExtendServiceDialogIfNeeded(iconBean);
            if (result) {
                return;
            }

            LoadIconListUtil.getServiceCard().openServiceCard((Activity) context, iconBean);
            SwipeResultUtil.requestDismissKeyguard(context);
        }
    }

    @Override
    public void inflateIconLayout() {
        LogC.infoWithFlag(TAG50, "initParentLayout", false);
        LayoutInflater.from(context).inflate(R.layout.bard_card_service_layout, this);
        findViews();

        // The tip overlay is inflated into this view only once. Later calls still inflate the main
        // layout again and rerun findViews, but keep the existing tip views.
        if (tipView != null) {
            return;
        }
        LogC.info(TAG50, "showTipView.inflate");
        tipView = LayoutInflater.from(context).inflate(R.layout.card_service_viewstub, this, true);
        horizontalTipText1 = (ScrollTextView) findViewById(R.id.tv_horizontal_icon_tip_text_1);
        horizontalTipText2 = (ScrollTextView) findViewById(R.id.tv_horizontal_icon_tip_text_2);
        tipText1 = (ScrollTextView) findViewById(R.id.tv_icon_tip_text_1);
        tipText2 = (ScrollTextView) findViewById(R.id.tv_icon_tip_text_2);
        tipText3 = (ScrollTextView) findViewById(R.id.tv_icon_tip_text_3);
        tipText4 = (ScrollTextView) findViewById(R.id.tv_icon_tip_text_4);
    }

    public final void refreshIconTips() {
        super.refreshIconViews();
        // iconList is copied under LOCK so tip binding works on a stable snapshot. All tips are
        // hidden first so tips left over from a larger icon count do not stay visible.
        List<CardIconBean> cardIconBeans = new ArrayList<>();
        synchronized (LOCK) {
            cardIconBeans.addAll(iconList);
        }
        hideTipViews();
        int layoutId = 0;
        // One or two icons use the horizontal tips and layout; three or four use the grid tips and
        // the vertical layout. For example, three icons bind tips 1 to 3 and leave tip 4 hidden.
        // Any other count binds no tip.
        switch (cardIconBeans.size()) {
            case 1:
                bindIconTip(R.id.tv_horizontal_icon_tip_text_1, cardIconBeans.get(0));
                layoutId = R.id.horizontal_service_content_layout;
                break;
            case 2:
                bindIconTip(R.id.tv_horizontal_icon_tip_text_2, cardIconBeans.get(1));

                bindIconTip(R.id.tv_horizontal_icon_tip_text_1, cardIconBeans.get(0));
                layoutId = R.id.horizontal_service_content_layout;
                break;
            case 3:
            case 4:
                if (cardIconBeans.size() == 4) {
                    bindIconTip(R.id.tv_icon_tip_text_4, cardIconBeans.get(3));
                }
                bindIconTip(R.id.tv_icon_tip_text_3, cardIconBeans.get(2));
                bindIconTip(R.id.tv_icon_tip_text_2, cardIconBeans.get(1));

                bindIconTip(R.id.tv_icon_tip_text_1, cardIconBeans.get(0));
                layoutId = R.id.vertical_service_content_layout;
                break;
            default:
                LogC.info(TAG50, "other condition not dealed");
        }

        // layoutId stays 0 only for unsupported counts, and then no layout listener is registered.
        if (layoutId != 0) {
            setIconTips(layoutId);
        }
    }
}
