/*
 * Counts how often service cards or entries are shown, keeping one integer counter per id in the
 * private preferences file named by SERVICE_EXPOSURE_PREF. It follows a view's attach state:
 * attaching records the time, and a detach more than 300 ms later counts one exposure. A card id
 * set with setExposureCardID takes precedence over the object list. Otherwise each list element
 * that yields a non-empty service id has its own counter incremented.
 */
package com.huawei.wallet.publiclistener;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class ServiceExposureListener implements View.OnAttachStateChangeListener {
    public static final String SERVICE_EXPOSURE_PREF = "serviceCard_pref";
    private static final String logTag = ServiceExposureListener.class.getSimpleName();
    /**
     * Set at construction as well as on attach, so a detach that comes without an attach is
     * measured from the moment the listener was created.
     */
    private long attachTime;
    private Context context;
    private List<?> exposureObjects;
    private String exposureCardId;
    private SharedPreferences preferences;
    private String source;

    public ServiceExposureListener(Context context, String source) {
        this.context = context;
        this.source = source;
        this.attachTime = System.currentTimeMillis();
        this.preferences = context.getSharedPreferences("serviceCard_pref", Context.MODE_PRIVATE);
        LogC.i(logTag, source + " add listener");
    }

    public void setExposureCardID(String cardId) {
        this.exposureCardId = cardId;
    }

    public void setObjects(List<? extends Object> exposureObjects) {
        this.exposureObjects = exposureObjects;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View view) {
        LogC.i(logTag, this.source + " is attach to " + view.getContext().getClass().getSimpleName());
        this.attachTime = System.currentTimeMillis();
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View view) {
        long now = System.currentTimeMillis();
        LogC.i(logTag, this.source + " is detached from " + view.getContext().getClass().getSimpleName());
        // Attached at 1000 ms, a detach at 1300 ms is not counted (300 <= 300), but one at 1301 ms
        // is.
        if (this.context == null || now - this.attachTime <= 300) {
            return;
        }
        recordExposure();
    }

    private void recordExposure() {
        String serviceId;
        // A non-empty card id increments only its own counter, and the list is ignored.
        if (!StringUtil.isEmpty(this.exposureCardId, true)) {
            // Read, add one and write back with commit, which writes synchronously; a missing key
            // counts from 0, so the first exposure stores 1.
            this.preferences.edit().putInt(this.exposureCardId, this.preferences.getInt(this.exposureCardId, 0) + 1).commit();
            return;
        }
        if (ListUtils.isEmpty(this.exposureObjects)) {
            return;
        }
        // BaseServiceCardBean and FunIconConfigItem give their ids directly, FunItem gives the id
        // of its orgData if that is one of those two types, and a String is used as the id itself;
        // elements of any other type are skipped.
        for (Object obj : this.exposureObjects) {
            if (obj instanceof BaseServiceCardBean) {
                serviceId = ((BaseServiceCardBean) obj).getServiceCardId();
            } else if (obj instanceof FunIconConfigItem) {
                serviceId = ((FunIconConfigItem) obj).getServiceId();
            } else if (obj instanceof FunItem) {
                Object orgData = ((FunItem) obj).getOrgData();
                if (orgData instanceof FunIconConfigItem) {
                    serviceId = ((FunIconConfigItem) orgData).getServiceId();
                } else {
                    serviceId = orgData instanceof BaseServiceCardBean ? ((BaseServiceCardBean) orgData).getServiceCardId() : null;
                }
            } else {
                if (!(obj instanceof String)) {
                    continue;
                }
                serviceId = (String) obj;
            }
            // Null or empty ids are logged but not counted, while an id listed twice is
            // incremented twice.
            if (!TextUtils.isEmpty(serviceId)) {
                this.preferences.edit().putInt(serviceId, this.preferences.getInt(serviceId, 0) + 1).commit();
            } else {
                LogC.i(logTag, this.source + "  serviceId is null");
            }
        }
    }
}
