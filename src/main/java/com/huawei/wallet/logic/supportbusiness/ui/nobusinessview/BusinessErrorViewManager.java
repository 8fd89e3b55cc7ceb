/*
 * Finds or inflates a BusinessErrorView in an activity and maps an error code string to a
 * localized message. It shows or hides the view, and saves the last code in preferences so the
 * message can be rebuilt after a language change. The view is first looked up by id and otherwise
 * inflated from a ViewStub. A bottom margin requested before the view exists is held and applied
 * once it is inflated. The needReload flag is set by markNeedReload and cleared by
 * reloadWithListener, and it decides whether tryReloadBeforeShow calls the refresh listener.
 */
package com.huawei.wallet.logic.supportbusiness.ui.nobusinessview;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.view.MainActivityRefreshListener;
import com.huawei.wallet.walletmain.R;

public class BusinessErrorViewManager {
    /**
     * Matches the "900" case in setErrorContent, which shows the child-account message.
     */
    public static final String ERROR_CODE_CHILD_ACCOUNT = "900";
    /**
     * Matches the "503" case in setErrorContent, the only code that shows the OK button.
     */
    public static final String ERROR_CODE_GLOBAL_CONTROL = "503";
    public static final String MK_CODE = "MK";
    public static final String TAG = "BusinessErrorViewManager";
    public Activity activity;
    public BusinessErrorView businessErrorView;
    public boolean needReload = false;
    // -1 means no bottom margin is waiting to be applied
    public int pendingBottomMargin = -1;

    /**
     * Only the activity is kept, and every view lookup in this class goes through it.
     */
    public BusinessErrorViewManager(Activity paramActivity, View paramView) {
        this.activity = paramActivity;
    }

    public final void ensureViewInflated() {
        if (this.businessErrorView != null) {
            return;
        }
        // The view may already be in the hierarchy. Once a ViewStub has inflated, it is replaced
        // and can no longer be found, so the id lookup has to come before the stub lookup.
        this.businessErrorView = ((BusinessErrorView) this.activity.findViewById(R.id.mainacticty_error_service_view));
        if (this.businessErrorView != null) {
            return;
        }
        ViewStub localViewStub = (ViewStub) this.activity.findViewById(R.id.stb_nobusiness);
        if (localViewStub == null) {
            LogC.e("BusinessErrorViewManager", "progressStub is null " + this.activity);
            return;
        }
        // Inflating replaces the stub with its layout, which must contain the view with id
        // mainacticty_error_service_view for the next lookup to succeed.
        localViewStub.inflate();
        this.businessErrorView = ((BusinessErrorView) this.activity.findViewById(R.id.mainacticty_error_service_view));
        // Applies a margin that setBottomMargin stored while the view did not exist yet.
        if (this.pendingBottomMargin != -1) {
            setBottomMargin(this.pendingBottomMargin);
        }
    }

    public final String getNotOpenedText() {
        return this.activity.getResources().getString(R.string.wallet_not_opened);
    }

    /**
     * Returns "0" when nothing has been saved. "0" matches no case in setErrorContent, so it gets
     * the default not-opened text.
     */
    public final String getOpenFailedCode() {
        return OverSeasPreferences.w(this.activity).x("wallet_opened_failed", "0");
    }

    /**
     * The flag is cleared first, so tryReloadBeforeShow does nothing until markNeedReload is
     * called again. The listener fires only if the view exists, and it receives null as the
     * clicked view.
     */
    public final void reloadWithListener(MainActivityRefreshListener paramMainActivityRefreshListener) {
        this.needReload = false;
        ensureViewInflated();
        if (this.businessErrorView != null) {
            paramMainActivityRefreshListener.onClick(null);
        }
    }

    public final void saveOpenFailedCode(String paramString) {
        OverSeasPreferences.w(this.activity).o("wallet_opened_failed", paramString);
    }

