package util.eligibility;

import java.util.Arrays;

public final class CardDisplayInfo {
    private String title;
    private String subtitle;
  

    // Shared call counters; an accessor throws when a counter has an unexpected parity.
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    private String description;
    private byte[] content;

    public CardDisplayInfo() {
        super();
    }

    /**
     * Get content.
     * @return array of bytes of the content.
     */
    public byte[] getContent() {
        int step = secondaryCounter + 41;
        primaryCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        byte[] local = this.content;
        
        int next = primaryCounter + 23;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return local;
    }

    /**
     * Set content.
     * @param content array of bytes, copied.
     */
    public void setContent(final byte[] content) {
        secondaryCounter = (primaryCounter + 27) % 128;
        this.content = Arrays.copyOf(content, content.length);
        int next = primaryCounter + 121;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * Get card title.
     * @return card title
     */
    public String getTitle() {
        int start = secondaryCounter;
        int step = start + 7;
        primaryCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        String local = this.title;
        
        primaryCounter = (start + 17) % 128;
        return local;
    }

    /**
     * Set card title.
     * @param title - card title
     */
    public void setTitle(final String title) {
        int step = primaryCounter + 3;
        secondaryCounter = step % 128;
        this.title = title;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * Get card sub title.
     * @return card sub title
     */
    public String getSubtitle() {
        int start = primaryCounter;
        int step = start + 73;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        String local = this.subtitle;
        
        int next = start + 29;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return local;
    }

    /**
     * Set card sub title.
     * @param subTitle - card sub title
     */
    public void setSubtitle(final String subTitle) {
        int step = (secondaryCounter + 73) % 128;
        primaryCounter = step;
        this.subtitle = subTitle;
        int next = step + 83;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Get card description.
     * @return card description
     */

    public String getDescription() {
        int start = primaryCounter;
        int step = start + 15;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        String local = this.description;
        
        int next = start + 91;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return local;
    }

    /**
     * Set Card description.
     * @param description - card description
     */
    public void setDescription(final String description) {
        secondaryCounter = (primaryCounter + 55) % 128;
        this.description = description;
        primaryCounter = (secondaryCounter + 75) % 128;
    }
}
