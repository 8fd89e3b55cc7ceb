package com.huawei.wallet.base.webview.base;

import java.io.Serializable;

/**
 * Base class for Biz Params class for obj transfer.
 *
 */
public class BaseParams implements Serializable
{
    /**
     * Serialized params stay compatible with stored or passed copies only while this id is
     * unchanged.
     */
    private static final long serialVersionUID = 6082496198076066966L;
}
