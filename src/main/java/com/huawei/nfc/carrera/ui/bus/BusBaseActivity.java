/*
 * Gives bus card screens shared window, action bar and dialog behaviour, plus helpers that size
 * views from the screen and start the result, virtual card and web pages. onCreate records the
 * saved dark state, the card info manager, the current locale and the two channel extras from the
 * launching intent. onSaveInstanceState writes the dark state back, so a recreated screen can tell
 * whether the theme changed in between. The resumed flag, set in onResume and cleared in onPause,
 * gates the error and message dialog helpers together with the inherited isDialogShowing flag.
 * Bind results go through showBindBusResult, which either hands off to the virtual card result
 * page or packs the outcome into a bundle for the bind result page, and setReportData adds the
 * channel values to the analytics map.
 */
package com.huawei.nfc.carrera.ui.bus;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.SystemBarTintManager;

import java.util.Locale;
import java.util.Map;

public abstract class BusBaseActivity extends BusSimpleBaseActivity {
    /**
     * Bundle key under which onSaveInstanceState stores darkState and onCreate reads it back.
     */
    public static final String DARK_KEY = "darkKey";
    public static final String TAG = "BusBaseActivity";
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final double RATIO_IINE = 1.0d;
    public static final double RATIO_TWO = 2.0d;
    public static final double SCALE_FACTOR = 0.8d;
    /**
     * Both channel values come from the "mainChannel" and "subChannel" intent extras in onCreate
     * and are copied into the analytics map by setReportData when non-empty.
     */
    public String mainChannel;
    public String subChannel;
    public CardInfoManagerApi cardInfoManager;
    /**
     * True when the current theme differs from the one saved before recreation; it is false on a
     * first launch, because then no state was saved.
     */
    public boolean darkTheme;
    /**
     * Holds 1 in dark mode and 2 otherwise, so 0 can only mean that no state was saved.
     */
    public int darkState;
    public Locale currentLocale;
    public long lastActionTime = 0L;
    /**
     * Recomputed on every configuration change, so it only reflects the most recent change.
     */
    public boolean localeChanged;
    /**
     * Volatile so that a read on another thread sees the latest lifecycle value before a dialog is
     * attempted.
     */
    public volatile boolean resumed;

