package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.huawei.openalliance.ad.ppskit.ClickActionListener;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.download.app.AppStatus;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

import java.util.Map;

/**
 * The kit's download button. App downloads run through the ad service, which is not rebuilt, so
 * the button stays in {@link AppStatus#DOWNLOAD}; a click is passed to the listeners set on it.
 */
public class AppDownloadButton extends Button {
    /** Told when the app status behind the button changes. */
    public interface AppStatusListener {
        void onStatusChanged(AppStatus appStatus);
    }

    /** Told when the download status changes. */
    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AppStatus appStatus);
    }

    /** Turns the text shown for a status into the text the caller wants. */
    public interface ButtonTextWatcher {
        CharSequence transformText(CharSequence originText, AppStatus appStatus);
    }

    private AppStatus status = AppStatus.DOWNLOAD;
    private ContentRecord contentRecord;
    private MaterialClickInfo clickInfo;
    private String callerPackageName;
    private String sdkVersion;
    private int source;
    private boolean needShowConfirmDialog = true;
    private boolean reportEnabled;
    private Map<String, String> reportParams;
    private CharSequence dlBtnText;
    private CharSequence afDlBtnText;
    private ButtonTextWatcher buttonTextWatcher;
    private ClickActionListener clickActionListener;
    private OnDownloadStatusChangedListener downloadStatusListener;
    private View.OnClickListener clickListenerInner;

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppStatus getStatus() {
        return status;
    }

    public void setContentRecord(ContentRecord contentRecord) {
        this.contentRecord = contentRecord;
        refreshText();
    }

    public void setClickInfo(MaterialClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    public void updateClickInfo(MaterialClickInfo clickInfo) {
        if (clickInfo != null) {
            this.clickInfo = clickInfo;
        }
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setNeedShowConfirmDialog(boolean needShowConfirmDialog) {
        this.needShowConfirmDialog = needShowConfirmDialog;
    }

    public void setReportParams(boolean reportEnabled, Map<String, String> reportParams) {
        this.reportEnabled = reportEnabled;
        this.reportParams = reportParams;
    }

    public void setDlBtnText(CharSequence text) {
        this.dlBtnText = text;
        refreshText();
    }

    public void setAfDlBtnText(CharSequence text) {
        this.afDlBtnText = text;
        refreshText();
    }

    public void setButtonTextWatcher(ButtonTextWatcher watcher) {
        this.buttonTextWatcher = watcher;
        refreshText();
    }

    public void setClickActionListener(ClickActionListener listener) {
        this.clickActionListener = listener;
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        this.downloadStatusListener = listener;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public void setClickListenerInner(View.OnClickListener listener) {
        this.clickListenerInner = listener;
    }

    private void refreshText() {
        CharSequence text = status == AppStatus.INSTALLED ? afDlBtnText : dlBtnText;
        if (buttonTextWatcher != null) {
            text = buttonTextWatcher.transformText(text == null ? getText() : text, status);
        }
        if (text != null) {
            setText(text);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickListenerInner != null) {
            clickListenerInner.onClick(this);
            return true;
        }
        if (clickActionListener != null) {
            clickActionListener.onClickAction(this);
            clickActionListener.onClickHandled(this);
            return true;
        }
        return handled;
    }
}
