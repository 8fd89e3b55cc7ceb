package com.huawei.oto.model.entity;

/**
 * A delivery address with a region (province, city, district names) and a street detail. type 1
 * marks a full address, type 0 one saved as a simple (name and mobile only) address.
 */
public class ComplexDeliveryAddress extends DeliveryAddress {
    private static final long serialVersionUID = 1L;

    public int type = 1;

    public String[] regionNames;

    public String region;

    public String detail;

    /** Builds the region text from the region names chosen in the editor. */
    public void loadRegion() {
        StringBuilder builder = new StringBuilder();
        if (regionNames != null) {
            for (String regionName : regionNames) {
                if (regionName != null && regionName.length() > 0) {
                    if (builder.length() > 0) {
                        builder.append(' ');
                    }
                    builder.append(regionName);
                }
            }
        }
        region = builder.toString();
    }

    /** Settles the derived fields before the address is stored. */
    public void prepareForSave() {
        loadRegion();
        if (detail != null) {
            detail = detail.trim();
        }
    }
}
