/*
 * Carries the options for a media picker request: media kind, minimum and maximum count, request
 * code, and a list of already-picked items. Callers chain setters that each return this. The
 * no-argument constructor sets the picture type, a minimum and maximum of 1, and
 * DEFAULT_REQUEST_CODE. Instances cross components as a Parcelable, so writeToParcel and the
 * Parcel constructor must handle fields in the same order.
 */
package com.obmero.photo.frame.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {
    public static final int RESULT_OK = 1000;

    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    /**
     * 0x3E9 equals 1001 in decimal, one above RESULT_OK.
     */
    public static final int DEFAULT_REQUEST_CODE = 0x3E9;
    public static final int TYPE_PICTURE = 0X1;
    public static final int TYPE_VIDEO = 0X2;
    public static final int TYPE_AUDIO = 0X3;

    private int type;
    private int min;
    private int max;
    private int requestCode;

    /**
     * The list is final and never replaced. pickerData(List) clears and refills it, so a reference
     * obtained from getPickerData() sees later changes.
     */
    private final ArrayList<MediaModel> pickerData;

    public PickerMediaParameter() {
        this.type = TYPE_PICTURE;
        this.min = 1;
        this.max = 1;
        this.requestCode = DEFAULT_REQUEST_CODE;
        this.pickerData = new ArrayList<>();
    }

    public int getType() {
        return type;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    /**
     * If pickerData is null, addAll throws NullPointerException after the old items have already
     * been cleared.
     */
    public PickerMediaParameter pickerData(List<MediaModel> pickerData) {
        this.pickerData.clear();
        this.pickerData.addAll(pickerData);
        return this;
    }

    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    public PickerMediaParameter audio() {
        type = TYPE_AUDIO;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /**
     * Reads type, min, max, requestCode and then the typed list, the same order writeToParcel
     * writes them. Changing one side alone would put values into the wrong fields.
     */
    protected PickerMediaParameter(Parcel in) {
        this.pickerData = new ArrayList<>();
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
        requestCode = in.readInt();
        // readTypedList rebuilds each element through MediaModel.CREATOR, so MediaModel must be
        // Parcelable.
        in.readTypedList(pickerData, MediaModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
}
