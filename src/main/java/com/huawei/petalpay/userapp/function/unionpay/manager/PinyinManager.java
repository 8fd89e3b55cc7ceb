/*
 * Converts Chinese text, such as bank names, to pinyin with the pinyinhelper library, using a
 * custom polyphone dictionary loaded from the asset cn_poly_city.json plus an entry for "银行". On a
 * toPinyin call that finds cityPolyMap empty, the singleton loads the dictionary and configures
 * Pinyin with it; later calls skip this while the map is non-empty. If the asset yields no cities,
 * "银行" is not added either, the map stays empty, and every toPinyin call loads again.
 */
package com.huawei.petalpay.userapp.function.unionpay.manager;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;
import com.huawei.petalpay.userapi.impl.common.util.AssetsReadUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.bean.BankCityBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PinyinManager
 *
 */
public class PinyinManager {
    private static final String TAG = "PinyinManager";

    private static volatile PinyinManager instance;
    /**
     * This zero-length array serves only as the monitor for creating the singleton.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Maps a word to one pinyin syllable per character; an empty map is the not-yet-initialized
     * signal that toPinyin checks.
     */
    private final Map<String, String[]> cityPolyMap = new ConcurrentHashMap<>();



    /**
     * get instance.
     *
     * @return PinyinManager
     */
    public static PinyinManager getInstance() {
        // Double-checked locking; because instance is volatile, threads that skip the lock see a
        // fully constructed object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PinyinManager();
                }
            }
        }

        return instance;
    }

    private PinyinManager() {

    }

    private void initialize() {
        LogPetalPay.info(TAG, "init, mCnPolyCityMap size:" + cityPolyMap.size());
        loadPolyDicMap();
        PolyMapDict polyMapDict = new PolyMapDict(cityPolyMap);
        // Pinyin.init sets library-wide configuration, and the dictionary wraps the live
        // cityPolyMap rather than a snapshot.
        Pinyin.init(Pinyin.newConfig().with(polyMapDict));

    }

    /**
     * toPinyin
     *
     * @param bankName bankName
     * @param separator separator
     * @return String
     */
    public String toPinyin(String bankName, String separator) {
        String res = "";
        // The check and the load share the instance lock, so concurrent first callers load the
        // dictionary once; the conversion itself runs outside the lock.
        synchronized (this) {
            if (cityPolyMap.isEmpty()) {
                initialize();
            }
        }
        try {
            res = Pinyin.toPinyin(bankName, separator);
        } catch (Throwable e) {
            LogPetalPay.error(TAG, "PinyinManager toPinyin error: " + e.getMessage(), false);
        }

        return res;
    }



    private synchronized void loadPolyDicMap() {
        LogPetalPay.info(TAG, "initPolyDicMap");
        //读取文件，建立多音字库
        String json = AssetsReadUtil.file2String(AppContextWrapper.getApplicationContext(), "cn_poly_city.json");
        List<BankCityBean> beans = BankCityBean.fromJsonList(json);
        if (CollectionUtil.isEmpty(beans)) {
            LogPetalPay.warn(TAG, "beans is empty.", false);
            return;
        }
        for (BankCityBean city : beans) {
            if (city != null && !TextUtils.isEmpty(city.getLetters()) && !TextUtils.isEmpty(city.getCityName())) {
                String letters = city.getLetters();
                // Syllables are split on single spaces; for example, letters "A B" become the
                // array {"A", "B"}.
                String[] arr = letters.split(" ");
                cityPolyMap.put(city.getCityName(), arr);
            } else {
                LogPetalPay.warn(TAG, "invalid city.", false);
            }
        }
        // Maps "银行" explicitly so that 行 in bank names reads HANG.
        cityPolyMap.put("银行", new String[]{"YIN", "HANG"});

    }

    /**
     * PolyMapDict
     *
     */
    public static class PolyMapDict extends PinyinMapDict {
        private Map<String, String[]> polyMap;

        public PolyMapDict(Map<String, String[]> polyMap) {
            this.polyMap = polyMap;
        }

        /**
         * Returns the manager's own map, so entries added later are visible through the
         * dictionary.
         */
        @Override
        public Map<String, String[]> mapping() {
            return polyMap;
        }
    }

}
