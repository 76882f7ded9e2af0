package com.obmero.photo.frame.fragment;

import android.app.Activity;
import android.content.Intent;

import com.obmero.photo.frame.entity.MediaModel;
import com.obmero.photo.frame.entity.event.BgEvent;

/**
 * One shared, stateless instance serves every BgFragment.
 */
final class PicPickResultCallback implements androidx.activity.result.b<androidx.activity.result.a> {
    public static final PicPickResultCallback instance;

    @Override
    final public void onActivityResult(androidx.activity.result.a it) {
        // Posts only when it.e() equals RESULT_OK and it.d() holds a MediaModel under the
        // "MediaModel" key. Cancelled or empty results post nothing.
        if (it.e() == Activity.RESULT_OK && it.d() != null) {
            Intent intent =  it.d();
            Object parcelableExtra = intent.getParcelableExtra("MediaModel");
            if (parcelableExtra != null) {
                if (parcelableExtra instanceof MediaModel) {
                    org.greenrobot.eventbus.c.c().l(new BgEvent(((MediaModel) parcelableExtra).getPath()));
                }
            }
        }
    }

    static {
        instance = new PicPickResultCallback();
    }

}
