/*
 * Keeps a process-wide registry of hosted forms and talks to the remote form service over raw
 * Binder transactions. Each request is a parcel holding an interface token, the arguments and
 * usually the client stub binder, and a nonzero reply status becomes a FormException. Acquire
 * calls record the intent, callback, context, container and index of each form in maps keyed by
 * form id and then form index. Results arriving through FormClientStub go through
 * dispatchFormEvent, which builds or reapplies views and attaches them on the main thread. The
 * shared maps are guarded by lock, always taken after one of 256 striped form locks. recoverState,
 * the death recipient and two broadcast receivers replay every recorded form and state request
 * after the service restarts.
 */
package com.huawei.ohos.localability;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.os.TraceEx;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.ohos.localability.ArkTsManager.ArkTsInfo;
import com.huawei.ohos.localability.FormException.FormError;
import com.huawei.ohos.localability.FormInfo.FormType;
import com.huawei.ohos.localability.base.form.BundleServiceManager;
import com.huawei.ohos.localability.base.form.FormCustomizeParcel;
import com.huawei.ohos.localability.base.form.FormIndexProvider;
import com.huawei.ohos.localability.base.form.FormMessageBuilder;
import com.huawei.ohos.localability.base.form.FormServiceManager;
import com.huawei.ohos.localability.base.form.FullPageStarter;
import com.huawei.ohos.localability.base.form.IntentParcel;
import com.huawei.ohos.localability.base.form.ScaledContextFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

class AbilityFormProxy {
    private static final String TAG = "AbilityFormProxy-031";

    /**
     * Size of the formLocks stripe array, and also the upper bound on pin intents per request and
     * on form ids read from a reply. A form id picks its stripe as formId % 256.
     */
    private static final int FORM_MAX_COUNT_EACH_APP = 256;

    /**
     * Returned by findFullFormId when no recorded form id matches; cleanupFormResources then
     * returns without touching any map.
     */
    private static final long INVALID_FORM_ID = -1L;

    /**
     * Sleep between reconnect attempts. waitForReconnect tries 30 times, so a failed reconnect
     * blocks its thread for about 30 seconds.
     */
    private static final int HANDLER_DELAYED_MS = 1000;

    /**
     * The single shared instance; every public entry point works on its maps, so all state here is
     * process-wide.
     */
    public static final AbilityFormProxy sInstance = new AbilityFormProxy();

    /**
     * Index used by previews. acquireFormPreview stores its container under it, and getFormLayout
     * and getFormView move a lone entry under this key to the real index on the first lookup.
     */
    public static final Long DEFAULT_FORM_INDEX = -1L;

    /**
     * Created and registered once, on the application context, by the first acquire of an
     * installed bundle; its broadcast replays forms whose intent carries the oh-client marker.
     */
    public OhFmsReadyReceiver ohFmsReadyReceiver;

    /**
     * Created only when binderDied fails to reconnect while some context still owns forms; its own
     * onReceive unregisters it and sets it back to null.
     */
    public CoreSaReadyReceiver coreSaReadyReceiver;

    /**
     * Set by registerFormHostCallback and cleared by unregisterFormHostCallback. FormClientStub
     * forwards add and delete requests to it and answers -1 while it is null; binderDied registers
     * it again after reconnecting.
     */
    public IFormHostCallback formHostCallback;

    /**
     * Created lazily by getFormClientStub with double-checked locking, which is why it is
     * volatile; its binder travels with most requests so the service can call back.
     */
    public volatile FormClientStub formClientStub;

    /**
     * Form id to form index to a pair of layout id and container. The layout id is the RemoteViews
     * layout id, the preview layout id, or -1 for forms driven by an InstantProvider; comparing it
     * with the id of new RemoteViews decides between reapply and rebuild.
     */
    public final Map<Long, Map<Long, Pair<Integer, FrameLayout>>> formLayouts = new HashMap<>();

    /**
     * First results that arrived before their form index had a container, parked by
     * cachePendingUpdate and replayed by notifyPendingUpdates once handleAcquireResult has created
     * the container.
     */
    public final Map<Long, Map<Long, Form>> pendingUpdateForms = new HashMap<>();

    /**
     * Form id to form index to the view currently shown inside the container; used for reapply,
     * for the cache path and to detect whether a provider view already exists.
     */
    public final Map<Long, Map<Long, View>> formViews = new HashMap<>();

    /**
     * At most one InstantProvider per form id; a new provider replaces the old one, which is
     * destroyed first.
     */
    public final Map<Long, InstantProvider> instantProviders = new HashMap<>();

    /**
     * Statistic state per form id and index, created only when the request carried a statistic
     * session; delivered with acquire and update results.
     */
    public final Map<Long, Map<Long, FormRenderState>> formRenderStates = new HashMap<>();

    /**
     * ArkTsInfo per form id, set by acquireArkTsForm, passed again on replay and released through
     * ArkTsManager on cleanup.
     */
    public final Map<Long, ArkTsInfo> arkTsInfos = new HashMap<>();

    /**
     * FormCallback per form id and index; these callbacks receive acquire, update,
     * restore-failure, recovering and uninstall results.
     */
    public final Map<Long, Map<Long, FormCallback>> formCallbacks = new HashMap<>();

    /**
     * Context per form id and index, used to build views, to replay forms and to find the owning
     * activity on cleanup.
     */
    public final Map<Long, Map<Long, Context>> formContexts = new HashMap<>();

    /**
     * Reverse index from an owning context to its form ids. An activity's lifecycle callback stays
     * registered while this map or contextProviderKeys still has the activity.
     */
    public final Map<Context, Set<Long>> contextFormIds = new HashMap<>();

    /**
     * Provider keys built by getProviderStr for which the context has an outstanding state
     * request.
     */
    public final Map<Context, Set<String>> contextProviderKeys = new HashMap<>();

    /**
     * Waiting state callbacks per context and provider key. notifyStateCallbacks calls them and
     * then drops them, so each request is answered once.
     */
    public final Map<Context, Map<String, ArrayList<FormCallback>>> contextStateCallbacks
        = new HashMap<>();

    /**
     * Temporary forms found during a replay; they are not acquired again. Requests that name them
     * are refused or filtered out, and deleting one only clears local state.
     */
    public final Set<Long> lostTempFormIds = new HashSet<>();

    /**
     * Form indexes acquired for each form id, at most two. The presence of the id also marks the
     * form as live for isIgnoreAcquireResult.
     */
    public final Map<Long, List<Long>> formIndexes = new HashMap<>();

    /**
     * Guards the maps of this class. When a form lock is also needed, the form lock is taken first
     * and this one inside it.
     */
    public final Object lock = new Object();

    /**
     * Striped per-form monitors, so work on different forms does not serialize on lock;
     * getFormLock picks the stripe.
     */
    public final Object[] formLocks = new Object[FORM_MAX_COUNT_EACH_APP];

    /**
     * Render type per form id; readers fall back to JAVA when no entry exists.
     */
    public final Map<Long, FormType> formTypes = new HashMap<>();

    /**
     * Child form id to its parent form id, filled by bindParentForm.
     */
    public final Map<Long, Long> parentFormIds = new HashMap<>();

    /**
     * Parent form id to its child form ids; with parentFormIds it lets a result for one form be
     * copied to its related forms.
     */
    public final Map<Long, Set<Long>> childFormIds = new HashMap<>();

    public final Object handlerLock = new Object();

    /**
     * Handler on the looper of the first acquireAbilityForm caller that has a looper; when set,
     * activity cleanup is posted to it rather than run inline.
     */
    public Handler mainHandler = null;

    /**
     * One lifecycle callback per activity, so registering twice is a no-op and the callback is
     * removed once the activity has neither forms nor state requests.
     */
    public Map<Context, ActivityCleanupCallback> activityCallbacks = new HashMap<>();

    /**
     * Last enable or disable choice per form id, written by enableFormUpdate and disableFormUpdate
     * before the service call.
     */
    public Map<Long, Boolean> formUpdateEnabled = new HashMap<>();

    /**
     * Form id to form index to the acquire intent. Its keys are the set of recorded forms:
     * reacquireForms replays them and findFullFormId searches them. The outer map keeps insertion
     * order, so the replay follows acquire order.
     */
    public Map<Long, Map<Long, Intent>> formIntents = new LinkedHashMap<>();

    /**
     * State request intent per context and provider key; getAllIntents flattens these for
     * reacquireAllFormStates and notifyUnknownStates.
     */
    public Map<Context, Map<String, Intent>> contextIntents = new HashMap<>();

    /**
     * Density per form id taken from the request intent, -1 when absent; used to scale package
     * contexts for inflation and provider views.
     */
    public Map<Long, Float> formDensities = new HashMap<>();
    /**
     * Font scale per form id from the request intent, -1 when absent; read together with
     * formDensities.
     */
    public Map<Long, Float> formFontScales = new HashMap<>();

    /**
     * Cached service binder set by getFmsProxy; the death recipient unlinks it and sets it to null
     * so the next call fetches a fresh one.
     */
    public volatile IBinder fmsBinder = null;

    /**
     * 0 initially and after a recovery, 2 while binderDied reconnects and replays, 1 after
     * reconnecting failed. Most requests throw FORM_IN_RECOVER while it is 2.
     */
    public volatile int recoverState;

    /**
     * Off until enableCache; gates the cache acquire path and every save, restore, recover and
     * clear of provider caches.
     */
    public AtomicBoolean cacheEnabled;

    /**
     * Called on a binder thread when the service process dies, so that thread is the one blocked
     * by waitForReconnect.
     */
    public final IBinder.DeathRecipient fmsDeathRecipient;

    public AbilityFormProxy() {
        recoverState = 0;
        cacheEnabled = new AtomicBoolean(false);
        // Recoveries are serialized: a second death waits on lock until the running recovery
        // finishes, then claims recoverState itself.
        fmsDeathRecipient = new IBinder.DeathRecipient() {

            @Override
            public void binderDied() {
                synchronized (lock) {
                    // A loop rather than an if, because notifyAll wakes every waiter and another
                    // death may already have claimed recovery again.
                    while (recoverState == 2) {
                        try {
                            Log.e(TAG, "remote died, wait for previous recover finish");
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.e(TAG, "wait lock occurs interrupted exception "
                                + e);
                        }
                    }

                    // Claimed under lock before the binder is dropped, so requests arriving
                    // meanwhile see FORM_IN_RECOVER instead of using a dead binder.
                    recoverState = 2;

                    // Clearing fmsBinder makes the next getFmsProxy fetch a new binder and link
                    // this recipient to it.
                    if (fmsBinder != null) {
                        fmsBinder.unlinkToDeath(AbilityFormProxy.this.fmsDeathRecipient, 0);
                        fmsBinder = null;
                    }
                }
                // Runs outside lock because it sleeps up to 30 seconds and other threads need lock
                // meanwhile.
                if (!waitForReconnect()) {
                    Log.e(TAG, "binderDied, try to reconnect to bms and fms failed");
                    // On failure every pending state request is answered with UNKNOWN, then under
                    // lock every form callback gets result 4 with a Form carrying only its id.
                    notifyUnknownStates(AbilityFormProxy.this);
                    synchronized (lock) {
                        notifyFormsRecovering(AbilityFormProxy.this);
                        // Value 1 lets new requests through again while the forms wait for
                        // CoreSaReadyReceiver to replay them.
                        recoverState = 1;

                        // Wakes any death waiting in the loop above.
                        lock.notifyAll();

                        // wait for the core services to be ready before recovering
                        if (coreSaReadyReceiver == null && !contextFormIds.isEmpty()) {
                            coreSaReadyReceiver = new CoreSaReadyReceiver();
                            IntentFilter filter = new IntentFilter("common.event.CORE_SA_READY");
                            // The receiver is registered on whichever owning context the HashMap
                            // iterator yields first.
                            Context context = contextFormIds.entrySet().iterator().next().getKey();
                            context.registerReceiver(coreSaReadyReceiver, filter);
                        }
                    }
                    return;
                }

                // The host callback registration belongs to the dead service instance, so it is
                // sent again with code 41 when one is set; a failure is only logged and the replay
                // still runs.
                if (formHostCallback != null) {
                    try {
                        enableFormHostCallbackOrNot(41);
                    } catch (FormException e) {
                        Log.e(TAG,
                            FormMessageBuilder.begin(
                                "re-enableFormOperationOrNot, re-enable form host callback occurs exception:")
                                .append(e.getMessage()).toString());
                    }
                }

                try {
                    // Replays forms without the oh-client marker, then every state request; the
                    // finally resets recoverState and wakes waiters even when the replay throws.
                    reacquireForms(false, false);
                    reacquireAllFormStates();
                } finally {
                    synchronized (lock) {
                        recoverState = 0;

                        lock.notifyAll();
                    }
                }
            }
        };
        // Every stripe gets its own monitor object before any getFormLock call can return one.
        for (int i = 0; i < FORM_MAX_COUNT_EACH_APP; i++) {
            formLocks[i] = new Object();
        }
    }

    public static AbilityFormProxy getInstance() {
        return AbilityFormProxy.sInstance;
    }

    /**
     * Stores the view under the form's id and index, replacing any earlier one, and always returns
     * 0 so callers can return it as a success code.
     */
    public final int cacheFormView(Form form, View view) {
        synchronized (lock) {
            Map<Long, View> views = formViews.get(form.getFormId());
            if (views == null) {
                views = new HashMap<>();
                formViews.put(form.getFormId(), views);
            }

            views.put(form.getFormIndex(), view);
            return 0;
        }
    }

