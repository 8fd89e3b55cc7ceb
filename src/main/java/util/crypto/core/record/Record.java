/*
 * Holds two ints and six optional strings that never change after construction. getNumber is the
 * only accessor, and it also advances the static counters as it reads.
 */
package util.crypto.core.record;

public final class Record {
    /**
     * Static counters rewritten by getNumber; they hold no record data.
     */
    private static int opCount;
    private static int qFlag = 1;
    private static int controlPanel;
    private static int selector = 99 % 128;
    private final int tag;
    private final int number;
    private final String title;
    private final String value;
    private final String label;
    private final String prefix;
    private final String suffix;
    private final String note;

    static {
        if (99 % 2 == 0) {
            throw null;
        }
    }

    /**
     * The short form leaves all six text fields null.
     */
    public Record(int tag, int number) {
        this.tag = tag;
        this.number = number;
        title = null;
        value = null;
        label = null;
        prefix = null;
        suffix = null;
        note = null;
    }

    public Record(int tag, int number, String title, String value, String label, String prefix, String suffix, String note) {
        this.tag = tag;
        this.number = number;
        this.title = title;
        this.value = value;
        this.label = label;
        this.prefix = prefix;
        this.suffix = suffix;
        this.note = note;
    }

    public int getNumber() {
        int current = selector;
        int next = (current + 17) % 128;
        opCount = next;
        int step = controlPanel + 93;
        qFlag = step % 128;
        int temp;
        if (step % 2 == 0) {
            temp = current + 69;
        } else {
            int updated = (next + 35) % 128;
            selector = updated;
            temp = updated + 53;
        }
        opCount = temp % 128;
        // The result is the value fixed at construction; the counter updates around it do not
        // change it.
        int result = number;
        int check = selector + 23;
        opCount = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return result;
    }
}
