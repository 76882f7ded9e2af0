/*
 * Immutable event that carries a single type integer, read through gettype().
 */
package com.obmero.photo.frame.entity.event;

public class SfEvent {
    private final int type;

    public SfEvent(int type) {
        this.type = type;
    }

    public int gettype() {
        return type;
    }

}
