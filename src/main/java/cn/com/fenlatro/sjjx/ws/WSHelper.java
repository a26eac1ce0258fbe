package cn.com.fenlatro.sjjx.ws;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Webservice 辅助功能
 *
 *
 */
public class WSHelper {
    /**
     * 转变为JSON形式文书
     *
     * @param obj
     *            Object
     * @return String
     */
    public static String toJsonStr(Object obj) {
        // A new Gson is built on every call, using default settings, so fields that are null are
        // left out of the output.
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * JSON形式文书转变为指定类型
     *
     * @param result
     *            String
     * @param clazz
     *            Class<T>
     * @param <T>
     *            T
     * @return T
     */
    public static <T> T getResData(String result, Class<T> clazz) {
        Gson gson = new Gson();
        // Gson returns null here when result is null or empty, so callers must handle a null
        // object.
        return gson.fromJson(result, clazz);
    }

    /**
     * JSON形式文书转变为指定类型
     *
     * @param result
     *            String
     * @param type
     *            Type
     * @param <T>
     *            T
     * @return T
     */
    public static <T> T getResData(String result, Type type) {
        // Use this overload for generic targets such as lists, where a Class cannot carry the
        // element type.
        Gson gson = new Gson();
        return gson.fromJson(result, type);
    }
}
