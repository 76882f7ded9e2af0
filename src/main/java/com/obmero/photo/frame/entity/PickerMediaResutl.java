/*
 * Holds the outcome of one picker request: the request code it answers and a result list. addData
 * fills the list and sets isPicker, so callers can tell a delivered result from a fresh, empty
 * one.
 */
package com.obmero.photo.frame.entity;

import java.util.ArrayList;

public class PickerMediaResutl {
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;
    private boolean isPicker;

    public PickerMediaResutl(int requestCode) {
        this.isPicker = false;
        this.resultData = new ArrayList<>();
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return this.resultData;
    }

    public boolean isPicker() {
        return this.isPicker;
    }

    /**
     * Replaces any earlier result instead of appending to it.
     */
    public void addData(ArrayList<MediaModel> mediaList) {
        this.isPicker = true;
        this.resultData.clear();
        this.resultData.addAll(mediaList);
    }
}
