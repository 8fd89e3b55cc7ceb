/*
 * Serializable carrier for the url, SDK page type, title and source class name passed when opening
 * a privatra web page.
 */
package com.huawei.wallet.business.privatra.impl.model.bean;

import at.privatra.sdk.ui.web.business.models.BCUiWebPageType;

import com.huawei.base.R;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.Serializable;

/**
 * 包装跳转入参data
 *
 */
public class PrivaTraWebViewIntentData implements Serializable {
    private String sourceClassName;
    public String url;

    public BCUiWebPageType pageType;

    /**
     * Defaults to the app name, read through BaseCommonContext when the object is constructed, so
     * that context must exist by then; setTitle replaces it.
     */
    public String title = BaseCommonContext.getContext().getString(R.string.app_name);

    public String getUrl() {
        return url;
    }

    public BCUiWebPageType getPageType() {
        return pageType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPageType(BCUiWebPageType pageType) {
        this.pageType = pageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceClassName() {
        return sourceClassName;
    }

    public void setSourceClassName(String sourceClassName) {
        this.sourceClassName = sourceClassName;
    }
}
