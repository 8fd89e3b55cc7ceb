package com.huawei.hvi.ability.component.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

/**
 * All Json bean classes defined in this framework should extend this class.
 *
 *
  */
public class JsonBean
{
    /**
     * Use fetchAllCustomField() instead!
     * <p>
     * field to store data which is not defined as class field, you can save any data you want here here.
     */
    @JSONField(serialize = false)
    private Map<String, Object> customFields;

    /**
     * Get all custom field. always not null.
     */
    @SuppressWarnings("WeakerAccess")
    public final Map<String, Object> fetchAllCustomField()
    {
        // Created lazily on first call and then always returned as the same map, so callers add
        // entries to it directly. The field is excluded from fastjson serialization.
        if (null == customFields)
        {
            customFields = new HashMap<>();
        }
        return customFields;
    }
}
