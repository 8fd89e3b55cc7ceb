package util.eligibility;

import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardProduct;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.ProductListener;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import util.card.meta.ProductInfo2;
import util.codec2.CryptoUtils;
import util.codec2.TaskExecutor;
import util.network.retry.EnrollmentRequest;
import util.network.retry.HttpResponse2;
import util.network.retry.ResponseException;
import util.network.retry.RetryManager;
import util.core.strings.decode.BlockCipher;

final class ProductEnrollTask implements Runnable {
    private static int[] cipherKey;
    final EnrollmentManager manager;
    final String first;
    final String second;
    final String third;
    final String fourth;
    final ProductListener listener;

    static {
        cipherKey = new int[0];
    }

    public ProductEnrollTask(EnrollmentManager manager, String first, String second, String third, String fourth,
                             ProductListener listener) {
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.listener = listener;
    }

    // Decrypts packed 32-bit words with a 16-round Feistel cipher and returns the first length chars.
    private static String decode(int[] array, int length) {
        synchronized (BlockCipher.LOCK) {
            char[] words = new char[4];
            char[] out = new char[array.length << 1];
            int[] key = cipherKey.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < array.length) {
                int word0 = array[BlockCipher.index];
                char v0 = (char) (word0 >> 16);
                words[0] = v0;
                int half1 = v0 << 16;
                char v1 = (char) word0;
                words[1] = v1;
                BlockCipher.left = half1 + v1;
                int word1 = array[BlockCipher.index + 1];
                char v2 = (char) (word1 >> 16);
                words[2] = v2;
                int half2 = v2 << 16;
                char v3 = (char) word1;
                words[3] = v3;
                BlockCipher.right = half2 + v3;
                BlockCipher.expandKey(key);
                for (int i = 0; i < 16; i++) {
                    BlockCipher.left = BlockCipher.left ^ key[i];
                    BlockCipher.right = BlockCipher.round(BlockCipher.left) ^ BlockCipher.right;
                    int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;
                }
                int temp = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = temp;
                BlockCipher.right = BlockCipher.right ^ key[16];
                BlockCipher.left = BlockCipher.left ^ key[17];
                words[0] = (char) (BlockCipher.left >>> 16);
                words[1] = (char) BlockCipher.left;
                words[2] = (char) (BlockCipher.right >>> 16);
                words[3] = (char) BlockCipher.right;
                BlockCipher.expandKey(key);
                int index = BlockCipher.index;
                out[index << 1] = words[0];
                out[(BlockCipher.index << 1) + 1] = words[1];
                out[(BlockCipher.index << 1) + 2] = words[2];
                out[(BlockCipher.index << 1) + 3] = words[3];
                BlockCipher.index = BlockCipher.index + 2;
            }
            return new String(out, 0, length);
        }
    }

    @Override
    public void run() {
        byte[] bytes = null;
        byte[] keyBytes = null;
        byte[] salt = null;
        try {
            ConnectionConfig payload = (ConnectionConfig) PayloadFactory.getInstance()
                    .createPayload(decode(new int[]{}, 20 + (ViewConfiguration.getTouchSlop() >> 8)).intern());
            bytes = payload.ˏ();
            keyBytes = CryptoUtils.encode(TaskExecutor.getInstance().getSecret()).getBytes();
            salt = CryptoUtils.newSalt();
            String tag = EnrollmentManager.TAG;
            EnrollmentRequest request = EnrollmentManager.buildRequest(this.manager,
                new String(bytes, StandardCharsets.UTF_8), new String(keyBytes, StandardCharsets.UTF_8),
                new String(salt, StandardCharsets.UTF_8), this.first, this.second, this.third, this.fourth);
            HttpResponse2 response = RetryManager.getInstance().execute(request);
            EligibilityResult result = new EligibilityResult();
            String rawResponse = new String(response.getBody(), StandardCharsets.UTF_8);
            String key = PayloadCodec.getInstance().getKey(response);
            if (HttpResponse2.matchesKey(key)) {
                List<CardProduct> products = PayloadCodec.getInstance().parseProducts(response);
                if (products.isEmpty()) {
                    String message = decode(new int[]{},
                            37 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern();
                    result.setErrorCode(MGErrorCode.INTERNAL_ERROR);
                    result.setMessage(message);
                    EnrollmentManager.notifyListener(this.manager, this.listener, result);
                } else {
                    if (EnrollmentManager.getProductMap(this.manager) == null) {
                        EnrollmentManager.setProductMap(this.manager, Collections.synchronizedMap(new HashMap<>()));
                    }
                    for (int i = 0; i < products.size(); i++) {
                        ProductInfo2 productInfo = (ProductInfo2) products.get(i);
                        if (productInfo.getDetails() != null) {
                            synchronized (EnrollmentManager.getProductMap(this.manager)) {
                                EnrollmentManager.getProductMap(this.manager).put(productInfo.getProductId(), productInfo.getDetails());
                            }
                        }
                    }
                    TaskExecutor.getInstance().post(new ProductsLoadedTask(this, products));
                }
            } else {
                result.setKey(key);
                result.setMessage(PayloadCodec.getInstance().getMessage(response));
                EnrollmentManager.notifyListener(this.manager, this.listener, result);
            }
        } catch (ResponseException responseException) {
            EligibilityResult errorResult = CryptoUtils.errorResult(responseException);
            EnrollmentManager.notifyListener(this.manager, this.listener, errorResult);
        } catch (JSONException jsonException) {
            EligibilityResult errorResult2 = new EligibilityResult();
            errorResult2.setErrorCode(MGErrorCode.SERVER_RESPONSE_JSON_ERROR);
            errorResult2.setMessage(jsonException.getMessage());
            EnrollmentManager.notifyListener(this.manager, this.listener, errorResult2);
        } catch (Exception exception) {
            EligibilityResult errorResult3 = new EligibilityResult();
            errorResult3.setErrorCode(MGErrorCode.INTERNAL_ERROR);
            errorResult3.setMessage(exception.getMessage());
            EnrollmentManager.notifyListener(this.manager, this.listener, errorResult3);
        } finally {
            // Clears the sensitive buffers whatever the outcome
            CryptoUtils.wipe(bytes, keyBytes, salt);
        }
    }
}
