package util.h.xy.crypto;

public interface Releasable {
    void release();
}
