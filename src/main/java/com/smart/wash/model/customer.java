/*
 * Holds the user's id, name, email, mobile, address and password; the id is the only number, and
 * every other value is text.
 */
package com.smart.wash.model;

/**
 * The signed-in user as the server returns it.
 */
public class customer {

    private int id;
    private String username, email, mobile, address, password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Password can be set but has no getter, so SharedPrefManager.userLogin does not store it.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
