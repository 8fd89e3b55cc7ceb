package util.provisioning;

import util.keys.RandomKeys;

final class DataSendTask implements Runnable {
    private static int sIndex = 1;
    private static int pIndex;
    final /* synthetic */ ResponseHandler this$1;
    final byte[] decryptedData;

    public DataSendTask(ResponseHandler responseHandler, byte[] bArr) {
        this.this$1 = responseHandler;
        this.decryptedData = bArr;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = pIndex + 109;
        sIndex = i % 128;
        if (i % 2 == 0) {
            byte[] key = RandomKeys.generate();
            ByteOps byteOps = this.this$1.byteOps;
            ByteOps.dispatch(byteOps, ByteOps.firstKey(byteOps), ByteOps.secondKey(this.this$1.byteOps), this.decryptedData, key);
            throw null;
        }
        byte[] key2 = RandomKeys.generate();
        ByteOps byteOps2 = this.this$1.byteOps;
        ByteOps.dispatch(byteOps2, ByteOps.firstKey(byteOps2), ByteOps.secondKey(this.this$1.byteOps), this.decryptedData, key2);
    }
}
