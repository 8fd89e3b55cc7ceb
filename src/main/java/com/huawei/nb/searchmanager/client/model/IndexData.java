package com.huawei.nb.searchmanager.client.model;

import java.io.Serializable;

/**
 * One entry of the search index. Subclasses hold the entry's attributes; entries travel to the
 * search service in a Parcel (written as Serializable values, subclass fields included).
 */
public class IndexData implements Serializable {
    private static final long serialVersionUID = 1L;
}
