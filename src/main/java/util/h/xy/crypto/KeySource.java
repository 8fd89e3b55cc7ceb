package util.h.xy.crypto;

public interface KeySource extends Releasable {
    byte[] getKey();
}
