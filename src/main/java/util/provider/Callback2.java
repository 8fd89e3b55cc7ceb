package util.provider;

// The default byte helper of the provider registry.
public class Callback2 implements ByteOps {
}
