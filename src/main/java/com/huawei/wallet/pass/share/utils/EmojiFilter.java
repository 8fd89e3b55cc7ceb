package com.huawei.wallet.pass.share.utils;

/**
 * The pass share screens' emoji filter: the same rule as the common one.
 */
public class EmojiFilter extends com.huawei.wallet.passcommon.common.share.utils.EmojiFilter {
}
