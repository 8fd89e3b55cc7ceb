package com.huawei.nb.searchmanager.client.model;

import java.io.Serializable;

/**
 * What an app donates to search: its entity id, display data and content type, handed to the
 * search service with setSearchableEntity.
 */
public class SearchableEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String entityId;
    private final String name;
    private final String iconUri;
    private final String description;
    private final String contentType;
    private final boolean allowGlobalSearch;
    private final int scope;
    private final String version;

    public SearchableEntity(String entityId, String name, String iconUri, String description, String contentType,
        boolean allowGlobalSearch, int scope, String version) {
        this.entityId = entityId;
        this.name = name;
        this.iconUri = iconUri;
        this.description = description;
        this.contentType = contentType;
        this.allowGlobalSearch = allowGlobalSearch;
        this.scope = scope;
        this.version = version;
    }
}
