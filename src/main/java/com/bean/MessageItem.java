/*
 * Describes one push message: its kind, read state, text, image, link and an arbitrary extra
 * object. It overrides the title, content, date and type accessors of ErrorResponse so those
 * values live in the fields here. MessageDao serializes whole instances into the notice table and
 * reads them back, and CXMessage and MessageDao mark an item as read by setting url to "1".
 */
package com.bean;

import m.common.push.ErrorResponse;

public class MessageItem extends ErrorResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Integer codes for the type field, grouped as 1 to 4 and 20 to 22.
     */
    public static interface MessageType {
        public static final int KIND_4 = 4;
        public static final int KIND_1 = 1;
        public static final int KIND_2 = 2;
        public static final int KIND_3 = 3;

        public static final int KIND_20 = 20;
        public static final int KIND_21 = 21;
        public static final int KIND_22 = 22;
    }

    /**
     * Values for the state field; new items start at STATE_0.
     */
    public static interface ReadState {
        public static final int STATE_1 = 1;
        public static final int STATE_0 = 0;
    }

    int state = ReadState.STATE_0;

    int type, flag;

    /**
     * Text fields default to empty strings, so getters return non-null unless a setter is given
     * null.
     */
    String title = "", content = "", date = "", image = "", url = "";

    /**
     * Kept apart from state; neither field is updated from the other.
     */
    boolean read = false;

    Object extra;

    String sender = "";

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
