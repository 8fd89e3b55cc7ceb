/*
 * Holds one equity platform, identified by its industry code, together with the title,
 * authorisation text and cancel message built for that code. The constructor resolves all three
 * strings at once from app resources, trying a code-specific resource name first and falling back
 * to a shared one. The authorized and selected flags are plain mutable state set by callers, and
 * two instances are equal whenever their industry codes match.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.Objects;

public class EquityPlatformInfo {

    public static final String TITLE_GLOBAL_KEY = "bankcard_umps_authorisation_title_global";

    public static final String AUTHORISATION_GLOBAL_KEY = "bankcard_umps_equity_platform_authorisation_global";

    public static final String CANCEL_MESSAGE_GLOBAL_KEY = "bankcard_umps_equity_platform_cancel_auth_message";

    public static final String TITLE_KEY = "bankcard_umps_authorisation_title";

    public static final String AUTHORISATION_KEY = "bankcard_umps_equity_platform_authorisation";

    public static final String CANCEL_MESSAGE_KEY = "bankcard_umps_equity_platform_cancel_auth_message";

    public static final String GLOBAL_SUFFIX = "_global";

    public String title;

    /**
     * industry code
     */
    public String industryCode;

    /**
     * is authorized
     */
    public boolean authorized;

    /**
     * is selected
     */
    public boolean selected;

    public Context context;

    public String authorisationText;

    public String cancelMessage;

    public EquityPlatformInfo(String code) {
        industryCode = code;
        // Set before the text lookups below, because resolveResourceId reads this field.
        context = PayCommonContext.getInstance().getContext();
        title = context.getString(
                resolveResourceId(TITLE_GLOBAL_KEY, TITLE_KEY, code));
        authorisationText = context.getString(
                resolveResourceId(AUTHORISATION_GLOBAL_KEY, AUTHORISATION_KEY, code));
        cancelMessage = context.getString(
                resolveResourceId(CANCEL_MESSAGE_GLOBAL_KEY, CANCEL_MESSAGE_KEY, code));
    }

    public String getAuthorisationText() {
        return authorisationText;
    }

    public String getCancelMessage() {
        return cancelMessage;
    }

    /**
     * Builds key + "_" + code + "_global"; for TITLE_KEY and code "12" it looks up
     * "bankcard_umps_authorisation_title_12_global". An id of 0 means no string resource has that
     * name, so the shared defaultKey is looked up instead. Declared final, so a subclass cannot
     * change the lookup that runs during construction.
     */
    public final int resolveResourceId(String defaultKey, String key, String code) {
        StringBuilder sb = new StringBuilder(key).append("_").append(code).append(GLOBAL_SUFFIX);
        int id = ResourceUtil.getStringId(context, sb.toString());
        if (id == 0) {
            return ResourceUtil.getStringId(context, defaultKey);
        }
        return id;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Compares by industry code alone, ignoring title, authorized and selected; TextUtils.equals
     * treats two null codes as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        return object != null && object instanceof EquityPlatformInfo
                && TextUtils.equals(((EquityPlatformInfo) object).getIndustryCode(), industryCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal instances behave
        // consistently as keys in hash-based collections.
        return Objects.hash(industryCode);
    }
}
