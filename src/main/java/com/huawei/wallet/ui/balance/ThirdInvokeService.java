/*
 * Shows a small floating back button over other apps. The button is built from a comma-separated
 * preference value: the first item is a URL, the second a display name and the third a package
 * name. onCreate reads and splits that value, createFloatingView adds the overlay window, and
 * bindViews sets the label, the theme colours and the click handler. A click opens the URL unless
 * the named package is missing, and every bind and every launch is reported through ReportUtil.
 * The static active flag starts true and is cleared in onDestroy, which also removes the overlay
 * if one was added.
 */
package com.huawei.wallet.ui.balance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

public class ThirdInvokeService extends SafeService {
    public static final String EVENT_ID_BACK_TO_EXTRA = "event_id_back_to_extra";

    /**
     * Process-wide flag read through isActive and isRunning. It starts true and only onDestroy
     * sets it to false, so it is already true before any instance exists.
     */
    public static boolean sActive = true;

    public static final String TAG = "ThirdInvokeService";

    public HwImageView backIconView;

    public RelativeLayout backContainer;

    public HwTextView backTextView;

    public LayoutParams layoutParams;

    public RelativeLayout rootLayout;

    /**
     * Items of the split preference value: index 0 is the URL to open, 1 is the name shown in the
     * label, and 2 is the package that must be installed. It stays null when the preference is
     * empty.
     */
    public String[] backParams;

    public WindowManager windowManager;

    public static final String REPORT_EVENT_ID_BACK_TO_EXTRA = "report_bi_event_id_back_to_extra";

    public static boolean isActive() {
        return sActive;
    }

    public static boolean isRunning() {
        return isActive();
    }

    public static void setActive(boolean active) {
        sActive = active;
    }

    @SuppressLint({"InflateParams", "UseCompatLoadingForDrawables"})
    public final void createFloatingView() {
        layoutParams = new LayoutParams();
        // The window manager is kept in a field because onDestroy needs it to remove the same
        // view.
        this.windowManager = (WindowManager) getApplication().getSystemService("window");
        layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.format = 1;
        // The overlay never takes focus, so key input keeps going to the app underneath, and the
        // overlay may be placed partly outside the screen bounds.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        float scale = getResources().getDisplayMetrics().density;
        int safeSide = UiUtil.getSafeSideDistance();
        // With left gravity, a negative x moves the button left by the safe side distance, toward
        // or past the screen edge.
        layoutParams.x = - safeSide;
        // Offsets are density-independent units scaled to pixels. At density 2, y is 224 px up
        // from the bottom and the height set below is 72 px.
        layoutParams.y = (int) (112 * scale);
        String language = LanguageUtil.getLanguageKey();
        if (!TextUtils.isEmpty(language) && language.equals("ug-CN")) {
            if (this.backParams.length > 1) {
                // Width grows with the length of the name. A 4-character name at density 2 gives
                // 12 × 2 × 9 = 216 px.
                layoutParams.width = (int) (12 * scale * (this.backParams[1].length() + 5));
            } else {
                layoutParams.width = (int) (72 * scale);
            }
        } else {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
        }
        layoutParams.height = (int) (36 * scale);
        rootLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(
                R.layout.item_third_back, null);
        // The view is attached before the child lookups. A non-null rootLayout is what tells
        // onDestroy that there is a view to remove.
        windowManager.addView(rootLayout, layoutParams);
        backTextView = rootLayout.findViewById(R.id.tv_third_back);
        backIconView = rootLayout.findViewById(R.id.iv_third_back);
        backContainer = rootLayout.findViewById(R.id.ll_third_back);
        // Measures the tree with no size limit, so measured sizes exist before binding.
        rootLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        bindViews();
    }

    public final void bindViews() {
        // Falls back to the plain label when no name item exists or the name is empty.
        if (backParams.length > 1 && !StringUtil.isEmpty(backParams[1])) {
            backTextView.setText("回" + backParams[1]);
        } else {
            backTextView.setText("返回");
        }
        if (ThemeUtil.isDarkTheme(this)) {
            backTextView.setTextColor(Color.WHITE);
            backIconView.setColorFilter(Color.WHITE);
            backContainer.setBackground(getResources().getDrawable(R.drawable.item_back_dark_bg));
        } else {
            backTextView.setTextColor(getResources().getColor(R.color.hw_main_title_color));
            backIconView.setColorFilter(Color.BLACK);
            backContainer.setBackground(getResources().getDrawable(R.drawable.item_back_bg));
        }
        backTextView.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Repeat taps are dropped, keyed by the root layout's id.
                if (WalletDoubleClickUtil.isRepeatIntClick(rootLayout.getId())) {
                    LogC.info(TAG, " double click");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // A package is checked only when the value has a third item. If that package is
                // not installed, a toast names the app from item 1 and nothing is launched.
                if (backParams.length > 2
                        && !PackageUtil.isPackageInstalled(view.getContext(), backParams[2])) {
                    ToastManager.showToastOnUiThread(view.getContext(),
                            String.format(getResources().getString(R.string.clone_no_welink),
                                    backParams[1]), 1);
                    ViewClickInstrumentation.clickOnView(view);
                } else {
                    launchUrl(backParams[0]);
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        });
        // Reports the button as shown, with its URL. This is separate from the report that
        // launchUrl makes after a click.
        reportBackToExtra(backParams[0]);
    }

    public final void launchUrl(String url) {
        // Builds an intent with a null action and the parsed URI as data, wraps it in SafeIntent
        // and starts it from the service context.
        Intent intent = new Intent(null, Uri.parse(url));
        SafeIntent backIntent = new SafeIntent(intent);
        SafeStartActivityUtil.startContextActivity(this, backIntent);
        reportBackToExtra(url);
    }

    private void reportBackToExtra(String backUrl) {
        String backName = "";
        String backPkg = "";
        // Missing name or package items are reported as empty strings rather than left out.
        if (backParams.length > 1) {
            backName = backParams[1];
        }
        if (backParams.length > 2) {
            backPkg = backParams[2];
        }
        // The same URL, name and package go to two events: one as a single text line and one as
        // separate parameters.
        ReportUtil.newBuilder(EVENT_ID_BACK_TO_EXTRA).setEventInfo("backToExtra",
                "", "backToExtra, backurl= " + backUrl + " backname= " + backName
                        + " backpkg= " + backPkg, "", "", "1").commit();
        ReportUtil.newBuilder(REPORT_EVENT_ID_BACK_TO_EXTRA).report().setContext(this)
                .addParam("backurl", backUrl).addParam("backname", backName)
                .addParam("backpkg", backPkg).commit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return 2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserCenterPreferences userCenterPreferences = UserCenterPreferences
                .getInstance(this);
        // All setup depends on this stored value. When it is empty, onCreate returns early and no
        // overlay is created.
        String info = userCenterPreferences.getString("thirdInvokeBackParam", "");
        if (StringUtil.isEmpty(info)) {
            return;
        }
        try {
            backParams = info.split(",");
        } catch (ArrayIndexOutOfBoundsException e) {
            LogC.error(TAG, "ArrayIndexOutOfBoundsException");
        }
        // Runs after the split so that bindViews can read backParams.
        createFloatingView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rootLayout is null when onCreate returned early, and then there is nothing to remove.
        if (rootLayout != null) {
            windowManager.removeView(rootLayout);
        }
        setActive(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
