package util.keys;

public interface ByteConsumer {
	void accept(byte[] data);
}
