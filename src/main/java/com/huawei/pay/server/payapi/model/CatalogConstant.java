/*
 * Holds catalog category codes as public string constants, each value equal to the text after
 * CATALOG_ in its name; the class has no methods or state.
 */
package com.huawei.pay.server.payapi.model;

public class CatalogConstant {
    // 商品分类编号
    public static final String CATALOG_H0 = "H0";

    public static final String CATALOG_V0 = "V0";

    public static final String CATALOG_X31 = "X31";

    public static final String CATALOG_X32 = "X32";

    public static final String CATALOG_X4 = "X4";

    public static final String CATALOG_X5 = "X5";

    public static final String CATALOG_X6 = "X6";

    public static final String CATALOG_X7 = "X7";

    public static final String CATALOG_H8 = "H8";

    public static final String CATALOG_H9 = "H9";

    public static final String CATALOG_H2 = "H2";

    public static final String CATALOG_X33 = "X33";

    public static final String CATALOG_X34 = "X34";

}
