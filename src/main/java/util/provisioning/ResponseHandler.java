package util.provisioning;

import util.bytes.ByteUtils;
import util.sdk.core.card.CardValidator;
import util.keys.ByteConsumer;
import util.notify.NotificationHolder;

final class ResponseHandler implements ByteConsumer {
    private static int sIndex = 1;
    private static int pIndex;
    final /* synthetic */ ByteOps byteOps;

    public ResponseHandler(ByteOps byteOps) {
        this.byteOps = byteOps;
    }

    @Override // util.keys.ByteConsumer
    public void accept(byte[] bArr) {
        int i = pIndex;
        int i2 = (i ^ 85) + ((i & 85) << 1);
        sIndex = i2 % 128;
        check: {
            if (i2 % 2 == 0) {
                int i3 = 37 / 0;
                if (bArr == null) {
                    break check;
                }
            } else if (bArr == null) {
                break check;
            }
            if (ByteOps.firstKey(this.byteOps) != null) {
                int i3 = sIndex;
                pIndex = ((i3 & 73) + (i3 | 73)) % 128;
                if (ByteOps.secondKey(this.byteOps) != null) {
                    int i4 = pIndex;
                    sIndex = ((i4 & 1) + (i4 | 1)) % 128;
                    if (ByteOps.firstKey(this.byteOps).length > 0) {
                        int i5 = pIndex;
                        int i6 = ((i5 | 121) << 1) - (i5 ^ 121);
                        sIndex = i6 % 128;
                        if (i6 % 2 == 0) {
                            int length = ByteOps.secondKey(this.byteOps).length;
                            throw null;
                        }
                        if (ByteOps.secondKey(this.byteOps).length > 0) {
                            if (CardValidator.isValid(bArr)) {
                                new Thread(new DataSendTask(this, bArr)).start();
                            } else {
                                ByteUtils.clearAll(new byte[][]{ByteOps.firstKey(this.byteOps), ByteOps.secondKey(this.byteOps)});
                                NotificationHolder.getInstance().runOnMainThread(new InvalidResponseNotifier(this));
                            }
                        }
                    }
                }
            }
        }
        int i7 = sIndex;
        int i8 = (i7 ^ 19) + ((i7 & 19) << 1);
        pIndex = i8 % 128;
        if (i8 % 2 != 0) {
            throw null;
        }
    }
}
