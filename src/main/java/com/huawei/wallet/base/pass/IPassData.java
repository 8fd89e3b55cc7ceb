/*
 * Serializable read-only view of a stored pass: its data, id, type, type group, style and image
 * URLs.
 */
package com.huawei.wallet.base.pass;

import java.io.Serializable;

public interface IPassData extends Serializable {
    String getDetailBigPngUrl();

    String getDetailPngUrl();

    String getHomeBigPngUrl();

    String getHomePngUrl();

    String getPassData();

    String getPassId();

    String getPassStyle();

    String getPassType();

    String getPassTypeGroup();
}
