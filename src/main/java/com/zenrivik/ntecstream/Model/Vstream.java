/*
 * Mutable record of a stream for one hall and conference day, with video links, timestamps and
 * optional trade ad fields. The full constructor sets only the ten stream fields. The trade fields
 * stay null or zero until assigned directly, since they have no accessors. Every field is public,
 * so the getters and setters are optional.
 */
package com.zenrivik.ntecstream.Model;

public class Vstream {

    /**
     * Dates and timestamps are kept as the raw strings passed in; nothing is parsed or checked.
     */
    public Vstream(int vstream_id, int hall_id, int day_number, String hall, String conf_date, String vimeo_url, String youtube_url, String created_at, String updated_at, String deleted_at) {
        this.vstream_id = vstream_id;
        this.hall_id = hall_id;
        this.day_number = day_number;
        this.hall = hall;
        this.conf_date = conf_date;
        this.vimeo_url = vimeo_url;
        this.youtube_url = youtube_url;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.deleted_at = deleted_at;
    }

    public int getVstream_id() {
        return vstream_id;
    }

    /**
     * Leaves every int at 0 and every String null, to be filled through setters or direct field
     * writes.
     */
    public Vstream() {
    }

    public void setVstream_id(int vstream_id) {
        this.vstream_id = vstream_id;
    }

    public int getHall_id() {
        return hall_id;
    }

    public void setHall_id(int hall_id) {
        this.hall_id = hall_id;
    }

    public int getDay_number() {
        return day_number;
    }

    public void setDay_number(int day_number) {
        this.day_number = day_number;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getConf_date() {
        return conf_date;
    }

    public void setConf_date(String conf_date) {
        this.conf_date = conf_date;
    }

    public String getVimeo_url() {
        return vimeo_url;
    }

    public void setVimeo_url(String vimeo_url) {
        this.vimeo_url = vimeo_url;
    }

    public String getYoutube_url() {
        return youtube_url;
    }

    public void setYoutube_url(String youtube_url) {
        this.youtube_url = youtube_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public int vstream_id;
    public int hall_id;
    public int day_number;
    public String hall;
    public String conf_date;
    public String vimeo_url;
    public String youtube_url;
    public String created_at;
    public String updated_at;
    public String deleted_at;

    /**
     * The ad fields have no constructor parameter or accessors, so only direct assignment sets
     * them.
     */
    public String trade_name;
    public String trade_icon;
    public String trade_html;
    /**
     * Show times stay raw strings; nothing here compares them.
     */
    public String ads_show_start_time;
    public String ads_show_end_time;
    public int trade_ads_id;
    public int trade_hall_ads_id;
    /**
     * Visibility is an int rather than a boolean and defaults to 0.
     */
    public int is_visible;


}
