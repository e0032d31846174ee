/*
 * Mutable holder for a hall chat message and its author; only chat_id has accessors, so other
 * fields are read directly.
 */
package com.zenrivik.ntecstream.Model;

public class Comments {

    public int chat_id;
    public int hall_id;
    public int user_id;
    public String name;
    public String created_at;
    public String updated_at;
    public String conf_date;
    public String message;
    public int is_reply;
    public int is_disable;

    public int getChat_id() {
        return chat_id;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }
}
