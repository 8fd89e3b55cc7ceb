package com.huawei.wallet.nfc.bankcard.paymentcode.util.fpe;

import java.security.InvalidKeyException;

import javax.crypto.SecretKey;

/**
 * The parts an FFX parameter set (such as A2) is made of.
 */
public final class FFX {
    private FFX() {
    }

    public enum FeistelMethod {
        ONE, TWO
    }

    public interface SplitFunction {
        int split(int n);
    }

    public interface RoundCounter {
        int rnds(int n);
    }

    public interface RoundFunction {
        int[] F(SecretKey kk, int n, byte[] T, int i, int[] B) throws InvalidKeyException;

        boolean validKey(SecretKey kk);
    }

    /** How a round output is combined with a half: added or subtracted. */
    public interface ArithmeticFunction {
        int[] add(int[] x, int[] y);

        int[] subtract(int[] x, int[] y);
    }

    public interface FFXParameters {
        int getRadix();

        int getMaxLen();

        int getMinLen();

        int getMaxTLen();

        int getMinTLen();

        ArithmeticFunction getArithmeticFunction();

        FeistelMethod getFeistelMethod();

        SplitFunction getSplitter();

        RoundCounter getRoundCounter();

        RoundFunction getRoundFunction();
    }

    /** Numeral-by-numeral addition and subtraction modulo the radix. */
    public static ArithmeticFunction getCharwiseArithmeticFunction(final int radix) {
        return new ArithmeticFunction() {
            @Override
            public int[] add(int[] x, int[] y) {
                int[] z = new int[x.length];
                for (int i = 0; i < x.length; i++) {
                    z[i] = Common.mod(x[i] + y[i], radix);
                }
                return z;
            }

            @Override
            public int[] subtract(int[] x, int[] y) {
                int[] z = new int[x.length];
                for (int i = 0; i < x.length; i++) {
                    z[i] = Common.mod(x[i] - y[i], radix);
                }
                return z;
            }
        };
    }
}
