/*
 * Read-only holder for an account reply; with no setters, code stays 0 and msg and obj stay null
 * until something fills the fields.
 */
package com.obmero.photo.frame.loginAndVip.model;

/**
 * The server's reply to account requests: code 200 on success, a message, and the user.
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
