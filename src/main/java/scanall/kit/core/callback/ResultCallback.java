package scanall.kit.core.callback;

import com.huawei.scanall.model.InfoItem;

import java.util.List;

/**
 * Told, on the main thread, what the recognition of a submitted picture found: one titled group of
 * items a tab. The source is the name the picture was submitted under.
 */
public interface ResultCallback {
    void onResult(String source, List<String> titles, List<List<InfoItem>> groups);
}
