package com.huawei.hms.mlplugin.card.gcr;

import java.util.ArrayList;
import java.util.List;

/**
 * What a {@link Recognizer} found in a text: the value, where it stands (offset, length), and its
 * status: 0 no match, 1 matched after correcting characters, 2 matched exactly. The mark list
 * records, from a start index, runs of characters with the status of each run.
 */
public class RecognitionResult {
    public final String content;
    public String value;
    public int offset;
    public int length;
    public int status;
    private final MarkList markList = new MarkList();

    /** An unmatched result: the content passes through as the value. */
    public RecognitionResult(String content) {
        this(content, content, 0, 0, 0);
    }

    public RecognitionResult(String content, String value, int offset, int length, int status) {
        this.content = content;
        this.value = value;
        this.offset = offset;
        this.length = length;
        this.status = status;
    }

    public MarkList getMarkList() {
        return markList;
    }

    /** Runs of marked characters, each a length and a status, from a start index. */
    public static class MarkList {
        private int start = -1;
        private final List<int[]> marks = new ArrayList<>();

        public void setStart(int start) {
            this.start = start;
        }

        public void add(int count, int status) {
            marks.add(new int[] {count, status});
        }

        public void clear() {
            start = -1;
            marks.clear();
        }
    }
}
