/*
 * Immutable event that carries one picture string to its receivers.
 */
package com.obmero.photo.frame.entity.event;

public class AlbumEvent {

    private final String pic;

    public AlbumEvent(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }
}
