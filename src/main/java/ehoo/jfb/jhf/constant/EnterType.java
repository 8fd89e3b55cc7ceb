/*
 * Holds a process-wide entry type; an empty value makes getEnterType return Config.ENTER_TYPE.
 */
package ehoo.jfb.jhf.constant;

/**
 * 录进信息
 * 
 */
public class EnterType {

    private static String enterType = "";
    
    public static String getEnterType() {
        return enterType.equals("") ? Config.ENTER_TYPE : enterType;
    }
    
    public static void setEnterType(String type) {
        enterType = type;
    }
}
