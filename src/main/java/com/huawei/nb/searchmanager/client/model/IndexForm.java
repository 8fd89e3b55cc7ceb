package com.huawei.nb.searchmanager.client.model;

import java.io.Serializable;

/**
 * One field of an index form, as handed to the search service with setIndexForm.
 */
public class IndexForm implements Serializable {
    private static final long serialVersionUID = 1L;
}
