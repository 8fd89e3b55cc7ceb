package com.huawei.hms.scankit.postprocess.httpmanager;

/**
 * Implementations here swallow errors: string gives "" and object gives null.
 */
public interface IParcelFormat {
    /**
     * string
     *
     * @param object data
     * @return "" if error
     */
    String string(Object object);

    /**
     * object
     *
     * @param strInfo strInfo string
     * @param clazz   class type
     */
    <T> T object(String strInfo, Class<T> clazz);

}
