package util.provider;

public interface KeyHolder {

    boolean isReady();

    void setKey(byte[] secretKey) throws ProviderException2;

    byte[] getKey() throws ProviderException2;

}
