/*
 * Client-side proxy that binds an app to a remote search service and forwards index, entity and
 * index-form calls over the IHOSPSearchServiceCall binder interface. connect gives an
 * AbilityConnectionListener the callback, a death-notification binder and the context, then opens
 * a RemoteServiceConnection. Each later operation asks that listener for the current service,
 * stores it in searchService, and turns a missing service or a RemoteException into a fallback
 * value instead of throwing. A version check of the service package, run once in the constructor,
 * decides whether the parameterless operations address a shared donation app name or the caller's
 * own package. Bulk insert, update and delete switch from a plain binder call to a shared-memory
 * transfer once the serialized list passes a size threshold.
 */
package com.huawei.searchabilitymanager.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.text.TextUtils;

import com.huawei.nb.searchmanager.client.connect.ServiceConnectCallback;
import com.huawei.nb.searchmanager.client.exception.SearchResult;
import com.huawei.nb.searchmanager.client.model.IndexData;
import com.huawei.nb.searchmanager.client.model.IndexForm;
import com.huawei.nb.searchmanager.client.model.SearchableEntity;
import com.huawei.nb.searchmanager.utils.SharedMemoryHelper;
import com.huawei.nb.searchmanager.utils.logger.DSLog;
import com.huawei.searchabilitymanager.client.connect.AbilityConnectionListener;
import com.huawei.searchabilitymanager.client.connect.RemoteServiceConnection;
import com.huawei.searchabilitymanager.client.model.SearchableItemAttributeSet;
import com.huawei.searchservice.service.IHOSPSearchServiceCall;

import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * lock serializes only connect and disconnect; the data operations take no lock and fetch the
 * service from abilityConnectionListener afresh on every call.
 */
public class SearchServiceAbility implements ISearchClient {
    private static final String SEARCH_SERVICE_PKGNAME = "com.huawei.searchservice";

    private static final String SEARCH_SERVICE_CLASSNAME = "com.huawei.searchservice.service.SearchService";

    private static final String TAG = "SearchServiceAbility";

    /**
     * Returned by getIndexFormVersion when no service is bound or the IPC fails; because it is
     * negative, initDonationEnv reads it as a form that is not yet registered.
     */
    private static final int BINDER_ERROR = -1;

    /**
     * Used both for the package manager lookup at construction and for the caller package name
     * sent with every remote call.
     */
    private final Context mContext;

    /**
     * Opened in connect together with abilityConnectionListener and closed in disconnect; it
     * targets the fixed package and class named above.
     */
    private final RemoteServiceConnection searchConnection;

    private final Object lock;

    /**
     * 建立和搜索服务连接的回调
     */
    private volatile ServiceConnectCallback connectCallback;

    /**
     * Overwritten by every operation with whatever the listener currently returns; connect reads
     * it to choose between opening a connection and reporting one that already exists.
     */
    private volatile IHOSPSearchServiceCall searchService;

    /**
     * Computed once in the constructor, so a later update of the service package does not change
     * which group and app name this instance uses.
     */
    private boolean isSupportDonationV2;

    public static String getApiVersionName() {
        return "12.0.2";
    }

    /**
     * Field initializers, including abilityConnectionListener, run before this body; the package
     * name is captured once here and reused as the default app name and for item attribute sets.
     */
    public SearchServiceAbility(Context context) {
        this.searchConnection = new RemoteServiceConnection(context, SEARCH_SERVICE_PKGNAME, SEARCH_SERVICE_CLASSNAME);
        this.connectCallback = null;
        this.searchService = null;
        this.mContext = context;
        this.lock = new Object();
        this.clientDeathBinder = new Binder();
        this.pkgName = context.getPackageName();

        // mContext must already be assigned at this point, because the check reads the package
        // manager from it.
        isSupportDonationV2 = isSupportDonationV2();
        DSLog.init("HwSearchService: Client", 1);
    }

    /**
     * Every failure path (no package manager, package not installed, null info) yields false, so
     * the client falls back to per-package naming. Otherwise the installed versionCode is compared
     * against a fixed threshold: 130001203 gives false and 130001204 gives true.
     */
    private boolean isSupportDonationV2() {
        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            DSLog.et(TAG, "package manager is null", new Object[0]);
            return false;
        }

