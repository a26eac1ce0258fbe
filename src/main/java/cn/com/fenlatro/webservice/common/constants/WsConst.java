/*
 * Gathers webservice settings, result keys, status codes, user-facing error texts and stored-key
 * names as interface constants, with the server addresses derived from one host name.
 */
package cn.com.fenlatro.webservice.common.constants;

/**
 * webservice 常量
 *
 *
 */

public interface WsConst {
    public static final String SERVER_NM = "sjjx.example";
    public static final String SERVER_ADDR = "http://" + SERVER_NM;
    public static final String SERVER_FILE_ADDR = "http://" + SERVER_NM;
    public static final int HTTP_PORT = 8980;
    public static final String CHARSET = "UTF-8";
    /**
     * COMMON_STRING_ZERO is the text "0", not a number, so it must be compared with String.equals
     * rather than against an int.
     */
    public static final String COMMON_STRING_ZERO = "0";
    public static final String SERVLET_NM = "/UploadServlet";
    public static final String APP_ERR_MSG = "SYSTEM_ERR";
    public static final String KEY_RESULT_DATA = "FT-XIAOQI_WS_DATA";
    public static final String KEY_RESULT = "FT-XIAOQI_WS";
    public static final String KEY_MSG = "FT-XIAOQI_MESSAGE";
    public static final String CURRENT_PAGE_NO="current_page_no";
    public static final String TOTAL_PAGES="total_pages";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String NET_CONNECT_ERR = "似乎已断开与互联网的连接。";
    public static final String MSG_NET_ERR = "网络连接错误！";
    public static final String MSG_SYS_ERR = "系统繁忙中，请稍候再试！";
    public static final String GET_FILE_SIZE_ERROR = "文件信息获取失败";

    //返回状态识别码
    /**
     * 正常.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_NG = 0;
    public static final int RESULT_WARN = 2;
    public static final int RESULT_INVALID_TOKEN = 3;
    public static final int RESULT_INVALID_VER = 4;
    public static final int RESULT_CANCEL = 4;
    //保存的键值常量
    public static final String APP_CTG = "appCtg";

    /***
     * 文件路径
     */
    static final String DOCS = "/docs/";
    public static final String SPF_KEY_SERVER_URL = "serverUrl";
    public static final String KBN="KEY_KBN";
    /**
     * AppKey is a nested interface, so it is implicitly public and static. All of its names carry
     * the XQ_ prefix, which keeps AppKey.APP_CTG ("XQ_APP_CTG") distinct from the outer APP_CTG
     * ("appCtg").
     */
    public interface AppKey {
        /** APP版本号 */
        public static final String APP_VER = "XQ_APP_VER";
        /** 时间戳 */
        public static final String TIMESTAMP = "XQ_TIMESTAMP";
        /** APP Token */
        public static final String TOKEN = "XQ_TOKEN";
        public static final String HEAD_PHOTO="XQ_HEAD_PHOTO";
        public static final String LOCAL_HEAD_PHOTO="XQ_LOCAL_HEAD_PHOTO";
        /** app类别 */
        public static final String APP_CTG = "XQ_APP_CTG";
    }
}
