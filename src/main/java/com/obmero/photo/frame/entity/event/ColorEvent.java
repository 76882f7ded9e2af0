/*
 * Immutable event that carries one color integer to its receivers.
 */
package com.obmero.photo.frame.entity.event;

public class ColorEvent {
    private final int color;

    public ColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
