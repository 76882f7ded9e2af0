/*
 * Empty marker event that LoginActivity posts on the default EventBus after a successful login and
 * save.
 */
package com.obmero.photo.frame.loginAndVip.model;

/**
 * 用户登录成功事件
 */
public class UserEvent {
    public UserEvent() {
    }
}
