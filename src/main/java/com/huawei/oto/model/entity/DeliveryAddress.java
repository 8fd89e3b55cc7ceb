package com.huawei.oto.model.entity;

import java.io.Serializable;

/**
 * A delivery address of the shop: who receives it and on which number. Screens hand it on as a
 * Serializable extra under "deliveryAddress".
 */
public class DeliveryAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String mobile;

    public boolean isDefault;
}
