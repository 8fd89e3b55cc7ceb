package util.provisioning;

import util.session.PinSessionHelper;

final class CodeRequiredNotifier implements Runnable {
    private static int sIndex = 1;
    private static int pIndex;
    final /* synthetic */ ByteOps$16 this$1;

    public CodeRequiredNotifier(ByteOps$16 r1) {
        this.this$1 = r1;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.this$1.val$callback.onCodeRequired(new PinSessionHelper(ByteOps.getSession(this.this$1.this$0)));
        int i = pIndex;
        int i2 = (i & 113) + (i | 113);
        sIndex = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 23 / 0;
        }
    }
}
