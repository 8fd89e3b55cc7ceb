/*
 * Static entry points for form operations: each public method hands its arguments to the shared
 * instance from AbilityFormProxy.getInstance() and returns what it returns, and this class holds
 * no state of its own beyond its key and value constants. Deprecated int-id overloads widen the id
 * to long and call the long variant. The two Int update methods also turn a List<Integer> into a
 * List<Long> first. acquireForm and acquirePreviewForm wrap the proxy call in a TraceEx section
 * under the view trace tag. Nothing here catches what the proxy throws, so FormException reaches
 * the caller as raised.
 */
package com.huawei.ohos.localability;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.os.TraceEx;

import java.util.ArrayList;
import java.util.List;

public class AbilityFormUtils {
    @Deprecated
    public static String PARAM_FORM_ID_KEY = "ohos.extra.param.key.form_id";
    public static final String PARAM_FORM_IDENTITY_KEY = "ohos.extra.param.key.form_identity";
    public static final String PARAM_FORM_PARENT_IDENTITY_KEY = "ohos.extra.param.key.form_parent_identity";
    public static final String PARAM_FORM_DIMENSION_KEY = "ohos.extra.param.key.form_dimension";
    public static final String PARAM_FORM_NAME_KEY = "ohos.extra.param.key.form_name";
    public static final String PARAM_MODULE_NAME_KEY = "ohos.extra.param.key.module_name";
    public static final String PARAM_FORM_WIDTH_KEY = "ohos.extra.param.key.form_width";
    public static final String PARAM_FORM_HEIGHT_KEY = "ohos.extra.param.key.form_height";
    public static final String PARAM_FORM_TEMPORARY_KEY = "ohos.extra.param.key.form_temporary";
    public static final String PARAM_FORM_CUSTOMIZE_KEY = "ohos.extra.param.key.form_customize";
    public static final String PARAM_FORM_STATISTIC_SESSION_KEY = "ohos.extra.param.key.form_statistic_session";
    public static final String PARAM_BUNDLE_NAME_KEY = "ohos.extra.param.key.bundle_name";
    public static final String PARAM_ABILITY_NAME_KEY = "ohos.extra.param.key.ability_name";
    public static final String PARAM_FORM_UPDATE_TICK_KEY = "ohos.extra.param.key.form_update_tick";
    public static final String PARAM_FORM_DENSITY_KEY = "ohos.extra.param.key.form_density";
    public static final String PARAM_FORM_FONT_SCALE_KEY = "ohos.extra.param.key.form_font_scale";
    public static final String PARAM_FORM_ON_SCREEN_LOCK_KEY = "ohos.extra.param.key.form_on_screen_lock";
    public static final String PARAM_ACQUIRE_BY_CACHE_KEY = "ohos.extra.param.key.acquire_by_cache";
    public static final String PARAM_INIT_FORM_WIDTH_KEY = "ohos.extra.param.key.init.form_width";
    public static final String PARAM_INIT_FORM_HEIGHT_KEY = "ohos.extra.param.key.init.form_height";
    public static final String PARAM_REQUEST_PIN_FORM_SOURCE_KEY = "ohos.extra.param.key.request_pin_form_source";
    /**
     * FMS_READY_TYPE_BASIC (1) and FMS_READY_TYPE_DEFAULT (2) are the values checkFmsReady takes;
     * the no-argument overload passes the literal 2, which is FMS_READY_TYPE_DEFAULT.
     */
    public static final int FMS_READY_TYPE_BASIC = 1;
    /**
     * Visibility codes: notifyVisibleForms sends FORM_VISIBLE (1) and notifyInvisibleForms sends
     * FORM_INVISIBLE (2); no method in this class passes FORM_VISIBILITY_DEFAULT (0).
     */
    public static final int FORM_VISIBILITY_DEFAULT = 0;
    public static final int FORM_VISIBLE = 1;
    public static final int FORM_INVISIBLE = 2;
    public static final int FMS_READY_TYPE_DEFAULT = 2;

    /**
     * The id list goes to the proxy as given; unlike the Int update methods, no null or empty
     * check happens here.
     */
    public static void notifyInvisibleForms(List<Long> formIds) throws FormException {
        AbilityFormProxy.getInstance().notifyWhetherVisibleForms(formIds, FORM_INVISIBLE);
    }

    public static void notifyVisibleForms(List<Long> formIds) throws FormException {
        AbilityFormProxy.getInstance().notifyWhetherVisibleForms(formIds, FORM_VISIBLE);
    }

    public static boolean isSubThreadCallEnabled() {
        return AbilityFormProxy.getInstance().isCallAceInSubThread();
    }

    public static boolean registerFormHostCallback(IFormHostCallback formHostCallback) throws FormException {
        return AbilityFormProxy.getInstance().registerFormHostCallback(formHostCallback);
    }

