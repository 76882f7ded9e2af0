/*
 * Activity Result contract for the media picker: createIntent sends the parameter and its current
 * picks as extras, and parseResult rebuilds the picks from the reply.
 */
package com.obmero.photo.frame.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.obmero.photo.frame.activity.PickerMediaActivity;
import com.obmero.photo.frame.entity.MediaModel;
import com.obmero.photo.frame.entity.PickerMediaParameter;
import com.obmero.photo.frame.entity.PickerMediaResutl;

import java.util.ArrayList;

/**
 * Opens PickerMediaActivity with a PickerMediaParameter and turns its reply into a
 * PickerMediaResutl: picked only when the picker answered with result code 1000.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        // Kept on the contract so that parseResult can tag the result; a contract created after
        // the request was sent keeps the default code instead.
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class)
                .putExtra(PickerMediaParameter.PICKER_MEDIA, input)
                .putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, input.getPickerData());
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        PickerMediaResutl result = new PickerMediaResutl(requestCode);
        // Any other result code, or a missing intent, gives a result that carries the request code
        // and no media.
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            // The reply reuses the PICKER_MEDIA key, which on the way out holds the parameter
            // instead of the list.
            ArrayList<MediaModel> medias = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
            if (medias != null) {
                result.addData(medias);
            }
        }
        return result;
    }
}
