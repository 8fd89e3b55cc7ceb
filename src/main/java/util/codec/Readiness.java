package util.codec;

public interface Readiness {
	boolean isReady();
}
