/*
 * Shows up to four service-card shortcut icons on the swipe screen with light-on-dark styling, and
 * sends a tap on each icon to a target chosen from the item's sub-redirect URL. refreshIconViews
 * takes a snapshot of the shared icon list under LOCK. It then fills corner-mark labels on either
 * the two-icon row or the four-cell grid, depending on how many items there are. handleIconAction
 * tests the URL against four fixed forms in order (bank-card prefix, scan pay, medicare, card
 * photo), and anything else falls back to the parent's handling. The bank-card, medicare and
 * card-photo branches finish the swipe flow after launching, while scan pay first runs network and
 * camera-permission checks and opens the card from onCameraPermissionResult.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.JumpActivityUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardServiceView extends IconListView implements View.OnClickListener {
    /**
     * A sub-redirect URL starting with this prefix is a bank-card link; handleIconAction strips
     * exactly this many characters and passes the rest as the "url" entry to the bank-card opener.
     */
    public static final String BANK_CARD_SCHEME_PREFIX = "#scheme/wallet://com.huawei.wallet/"
        + "openwallet?biz=financial_bankcard&action=com.huawei.wallet.intent.action.bankcard&url=";

    public static final String TAG = CardServiceView.class.getSimpleName();

    /**
     * Compared by exact equality in isScanPayUrl, so any extra query text makes a URL fall through
     * to the later branches.
     */
    public static final String SCAN_PAY_SCHEME = "#wallet/com.huawei.wallet.ui.qrcode.OpenQrcodeActivity";

    /**
     * Matched as a prefix, so URLs carrying extra parameters after this path still open the
     * medicare detail screen.
     */
    public static final String MEDICARE_ECERT_URL = "hap://app/org.hap.govaffairs/views/MedicalInsurance/ECertMedical";

    public static final String MEDICARE_DETAIL_ACTIVITY = "com.huawei.wallet.medicarecard.ui.MedicareCardDetailActivity";

    /**
     * Matched by exact equality in isWelinkUrl, unlike the prefix checks used for the bank-card
     * and medicare URLs.
     */
    public static final String WELINK_CARD_PHOTO_URL = "#scheme/welink://works.example?uri=ui://welink.wallet/cardPhoto";

    /**
     * Delegates through the three-argument constructor with null attributes and style 0, so all
     * setup lives in the parent.
     */
    public CardServiceView(Context context) {
        this(context, null);
    }

    public CardServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardServiceView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs the scan-pay pre-checks in order: multi-window, network, a report event, then the
     * camera permission request, whose result goes to onCameraPermissionResult with the same item.
     */
    private void requestCameraForScan(final CardIconBean item) {
        Context currentContext = this.context;
        // Only an Activity can be asked about multi-window mode; any other context skips this
        // check and goes straight to the network test.
        if (currentContext instanceof Activity) {
            Activity currentActivity = (Activity) currentContext;
            if (UIUtil.isInMultiWindowMode(currentActivity)) {
                SecureKeyboardUtil
                    .showToast(currentActivity, ResourceUtil.getString("split_not_support_scan"));
                // Returning here leaves the swipe screen open while the toast is shown.
                return;
            }
        }
        if (!Util.isNetworkConnected(this.context)) {
            SecureKeyboardUtil.showToastRes(this.context, R.string.no_network);
            return;
        }
        QrCodeBiEventReportUtil.reportEvent("Wallet_363001", "", "", "3613");
        // When the camera permission is not held yet, this logs and finishes the swipe flow; the
        // permission request below is still issued in both cases.
        if (!BaseLibUtil.hasPermission(this.context, "android.permission.CAMERA")) {
            LogC.info(TAG, "Permission not enough", false);
            SwipeResultUtil.finishSwipe(this.context);
        }
        // The callback receives the grant results array, and item is captured so the granted path
        // can open the same card.
        PermissionsManager.getInstance()
            .requestPermissions(cameraPermission -> onCameraPermissionResult(item, cameraPermission),
                "android.permission.CAMERA");
    }

    private boolean isScanPayUrl(final String scheme) {
        return SCAN_PAY_SCHEME.equals(scheme);
    }

    /**
     * A null or empty scheme returns false here rather than reaching startsWith.
     */
    private boolean isBankCardUrl(final String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            LogC.info(TAG, "scheme is empty", false);
            return false;
        }
        return scheme.startsWith(BANK_CARD_SCHEME_PREFIX);
    }

    @Override
    public void refreshIconViews() {
        // The parent rebuilds the icons first, so the tip views looked up below belong to the
        // layout it has just set up.
        super.refreshIconViews();
        TextView horVerTip1 = findViewById(R.id.tv_horizontal_icon_tip_text_1);
        TextView horVerTip2 = findViewById(R.id.tv_horizontal_icon_tip_text_2);
        TextView gridTip1 = findViewById(R.id.tv_icon_tip_text_1);
        TextView gridTip2 = findViewById(R.id.tv_icon_tip_text_2);
        TextView gridTip3 = findViewById(R.id.tv_icon_tip_text_3);
        TextView gridTip4 = findViewById(R.id.tv_icon_tip_text_4);
        // Copying under LOCK gives a snapshot, so the switch below works on a stable size even if
        // iconList changes elsewhere.
        List<CardIconBean> dataList = new ArrayList<>();
        synchronized (LOCK) {
            dataList.addAll(this.iconList);
        }
        // One or two items use the horizontal row tips and three or four use the grid tips, filled
        // in list order; e.g. three items put items 0, 1 and 2 into grid tips 1 to 3 and leave tip
        // 4 untouched. Zero items or more than four set no corner marks.
        switch (dataList.size()) {
            case 1:
                setCornerMark(horVerTip1, dataList.get(0));
                break;
            case 2:
                setCornerMark(horVerTip1, dataList.get(0));
                setCornerMark(horVerTip2, dataList.get(1));
                break;
            case 3:
                setCornerMark(gridTip1, dataList.get(0));
                setCornerMark(gridTip2, dataList.get(1));
                setCornerMark(gridTip3, dataList.get(2));
                break;
            case 4:
                setCornerMark(gridTip1, dataList.get(0));
                setCornerMark(gridTip2, dataList.get(1));
                setCornerMark(gridTip3, dataList.get(2));
                setCornerMark(gridTip4, dataList.get(3));
                break;
            default:
                break;
        }
    }

    @Override
    public void applyIconTint(ImageView appIcon, TextView tvIconText) {
        tvIconText.setTextColor(ContextCompat.getColor(this.context, R.color.wallet_white));

        appIcon.setImageTintList(ColorStateList
            .valueOf(ContextCompat.getColor(this.context, R.color.wallet_text_primary_dark)));
        // The cast requires both horizontal containers to sit inside a RelativeLayout; any other
        // parent type makes this cast throw.
        RelativeLayout.LayoutParams horizontalIconLayoutParams1 = (RelativeLayout.LayoutParams) this.linearHorizontalIcon1
            .getLayoutParams();
        horizontalIconLayoutParams1.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.margin_l));
        horizontalIconLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.linearHorizontalIcon1.setLayoutParams(horizontalIconLayoutParams1);
        RelativeLayout.LayoutParams horizontalIconLayoutParams2 = (RelativeLayout.LayoutParams) this.linearHorizontalIcon2
            .getLayoutParams();
        horizontalIconLayoutParams2.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.margin_l));
        horizontalIconLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.linearHorizontalIcon2.setLayoutParams(horizontalIconLayoutParams2);
    }

    @Override
    public void showHorizontalLine() {
        this.horizontalLine.setVisibility(VISIBLE);
        this.horizontalLine.setBackgroundColor(ContextCompat
            .getColor(getContext(), R.color.color_white_alpha_10_percent));
    }

    /**
     * Hides the label when there is no item or its corner mark is null or empty, otherwise shows
     * the mark text; textView must be non-null.
     */
    public final void setCornerMark(TextView textView, final CardIconBean item) {
        if (item == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        String tipText = item.getCornerMark();
        if (TextUtils.isEmpty(tipText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(tipText);
        }
    }

    public final boolean isMedicareUrl(final String scheme) {
        return !TextUtils.isEmpty(scheme) && scheme.startsWith(MEDICARE_ECERT_URL);
    }

    public final boolean isWelinkUrl(final String scheme) {
        return WELINK_CARD_PHOTO_URL.equals(scheme);
    }

    /**
     * Only the first result entry is read, matching the single camera permission requested; a null
     * or empty array is ignored, and a denial only logs.
     */
    public final void onCameraPermissionResult(final CardIconBean item, final int[] result) {
        LogC.info(TAG, "onRequestPermissionsResult", false);
        if (result == null || result.length == 0) {
            return;
        }
        if (result[0] == PermissionChecker.PERMISSION_DENIED) {
            LogC.info(TAG, "CAMERA permission is denied", false);
        } else if (result[0] == PermissionChecker.PERMISSION_GRANTED) {
            LogC.info(TAG, "Request camera permission successfully.", false);
            // The gesture preparation runs only under SwipeActivity, but the launch below casts
            // context to Activity in every granted case, so this path needs an Activity context.
            if (this.context instanceof SwipeActivity) {
                SwipeCardGestureUtil.prepareJump((SwipeActivity) this.context);
            }
            LoadIconListUtil.getInstance().openServiceCard((Activity) this.context, item);
        }
    }

    @Override
    public void bindRelativeLayoutItem(View itemView, CardIconBean item) {
        LogC.info(TAG, "handleHorizontalItemClick enter", false);

        if (!(itemView instanceof RelativeLayout)) {
            LogC.info(TAG, "not RelativeLayout", false);
            return;
        }
        ViewGroup relativeLayout = (RelativeLayout) itemView;
        if (relativeLayout.getChildCount() < 1) {
            return;
        }
        View linearLayout0View = relativeLayout.getChildAt(0);
        if (!(linearLayout0View instanceof LinearLayout)) {
            LogC.info(TAG, "not LinearLayout", false);
            return;
        }
        ViewGroup linearLayout = (LinearLayout) linearLayout0View;
        if (linearLayout.getChildCount() < 2) {
            return;
        }
        View iconView = linearLayout.getChildAt(0);
        View linearLayout1 = linearLayout.getChildAt(1);
        if (!(linearLayout1 instanceof LinearLayout)) {
            LogC.info(TAG, "not LinearLayout", false);
            return;
        }
        ViewGroup secondLinearLayout = (LinearLayout) linearLayout1;
        if (secondLinearLayout.getChildCount() < 1) {
            return;
        }
        View iconItemName = secondLinearLayout.getChildAt(0);
        // Binding happens only when both found views are the UI-kit text and image types that
        // jumpToLinking takes.
        if (iconItemName instanceof HwTextView && iconView instanceof HwImageView) {
            jumpToLinking(item, (HwTextView) iconItemName, (HwImageView) iconView);
        }
    }

    @Override
    public void bindLinearLayoutItem(View itemView, CardIconBean item) {
        LogC.info(TAG, "handleLinearLayoutClick enter", false);

        if (!(itemView instanceof LinearLayout)) {
            LogC.info(TAG, "not LinearLayout", false);
            return;
        }
        ViewGroup linearLayout = (LinearLayout) itemView;
        if (linearLayout.getChildCount() < 1) {
            return;
        }
        View relativeLayout0View = linearLayout.getChildAt(0);
        if (!(relativeLayout0View instanceof RelativeLayout)) {
            LogC.info(TAG, "not RelativeLayout", false);
            return;
        }
        ViewGroup relativeLayout = (RelativeLayout) relativeLayout0View;
        if (relativeLayout.getChildCount() < 2) {
            return;
        }
        View linearLayout0View = relativeLayout.getChildAt(0);
        View linearLayout1View = relativeLayout.getChildAt(1);
        if (!(linearLayout0View instanceof LinearLayout)) {
            LogC.info(TAG, "not LinearLayout", false);
            return;
        }
        ViewGroup linearLayout0Group = (LinearLayout) linearLayout0View;
        if (linearLayout0Group.getChildCount() < 2) {
            return;
        }
        View iconItemName = linearLayout0Group.getChildAt(1);
        if (linearLayout1View instanceof HwTextView && iconItemName instanceof HwImageView) {
            jumpToLinking(item, (HwTextView) linearLayout1View, (HwImageView) iconItemName);
        }
    }

    @Override
    public void handleIconAction(final CardIconBean item) {
        if (isBankCardUrl(item.getSubRedirectUrl())) {
            LogC.info(TAG, "isUnionPay", false);
            Map<String, String> unionResultMap = new HashMap<>();
            // E.g. the prefix followed by "abc" yields a url value of "abc".
            unionResultMap.put("url",
                item.getSubRedirectUrl().substring(BANK_CARD_SCHEME_PREFIX.length()));
            UnionAccountInfoUtil.openUnionPay(this.context, unionResultMap);
            // Finishes the swipe flow right after launching, then reports the click with the card
            // id and the full, unstripped URL.
            SwipeResultUtil.finishSwipe(this.context);
            ServiceCardReportManager.reportServiceCardClick(this.context, item.getServiceCardId(),
                item.getSubRedirectUrl());
        } else if (isScanPayUrl(item.getSubRedirectUrl())) {
            LogC.info(TAG, "isScanPay", false);
            requestCameraForScan(item);
        } else if (isMedicareUrl(item.getSubRedirectUrl())) {
            // Builds an explicit intent by package and class name, wrapped in SafeIntent, and
            // starts it through the safe-start helper.
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", MEDICARE_DETAIL_ACTIVITY);
            SafeStartActivityUtil.startActivity(this.context, intent);
            SwipeResultUtil.finishSwipe(this.context);
        } else if (isWelinkUrl(item.getSubRedirectUrl())) {
            // Opens the app when its package is installed, otherwise its download page; either way
            // the swipe flow then ends.
            if (PackageUtil.isAppInstalled(this.context, "com.huawei.works")) {
                JumpActivityUtil.jumpToWeLinkApp(this.context);
            } else {
                JumpActivityUtil.jumpDownloadWeLink(this.context);
            }
            SwipeResultUtil.finishSwipe(this.context);
        } else {
            LogC.info(TAG, "other branch", false);
            super.handleIconAction(item);
        }
    }

    @Override
    public void inflateIconLayout() {
        LogC.info(TAG, "initParentLayout", false);
        // Inflates directly into this view, since root is this, and findViews then binds the child
        // views the parent works with.
        LayoutInflater.from(this.context).inflate(R.layout.card_service_layout, this);
        findViews();
    }
}
