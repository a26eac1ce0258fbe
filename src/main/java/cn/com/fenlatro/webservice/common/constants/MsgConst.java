/*
 * Holds the message-code strings as interface constants, so a class can read them by name or by
 * implementing the interface. Each value is its constant's name with the leading A turned into an
 * underscore; for example A0001 gives "_0001".
 */
package cn.com.fenlatro.webservice.common.constants;

/**
 * 消息码常量
 *
 *
 */

public interface MsgConst {
    /**
     * Every field here is implicitly public, static and final because it belongs to an interface.
     * The values are compile-time constants that are inlined into the classes using them, so
     * changing one means recompiling each of those classes.
     */
    public static final String A0001 = "_0001";

    public static final String A0002 = "_0002";

    public static final String A0003 = "_0003";

    public static final String A0004 = "_0004";

    public static final String A0005 = "_0005";

    public static final String A0006 = "_0006";

    public static final String A0007 = "_0007";

    public static final String A0008 = "_0008";

    public static final String A0009 = "_0009";

    public static final String A0010 = "_0010";

    public static final String A0011 = "_0011";

    public static final String A0012 = "_0012";

    public static final String A0013 = "_0013";

    public static final String A0014 = "_0014";

    public static final String A0015 = "_0015";

    public static final String A0016 = "_0016";

    public static final String A0017 = "_0017";

    public static final String A0018 = "_0018";

    public static final String A0019 = "_0019";

    public static final String A0020 = "_0020";

    public static final String A0021 = "_0021";

    public static final String A0022 = "_0022";

    public static final String A0023 = "_0023";

    public static final String A0024 = "_0024";

    public static final String A0025 = "_0025";

    public static final String A0026 = "_0026";

    public static final String A0027 = "_0027";

    public static final String A0028 = "_0028";

    public static final String A0029 = "_0029";

    public static final String A0030 = "_0030";

    public static final String A0031 = "_0031";

    public static final String A0032 = "_0032";

    public static final String A0033 = "_0033";

    public static final String A0034 = "_0034";

    public static final String A0035 = "_0035";

    public static final String A0036 = "_0036";

    public static final String A0037 = "_0037";

    public static final String A0038 = "_0038";

    /**
     * A0038_1 and A0038_2 follow the same pattern with their suffix kept, giving "_0038_1" and
     * "_0038_2", so they stay distinct from "_0038".
     */
    public static final String A0038_1 = "_0038_1";

    public static final String A0038_2 = "_0038_2";

    public static final String A0039 = "_0039";

    public static final String A0040 = "_0040";

    public static final String A0041 = "_0041";

    public static final String A0042 = "_0042";

    public static final String A0043 = "_0043";

    public static final String A0044 = "_0044";

    public static final String A0045 = "_0045";

    public static final String A0046 = "_0046";

    public static final String A0047 = "_0047";

    public static final String A0048 = "_0048";

    public static final String A0049 = "_0049";

    public static final String A0050 = "_0050";

    public static final String A0051 = "_0051";

    public static final String A0052 = "_0052";

    public static final String A0053 = "_0053";

    /**
     * The names jump from A0053 to A0180, but the value still follows the name as the others do,
     * giving "_0180".
     */
    public static final String A0180 = "_0180";

}
