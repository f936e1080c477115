package com.fast.vpn.vpnapp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

/**
 * JSON工具类
 * 基于阿里巴巴FastJSON封装，提供JSON字符串与Java对象之间的转换功能
 */
public class JsonUtils {

    /**
     * 将Java对象转换为JSON字符串
     *
     * @param obj 待转换的对象
     * @return JSON字符串
     */
    public static String toJsonString(Object obj) {
        // Null selects the plain toJSONString overload with no extra feature.
        return toJsonStringWithFeature(obj, null);
    }

    /**
     * 解析JSON字符串为JSONObject对象
     *
     * @param jsonStr JSON格式字符串
     * @return JSONObject对象，解析失败返回null
     */
    public static JSONObject parseJsonObject(String jsonStr) {
        // Any parse exception is swallowed and reported as null. Callers must null-check the
        // result.
        try {
            return JSON.parseObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析JSON字符串为指定类型的对象列表
     *
     * @param jsonStr JSON数组格式字符串
     * @param clazz   目标对象的Class类型
     * @param <T>     泛型
     * @return 对象列表，解析失败返回null
     */
    public static <T> List<T> parseJsonArrayAs(String jsonStr, Class<T> clazz) {
        try {
            // Malformed input yields null rather than an exception.
            return JSON.parseArray(jsonStr, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析JSON字符串为指定类型的对象
     *
     * @param jsonStr JSON格式字符串
     * @param clazz   目标对象的Class类型
     * @param <T>     泛型
     * @return 对象，解析失败返回null
     */
    public static <T> T parseObjectAs(String jsonStr, Class<T> clazz) {
        try {
            return JSON.parseObject(jsonStr, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从JSONObject中获取JSON数组
     *
     * @param json JSONObject对象
     * @param key  数组键名
     * @return JSONArray对象，若json为null则返回null
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        // A null object short-circuits to null instead of throwing.
        if (json == null) {
            return null;
        }
        return json.getJSONArray(key);
    }

    /**
     * 将Java对象转换为JSON字符串（可指定序列化特性）
     *
     * @param obj    待转换的对象
     * @param feature FastJSON序列化特性标志
     * @return JSON字符串
     */
    public static String toJsonStringWithFeature(Object obj, SerializerFeature feature) {
        // Only one feature can be passed. Null falls back to the default serializer settings.
        return feature == null ? JSON.toJSONString(obj) : JSON.toJSONString(obj, feature);
    }
}