    public static boolean registerFormUsageListener(FormUsageCallback formUsageCallback) {
        return AbilityFormProxy.getInstance().registerFormUsageListener(formUsageCallback);
    }

    /**
     * Widening keeps the sign, so -5 becomes -5L; ids beyond the int range can only be reached
     * through the long overload.
     */
    @Deprecated
    public static boolean releaseForm(int formId) throws FormException {
        return releaseForm((long) formId);
    }

    public static boolean releaseForm(long formId) throws FormException {
        // Passes false as the proxy's second argument; deleteForm and deleteFormWithFlag use
        // separate proxy calls rather than this one.
        return AbilityFormProxy.getInstance().releaseForm(formId, false);
    }

    public static boolean deleteFormWithFlag(long formId, boolean isDynamic) throws FormException {
        return AbilityFormProxy.getInstance().deleteFormWithFlag(formId, isDynamic);
    }

    public static boolean deleteFormKeepCache(long formId) throws FormException {
        return AbilityFormProxy.getInstance().deleteFormKeepCache(formId);
    }

    @Deprecated
    public static boolean requestForm(int formId) throws FormException {
        return requestForm((long) formId);
    }

    /**
     * Builds an empty Intent so the proxy always receives a non-null want; the deprecated overload
     * below passes the caller's want through unchanged, even if it is null.
     */
    public static boolean requestForm(long formId) throws FormException {
        Intent want = new Intent();
        return AbilityFormProxy.getInstance().requestForm(formId, want);
    }

    @Deprecated
    public static boolean requestForm(long formId, Intent want) throws FormException {
        return AbilityFormProxy.getInstance().requestForm(formId, want);
    }

    public static int requestPinForm(List<Intent> wants, String providerBundleName, int types) throws FormException {
        return AbilityFormProxy.getInstance().requestPinForm(wants, providerBundleName, types);
    }

    public static int requestRemoveForm(List<Long> formIds, String abilityName) throws FormException {
        return AbilityFormProxy.getInstance().requestRemoveForm(formIds, abilityName);
    }

    /**
     * Writes the proxy's cacheEnabled field directly, so the setting is shared by every user of
     * the singleton; enableFormCache goes through the proxy's enableCache method instead.
     */
    public static void setCacheEnabled(boolean isCacheEnabled) {
        AbilityFormProxy.getInstance().cacheEnabled.set(isCacheEnabled);
    }

    public static boolean unregisterFormHostCallback(IFormHostCallback formHostCallback) throws FormException {
        return AbilityFormProxy.getInstance().unregisterFormHostCallback(formHostCallback);
    }

    public static boolean unregisterFormUsageListener(FormUsageCallback formUsageCallback) {
        return AbilityFormProxy.getInstance().unregisterFormUsageListener(formUsageCallback);
    }

    /**
     * The trace section opens before the proxy call and closes in finally, so traceEnd runs even
     * when acquireAbilityForm throws. Begin and end must stay paired under the same tag.
     */
    public static boolean acquireForm(Context context, Intent want, FormCallback callback) throws FormException {
        try {
            TraceEx.traceBegin(TraceEx.getTraceTagView(), "acquireForm");
            return AbilityFormProxy.getInstance().acquireAbilityForm(context, want, callback);
        } finally {
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        }
    }

    /**
     * Unlike acquireForm and acquirePreviewForm, this call is not wrapped in a trace section.
     */
    public static void acquireFormState(Context context, Intent want, FormCallback callback) throws FormException {
        AbilityFormProxy.getInstance().acquireFormState(context, want, callback);
    }

    /**
     * Traced like acquireForm under the same view tag but with the section name "acquirePreview";
     * the finally block keeps begin and end paired when acquireFormPreview throws.
     */
    public static boolean acquirePreviewForm(Context context, Intent want, FormCallback callback) throws FormException {
        try {
            TraceEx.traceBegin(TraceEx.getTraceTagView(), "acquirePreview");
            return AbilityFormProxy.getInstance().acquireFormPreview(context, want, callback);
        } finally {
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        }
    }

    public static boolean castTempForm(long formId) throws FormException {
        return AbilityFormProxy.getInstance().castTempForm(formId);
    }

    public static int checkAndDeleteInvalidForms(List<Long> formIds) throws FormException {
        return AbilityFormProxy.getInstance().checkAndDeleteInvalidForms(formIds);
    }

    /**
     * Equivalent to checkFmsReady(FMS_READY_TYPE_DEFAULT), not to the basic type 1.
     */
    public static boolean checkFmsReady() {
        return AbilityFormProxy.getInstance().checkFmsReady(2);
    }

    public static boolean checkFmsReady(int fmsReadyType) {
        return AbilityFormProxy.getInstance().checkFmsReady(fmsReadyType);
    }

    @Deprecated
    public static boolean deleteForm(int formId) throws FormException {
        return deleteForm((long) formId);
    }

