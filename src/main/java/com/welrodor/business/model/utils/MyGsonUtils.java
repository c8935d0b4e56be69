package com.welrodor.business.model.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson parsing of the server's data.
 */
public class MyGsonUtils {

    private static final Gson gson = new Gson();

    /**
     * The object in json, or null when json is empty or not such an object.
     */
    public static <T> T getBeanByJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The list in json; empty when json is empty or not such a list.
     */
    public static <T> List<T> getBeanListData(String json, TypeToken<List<T>> typeToken) {
        List<T> list;
        try {
            list = gson.fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            list = null;
        }
        return list == null ? new ArrayList<T>() : list;
    }
}
