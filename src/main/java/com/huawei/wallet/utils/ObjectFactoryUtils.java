/*
 * Loads object registries from factory classes looked up by name under FACTORY_PACKAGE. Each load
 * builds the class name, creates an instance with the no-argument constructor, and finds
 * getRegisterObjectList or getRegisterObjectMap by reflection from the runtime classes of the
 * arguments. It then invokes that method. Any Exception along the way is logged by its type and
 * becomes an empty list or map, and a null result is replaced the same way.
 */
package com.huawei.wallet.utils;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectFactoryUtils {
    public static final String FACTORY_PACKAGE = "com.huawei.wallet.apt.factory";
    public static final String REGISTER_OBJECT_LIST_METHOD = "getRegisterObjectList";
    public static final String REGISTER_OBJECT_MAP_METHOD = "getRegisterObjectMap";
    public static final String TAG = "com.huawei.wallet.utils.ObjectFactoryUtils";

    // falls back to the first public method with the same name and parameter count
    public static Method findMethod(Class<?> clazz, String methodName ,Class<?>... parameterTypes)
            throws NoSuchMethodException {
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            LogC.error(TAG, "catch NoSuchMethodException...");
            for (Method method : clazz.getMethods()) {
                if (TextUtils.equals(method.getName(), methodName) &&
                        method.getParameterTypes().length == parameterTypes.length) {
                    return method;
                }
            }
            throw new NoSuchMethodException();
        }
    }

    /**
     * Argument types come from args[i].getClass(), so a null argument throws inside the try and
     * the call returns an empty list; the cast is unchecked, so the element type T is not verified
     * until the caller reads an element.
     */
    public static <T> List<T> loadRegisterObjectList(String className, Object... args) {
        try {
            LogC.trace(TAG, "try to invoke getRegisterServiceList() of factory... | className = " + className);
            Class<?> factoryClass = Class.forName(FACTORY_PACKAGE + '.' + className);
            Object target = factoryClass.newInstance();
            Class<?>[] argTypes = new Class[args.length];
            for (int i = 0; i < args.length; ++i) argTypes[i] = args[i].getClass();
            Method method = findMethod(factoryClass, REGISTER_OBJECT_LIST_METHOD, argTypes);
            List<T> objectList = (List<T>) method.invoke(target, args);
            // A factory that returns null is treated as having registered nothing.
            if (objectList == null) {
                LogC.warn(TAG, "invoke getRegisterServiceList() of factory failed...");
                objectList = new ArrayList<>();
            }
            LogC.trace(TAG, "invoke getRegisterServiceList() of factory success... | size = " + objectList.size());
            return objectList;
        } catch (Exception e) {
            LogC.error(TAG, "catch " + e.getClass().getSimpleName() + "...");
            return new ArrayList<>();
        }
    }

    /**
     * Follows the same steps as loadRegisterObjectList, but calls getRegisterObjectMap and returns
     * an empty HashMap on null or on any caught exception.
     */
    public static <K, V> Map<K, V> loadRegisterObjectMap(String className, Object... args) {
        try {
            LogC.trace(TAG, "try to invoke getRegisterServiceMap() of factory... | className = " + className);
            Class<?> factoryClass = Class.forName(FACTORY_PACKAGE + '.' + className);
            Object target = factoryClass.newInstance();
            Class<?>[] argTypes = new Class[args.length];
            for (int i = 0; i < args.length; ++i) argTypes[i] = args[i].getClass();
            Method method = findMethod(factoryClass, REGISTER_OBJECT_MAP_METHOD, argTypes);
            Map<K, V> objectMap = (Map<K, V>) method.invoke(target, args);
            if (objectMap == null) {
                LogC.warn(TAG, "invoke getRegisterServiceMap() of factory failed...");
                objectMap = new HashMap<>();
            }
            LogC.trace(TAG, "invoke getRegisterServiceMap() of factory success... | size = " + objectMap.size());
            return objectMap;
        } catch (Exception e) {
            LogC.error(TAG, "catch " + e.getClass().getSimpleName() + "...");
            return new HashMap<>();
        }
    }

    /**
     * Calls the map loader with no arguments, so only a getRegisterObjectMap with no parameters
     * can match.
     */
    public static <K, V> Map<K, V> createObject(String className) { return loadRegisterObjectMap(className); }
}
