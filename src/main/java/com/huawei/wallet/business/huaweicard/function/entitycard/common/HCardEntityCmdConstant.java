/*
 * Holds the command strings that name the entity-card server operations. The detail model passes
 * detailQueryCmd to sendRequest.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.common;

public class HCardEntityCmdConstant {

    public static final String detailQueryCmd = "hcard.entity.detail.query";

    public static final String applyCmd = "hcard.entity.apply";

    public static final String applyConfirmCmd = "hcard.entity.apply.confirm";

    public static final String activeCmd = "hcard.entity.active";

}
