/*
 * Shows and fills a placeholder view that replaces wallet content when a business query fails.
 * showNoBusinessView picks a message for the error code, saves the code in overseas preferences,
 * makes the layout visible and clears the preloaded view cache. languageChange later reads the
 * saved code back and renders the text again in the new locale. The layout is looked up once in
 * the constructor.
 */
package com.huawei.wallet.usercenter.walletcard.nobusinessview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;

public class NoBusinessViewManager {
    private Activity activity;
    private View noBusinessLayout;
    private String tag = "NoBusinessView";

    /**
     * The layout is resolved once from drawerView, and an id that is not found there leaves it
     * null.
     */
    public NoBusinessViewManager(Activity activity, View drawerView, int resId) {
        this.activity = activity;
        this.noBusinessLayout = drawerView.findViewById(resId);
    }

    /**
     * Takes a View visibility constant, and the log records true only for VISIBLE (0). A null
     * layout is logged as an error and nothing is changed.
     */
    public void setVisibility(int visibility) {
        if (this.noBusinessLayout != null) {
            StringBuilder stringBuit = new StringBuilder();
            stringBuit.append("noBusinessLayout setVisibility is ");
            stringBuit.append(visibility == 0);
            LogC.i(this.tag, stringBuit.toString(), false);
            this.noBusinessLayout.setVisibility(visibility);
            return;
        }
        LogC.e(this.tag, "noBusinessLayout is null", false);
    }

    public void showNoBusinessView(String errCode) {
        LogC.i(this.tag, "showNoBusinessView  errCode is " + errCode, false);
        showErrorMessage(errCode);
        setVisibility(View.VISIBLE);
        PreLoadLocalDataManager.getInstance().clearCache();
    }

    /**
     * errCode must not be null because hashCode is called on it. The code is matched by its String
     * hash and then by equals, so codes that share a hash still resolve correctly. "1" gives the
     * not_grs_url text, "-2" connection failed, "-4" content failed and "-8" the huaweiplay failed
     * text. "21" gives the not-opened text and makes the description unclickable. Any other code,
     * including the default "0", falls back to the not-opened text and leaves the description
     * clickable. For example, "-4" hashes to 1447, equals matches, and c becomes 2.
     */
    private void showErrorMessage(String errCode) {
        String errorMsg;
        int c = -1;
        int hashCode = errCode.hashCode();
        if (hashCode == 49) {
            if (errCode.equals("1")) {
                c = 0;
            }
        } else if (hashCode == 1599) {
            if (errCode.equals("21")) {
                c = 3;
            }
        } else if (hashCode != 1445) {
            if (hashCode != 1447) {
                if (hashCode == 1451 && errCode.equals("-8")) {
                    c = 4;
                }
            } else {
                if (errCode.equals("-4")) {
                    c = 2;
                }
            }
        } else {
            if (errCode.equals("-2")) {
                c = 1;
            }
        }
        if (c == 0) {
            errorMsg = this.activity.getString(R.string.wallet_msg_not_grs_url);
        } else if (c == 1) {
            errorMsg = this.activity.getString(R.string.wallet_connection_failed);
        } else if (c == 2) {
            errorMsg = this.activity.getString(R.string.wallet_mes_content_failed);
        } else if (c != 3) {
            errorMsg = c != 4 ? this.activity.getString(R.string.wallet_not_opened) : this.activity.getString(R.string.wallet_mes_huaweiplay_failed);
        } else {
            disableDescClick();
            errorMsg = getNotOpenedText();
        }
        // The code is stored on every branch so that languageChange can rebuild the same message.
        saveErrorCode(errCode);
        ((TextView) this.noBusinessLayout.findViewById(R.id.hwpay_empty_bill_desc)).setText(errorMsg);
    }

    private void disableDescClick() {
        this.noBusinessLayout.findViewById(R.id.hwpay_empty_bill_desc_image).setClickable(false);
        this.noBusinessLayout.findViewById(R.id.hwpay_empty_bill_desc).setClickable(false);
    }

    private String getNotOpenedText() {
        return this.activity.getResources().getString(R.string.wallet_not_opened);
    }

    /**
     * Returns "0" when nothing was saved, and that maps to the fallback not-opened text.
     */
    private String getSavedErrorCode() {
        return OverSeasPreferences.getInstance(this.activity).getString("wallet_opened_failed", "0");
    }

    private void saveErrorCode(String errorCode) {
        OverSeasPreferences.getInstance(this.activity).putString("wallet_opened_failed", errorCode);
    }

    /**
     * Reads the code from preferences instead of a field, so the message follows the last saved
     * failure even in a new instance.
     */
    public void languageChange() {
        if (this.noBusinessLayout == null) {
            LogC.e(this.tag, "noBusinessLayout is null", false);
            return;
        }
        String errCode = getSavedErrorCode();
        showErrorMessage(errCode);
    }

    public View getNoBusinessView() {
        return this.noBusinessLayout;
    }
}
