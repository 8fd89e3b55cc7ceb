/*
 * Sends feature install, abort, delayed install and uninstall, and state queries to a remote
 * dynamic-core service over AIDL. The constructor picks the bind intent (the updater package when
 * the app source is "hota", otherwise the market package) and builds one RemoteConnector. Each
 * public operation creates a FeatureTaskHolder, enqueues a FeatureTaskRunnable on the connector's
 * background thread and returns the holder's task at once. The runnable calls IDynamicCore with
 * the caller's package name, a version bundle and an InstallCallback; its override first posts an
 * unbind and then completes the holder. Install replies go through handleInstallResult, which
 * turns a session id of -1 into an error or, for one code, a success.
 */
package com.huawei.hms.feature.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.dynamiccore.aidl.IDynamicCore;
import com.huawei.hms.feature.install.FeatureInstallManagerFactory;
import com.huawei.hms.feature.model.FeatureInstallException;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.FeatureTaskHolder;
import com.huawei.hms.feature.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FeatureInstallClient {
    /**
     * Used both as the market bind action and as the service action queried through
     * ServiceVerifyKit in queryMarketPackageName.
     */
    public static final String DYNAMIC_SERVICE_ACTION = "com.huawei.appgallery.dynamic.action.DynamicService";

    /**
     * Used only when FeatureInstallManagerFactory reports the app source as "hota", and always
     * paired with the updater package in the constructor.
     */
    private static final String HWOUC_SERVICE_ACTION = "com.huawei.hwouc.dynamic.action.DynamicService";

    private static final String VERSION_KEY = "version";

    private static final String TAG = "LocalApk-" + FeatureInstallClient.class.getSimpleName();

    /**
     * Static, so it is shared by every instance: queryMarketPackageName may overwrite it, and
     * RemoteConnector.isTrustedService reads it to decide whether a connected market component is
     * accepted.
     */
    private static String marketPackageName = "com.huawei.appmarket";

    /**
     * Package reported to the service as the first argument of every IDynamicCore call made here.
     */
    private final String packageName;

    private final Context context;

    /**
     * Created once in the constructor; it owns the binding, the background thread and the queue
     * that every operation runs through.
     */
    private RemoteConnector<IDynamicCore> remoteConnector;

    private Intent intent;

    /**
     * Main-looper handler, used only to deliver the empty session-state notification in
     * handleInstallResult.
     */
    private Handler mainHandler;

    /**
     * Reports the context's own package name to the service.
     */
    public FeatureInstallClient(Context context) {
        this(context, context.getPackageName());
    }

    private FeatureInstallClient(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        mainHandler = new Handler(Looper.getMainLooper());
        // 判断OTA还是应用市场。
        if (TextUtils.equals("hota", FeatureInstallManagerFactory.getAppFrom(context))) {
            // The updater branch pins the intent to the updater package, which matches the second
            // package/class pair that RemoteConnector accepts on connect.
            intent = new Intent(HWOUC_SERVICE_ACTION).setPackage("com.huawei.android.hwouc");
        } else {
            // Resolving the market package here also updates the static marketPackageName before
            // any bind can complete, so the connect check compares against the resolved value.
            intent = new Intent(DYNAMIC_SERVICE_ACTION).setPackage(queryMarketPackageName(context));
        }
        // 创建remoteConnector
        this.remoteConnector =
            new RemoteConnector<IDynamicCore>(context.getApplicationContext(), "mRemoteConnector", intent,
                new BinderConverter<IDynamicCore>() {
                    @Override
                    public IDynamicCore convert(IBinder iBinder) {
                        // Turns the raw IBinder delivered to onServiceConnected into the typed
                        // proxy that getService returns; the connector itself binds through the
                        // application context.
                        return IDynamicCore.Stub.asInterface(iBinder);
                    }
                });
    }

    /**
     * Builds a new bundle on each call, so every request carries its own version argument.
     */
    public static Bundle getVersionBundle() {
        return createVersionBundle();
    }

    public static Context getContext(FeatureInstallClient instance) {
        return instance.context;
    }

    public static String getMarketPackageName() {
        return marketPackageName;
    }

    /**
     * Static accessors like this one let InstallFeatureTask and the anonymous runnables reach
     * private fields of a given client.
     */
    public static RemoteConnector getRemoteConnector(FeatureInstallClient instance) {
        return instance.remoteConnector;
    }

    /**
     * Makes one bundle per name, with target "feature" and the name under "String.value", in
     * iteration order. Example: ["a","b"] gives two bundles whose values are a and then b. An
     * empty collection gives an empty list.
     */
    private static ArrayList<Bundle> buildFeatureBundles(Collection<String> featureNames) {
        ArrayList<Bundle> bundles = new ArrayList<>(featureNames.size());
        Iterator<String> it = featureNames.iterator();

        while (it.hasNext()) {
            String name = it.next();
            Bundle bundle = new Bundle();
            bundle.putString("String.target", "feature");
            bundle.putString("String.value", name);
            bundles.add(bundle);
            Logger.i(TAG, "start add new feature " + featureNames);
        }

        return bundles;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Raw-typed wrapper used by InstallFeatureTask; the elements are read as Strings, so the
     * collection must hold only Strings.
     */
    public static ArrayList languageBundles(Collection languages) {
        return buildLanguageBundles(languages);
    }

    /**
     * Same shape as the feature bundles but with target "language", so the service can tell the
     * two kinds apart inside the single combined list that installFeature sends.
     */
    private static ArrayList<Bundle> buildLanguageBundles(Collection<String> languages) {
        ArrayList<Bundle> bundles = new ArrayList<>(languages.size());
        Iterator<String> it = languages.iterator();

        while (it.hasNext()) {
            String language = it.next();
            Bundle bundle = new Bundle();
            bundle.putString("String.target", "language");
            bundle.putString("String.value", language);
            bundles.add(bundle);
        }

        return bundles;
    }

    /**
     * When the context's class loader differs from this class's, returns the default market
     * package and leaves the static field unchanged. Otherwise the ServiceVerifyKit builder chain
     * is asked about DYNAMIC_SERVICE_ACTION as a service; a non-empty answer is used, and an empty
     * or null one falls back to MarketPackageResolver. The chosen name is stored in
     * marketPackageName, which later controls which connected market component RemoteConnector
     * accepts.
     */
    private String queryMarketPackageName(Context context) {
        if (!(context.getClassLoader()).equals(FeatureInstallClient.class.getClassLoader())) {
            Logger.i(TAG, "Not in the same classloader, no need to query for market name.");
            return "com.huawei.appmarket";
        } else {
            String packageName = (new ServiceVerifyKit.Builder()).j(context).q(new Intent(DYNAMIC_SERVICE_ACTION),
                ServiceVerifyKit.Builder.ComponentType.SERVICE).e();
            if (!TextUtils.isEmpty(packageName)) {
                marketPackageName = packageName;
                Logger.i(TAG, "get market package name from kit successfully");
            } else {
                marketPackageName = com.huawei.hms.feature.market.MarketPackageResolver.resolve(context);
            }

            Logger.i(TAG, "market package name...." + marketPackageName);
            return marketPackageName;
        }
    }

    public static String getPackageName(FeatureInstallClient instance) {
        return instance.packageName;
    }

    /**
     * Raw-typed wrapper used by InstallFeatureTask and by the delayed install and uninstall
     * requests.
     */
    public static ArrayList featureBundles(Collection featureNames) {
        return buildFeatureBundles(featureNames);
    }

    /**
     * Install Feature.
     *
     * @param featureNames Collection of featureName
     * @param languages language value
     * @return task that receives the session id
     */
    public final FeatureTask<Integer> installFeature(Collection<String> featureNames, Collection<String> languages) {
        // The task is returned before anything is sent; the session id arrives later through
        // InstallFeatureCallback and handleInstallResult.
        FeatureTaskHolder<Integer> holder = new FeatureTaskHolder<Integer>();
        // The same holder is passed as both the runnable's holder and the result holder, so a
        // failure before, during or after the remote call completes the one returned task.
        this.remoteConnector.enqueue(new InstallFeatureTask(this, holder, featureNames, languages, holder));
        return holder.getTask();
    }

    /**
     * Asks the service to cancel the given session. If nothing is bound, enqueue binds first and
     * runs this request once the connection is up. A RemoteException from the call fails the task
     * wrapped in a RuntimeException.
     */
    public final FeatureTask<Void> abortInstall(final int sessionId) {
        FeatureTaskHolder<Void> holder = new FeatureTaskHolder<Void>();
        remoteConnector.enqueue(new FeatureTaskRunnable(holder) {
            public void execute() {
                try {
                    Logger.i(FeatureInstallClient.getTag(), "abortInstallFeature....");
                    remoteConnector.getService().abortInstallFeature(
                        FeatureInstallClient.getPackageName(FeatureInstallClient.this), sessionId,
                        FeatureInstallClient.getVersionBundle(), new InstallCallback<Void>(FeatureInstallClient.this, holder) {
                            // super posts the unbind first; the status code and bundle are not
                            // inspected, and the task completes with null.
                            public void onAbortInstallFeature(int statusCode, Bundle resultBundle) throws RemoteException {
                                super.onAbortInstallFeature(statusCode, resultBundle);
                                holder.notifyResult(null);
                            }
                        });
                } catch (RemoteException e) {
                    holder.notifyFailure(new RuntimeException(e));
                    Logger.w(FeatureInstallClient.getTag(), "abortInstallFeature failed", e);
                }

            }
        });
        return holder.getTask();
    }

    /**
     * Passes flag through unchanged as the second argument of getInstallState and completes the
     * task with whatever InstallStateParser builds from the reply bundle.
     */
    public final FeatureTask<InstallState> getInstallState2(final int flag) {
        final FeatureTaskHolder<InstallState> holder = new FeatureTaskHolder<InstallState>();
        this.remoteConnector.enqueue(new FeatureTaskRunnable(holder) {
            public void execute() {
                try {
                    Logger.i(FeatureInstallClient.getTag(), "getInstallState...." + flag);
                    remoteConnector.getService().getInstallState(
                        FeatureInstallClient.getPackageName(FeatureInstallClient.this), flag,
                        FeatureInstallClient.getVersionBundle(),
                        new InstallCallback<InstallState>(FeatureInstallClient.this, holder) {
                            public void onGetInstallState(int statusCode, Bundle resultBundle) throws RemoteException {
                                super.onGetInstallState(statusCode, resultBundle);
                                // The bundle is parsed whatever statusCode says, so the parser
                                // alone decides the InstallState the caller receives.
                                InstallState state = com.huawei.hms.feature.broadcast.InstallStateParser.parseInstallState(resultBundle);
                                holder.notifyResult(state);
                            }
                        });
                } catch (RemoteException e) {
                    holder.notifyFailure(new RuntimeException(e));
                    Logger.w(FeatureInstallClient.getTag(), "getInstallState....exception", e);
                }

            }
        });
        return holder.getTask();
    }

    /**
     * Sends the names as feature bundles for a deferred install; the task completes with null when
     * the service replies, and the reply bundle is not read.
     */
    public final FeatureTask<Void> delayedInstallFeature2(final List<String> installList) {
        FeatureTaskHolder<Void> holder = new FeatureTaskHolder<Void>();
        remoteConnector.enqueue(new FeatureTaskRunnable(holder) {
            public void execute() {
                try {
                    Logger.i(FeatureInstallClient.getTag(), "delayedInstallFeature...." + installList);
                    remoteConnector.getService().delayedInstallFeature(
                        FeatureInstallClient.getPackageName(FeatureInstallClient.this),
                        FeatureInstallClient.featureBundles(installList), FeatureInstallClient.getVersionBundle(),
                        new InstallCallback<Void>(FeatureInstallClient.this, holder) {
                            public void onDelayedInstallFeature(Bundle bundle) throws RemoteException {
                                super.onDelayedInstallFeature(bundle);
                                holder.notifyResult(null);
                            }
                        });
                } catch (RemoteException e) {
                    holder.notifyFailure(new RuntimeException(e));
                    Logger.w(FeatureInstallClient.getTag(), "delayedInstallFeature....exception", e);
                }

            }
        });
        return holder.getTask();
    }

    /**
     * Mirror of delayedInstallFeature2 for deferred removal: the same feature bundles and version
     * bundle are sent, and the task completes with null on reply.
     */
    public final FeatureTask<Void> delayedUninstallFeature2(final List<String> uninstallList) {
        FeatureTaskHolder<Void> holder = new FeatureTaskHolder<Void>();
        remoteConnector.enqueue(new FeatureTaskRunnable(holder) {
            public void execute() {
                try {
                    Logger.i(FeatureInstallClient.getTag(), "delayedUninstallFeature...." + uninstallList);
                    remoteConnector.getService().delayedUninstallFeature(
                        FeatureInstallClient.getPackageName(FeatureInstallClient.this),
                        FeatureInstallClient.featureBundles(uninstallList), FeatureInstallClient.getVersionBundle(),
                        new InstallCallback<Void>(FeatureInstallClient.this, holder) {
                            public void onDelayedUninstallFeature(Bundle bundle) throws RemoteException {
                                super.onDelayedUninstallFeature(bundle);
                                holder.notifyResult(null);
                            }
                        });
                } catch (RemoteException e) {
                    holder.notifyFailure(new RuntimeException(e));
                    Logger.w(FeatureInstallClient.getTag(), "delayedUninstallFeature....exception", e);
                }

            }
        });
        return holder.getTask();
    }

    /**
     * Returns the list that InstallStateParser builds from the single reply bundle, so one remote
     * call yields the states of every session the service reports.
     */
    public final FeatureTask<List<InstallState>> getAllInstallStates2() {
        final FeatureTaskHolder<List<InstallState>> holder = new FeatureTaskHolder<List<InstallState>>();
        this.remoteConnector.enqueue(new FeatureTaskRunnable(holder) {
            public void execute() {
                try {
                    Logger.i(FeatureInstallClient.getTag(), "getAllInstallStates....");
                    remoteConnector.getService().getAllInstallStates(
                        FeatureInstallClient.getPackageName(FeatureInstallClient.this),
                        FeatureInstallClient.getVersionBundle(),
                        new InstallCallback<List<InstallState>>(FeatureInstallClient.this, holder) {
                            public void onGetAllInstallStates(Bundle resultBundle) throws RemoteException {
                                super.onGetAllInstallStates(resultBundle);
                                List<InstallState> states = com.huawei.hms.feature.broadcast.InstallStateParser.parseInstallStates(resultBundle);
                                holder.notifyResult(states);
                            }
                        });
                } catch (RemoteException e) {
                    holder.notifyFailure(new RuntimeException(e));
                    Logger.w(FeatureInstallClient.getTag(), "getAllInstallStates....", e);
                }

            }
        });
        return holder.getTask();
    }

    /**
     * A session id of -1 marks failure, and convertError maps the reply bundle to an exception. A
     * mapped code of 10, which the log treats as already installed, completes the task with 0
     * instead of failing. Any other session id is passed straight to the task.
     */
    private void handleInstallResult(int sessionId, Bundle params, FeatureTaskHolder<Integer> holder,
        Collection<String> features, Collection<String> languages) {
        if (-1 == sessionId) {
            FeatureInstallException e = convertError(params);
            if (e.getErrorCode() == 10) {
                Logger.d(TAG, "error code:10. feature has already installed. Please do not worry, do nothing.");
                // Completing with 0 instead of failing means callers see success for this code.
                holder.notifyResult(0);
                // Posted to the main looper, so listener callbacks run there; the state is built
                // from two empty lists and carries no feature or language.
                mainHandler.post(new Runnable() {
                    public void run() {
                        InstallState state = InstallState.makeSessionState(
                            com.huawei.hms.feature.utils.SessionStateUtils.buildSessionState(Collections.emptyList(),
                                Collections.emptyList()));
                        com.huawei.hms.feature.broadcast.InstallStateNotifier.getInstance(getContext(FeatureInstallClient.this))
                            .notifyListeners(state);
                    }
                });
            } else {
                holder.notifyFailure(e);
            }
        } else {
            holder.notifyResult(sessionId);
        }

    }


    /**
     * A null bundle gives code -100 directly. Otherwise the code under "int.result" (0 when the
     * key is missing) is mapped by ErrorCodeMapper. The text under "String.resultDesc" is only
     * logged, and it falls back to "Inner error" when empty.
     */
    private FeatureInstallException convertError(Bundle bundle) {
        if (bundle == null) {
            Logger.e(TAG, "Inner error:  sessionid is -1 and stateBundle is null");
            return new FeatureInstallException(-100);
        } else {
            String errorMsg = bundle.getString("String.resultDesc");
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "Inner error";
            }

            int marketErrorCode = bundle.getInt("int.result");
            Logger.e(TAG, "Get error from hw marke , marketErrorCode is " + marketErrorCode + ", errorMsg is " + errorMsg);
            int errorCode = com.huawei.hms.feature.utils.ErrorCodeMapper.fromMarketErrorCode(marketErrorCode);
            return new FeatureInstallException(errorCode);
        }
    }

    /**
     * Every request carries the integer 3 under the key "version".
     */
    private static Bundle createVersionBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("version", 3);
        return bundle;
    }

    /**
     * Static bridge so that InstallFeatureCallback, a separate class, can reach the private
     * handler; the raw holder must be one typed for Integer.
     */
    public static void dispatchInstallResult(FeatureInstallClient client, int sessionId, Bundle params, FeatureTaskHolder holder,
        Collection features, Collection languages) {
        client.handleInstallResult(sessionId, params, holder, features, languages);
    }

    /**
     * Used by InstallCallback to release the binding after each reply.
     */
    public RemoteConnector<IDynamicCore> getRemoteConnector() {
        return remoteConnector;
    }
}