    /**
     * Requires the view to exist already; showErrorView ensures this by inflating first. Every
     * call resets the button to GONE and the texts to clickable. Only "503" shows the button
     * again, and only "21" turns clicks off. For example, "503" gives the global-control text with
     * the button visible, and "7" gives the not-opened text.
     */
    public final void setErrorContent(String paramString) {
        if (this.businessErrorView == null) {
            LogC.j("BusinessErrorViewManager", "setMainErrorContent null == noBusinessLayout", false);
            return;
        }
        if (this.businessErrorView != null) {
            this.businessErrorView.setButtonVisible(View.GONE);
            this.businessErrorView.setViewClickable(true);
        }
        String str;
        // A null code throws NullPointerException at this string switch.
        switch (paramString) {
            case "1":
                str = this.activity.getString(R.string.wallet_msg_not_grs_url);
                break;
            case "-2":
                str = this.activity.getString(R.string.bankcard_pos_server_error);
                break;
            case "-4":
                str = this.activity.getString(R.string.wallet_mes_content_failed);
                break;
            case "-8":
                str = this.activity.getString(R.string.wallet_mes_huaweiplay_failed);
                break;
            case "900":
                str = this.activity.getString(R.string.wallet_child_account_not_support);
                break;
            case "503":
                str = this.activity.getString(R.string.wb_request_control_global);
                if (this.businessErrorView != null) {
                    this.businessErrorView.setButtonVisible(View.VISIBLE);
                }
                break;
            // "21" and the default case show the same not-opened text. They differ only in that
            // "21" makes the image and text unclickable.
            case "21":
                this.businessErrorView.setViewClickable(false);
                str = getNotOpenedText();
                break;
            default:
                str = this.activity.getString(R.string.wallet_not_opened);
                break;
        }
        // Unknown codes are saved too, so onLanguageChange can rebuild exactly what is on screen.
        saveOpenFailedCode(paramString);
        this.businessErrorView.setBusinessErrorDesc(str);
    }

    public void forceReload(MainActivityRefreshListener paramMainActivityRefreshListener) {
        LogC.j("BusinessErrorViewManager", "forceReloadAfterVisible", false);
        reloadWithListener(paramMainActivityRefreshListener);
    }

    public boolean isNeedReload() {
        return this.needReload;
    }

    public boolean isNoBusinessVisible() {
        if (this.businessErrorView == null) {
            return false;
        }
        if (this.businessErrorView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void markNeedReload() {
        this.needReload = true;
    }

    /**
     * Runs setErrorContent again with the saved code, so the string resources are resolved again
     * in the new locale.
     */
    public void onLanguageChange() {
        LogC.j("BusinessErrorViewManager", "languageChange", false);
        if (this.businessErrorView == null) {
            LogC.j("BusinessErrorViewManager", "languageChange noBusinessLayout is null", false);
            return;
        }
        setErrorContent(getOpenFailedCode());
    }

    /**
     * The cast requires the view's parent to be a RelativeLayout. Without a view, the value is
     * kept in pendingBottomMargin for ensureViewInflated.
     */
    public void setBottomMargin(int paramInt) {
        if (this.businessErrorView != null) {
            RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.businessErrorView.getLayoutParams();
            localLayoutParams.bottomMargin = paramInt;
            this.businessErrorView.setLayoutParams(localLayoutParams);
            return;
        }
        this.pendingBottomMargin = paramInt;
    }

    public void setButtonListenr(View.OnClickListener paramOnClickListener) {
        if (this.businessErrorView != null) {
            this.businessErrorView.setButtonListener(paramOnClickListener);
        }
    }

    /**
     * A request to hide a view that was never inflated returns early, so the stub is not inflated
     * just to be hidden. Any other value inflates the view if needed.
     */
    public void setErrorVisibility(int paramInt) {
        if ((paramInt == View.GONE) && (this.businessErrorView == null)) {
            return;
        }
        ensureViewInflated();
        if (this.businessErrorView != null) {
            boolean bool = paramInt == View.VISIBLE;
            LogC.m("BusinessErrorViewManager", "noBusinessLayout setVisibility is " + bool, false);
            this.businessErrorView.setVisibility(paramInt);
            return;
        }
        LogC.j("BusinessErrorViewManager", "setVisibility noBusinessLayout is null", false);
    }

    public void setListener(View.OnClickListener paramOnClickListener) {
        if (this.businessErrorView != null) {
            this.businessErrorView.setOnClickListener(paramOnClickListener);
        }
    }

    /**
     * The order matters: inflate first so that setErrorContent has a view to fill, then make it
     * visible.
     */
    public void showErrorView(String paramString) {
        ensureViewInflated();
        LogC.m("BusinessErrorViewManager", "showNoBusinessView  errCode is " + paramString, false);
        setErrorContent(paramString);
        setErrorVisibility(View.VISIBLE);
    }

    public void tryReloadBeforeShow(MainActivityRefreshListener paramMainActivityRefreshListener) {
        LogC.j("BusinessErrorViewManager", "tryReloadBeforeShow need = " + this.needReload, false);
        if (!this.needReload) {
            return;
        }
        reloadWithListener(paramMainActivityRefreshListener);
    }
}
