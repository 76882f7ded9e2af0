/*
 * Plain holder for a server response that carries a status code, a message, an int closeAd value
 * and a map from string keys to string values. Its getters and setters only store and return
 * fields, with no checks.
 */
package com.obmero.photo.frame.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {
    /**
     * Status values to compare against code. SUCCESSCODE equals the 200 that the activities here
     * test for on their own responses.
     */
    public final static int ERRORCODE = 0;
    public final static int SUCCESSCODE = 200;
    public final static int USEREXISTCODE = 1;
    private Map<String, String> obj;
    private int closeAd;

    private int code;
    private String msg;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }


}