        PackageInfo pkgInfo;
        try {
            pkgInfo = pm.getPackageInfo(SEARCH_SERVICE_PKGNAME, 1048576);
        } catch (PackageManager.NameNotFoundException e) {
            DSLog.et(TAG,"isSupportDonationV2 throws NameNotFoundException for " + e.getMessage(),
                    new Object[0]);
            return false;
        }

        if (pkgInfo == null) {
            DSLog.et(TAG, "pkgInfo is null for " + SEARCH_SERVICE_PKGNAME, new Object[0]);
            return false;
        }

        long versionCode = pkgInfo.versionCode;
        DSLog.it(TAG, "get HwSearchService package versioncode:" + versionCode, new Object[0]);
        // 支持以分组方式管理捐赠项的versionCode
        if (versionCode >= 130001204) {
            return true;
        }

        return false;
    }

    /**
     * Returns the raw service result, or 0 when no service is bound or the call throws; callers
     * count only 1 as success, so both failure paths read as failure.
     */
    private int clearIndex(String group, String appName) {
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;

        int clearResult = 0;
        if (service == null) {
            DSLog.et(TAG, "Failed to clear index, error: searchService is null", new Object[0]);
            return clearResult;
        }

        try {
            clearResult = service.clearIndex(group, appName, null, mContext.getPackageName());
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to clear index, errMsg: %s", new Object[]{e.getMessage()});
        }

        return clearResult;
    }

    /**
     * Returns the list the service hands back, and callers treat an empty list as full success. On
     * a missing service or a RemoteException the input list comes back unchanged, so a caller that
     * passed one identifier gets a size-1 list and reports false.
     */
    private List<String> deleteByTerm(String group, String appName, String term, List<String> indexDataList) {
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to delete index, error: searchService is null", new Object[0]);
            return indexDataList;
        }

        try {
            List<String> uniqueIdentifierList = service.deleteByTerm(group, appName, term, indexDataList,
                    mContext.getPackageName());
            return uniqueIdentifierList;
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to delete index, errMsg: %s", new Object[]{e.getMessage()});
        }

        return indexDataList;
    }

    /**
     * The connect branch copies the volatile callback into a local, so the null check and the call
     * use a single read of the field.
     */
    private void invokeConnectCallback(boolean isConnected) {
        if (isConnected) {
            ServiceConnectCallback callback = connectCallback;
            if (callback != null) {
                callback.onConnect();
            }
        } else {
            if (connectCallback != null) {
                connectCallback.onDisconnect();
            }
        }
    }

    /**
     * Caller's package captured at construction. It serves as the app name and index form name
     * when grouped donations are unsupported, and as the pkgName term value in deleteAll when they
     * are supported.
     */
    private String pkgName;

    /**
     * 设置索引项
     */
    public SearchableItemAttributeSet initWithUniqueIdentifier(String uniqueIdentifier, String itemGroup) {
        // contentType is whatever initWithItemContentType last stored, so it is null until that
        // method or initDonationEnv has run.
        SearchableItemAttributeSet searchableItemAttributeSet = new SearchableItemAttributeSet(contentType, pkgName);
        searchableItemAttributeSet.setUniqueIdentifier(uniqueIdentifier);
        searchableItemAttributeSet.setGroupId(itemGroup);
        return searchableItemAttributeSet;
    }

    /**
     * 建立和搜索服务之间的连接
     *
     * @param callback 状态变化时回调
     * @return true表示连接成功
     */
    public boolean connect(ServiceConnectCallback callback) {
        // Under the lock the new callback replaces any earlier one. If the listener already holds
        // a service, onConnect fires at once and true is returned; otherwise the listener is
        // configured, the connection is opened, and the result of open is returned.
        synchronized (lock) {
            connectCallback = callback;
            searchService = abilityConnectionListener.getSearchService();
            if (searchService == null) {
                // The callback, death binder and context are handed to the listener before open is
                // called, so it is fully configured by the time the connection is started.
                abilityConnectionListener.setConnectCallback(connectCallback);
                abilityConnectionListener.setClientDeathBinder(clientDeathBinder);
                abilityConnectionListener.setContext(mContext);
                boolean result = searchConnection.open(abilityConnectionListener);
                if (!result) {
                    DSLog.et(TAG, "Failed to open search service connection.", new Object[0]);
                }
                return result;
            } else {
                invokeConnectCallback(true);
            }
        }
        return true;
    }

    /**
     * 断开和搜索服务之间的连接
     *
     * @return true表示断开连接成功
     */
    public boolean disconnect() {
        // Always returns true. With a live service it first unregisters the death binder, still
        // closing the connection if that IPC throws, then clears searchService and fires
        // onDisconnect. With no service it only logs, and no callback runs.
        synchronized (lock) {
            IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
            if (service != null) {
                try {
                    service.unRegisterClientDeathBinder(clientDeathBinder, mContext.getPackageName());
                } catch (RemoteException e) {
                    DSLog.et(TAG, "unRegisterClientDeathBinder RemoteException: " + e.getMessage(),
                            new Object[0]);
                }
                searchConnection.close();
                searchService = null;
                DSLog.it(TAG, "succeed close search service connection.", new Object[0]);
                invokeConnectCallback(false);
            } else {
                DSLog.it(TAG, "search service connection has been closed already.", new Object[0]);
            }
        }
        return true;
    }

    /**
     * 是否已经连接成功
     */
    public boolean hasConnected() {
        // This reflects the listener's current service, the same source every service call reads.
        return abilityConnectionListener.getSearchService() != null;
    }

    /**
     * 获取api级别
     */
    public static int getApiVersion() {
        return 1;
    }

    /**
     * Maps a large-transfer return code to the items that failed. SUCCESS gives an empty list,
     * FAIL reads the failures the service wrote into sharedMemory, and any other code treats the
     * whole input as failed; for example, an unknown code for five items returns all five.
     */
    private List<IndexData> getFailedList(int retCode, SharedMemory sharedMemory, List<IndexData> indexDataList)
            throws ErrnoException {
        if (retCode == SearchResult.SUCCESS.getRetCode()) {
            return Collections.emptyList();
        } else if (retCode == SearchResult.FAIL.getRetCode()) {
            return SharedMemoryHelper.readIndexDataList(sharedMemory);
        } else {
            return indexDataList;
        }
    }

    /**
     * Threshold on the count returned by writeIndexDataList. At or below it the list itself goes
     * through the ordinary binder call; above it, only the shared memory regions are passed to the
     * service.
     */
    private static final int MAX_SHARED_MEMORY_SIZE = 153600;

    /**
     * Returns the items that were not deleted. A null or empty list is returned as given, and any
     * caught failure returns the whole input, so a failure reports every item as undeleted.
     */
    @Override
    public List<IndexData> delete(String group, String appName, List<IndexData> indexDataList) {
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to delete index, error: searchService is null", new Object[0]);
            return indexDataList;
        }

        if (indexDataList == null || indexDataList.isEmpty()) {
            DSLog.et(TAG, "Failed to delete index, error: indexDataList is null", new Object[0]);
            return indexDataList;
        }

        long deleteTimeBegin = System.currentTimeMillis();
        SharedMemory indexMemory = null;
        SharedMemory failedMemory = null;
        try {
            // The list is always serialized into a 10485760-byte region first, even on the small
            // path, because writeCount is needed to pick the path; an overflow while writing is
            // caught below and returns the input list.
            indexMemory = SharedMemory.create("SearchDataSharedMemory", 10485760);
            int writeCount = SharedMemoryHelper.writeIndexDataList(indexDataList, indexMemory);
            // Example: a writeCount of 120000 takes this branch and sends the list directly, while
            // 200000 falls through to deleteLarge.
            if (writeCount <= MAX_SHARED_MEMORY_SIZE) {
                if (service == null) {
                    DSLog.et(TAG, "Failed to delete index originally, error: searchService is null",
                            new Object[0]);
                    return indexDataList;
                }
                List<IndexData> failedList = service.delete(group, appName, indexDataList,
                        mContext.getPackageName());
                DSLog.it(TAG, "delete " + indexDataList.size() + " index cost " + (System.currentTimeMillis()
                        - deleteTimeBegin), new Object[0]);
                return failedList;
            }
            // Second region into which the service writes back the failed items; getFailedList
            // reads it only when retCode is FAIL.
            failedMemory = SharedMemory.create("SearchFailedIndexSharedMemory", 10485760);
            if (service == null) {
                DSLog.et(TAG, "Failed to delete large index, error: searchService is null", new Object[0]);
                return indexDataList;
            }
            int retCode = service.deleteLarge(group, appName, indexMemory, failedMemory,
                    mContext.getPackageName());
            List<IndexData> failedList = getFailedList(retCode, failedMemory, indexDataList);
            DSLog.it(TAG, "large delete " + indexDataList.size() + " index cost " + (System.currentTimeMillis()
                    - deleteTimeBegin), new Object[0]);
            return failedList;
        } catch (ErrnoException errnoException) {
            DSLog.et(TAG, "Failed to delete index, read reply memory error, errMsg: %s",
                    new Object[]{errnoException.getMessage()});
        } catch (BufferOverflowException bufferOverflow) {
            DSLog.et(TAG, "Failed to delete index, the data is out of memory, errMsg: %s",
                    new Object[]{bufferOverflow.getMessage()});
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to delete index, remote error, errMsg: %s", new Object[]{e.getMessage()});
        } finally {
            // Runs on every exit, including the early and successful returns inside the try, so
            // both regions are handed back whichever path was taken.
            SharedMemoryHelper.releaseMemory(indexMemory);
            SharedMemoryHelper.releaseMemory(failedMemory);
        }
        return indexDataList;
    }

    @Override
    public boolean deleteByGroupId(String name, String processName) {
        // processName is passed as the group and name as the app name; only a service result of
        // exactly 1 counts as success.
        int clearResult = clearIndex(processName, name);
        if (clearResult == 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteAll() {
        int clearResult = 0;

        // Without grouped support the caller's index is its own app under the default group, so
        // clearing that app removes everything it donated.
        if (!isSupportDonationV2) {
            clearResult = clearIndex(DEFAULT_GROUP, pkgName);
            if (clearResult == 1) {
                return true;
            }
            return false;
        }

        // With grouped support all donating apps share one app name, so only entries whose pkgName
        // term equals this package are deleted; an empty list of leftovers means success.
        List<String> indexDataList = new ArrayList<>(1);
        indexDataList.add(pkgName);
        List<String> uniqueIdentifierList = deleteByTerm(DEFAULT_GROUP,
                DONATION_DEFAULT_PACKAGE, "pkgName",
                indexDataList);
        if (uniqueIdentifierList.size() == 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean deleteById(String group, String appName, String uniqueIdentifier) {
        List<String> uniqueIdentifierList = new ArrayList<>(1);
        uniqueIdentifierList.add(uniqueIdentifier);
        // Deletes by the uniqueIdentifier term; the returned list replaces the local one, and
        // success is declared only when it comes back empty.
        uniqueIdentifierList = deleteByTerm(group, appName, "uniqueIdentifier",
                uniqueIdentifierList);
        if (uniqueIdentifierList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteById(String uniqueIdentifier) {
        // The group is the same in both branches; only the app name depends on grouped support.
        if (isSupportDonationV2) {
            return deleteById(DEFAULT_GROUP,
                DONATION_DEFAULT_PACKAGE, uniqueIdentifier);
        } else {
            return deleteById(DEFAULT_GROUP, pkgName, uniqueIdentifier);
        }
    }

    /**
     * Follows the same steps as delete: invalid input comes back untouched, small lists go through
     * service.insert, larger ones through insertLarge with shared memory, and each caught failure
     * returns the full input as the failed list.
     */
    @Override
    public List<IndexData> insert(String group, String appName, List<IndexData> indexDataList) {
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to insert index, error: searchService is null", new Object[0]);
            return indexDataList;
        }

        if (indexDataList == null || indexDataList.isEmpty()) {
            DSLog.et(TAG, "Failed to insert index, error: indexDataList is null", new Object[0]);
            return indexDataList;
        }

        long insertTimeBegin = System.currentTimeMillis();
        SharedMemory indexMemory = null;
        SharedMemory failedMemory = null;
        try {
            indexMemory = SharedMemory.create("SearchDataSharedMemory", 10485760);
            int writeCount = SharedMemoryHelper.writeIndexDataList(indexDataList, indexMemory);
            if (writeCount <= MAX_SHARED_MEMORY_SIZE) {
                if (service == null) {
                    DSLog.et(TAG, "Failed to insert index originally, error: searchService is null",
                            new Object[0]);
                    return indexDataList;
                }
                List<IndexData> failedList = service.insert(group, appName, indexDataList,
                        mContext.getPackageName());
                DSLog.it(TAG, "insert " + indexDataList.size() + " index cost " + (System.currentTimeMillis()
                        - insertTimeBegin), new Object[0]);
                return failedList;
            }
            failedMemory = SharedMemory.create("SearchFailedIndexSharedMemory", 10485760);
            if (service == null) {
                DSLog.et(TAG, "Failed to insert large index, error: searchService is null", new Object[0]);
                return indexDataList;
            }
            int retCode = service.insertLarge(group, appName, indexMemory, failedMemory,
                    mContext.getPackageName());
            List<IndexData> failedList = getFailedList(retCode, failedMemory, indexDataList);
            DSLog.it(TAG, "large insert " + indexDataList.size() + " index cost " + (System.currentTimeMillis()
                    - insertTimeBegin), new Object[0]);
            return failedList;
        } catch (ErrnoException errnoException) {
            DSLog.et(TAG, "Failed to insert index, read reply memory error, errMsg: %s",
                    new Object[]{errnoException.getMessage()});
        } catch (BufferOverflowException bufferOverflow) {
            DSLog.et(TAG, "Failed to insert index, the data is out of memory, errMsg: %s",
                    new Object[]{bufferOverflow.getMessage()});
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to insert index, remote error, errMsg: %s", new Object[]{e.getMessage()});
        } finally {
            SharedMemoryHelper.releaseMemory(indexMemory);
            SharedMemoryHelper.releaseMemory(failedMemory);
        }
        return indexDataList;
    }

    /**
     * Same structure and fallbacks as insert, using service.update for small lists and updateLarge
     * beyond the threshold.
     */
    @Override
    public List<IndexData> update(String group, String appName, List<IndexData>indexDataList) {
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to update index, error: searchService is null", new Object[0]);
            return indexDataList;
        }

        if (indexDataList == null || indexDataList.isEmpty()) {
            DSLog.et(TAG, "Failed to update index, error: indexDataList is null", new Object[0]);
            return indexDataList;
        }

        long updateTimeBegin = System.currentTimeMillis();
        SharedMemory indexMemory = null;
        SharedMemory failedMemory = null;
        try {
            indexMemory = SharedMemory.create("SearchDataSharedMemory", 10485760);
            int writeCount = SharedMemoryHelper.writeIndexDataList(indexDataList, indexMemory);
            if (writeCount <= MAX_SHARED_MEMORY_SIZE) {
                if (service == null) {
                    DSLog.et(TAG, "Failed to update index originally, error: searchService is null",
                            new Object[0]);
                    return indexDataList;
                }
                List<IndexData> failedList = service.update(group, appName, indexDataList,
                        mContext.getPackageName());
                DSLog.it(TAG, "update " + indexDataList.size() + " index cost " + (System.currentTimeMillis()
                        - updateTimeBegin), new Object[0]);
                return failedList;
            }
            failedMemory = SharedMemory.create("SearchFailedIndexSharedMemory", 10485760);
            if (service == null) {
                DSLog.et(TAG, "Failed to update large index, error: searchService is null", new Object[0]);
                return indexDataList;
            }
            int retCode = service.updateLarge(group, appName, indexMemory, failedMemory,
                    mContext.getPackageName());
            List<IndexData> failedList = getFailedList(retCode, failedMemory, indexDataList);
            DSLog.it(TAG, "large update " + indexDataList.size() + " index cost " + (System.currentTimeMillis()
                    - updateTimeBegin), new Object[0]);
            return failedList;
        } catch (ErrnoException errnoException) {
            DSLog.et(TAG, "Failed to update index, read reply memory error, errMsg: %s",
                    new Object[]{errnoException.getMessage()});
        } catch (BufferOverflowException bufferOverflow) {
            DSLog.et(TAG, "Failed to update index, the data is out of memory, errMsg: %s",
                    new Object[]{bufferOverflow.getMessage()});
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to update index, remote error, errMsg: %s", new Object[]{e.getMessage()});
        } finally {
            SharedMemoryHelper.releaseMemory(indexMemory);
            SharedMemoryHelper.releaseMemory(failedMemory);
        }
        return indexDataList;
    }

    /**
     * Parameterless bulk calls always use the default group; the app name is the shared donation
     * name when grouped donations are supported and the caller's package otherwise.
     */
    @Override
    public List<IndexData> delete(List<IndexData> indexDataList) {
        if (isSupportDonationV2) {
            return delete(DEFAULT_GROUP,
                DONATION_DEFAULT_PACKAGE, indexDataList);
        } else {
            return delete(DEFAULT_GROUP, pkgName, indexDataList);
        }
    }

    @Override
    // 提供将相关信息传递到搜索服务器的能力
    public List<IndexData> insert(List<IndexData> indexDataList) {
        // Routed the same way as delete(List) and update(List).
        if (isSupportDonationV2) {
            return insert(DEFAULT_GROUP,
                DONATION_DEFAULT_PACKAGE, indexDataList);
        } else {
            return insert(DEFAULT_GROUP, pkgName, indexDataList);
        }
    }

    @Override
    public List<IndexData> update(List<IndexData> indexDataList) {
        if (isSupportDonationV2) {
            return update(DEFAULT_GROUP,
                DONATION_DEFAULT_PACKAGE, indexDataList);
        } else {
            return update(DEFAULT_GROUP, pkgName, indexDataList);
        }
    }

    /**
     * 设置可检索实体信息
     */
    public SearchResult setSearchableInfo(String donationId, String contentType) {
        // Builds an entity from the donation id and content type, fixing the remaining fields,
        // then maps the service's integer reply through SearchResult.getSearchResult. No service
        // gives SERVICE_NOT_CONNECT, and a RemoteException gives IPC_EXCEPTION.
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to setSearchableEntity, error: searchService is null", new Object[0]);
            return SearchResult.SERVICE_NOT_CONNECT;
        }

        try {
            SearchableEntity searchableEntity =
                    new SearchableEntity(donationId, "", "", "", contentType,
                            true, 1, "1");
            return SearchResult.getSearchResult(service.setSearchableEntity(searchableEntity,
                    mContext.getPackageName()));
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to setSearchableEntity, errMsg: %s", new Object[]{e.getMessage()});
            return SearchResult.IPC_EXCEPTION;
        }
    }

    /**
     * 设置可检索实体
     */
    @Override
    public SearchResult setSearchableEntity(SearchableEntity searchableEntity) {
        // Same error mapping as setSearchableInfo, but the caller's entity is forwarded as it is.
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to setSearchableEntity, error: searchService is null", new Object[0]);
            return SearchResult.SERVICE_NOT_CONNECT;
        }

        try {
            return SearchResult.getSearchResult(service.setSearchableEntity(searchableEntity,
                    mContext.getPackageName()));
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to setSearchableEntity, errMsg: %s", new Object[]{e.getMessage()});
            return SearchResult.IPC_EXCEPTION;
        }
    }

    /**
     * 设置索引体
     */
    @Override
    public int setIndexForm(String formName, int formVersion, List<IndexForm> indexFormList) {
        // Returns the service's result, or 0 when unbound or on IPC failure. initDonationEnv
        // accepts only 1 on the per-package path and any positive value on the grouped path.
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to setIndexForm, error: searchService is null.", new Object[0]);
            return 0;
        }

        try {
            return service.setIndexForm(formName, formVersion, indexFormList, mContext.getPackageName());
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to setIndexForm, errMsg: %s", new Object[]{e.getMessage()});
            return 0;
        }
    }

    /**
     * 获取索引体
     */
    public List<IndexForm> getIndexForm(String formName) {
        // Returns null, not an empty list, when no service is bound or the call fails, so callers
        // must check for null.
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to getIndexForm, error: searchService is null.", new Object[0]);
            return null;
        }

        try {
            return service.getIndexForm(formName, mContext.getPackageName());
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to getIndexForm, errMsg: %s", new Object[]{e.getMessage()});
            return null;
        }
    }

    /**
     * 获取索引体版本号
     */
    @Override
    public int getIndexFormVersion(String formName) {
        // Returns BINDER_ERROR (-1) when unbound or on IPC failure; initDonationEnv treats any
        // negative value as an unregistered form and then tries to register it.
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to getIndexFormVersion, error: searchService is null.", new Object[0]);
            return BINDER_ERROR;
        }

        try {
            return service.getIndexFormVersion(formName, mContext.getPackageName());
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to getIndexFormVersion, errMsg: %s", new Object[]{e.getMessage()});
            return BINDER_ERROR;
        }
    }

    /**
     * Returns 0 when unbound or on IPC failure, otherwise the service's own result.
     */
    @Override
    /**
     * 第三方应用清除自身构建的索引形式
     */
    public int clearIndexForm(String formName) {
        IHOSPSearchServiceCall service = abilityConnectionListener.getSearchService();
        searchService = service;
        if (service == null) {
            DSLog.et(TAG, "Failed to clearIndexForm, error: searchService is null.", new Object[0]);
            return 0;
        }

        try {
            return service.clearIndexForm(formName, mContext.getPackageName());
        } catch (RemoteException e) {
            DSLog.et(TAG, "Failed to clearIndexForm, errMsg: %s", new Object[]{e.getMessage()});
            return 0;
        }
    }

    // 用于客户端死亡通知的binder
    private IBinder clientDeathBinder;

    /**
     * Written by initWithItemContentType and read by initWithUniqueIdentifier; null until the
     * first of those writes.
     */
    private String contentType;

    /**
     * Group used by every parameterless operation, whether or not grouped donations are supported.
     */
    private static final String DEFAULT_GROUP = "defaultGroup";

    /**
     * Shared app name used in place of the caller's package when grouped donations are supported;
     * deleteAll then selects this package's entries through the pkgName term.
     */
    private static final String DONATION_DEFAULT_PACKAGE = "thirdDonationApp";

    /**
     * Created with the instance, before the constructor body runs; getSearchService on it supplies
     * the service that every operation uses.
     */
    private AbilityConnectionListener abilityConnectionListener = new AbilityConnectionListener();

    /**
     * 初始化捐赠项索引体
     */
    public List<IndexForm> initWithItemContentType (String contentType) {
        // Stores contentType for later attribute sets and returns the common index form list,
        // which does not depend on the argument.
        this.contentType = contentType;
        List<IndexForm> indexFormList = SearchableItemAttributeSet.getCommonIndexForm();
        return indexFormList;
    }

    @Override
    /**
     * 第三方应用初始化捐赠项的索引形式
     */
    public int initDonationEnv(String contentType) {
        // TextUtils.isEmpty rejects both null and empty strings, so nothing is stored or
        // registered for them.
        if (TextUtils.isEmpty(contentType)) {
            DSLog.et(TAG, "Failed to initDonationEnv, contentType is empty", new Object[0]);
            return 0;
        }
        int result = 0;
        //构建通用索引体
        List<IndexForm> indexFormList = initWithItemContentType(contentType);

        // Without grouped support each package registers a form named after itself, once. A
        // version of 0 or more means the form exists, so 1 is returned without calling
        // setIndexForm. If the service is unbound, getIndexFormVersion returns -1, setIndexForm
        // returns 0, and the method returns 0.
        if (!isSupportDonationV2) {
            int indexFormVersion = SearchServiceAbility.this.getIndexFormVersion(pkgName);
            if (indexFormVersion < 0) {
                result = SearchServiceAbility.this.setIndexForm(pkgName, 1,
                        indexFormList);
                if (result != 1) {
                    DSLog.i(TAG, new Object[]{"searchServiceAbility.initDonationEnv FAIL"});
                    return 0;
                }
                DSLog.i(TAG, new Object[]{"searchServiceAbility.initDonationEnv SUCCESS"});
            }
            result = 1;
            DSLog.et(TAG, "success to initDonationEnv", new Object[0]);
            return result;
        }

        //注册索引体
        result = SearchServiceAbility.this.setIndexForm(DONATION_DEFAULT_PACKAGE,
                1,
                indexFormList);
        // The grouped path registers the shared form on every call, with no version check. A
        // result of 0 or below is returned as it is, and any positive result is normalized to 1.
        if (result <= 0) {
            DSLog.et(TAG, "Failed to initDonationEnv, error: " + result, new Object[0]);
            return result;
        }

        result = 1;
        DSLog.et(TAG, "success to initDonationEnv", new Object[0]);
        return result;
    }
}
