/*
 * Receives the result of the picture picker that BgFragment launches and, when a MediaModel comes
 * back, posts a BgEvent with its path, so subscribers get the same event type as for the built-in
 * backgrounds. One shared instance is created when the class loads and passed to
 * registerForActivityResult.
 */
package com.obmero.photo.frame.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.obmero.photo.frame.entity.MediaModel;
import com.obmero.photo.frame.entity.event.BgEvent;

import org.greenrobot.eventbus.EventBus;

final class PicPickResultCallback implements ActivityResultCallback<ActivityResult> {
    public static final PicPickResultCallback instance;

    @Override
    final public void onActivityResult(ActivityResult it) {
        // Posts only when it.getResultCode() equals RESULT_OK and it.getData() holds a MediaModel under the
        // "MediaModel" key. Cancelled or empty results post nothing.
        if (it.getResultCode() == Activity.RESULT_OK && it.getData() != null) {
            Intent intent =  it.getData();
            Object parcelableExtra = intent.getParcelableExtra("MediaModel");
            if (parcelableExtra != null) {
                // The extra is read as Object, so the instanceof test guards the cast.
                if (parcelableExtra instanceof MediaModel) {
                    EventBus.getDefault().post(new BgEvent(((MediaModel) parcelableExtra).getPath()));
                }
            }
        }
    }

    static {
        instance = new PicPickResultCallback();
    }

}
