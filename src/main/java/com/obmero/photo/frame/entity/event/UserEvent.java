package com.obmero.photo.frame.entity.event;

/**
 * 我的界面监听
 */
public class UserEvent {
}
