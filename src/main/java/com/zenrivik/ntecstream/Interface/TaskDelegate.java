/*
 * Callback receiving a background task's tagged response.
 */
package com.zenrivik.ntecstream.Interface;

public interface TaskDelegate {
    /**
     * Both result and action can arrive null.
     */
    void taskResult(String resultType,String result,String action);
}
