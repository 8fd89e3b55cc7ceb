/*
 * Maps a module name and an integer type to a BusinessItem, loading each module's items lazily the
 * first time any of its types is requested. Loading reflects on a generated class named
 * BusinessRegister plus the module name, calls its register method to get an item array, and
 * indexes that array by type. A read-write lock guards the map: loading runs under the write lock
 * and the lookup under the read lock.
 */
package com.huawei.membership.sdk;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.membership.sdk.base.BusinessItem;
import com.huawei.membership.sdk.utils.SDKLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class BusinessItemRegistry {
    private HashMap<String, SparseArray<BusinessItem>> businessItems;
    private ReentrantReadWriteLock lock;

    public BusinessItemRegistry() {
        businessItems = new HashMap<>();
        lock = new ReentrantReadWriteLock();
    }

    @Nullable
    public BusinessItem getBusinessItem(String module, int type) {
        // Type 0 counts as undefined, so it never reaches the lookup; an empty module name
        // likewise returns null without loading anything.
        if (TextUtils.isEmpty(module) || type == 0) {
            return null;
        }

        this.lock.writeLock().lock();
        this.loadModule(module);
        this.lock.writeLock().unlock();

        this.lock.readLock().lock();
        SparseArray<BusinessItem> businessModule = this.businessItems.get(module);
        BusinessItem result = businessModule == null ? null : businessModule.get(type);
        this.lock.readLock().unlock();
        return result;
    }

    private void loadModule(@NonNull String module) {
        // A module is loaded at most once: its empty array is stored before reflection runs, so a
        // module whose register class is missing or throws stays cached as empty, and later calls
        // return null without retrying.
        if (businessItems.containsKey(module)) {
            return;
        }

        SparseArray<BusinessItem> bizItems = new SparseArray<>();
        businessItems.put(module, bizItems);
        BusinessItem[] moduleItems = null;
        try {
            Class<?> businessItemsRegisterClass = Class.forName("com.huawei.membership.sdk.init.generated.BusinessRegister" + module);
            Method method = businessItemsRegisterClass.getMethod("register");
            Object invokeItem = method.invoke(businessItemsRegisterClass);

            if (invokeItem instanceof BusinessItem[]) {
                moduleItems = (BusinessItem[]) invokeItem;
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "register module exception %s, module=%s", e.getClass().getSimpleName(), module);
        }

        if (moduleItems != null && moduleItems.length > 0) {
            for (BusinessItem item : moduleItems) {
                // The first item registered for a type wins; later items with the same type are
                // logged and dropped.
                BusinessItem itembyType = bizItems.get(item.getType());
                if (itembyType == null) {
                    bizItems.put(item.getType(), item);
                } else {
                    SDKLog.e(TAG, "sdk business module %s repeat by type=%d ", module, item.getType());
                }
            }
        }
    }

    private static final String TAG = "ModuleInitiator";
}
