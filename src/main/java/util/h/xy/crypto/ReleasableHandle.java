package util.h.xy.crypto;

public interface ReleasableHandle extends Releasable {
}
