package com.huawei.scanall.model;

import java.io.Serializable;

/**
 * A content item's tag, parcelled by Java serialization; no field is read yet.
 */
public class Tag implements Serializable {
    private static final long serialVersionUID = 1L;
}
