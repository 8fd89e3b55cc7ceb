package util.h.xy.crypto;

public interface ReleasableCipher extends ReleasableHandle {
}
