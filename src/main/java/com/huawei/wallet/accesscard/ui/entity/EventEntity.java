/*
 * Pairs an event key with either a string value or an arbitrary object, and defines four
 * search-related key constants. Each constructor sets the key and one payload and leaves the other
 * null, while the setters can fill both. The class is Serializable with a fixed serialVersionUID.
 * Because the object payload is typed Object, serializing an instance succeeds only if that
 * payload is itself serializable or null.
 */
package com.huawei.wallet.accesscard.ui.entity;

import java.io.Serializable;

public class EventEntity implements Serializable {
    public static final String LOAD_SEARCH = "load_search";

    public static final String POI_SEARCH = "poi_search";

    public static final String QUERY_SEARCH = "query_search";

    public static final String SEARCH_LOCATION = "search_location";

    /**
     * Fixed so that serialized instances stay readable after compatible class edits; changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1138594819825863404L;

    private String eventKey;

    private String eventValue;

    private Object object;

    /**
     * A bare null as the second argument selects the String constructor, since String is the more
     * specific type; a cast to Object is needed to reach this one.
     */
    public EventEntity(String eventKey, Object object) {
        this.eventKey = eventKey;
        this.object = object;
    }

    public EventEntity(String eventKey, String eventValue) {
        this.eventKey = eventKey;
        this.eventValue = eventValue;
    }

    public String getEventKey() {
        return this.eventKey;
    }

    public String getEventValue() {
        return this.eventValue;
    }

    public Object getObject() {
        return this.object;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