    public static boolean deleteForm(long formId) throws FormException {
        return AbilityFormProxy.getInstance().deleteForm(formId);
    }

    /**
     * A null or empty list is rejected with INPUT_PARAM_INVALID before any conversion; otherwise
     * each Integer is widened in order, so [3, 7] becomes [3L, 7L] for disableFormUpdate. A null
     * element fails at longValue with a NullPointerException. The long variant below does no such
     * check in this class.
     */
    @Deprecated
    public static boolean disableIntFormUpdate(List<Integer> formIds) throws FormException {
        if (formIds == null || formIds.isEmpty()) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                    "disableFormUpdate, request form list is empty");
        }
        List<Long> longFormIds = new ArrayList<>(formIds.size());
        for (Integer formId : formIds) {
            longFormIds.add(formId.longValue());
        }
        return disableFormUpdate(longFormIds);
    }

    public static boolean disableFormUpdate(List<Long> formIds) throws FormException {
        return AbilityFormProxy.getInstance().disableFormUpdate(formIds);
    }

    /**
     * Same guard and conversion as disableIntFormUpdate, ending in enableFormUpdate; for example
     * [12] is sent as [12L].
     */
    @Deprecated
    public static boolean enableIntFormUpdate(List<Integer> formIds) throws FormException {
        if (formIds == null || formIds.isEmpty()) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                    "enableFormUpdate, request form list is empty");
        }
        List<Long> longFormIds = new ArrayList<>(formIds.size());
        for (Integer formId : formIds) {
            longFormIds.add(formId.longValue());
        }
        return enableFormUpdate(longFormIds);
    }

    public static boolean enableFormUpdate(List<Long> formIds) throws FormException {
        return AbilityFormProxy.getInstance().enableFormUpdate(formIds);
    }

    public static void enableFormCache() {
        AbilityFormProxy.getInstance().enableCache();
    }

    /**
     * Deprecated alias that makes the same proxy call as getAllFormsInfo.
     */
    @Deprecated
    public static List<FormInfo> getAllForms() throws FormException {
        return AbilityFormProxy.getInstance().getAllFormsInfo();
    }

    public static List<FormInfo> getAllFormsInfo() throws FormException {
        return AbilityFormProxy.getInstance().getAllFormsInfo();
    }

    /**
     * The int type code goes straight to getAllFormsInfoByType without range checking here.
     */
    public static List<FormInfo> getFormsByType(int formType) throws FormException {
        return AbilityFormProxy.getInstance().getAllFormsInfoByType(formType);
    }

    public static List<String> getFormNamesByIntent(Intent want) throws FormException {
        return AbilityFormProxy.getInstance().getFormNamesByIntent(want);
    }

    /**
     * Deprecated alias of getFormInfosByBundle; both call getFormsInfoByApp.
     */
    @Deprecated
    public static List<FormInfo> getFormsByBundle(String bundleName) throws FormException {
        return AbilityFormProxy.getInstance().getFormsInfoByApp(bundleName);
    }

    /**
     * Deprecated alias of getFormInfosByModule, with the same proxy call.
     */
    @Deprecated
    public static List<FormInfo> getFormsByModule(String bundleName, String moduleName) throws FormException {
        return AbilityFormProxy.getInstance().getFormInfosByModule(bundleName, moduleName);
    }

    public static List<FormInfo> getFormInfosByBundle(String bundleName) throws FormException {
        return AbilityFormProxy.getInstance().getFormsInfoByApp(bundleName);
    }

    public static List<FormInfo> getFormInfosByModule(String bundleName, String moduleName) throws FormException {
        return AbilityFormProxy.getInstance().getFormInfosByModule(bundleName, moduleName);
    }

    /**
     * Returns the FormInfo the proxy produces for the form moved to newModuleName.
     */
    public static FormInfo migrateForm(Context context, FormCallback callback, Intent want, String newModuleName) throws FormException {
        return AbilityFormProxy.getInstance().migrateForm(context, callback, want, newModuleName);
    }

    public static List<Long> needUpdateForms(List<Long> formIds) throws FormException {
        return AbilityFormProxy.getInstance().needUpdateForms(formIds);
    }

    /**
     * Takes a boolean for the whole list, whereas notifyVisibleForms and notifyInvisibleForms pass
     * an int visibility code to notifyWhetherVisibleForms.
     */
    public static void notifyFormsUpdateEnabled(List<Long> formIds, boolean isEnabled) throws FormException {
        AbilityFormProxy.getInstance().notifyFormsUpdateEnabled(formIds, isEnabled);
    }

    /**
     * Boolean visibility path through notifyFormsVisible, separate from the int-coded
     * notifyWhetherVisibleForms used by notifyVisibleForms and notifyInvisibleForms.
     */
    public static void notifyFormsVisible(List<Long> formIds, boolean isVisible) throws FormException {
        AbilityFormProxy.getInstance().notifyFormsVisible(formIds, isVisible);
    }
}
