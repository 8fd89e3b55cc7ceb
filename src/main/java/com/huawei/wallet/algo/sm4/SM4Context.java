/*
 * Holds one SM4 cipher setup: the constructor stores the given mode and padding flag and allocates
 * a 32-entry long array for sk.
 */
package com.huawei.wallet.algo.sm4;

/**
 * SM4加密上下文
 */
public class SM4Context
{
    public int mode;
    public long[] sk;
    public boolean isPadding;


    public SM4Context(int mode, boolean isPadding)
    {
        this.mode = mode;
        this.isPadding = isPadding;
        this.sk = new long[32];
    }
}
