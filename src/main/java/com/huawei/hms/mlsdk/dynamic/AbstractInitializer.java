/*
 * Loads a module's implementation from either a remote dynamic module or the app's own local
 * context, and builds a delegate from a creator class loaded through that context's class loader.
 * initial must run first to store the application context. getDynamicContext asks the context
 * policy and caches the context it chooses. getDynamicDelegate then instantiates the creator class
 * as an IBinder and hands it to the subclass's generateDynamicDelegateBridge. When the creator
 * class is not from the remote loader, or cannot be built, the cached context falls back to the
 * application context if a local version exists; release clears both caches so the next call
 * resolves them again.
 */
package com.huawei.hms.mlsdk.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.dynamic.policy.IContextPolicy;
import com.huawei.hms.mlsdk.dynamic.policy.LocalPolicy;
import com.huawei.hms.mlsdk.dynamic.policy.PreferHighestOrLocal;
import com.huawei.hms.mlsdk.dynamic.policy.PreferHighestOrRemote;
import com.huawei.hms.mlsdk.dynamic.policy.RemotePolicy;

import java.util.Locale;

public abstract class AbstractInitializer implements IInitializer {

    public static final IContextPolicy POLICY_LOCAL = new LocalPolicy();

    public static final IContextPolicy POLICY_REMOTE = new RemotePolicy();

    public static final IContextPolicy POLICY_PREFER_HIGHEST_OR_LOCAL = new PreferHighestOrLocal();

    public static final IContextPolicy POLICY_PREFER_HIGHEST_OR_REMOTE = new PreferHighestOrRemote();

    private static final String TAG = "AbstractInitializer";

    private Context mApplicationContext;

    private volatile Context mDynamicContext;

    private volatile IInterface mDynamicDelegate;

    /**
     * Loads the creator class through dyContext and returns true only when the class loader that
     * defined it has a class name containing "com.huawei.hms"; a missing class or a null loader
     * gives false.
     */
    private boolean isCreatorClassRemote(Context dyContext) {
        try {
            ClassLoader dyClassLoader = dyContext.getClassLoader().loadClass(getCreatorClass()).getClassLoader();
            if (dyClassLoader != null) {
                return dyClassLoader.getClass().getName().contains("com.huawei.hms");
            }
        } catch (ClassNotFoundException e) {
            SmartLog.e(TAG, "isCreatorClassRemote ClassNotFoundException e: " + e);
        }

        return false;
    }

