package cn.com.fenlatro.sjjx.util;

/**
 * String checks and joins; every method accepts null.
 */
public class StringUtil {

    /** Letters and digits, 6 to 16 characters. */
    private static final String PASS_PATTERN = "[A-Za-z0-9]{6,16}";

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for null, "" or whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean isEquals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /** The parts joined in order with no separator; a null part adds nothing. */
    public static String getJoinString(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** Password format: 6 to 16 letters and digits. */
    public static boolean checkPass(String pass) {
        return pass != null && pass.matches(PASS_PATTERN);
    }
}
