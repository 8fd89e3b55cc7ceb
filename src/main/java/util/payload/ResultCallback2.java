package util.payload;

public interface ResultCallback2 {

    void onResult(String result);
}
