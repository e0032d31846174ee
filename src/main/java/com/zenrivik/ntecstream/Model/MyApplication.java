/*
 * Process-wide static settings: an online flag, a key and service endpoints.
 */
package com.zenrivik.ntecstream.Model;

public class MyApplication {

    public static boolean isOnline;
    public static String api_key = "YOUR_API_KEY";
    /**
     * AsyncTaskOTPSync appends its first parameter to this base to form the request URL.
     */
    public static String url_new_live ="https://vstreamapi.example/api/";
    public static String url_send_comment = "https://api.example/api/send_comment";
    public static String url_remove_comment = "https://comments.example/api/remove_comment";


}
