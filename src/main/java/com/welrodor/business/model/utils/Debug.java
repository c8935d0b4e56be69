/*
 * Static logging helpers gated by mutable flags. isDebug gates the level methods, logBle, println
 * and logAllThreads; isPringBleData gates logBleAllDataByTag; closeLog clears both for the rest of
 * the process. log and printStack instead check the constant DEBUG, so closeLog does not silence
 * them. log builds its tag from the caller's frame at index pos.
 */
package com.welrodor.business.model.utils;

import android.util.Log;

public final class Debug {

    private static final boolean DEBUG = true;

    /**
     * 打印LOG日志
     */
    public static boolean isDebug = true;
    private static final String TAG = "YXH";

    /**
     * This is the index into the current stack trace that log treats as its caller's frame.
     * Reaching log through another helper method shifts which frame this picks.
     */
    private static final int pos = 3;

    /**
     *LOG日志TAG
     */
    public static final String BLELOGTAG = "bleTag";

    /**
     * 控制蓝牙的通讯数据日志
     */
    public static boolean isPringBleData = true;


    /**
     * 不打开log
     */
    public static void closeLog(){
        Debug.isDebug = false;
        Debug.isPringBleData = false;
    }

    /**
     * 打印蓝牙调试数据日志
     * @param content
     */
    public static void logBle(String content){
        if(isDebug)
            Log.i(BLELOGTAG,content);
    }

    /**
     * 打印所有的蓝牙数据通讯
     * @param tag
     * @param content
     */
    public static void logBleAllDataByTag(String tag,String content){
        // This uses its own flag rather than isDebug, so bulk data logging can be switched
        // independently of the other logs.
        if(isPringBleData)
            Log.i(tag, content);
    }

    /**
     * 打印TAG和内容
     * @param tag
     * @param content
     */
    public static void logBleByTag(String tag , String content){
        if(isDebug)
            Log.i(tag,content);
    }

    /**
     * 打印debug日志级别的数据
     * @param tag
     * @param content
     */
    public static void logD(String tag ,String content){
        if(isDebug)
            Log.d(tag,content);
    }

    /**
     * 打印error日志级别的数据
     * @param tag
     * @param content
     */
    public static void logE( String tag ,String content){
        if(isDebug)
            Log.e(tag,content);
    }

    /**
     * 打印verbose日志级别的数据
     * @param tag
     * @param content
     */
    public static void logV( String tag ,String content){
        if(isDebug)
            Log.v(tag,content);
    }

    /**
     * 打印info日志级别的数据
     * @param tag
     * @param content
     */
    public static void logI( String tag ,String content){
        if(isDebug)
            Log.i(tag, content);
    }

    /**
     * 打印LN数据
     * @param content
     */
    public static void println( String content){
        if(isDebug)
            System.out.println(content);
    }

    /**
     * 打印warning日志级别的数据
     * @param tag
     * @param content
     */
    public static void logW(String tag ,String content){
        if(isDebug)
            Log.w(tag,content);
    }

    /**
     * 打印当前线程调用栈的所有元素
     */
    public static void logAllThreads(){
        if(isDebug){
            // Only the current thread's stack is walked, and each frame writes five lines under
            // the tag "Threads".
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.i("Threads", "The stackTraceElements length: " + stackTraceElements.length);
            for(int i=0;i<stackTraceElements.length;i++){
                Log.i("Threads", "\n\n----  the " + i + " element  ----");
                Log.i("Threads", "toString: " + stackTraceElements[i].toString());
                Log.i("Threads", "ClassName: " + stackTraceElements[i].getClassName());
                Log.i("Threads", "FileName: " + stackTraceElements[i].getFileName());
                Log.i("Threads", "LineNumber: " + stackTraceElements[i].getLineNumber());
                Log.i("Threads", "MethodName: " + stackTraceElements[i].getMethodName());
            }
        }
    }

    public static void log(String message){
        String className = Thread.currentThread().getStackTrace()[pos].getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        String methodName = Thread.currentThread().getStackTrace()[pos].getMethodName();
        int lineNumber = Thread.currentThread().getStackTrace()[pos].getLineNumber();
        String TAG = "YXH - " + className + "." + methodName +"():" + lineNumber;
        if (DEBUG) Log.i(TAG, message);
    }

    public static void printStack(){
        // Every frame, including printStack itself, is logged as Class.method() under TAG, and the
        // trace is re-read at each index.
        int length = Thread.currentThread().getStackTrace().length;
        for(int i=0; i<length; i++){
            String className = Thread.currentThread().getStackTrace()[i].getClassName();
            className = className.substring(className.lastIndexOf(".") + 1);
            String methodName = Thread.currentThread().getStackTrace()[i].getMethodName();
            String message = className + "." + methodName +"()";
            if (DEBUG) Log.i(TAG, message);
        }
    }
}
