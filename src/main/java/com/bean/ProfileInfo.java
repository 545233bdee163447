package com.bean;

import org.cj.b.BaseBean;

/**
 * Holds a user's name, phone, address and avatar, each starting empty. The name is exposed through
 * getUserName and setUserName rather than the BaseBean name accessors.
 */
public class ProfileInfo extends BaseBean {

    private String name = "", phone = "", address = "", avatar = "";

    public String getUserName() {
        return name;
    }

    public void setUserName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
