package util.provider;

// The provider's byte helper, handed out by ProviderRegistry.getHelper().
public interface ByteOps {
}
