package com.huawei.hvi.ability.util.deliver;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Object容器。
 * <p>
 * 通过ObjectContainer暂存对象，并以ID取回。 {@link ObjectContainer.RecyclerViewModel}则提供了页面销毁重建的时从
 * {@link ObjectContainer} 临时进行数据恢复的功能。
 */
public class ObjectContainer {

    /**
     * 无ID
     */
    public static final long NO_ID = 0L;

    private static final String TAG = "ObjectContainer";

    private static final ConcurrentHashMap<Long, Container> containers = new ConcurrentHashMap<>();

    /**
     * incrementAndGet makes the first id 2, so an id is never NO_ID (0).
     */
    private static final AtomicLong idGenerator = new AtomicLong(1);

    /**
     * 最常使用接口，以bundle传递数据为最终目的
     *
     * @param objectToSave value to save
     * @return id, it will not be 0
     */
    public static long push(Object objectToSave) {
        long id = nextId();
        containers.put(id, new Container(objectToSave, false));
        Logger.i(TAG, "push by id: " + id + ", Total Length: " + containers.size());
        return id;
    }

    /**
     * 弱引用save
     *
     * @param objectToSave value to save
     * @return id, it will not be 0
     */
    public static long pushWeak(Object objectToSave) {
        long id = nextId();
        containers.put(id, new Container(objectToSave, true));
        Logger.i(TAG, "pushWeak by id: " + id + " Total Length: " + containers.size());
        return id;
    }

    /**
     * get object by id, the container is removed.
     *
     * @param <T>        The type of data
     * @param savedId    id
     * @param mExpectCls to expected class, it will return null if not match
     * @return the object corresponds to the id
     */
    @Nullable
    public static <T> T get(long savedId, @NonNull Class<T> mExpectCls) {
        // Removing the entry means a second get for the same id returns null, unless the activity
        // variant below kept a copy.
        Container container = containers.remove(savedId);
        if (container != null) {
            Logger.i(TAG, "container found for savedId: " + savedId);
            return container.getAs(mExpectCls);
        }

        Logger.w(TAG, "container not found for savedId: " + savedId);
        return null;
    }

    /**
     * get object by id, the container is kept in {@link RecyclerViewModel} of the activity.
     *
     * @param savedId     id
     * @param mExpectCls  to expected class, it will return null if not match
     * @param fromContext the live data owner who may be recreate by system when activity is recovered
     * @return the object corresponds to the id
     */
    @MainThread
    @Nullable
    public static <T> T get(long savedId, @NonNull Class<T> mExpectCls, FragmentActivity fromContext) {
        if (fromContext == null) {
            return get(savedId, mExpectCls);
        }
        // The container moves from the global map into the activity's view model. Later lookups
        // with the same id, including after the activity is recreated, are served from there.
        Container container = containers.remove(savedId);
        // Must run on the main thread, as ViewModelProviders requires.
        RecyclerViewModel vm = ViewModelProviders.of(fromContext).get(RecyclerViewModel.class);
        if (container != null) {
            Logger.i(TAG, "container found from  OBJECTS_MAP");
            vm.save(savedId, container, fromContext.getClass());
        } else {
            Logger.i(TAG, "container found from  RecyclerViewModel");
            container = vm.find(savedId, fromContext.getClass());
        }
        if (container != null) {
            Logger.i(TAG, "container found for savedId: " + savedId);
            return container.getAs(mExpectCls);
        }

        Logger.w(TAG, "container not found for savedId: " + savedId);
        return null;
    }

    /**
     * Remove the data corresponds to the id. Normally, it is unnecessary to invoke this method. The
     * data will be removed from the container and won't be kept automatically after {@link #get(long,
     * Class)} or {@link #get(long, Class, FragmentActivity)} is invoked.
     *
     * @param id the id corresponds to the data to remove
     */
    public static void remove(long id) {
        containers.remove(id);
    }

    /**
     * AtomicLong keeps ids unique when pushes happen on several threads at once.
     */
    private static long nextId() {
        return idGenerator.incrementAndGet();
    }

    final static class Container {

        private final Object value;

        private final boolean isWeak;

        private Container(@NonNull Object value, boolean isWeak) {
            // Weak mode stores only a WeakReference, so the object can be collected before get and
            // getAs then sees null.
            this.value = isWeak ? new WeakReference<>(value) : value;
            this.isWeak = isWeak;
        }

        @Nullable
        <T> T getAs(@Nullable Class<T> expectCls) {
            if (value == null) {
                return null;
            }

            // A cleared weak reference gives null here. isInstance(null) is false, so a non-null
            // expectCls logs a warning and returns null.
            Object realValue = isWeak && value instanceof WeakReference ? ((WeakReference) value).get() : value;
            // A null expectCls skips the type check and returns the value unchecked.
            if (expectCls == null || expectCls.isInstance(realValue)) {
                return (T) realValue;
            }

            Logger.w(TAG, "unExpected Error, expected class: " + expectCls + " ,real class: "
                + (realValue != null ? realValue.getClass() : null));
            return null;
        }
    }

    /**
     * it is used to save the container that can keep the data even after activity has been recreated.
     */
    public static class RecyclerViewModel extends ViewModel {

        /**
         * Static and keyed by activity class, so it outlives a single view model and onCleared.
         * Each save replaces the class entry with a fresh copy of vmMap.
         */
        private static final HashMap<Class, HashMap<Long, Container>> ONE_MORE_SAVE_MAP = new HashMap<>();

        private final HashMap<Long, Container> vmMap = new HashMap<>();

        @MainThread
        Container find(long id, Class<? extends FragmentActivity> clz) {
            // The view model's own map is checked first. The per-class copy is the fallback for a
            // new view model that has not saved this id.
            Container container = vmMap.get(id);
            if (container != null) {
                Logger.i(TAG, "get from vmMap");
                return container;
            }

            HashMap<Long, Container> map = ONE_MORE_SAVE_MAP.get(clz);
            if (map != null) {
                Logger.i(TAG, "get from ONE_MORE_SAVE_MAP by clazz");
                container = map.get(id);
            }
            return container;
        }

        @MainThread
        void save(long id, Container container, Class<? extends FragmentActivity> clz) {
            vmMap.put(id, container);
            // Keep a copy per activity class
            ONE_MORE_SAVE_MAP.put(clz, new HashMap<>(vmMap));
        }

        @Override
        public void onCleared() {
            // Only the instance map is cleared; ONE_MORE_SAVE_MAP keeps its per-class copies.
            vmMap.clear();
        }
    }
}