    /**
     * check and delete invalid form from fms
     *
     * @param persistedIds the form list to be checked
     * @return the result returned by fms
     * @throws FormException the param exception
     */
    public int checkAndDeleteInvalidForms(List<Long> persistedIds) throws FormException {
        if (persistedIds == null) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                "checkAndDeleteInvalidForms, request persistedIds is null");
        }

        // The id list is checked first, so a null list fails with INPUT_PARAM_INVALID before any
        // service lookup.
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "checkAndDeleteInvalidForms, getFmsProxy return null");
            throw new FormException(FormException.FormError.FMS_RPC_ERROR);
        }

        // Request: token, id count, each id, client stub binder, sent with code 12. Reply: a
        // status and, when the status is 0, an int that is returned.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeInt(persistedIds.size());
            for (Long id : persistedIds) {
                data.writeLong(id);
            }
            data.writeStrongBinder(getFormClientStub().asBinder());
            fmsBinder.transact(12, data, reply, 0);
            int result = reply.readInt();
            // A nonzero status goes through toFormError, so a code without a matching FormError is
            // reported as INTERNAL_ERROR.
            if (result != 0) {
                FormError internalError = toFormError(result);
                Log.e(TAG, "checkAndDeleteInvalidForms error: " + internalError);
                throw new FormException(internalError);
            }

            return reply.readInt();
        } catch (RemoteException e) {
            Log.e(TAG, "checkAndDeleteInvalidForms transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "checkAndDeleteInvalidForms transact occurs exception:" + e.getMessage());
        } finally {
            // Parcels come from a pool; recycling in finally returns them on success, on a thrown
            // FormException and on a RemoteException alike.
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * notify the application set the form to be visible or invisible.
     *
     * @param formIds the form id list to be set
     * @param isVisible visible or invisible
     * @throws FormException the param exception
     */
    public void notifyFormsVisible(List<Long> formIds, boolean isVisible) throws FormException {
        Log.i(TAG, "notifyFormsVisible come from aar");
        if (formIds == null || formIds.isEmpty()) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                "notifyFormsVisible, request form list is empty");
        }

        synchronized (lock) {
            // Changes the caller's list: ids of temporary forms lost in a restart are removed.
            // Example: [5, 9] with 9 lost becomes [5]; [9] alone becomes empty and throws.
            formIds.removeAll(lostTempFormIds);
            if (formIds.isEmpty()) {
                throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                    "notifyFormsVisible, request form list is empty, clean the lost temp forms by fms restart");
            }
        }

        // Refused while a recovery runs, because forms are being re-registered with the new
        // service then.
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }

        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "notifyFormsVisible, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeInt(formIds.size());
            for (Long id : formIds) {
                data.writeLong(id);
            }

            // Parcel.writeBoolean exists from API 29 and writes the value as an int 1 or 0, so
            // both branches put the same bytes in the parcel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                data.writeBoolean(isVisible);
            } else {
                data.writeInt(isVisible ? 1 : 0);
            }

            data.writeStrongBinder(getFormClientStub().asBinder());
            // Sent with code 22; a nonzero status is turned into a FormException through
            // toFormError.
            fmsBinder.transact(22, data, reply, 0);
            int result = reply.readInt();
            if (result != 0) {
                FormError innerError = toFormError(result);
                Log.e(TAG, "notify form visible error, error code " + innerError);
                throw new FormException(innerError);
            }
        } catch (RemoteException e) {
            Log.e(TAG,
                "notifyFormsVisible, notify form visible transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "notify visible transact occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * request to delete form from host.
     *
     * @param formIds the delete form id list
     * @param callerToken the caller token
     * @return result int value
     * @throws FormException FormException
     */
    public int requestRemoveForm(List<Long> formIds, String callerToken) throws FormException {

        if (formIds == null || formIds.isEmpty() || TextUtils.isEmpty(callerToken)) {
            Log.e(TAG, "requestRemoveForm, params is invalid");
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                "intents param is not correct");
        }

        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }

        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "requestRemoveForm, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            Log.i(TAG, "requestRemoveForm, start transact");
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeString(callerToken);
            data.writeInt(formIds.size());
            for (Long formId : formIds) {
                data.writeLong(formId);
            }
            fmsBinder.transact(43, data, reply, 0);
            // An empty reply is read as the service not implementing this code, reported as
            // INTERFACE_NOT_FOUND.
            if (reply.dataAvail() == 0) {
                Log.e(TAG, "requestRemoveForm, method does not exist");
                throw new FormException(FormError.INTERFACE_NOT_FOUND);
            }

            int result = reply.readInt();
            // Unlike most calls here, a reply int that fromCode maps to a FormError throws, and
            // any other value, zero or not, is returned to the caller.
            FormException.FormError error = FormException.FormError.fromCode(result);
            if (error != null) {
                Log.e(TAG, "request remove form error, error code " + result);
                throw new FormException(error);
            } else {
                return result;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "requestRemoveForm, transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "form remove transact occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * request to add form to desktop.
     *
     * @param intents the add form intents
     * @param callerToken the caller token
     * @param intent the int argument passed on to fms
     * @return result int value
     * @throws FormException FormException
     */
    public int requestPinForm(List<Intent> intents, String callerToken, int intent)
        throws FormException {

        // Valid means 1 to 256 intents, each with nonempty bundle, ability, module and form name
        // extras and a dimension of at least 1 (1 when absent); the first bad intent stops the
        // check.
        boolean isValid = true;
        if (intents == null || intents.size() > FORM_MAX_COUNT_EACH_APP || intents.size() <= 0) {
            Log.e(TAG, "checkPinFormIntentValid, intents is null or intents is invalid");
            isValid = false;
        } else {
            for (Intent intent1 : intents) {
                String bundleName = intent1.getStringExtra("ohos.extra.param.key.bundle_name");
                String abilityName = intent1.getStringExtra("ohos.extra.param.key.ability_name");
                String moduleName = intent1.getStringExtra("ohos.extra.param.key.module_name");
                String formName = intent1.getStringExtra("ohos.extra.param.key.form_name");
                int dimension = intent1.getIntExtra("ohos.extra.param.key.form_dimension", 1);
                if (TextUtils.isEmpty(bundleName)
                    || TextUtils.isEmpty(abilityName)
                    || TextUtils.isEmpty(moduleName)
                    || TextUtils.isEmpty(formName)
                    || dimension < 1) {
                    Log.e(TAG, "checkPinFormIntentValid params error");
                    isValid = false;
                    break;
                }
            }
        }

        if (!isValid || TextUtils.isEmpty(callerToken)) {
            Log.e(TAG, "requestPinForm, params is invalid");
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                "intents param is not correct");
        }

        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }

        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "requestPinForm, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        Log.i(TAG, "requestPinForm, start transact");
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeString(callerToken);
            // The int parameter named intent is forwarded unchanged between the caller token and
            // the intent count.
            data.writeInt(intent);
            data.writeInt(intents.size());

            for (Intent intent2 : intents) {
                IntentParcel param = new IntentParcel(intent2);
                // Each parcelable is preceded by a 1 marking it as present, the same framing used
                // for every IntentParcel and custom parcel written in this class.
                data.writeInt(1);
                param.writeToParcel(data, 0);

            }

            fmsBinder.transact(24, data, reply, 0);
            if (reply.dataAvail() == 0) {
                Log.e(TAG, "requestPinForm, method does not exist");
                throw new FormException(FormError.INTERFACE_NOT_FOUND);
            }

            int result = reply.readInt();
            FormException.FormError error = FormException.FormError.fromCode(result);

            if (error != null) {
                Log.e(TAG, "request pin form error, error code " + result);
                throw new FormException(error);
            } else {
                return result;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "requestPinForm, transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "form request transact occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Notify the state callbacks of all recorded state requests with an unknown state.
     *
     * @param app fms connection
     */
    public static void notifyUnknownStates(AbilityFormProxy app) {
        // Works on the fresh map from getAllIntents, so callbacks that remove state entries do not
        // disturb this loop.
        Map<String, Intent> intents = app.getAllIntents();
        for (String providerKey : intents.keySet()) {
            app.notifyStateCallbacksOf(intents.get(providerKey), FormState.UNKNOWN.getValue(),
                providerKey);
        }
    }

    // Receivers of broadcasts
    public class OhFmsReadyReceiver extends BroadcastReceiver {
        /**
         * On the ready broadcast only forms whose stored intent carries the oh-client marker are
         * replayed, followed by every state request.
         */
        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            // Instrumentation hook for the analytics library, called before the null check so
            // every delivery is recorded.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (intent == null) {
                Log.e(TAG, "OhFmsBroadcastReceiver intent is nbull");
                return;
            }

            String action = intent.getAction();
            if ("common.event.OH_FMS_READY".equals(action)) {
                Log.i(TAG, "oh fms died, try to reacquire");
                reacquireForms(true, false);
                reacquireAllFormStates();
            }
        }
    }

    // Receivers of broadcasts
    public class CoreSaReadyReceiver extends BroadcastReceiver {

        /**
         * Finishes what binderDied could not: replays forms without the oh-client marker and all
         * state requests, then resets recoverState and unregisters itself so it runs once.
         */
        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (intent == null || context == null) {
                Log.e(TAG, "OhFmsBroadcastReceiver param error");
                return;
            }

            Log.i(TAG, FormMessageBuilder.begin("receive broadcast:").append(intent.getAction())
                .toString());

            String action = intent.getAction();
            if ("common.event.CORE_SA_READY".equals(action)) {

                try {
                    reacquireForms(false, false);
                    reacquireAllFormStates();
                } finally {
                    // In finally so a failing replay still lets requests through and removes the
                    // receiver.
                    recoverState = 0;

                    context.unregisterReceiver(coreSaReadyReceiver);
                    coreSaReadyReceiver = null;
                }
            }
        }
    }

    /**
     * Replays each recorded form index whose oh-client marker equals needExtraInfo.
     * hasAcquiredBefore becomes reacquireForm's needExtraInfo and selects its ArkTsInfo-only path.
     * Temporary forms are not replayed but added to lostTempFormIds. A FormException for one index
     * goes to notifyRestoreFailed and the loop continues.
     */
    public final void reacquireForms(boolean needExtraInfo, boolean hasAcquiredBefore) {

        List<Long> formIds;
        synchronized (lock) {
            // Iterating a copy lets forms be added or removed during the replay without a
            // ConcurrentModificationException on formIntents.
            formIds = new ArrayList<>(this.formIntents.keySet()); // make a copy
        }
        for (Long formId : formIds) {
            // Form lock first, then lock inside it, matching the order used across the class.
            synchronized (getFormLock(formId)) {
                Map<Long, Intent> intentMap;
                synchronized (lock) {
                    intentMap = this.formIntents.get(formId);
                    if (intentMap == null) {
                        continue;
                    }
                }
                Iterator<Long> iter = intentMap.keySet().iterator();
                while (iter.hasNext()) {
                    long formIndex = iter.next();
                    try {
                        Map<Long, Context> contextMap;
                        synchronized (lock) {
                            contextMap = this.formContexts.get(formId);
                        }
                        Intent reqIntent = intentMap.get(formIndex);
                        if (contextMap != null) {
                            Context context = contextMap.get(formIndex);
                            if (context != null && reqIntent != null) {
                                boolean isTemp = reqIntent
                                    .getBooleanExtra("ohos.extra.param.key.form_temporary", false);
                                if (isTemp) {
                                    // Leaving through continue inside synchronized releases lock
                                    // as usual; the temporary index is skipped, not acquired.
                                    synchronized (lock) {
                                        lostTempFormIds.add(formId);
                                        continue;
                                    }
                                }
                                boolean requestType = reqIntent
                                    .getBooleanExtra("ohos.extra.param.key.form_is_oh_client", false);
                                // Example: the ready broadcast passes true, so a form acquired
                                // with an ArkTsInfo component id is replayed and a plain form
                                // skipped; binderDied passes false and does the reverse.
                                if (requestType != needExtraInfo) {
                                    Log.i(TAG, "no need to reacquire form " + formId);
                                    continue;
                                }
                                reacquireForm(formId, context, reqIntent, formIndex,
                                    hasAcquiredBefore);
                            }
                        }
                    } catch (FormException e) {
                        Log.e(TAG, "reacquire form " + formId + " exception: " + e.getMessage());
                        notifyRestoreFailed(formId, formIndex, e);
                    }
                }
            }
        }
    }

    // get form state after restart
    public final void reacquireAllFormStates() {
        // getAllIntents already returns a new map, so a key copy taken under lock stays stable
        // while requests are sent without it.
        Map<String, Intent> intents = getAllIntents();
        List<String> keys;
        synchronized (lock) {
            keys = new ArrayList<>(intents.keySet()); // make a copy
        }

        for (String providerKey : keys) {
            Intent reqIntent = null;
            try {
                synchronized (lock) {
                    reqIntent = intents.get(providerKey);
                    if (reqIntent == null) {
                        continue;
                    }
                }

                sendAcquireFormStateReq(reqIntent);
            } catch (FormException e) {
                Log.e(TAG, "reacquire form state " + providerKey + " exception: " + e.getMessage());
                // A transport failure ends the loop, since later requests would go through the
                // same missing binder; any other error answers that key's waiters with UNKNOWN and
                // moves on.
                if (e.getError() == FormException.FormError.FMS_RPC_ERROR
                    || e.getError() == FormException.FormError.SEND_FMS_MSG_ERROR) {
                    break;
                }
                notifyStateCallbacksOf(reqIntent, FormState.UNKNOWN.getValue(), providerKey);
            }
        }
    }

    /**
     * dispatch form event.
     *
     * @param eventId event id
     * @param form form instance
     * @param formIndex form index
     */
    public final void dispatchFormEvent(int eventId, Form form, long formIndex) {
        TraceEx.traceBegin(TraceEx.getTraceTagView(), "handleMessage, code: " + eventId);
        if (form == null) {
            Log.e(TAG, "handleMessage, form null");
            TraceEx.traceEnd(TraceEx.getTraceTagView());
            return;
        }

        // Maps are read while holding the form lock, and the user callbacks below are called after
        // leaving it.
        long formId = form.getFormId();
        Context contextUpdate;
        FormCallback callback;
        FrameLayout frameLayout;
        FormRenderState formRenderState;
        int code;
        synchronized (getFormLock(formId)) {
            // getFormLayout may rekey a lone preview container under formIndex; no container means
            // the result has nowhere to go and is dropped.
            Pair<Integer, FrameLayout> formRes = getFormLayout(formId, formIndex);
            if (formRes == null) {
                Log.e(TAG, "handleMessage, form has no layout, form id: " + form.toString());
                TraceEx.traceEnd(TraceEx.getTraceTagView());
                return;
            }

            frameLayout = formRes.second;

            synchronized (lock) {
                Map<Long, Context> contexts = formContexts.get(formId);
                // No recorded context at this index means the form was cleaned up, so the event is
                // dropped quietly.
                if (contexts == null) {
                    TraceEx.traceEnd(TraceEx.getTraceTagView());
                    return;
                }

                contextUpdate = contexts.get(formIndex);
                if (contextUpdate == null) {
                    TraceEx.traceEnd(TraceEx.getTraceTagView());
                    return;
                }

                Map<Long, FormCallback> callbackMap = formCallbacks.get(formId);
                if (callbackMap != null) {
                    callback = callbackMap.get(formIndex);
                } else {
                    callback = null;
                }

                Map<Long, FormRenderState> formRenderStateMap = formRenderStates.get(formId);
                if (formRenderStateMap != null) {
                    formRenderState = formRenderStateMap.get(formIndex);
                } else {
                    formRenderState = null;
                }
            }

            // The event's index overrides the one the form arrived with, which lets one Form
            // instance be dispatched to several indexes in turn.
            form.setFormIndex(formIndex);
            Map<Long, Intent> intentMap = formIntents.get(formId);
            if (null != intentMap) {
                Intent intent = intentMap.get(formIndex);

                // A form acquired with the screen-lock extra is marked temporary, which routes its
                // view building through FormCompatBridge when that reports a compat version.
                if (null != intent && intent
                    .getBooleanExtra("ohos.extra.param.key.form_on_screen_lock", false)) {
                    form.setTemporary(true);
                }
            }

            // Builds, upgrades or reapplies the view and returns a result code, 0 on success; see
            // updateFormView.
            code = updateFormView(contextUpdate, form, formRes, callback, eventId);

            form.setView(frameLayout);
            form.setFormType(formTypes.getOrDefault(formId, FormType.JAVA));
            if (callback == null) {
                TraceEx.traceEnd(TraceEx.getTraceTagView());
                return;
            }
        }

        // Event 0 follows the local acquire in handleAcquireResult: click handling is attached,
        // the callback gets the code and statistic, and the provider is bound to the form.
        if (eventId == 0) {
            Log.i(TAG, FormMessageBuilder.begin("handleMessage, call user implement of form ")
                .append(form.toString()).toString());
            setupFormClick(form, frameLayout, contextUpdate);
            notifyFormCallback(form, code, callback, formRenderState);

            InstantProvider provider = form.getInstantProvider();
            if (provider != null) {
                provider.bindForm(contextUpdate, form);
            }
            TraceEx.traceEnd(TraceEx.getTraceTagView());
            return;
        }

        // Event 1 comes from service results: onFormEvent gets the code on the main thread, and a
        // failing code is also reported through onFormResult just below.
        if (eventId == 1) {
            final int eventInfo = code;
            final Form eventForm = form;
            final FormCallback eventCallback = callback;
            Log.i(TAG, FormMessageBuilder.begin("handleMessage, update form:")
                .append(form.toString()).toString());
            MainThreadHandler.postToMain(
                () -> eventCallback.onFormEvent(eventInfo, eventForm));
        }

        // Other event ids, such as 2 from reacquireForm, reach only this failure or statistic
        // report.
        notifyFormUpdateFailure(form, code, formId, callback, formRenderState);
        TraceEx.traceEnd(TraceEx.getTraceTagView());
    }

    /**
     * reacquire a single, need to hide information from the pubic interface.
     *
     * @param formId when the form should be restored
     * @param context restoring form owner
     * @param intent retor form intent
     * @param formIndex form index
     * @param needExtraInfo specific request that includes harmony os extra information
     * @throws FormException if reacquire failed
     */
    public final void reacquireForm(long formId, Context context, Intent intent, long formIndex,
        boolean needExtraInfo) throws FormException {
        // With needExtraInfo the form is acquired again with its stored ArkTsInfo, and only the
        // returned id is checked; no container or event handling follows.
        Log.i(TAG, "reacquire form start for " + formId);
        if (needExtraInfo) {
            Form formTemp = acquireForm(intent, arkTsInfos.get(formId));
            if (formTemp == null || formTemp.getFormId() <= 0 || formTemp.getFormId() != formId) {
                Log.e(TAG, "reacquire ArkTs form failed");
                throw new FormException(FormException.FormError.INTERNAL_ERROR,
                    "fms reacquire form failed");
            }
            return;
        }

        FrameLayout frameLayout = null;
        // The same stripe getFormLock(formId) would return.
        synchronized (formLocks[Math.toIntExact(formId % FORM_MAX_COUNT_EACH_APP)]) {
            Map<Long, Pair<Integer, FrameLayout>> layoutMap;
            synchronized (lock) {
                layoutMap = formLayouts.get(formId);
            }
            Pair<Integer, FrameLayout> layoutPair =
                layoutMap == null ? null : layoutMap.get(formIndex);
            if (layoutPair != null) {
                frameLayout = layoutPair.second;
            }
            // A form that never got a container cannot be replayed; the FormException goes to
            // notifyRestoreFailed.
            if (frameLayout == null) {
                throw new FormException(FormException.FormError.INTERNAL_ERROR,
                    "layout is null when reacquire form");
            }
        }

        // Orientation is refreshed because the device may have rotated since the first acquire.
        intent.putExtra("ohos.extra.param.key.form_orientation",
            context.getResources().getConfiguration().orientation);

        Form form = acquireForm(intent, arkTsInfos.get(formId));
        // The service must return the same id; a different id would leave the recorded state
        // attached to a form that no longer exists.
        if (form == null || form.getFormId() <= 0 || form.getFormId() != formId) {
            throw new FormException(FormException.FormError.INTERNAL_ERROR,
                "fms reacquire form failed");
        }

        long reId = form.getFormId();
        synchronized (getFormLock(reId)) {
            Pair<Integer, FrameLayout> res = null;
            // Provider forms are recorded with layout id -1; a form with neither provider nor
            // RemoteViews keeps its old entry and gets no event.
            if (form.getInstantProvider() != null) {
                res = new Pair<>(-1, frameLayout);
            } else if (form.getRemoteViews() == null) {
                return;
            } else {
                res = new Pair<>(form.getRemoteViews().getLayoutId(), frameLayout);
            }
            synchronized (lock) {
                Map<Long, Pair<Integer, FrameLayout>> layoutMapNew = formLayouts.get(reId);
                if (layoutMapNew == null) {
                    layoutMapNew = new HashMap<>();
                    formLayouts.put(reId, layoutMapNew);
                }

                layoutMapNew.put(formIndex, res);
            }
        }
        // Event 2 rebuilds into the existing container, and a changed provider code path alone
        // does not trigger a new view there.
        dispatchFormEvent(2, form, formIndex);
    }

    /**
     * Returns true once a form was acquired or served from cache, and false only when caching
     * skipped a form with no usable id. The caller's intent is never changed; work happens on
     * copies.
     */
    public final boolean acquireFormInternal(Context context, Intent intent, FormCallback callback,
        boolean isPreview) throws FormException {
        if (context == null || intent == null || callback == null) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                "passing in intent and callback must not be null");
        }

        // Cache path: a prepared copy that passes checks and describes a provider-driven form
        // whose container still exists is served from the provider cache without a service call.
        // Any failure falls through to a normal acquire.
        if (cacheEnabled.get() && intent.getBooleanExtra("ohos.extra.param.key.acquire_by_cache", false)) {
            boolean hasFormProvider = false;
            Intent fcIntent = new Intent(intent);
            prepareIntent(context, fcIntent, false);
            try {
                if (checkIntentValid(fcIntent, false)) {
                    Form form = buildFormFromIntent(fcIntent);
                    if (form.getInstantProvider() != null) {
                        hasFormProvider = acquireFormFromCache(form, context, fcIntent, callback);
                    }
                }
            } catch (FormException e) {
                Log.e(TAG, "intent param is not correct");
            }
            if (hasFormProvider) {
                return true;
            }
        }

        // Checked after the cache path, so cached forms still load during recovery.
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }

        Intent intent1 = new Intent(intent);
        boolean needAcquire = true;
        // With caching on, the old cache at the service is released with operation 9 first. The
        // int id key wins over the long identity extra, and a negative id returns false without
        // acquiring.
        if (cacheEnabled.get() && intent1.getBooleanExtra("ohos.extra.param.key.acquire_by_cache", false)) {
            long formId;
            if (intent1.hasExtra(AbilityFormUtils.PARAM_FORM_ID_KEY)) {
                formId = intent1.getIntExtra(AbilityFormUtils.PARAM_FORM_ID_KEY, -1);
            } else {
                formId = intent1.getLongExtra("ohos.extra.param.key.form_identity", -1L);
            }
            // release old form cache data
            if (formId < 0L) {
                needAcquire = false;
            } else {
                sendFormOperation(formId, 9, null);
            }
        }

        if (!needAcquire) {
            return false;
        }

        // Adds orientation, identity, customize bundle and a fresh form index to the copy.
        prepareIntent(context, intent1, false);

        // acquireAbilityForm passes true here, which turns on the check refusing a third index of
        // one form.
        if (!checkIntentValid(intent1, isPreview)) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID,
                "intent param is not correct");
        }

        Log.i(TAG, FormMessageBuilder.begin("begin to acquire form bundleName is ")
            .append(intent1.getComponent().getPackageName()).append(", className is ")
            .append(intent1.getComponent().getClassName()).append(", formId is ").append(
                intent1.getLongExtra("ohos.extra.param.key.form_identity", 0L))
            .append(", parentFormId is ")
            .append(intent1.getLongExtra("ohos.extra.param.key.form_parent_identity", 0L))
            .append(", formIndex is ")
            .append(intent1.getLongExtra("FORM_INDEX", 0L))
            .append(", acquireSource is ")
            .append(intent1.getStringExtra("ohos.extra.param.key.request_pin_form_source"))
            .toString());

        // Moves the statistic session into the customize bundle before the intent is sent, and
        // returns it for saveFormStatistic.
        String requestStatisticSession = extractStatisticSession(intent1);

        String bundleName = intent1.getComponent().getPackageName();
        String passedFormName = intent1.getStringExtra("ohos.extra.param.key.form_name");
        String passedModuleName = intent1.getStringExtra("ohos.extra.param.key.module_name");
        long formId = intent1.getLongExtra("ohos.extra.param.key.form_identity", 0L);
        int widthInfo = intent1.getIntExtra("ohos.extra.param.key.init.form_width",
            ViewGroup.LayoutParams.WRAP_CONTENT);
        int heightInfo = intent1.getIntExtra("ohos.extra.param.key.init.form_height",
            ViewGroup.LayoutParams.WRAP_CONTENT);
        FormType formType = FormType.JAVA;
        Pair<ArkTsInfo, FormType> infoPair;
        // The type comes from the module's form list: an ETS form gets an ArkTsInfo sized from the
        // init width and height, render type JAVA stays JAVA, anything else becomes JS. Without
        // bundle, module or form name the type stays JAVA.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(passedFormName)
            || TextUtils.isEmpty(passedModuleName)) {
            Log.e(TAG, "getArkTSInfo, params is error");
            infoPair = new Pair<ArkTsInfo, FormType>(null, formType);
        } else {
            List<FormInfo> formsInfoArray = getFormInfosByModule(bundleName, passedModuleName);
            ArkTsInfo arkTsInfo = null;
            for (FormInfo info : formsInfoArray) {
                if (info == null || !passedFormName.equals(info.getFormName())) {
                    continue;
                }

                if (info.getFormType() == FormType.ETS) {
                    formType = FormType.ETS;
                    arkTsInfo = ArkTsManager.getInstance().acquire(context, widthInfo, heightInfo,
                        formId);
                } else if (info.getRenderType() == FormType.JAVA) {
                    formType = FormType.JAVA;
                } else {
                    formType = FormType.JS;
                }

                break;
            }

            // Only a valid ArkTsInfo adds the component id and oh-client marker, so an ETS form
            // whose ArkTsInfo is incomplete is acquired like a plain form.
            if (isValidArkTsInfo(arkTsInfo)) {
                intent1.putExtra("ohos.extra.param.key.form_comp_id",
                    String.valueOf(arkTsInfo.getComponentId()));
                intent1.putExtra("ohos.extra.param.key.form_is_oh_client", true);
                infoPair = new Pair<ArkTsInfo, FormType>(arkTsInfo, formType);
            } else {
                infoPair = new Pair<ArkTsInfo, FormType>(null, formType);
            }
        }

        Form form = acquireForm(intent1, infoPair.first);
        if (form == null) {
            throw new FormException(FormException.FormError.INTERNAL_ERROR,
                "fms acquire form failed");
        }

        // Stored in its own form-lock section before recording, so later dispatches of this form
        // find its type.
        synchronized (getFormLock(form.getFormId())) {
            // keep the type info
            formTypes.put(form.getFormId(), infoPair.second);
        }
        synchronized (getFormLock(form.getFormId())) {

            // Record intent, statistic and form index
            recordAcquiredForm(intent1, requestStatisticSession, form);

            // Bind parent form
            bindParentForm(intent1, form);

            saveFormDensity(form, intent1);
        }

        try {
            long formId1 = form.getFormId();
            TraceEx.traceBegin(TraceEx.getTraceTagView(), "parseAcquireForm,formId=" + formId1);
            // Decides whether the form is displayed and, on the first installed bundle, registers
            // the ready receiver.
            boolean isInstalledBundle = FormCompatBridge
                .isInstalledBundle(form.getBundleName(), context);
            form.setDisplayed(isInstalledBundle);

            // Only one receiver per process, registered on the application context of the first
            // installed-bundle acquire.
            if (ohFmsReadyReceiver == null && isInstalledBundle) {
                ohFmsReadyReceiver = new OhFmsReadyReceiver();
                IntentFilter filter = new IntentFilter("common.event.OH_FMS_READY");
                context.getApplicationContext().registerReceiver(ohFmsReadyReceiver, filter);
            }
            // acquireArkTsForm returns false unless the ArkTsInfo is valid, so only non-ArkTs
            // forms go through handleAcquireResult and pending updates.
            boolean needAcquire1 = !acquireArkTsForm(context, callback, infoPair.first, form,
                intent1);
            // only handle for not ets form
            if (needAcquire1) {
                // A provider-driven form requested by a positive id is flagged so addJsPreviewView
                // restores its cache once.
                if (form.getInstantProvider() != null
                    && intent1.getLongExtra("ohos.extra.param.key.form_identity", -1L) > 0L) {
                    intent1.putExtra("ohos.extra.param.key.acquire_form_by_id", true);
                }
                handleAcquireResult(intent1, context, form, callback);
                // handle update calls received before the form had a layout
                notifyPendingUpdates(formId1, form.getFormIndex());
            }
        } finally {
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        }
        return true;
    }

    /**
     * ArkTs forms report their first result with code 0 through the same path as other acquire
     * results.
     */
    private void notifyFormAcquired(Form form, FormCallback callback,
        FormRenderState formRenderState) {
        notifyFormCallback(form, 0, callback, formRenderState);
    }

    /**
     * Set semantics make repeated additions of the same id harmless.
     */
    public final void addToContextFormIds(Context context, long formId) {
        synchronized (lock) {
            Set<Long> formIds = contextFormIds.get(context);
            if (formIds == null) {
                formIds = new HashSet<>();
                contextFormIds.put(context, formIds);
            }

            formIds.add(formId);
        }
    }

    /**
     * Returns false for most bad fields but throws FORM_DUPLICATE_ADDED when a checked request
     * would add a third index. Identity must be at least 0, dimension at least 1, width and height
     * at least WRAP_CONTENT, a temporary form must ask for id 0, and the parent id must not be a
     * recorded child.
     */
    public final boolean checkIntentValid(Intent intent, boolean isPreview) throws FormException {
        // check intent's param
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            Log.e(TAG, "bundleName and abilityName is not set in intent");
            return false;
        }

        String bundleName = componentName.getPackageName();
        String abilityName = componentName.getClassName();
        String passedModuleName = intent.getStringExtra("ohos.extra.param.key.module_name");
        if (isEmptyString(bundleName) || isEmptyString(abilityName) || isEmptyString(
            passedModuleName)) {
            Log.e(TAG, "bundleName or abilityName or moduleName is not set in intent");
            return false;
        }

        long formId = intent.getLongExtra("ohos.extra.param.key.form_identity", -1L);
        if (formId < 0) {
            Log.e(TAG, "form id should not be negative in intent");
            return false;
        }

        // can not acquire same form thrice
        if (isPreview) {
            synchronized (lock) {
                List<Long> indexList = formIndexes.get(formId);
                if (indexList != null) {
                    if (indexList.size() >= 2) {
                        Log.e(TAG, "form has already acquired, do not support acquire thrice");
                        throw new FormException(FormError.FORM_DUPLICATE_ADDED);
                    }
                }
            }
        }

        int dimension = intent.getIntExtra("ohos.extra.param.key.form_dimension", 1);
        if (dimension < 1) {
            Log.e(TAG, "dimension should not be zero or negative in intent");
            return false;
        }

        int widthInfo = intent.getIntExtra("ohos.extra.param.key.form_width",
            ViewGroup.LayoutParams.WRAP_CONTENT);
        int heightInfo = intent.getIntExtra("ohos.extra.param.key.form_height",
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT is -2 and MATCH_PARENT is -1, so both pass, as does any positive size; -3
        // fails.
        if (widthInfo < ViewGroup.LayoutParams.WRAP_CONTENT
            || heightInfo < ViewGroup.LayoutParams.WRAP_CONTENT) {
            Log.e(TAG, "width or height is not set correctly in intent");
            return false;
        }

        if (intent.getBooleanExtra("ohos.extra.param.key.form_temporary", false)) {
            if (formId != 0) {
                // can not select form id when acquire temporary form
                Log.e(TAG, "can not select form id when acquire temporary form");
                return false;
            }
        }
        long parentFormId
            = intent.getLongExtra("ohos.extra.param.key.form_parent_identity", 0L);
        // parentFormIds is keyed by child ids, so naming a form that is itself a child as parent
        // is refused.
        if (parentFormIds.containsKey(parentFormId)) {
            Log.i(TAG, "parentFormId already exist");
            return false;
        }

        return true;
    }

    /**
     * get preview form view.
     *
     * @param form form instance
     * @return view
     */
    @Nullable
    public final View getPreviewView(Form form) {
        // Passes false, so the lookup uses the form's own index rather than any cached view.
        return getFormView(form, false);
    }

    /**
     * get View from HashMap.
     *
     * @param form form instance
     * @param isPreview true to take any cached view of the form, false to take the view of its index
     * @return form view
     */
    @Nullable
    public final View getFormView(Form form, boolean isPreview) {
        Map<Long, View> viewMap;
        synchronized (lock) {
            viewMap = this.formViews.get(form.getFormId());
        }
        View view;
        // Example: a map holding only {-1: v} asked for index 7 returns v and rekeys it as 7, so a
        // preview view becomes the real one.
        if (viewMap != null && !viewMap.isEmpty()) {
            if (isPreview) {
                view = viewMap.values().iterator().next();
            } else if (viewMap.size() == 1 && viewMap.get(DEFAULT_FORM_INDEX) != null) {
                // if only the default view exists, move it to the form index
                view = viewMap.get(DEFAULT_FORM_INDEX);
                // The map is changed without lock; callers reach this while holding the form lock.
                viewMap.put(form.getFormIndex(), viewMap.remove(DEFAULT_FORM_INDEX));
                return view;
            } else {
                view = viewMap.get(form.getFormIndex());
            }
        } else {
            view = null;
        }
        return view;
    }

    /**
     * Reuses an existing container and view for a provider-driven form: loads the latest cache,
     * points the provider at a cached view, sizes it from the intent and reports result 5 on the
     * main thread. Returns false when there is no container, the cache load fails or no view is
     * cached.
     */
    public final boolean acquireFormFromCache(Form form, Context context, Intent intent,
        FormCallback callback) {
        long formId = form.getFormId();
        Log.i(TAG, FormMessageBuilder.begin("acquireFormByCache, bundleName is ")
            .append(form.getBundleName()).append(", className is ")
            .append(form.getAbilityName()).append(", formId is ").append(formId).toString());
        synchronized (getFormLock(formId)) {
            Map<Long, Pair<Integer, FrameLayout>> layouts;
            synchronized (lock) {
                layouts = formLayouts.get(formId);
            }
            if (layouts == null || layouts.isEmpty() || !layouts.values().iterator().hasNext()) {
                Log.e(TAG, "acquireFormByCache, form has no layout, formId is " + formId);
                return false;
            }
            // Any container of the form serves, whichever index it was stored under.
            form.setView(layouts.values().iterator().next().second);
            InstantProvider provider = form.getInstantProvider();
            boolean success = provider.loadLastedFormCache(formId, context);
            if (!success) {
                Log.e(TAG, "acquireFormByCache, loadLastedFormCache failed, formId is " + formId);
                return false;
            }
            View prevView = getFormView(form, true);
            if (prevView == null) {
                Log.e(TAG, "acquireFormByCache, getPrevView failed, formId is " + formId);
                return false;
            } else {
                provider.setPrevView(prevView);
                provider.setLayoutSize(
                    intent.getIntExtra("ohos.extra.param.key.form_width",
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                    intent.getIntExtra("ohos.extra.param.key.form_height",
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                provider.setFormId(formId);
                InstantProvider instantProvider = form.getInstantProvider();
                if (instantProvider != null) {
                    instantProvider.bindForm(context, form);
                }
            }
            form.setFormType(formTypes.getOrDefault(formId, FormType.JAVA));
            MainThreadHandler.postToMain(
                () -> callback.onFormResult(5, form));
        }
        Log.i(TAG, formId + " acquireFormByCache success");
        return true;
    }

    /**
     * Example: form id 1000 uses stripe 1000 % 256 = 232; ids 256 apart share a stripe.
     */
    public final Object getFormLock(long formId) {
        return formLocks[Math.toIntExact(formId % FORM_MAX_COUNT_EACH_APP)];
    }

    /**
     * Drops every local record of a form: resolves the id by its low 32 bits, cancels queued
     * runnables per index, unlinks its contexts and removes the activity callback of any context
     * left with nothing, clears the per-form maps, releases its ArkTsInfo and destroys its
     * provider. Callers hold lock.
     */
    public final void cleanupFormResources(long formId, boolean closeProvider) {
        // A form without a recorded intent is not found, and then nothing is cleaned.
        long finForm = findFullFormId(formId);
        if (finForm == INVALID_FORM_ID) {
            return;
        }

        List<Long> removingList = formIndexes.remove(finForm);
        if (removingList != null) {
            for (long formIndex : removingList) {
                // Pending runnables are keyed as id$index; the queued message is removed too.
                MainThreadHandler.getInstance().removePendingRunnable(formId, formIndex, true);
            }
        }

        Map<Long, Context> contextMap = formContexts.get(finForm);
        Context context = null;
        if (contextMap != null && contextMap.size() > 0) {
            for (Context tmpCtx : contextMap.values()) {
                context = tmpCtx;
                Set<Long> formIds = contextFormIds.get(context);
                if (formIds != null) {
                    formIds.remove(finForm);
                    if (formIds.isEmpty()) {
                        contextFormIds.remove(context);
                    }
                }

                // The activity callback goes once the context neither owns forms nor waits for a
                // state.
                if (!contextFormIds.containsKey(context)
                    && !contextProviderKeys.containsKey(context)) {
                    unregisterActivityCallback(context);
                }
            }

            contextMap.remove(finForm);
        }

        formLayouts.remove(finForm);
        formViews.remove(finForm);
        formCallbacks.remove(finForm);
        formContexts.remove(finForm);
        formUpdateEnabled.remove(finForm);
        formIntents.remove(finForm);
        lostTempFormIds.remove(finForm);
        formRenderStates.remove(finForm);
        formDensities.remove(finForm);
        pendingUpdateForms.remove(finForm);
        formTypes.remove(finForm);

        ArkTsInfo arkTsInfo = arkTsInfos.get(finForm);
        if (arkTsInfo != null) {
            ArkTsManager.getInstance().release(arkTsInfo.getComponentId());
            arkTsInfos.remove(finForm);
        }

        InstantProvider provider = instantProviders.get(finForm);
        if (provider != null) {
            provider.destroy();
            instantProviders.remove(finForm);
            if (cacheEnabled.get() && closeProvider) {
                // Only when closeProvider and caching are both on; context is the last one seen in
                // the loop above, null when the form had none.
                provider.clearCache(finForm, context);
            }
        }
    }

    /**
     * Polls once a second, up to 30 times, until getBmsBinder and getFmsProxy both return a
     * binder; an interrupt only cuts one sleep short.
     */
    public final boolean waitForReconnect() {
        boolean hasReconnect = false;

        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(HANDLER_DELAYED_MS);
            } catch (InterruptedException e) {
                Log.e(TAG, FormMessageBuilder.begin("reconnect, InterruptedException exception ")
                    .append(e.getMessage()).toString());
            }

            if (FormServiceManager.getBmsBinder() == null) {
                Log.w(TAG, "get bms proxy fail, try again");
                continue;
            }

            IBinder formProxy = getFmsProxy();
            if (formProxy == null) {
                Log.w(TAG, "get fms proxy fail, try again");
                continue;
            }

            hasReconnect = true;
            Log.i(TAG, "get bms and fms proxy success");
            break;
        }

        return hasReconnect;
    }

    /**
     * replace layout view.
     *
     * @param layout layout
     * @param view view
     * @param form form instance
     */
    private void replaceLayoutView(FrameLayout layout, View view, Form form) {
        // Runs on the main thread; clearing first leaves the new view as the container's only
        // child.
        layout.removeAllViews();
        addViewToLayoutInternal(view, layout, form.getFormId(), false);
    }

    /**
     * Builds the first view of a provider-driven form: restores or recovers the provider cache,
     * sizes the provider from the container, creates the view with the stored density and swaps it
     * in as the current provider and view. Returns 1 when no view is created.
     */
    public final int addJsPreviewView(Context context, Form form, FrameLayout frameLayout,
        InstantProvider provider) {
        Intent intent = getFormIntent(form.getFormId(), form.getFormIndex());

        if (cacheEnabled.get()) {
            boolean restored = false;
            // The flag is consumed here, so only the first build after acquire-by-id restores the
            // cache; otherwise the context is recovered.
            if (null != intent
                && intent.getBooleanExtra("ohos.extra.param.key.acquire_form_by_id", false)) {
                intent.removeExtra("ohos.extra.param.key.acquire_form_by_id");
                boolean isLocal = FormCompatBridge
                    .isLocalBundle(context, form.getBundleName(), form.getRelatedBundleName());
                restored = provider.restoreCache(form.getFormId(), context, isLocal);
            }
            if (!restored) {
                provider.recoverContext(form.getFormId(), context);
            }
        }

        // reference to the created frame layout
        ViewGroup.LayoutParams params = MainThreadHandler.postAndWait(
            new FutureTask<>(frameLayout::getLayoutParams));
        // Layout params are read on the main thread, and this thread blocks until the container
        // answers.
        provider.setLayoutSize(params.width, params.height);

        // -1 tells the provider no density was recorded.
        float density = -1;
        synchronized (lock) {
            if (formDensities.get(form.getFormId()) != null) {
                density = formDensities.get(form.getFormId()).floatValue();
            }
        }

        View previewView = provider.createPreviewView(context, form.getSourceBundleName(), density,
            form.getFormId());
        if (previewView == null) {
            return 1;
        }

        Log.i(TAG,
            FormMessageBuilder.begin("addJsPreviewView, generate view of form ").append(
                form.getFormId()).toString());
        // The previous provider is destroyed before the new one is stored, keeping one live
        // provider per form.
        synchronized (lock) {
            InstantProvider instantProvider;
            if ((instantProvider = instantProviders.get(form.getFormId())) != null) {
                instantProvider.destroy();
            }

            instantProviders.put(form.getFormId(), provider);
            MainThreadHandler
                .postToMain(() -> replaceLayoutView(frameLayout, previewView, form));

            Map<Long, View> viewMap = formViews.get(form.getFormId());
            if (viewMap == null) {
                viewMap = new HashMap<>();
                formViews.put(form.getFormId(), viewMap);
            }

            viewMap.put(form.getFormIndex(), previewView);
        }

        if (cacheEnabled.get()) {
            provider.prepareView();
            provider.notifyVisible(form.getFormId());
        }
        return 0;
    }

    /**
     * Returns 1 when the provider gives no view; otherwise prepares it, swaps it in on the main
     * thread, caches it and returns 0.
     */
    public final int upgradeJsView(Context context, Form form, FrameLayout frameLayout,
        InstantProvider provider) {
        Log.i(TAG,
            FormMessageBuilder.begin("upgradeJsView, formId is ").append(form.getFormId())
                .toString());
        int code = 1;
        View upgradeView = provider.createView(context, form.getSourceBundleName());
        if (upgradeView == null) {
            return code;
        } else {
            provider.prepareView();
            MainThreadHandler.postToMain(
                () -> replaceViewAndLayout(frameLayout, upgradeView, form));
            cacheFormView(form, upgradeView);
            return 0;
        }
    }

    /**
     * Used when the provider asks for an upgrade. No recorded provider means a plain form became
     * provider-driven and the callback hears onFormAcquired; a different recorded provider hands
     * its root view to the new one and is destroyed.
     */
    public final int handleUpgradeJsForm(Context context, Form form, FrameLayout frameLayout,
        FormCallback callback, InstantProvider provider) {
        int code = upgradeJsView(context, form, frameLayout, provider);
        synchronized (lock) {
            InstantProvider instantProvider;
            if ((instantProvider = instantProviders.get(form.getFormId())) == null) {
                Log.i(TAG, "Java form upgrade to JS form, formId: " + form.getFormId());
                if (callback != null) {
                    callback.onFormAcquired(form);
                }
            } else if (instantProvider != provider) {
                Log.i(TAG,
                    "handleUpgradeJsForm, destroy old js view, formId: " + form.getFormId()
                        + " index: " + form.getFormIndex());
                provider.setRootView(instantProvider.getRootView());
                instantProvider.destroy();
            }
            provider.bindForm(context, form);
            instantProviders.put(form.getFormId(), provider);
        }
        // With caching on, the old cache is cleared and the context recovered for the new code.
        if (cacheEnabled.get()) {
            provider.clearCache(form.getFormId(), context);
            provider.recoverContext(form.getFormId(), context);
        }
        return code;
    }

    /**
     * add form view on the main thread and wait for the result.
     *
     * @param context context
     * @param form form instance
     * @param frameLayout layout instance
     * @param layoutId layout id recorded for the layout
     * @param callback form callback
     * @return result code, 2 when no result is available
     */
    public final int addFormViewAsync(Context context, Form form, final FrameLayout frameLayout,
        final int layoutId, final FormCallback callback) {
        final Context weContext = context;
        final Form weForm = form;
        // Looked up on the calling thread, under the form lock held by dispatchFormEvent, before
        // the work moves to the main thread.
        View viewRemote = getFormView(form, false);

        Callable<Integer> actionCallable = () -> addFormView(weForm, weContext,
            frameLayout, viewRemote, layoutId, callback);

        FutureTask<Integer> formFuture = new FutureTask<>(actionCallable);
        Integer code = MainThreadHandler.postAndWait(formFuture);
        // A task that threw or was interrupted gives null from postAndWait, reported as 2.
        if (code == null) {
            code = 2;
        }

        return code;
    }

    // handle original form view and handle originate from previous view object.
    // reapply view if can be reapplied.
    private Integer addFormView(Form form, Context context, FrameLayout layout,
        View viewRemote, int layoutId, FormCallback callback) throws Exception {
        // Result codes: 0 success, 1 no preview view, 2 apply failed, 3 reapply failed.
        RemoteViews remoteViews = form.remoteViews;
        if (remoteViews == null) {
            // add preview view
            Log.i(TAG, FormMessageBuilder.begin("addPreviewView, generate view of form ")
                .append(form.getFormId()).toString());
            View prevView = inflatePreviewView(context, layout, form);
            if (prevView == null) {
                return 1;
            }
            postAttachPreview(prevView, layout, form.getFormId());
            return cacheFormView(form, prevView);
        }

        // No cached view: the RemoteViews are applied with a context scaled to the form's density
        // and font scale.
        if (viewRemote == null) {
            Log.i(TAG, "addCachedFormView, view not generated, apply one");
            View realView = null;
            try {
                // Temporary forms use FormCompatBridge when it reports a compat version; other
                // forms use the platform apply.
                if (form.isTemporary() && FormCompatBridge.isCompatVersion) {
                    realView = FormCompatBridge.applyView(context, form, layout, "apply");
                } else {
                    final Context weContext = getFormContext(form, context);
                    realView = form.getRemoteViews().apply(weContext, layout);
                }
            } catch (Exception exception) {
                Log.e(TAG, FormMessageBuilder.begin("addCachedFormView, remote view apply failed: ")
                    .append(exception.getMessage()).toString());
            }

            if (realView == null) {
                return 2;
            }

            postAttachPreview(realView, layout, form.getFormId());
            return cacheFormView(form, realView);
        } else {
            int viewId = remoteViews.getLayoutId();
            // Same layout id and no version upgrade updates the existing view in place; otherwise
            // a new view replaces it.
            if (layoutId == viewId && !form.isVersionUpgrade()) {
                Log.i(TAG, FormMessageBuilder
                    .begin("reapplyView, view existed, reapply remote view for ")
                    .append(form.toString()).toString());
                try {
                    if (form.isTemporary() && FormCompatBridge.isCompatVersion) {
                        FormCompatBridge.applyView(context, form, viewRemote, "reapply");
                    } else {
                        form.getRemoteViews().reapply(context, viewRemote);
                    }
                } catch (Exception exception) {
                    Log.e(TAG,
                        FormMessageBuilder.begin("reapplyView, reapply failed ").append(
                            exception.getMessage()).toString());
                    return 3;
                }
                return 0;
            }

            return addNewLayoutView(context, form, layout, viewRemote, callback);
        }
    }

    /**
     * Main-looper handler shared by the class; its helpers run work inline on the main thread and
     * post it from any other thread.
     */
    public static class MainThreadHandler extends Handler {
        public static volatile MainThreadHandler instance;

        /**
         * Keyed by formId$formIndex; removePendingRunnable drops an entry and optionally its
         * queued message.
         */
        public final Map<String, Runnable> pendingRunnables = new HashMap<>();

        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Double-checked lazy creation; the volatile field makes the new instance visible to other
         * threads.
         */
        public static MainThreadHandler getInstance() {
            if (instance == null) {
                synchronized (MainThreadHandler.class) {
                    if (instance == null) {
                        instance = new MainThreadHandler();
                    }
                }
            }
            return instance;
        }

        /**
         * post form widget action to main thread
         *
         * @param task callable when get widget view
         */
        public static <V> V postAndWait(@NonNull FutureTask<V> task) {
            // Running inline on the main thread avoids blocking it on a task that only it could
            // run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                MainThreadHandler.getInstance().post(task);
            }

            V result = null;
            try {
                // Blocks until the task ran; an exception or interrupt is logged and null
                // returned.
                result = task.get();
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG,
                    FormMessageBuilder.begin("postAndWait meet exception: ").append(e.getMessage())
                        .toString());
            }

            return result;
        }

        /**
         * post action to main thread.
         *
         * @param action runnable to handle
         */
        public static void postToMain(@NonNull Runnable action) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                action.run();
            } else {
                MainThreadHandler.getInstance().post(action);
            }
        }

        public void removePendingRunnable(long formId, long formIndex, boolean needRemoveFromQueue) {
            String key = formId + "$" + formIndex;
            Runnable runnable = this.pendingRunnables.remove(key);
            if (runnable != null && needRemoveFromQueue) {
                // Removes only messages with what 16 whose obj is this same runnable.
                removeMessages(16, runnable);
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg == null) {
                Log.e(TAG, "msg is null");
                return;
            }

            // Messages with what 16 carry a runnable in obj and run it; everything else gets
            // Handler's default handling, which runs posted callbacks.
            if (msg.what == 16) {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    // trans binder to proxy
    public final FormClientStub getFormClientStub() {
        // One stub per process, so the service sees the same client binder on every request.
        if (formClientStub == null) {
            synchronized (lock) {
                if (formClientStub == null) {
                    formClientStub = new FormClientStub(this);
                }
            }
        }

        return formClientStub;
    }

    /**
     * Flattens the per-context maps into a new map; when two contexts wait on the same key, one
     * intent survives.
     */
    public final Map<String, Intent> getAllIntents() {
        synchronized (lock) {
            Map<String, Intent> allIntents = new HashMap<>();
            for (Context context : contextIntents.keySet()) {
                allIntents.putAll(contextIntents.get(context));
            }

            return allIntents;
        }
    }

    /**
     * Incoming service callbacks, run on binder threads; the weak reference keeps the stub from
     * holding the proxy alive.
     */
    public static class FormClientStub extends IFormClient.Stub {
        public WeakReference<AbilityFormProxy> proxyRef;

        public FormClientStub(AbilityFormProxy proxy) {
            proxyRef = new WeakReference<>(proxy);
        }

        @Override
        public void onUninstall(List<Long> formIds) {
            if (proxyRef == null || formIds == null || formIds.isEmpty()) {
                return;
            }

            AbilityFormProxy proxy = proxyRef.get();
            if (proxy != null) {
                proxy.notifyFormsUninstalled(formIds);
            }
        }

        /**
         * First results go through handleFormAcquireResult as type 0, which may park them until a
         * container exists; the stored intent then gets the oh-client marker if the form is shown.
         */
        @Override
        public void onAcquired(Form form) {
            if (proxyRef == null || form == null) {
                return;
            }

            AbilityFormProxy proxy = proxyRef.get();
            if (proxy != null) {
                try {
                    TraceEx.traceBegin(TraceEx.getTraceTagView(),
                        "onAcquired formId=" + form.getFormId());
                    proxy.handleFormAcquireResult(form, 0, false);
                } finally {
                    TraceEx.traceEnd(TraceEx.getTraceTagView());
                }
                proxy.putOhExtraInfo(form);
            }
        }

        /**
         * when update form is in proxy class, call back when update form.
         *
         * @param form form instance
         */
        @Override
        public void onUpdate(Form form) {
            if (proxyRef == null || form == null) {
                return;
            }

            AbilityFormProxy proxy = proxyRef.get();
            if (proxy == null) {
                return;
            }

            // Callback error code 1 sends result 2 to every callback of the form instead of
            // updating views.
            if (form.getCallbackErrorCode() == 1) {
                proxy.processCallbackErrorOf(form);
            } else {
                proxy.handleFormAcquireResult(form, 1, false);
                proxy.putOhExtraInfo(form);
            }
        }

        @Override
        public void onError(int code, String msg) {
            Log.e(TAG, "onError, errorCode: " + code + " error message is " + msg);
            if (proxyRef == null) {
                Log.e(TAG, "onError, weakProxy or intents is null");
                return;
            }

            AbilityFormProxy proxy = proxyRef.get();
            if (null == proxy) {
                return;
            }

            // On this code, forms with the oh-client marker are replayed through reacquireForm's
            // ArkTsInfo path.
            if (code == 2293812) {
                proxy.reacquireForms(true, true);
            }
        }

        @Override
        public void onAcquireState(Intent intent, int formState) {
            if (proxyRef == null || intent == null) {
                return;
            }

            AbilityFormProxy proxy = proxyRef.get();
            if (proxy == null) {
                return;
            }

            // The state goes to every context waiting on the key built from the intent.
            String providerKey = proxy.getProviderStr(intent);
            proxy.notifyStateCallbacksOf(intent, formState, providerKey);
        }

        @Override
        public int onDeleteForm(List<Long> formIds) {
            if (proxyRef == null || formIds == null) {
                Log.e(TAG, "onDeleteForm, weakProxy or intents is null");
                return -1;
            }

            AbilityFormProxy proxy = proxyRef.get();
            if (proxy == null || proxy.formHostCallback == null) {
                Log.e(TAG, "onDeleteForm, unregister form host callback");
                return -1;
            }

            // Only reached with a registered host callback; otherwise -1 above.
            return proxy.formHostCallback.onDeleteForm(formIds);
        }

        @Override
        public int onAddForm(List<Intent> intents, int type) {
            if (proxyRef == null || intents == null) {
                Log.e(TAG, "onAddForm, weakProxy or intents is null");
                return -1;
            }

            AbilityFormProxy proxy = proxyRef.get();
            if (proxy == null || proxy.formHostCallback == null) {
                Log.e(TAG, "onAddForm, unregister form host callback");
                return -1;
            }

            return proxy.formHostCallback.onAddForm(intents, type);
        }

    }

    /**
     * Marks the stored acquire intent so reacquireForms treats the form as oh client; forms not
     * shown are left alone.
     */
    public final void putOhExtraInfo(Form form) {
        if (!form.isShown()) {
            return;
        }

        synchronized (lock) {
            Map<Long, Intent> userReqParamMap = formIntents.get(form.getFormId());
            if (userReqParamMap == null) {
                Log.w(TAG, "userReqParamMap is null for " + form.getFormId());
                return;
            }
            Intent subIntent = userReqParamMap.get(form.getFormIndex());
            if (Objects.isNull(subIntent)) {
                Log.w(TAG, "intent is null for " + form.getFormId());
                return;
            }

            subIntent.putExtra("ohos.extra.param.key.form_is_oh_client", true);
            Log.i(TAG, "putOhExtraInfo for " + form.getFormId());
        }
    }

    /**
     * remove all views and add the js view.
     *
     * @param frameLayout layout
     * @param view js view
     * @param form form instance
     */
    private void replaceViewAndLayout(FrameLayout frameLayout, View view, Form form) {
        // Main-thread swap used after upgrading to a new provider view; clearing first leaves one
        // child.
        frameLayout.removeAllViews();
        addViewToLayoutInternal(view, frameLayout, form.getFormId(), false);
    }

    /**
     * Applies the RemoteViews into a new view when the layout id changed, swaps it in on the main
     * thread and records the new layout id and view. Returns 2 when apply fails.
     */
    public final int addNewLayoutView(Context context, Form form, FrameLayout frameLayout, View view,
        FormCallback callback) {
        Log.i(TAG, FormMessageBuilder.begin("layout id changed, generate new view of form ")
            .append(form.getFormId())
            .toString());

        View realView = null;
        try {
            if (form.isTemporary() && FormCompatBridge.isCompatVersion) {
                realView = FormCompatBridge.applyView(context, form, frameLayout, "apply");
            } else {
                final Context weContext = getFormContext(form, context);
                realView = form.getRemoteViews().apply(weContext, frameLayout);
            }
        } catch (FormException | InflateException | Resources.NotFoundException
            | RemoteViews.ActionException exception) {
            Log.e(TAG, FormMessageBuilder.begin("addNewLayoutView, remote view apply failed: ")
                .append(exception.getMessage()).toString());
            realView = null;
        }

        if (realView == null) {
            return 2;
        }

        final View prevView = view;
        final Context weContext = context;
        final FrameLayout weContainer = frameLayout;
        final Form weForm = form;
        final View weRealView = realView;
        final FormCallback weCallback = callback;
        MainThreadHandler.postToMain(
            () -> replaceUpgradedView(weContainer, prevView, weForm, weCallback, weContext,
                weRealView));
        // Storing the new layout id makes the next update with the same id take the reapply path.
        Pair<Integer, FrameLayout> res = new Pair<>(form.remoteViews.getLayoutId(), frameLayout);
        synchronized (lock) {
            Map<Long, Pair<Integer, FrameLayout>> layoutMap
                = formLayouts.get(form.getFormId());
            if (layoutMap == null) {
                layoutMap = new HashMap<>();
                formLayouts.put(form.getFormId(), layoutMap);
            }

            layoutMap.put(form.getFormIndex(), res);
            Map<Long, View> viewMap = formViews.get(form.getFormId());
            if (viewMap == null) {
                viewMap = new HashMap<>();
                formViews.put(form.getFormId(), viewMap);
            }

            viewMap.put(form.getFormIndex(), realView);
            return 0;
        }
    }

    /**
     * A form that still had a provider has become a plain form: the container is emptied, the
     * callback hears onFormAcquired, click handling is attached and the provider destroyed. The
     * container then takes the new view's size.
     */
    private void replaceUpgradedView(FrameLayout frameLayout, View prevView, Form form,
        FormCallback callback, Context context, View realView) {
        frameLayout.removeView(prevView);
        InstantProvider tempInstantProvider;

        if ((tempInstantProvider = instantProviders.get(form.getFormId())) != null) {
            Log.i(TAG,
                FormMessageBuilder.begin("JS form upgrade to Java form, formId: ").append(
                    form.getFormId()).toString());
            frameLayout.removeAllViews();
            if (callback != null) {
                callback.onFormAcquired(form);
            }
            setupFormClick(form, frameLayout, context);
            tempInstantProvider.destroy();
            instantProviders.remove(form.getFormId());
        }

        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.width = realView.getLayoutParams().width;
        params.height = realView.getLayoutParams().height;
        frameLayout.setLayoutParams(params);
        addViewToLayoutInternal(realView, frameLayout, form.getFormId(), true);
    }

    /**
     * Returns the cached binder or fetches one and links the death recipient; a binder that cannot
     * be linked is dropped, so null comes back and callers report FMS_RPC_ERROR.
     */
    public final IBinder getFmsProxy() {
        if (fmsBinder != null) {
            return fmsBinder;
        }

        IBinder binder = FormServiceManager.getFmsBinder();
        if (binder == null) {
            return binder;
        }

        fmsBinder = binder;
        try {
            fmsBinder.linkToDeath(fmsDeathRecipient, 0);
        } catch (RemoteException exception) {
            Log.e(TAG,
                FormMessageBuilder.begin("fms proxy link to death error ")
                    .append(exception.getMessage()).toString());
            fmsBinder = null;
        }

        return fmsBinder;
    }

    /**
     * acquire form from FMS side.
     *
     * @param intent the acquire form intent for form
     * @param arkTsInfo the ArkTS info of the form, may be null
     * @return the acquired form, or null when fms returns no form
     * @throws FormException when acquire from FMS error
     */
    public final Form acquireForm(Intent intent, ArkTsInfo arkTsInfo) throws FormException {
        // Request: token, marked IntentParcel, client stub, marked customize parcel, then for a
        // valid ArkTsInfo a 1 and its binder. Reply: status, then a marker and a Form when the
        // marker is 1.
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "sendAcquireFormReq, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            TraceEx.traceBegin(TraceEx.getTraceTagView(), "sendAcquireFormReq");
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");

            // The customize bundle leaves the intent and is sent separately as a
            // FormCustomizeParcel, so the passed intent loses that extra.
            Bundle customBundle = intent.getBundleExtra("ohos.extra.param.key.form_customize");
            intent.removeExtra("ohos.extra.param.key.form_customize");
            IntentParcel param = new IntentParcel(intent);
            data.writeInt(1);
            param.writeToParcel(data, 0);
            data.writeStrongBinder(getFormClientStub().asBinder());

            FormCustomizeParcel formCustomizeParcel = IntentParcel.fromBundle(customBundle);
            if (formCustomizeParcel == null) {
                // With no bundle an empty FormCustomizeParcel is sent, keeping the request layout
                // fixed.
                formCustomizeParcel = new FormCustomizeParcel(null, false);
            }

            data.writeInt(1);
            formCustomizeParcel.writeToParcel(data, 0);

            if (isValidArkTsInfo(arkTsInfo)) {
                data.writeInt(1);
                IBinder remote = arkTsInfo.getBinder();
                if (remote != null) {
                    data.writeStrongBinder(remote);
                }
            }

            fmsBinder.transact(1, data, reply, 0);
            int result = reply.readInt();

            if (result != 0) {
                FormException.FormError error = toFormError(result);
                Log.e(TAG, "acquire form error, error code " + error);
                throw new FormException(error);
            }

            int parcelableFlag = reply.readInt();
            if (parcelableFlag == 1) {
                return Form.CREATOR.createFromParcel(reply);
            } else {
                Log.e(TAG,
                    "sendAcquireFormReq, acquire form by intent error, reply int code is  "
                        + parcelableFlag);
                return null;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "sendAcquireFormReq, acquire form transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "send request to fms failed " + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        }
    }

    /**
     * Sends only the token and the callback binder under the given code; any failure gives false.
     */
    public final boolean transactUsageCallback(IFormUsageCallback subCallback, int code) {
        if (subCallback == null) {
            Log.e(TAG, "callback invalid");
            return false;
        }

        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "transact error, getFmsProxy return null");
            return false;
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeStrongBinder(subCallback.asBinder());
            fmsBinder.transact(code, data, reply, 0);
            int result = reply.readInt();
            if (result == 0) {
                return true;
            }

            Log.e(TAG, "transact error, code:" + result);
        } catch (RemoteException e) {
            Log.e(TAG, "transact occurs exception: " + e.getMessage());
            return false;
        } finally {
            data.recycle();
            reply.recycle();
        }

        return false;
    }

    private void addViewToLayout(View view, FrameLayout frameLayout, Form form) {
        addViewToLayoutInternal(view, frameLayout, form.getFormId(), false);
    }

    public final void addViewToLayoutInternal(View view, FrameLayout frameLayout, long formId,
        boolean matchParent) {
        Log.i(TAG,
            FormMessageBuilder.begin("layout hashcode: ").append(frameLayout.hashCode())
                .append(", formId: ")
                .append(formId).toString());
        // A view can have one parent, so it is detached from a ViewGroup parent first; a parent of
        // another kind makes the call give up.
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            Log.e(TAG, FormMessageBuilder.begin("view already has a parent, parent hashcode: ")
                .append(viewParent.hashCode()).append(", parent type: ").append(viewParent.getClass())
                .append(", formId: ").append(formId).toString());
            if (!(viewParent instanceof ViewGroup)) {
                Log.e(TAG, "parent is not instance of ViewGroup");
                return;
            }
            ((ViewGroup) viewParent).removeView(view);
        }

        // matchParent fills the container; otherwise the view keeps its own layout params.
        if (matchParent) {
            frameLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            frameLayout.addView(view);
        }
    }

    public final void postAttachPreview(final View prevView, final FrameLayout frameLayout,
        long formId) {
        MainThreadHandler.postToMain(() -> attachPreviewView(frameLayout, prevView, formId));
    }

    /**
     * A container still WRAP_CONTENT in both directions adopts the view's size; explicit sizes
     * stay.
     */
    private void attachPreviewView(FrameLayout frameLayout, View view, long formId) {
        ViewGroup.LayoutParams innerLayoutParams = frameLayout.getLayoutParams();
        if (innerLayoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
            && innerLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            innerLayoutParams.width = view.getLayoutParams().width;
            innerLayoutParams.height = view.getLayoutParams().height;
            frameLayout.setLayoutParams(innerLayoutParams);
        }
        addViewToLayoutInternal(view, frameLayout, formId, true);
    }

    /**
     * Java form preview view.
     *
     * @param context context passed from consumer
     * @param container frame layout that should contain view
     * @param form form instance to certify original root view
     * @return preview view result
     */
    public final View inflatePreviewView(Context context, FrameLayout container, Form form) {
        // Inflates the preview layout from the source bundle's resources with a context scaled by
        // stored density and font scale; a missing package, resource or source bundle gives null.
        String sourceBundleName = form.getSourceBundleName();
        View previewView = null;
        if (isEmptyString(sourceBundleName)) {
            return null;
        }

        Context packageContext;
        try {
            packageContext = context.createPackageContext(sourceBundleName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG,
                FormMessageBuilder.begin("create package context occurs exception: ")
                    .append(exception.getMessage()).toString());
            return null;
        }

        float density;
        float fontScale;
        synchronized (lock) {
            density = formDensities.getOrDefault(form.getFormId(), -1.0F).floatValue();
            fontScale = formFontScales.getOrDefault(form.getFormId(), -1.0F).floatValue();
        }

        try {
            return LayoutInflater.from(
                ScaledContextFactory.create(packageContext, sourceBundleName, density, fontScale))
                .inflate(form.previewLayoutId, container, false);
        } catch (Resources.NotFoundException | InflateException exception) {
            Log.e(TAG, FormMessageBuilder.begin("inflate preview view occurs exception: ")
                .append(exception.getMessage()).toString());
        }

        return previewView;
    }

    /**
     * Flag 2 is Context.CONTEXT_IGNORE_SECURITY, the flag inflatePreviewView names; without a
     * source bundle, or when the package is missing, the caller's context is used unscaled.
     */
    public final Context getFormContext(Form form, Context originate) {
        if (TextUtils.isEmpty(form.getSourceBundleName())) {
            return originate;
        }
        Context packageContext = null;
        try {
            packageContext = originate.createPackageContext(form.getSourceBundleName(), 2);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG,
                FormMessageBuilder.begin("create package context occurs exception: ")
                    .append(exception.getMessage()).toString());
            return originate;
        }
        float density = -1;
        float fontScale = -1;
        synchronized (lock) {
            density = formDensities.getOrDefault(form.getFormId(), (float) -1);
            fontScale = formFontScales.getOrDefault(form.getFormId(), (float) -1);
        }
        return ScaledContextFactory.create(packageContext, form.getSourceBundleName(), density,
            fontScale);
    }

    public final boolean isEmptyString(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Every callback of the form, at every index, gets result 2 on the main thread.
     */
    public final void processCallbackErrorOf(Form form) {
        if (form == null) {
            Log.e(TAG, "processCallbackError, form is empty.");
            return;
        }
        Map<Long, FormCallback> callbackMap;
        synchronized (lock) {
            callbackMap = formCallbacks.get(form.getFormId());
        }

        if (callbackMap == null || callbackMap.size() == 0) {
            Log.e(TAG, "processCallbackError, callbacks null");
            return;
        } else {
            Log.i(TAG, FormMessageBuilder.begin("processCallbackError form id: ")
                .append(form.getFormId()).toString());
        }
        for (FormCallback callback : callbackMap.values()) {
            if (callback == null) {
                continue;
            }
            MainThreadHandler.postToMain(() -> callback.onFormResult(2, form));
        }
    }

    /**
     * Index 0 is refused when any index exists, and a third index is always refused. Example: [3]
     * plus 5 gives [3, 5]; adding 8 throws FORM_DUPLICATE_ADDED. Then the intent and statistic are
     * stored.
     */
    public final void recordAcquiredForm(Intent intent, String requestStatisticSession, Form form)
        throws FormException {
        List<Long> formIndexArray;
        synchronized (lock) {
            formIndexArray = formIndexes.get(form.getFormId());
            if (form.getFormIndex() == 0L && formIndexArray != null && formIndexArray.size() > 0) {
                Log.e(TAG, "acquire form, form has already acquired");
                throw new FormException(FormError.FORM_DUPLICATE_ADDED);
            }
            if (formIndexArray == null) {
                formIndexArray = new ArrayList<>();
                formIndexes.put(form.getFormId(), formIndexArray);
            }
        }

        // can not acquire same form thrice
        if (formIndexArray.size() >= 2) {
            Log.e(TAG, "acquire form, form has already acquired, do not support acquire thrice");
            throw new FormException(FormError.FORM_DUPLICATE_ADDED);
        }
        formIndexArray.add(form.getFormIndex());
        saveFormIntent(form, intent);
        saveFormStatistic(form, requestStatisticSession);
    }

    /**
     * Drops the context's state requests; its lifecycle callback goes only if it also owns no
     * forms.
     */
    public final void cleanupActivityContext(Context context) {
        if (context != null) {
            contextProviderKeys.remove(context);

            if (!contextFormIds.containsKey(context) && !contextProviderKeys.containsKey(context)) {
                unregisterActivityCallback(context);
            }
            contextStateCallbacks.remove(context);
            contextIntents.remove(context);
        }
    }

    /**
     * The result is posted to the main thread while the statistic is delivered on the current
     * thread.
     */
    public final void notifyFormCallback(Form form, int code, FormCallback callback,
        FormRenderState formRenderState) {
        MainThreadHandler.postToMain(() -> callback.onFormResult(code, form));
        if (formRenderState != null) {
            callback.onAcquireStatistic(formRenderState.getAcquireStatistic());
        }
    }

    @Nullable
    public final Pair<Integer, FrameLayout> getFormLayout(long formId, long formIndex) {
        Map<Long, Pair<Integer, FrameLayout>> layouts;
        synchronized (lock) {
            layouts = formLayouts.get(formId);
        }

        Pair<Integer, FrameLayout> formRes = null;
        // Example: {-1: p} asked for index 4 returns p and rekeys it as 4, the same rule as
        // getFormView.
        if (layouts != null && !layouts.isEmpty()) {
            if (layouts.size() == 1 && layouts.get(DEFAULT_FORM_INDEX) != null) {
                // if only one default form layout exist, just get it and reset
                formRes = layouts.get(DEFAULT_FORM_INDEX);
                layouts.put(formIndex, layouts.remove(DEFAULT_FORM_INDEX));
            } else {
                formRes = layouts.get(formIndex);
            }
        }

        return formRes;
    }

    /**
     * Plain forms go to RemoteViews handling; a provider needing an upgrade is swapped in; a new
     * provider view is built when none exists or when the code path changed outside event 2;
     * otherwise the existing view is reused.
     */
    public final int updateFormView(Context context, Form form, Pair<Integer, FrameLayout> formRes,
        FormCallback callback, int eventId) {
        int layoutId = formRes.first;
        FrameLayout frameLayout = formRes.second;

        final InstantProvider jsProvider = form.getInstantProvider();
        if (jsProvider == null) {
            return addFormViewAsync(context, form, frameLayout, layoutId, callback);
        }

        if (jsProvider.needsUpgrade()) {
            return handleUpgradeJsForm(context, form, frameLayout, callback, jsProvider);
        }

        // check if rootView already exists
        View prevView = getPreviewView(form);
        boolean jsFormChanged = false;
        InstantProvider oldInstantProvider;
        if ((oldInstantProvider = instantProviders.get(form.getFormId())) != null
            && oldInstantProvider.getCodePath() != null
            && !oldInstantProvider.getCodePath().equals(jsProvider.getCodePath())) {
            jsFormChanged = true;
            Log.i(TAG,
                FormMessageBuilder.begin("JsFormCodePath is different, old: ").append(
                    oldInstantProvider.getCodePath()).append(" new: ")
                    .append(jsProvider.getCodePath())
                    .append(" formId: ").append(
                        form.getFormId()).toString());
        }

        // Example: a code path change during a replay (event 2) keeps the old view, while the same
        // change on an update builds a new one.
        if (prevView == null || (jsFormChanged && eventId != 2)) {
            return addJsPreviewView(context, form, frameLayout, jsProvider);
        } else {
            Log.i(TAG,
                FormMessageBuilder.begin("reapplyJsView, view existed, formId is ").append(
                    form.getFormId()).toString());
            // Reuse needs a cached view the provider can drive; otherwise code 1.
            if (!jsProvider.isInstantView(prevView)) {
                Log.e(TAG, "prevView is not instance of InstantView");
                return 1;
            }

            jsProvider.setPrevView(prevView);
            jsProvider.prepareView();
            if (cacheEnabled.get()) {
                jsProvider.recoverContext(form.getFormId(), context);
            }
            return 0;
        }
    }

    /**
     * Click and key handling go only on plain containers; provider-driven forms and one named
     * source bundle and ability are skipped.
     */
    public final void setupFormClick(Form form, FrameLayout frameLayout, Context context) {
        final InstantProvider jsProvider = form.getInstantProvider();
        if (frameLayout == null || jsProvider != null
            || ("com.huawei.ohos.suggestion".equals(form.getSourceBundleName())
            && "com.huawei.ohos.suggestion.xiaoyirecommender.DirectServiceAbility".equals(
            form.getAbilityName()))) {
            return;
        }

        final FrameLayout innerFrame = frameLayout;
        final Form innerForm = form;
        final Context innerContext = context;

        MainThreadHandler
            .postToMain(
                () -> AbilityFormProxy.this.setupLayoutListeners(innerFrame, innerForm,
                    innerContext));
    }

    /**
     * Records intent, callback, context and activity callback for the acquired index, creates a
     * container sized from the intent if none exists, then dispatches event 0. A result for a
     * deleted form or an index that already has a container is dropped.
     */
    public final void handleAcquireResult(Intent intent, Context context, Form form, FormCallback callback) {
        if (intent == null || context == null || form == null || callback == null) {
            Log.e(TAG, "handleAcquireResult, param is invalid");
            return;
        }

        long formId = form.getFormId();
        synchronized (getFormLock(formId)) {
            if (isIgnoreAcquireResult(formId, form.getFormIndex())) {
                return;
            }

            // The id the service assigned is written back so a replay asks for this exact form.
            intent.putExtra("ohos.extra.param.key.form_identity", formId);
            saveFormIntent(form, intent);
            synchronized (lock) {
                Map<Long, FormCallback> callbackMap = formCallbacks.get(form.getFormId());
                if (callbackMap == null) {
                    callbackMap = new HashMap<>();
                    formCallbacks.put(form.getFormId(), callbackMap);
                }
                callbackMap.put(form.getFormIndex(), callback);

                Map<Long, Context> contextMap = formContexts.get(formId);
                if (contextMap == null) {
                    contextMap = new HashMap<>();
                    formContexts.put(formId, contextMap);
                }
                contextMap.put(form.getFormIndex(), context);
            }

            registerActivityCallback(context);
            addToContextFormIds(context, formId);
            Pair<Integer, FrameLayout> formRes = getFormLayout(formId, form.getFormIndex());
            if (formRes == null) {
                int width = intent.getIntExtra("ohos.extra.param.key.form_width",
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                int height = intent.getIntExtra("ohos.extra.param.key.form_height",
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout frameLayout = new FormContainer(context, form);
                // Layout params are applied on the main thread, but the container is recorded at
                // once so dispatchFormEvent finds it.
                MainThreadHandler.postToMain(
                    () -> frameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height)));
                saveFormLayout(form, form.getFormIndex(), frameLayout);
            }
        }

        dispatchFormEvent(0, form, form.getFormIndex());
    }

    /**
     * updateType is the transact code itself; enableFormUpdate passes 5 and disableFormUpdate 6.
     */
    public final boolean lifecycleUpdate(List<Long> formIds, int updateType) throws FormException {
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }

        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "lifecycleUpdate, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeInt(formIds.size());
            for (Long formId : formIds) {
                data.writeLong(formId);
            }

            data.writeStrongBinder(getFormClientStub().asBinder());
            fmsBinder.transact(updateType, data, reply, 0);
            int result = reply.readInt();
            if (result != 0) {
                FormException.FormError error = toFormError(result);
                Log.e(TAG, "form lifecycle update error, error code " + error);
                throw new FormException(error);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "lifecycleUpdate, form lifecycle update transact occurs exception:" + e
                .getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "lifecycle update transact occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return true;
    }

    /**
     * Closes the provider after its result was dispatched; an IOException is only logged.
     */
    public final void closeFormProvider(Form curForm) {
        if (curForm != null && curForm.getInstantProvider() != null) {
            try {
                curForm.getInstantProvider().close();
            } catch (IOException e) {
                Log.e(TAG, "fail to close file description");
            }
        }
    }

    /**
     * Unknown codes fall back to INTERNAL_ERROR, so this never returns null.
     */
    public final FormError toFormError(int result) {
        FormException.FormError error = FormException.FormError.fromCode(result);
        if (error == null) {
            error = FormException.FormError.INTERNAL_ERROR;
            Log.e(TAG, "cannot get specific error, use default " + error);
        }
        return error;
    }

    /**
     * Activity.registerActivityLifecycleCallbacks exists from API 29, so other contexts and older
     * levels get no automatic cleanup.
     */
    public final void registerActivityCallback(Context context) {
        if (!(context instanceof Activity)) {
            Log.i(TAG, "registerActivityCallback context should be activity type");
            return;
        }

        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        synchronized (lock) {
            ActivityCleanupCallback callback = activityCallbacks.get(activity);
            if (callback != null) {
                return;
            }

            callback = new ActivityCleanupCallback(activity);
            activity.registerActivityLifecycleCallbacks(callback);
            activityCallbacks.put(activity, callback);
        }
    }

    public final void unregisterActivityCallback(Context context) {
        if (!(context instanceof Activity)) {
            Log.i(TAG, "unregisterActivityCallback context should be activity type");
            return;
        }

        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        synchronized (lock) {
            ActivityCleanupCallback callback = activityCallbacks.get(activity);
            if (callback == null) {
                return;
            }

            activity.unregisterActivityLifecycleCallbacks(callback);
            activityCallbacks.remove(activity);
        }
    }

    /**
     * Without a session nothing is stored, so no statistic is delivered later for this index.
     */
    public final void saveFormStatistic(final Form form, String statisticSession) {
        if (statisticSession == null || statisticSession.isEmpty()) {
            return;
        }

        synchronized (lock) {
            Map<Long, FormRenderState> formRenderStateMap = formRenderStates.get(form.getFormId());
            if (formRenderStateMap == null) {
                formRenderStateMap = new HashMap<Long, FormRenderState>();
                formRenderStates.put(form.getFormId(), formRenderStateMap);
            }

            FormRenderState state = new FormRenderState(form, statisticSession);
            formRenderStateMap.put(form.getFormIndex(), state);
        }
    }

    /**
     * After a temporary form is cast, its stored intents are marked non-temporary so a replay
     * acquires it instead of listing it as lost.
     */
    public final void clearTemporaryFlag(long formId) {
        synchronized (formLocks[Math.toIntExact(formId % FORM_MAX_COUNT_EACH_APP)]) {
            Map<Long, Intent> intentMap;
            synchronized (lock) {
                intentMap = formIntents.get(formId);
            }
            if (intentMap != null && !intentMap.isEmpty()) {
                for (Intent intent : intentMap.values()) {
                    intent.putExtra("ohos.extra.param.key.form_temporary", false);
                }
            }
        }
    }

    /**
     * A child form is released and unlinked locally; a parent first releases its children, then is
     * deleted at the service with operation 3, which also clears the provider cache.
     */
    public boolean deleteForm(long formId) throws FormException {
        if (formId <= 0L) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "passing in form id can't be negative");
        }
        if (isChildForm(formId)) {
            deleteChildForm(formId);
            return true;
        }
        deleteChildForms(formId);
        return sendFormOperation(formId, 3, null);
    }

    /**
     * Looks for a matching form in the bundle service list (proxy type 2, code 52), then in the
     * form service list (code 3028); no match asks the service with operation 15 to delete the old
     * form. A match clears local state and acquires again; a match from the second list also sends
     * operation 16.
     */
    public final FormInfo doMigrateForm(Context context, FormCallback callback, Intent intent,
        String bundleName, long formId) throws FormException {
        List<FormInfo> formInfos = new ArrayList<>();
        getFormsInfoInternal(2, 52, formInfos, bundleName, null);
        FormInfo info = findMatchedFormInfo(formInfos, intent);
        boolean isOpenHarmony;
        if (info == null) {
            formInfos.clear();
            getFormsInfoInternal(1, 3028, formInfos, bundleName, null);
            info = findMatchedFormInfo(formInfos, intent);
            if (info == null) {
                Log.e(TAG, "migrateForm can't find matching form, notify " + bundleName + " delete " + formId);
                sendFormOperation(formId, 15, bundleName);
                return null;
            }
            isOpenHarmony = true;
        } else {
            isOpenHarmony = false;
        }
        Log.i(TAG, bundleName + " is " + (isOpenHarmony ? "OpenHarmony bundle" : "HarmonyOS bundle"));
        synchronized (formLocks[Math.toIntExact(formId % FORM_MAX_COUNT_EACH_APP)]) {
            synchronized (lock) {
                cleanupFormResources(formId, true);
            }
        }
        if (!acquireFormInternal(context, intent, callback, false)) {
            Log.e(TAG, "migrateForm failed, formId is " + formId);
            return null;
        }
        if (isOpenHarmony) {
            sendFormOperation(formId, 16, null);
        }
        return info;
    }

    /**
     * A bad dimension or negative id returns an empty list rather than throwing.
     */
    public List<String> getFormHosts(Intent intent) throws FormException {
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }
        List<String> hosts = new ArrayList<>();
        if (intent == null) {
            Log.e(TAG, "getFormHosts, passing in intent must not be null!");
            throw new FormException(FormError.INPUT_PARAM_INVALID, "passing in intent must not be null!");
        }
        boolean isValid;
        if (intent.getIntExtra("ohos.extra.param.key.form_dimension", 1) < 1) {
            Log.e(TAG, "getFormHosts, dimension should bigger than 0");
            isValid = false;
        } else if (intent.getLongExtra("ohos.extra.param.key.form_identity", 0L) >= 0L) {
            isValid = true;
        } else {
            Log.e(TAG, "getFormHosts, form id should not smaller than 0");
            isValid = false;
        }
        if (!isValid) {
            return hosts;
        }
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "getFormHosts, getFmsProxy return null!");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            IntentParcel param = new IntentParcel(intent);
            data.writeInt(1);
            param.writeToParcel(data, 0);
            fmsBinder.transact(32, data, reply, 0);
            int result = reply.readInt();
            if (result != 0) {
                FormError error = toFormError(result);
                Log.e(TAG, "getFormHosts error, error code " + error);
                throw new FormException(error);
            }
            // A count of zero or less yields an empty list.
            int count = reply.readInt();
            while (count > 0) {
                count--;
                hosts.add(reply.readString());
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getFormHosts, transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "send request to fms failed " + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return hosts;
    }

    /**
     * Both lists are appended into one; a failure in either throws.
     */
    public List<FormInfo> getFormsInfoByApp(String bundleName) throws FormException {
        ArrayList<FormInfo> formInfos = new ArrayList<>(0);
        getFormsInfoInternal(2, 52, formInfos, bundleName, null);
        getFormsInfoInternal(1, 3028, formInfos, bundleName, null);
        return formInfos;
    }

    /**
     * Builds a preview locally without asking the service: the form comes from the intent, is
     * stored at index -1 with its intent, statistic and density, and gets a view from its preview
     * layout or provider. The code goes to onPreviewResult on the main thread.
     */
    public boolean acquireFormPreview(Context context, Intent intent, FormCallback callback)
        throws FormException {
        if (context == null || intent == null || callback == null) {
            throw new FormException(FormError.INPUT_PARAM_INVALID,
                "passing in intent and callback must not be null");
        }
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }
        Intent previewIntent = new Intent(intent);
        prepareIntent(context, previewIntent, true);
        if (!checkIntentValid(previewIntent, true)) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "intent param is not correct");
        }
        Log.i(TAG, FormMessageBuilder.begin("begin to acquirePreview form bundleName is ")
            .append(previewIntent.getComponent().getPackageName()).append(", className is ")
            .append(previewIntent.getComponent().getClassName()).append(", formId is ")
            .append(previewIntent.getLongExtra("ohos.extra.param.key.form_identity", 0L))
            .append(", formIndex is ")
            .append(previewIntent.getLongExtra("FORM_INDEX", 0L)).toString());
        Form form = buildFormFromIntent(previewIntent);
        String statisticSession = extractStatisticSession(previewIntent);
        synchronized (getFormLock(form.getFormId())) {
            saveFormIntent(form, previewIntent);
            saveFormStatistic(form, statisticSession);
            saveFormDensity(form, previewIntent);
            if (cacheEnabled.get() && form.getInstantProvider() != null) {
                boolean isLocal = FormCompatBridge.isLocalBundle(context, form.getBundleName(),
                    form.getRelatedBundleName());
                form.getInstantProvider().restoreCache(form.getFormId(), context, isLocal);
            }
            int width = intent.getIntExtra("ohos.extra.param.key.form_width",
                ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = intent.getIntExtra("ohos.extra.param.key.form_height",
                ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout frameLayout = new FormContainer(context, form);
            MainThreadHandler.postToMain(
                () -> frameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height)));
            saveFormLayout(form, DEFAULT_FORM_INDEX, frameLayout);
            int code = createPreviewFormView(context, form, frameLayout, intent);
            if (cacheEnabled.get() && form.getInstantProvider() != null) {
                form.getInstantProvider().prepareView();
                form.getInstantProvider().notifyVisible(form.getFormId());
            }
            setupFormClick(form, frameLayout, context);
            InstantProvider provider = form.getInstantProvider();
            if (provider != null) {
                provider.bindForm(context, form);
            }
            Log.i(TAG, "handleMessage, GET_PREVIEW of form :" + form);
            MainThreadHandler.postToMain(() -> callback.onPreviewResult(code, form));
            return true;
        }
    }

    /**
     * Only FORM_NOT_SELF_OWNED is tolerated: local state is dropped and true returned; any other
     * error throws.
     */
    public final boolean handleDeleteError(long formId, int errorCode) throws FormException {
        FormError error = toFormError(errorCode);
        if (error != FormError.FORM_NOT_SELF_OWNED) {
            Log.e(TAG, "delete form error, error code " + error);
            throw new FormException(error);
        }
        Log.e(TAG, "FORM_NOT_SELF_OWNED, delete cache");
        synchronized (lock) {
            cleanupFormResources(formId, true);
            return true;
        }
    }

    /**
     * Sends an id-based operation under the form lock; deleteForm, releaseForm and the migrate
     * path use it. A temporary form lost in a restart is only cleaned locally. Operation 15 also
     * carries the bundle name.
     */
    public final boolean sendFormOperation(long formId, int operation, String bundleName)
        throws FormException {
        Log.i(TAG, "begin to delete form " + formId + ", opType " + operation);
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }
        synchronized (formLocks[Math.toIntExact(formId % FORM_MAX_COUNT_EACH_APP)]) {
            if (!deleteLostTempForm(formId)) {
                IBinder fmsBinder = getFmsProxy();
                if (fmsBinder == null) {
                    Log.e(TAG, "get fms binder failed");
                    throw new FormException(FormError.FMS_RPC_ERROR);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
                    data.writeLong(formId);
                    data.writeStrongBinder(getFormClientStub().asBinder());
                    if (operation == 15) {
                        data.writeString(bundleName);
                    }
                    fmsBinder.transact(operation, data, reply, 0);
                    int result = reply.readInt();
                    if (result != 0) {
                        // handleDeleteError throws for anything but FORM_NOT_SELF_OWNED, so
                        // returning true means success or a locally cleaned form.
                        handleDeleteError(formId, result);
                    } else {
                        cleanupAfterOperation(operation, formId);
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "delete form transact occurs exception:" + e.getMessage());
                    throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                        "delete form occurs error " + e.getMessage());
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        }
        return true;
    }

    /**
     * Operation 16 keeps all local state; 3 also clears the provider cache; others keep it.
     * Example: releaseForm with release sends 9 and cleans local state without clearing the cache.
     */
    public final void cleanupAfterOperation(int operation, long formId) {
        if (operation != 16) {
            synchronized (lock) {
                if (operation == 3) {
                    cleanupFormResources(formId, true);
                } else {
                    cleanupFormResources(formId, false);
                }
            }
        }
    }

    /**
     * Asks the service to refresh a form with code 7, passing the intent; a lost temporary form
     * returns false without a call.
     */
    public boolean requestForm(long formId, Intent intent) throws FormException {
        if (formId <= 0L || intent == null) {
            Log.e(TAG, "requestForm, request form or intent is invalid");
            throw new FormException(FormError.INPUT_PARAM_INVALID,
                "request form or intent is invalid");
        }
        synchronized (lock) {
            if (lostTempFormIds.contains(formId)) {
                Log.e(TAG, "fms restarted, can not request temp form");
                return false;
            }
        }
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "requestForm, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeLong(formId);
            IntentParcel param = new IntentParcel(intent);
            data.writeInt(1);
            param.writeToParcel(data, 0);
            data.writeStrongBinder(getFormClientStub().asBinder());
            fmsBinder.transact(7, data, reply, 0);
            int result = reply.readInt();
            if (result != 0) {
                FormError error = toFormError(result);
                Log.e(TAG, "request form error, error code " + error);
                throw new FormException(error);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "requestForm, form request transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "form request transact occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return true;
    }

    /**
     * isReleaseCache picks operation 9, otherwise 8; both clean local state on success.
     */
    public boolean releaseForm(long formId, boolean isReleaseCache) throws FormException {
        if (formId <= 0L) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "passing in form id can't be negative");
        }
        return sendFormOperation(formId, isReleaseCache ? 9 : 8, null);
    }

    /**
     * Reloads the provider of a form matched by its low 32 bits, with the first non-null context
     * recorded for the id.
     */
    public boolean reloadJsForm(long formId) throws FormException {
        if (formId <= 0L) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "passing in form id can't be negative");
        }
        synchronized (formLocks[Math.toIntExact(formId % FORM_MAX_COUNT_EACH_APP)]) {
            synchronized (lock) {
                long fullFormId = findFullFormId(formId);
                if (fullFormId == INVALID_FORM_ID) {
                    Log.e(TAG, formId + " can't find matched formId");
                    return false;
                }
                InstantProvider provider = instantProviders.get(fullFormId);
                if (provider == null) {
                    Log.e(TAG, "can't find provider, formId is " + fullFormId);
                    return false;
                }
                Context context = null;
                Map<Long, Context> contextMap = formContexts.get(formId);
                if (contextMap != null) {
                    for (Context candidate : contextMap.values()) {
                        if (candidate != null) {
                            context = candidate;
                            break;
                        }
                    }
                }
                provider.reloadForm(fullFormId, context);
                return true;
            }
        }
    }

    /**
     * Delivers one state to the context's callbacks for the key while holding lock, then forgets
     * them, the intent and the key, removing empty containers.
     */
    public final void notifyStateCallbacks(Context context, Intent intent, int formState,
        String providerKey) {
        synchronized (lock) {
            Map<String, ArrayList<FormCallback>> callbackMap = contextStateCallbacks.get(context);
            if (callbackMap != null) {
                ArrayList<FormCallback> callbacks = callbackMap.get(providerKey);
                if (callbacks != null) {
                    for (FormCallback callback : callbacks) {
                        if (callback != null) {
                            callback.onFormStateChanged(intent, FormState.intToEnum(formState));
                        }
                    }
                }
                callbackMap.remove(providerKey);
                if (callbackMap.isEmpty()) {
                    contextStateCallbacks.remove(context);
                }
            }
            Map<String, Intent> intentMap = contextIntents.get(context);
            if (intentMap != null) {
                intentMap.remove(providerKey);
                if (intentMap.isEmpty()) {
                    contextIntents.remove(context);
                }
            }
            Set<String> providerKeys = contextProviderKeys.get(context);
            if (providerKeys != null) {
                providerKeys.remove(providerKey);
                if (providerKeys.isEmpty()) {
                    contextProviderKeys.remove(context);
                }
            }
        }
    }

    /**
     * Adds one more waiter; all callbacks under one key receive the next state together.
     */
    public final void recordStateCallback(Context context, Intent intent, String providerKey,
        FormCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (lock) {
            registerActivityCallback(context);
            Set<String> providerKeys = contextProviderKeys.get(context);
            if (providerKeys == null) {
                providerKeys = new HashSet<>();
                contextProviderKeys.put(context, providerKeys);
            }
            providerKeys.add(providerKey);
            Map<String, Intent> intentMap = contextIntents.get(context);
            if (intentMap == null) {
                intentMap = new HashMap<>();
                contextIntents.put(context, intentMap);
            }
            intentMap.put(providerKey, intent);
            Map<String, ArrayList<FormCallback>> callbackMap = contextStateCallbacks.get(context);
            if (callbackMap == null) {
                callbackMap = new HashMap<>();
                contextStateCallbacks.put(context, callbackMap);
            }
            ArrayList<FormCallback> callbacks = callbackMap.get(providerKey);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                callbackMap.put(providerKey, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * State is cleaned before callbacks run, so a callback asking about the form finds nothing.
     */
    public final void notifyFormsUninstalled(List<Long> formIds) {
        for (Long id : formIds) {
            long formId = id;
            Log.i(TAG, "onFormUninstalled form " + formId);
            synchronized (getFormLock(formId)) {
                Map<Long, FormCallback> callbackMap;
                synchronized (lock) {
                    callbackMap = formCallbacks.get(formId);
                    cleanupFormResources(formId, true);
                }
                if (callbackMap != null && !callbackMap.isEmpty()) {
                    for (FormCallback callback : callbackMap.values()) {
                        callback.onFormUninstalled(formId);
                    }
                }
            }
        }
    }

    /**
     * Releases with operation 9 first, then removes the parent link and empty sibling set under
     * lock.
     */
    public final boolean deleteChildForm(long formId) throws FormException {
        releaseForm(formId, true);
        Long parentFormId = parentFormIds.get(formId);
        synchronized (lock) {
            Set<Long> siblings = childFormIds.get(parentFormId);
            if (siblings != null) {
                siblings.remove(Long.valueOf(formId));
                if (siblings.isEmpty()) {
                    childFormIds.remove(parentFormId);
                }
            }
            parentFormIds.remove(Long.valueOf(formId));
            cleanupFormResources(formId, true);
            return true;
        }
    }

    /**
     * Children are released one by one without holding lock, then unlinked under lock. The
     * parent's own entry in childFormIds is always removed.
     */
    public final boolean deleteChildForms(long formId) throws FormException {
        Set<Long> children = childFormIds.get(formId);
        if (children != null && !children.isEmpty()) {
            // A failing release throws and leaves later children and all links untouched.
            for (Long childId : children) {
                releaseForm(childId, true);
            }
        }
        synchronized (lock) {
            if (children != null && !children.isEmpty()) {
                for (Long childId : children) {
                    parentFormIds.remove(childId);
                    cleanupFormResources(childId, true);
                }
            }
            childFormIds.remove(Long.valueOf(formId));
            return true;
        }
    }

    /**
     * appType 1 asks the form service with code 3027, 2 the bundle service with code 51; other
     * values throw.
     */
    public List<FormInfo> getAllFormsInfoByType(int appType) throws FormException {
        ArrayList<FormInfo> formInfos = new ArrayList<>(0);
        int code;
        if (appType != 1) {
            if (appType != 2) {
                throw new FormException(FormError.INPUT_PARAM_INVALID);
            }
            code = 51;
        } else {
            code = 3027;
        }
        getFormsInfoInternal(appType, code, formInfos, null, null);
        return formInfos;
    }

    /**
     * Checks component, module and form names and a positive dimension, then sends one request per
     * provider key; a later caller for the same key only adds its callback and waits for the same
     * answer.
     */
    public void acquireFormState(Context context, Intent intent, FormCallback callback)
        throws FormException {
        if (context == null || intent == null || callback == null) {
            throw new FormException(FormError.INPUT_PARAM_INVALID,
                "passing in intent and callback must not be null");
        }
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }
        Intent stateIntent = new Intent(intent);
        ComponentName componentName = stateIntent.getComponent();
        boolean isValid = false;
        if (componentName == null) {
            Log.e(TAG, "bundleName and abilityName is not set in intent");
        } else {
            String bundleName = componentName.getPackageName();
            String abilityName = componentName.getClassName();
            String moduleName = stateIntent.getStringExtra("ohos.extra.param.key.module_name");
            String formName = stateIntent.getStringExtra("ohos.extra.param.key.form_name");
            if (!isEmptyString(bundleName) && !isEmptyString(abilityName)
                && !isEmptyString(moduleName) && !isEmptyString(formName)) {
                if (stateIntent.getIntExtra("ohos.extra.param.key.form_dimension", 0) > 0) {
                    isValid = true;
                } else {
                    Log.e(TAG, "dimension should not be zero or negative in intent");
                }
            } else {
                Log.e(TAG, "bundleName or abilityName or moduleName or formName is not set in intent");
            }
        }
        if (!isValid) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "intent param is not correct");
        }
        Log.i(TAG, FormMessageBuilder.begin("acquireFormState start, bundleName is ")
            .append(stateIntent.getComponent().getPackageName()).append(", className is ")
            .append(stateIntent.getComponent().getClassName()).append(", formName is ")
            .append(intent.getStringExtra("ohos.extra.param.key.form_name")).toString());
        // Built from the caller's intent, whose extras match the copy.
        String providerKey = getProviderStr(intent);
        if (isStateRequested(providerKey)) {
            Log.e(TAG, "form has already call acquireFormState, just add formCallback");
        } else {
            sendAcquireFormStateReq(stateIntent);
        }
        recordStateCallback(context, stateIntent, providerKey, callback);
    }

    /**
     * Returns true when the form was a lost temporary one, after cleaning its local state.
     */
    public final boolean deleteLostTempForm(long formId) {
        synchronized (lock) {
            if (lostTempFormIds.contains(formId)) {
                Log.i(TAG, "fms restarted, do not need to delete temp form ");
                cleanupFormResources(formId, true);
                return true;
            }
            return false;
        }
    }

    /**
     * Called under lock from binderDied; each callback gets result 4 with a Form carrying only the
     * id.
     */
    public static void notifyFormsRecovering(AbilityFormProxy proxy) {
        Map<Long, Map<Long, FormCallback>> callbacks = proxy.formCallbacks;
        if (callbacks != null && callbacks.size() != 0) {
            for (Map.Entry<Long, Map<Long, FormCallback>> entry : proxy.formCallbacks.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    for (Map.Entry<Long, FormCallback> callbackEntry : entry.getValue().entrySet()) {
                        if (callbackEntry == null) {
                            continue;
                        }
                        FormCallback callback = callbackEntry.getValue();
                        if (callback == null) {
                            continue;
                        }
                        callback.onFormResult(4, new Form(entry.getKey().longValue()));
                    }
                }
            }
        }
    }

    public static void setCallAceInSubThread(boolean isEnable) {
        Log.i(TAG, "setCallAceInSubThread, isEnable = " + isEnable);
        InstantProvider.setCallAceInSubThread(isEnable);
    }

    /**
     * Runs on the main thread and replaces any earlier listeners on the container.
     */
    private void setupLayoutListeners(FrameLayout layout, Form form, Context context) {
        layout.setOnClickListener(new FormClickListener(form, context));
        layout.setOnKeyListener(new FormKeyListener(form, context));
    }

    /**
     * Main-thread swap to the view held by the ArkTsInfo.
     */
    private void attachArkTsView(FrameLayout layout, ArkTsInfo arkTsInfo, Form form) {
        layout.removeAllViews();
        addViewToLayoutInternal(arkTsInfo.getView(), layout, form.getFormId(), false);
    }

    /**
     * Only the registered instance can be removed; code 42 then tells the service to stop calling
     * back.
     */
    public boolean unregisterFormHostCallback(IFormHostCallback callback) throws FormException {
        Log.i(TAG, "unRegisterFormHostCallback");
        if (callback != formHostCallback) {
            Log.e(TAG, "this callback is not register");
            return false;
        }
        formHostCallback = null;
        return enableFormHostCallbackOrNot(42);
    }

    public final Intent getFormIntent(long formId, long formIndex) {
        synchronized (lock) {
            Map<Long, Intent> intentMap = formIntents.get(formId);
            if (intentMap != null) {
                return intentMap.get(formIndex);
            }
            return null;
        }
    }

    /**
     * Failures are only logged; usage reporting never throws.
     */
    public void notifyFormUsage(Form form) {
        if (form == null) {
            Log.e(TAG, "notifyFormUsage form is null");
            return;
        }
        Log.i(TAG, "notify fms");
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "notifyFormUsage, getFmsProxy return null");
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            FormUsage usage = new FormUsage(form);
            data.writeInt(1);
            usage.writeToParcel(data, 0);
            // The call is one-way, so no reply parcel is passed and nothing is read back.
            fmsBinder.transact(30, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Log.e(TAG, "notifyFormUsage transact occurs exception");
        } finally {
            data.recycle();
        }
    }

    /**
     * Code 31 undoes code 29 from registerFormUsageListener.
     */
    public boolean unregisterFormUsageListener(IFormUsageCallback callback) {
        Log.i(TAG, "unregisterFormUsageListener");
        return transactUsageCallback(callback, 31);
    }

    /**
     * A nonzero code reaches onFormResult on the main thread; code 0 delivers the update statistic
     * when tracked.
     */
    public final void notifyFormUpdateFailure(Form form, int code, long formId, FormCallback callback,
        FormRenderState formRenderState) {
        if (code != 0) {
            Log.e(TAG, "form update failed, call user implement of form " + formId);
            MainThreadHandler.postToMain(() -> callback.onFormResult(code, form));
        } else if (formRenderState != null) {
            callback.onUpdateStatistic(formRenderState.getUpdateStatistic());
        }
    }

    public final boolean isStateRequested(String providerKey) {
        synchronized (lock) {
            for (Context context : contextProviderKeys.keySet()) {
                Set<String> providerKeys = contextProviderKeys.get(context);
                if (providerKeys != null && providerKeys.contains(providerKey)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Drops lost temporary forms from the caller's list, records the choice, then sends code 6;
     * the local flag stays written even if the call fails.
     */
    public boolean disableFormUpdate(List<Long> formIds) throws FormException {
        Log.i(TAG, "disableFormUpdate come from aar");
        if (formIds == null || formIds.isEmpty()) {
            throw new FormException(FormError.INPUT_PARAM_INVALID,
                "disableFormUpdate, request form list is empty");
        }
        synchronized (lock) {
            formIds.removeAll(lostTempFormIds);
            if (formIds.isEmpty()) {
                throw new FormException(FormError.INPUT_PARAM_INVALID,
                    "disableFormUpdate, request form list is emptyafter clean the lost temp forms by fms restart");
            }
            for (Long id : formIds) {
                long formId = id;
                formUpdateEnabled.put(formId, Boolean.FALSE);
            }
        }
        lifecycleUpdate(formIds, 6);
        return true;
    }

    /**
     * Type 0 dispatches event 1 to the form's own index, parked first if that index has no
     * container; other types dispatch event 1 to every recorded index. Both copy the form to
     * related forms first and close the provider afterwards.
     */
    public final void handleFormAcquireResult(Form form, int resultType, boolean isPending) {
        if (form == null) {
            Log.e(TAG, "on acquired or update ability form error, form is empty.");
            return;
        }
        long formId = form.getFormId();
        if (resultType == 0) {
            Log.i(TAG, "on acquired form: " + form);
            synchronized (getFormLock(formId)) {
                dispatchToChildForms(form);
            }
            // isPending is true only for a replay from notifyPendingUpdates, so a replayed result
            // is never parked again.
            if (!isPending && cachePendingUpdate(form, resultType)) {
                return;
            }
            dispatchFormEvent(1, form, form.getFormIndex());
            closeFormProvider(form);
            return;
        }
        Log.i(TAG, "on update form: " + form);
        List<Long> indexList;
        synchronized (getFormLock(formId)) {
            dispatchToChildForms(form);
            synchronized (lock) {
                indexList = formIndexes.get(form.getFormId());
            }
            if (indexList == null || indexList.isEmpty()) {
                return;
            }
        }
        for (Long formIndex : indexList) {
            dispatchFormEvent(1, form, formIndex);
        }
        closeFormProvider(form);
    }

    /**
     * Layout id is -1 for provider forms, the RemoteViews layout id when present, else the preview
     * layout id.
     */
    public final void saveFormLayout(Form form, long formIndex, FrameLayout layout) {
        Pair<Integer, FrameLayout> layoutPair;
        if (form.getInstantProvider() != null) {
            layoutPair = new Pair<>(-1, layout);
        } else if (form.getRemoteViews() != null) {
            layoutPair = new Pair<>(form.getRemoteViews().getLayoutId(), layout);
        } else {
            layoutPair = new Pair<>(form.previewLayoutId, layout);
        }
        synchronized (lock) {
            Map<Long, Pair<Integer, FrameLayout>> layoutMap = formLayouts.get(form.getFormId());
            if (layoutMap == null) {
                layoutMap = new HashMap<>();
                formLayouts.put(form.getFormId(), layoutMap);
            }
            layoutMap.put(formIndex, layoutPair);
        }
    }

    /**
     * Both values default to -1 when the intent lacks them; a null form or intent only logs.
     */
    public final void saveFormDensity(Form form, Intent intent) {
        if (form != null && intent != null) {
            synchronized (lock) {
                formDensities.put(form.getFormId(),
                    intent.getFloatExtra("ohos.extra.param.key.form_density", -1.0F));
                formFontScales.put(form.getFormId(),
                    intent.getFloatExtra("ohos.extra.param.key.form_font_scale", -1.0F));
                return;
            }
        }
        Log.e(TAG, "saveFormDensity, form or intent is null");
    }

    /**
     * Example: bundle b, ability a, module m, form f, dimension 2 gives b::a::m::f::2; a missing
     * dimension gives 0 and a missing component an empty key.
     */
    public final String getProviderStr(Intent intent) {
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            Log.e(TAG, "getProviderStr componentName is not set in intent");
            return "";
        }
        return new StringBuffer().append(componentName.getPackageName()).append("::")
            .append(componentName.getClassName())
            .append("::").append(intent.getStringExtra("ohos.extra.param.key.module_name")).append("::")
            .append(intent.getStringExtra("ohos.extra.param.key.form_name")).append("::")
            .append(intent.getIntExtra("ohos.extra.param.key.form_dimension", 0)).toString();
    }

    /**
     * Moves a form to another bundle: a positive legacy int id becomes the long identity, the
     * component is retargeted to bundleName with the same class, and the customize bundle gets the
     * migrate flag. The id must be positive and the target a different bundle.
     */
    public FormInfo migrateForm(Context context, FormCallback callback, Intent intent, String bundleName)
        throws FormException {
        if (context == null || callback == null || intent == null || TextUtils.isEmpty(bundleName)) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "at least one param is null or empty");
        }
        Intent migrateIntent = new Intent(intent);
        int legacyFormId = migrateIntent.getIntExtra(AbilityFormUtils.PARAM_FORM_ID_KEY, -1);
        if (legacyFormId > 0) {
            migrateIntent.putExtra("ohos.extra.param.key.form_identity", (long) legacyFormId);
            migrateIntent.removeExtra(AbilityFormUtils.PARAM_FORM_ID_KEY);
        }
        Long formId = migrateIntent.getLongExtra("ohos.extra.param.key.form_identity", -1L);
        if (formId <= 0L || migrateIntent.getComponent() == null
            || bundleName.equals(migrateIntent.getComponent().getPackageName())) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "intent param is invalid");
        }
        Log.i(TAG, FormMessageBuilder.begin("migrateForm begin, old bundleName is ")
            .append(migrateIntent.getComponent().getPackageName()).append(", new bundleName is ")
            .append(bundleName).append(", formId is ").append(formId).append(", dimension is ")
            .append(migrateIntent.getIntExtra("ohos.extra.param.key.form_dimension", -1)).toString());
        migrateIntent.setComponent(new ComponentName(bundleName, migrateIntent.getComponent().getClassName()));
        Bundle customizeBundle = intent.getBundleExtra("ohos.extra.param.key.form_customize");
        if (customizeBundle == null) {
            customizeBundle = new Bundle();
        }
        customizeBundle.putBoolean("ohos.extra.param.key.migrate_form", true);
        migrateIntent.putExtra("ohos.extra.param.key.form_customize", customizeBundle);
        return doMigrateForm(context, callback, migrateIntent, bundleName, formId);
    }

    /**
     * Replays the parked result for this index and puts back the rest. Example: parked {2: f2, 3:
     * f3} with index 2 replays f2 and leaves {3: f3}.
     */
    public final void notifyPendingUpdates(long formId, long formIndex) {
        Form form;
        synchronized (lock) {
            Map<Long, Form> forms = pendingUpdateForms.remove(Long.valueOf(formId));
            if (forms == null || forms.isEmpty()) {
                return;
            }
            form = forms.remove(Long.valueOf(formIndex));
            if (form == null) {
                pendingUpdateForms.put(formId, forms);
                return;
            }
            if (!forms.isEmpty()) {
                pendingUpdateForms.put(formId, forms);
            }
        }
        Log.i(TAG, FormMessageBuilder.begin("handlePendingUpdateForms, update pending form: ")
            .append(form.toString()).toString());
        handleFormAcquireResult(form, 0, true);
    }

    /**
     * Each recorded index of the related form gets its own copy with id and index rewritten,
     * dispatched as event 1.
     */
    public final void dispatchToRelatedForm(Form form, Long relatedFormId) {
        List<Long> indexList;
        synchronized (lock) {
            indexList = formIndexes.get(relatedFormId);
        }
        if (indexList != null && !indexList.isEmpty()) {
            for (Long formIndex : indexList) {
                long index = formIndex;
                Form relatedForm = new Form(form);
                relatedForm.setFormId(relatedFormId);
                relatedForm.setFormIndex(index);
                dispatchFormEvent(1, relatedForm, index);
            }
        }
    }

    /**
     * Returns the first entry whose module, ability, form name and supported dimensions all match;
     * null fields never match.
     */
    public final FormInfo findMatchedFormInfo(List<FormInfo> formInfos, Intent intent) {
        if (formInfos != null && intent != null) {
            for (FormInfo info : formInfos) {
                if (info == null || info.getModuleName() == null
                    || !info.getModuleName().equals(intent.getStringExtra("ohos.extra.param.key.module_name"))
                    || info.getAbilityName() == null || intent.getComponent() == null
                    || !info.getAbilityName().equals(intent.getComponent().getClassName())
                    || info.getFormName() == null
                    || !info.getFormName().equals(intent.getStringExtra("ohos.extra.param.key.form_name"))
                    || info.getSupportDimensions() == null
                    || !info.getSupportDimensions().contains(
                        intent.getIntExtra("ohos.extra.param.key.form_dimension", -1))) {
                    continue;
                }
                return info;
            }
        }
        return null;
    }

    public boolean isCallAceInSubThread() {
        return InstantProvider.isCallAceInSubThread();
    }

    /**
     * Same framing as notifyFormsVisible under code 23, with the recovery check made under lock.
     */
    public void notifyFormsUpdateEnabled(List<Long> formIds, boolean isEnabled) throws FormException {
        Log.i(TAG, "notifyFormsUpdateEnabled come from aar");
        if (formIds == null || formIds.isEmpty()) {
            throw new FormException(FormError.INPUT_PARAM_INVALID,
                "notifyFormsUpdateEnabled, request form list is empty");
        }
        synchronized (lock) {
            formIds.removeAll(lostTempFormIds);
            if (formIds.isEmpty()) {
                throw new FormException(FormError.INPUT_PARAM_INVALID,
                    "notifyFormsUpdateEnabled, request form list is empty, clean the lost temp forms by fms restart");
            }
            if (recoverState == 2) {
                throw new FormException(FormError.FORM_IN_RECOVER);
            }
        }
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "notifyFormsUpdateEnabled, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeInt(formIds.size());
            for (Long id : formIds) {
                data.writeLong(id);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                data.writeBoolean(isEnabled);
            } else {
                data.writeInt(isEnabled ? 1 : 0);
            }
            data.writeStrongBinder(getFormClientStub().asBinder());
            fmsBinder.transact(23, data, reply, 0);
            int result = reply.readInt();
            if (result != 0) {
                FormError error = toFormError(result);
                Log.e(TAG, "notify form enable update error, error code " + error);
                throw new FormException(error);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "notifyFormsUpdateEnabled, notify form enable update transact occurs exception:"
                + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "notify enable update transact occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Code 41 registers and sends the client stub; other codes send only the token. An empty reply
     * means the service lacks the call; a nonzero status gives false.
     */
    public final boolean enableFormHostCallbackOrNot(int code) throws FormException {
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "enableFormHostCallbackOrNot, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            if (code == 41) {
                data.writeStrongBinder(getFormClientStub().asBinder());
            }
            fmsBinder.transact(code, data, reply, 0);
            if (reply.dataAvail() == 0) {
                Log.e(TAG, "enableFormHostCallbackOrNot, method does not exist");
                throw new FormException(FormError.INTERFACE_NOT_FOUND);
            }
            int result = reply.readInt();
            if (result == 0) {
                return true;
            }
            Log.e(TAG, "transact error, code:" + result);
        } catch (RemoteException e) {
            Log.e(TAG, "enableFormOperationOrNot, enable form host callback occurs exception:"
                + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "enable form host callback occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return false;
    }

    /**
     * A count outside 1 to 256 reads nothing and yields an empty list.
     */
    public final List<Long> readFormIds(Parcel reply) {
        List<Long> formIds = new ArrayList<>();
        if (reply == null) {
            return formIds;
        }
        int count = reply.readInt();
        if (count > 0 && count <= FORM_MAX_COUNT_EACH_APP) {
            for (int i = 0; i < count; i++) {
                formIds.add(Long.valueOf(reply.readLong()));
            }
            return formIds;
        }
        Log.e(TAG, "wrong form size: " + count);
        return formIds;
    }

    /**
     * Operation 8 keeps the provider cache.
     */
    public boolean releaseFormKeepCache(long formId) throws FormException {
        return releaseForm(formId, false);
    }

    /**
     * The names of the forms the intent's ability offers: the forms of its bundle (of its module
     * when the intent names one) whose ability is the intent's component.
     */
    public List<String> getFormNamesByIntent(Intent intent) throws FormException {
        if (intent == null || intent.getComponent() == null) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "passing in intent must have a component");
        }
        String bundleName = intent.getComponent().getPackageName();
        String abilityName = intent.getComponent().getClassName();
        String moduleName = intent.getStringExtra("ohos.extra.param.key.module_name");
        List<FormInfo> infos = TextUtils.isEmpty(moduleName) ? getFormsInfoByApp(bundleName)
            : getFormInfosByModule(bundleName, moduleName);
        List<String> names = new ArrayList<>();
        for (FormInfo info : infos) {
            if (info != null && TextUtils.equals(abilityName, info.getAbilityName())) {
                names.add(info.getFormName());
            }
        }
        return names;
    }

    /**
     * Deletes the form at fms with operation 16, which keeps the local state and cache.
     */
    public boolean deleteFormKeepCache(long formId) throws FormException {
        if (formId <= 0L) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "passing in form id can't be negative");
        }
        return sendFormOperation(formId, 16, null);
    }

    /**
     * Deletes a form; the flag tells its kind. A dynamic form goes with its local views and state
     * (deleteForm); a static one keeps its cached state (deleteFormKeepCache).
     */
    public boolean deleteFormWithFlag(long formId, boolean isDynamic) throws FormException {
        return isDynamic ? deleteForm(formId) : deleteFormKeepCache(formId);
    }

    /**
     * Bundle service (code 53) then form service (code 3029), appended in that order.
     */
    public List<FormInfo> getFormInfosByModule(String bundleName, String moduleName) throws FormException {
        ArrayList<FormInfo> formInfos = new ArrayList<>(0);
        getFormsInfoInternal(2, 53, formInfos, bundleName, moduleName);
        getFormsInfoInternal(1, 3029, formInfos, bundleName, moduleName);
        return formInfos;
    }

    /**
     * appType 2 only checks both binders can be fetched; 1 asks the form service with code 3041
     * for a boolean; other values and transport errors give false.
     */
    public boolean checkFmsReady(int appType) {
        boolean isReady = false;
        if (appType != 1) {
            if (appType != 2) {
                Log.e(TAG, "checkFMSReady the params appType is error");
                return false;
            }
            if (FormServiceManager.getBmsBinder() == null) {
                Log.w(TAG, "bms not ready");
                return false;
            }
            if (FormServiceManager.getFmsBinder() == null) {
                Log.w(TAG, "fms not ready");
                return false;
            }
            return true;
        }
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.w(TAG, "fms not ready");
        } else {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
                fmsBinder.transact(3041, data, reply, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    isReady = reply.readBoolean();
                } else {
                    isReady = reply.readInt() != 0;
                }
            } catch (RemoteException e) {
                Log.e(TAG, "checkOhFMSReady transact occurs exception:" + e.getMessage());
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
        return isReady;
    }

    public void enableCache() {
        cacheEnabled.set(true);
    }

    /**
     * Turns a temporary form into a normal one at the service with code 10, then clears the
     * temporary flag so replays keep it.
     */
    public boolean castTempForm(long formId) throws FormException {
        Log.i(TAG, "begin to cast temp form");
        if (formId <= 0L) {
            Log.e(TAG, "castTempForm, form id is invalid");
            throw new FormException(FormError.INPUT_PARAM_INVALID, "castTempForm, form id is invalid");
        }
        if (recoverState == 2) {
            throw new FormException(FormError.FORM_IN_RECOVER);
        }
        synchronized (lock) {
            if (lostTempFormIds.contains(formId)) {
                Log.e(TAG, "fms restarted, can not find temp form");
                return false;
            }
        }
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "get fms binder failed");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeLong(formId);
            data.writeStrongBinder(getFormClientStub().asBinder());
            fmsBinder.transact(10, data, reply, 0);
            int result = reply.readInt();
            if (result != 0) {
                FormError error = toFormError(result);
                Log.e(TAG, "cast temp form error, error code " + error);
                throw new FormException(error);
            }
            clearTemporaryFlag(formId);
        } catch (RemoteException e) {
            Log.e(TAG, "cast temp form transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "cast temp form occurs error " + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return true;
    }

    /**
     * Mirrors disableFormUpdate with code 5 and a true flag.
     */
    public boolean enableFormUpdate(List<Long> formIds) throws FormException {
        Log.i(TAG, "enableFormUpdate come from aar");
        if (formIds == null || formIds.isEmpty()) {
            throw new FormException(FormError.INPUT_PARAM_INVALID,
                "enableFormUpdate, request form list is empty");
        }
        synchronized (lock) {
            formIds.removeAll(lostTempFormIds);
            if (formIds.isEmpty()) {
                throw new FormException(FormError.INPUT_PARAM_INVALID,
                    "enableFormUpdate, request form list is emptyafter clean the lost temp forms by fms restart");
            }
            for (Long id : formIds) {
                long formId = id;
                formUpdateEnabled.put(formId, Boolean.TRUE);
            }
        }
        lifecycleUpdate(formIds, 5);
        return true;
    }

    public final void getFormsInfo(int proxyType, int code, List<FormInfo> formInfos) throws FormException {
        getFormsInfoInternal(proxyType, code, formInfos, null, null);
    }

    /**
     * Proxy type 1 uses the form service, 2 the bundle service, each with its own token and
     * errors. The bundle name is written only when nonempty, the module name only with a bundle
     * name.
     */
    public final void getFormsInfoInternal(int proxyType, int code, List<FormInfo> formInfos,
        String bundleName, String moduleName) throws FormException {
        Log.i(TAG, "getFormsInfo transact  proxyType = " + proxyType + ", code = " + code);
        IBinder binder;
        FormError rpcError;
        FormError sendError;
        String interfaceToken;
        if (proxyType != 1) {
            if (proxyType != 2) {
                throw new FormException(FormError.INPUT_PARAM_INVALID);
            }
            binder = BundleServiceManager.getBinder();
            rpcError = FormError.BMS_RPC_ERROR;
            sendError = FormError.SEND_BMS_MSG_ERROR;
            interfaceToken = "OHOS.AppExecFwk.IBundleMgr";
        } else {
            binder = getFmsProxy();
            rpcError = FormError.FMS_RPC_ERROR;
            sendError = FormError.SEND_FMS_MSG_ERROR;
            interfaceToken = "OHOS.AppExecFwk.IFormMgr";
        }
        if (binder == null) {
            Log.e(TAG, "getProxy return null");
            throw new FormException(rpcError);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceToken);
            if (!isEmptyString(bundleName)) {
                data.writeString(bundleName);
            }
            if (!isEmptyString(bundleName) && !isEmptyString(moduleName)) {
                data.writeString(moduleName);
            }
            binder.transact(code, data, reply, 0);
            readFormInfos(reply, formInfos);
        } catch (RemoteException e) {
            Log.e(TAG, "get forms transact occurs exception:" + e.getMessage());
            throw new FormException(sendError, "get forms transact occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Moves a nonempty session into the customize bundle, creating it if needed, and always
     * removes the top-level extra; returns the session or null.
     */
    public final String extractStatisticSession(Intent intent) {
        String session = intent.getStringExtra("ohos.extra.param.key.form_statistic_session");
        if (session != null && !session.isEmpty()) {
            Bundle customizeBundle = intent.getBundleExtra("ohos.extra.param.key.form_customize");
            if (customizeBundle == null) {
                customizeBundle = new Bundle();
                intent.putExtra("ohos.extra.param.key.form_customize", customizeBundle);
            }
            customizeBundle.putString("ohos.extra.param.key.form_statistic_session", session);
        }
        intent.removeExtra("ohos.extra.param.key.form_statistic_session");
        return session;
    }

    /**
     * Here status 1 means success and 0 is reported as unsupported; the ids follow in readFormIds
     * framing.
     */
    public List<Long> needUpdateForms(List<Long> formIds) throws FormException {
        if (formIds == null || formIds.isEmpty()) {
            Log.e(TAG, "needUpdateForms null");
            throw new FormException(FormError.INPUT_PARAM_INVALID, "needUpdateForms, formIds is empty");
        }
        Log.i(TAG, FormMessageBuilder.begin("needUpdateForms size:").append(formIds.size()).toString());
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "needUpdateForms, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeInt(formIds.size());
            for (Long id : formIds) {
                data.writeLong(id);
            }
            data.writeStrongBinder(getFormClientStub().asBinder());
            fmsBinder.transact(21, data, reply, 0);
            int result = reply.readInt();
            if (result == 0) {
                Log.e(TAG, "needUpdateForms not support rom, error code " + result);
                throw new FormException(FormError.SEND_FMS_MSG_ERROR, "not support rom");
            }
            if (result != 1) {
                Log.e(TAG, "needUpdateForms, error code " + result);
                FormError error = toFormError(result);
                throw new FormException(error);
            }
            return readFormIds(reply);
        } catch (RemoteException e) {
            Log.e(TAG, "needUpdateForms transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "needUpdateForms occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Transport errors send nothing; other errors give result 4 to the index's callback on the
     * current thread.
     */
    public final void notifyRestoreFailed(long formId, long formIndex, FormException exception) {
        if (exception.getError() != FormError.FMS_RPC_ERROR
            && exception.getError() != FormError.SEND_FMS_MSG_ERROR) {
            Map<Long, FormCallback> callbackMap;
            synchronized (lock) {
                callbackMap = formCallbacks.get(formId);
            }
            if (callbackMap != null) {
                FormCallback callback = callbackMap.get(formIndex);
                if (callback != null) {
                    Log.i(TAG, "notify restore failed event to user for " + formId);
                    callback.onFormResult(4, new Form(formId));
                    return;
                }
            }
            Log.e(TAG, "notify failed, lack of callback for form " + formId);
        }
    }

    /**
     * Captures a handler for the first caller with a looper, then acquires with the
     * duplicate-index check on.
     */
    public boolean acquireAbilityForm(Context context, Intent intent, FormCallback callback)
        throws FormException {
        synchronized (handlerLock) {
            if (mainHandler == null && Looper.myLooper() != null) {
                mainHandler = new Handler(Looper.myLooper());
            }
        }
        return acquireFormInternal(context, intent, callback, true);
    }

    /**
     * Records intent, callback and context like handleAcquireResult, binds the ArkTsInfo, shows
     * its view in a container and posts result 0. Returns false only for an invalid ArkTsInfo.
     */
    public final boolean acquireArkTsForm(Context context, FormCallback callback, ArkTsInfo arkTsInfo,
        Form form, Intent intent) {
        long formId = form.getFormId();
        if (!isValidArkTsInfo(arkTsInfo)) {
            Log.w(TAG, "arkTSInfo is invalid");
            return false;
        }
        FormRenderState formRenderState = null;
        synchronized (getFormLock(formId)) {
            intent.putExtra("ohos.extra.param.key.form_identity", formId);
            saveFormIntent(form, intent);
            synchronized (lock) {
                Map<Long, FormRenderState> stateMap = formRenderStates.get(formId);
                if (stateMap != null) {
                    formRenderState = stateMap.get(form.getFormIndex());
                }
                Map<Long, FormCallback> callbackMap = formCallbacks.get(form.getFormId());
                if (callbackMap == null) {
                    callbackMap = new HashMap<>();
                    formCallbacks.put(form.getFormId(), callbackMap);
                }
                callbackMap.put(form.getFormIndex(), callback);
                Map<Long, Context> contextMap = formContexts.get(formId);
                if (contextMap == null) {
                    contextMap = new HashMap<>();
                    formContexts.put(formId, contextMap);
                }
                contextMap.put(form.getFormIndex(), context);
            }
            form.setFormType(formTypes.getOrDefault(formId, FormType.JAVA));
        }
        arkTsInfos.put(form.getFormId(), arkTsInfo);
        ArkTsManager.getInstance().bindForm(context, arkTsInfo.getComponentId(), form);
        addArkTsViewToLayout(context, arkTsInfo, form, intent);
        Log.i(TAG, FormMessageBuilder.begin("shouldHandleRenderDelegate:").append(form.toString())
            .toString());
        final FormRenderState renderState = formRenderState;
        // Always queued, so the result arrives after the view attach started just before.
        MainThreadHandler.getInstance().post(() -> notifyFormAcquired(form, callback, renderState));
        return true;
    }

    /**
     * Parks a first result whose index lacks a container and returns true; a newer result for the
     * same index replaces the parked one.
     */
    public final boolean cachePendingUpdate(Form form, int resultType) {
        if (resultType != 0) {
            return false;
        }
        Map<Long, Pair<Integer, FrameLayout>> layouts;
        synchronized (lock) {
            layouts = formLayouts.get(form.getFormId());
        }
        if (layouts != null && layouts.get(form.getFormIndex()) != null) {
            return false;
        }
        Log.w(TAG, FormMessageBuilder.begin("form has no layout, update later: ").append(form.getFormId())
            .append(",formIndex ").append(form.getFormIndex()).toString());
        synchronized (lock) {
            Map<Long, Form> forms = pendingUpdateForms.get(form.getFormId());
            if (forms == null) {
                forms = new HashMap<>();
                pendingUpdateForms.put(form.getFormId(), forms);
            }
            forms.put(form.getFormIndex(), form);
        }
        return true;
    }

    public final boolean isIgnoreAcquireResult(long formId, long formIndex) {
        synchronized (lock) {
            if (!formIndexes.containsKey(formId)) {
                Log.w(TAG, "isIgnoreAcquireResult, formId:" + formId + " formIndex: " + formIndex
                    + " has been deleted");
                return true;
            }
            Map<Long, Pair<Integer, FrameLayout>> layouts = formLayouts.get(formId);
            if (layouts != null && layouts.containsKey(formIndex)) {
                Log.w(TAG, "isIgnoreAcquireResult, formId:" + formId + " formIndex: " + formIndex
                    + " already exists");
                return true;
            }
            return false;
        }
    }

    /**
     * Example: an int id key of 7 sets identity 7 and returns at once, without customize bundle or
     * index; otherwise identity defaults to 0, an empty customize bundle is added and FORM_INDEX
     * is -1 for previews or the next FormIndexProvider value.
     */
    public final void prepareIntent(Context context, Intent intent, boolean isPreview) {
        intent.putExtra("ohos.extra.param.key.form_orientation",
            context.getResources().getConfiguration().orientation);
        int formId = intent.getIntExtra(AbilityFormUtils.PARAM_FORM_ID_KEY, -1);
        if (formId >= 0) {
            intent.putExtra("ohos.extra.param.key.form_identity", (long) formId);
            return;
        }
        if (!intent.hasExtra("ohos.extra.param.key.form_identity")) {
            intent.putExtra("ohos.extra.param.key.form_identity", 0L);
        }
        if (!intent.hasExtra("ohos.extra.param.key.form_customize")) {
            intent.putExtra("ohos.extra.param.key.form_customize", new Bundle());
        }
        intent.putExtra("FORM_INDEX", isPreview ? DEFAULT_FORM_INDEX.longValue() : FormIndexProvider.nextIndex());
    }

    /**
     * Stores the callback before the service call, so it stays set even if code 41 fails.
     */
    public boolean registerFormHostCallback(IFormHostCallback callback) throws FormException {
        Log.i(TAG, "registerFormHostCallback");
        if (callback == null) {
            Log.e(TAG, "callback invalid");
            throw new FormException(FormError.INPUT_PARAM_INVALID,
                "registerFormHostCallback param is not correct");
        }
        formHostCallback = callback;
        return enableFormHostCallbackOrNot(41);
    }

    /**
     * Opens the form's ability with both id extras, then reports usage and the click; the int
     * extra keeps only the low 32 bits.
     */
    public void startFullPage(Context context, Form form) throws FormException {
        if (context != null && form != null) {
            Log.i(TAG, FormMessageBuilder.begin("startFullPage formId: ").append(form.getFormId()).toString());
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(form.getBundleName(), form.getAbilityName()));
            intent.putExtra(AbilityFormUtils.PARAM_FORM_ID_KEY, (int) form.getFormId());
            intent.putExtra("ohos.extra.param.key.form_identity", form.getFormId());
            FullPageStarter.getInstance().start(context, intent, form);
            notifyFormUsage(form);
            FormClickReporter.report(form);
            return;
        }
        Log.e(TAG, "start Full page context or form is null");
    }

    public boolean registerFormUsageListener(IFormUsageCallback callback) {
        Log.i(TAG, "registerFormUsageListener");
        return transactUsageCallback(callback, 29);
    }

    /**
     * Reuses the index's container or creates one sized from the intent, then attaches the
     * ArkTsInfo view on the main thread.
     */
    public final void addArkTsViewToLayout(Context context, ArkTsInfo arkTsInfo, Form form, Intent intent) {
        Pair<Integer, FrameLayout> layoutPair = getFormLayout(form.getFormId(), form.getFormIndex());
        FrameLayout frameLayout;
        if (layoutPair != null && layoutPair.second != null) {
            Log.i(TAG, FormMessageBuilder.begin("addTextureViewToLayout, reapply layout, formId: ")
                .append(form.getFormId()).toString());
            frameLayout = layoutPair.second;
        } else {
            Log.i(TAG, FormMessageBuilder.begin("addTextureViewToLayout, generate layout, formId: ")
                .append(form.getFormId()).toString());
            int width = intent.getIntExtra("ohos.extra.param.key.form_width",
                ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = intent.getIntExtra("ohos.extra.param.key.form_height",
                ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout newLayout = new FormContainer(context, form);
            MainThreadHandler.postToMain(
                () -> newLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height)));
            saveFormLayout(form, form.getFormIndex(), newLayout);
            frameLayout = newLayout;
        }
        final FrameLayout targetLayout = frameLayout;
        MainThreadHandler.postToMain(() -> attachArkTsView(targetLayout, arkTsInfo, form));
        form.setView(frameLayout);
    }

    /**
     * Iterates a copy of the contexts because notifyStateCallbacks may remove entries.
     */
    public final void notifyStateCallbacksOf(Intent intent, int formState, String providerKey) {
        synchronized (lock) {
            for (Context context : new ArrayList<>(contextProviderKeys.keySet())) {
                Set<String> providerKeys = contextProviderKeys.get(context);
                if (providerKeys != null && providerKeys.contains(providerKey)) {
                    notifyStateCallbacks(context, intent, formState, providerKey);
                }
            }
        }
    }

    /**
     * Valid means a binder, a positive component id and a view; anything else logs and gives
     * false.
     */
    public final boolean isValidArkTsInfo(ArkTsInfo arkTsInfo) {
        String message;
        if (arkTsInfo == null) {
            message = "isValidArkTSInfo, arkTSInfo is null";
        } else {
            if (arkTsInfo.getBinder() instanceof IBinder && arkTsInfo.getComponentId() > 0L
                && arkTsInfo.getView() != null) {
                return true;
            }
            message = "isValidArkTSInfo, params has error";
        }
        Log.w(TAG, message);
        return false;
    }

    /**
     * Accepts 1 to 32 ids, sent with code 11 and the event type first.
     */
    public boolean notifyWhetherVisibleForms(List<Long> formIds, int eventType) throws FormException {
        Log.i(TAG, "notifyWhetherVisibleForm come from aar, eventType is " + eventType);
        if (formIds == null || formIds.isEmpty() || formIds.size() > 32) {
            Log.e(TAG, FormMessageBuilder.begin("notifyWhetherVisibleForm param error, formIds size:")
                .append(formIds != null ? formIds.size() : 0).toString());
            throw new FormException(FormError.INPUT_PARAM_INVALID,
                "notifyWhetherVisibleForm, formIds is empty or exceed 32");
        }
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "notifyWhetherVisibleForm, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeInt(eventType);
            data.writeInt(formIds.size());
            for (Long id : formIds) {
                data.writeLong(id);
            }
            data.writeStrongBinder(getFormClientStub().asBinder());
            fmsBinder.transact(11, data, reply, 0);
            int result = reply.readInt();
            if (result != 0) {
                Log.e(TAG, "lifecycleUpdate, form lifecycle update error, code " + result);
                FormError error = toFormError(result);
                throw new FormException(error);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "notifyWhetherVisibleForm transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "notifyWhetherVisibleForm occurs exception:" + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return true;
    }

    /**
     * A false return from transact counts as a send failure; the flag after the intent is always
     * true.
     */
    public final boolean sendAcquireFormStateReq(Intent intent) throws FormException {
        IBinder fmsBinder = getFmsProxy();
        if (fmsBinder == null) {
            Log.e(TAG, "sendAcquireFormStateReq, getFmsProxy return null");
            throw new FormException(FormError.FMS_RPC_ERROR);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            IntentParcel param = new IntentParcel(intent);
            data.writeInt(1);
            param.writeToParcel(data, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                data.writeBoolean(true);
            } else {
                data.writeInt(1);
            }
            data.writeStrongBinder(getFormClientStub().asBinder());
            if (!fmsBinder.transact(14, data, reply, 0)) {
                Log.e(TAG, "sendAcquireFormStateReq sendRequest failed");
                throw new FormException(FormError.SEND_FMS_MSG_ERROR);
            }
            int result = reply.readInt();
            if (result != 0) {
                FormError error = toFormError(result);
                Log.e(TAG, "sendAcquireFormStateReq error, error code " + error);
                throw new FormException(error);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "sendAcquireFormStateReq, transact occurs exception:" + e.getMessage());
            throw new FormException(FormError.SEND_FMS_MSG_ERROR,
                "send request to fms failed " + e.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return true;
    }

    /**
     * Links only a positive parent id that differs from the form itself.
     */
    public final void bindParentForm(Intent intent, Form form) {
        long parentFormId = intent.getLongExtra("ohos.extra.param.key.form_parent_identity", 0L);
        if (parentFormId <= 0L) {
            return;
        }
        if (parentFormId == form.getFormId()) {
            return;
        }
        Set<Long> children;
        synchronized (lock) {
            parentFormIds.put(form.getFormId(), parentFormId);
            children = childFormIds.get(parentFormId);
            if (children == null) {
                children = new HashSet<>();
                childFormIds.put(parentFormId, children);
            }
        }
        children.add(form.getFormId());
    }

    /**
     * Only the permission code throws; a nonzero status or a count outside 0 to 1024 is logged and
     * reads nothing. Each entry has a marker, and entries marked 0 are skipped.
     */
    public final void readFormInfos(Parcel reply, List<FormInfo> formInfos) throws FormException {
        int result = reply.readInt();
        if (result == 8519811) {
            Log.e(TAG, "get forms error: no GET_BUNDLE_INFO_PRIVILEGED permission");
            throw new FormException(FormError.PERMISSION_DENY,
                "check permission deny, need to request ohos.permission.GET_BUNDLE_INFO_PRIVILEGED");
        }
        String message;
        if (result != 0) {
            message = "get forms error, code " + result;
        } else {
            int count = reply.readInt();
            if (count >= 0 && count <= 1024) {
                for (int i = 0; i < count; i++) {
                    if (reply.readInt() != 0) {
                        FormInfo info = FormInfo.CREATOR.createFromParcel(reply);
                        if (info != null) {
                            formInfos.add(info);
                        } else {
                            Log.e(TAG, "get form info fail");
                        }
                    }
                }
                return;
            }
            message = "number of forms: " + count + " is minus or over " + 1024;
        }
        Log.e(TAG, message);
    }

    /**
     * Builds a local Form for previews and cache lookups; a code path attaches a new
     * InstantProvider, otherwise previewId is the layout to inflate.
     */
    public final Form buildFormFromIntent(Intent intent) throws FormException {
        int previewId = intent.getIntExtra("previewId", 0);
        String codePath = intent.getStringExtra("jsFormCodePath");
        String moduleName = intent.getStringExtra("jsFormModuleName");
        long formId = intent.getLongExtra("ohos.extra.param.key.form_identity", 0L);
        Form form = new Form(formId);
        boolean hasPreviewId = previewId > 0;
        boolean hasJsForm = !isEmptyString(codePath) && !isEmptyString(moduleName);
        // exactly one of preview layout and js form must be given
        if ((hasPreviewId && hasJsForm) || (!hasPreviewId && !hasJsForm)) {
            throw new FormException(FormError.INPUT_PARAM_INVALID, "intent param is not correct");
        }
        Long formIndex = intent.getLongExtra("FORM_INDEX", 0L);
        String bundleName = intent.getComponent().getPackageName();
        String abilityName = intent.getComponent().getClassName();
        String originalBundleName = intent.getStringExtra("original_bundle_name");
        String relatedBundleName = intent.getStringExtra("related_bundle_name");
        form.previewLayoutId = previewId;
        form.setFormIndex(formIndex);
        form.setBundleName(bundleName);
        form.setAbilityName(abilityName);
        form.setSourceBundleName(originalBundleName);
        form.setRelatedBundleName(relatedBundleName);
        if (!isEmptyString(codePath)) {
            InstantProvider provider = new InstantProvider();
            provider.setCodePath(codePath);
            provider.setModuleName(moduleName);
            form.setInstantProvider(provider);
        }
        return form;
    }

    /**
     * Example: parent 3 with children {4, 5}; a result for 4 goes to 5 and 3, a result for 3 goes
     * to 4 and 5.
     */
    public final void dispatchToChildForms(Form form) {
        if (form == null) {
            return;
        }
        long parentFormId;
        if (isChildForm(form.getFormId())) {
            parentFormId = parentFormIds.get(form.getFormId()).longValue();
        } else {
            parentFormId = form.getFormId();
        }
        Set<Long> children = childFormIds.get(parentFormId);
        if (children != null && !children.isEmpty()) {
            for (Long childId : children) {
                long childFormId = childId;
                if (form.getFormId() == childFormId) {
                    continue;
                }
                dispatchToRelatedForm(form, childFormId);
            }
        }
        if (isChildForm(form.getFormId())) {
            dispatchToRelatedForm(form, parentFormId);
        }
    }

    public List<FormInfo> getAllFormsInfo() throws FormException {
        ArrayList<FormInfo> formInfos = new ArrayList<>(0);
        getFormsInfo(2, 51, formInfos);
        getFormsInfo(1, 3027, formInfos);
        return formInfos;
    }

    // match on the lower 32 bits of the form id
    public final long findFullFormId(long formId) {
        // Example: recorded id 0x100000005 matches 5; the first match in insertion order wins.
        for (Long id : formIntents.keySet()) {
            long fullFormId = id;
            if ((fullFormId & 0xffffffffL) == (0xffffffffL & formId)) {
                return fullFormId;
            }
        }
        return INVALID_FORM_ID;
    }

    /**
     * Provider forms get a preview view sized from the intent and are recorded as the form's
     * provider and view even without a view; others inflate the preview layout. Returns 0 once a
     * view exists, else 1.
     */
    public final int createPreviewFormView(Context context, Form form, FrameLayout frameLayout, Intent intent) {
        InstantProvider provider = form.getInstantProvider();
        int width = intent.getIntExtra("ohos.extra.param.key.form_width",
            ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = intent.getIntExtra("ohos.extra.param.key.form_height",
            ViewGroup.LayoutParams.WRAP_CONTENT);
        int code = 1;
        if (provider != null) {
            provider.setLayoutSize(width, height);
            float density = intent.getFloatExtra("ohos.extra.param.key.form_density", -1.0F);
            View previewView = provider.createPreviewView(context, form.getSourceBundleName(), density, -1L);
            if (previewView != null) {
                MainThreadHandler.postToMain(() -> addViewToLayout(previewView, frameLayout, form));
                form.setView(frameLayout);
                code = 0;
            }
            synchronized (lock) {
                instantProviders.put(form.getFormId(), provider);
                Map<Long, View> viewMap = formViews.get(form.getFormId());
                if (viewMap == null) {
                    viewMap = new HashMap<>();
                    formViews.put(form.getFormId(), viewMap);
                }
                viewMap.put(form.getFormIndex(), previewView);
            }
        } else {
            View previewView = inflatePreviewView(context, frameLayout, form);
            if (previewView != null) {
                postAttachPreview(previewView, frameLayout, form.getFormId());
                form.setView(frameLayout);
                code = 0;
            }
        }
        return code;
    }

    /**
     * A form counts as a child only while its parent still lists children.
     */
    public final boolean isChildForm(long formId) {
        Long parentFormId = parentFormIds.get(formId);
        if (parentFormId != null && parentFormId > 0L) {
            Set<Long> children = childFormIds.get(parentFormId);
            if (children != null && !children.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any intent stored for the same index.
     */
    public final void saveFormIntent(Form form, Intent intent) {
        synchronized (lock) {
            Map<Long, Intent> intentMap = formIntents.get(form.getFormId());
            if (intentMap == null) {
                intentMap = new HashMap<>();
                formIntents.put(form.getFormId(), intentMap);
            }
            intentMap.put(form.getFormIndex(), intent);
        }
    }

    /**
     * Container for one form, created by handleAcquireResult, acquireFormPreview and
     * addArkTsViewToLayout.
     */
    public static class FormContainer extends AppWidgetHostView {
        public Form form;

        public FormContainer(Context context, Form form) {
            super(context);
            this.form = form;
        }

        /**
         * Answers with the form's animation tag, or null, so any tag set with setTag is never
         * returned.
         */
        @Override
        public Object getTag() {
            Log.i(TAG, "FormContainer getTag for animation.");
            Form currentForm = form;
            if (currentForm != null) {
                FormAnimation animation = currentForm.getAnimation();
                if (animation != null) {
                    Log.i(TAG, "FormContainer return form animation.");
                    return animation.getAnimationTag();
                }
            }
            return null;
        }
    }

    /**
     * Per-activity hook; only onActivityPostDestroyed acts, clearing the activity's forms and
     * state requests.
     */
    public class ActivityCleanupCallback implements Application.ActivityLifecycleCallbacks {
        public Context context;

        public ActivityCleanupCallback(Context context) {
            this.context = context;
        }

        /**
         * Copies the ids because cleanupFormResources removes from the set being looped over.
         */
        public final void cleanupActivityForms() {
            synchronized (lock) {
                Set<Long> formIds = contextFormIds.get(context);
                if (formIds != null && !formIds.isEmpty()) {
                    for (Long formId : new ArrayList<>(formIds)) {
                        cleanupFormResources(formId, true);
                    }
                }
                cleanupActivityContext(context);
            }
            Log.i(TAG, "clean activity forms resource success");
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {}

        @Override
        public void onActivityPaused(@NonNull Activity activity) {}

        @Override
        public void onActivityPostDestroyed(@NonNull Activity activity) {
            // With a captured handler, cleanup runs later on that handler's looper.
            synchronized (handlerLock) {
                if (mainHandler != null) {
                    mainHandler.post(() -> cleanupActivityForms());
                    return;
                }
            }
            cleanupActivityForms();
        }

        @Override
        public void onActivityPostResumed(@NonNull Activity activity) {}

        @Override
        public void onActivityPostStopped(@NonNull Activity activity) {}

        @Override
        public void onActivityResumed(@NonNull Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

        @Override
        public void onActivityStarted(@NonNull Activity activity) {}

        @Override
        public void onActivityStopped(@NonNull Activity activity) {}
    }

    public class FormKeyListener implements View.OnKeyListener {
        public Form form;
        public Context context;

        public FormKeyListener(Form form, Context context) {
            this.form = form;
            this.context = context;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Enter and space open the full page on key up. A null event is ignored.
            if (event != null && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE)) {
                // Key down is consumed so the matching key up opens the page once.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                try {
                    AbilityFormProxy.this.startFullPage(context, form);
                    return true;
                } catch (FormException e) {
                    Log.e(TAG, FormMessageBuilder.begin("start local ability failed: ")
                        .append(e.getMessage()).toString());
                    return false;
                }
            }
            return false;
        }
    }

    public class FormClickListener implements View.OnClickListener {
        public Form form;
        public Context context;

        public FormClickListener(Form form, Context context) {
            this.form = form;
            this.context = context;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // A locked device goes through FormCompatBridge to dismiss the keyguard before opening
            // the page.
            if (FormCompatBridge.isDeviceUnlocked(context)) {
                try {
                    AbilityFormProxy.this.startFullPage(context, form);
                } catch (FormException e) {
                    Log.e(TAG, FormMessageBuilder.begin("start local ability failed")
                        .append(e.getMessage()).toString());
                }
            } else {
                Log.i(TAG, "startFullPage for requestDismissKeyguard start");
                FormCompatBridge.startFullPageWithKeyguard(context, form, null, false, 0);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
