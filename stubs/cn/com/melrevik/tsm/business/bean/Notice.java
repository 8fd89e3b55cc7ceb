// Stand-in for cn.com.melrevik.tsm.business.bean.Notice (the partner's transit-card TSM SDK): a
// platform notice.
package cn.com.melrevik.tsm.business.bean;

public class Notice {
    private int type;
    private int no;
    private String title;
    private String startDate;
    private String endDate;
    private String content;
    private byte[] order;
    public static final int NOTICE_TXT = 1;
    public static final int NOTICE_UNSOLVED = 2;

    public void setType(int type) {
        this.type = type;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrder(byte[] order) {
        this.order = order;
    }
}