    /**
     * When the policy picked a context other than the application one, and either the caller
     * forces a switch or the creator class is not remote, the application context replaces it, but
     * only if a local version exists. Example: a remote context whose creator class comes from a
     * non-hms loader, with local version 3, ends up cached as the application context.
     */
    private Context switchDynamicContextIfNeed(Context dynamicContext, boolean isCreatorClassInvalid) {
        if (dynamicContext != null && dynamicContext != getApplicationContext()) {
            boolean isCreatorClassRemote = isCreatorClassRemote(dynamicContext);
            boolean isLocal = isLocalExisted();
            SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> isForce = %b, isCreatorClassRemote = %b, isLocalExisted = %b", getModuleName(),
                    isCreatorClassInvalid, isCreatorClassRemote, isLocal));
            if (isCreatorClassInvalid || !isCreatorClassRemote) {
                if (isLocal) {
                    dynamicContext = getApplicationContext();
                    SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> Force to switch the context of the dynamic module to %s", getModuleName(),
                            "the context of full sdk"));
                }
            }
        } else {
            SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> %s", getModuleName(),
                    "No need to switch because the context of the dynamic module is null or the context of full sdk"));
        }

        SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> The context of the dynamic module belongs to %s", getModuleName(),
                dynamicContext == null ? "NULL" : (dynamicContext == getApplicationContext() ? "LOCAL" : "REMOTE")));

        // Stored even when unchanged, including null, so a null result makes the next
        // getDynamicContext call ask the policy again.
        mDynamicContext = dynamicContext;

        return mDynamicContext;
    }

    public abstract IInterface generateDynamicDelegateBridge(IBinder creator) throws Exception;

    /**
     * Throws until initial has been called, so every version lookup and context switch below
     * depends on initial running first.
     */
    public Context getApplicationContext() {
        if (mApplicationContext == null) {
            throw new IllegalStateException("initial must be called first");
        }
        return mApplicationContext;
    }

    /**
     * Subclasses may return another of the four shared policies; getLoadExceptionBundle compares
     * against POLICY_LOCAL by identity.
     */
    public IContextPolicy getContextPolicy() {
        return POLICY_PREFER_HIGHEST_OR_REMOTE;
    }

    public abstract String getCreatorClass();

    @Override
    public Context getDynamicContext() {
        if (mDynamicContext != null) {
            return mDynamicContext;
        }
        Context dynamicContext = getContextPolicy().getDynamicContext(getApplicationContext(), getModuleName());
        return switchDynamicContextIfNeed(dynamicContext, false);
    }

    @Override
    public IInterface getDynamicDelegate() {
        // A null delegate is rebuilt on every call, so after a failure the next call retries with
        // whatever context is cached by then.
        if (mDynamicDelegate != null) {
            return mDynamicDelegate;
        }
        Context cxt = getDynamicContext();
        if (cxt == null) {
            return null;
        }
        try {
            Class<?> clazz = cxt.getClassLoader().loadClass(getCreatorClass());
            // The creator class needs an accessible no-argument constructor and must implement
            // IBinder; a failure here or in the bridge goes to the catch below.
            IBinder creator = (IBinder) clazz.newInstance();
            mDynamicDelegate = generateDynamicDelegateBridge(creator);
        } catch (Exception e) {
            SmartLog.e(TAG, "getDynamicDelegate Exception e: " + e);
            // Forces the cached context to the local application context when a local version
            // exists, so the next call retries with local classes; this call returns the field,
            // which was not assigned.
            switchDynamicContextIfNeed(cxt, true);
        }
        return mDynamicDelegate;
    }

    public abstract int getMinApkVersion();

    @Override
    public synchronized Bundle getLoadExceptionBundle() {
        // No bundle is produced when a context is already cached or the policy is local-only,
        // since the remote load error would then be irrelevant.
        if (mDynamicContext != null || getContextPolicy() == POLICY_LOCAL) {
            return null;
        }

        if (getDynamicContext() != null) {
            return null;
        }

        try {
            DynamicModule.enable3rdPhone(getModuleName(), true);
            DynamicModule.enableLowEMUI(getModuleName(), true);
            // The module context is discarded; this load runs only so that a LoadingException,
            // with its bundle of error details, can be captured.
            DynamicModule.load(getApplicationContext(), DynamicModule.PREFER_REMOTE, getModuleName()).getModuleContext();
        } catch (DynamicModule.LoadingException e) {
            SmartLog.e(TAG, "getLoadExceptionBundle DynamicModule.LoadingException e: " + e);
            return e.getBundle();
        }

        return null;
    }

    @Override
    public int getLocalVersion() {
        return DynamicModule.getLocalVersion(getApplicationContext(), getModuleName());
    }

    public abstract String getModuleName();

    @Override
    public int getRemoteVersion() {
        try {
            return DynamicModule.getRemoteVersion(getApplicationContext(), getModuleName());
        } catch (DynamicModule.LoadingException e) {
            SmartLog.e(TAG, "getRemoteVersion DynamicModule.LoadingException e: " + e);
            // -1 on a loading error makes isRemoteExisted report false, because it requires a
            // version above zero.
            return -1;
        }
    }

    @Override
    public void initial(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("applicationContext can't be null");
        }
        // Stores the application context when one is available so the stored context is not tied
        // to the caller's component, and otherwise keeps the given context.
        Context applicationContext = context.getApplicationContext();
        mApplicationContext = applicationContext != null ? applicationContext : context;
    }

    @Override
    public boolean isLocalExisted() {
        // A local version of zero or less counts as absent.
        return getLocalVersion() > 0;
    }

    @Override
    public boolean isOperational() {
        // Not a pure check: it resolves and caches both the context and the delegate as a side
        // effect.
        return getDynamicDelegate() != null;
    }

    @Override
    public boolean isRemoteExisted() {
        return getRemoteVersion() > 0;
    }

    @Override
    public void release() {
        releaseDynamicContext();
        releaseDynamicDelegate();
    }

    public void releaseDynamicContext() {
        mDynamicContext = null;
    }

    public void releaseDynamicDelegate() {
        mDynamicDelegate = null;
    }

    @Override
    public boolean switchDynamicContext() {
        SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> Something wrong, need to switch context, current is %s", getModuleName(),
                mDynamicContext == null ? "NULL" : (mDynamicContext == getApplicationContext() ? "LOCAL" : "REMOTE")));
        // Returns false when there is no local version or the context is already local, so the
        // caller knows no fallback is left.
        if (!isLocalExisted() || mDynamicContext == getApplicationContext()) {
            return false;
        }
        mDynamicContext = getApplicationContext();
        // Cleared so the next getDynamicDelegate call rebuilds the delegate from the local class
        // loader.
        mDynamicDelegate = null;
        SmartLog.e(TAG, String.format(Locale.ENGLISH, "%s -> Switch the context of the dynamic module to %s", getModuleName(),
                "LOCAL"));
        return true;
    }
}
