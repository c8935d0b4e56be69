/*
 * Wraps one org.json JSONObject so it can build outgoing request payloads and read fields from
 * responses. The no-argument constructor starts with an empty object for the setters to fill. The
 * String constructor keeps the raw text and parses it for the getters. Every JSON error is printed
 * and swallowed, so reads fall back to false or null, and failed writes or parses leave the object
 * as it was.
 */
package com.welrodor.business.presenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求消息传递，包装一个json对象，提供读写常用字段的方法
 */
public class NetMessage {

    /**
     * Key names read and written by the methods below; KEY_SUCCESS and KEY_STATE name different
     * fields.
     */
    public interface KEY {

        //code
        String KEY_SUCCESS = "code";

        //state
        String KEY_STATE = "MyState";

        String RESPONSE_DATA_KEY = "result";
        String ATTACH_TEXT_KEY = "attach_text";
    }

    public interface VALUE {

        //state
        boolean RESULT_FAILURE = false;


        String RESULT_SUCCESS = "Success";
    }

    /**
     * Null when the String constructor got null or unparsable text; every method except getJson
     * and getJsonList then throws NullPointerException.
     */
    private JSONObject jsonObject = null;
    /**
     * Set only by the String constructor; setJson does not update it, so getJsonList always reads
     * the constructor input.
     */
    private String json;

    /**
     * 创建一个发送
     */
    public NetMessage() {
        jsonObject = new JSONObject();
    }

    /**
     * 创建一个接收数据
     */
    public NetMessage(String json) {
        if (json != null) {
            try {
                this.json = json;
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置发送的JSONObject
     */
    public void setJson(String json) {
        try {
            // On a parse error the previously held object is kept.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * send 成功/失败
     */
    public void setCode(int code) {
        try {
            // Writes under KEY_STATE (MyState), which getSuccess does not read, since getSuccess
            // reads KEY_SUCCESS (code).
            jsonObject.put(KEY.KEY_STATE, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMsg(String msg) {
        try {
            jsonObject.put(KEY.ATTACH_TEXT_KEY, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * response data
     */
    public void setData(String data) {
        try {
            jsonObject.put(KEY.RESPONSE_DATA_KEY, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * recevie 成功/失败，code为0时成功
     */
    public boolean getSuccess() {
        boolean result = false;
        try {
            // A missing or non-numeric code is caught and counts as failure; e.g. {"code":0} gives
            // true and {"code":1} gives false.
            if (jsonObject.getInt(KEY.KEY_SUCCESS) == 0) {
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * message 字段的值
     */
    public boolean getMsg() {
        boolean msg = false;
        try {
            // Reads the literal key message as a boolean, not the ATTACH_TEXT_KEY field that
            // setMsg writes; an absent key gives false.
            msg = jsonObject.getBoolean("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * result 字段的值
     */
    public String getData() {
        String response_data = null;
        try {
            // A missing result key is caught and gives null.
            response_data = jsonObject.getString(KEY.RESPONSE_DATA_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response_data;
    }

    /**
     * 获取当前的json字符串
     */
    public String getJson() {
        return jsonObject == null ? null : jsonObject.toString();
    }

    /**
     * 将原始json作为数组解析后返回
     */
    public String getJsonList() {
        String result = null;
        if (json != null) {
            try {
                // Re-serialises the raw text as an array, e.g. [1, 2] comes back as [1,2]; text
                // holding an object gives null.
                JSONArray arr = new JSONArray(json);
                return arr.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getData(String key) {
        String result = null;
        // Checking has first returns null for an absent key without printing a stack trace.
        if (jsonObject.has(key)) {
            try {
                result = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
