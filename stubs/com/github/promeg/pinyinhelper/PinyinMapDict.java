// Stand-in for com.github.promeg.pinyinhelper.PinyinMapDict (the TinyPinyin library): a user
// dictionary of words and their readings, one reading per character or one for the whole word.
package com.github.promeg.pinyinhelper;

import java.util.Map;

public abstract class PinyinMapDict {
    public abstract Map<String, String[]> mapping();
}
