package com.huawei.ohos.localability;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.io.Closeable;
import java.io.IOException;

/**
 * A JS form's package (code path, module, form name, title, description) and its view engine.
 * Stand-in for the engine: plain Android has no JS form engine, so no view is created (null),
 * no cache is loaded or restored (false), and a view is never one of its views.
 */
public class InstantProvider implements Parcelable, Closeable {
    private static volatile boolean callAceInSubThread;

    public static final Creator<InstantProvider> CREATOR = new Creator<InstantProvider>() {
        @Override
        public InstantProvider createFromParcel(Parcel source) {
            return new InstantProvider(source);
        }

        @Override
        public InstantProvider[] newArray(int size) {
            return new InstantProvider[size];
        }
    };

    /**
     * Reads a provider written by the form manager of the other platform; same fields.
     */
    public static final Creator<InstantProvider> CREATOR_OH = CREATOR;

    private String codePath;

    private String moduleName;

    private String formName;

    private String title;

    private String description;

    private long formId;

    private int layoutWidth;

    private int layoutHeight;

    private View prevView;

    private View rootView;

    public InstantProvider() {
    }

    public InstantProvider(InstantProvider source) {
        this.codePath = source.codePath;
        this.moduleName = source.moduleName;
        this.formName = source.formName;
        this.title = source.title;
        this.description = source.description;
        this.formId = source.formId;
    }

    protected InstantProvider(Parcel source) {
        this.codePath = source.readString();
        this.moduleName = source.readString();
        this.formName = source.readString();
        this.title = source.readString();
        this.description = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codePath);
        dest.writeString(moduleName);
        dest.writeString(formName);
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static void setCallAceInSubThread(boolean isEnable) {
        callAceInSubThread = isEnable;
    }

    public static boolean isCallAceInSubThread() {
        return callAceInSubThread;
    }

    public String getCodePath() {
        return codePath;
    }

    public void setCodePath(String codePath) {
        this.codePath = codePath;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setLayoutSize(int width, int height) {
        this.layoutWidth = width;
        this.layoutHeight = height;
    }

    public void setPrevView(View prevView) {
        this.prevView = prevView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Whether the package on disk is newer than the view built from it; with no engine nothing
     * was built.
     */
    public boolean needsUpgrade() {
        return false;
    }

    public boolean isInstantView(View view) {
        return false;
    }

    public View createView(Context context, String bundleName) {
        return null;
    }

    public View createPreviewView(Context context, String bundleName, float density, long formId) {
        return null;
    }

    public void bindForm(Context context, Form form) {
        if (form != null) {
            this.formId = form.getFormId();
        }
    }

    public boolean loadLastedFormCache(long formId, Context context) {
        return false;
    }

    public boolean restoreCache(long formId, Context context, boolean isLocal) {
        return false;
    }

    public void recoverContext(long formId, Context context) {
    }

    public void clearCache(long formId, Context context) {
    }

    public void reloadForm(long formId, Context context) {
    }

    public void prepareView() {
    }

    public void notifyVisible(long formId) {
    }

    /**
     * Drops the views this provider holds.
     */
    public void destroy() {
        prevView = null;
        rootView = null;
    }

    @Override
    public void close() throws IOException {
        destroy();
    }
}
