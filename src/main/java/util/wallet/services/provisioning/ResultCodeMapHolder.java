package util.wallet.services.provisioning;

// Maps ResultCode constants to the case indexes of a switch.
final class ResultCodeMapHolder {
    static final int[] $SwitchMap$util$wallet$services$result$ResultCode;
    private static int flowCounter;
    private static int flowState;

    static {
        flowCounter = 1;
        $SwitchMap$util$wallet$services$result$ResultCode = new int[util.errors.ResultCode.values().length];
        first: {
            try {
                $SwitchMap$util$wallet$services$result$ResultCode[util.errors.ResultCode.COMPLETED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break first;
            }
            int state = flowState;
            flowCounter = ((state ^ 0x77) + ((state & 0x77) << 1)) % 128;
        }
        second: {
            try {
                $SwitchMap$util$wallet$services$result$ResultCode[util.errors.ResultCode.FAILED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break second;
            }
            flowCounter = (flowState + 47) % 128;
        }
        int step = flowCounter + 65;
        flowState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }
}
