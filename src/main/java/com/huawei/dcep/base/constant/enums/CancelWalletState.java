package com.huawei.dcep.base.constant.enums;

/**
 * How far cancelling a wallet got; its name is what the server and the progress screen are told.
 */
public enum CancelWalletState {
    HARD_WALLET_IS_DELETE_SUCCESS,
    HARD_WALLET_IS_CANCEL_SUCCESS,
    SOFT_WALLET_IS_CANCEL_SUCCESS
}
