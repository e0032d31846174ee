/*
 * Second callback with TaskDelegate's signature, so one class can implement both.
 */
package com.zenrivik.ntecstream.Interface;

public interface TaskStaticJSON {
    void taskStaticJSONResult(String resultType,String result,String action);
}