    public void applyWindowFlags(Activity activity) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View view = getWindow().getDecorView();
        int systemUI = view.getSystemUiVisibility();
        // In the light theme the fixed flag value is ORed into the current system UI flags. In the
        // dark theme it replaces them, which drops any flags already set.
        view.setSystemUiVisibility(!ThemeUtil.isDarkTheme(activity) ? 1792 | systemUI : 1792);
    }

    /**
     * The keys match those of buildShowResultBundle, but this bundle always carries order_id, even
     * when it is null, and it has no card name.
     */
    public Bundle buildResultBundle(String failDesc, int resultCode, int newResultCode, String failReason, int oprType, String issuerId, String aid, int keyEnterance, boolean needRetry, boolean openCard, ErrorInfo errorInfo, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", resultCode);
        bundle.putInt("new_result_code", newResultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", issuerId);
        bundle.putString("card_aid", aid);
        bundle.putInt("key_enterance", keyEnterance);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putString("order_id", orderId);
        if (errorInfo != null) {
            bundle.putSerializable("key_errorinfo", errorInfo);
        }
        return bundle;
    }

    public Bundle buildShowResultBundle(String cardName, String failDesc, int errorCode, int newErrorCode, String failReason, int oprType, String issuerId, String aid, int keyEnterance, boolean needRetry, boolean openCard, ErrorInfo errorInfo, String orderSpId) {
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", errorCode);
        bundle.putInt("new_result_code", newErrorCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", issuerId);
        bundle.putString("card_aid", aid);
        bundle.putString("card_name", cardName);
        bundle.putInt("key_enterance", keyEnterance);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        // order_sp_id is left out when StringUtil reports it empty, so the receiving page sees the
        // key as absent rather than as a blank value.
        if (!StringUtil.isEmpty(orderSpId, true)) {
            bundle.putString("order_sp_id", orderSpId);
        }
        if (errorInfo != null) {
            bundle.putSerializable("key_errorinfo", errorInfo);
        }
        return bundle;
    }

    public String getMainChannel() {
        return this.mainChannel;
    }

    public int getNavigationBarHeight() {
        Resources res = getResources();
        // getIdentifier returns 0 if the framework has no such dimension, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        return res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public void openAwardsPage(String activityId, String title, String url) {
        String jsActivityId = activityId;
        if (jsActivityId == null) {
            // A null id falls back to this fixed value before the JavaScript object list is built.
            jsActivityId = "5678";
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setGoBackWalletMainActivity(true);
        intentData.setUrl(url);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setDicName("awards");
        intentData.setJsObjList(WalletWebViewActivityUtil.getJsObjList(jsActivityId));
        WalletWebViewActivity.startWebViewActivity(this, intentData);
        // The current screen finishes once the web page is started, so going back does not return
        // here.
        finish();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar = WidgetBuilder.getActionBarUtil().getActionBar(getActionBar(), this);
        if (actionBar != null) {
            Drawable navigationIcon;
            // New EMUI versions swap in a separate dark drawable. Older versions keep one icon and
            // tint it with the dark title colour using SRC_ATOP, which recolours its opaque
            // pixels.
            if (SystemUtil.isNewEmuiVersion()) {
                navigationIcon = getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.ic_public_back_new);
                if (BaseActionBarUtil.isDarkMode(this)) {
                    navigationIcon = getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.ic_public_back_new_dark);
                }
            } else {
                navigationIcon = getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.ic_back);
                if (BaseActionBarUtil.isDarkMode(this)) {
                    navigationIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(com.huawei.wallet.transportationcard.R.color.emui_11_appbar_title_dark), PorterDuff.Mode.SRC_ATOP));
                }
            }
            // Auto-mirroring flips the back arrow in right-to-left layouts.
            navigationIcon.setAutoMirrored(true);
            actionBar.setHomeAsUpIndicator(navigationIcon);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Returns true only when a saved state exists and differs from the current one. For example, a
     * saved 2 (light) with dark mode now on sets darkState to 1, and 1 != 2 returns true. A saved
     * 0 returns false.
     */
    public final boolean applyDarkTheme(int savedDarkState) {
        this.darkState = BaseActionBarUtil.isDarkMode(this) ? 1 : 2;
        if (savedDarkState == 0) {
            return false;
        }
        return this.darkState != savedDarkState;
    }

    public boolean isLocaleChanged() {
        return this.localeChanged;
    }

    public void showBindBusResult(String cardName, String failDesc, int resultCode, int newResultCode, String failReason, int oprType, String issuerId, String aid, int keyEnterance, boolean needRetry, boolean openCard, OrderHandleResultInfo resultInfo, ErrorInfo errorInfo, String orderId) {
        QueryOrder queryOrder;
        String orderSpId;
        // When a query order is present, its card number becomes orderSpId and the orderId
        // argument is ignored. Otherwise orderId is used.
        if (resultInfo != null && resultInfo.getQueryOrder() != null && (queryOrder = resultInfo.getQueryOrder()) != null) {
            String amount = queryOrder.getAmount();
            orderSpId = queryOrder.getCardNo();
            // Orders marked "8" go to the virtual card result page instead
            if ("8".equals(amount)) {
                ErrorInfo virtualErrorInfo;
                // The virtual page needs an ErrorInfo, so one is built from newResultCode when the
                // caller passed none.
                if (errorInfo == null) {
                    virtualErrorInfo = new ErrorInfo();
                    virtualErrorInfo.setErrorCode(newResultCode);
                } else {
                    virtualErrorInfo = errorInfo;
                }
                showVirtualCardOpenResult(oprType, amount, orderSpId, failReason, virtualErrorInfo, issuerId, aid);
                return;
            }
        } else {
            orderSpId = orderId;
        }
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.setClassName(this, "com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity");
        intent.putExtras(buildShowResultBundle(cardName, failDesc, resultCode, newResultCode, failReason, oprType, issuerId, aid, keyEnterance, needRetry, openCard, errorInfo, orderSpId));
        SafeStartTransActivityUtil.startActivity(this, intent);
        // An oprType of 0 reports RESULT_OK and closes this screen behind the result page. Any
        // other type leaves this screen in place.
        if (oprType == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public final void showVirtualCardOpenResult(int oprType, String amount, String orderNo, String failReason, ErrorInfo errorInfo, String issuerId, String aid) {
        // The amount is checked again here because this method is also public, and a null order
        // number or any amount other than "8" starts nothing.
        if (orderNo != null && amount != null && "8".equals(amount)) {
            // An oprType of 0 shows the success type with fixed success texts. Any other type
            // shows the failure type with the caller's failReason as its content.
            if (oprType == 0) {
                startVirtualResultActivity("show_virtual_result_open_card_success", getResources().getString(R.string.nfc_bind_sucess), getResources().getString(R.string.nfc_virtual_abandon_no_cancel), orderNo, errorInfo, issuerId, aid);
            } else {
                startVirtualResultActivity("show_virtual_result_open_card_faile", getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_add_error_title), failReason, orderNo, errorInfo, issuerId, aid);
            }
        }
    }

    public void registerNavBarObserver(ContentObserver cpObserver) {
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            LogC.error(TAG, "contentResolver is null.");
            return;
        }
        // Watches the global setting named by SystemBarUtils, with descendant URIs excluded. The
        // observer stays registered until it is unregistered elsewhere.
        resolver.registerContentObserver(Settings.Global.getUriFor(SystemBarUtils.getNavBarSettingKey()), false, cpObserver);
    }

    public void setCardImageSize(ImageView cardImage) {
        if (cardImage != null) {
            ViewGroup.LayoutParams cardLp = cardImage.getLayoutParams();
            // The fixed 152 by 97 dp size is converted to pixels for the current density.
            cardLp.width = UiUtil.dipToPx(this, 152.0f);
            cardLp.height = UiUtil.dipToPx(this, 97.0f);
            cardImage.setLayoutParams(cardLp);
        }
    }

    public void setButtonMinWidth(Button button) {
        if (button != null) {
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, where the minimum width is a
            // third of the screen width. For example, a 2400 px width gives 800. Any other
            // orientation uses half, so a 1080 px width gives 540.
            if (getResources().getConfiguration().orientation == 2) {
                button.setMinWidth(UiUtil.getScreenWidth(this) / 3);
            } else {
                button.setMinWidth(UiUtil.getScreenWidth(this) / 2);
            }
        }
    }

    public void setHwButtonMinWidth(HwButton button) {
        if (button != null) {
            if (getResources().getConfiguration().orientation == 2) {
                button.setMinWidth(UiUtil.getScreenWidth(this) / 3);
            } else {
                button.setMinWidth(UiUtil.getScreenWidth(this) / 2);
            }
        }
    }

    public void setButtonWidth(Button button) {
        if (button != null) {
            // This uses the same landscape rule as setButtonMinWidth, but sets a fixed width
            // instead of a minimum width.
            if (getResources().getConfiguration().orientation == 2) {
                button.setWidth(UiUtil.getScreenWidth(this) / 3);
            } else {
                button.setWidth(UiUtil.getScreenWidth(this) / 2);
            }
        }
    }

    public void setHwButtonWidth(HwButton button) {
        if (button != null) {
            if (getResources().getConfiguration().orientation == 2) {
                button.setWidth(UiUtil.getScreenWidth(this) / 3);
            } else {
                button.setWidth(UiUtil.getScreenWidth(this) / 2);
            }
        }
    }

    public void setCardImageWidth(ImageView cardImageView) {
        if (cardImageView != null) {
            // The width is the screen width less twice the start margin and twice the horizontal
            // inset, and the height keeps a 1.6 ratio. For example, 1080 - (48*2 + 0) = 984 px
            // wide gives a height of 615 px.
            int width = getResources().getDisplayMetrics().widthPixels - ((int) getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2 + com.huawei.wallet.customview.util.UiUtil.getHorizontalInset() * 2);
            ViewGroup.LayoutParams layoutParams = cardImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (width / 1.6);
            cardImageView.setLayoutParams(layoutParams);
        }
    }

    public void setViewHeightByRatio(View view, double ratio) {
        if (view != null) {
            ViewGroup.LayoutParams parentLP = view.getLayoutParams();
            int screenWidth = UiUtil.getScreenWidth(this);
            // The navigation bar height is added, so the height counts the full display rather
            // than only the usable area.
            int screenHeight = UiUtil.getScreenHeight(this) + getNavigationBarHeight();
            int halfOfScreenHeight = (int) (((double) screenHeight) / RATIO_TWO);
            // In this branch the height is half the smaller screen side times ratio. For example,
            // width 1080, height 2400 and ratio 1.0 give 1080*1.0/2 = 540.
            if (UiUtil.getScreenOrientation(this) == 1) {
                if (screenWidth >= screenHeight) {
                    parentLP.height = (int) (((((double) screenHeight) * RATIO_IINE) * ratio) / RATIO_TWO);
                } else {
                    parentLP.height = (int) (((RATIO_IINE * ((double) screenWidth)) * ratio) / RATIO_TWO);
                }
            } else if (screenWidth >= halfOfScreenHeight) {
                parentLP.height = (int) (((((double) screenHeight) * RATIO_IINE) * SCALE_FACTOR) / RATIO_TWO);
            } else {
                parentLP.height = (int) (((double) screenWidth) * SCALE_FACTOR);
            }
            parentLP.width = screenWidth;
            view.setLayoutParams(parentLP);
        }
    }

    public void setNavBarColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    public void setBottomMarginForNavBar(View view, int bottomDp) {
        if (view != null) {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "contentResolver is null.");
                return;
            }
            // A setting value of 0, or a missing setting, takes the first branch, which adds the
            // navigation bar height on top of the requested dp margin.
            boolean isHidden = Settings.Global.getInt(resolver, SystemBarUtils.getNavBarSettingKey(), 0) == 0;
            // The view's layout params must be MarginLayoutParams, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (isHidden) {
                viewParams.bottomMargin = new SystemBarTintManager(this).getConfig().getNavigationBarHeight() + UiUtil.dipToPx(this, (float) bottomDp);
            } else {
                viewParams.bottomMargin = UiUtil.dipToPx(this, (float) bottomDp);
            }
            view.setLayoutParams(viewParams);
        }
    }

    public void setTransparentStatusBar() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A colour of 0 is fully transparent, and the bar draws it because
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added just before.
        window.setStatusBarColor(0);
    }

    public void showErrorDialogWithCallback(String content, PositiveBtnCallBack callBack) {
        // Nothing is shown while another dialog is up or the screen is paused. The one-key repair
        // text opens a confirm dialog that runs the callback and returns before isDialogShowing is
        // set.
        if (!this.isDialogShowing && this.resumed) {
            if (getString(com.huawei.wallet.transportationcard.R.string.transportation_onekey_repare).equals(content)) {
                showConfirmDialog(null, content, getString(com.huawei.wallet.transportationcard.R.string.transportation_handle), getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_cancel), callBack);
                return;
            }
            // For any other text the callback is not used, and a plain dialog without a title is
            // shown.
            showSimpleDialog(null, content);
            this.isDialogShowing = true;
        }
    }

    public void showErrorDialog(String title, String content) {
        if (!this.isDialogShowing && this.resumed) {
            showSimpleDialog(title, content);
            this.isDialogShowing = true;
        }
    }

    public void showSimpleDialog(String content) {
        if (!this.isDialogShowing && this.resumed) {
            showSimpleDialog(null, content);
            this.isDialogShowing = true;
        }
    }

    public void showDialogWithCallback(String title, PositiveBtnCallBack callback, String btnName) {
        if (!this.isDialogShowing && this.resumed) {
            if (getString(com.huawei.wallet.transportationcard.R.string.transportation_onekey_repare).equals(title)) {
                showConfirmDialog(null, title, getString(com.huawei.wallet.transportationcard.R.string.transportation_handle), getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_cancel), callback);
                return;
            }
            // Any other title is shown as the message of a dialog that uses btnName as its button
            // text.
            showDialogWithTelAndLink(null, title, btnName);
            this.isDialogShowing = true;
        }
    }

    public void showDialogMessage(String content, String btnName) {
        if (!this.isDialogShowing && this.resumed) {
            showDialogWithTelAndLink(null, content, btnName);
            this.isDialogShowing = true;
        }
    }

    public void showProgressDialog(HwProgressDialogInterface progressDialog, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // This does nothing while the screen finishes, when the dialog is null, or when it is
        // already showing, so a repeated call does not reset the message of a visible dialog.
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(message);
                progressDialog.setCancelable(cancelable);
                progressDialog.setOnCancelListener(cancelListener);
                progressDialog.show();
            }
        }
    }

    public void showProgress(HwProgressDialogInterface progressDialog, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(progressDialog, message, cancelable, cancelListener);
    }

    public void dismissProgress(HwProgressDialogInterface progressDialog) {
        dismissProgressDialog(progressDialog);
    }

    public void dismissProgressDialog(HwProgressDialogInterface progressDialog) {
        // Dismissal is skipped while the screen finishes, so a dialog that is still showing is
        // left as it is.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int oldTheme = VALUE_ZERO;
        if (savedInstanceState != null) {
            // SafeBundle returns 0 when the key is missing, which applyDarkTheme treats as no
            // saved state.
            oldTheme = new SafeBundle(savedInstanceState).getInt("darkKey");
        }
        this.darkTheme = applyDarkTheme(oldTheme);
        if (BaseActionBarUtil.isDarkMode(this)) {
            int color = getResources().getColor(com.huawei.wallet.transportationcard.R.color.hw_background_main);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
            LogC.info(TAG, "is dark theme,init statusbar color=hw_background_main");
        }
        // This only updates the back icon if the inherited actionBar was already set by this
        // point. initActionBar picks the icon by the same dark mode rules.
        if (BaseActionBarUtil.isDarkMode(this) && this.actionBar != null) {
            Drawable drawableHomeAsUp;
            if (SystemUtil.isNewEmuiVersion()) {
                drawableHomeAsUp = ContextCompat.getDrawable(this, com.huawei.wallet.transportationcard.R.drawable.ic_public_back_new_dark);
            } else {
                drawableHomeAsUp = ContextCompat.getDrawable(this, com.huawei.wallet.transportationcard.R.drawable.cp3_actionbar_home_icon_white_normal);
            }
            drawableHomeAsUp.setAutoMirrored(true);
            this.actionBar.setHomeAsUpIndicator(drawableHomeAsUp);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.cardInfoManager = LogicApiFactory.createCardInfoManager(getApplicationContext());
        // This stored locale is the baseline that onConfigurationChanged compares against.
        this.currentLocale = getResources().getConfiguration().locale;
        SafeIntent intent = new SafeIntent(getIntent());
        this.mainChannel = intent.getStringExtra("mainChannel");
        this.subChannel = intent.getStringExtra("subChannel");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("darkKey", this.darkState);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UiViewUtils.adaptMultiWindowMode(this, findViewById(android.R.id.content), newConfig);
        Locale newLocale = newConfig.locale;
        // This is true only when a locale was already recorded and the new one differs. A null
        // currentLocale keeps the flag false and is never replaced.
        this.localeChanged = this.currentLocale != null && !this.currentLocale.equals(newLocale);
        if (this.localeChanged) {
            this.currentLocale = newLocale;
        }
    }

    public final void startVirtualResultActivity(String showVirtualType, String showVirtualTitle, String showVirtualContent, String virtualOrderId, ErrorInfo errorInfo, String issuerId, String aid) {
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, getPackageName());
        // The target class is named by string within this app's package, so a rename of that
        // activity is not caught at compile time.
        intent.setClassName(this, "com.huawei.nfc.carrera.ui.bus.virtualcard.ShowVirtualResultActivity");
        intent.putExtra("show_virtual_result_type", showVirtualType);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_aid", aid);
        intent.putExtra("show_virtual_result_content", showVirtualContent);
        intent.putExtra("show_virtual_result_title", showVirtualTitle);
        intent.putExtra("order_no", virtualOrderId);
        intent.putExtra("show_virtual_result_failed_errorinfo", errorInfo);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    /**
     * A page done changing the card of this id has the card info manager drop it from its cache, so
     * the card list loads the card's new state.
     */
    public void removeCardFromCache(String cardId) {
        if (cardInfoManager != null && !TextUtils.isEmpty(cardId)) {
            cardInfoManager.removeCardFromCache(cardId);
        }
    }

    public void openQaPage(String url) {
        String webTitle = getResources().getString(com.huawei.wallet.transportationcard.R.string.bus_card_QA);
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(url);
        webViewIntentData.setTitle(webTitle);
        WalletWebViewActivity.startWebViewActivity(this, webViewIntentData);
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // The channel values and the jumpScr value from the intent's BI info are added after the
        // superclass fills the map, and empty values are skipped so no blank keys are reported.
        if (!TextUtils.isEmpty(this.mainChannel)) {
            reportData.put("mainChannel", this.mainChannel);
        }
        if (!TextUtils.isEmpty(this.subChannel)) {
            reportData.put("subChannel", this.subChannel);
        }
        String jumpscr = CardBiInfo.getCardBiInfo(getIntent()).getJumpScr();
        if (!TextUtils.isEmpty(jumpscr)) {
            reportData.put("jumpScr", jumpscr);
        }
        LogC.debug(TAG, getClass().getSimpleName() + ", page channel BI:" + new Gson().toJson(reportData));
    }
}
