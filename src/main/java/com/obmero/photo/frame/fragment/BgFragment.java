/*
 * Shows a horizontal strip of background thumbnails and reports the chosen background through
 * EventBus as a BgEvent. The first cell opens PicPickerActivity through a result launcher
 * registered in onAttach, and PicPickResultCallback posts the picked image's path; any other cell
 * posts a drawable resource id. Views are found through an id-keyed cache that onDestroyView
 * empties.
 */
package com.obmero.photo.frame.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.activity.PicPickerActivity;
import com.obmero.photo.frame.adapter.BgAdapter;
import com.obmero.photo.frame.base.BaseFragment;
import com.obmero.photo.frame.entity.event.BgEvent;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class BgFragment extends BaseFragment {

    /**
     * Resource ids posted on click, with the add icon at index 0; both lists need the same length
     * and order, or a click posts the wrong id or throws IndexOutOfBoundsException.
     */
    private final ArrayList<Integer> getDarkBgList(){
        return CollectionsKt.arrayListOf(R.mipmap.ic_photo_editort_bg_add,

                R.mipmap.ic_photo_editor_bg_d01,
                R.mipmap.ic_photo_editor_bg_d02,
                R.mipmap.ic_photo_editor_bg_d03,
                R.mipmap.ic_photo_editor_bg_d04,
                R.mipmap.ic_photo_editor_bg_d05,
                R.mipmap.ic_photo_editor_bg_d06,
                R.mipmap.ic_photo_editor_bg_d07,
                R.mipmap.ic_photo_editor_bg_d08,
                R.mipmap.ic_photo_editor_bg_d09,
                R.mipmap.ic_photo_editor_bg_d10);
    }
    /**
     * Thumbnails shown in the strip: the add icon at position 0, then the ten x images.
     */
    private final ArrayList<Integer> getXBgList(){
        return CollectionsKt.arrayListOf(R.mipmap.ic_photo_editort_bg_add,
                R.mipmap.ic_photo_editor_bg_x01,
                R.mipmap.ic_photo_editor_bg_x02,
                R.mipmap.ic_photo_editor_bg_x03,
                R.mipmap.ic_photo_editor_bg_x04,
                R.mipmap.ic_photo_editor_bg_x05,
                R.mipmap.ic_photo_editor_bg_x06,
                R.mipmap.ic_photo_editor_bg_x07,
                R.mipmap.ic_photo_editor_bg_x08,
                R.mipmap.ic_photo_editor_bg_x09,
                R.mipmap.ic_photo_editor_bg_x10);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bg;
    }


    private HashMap viewCache;

    @Override
    protected void lazyLoad() {
        // the list shows the x images, a click posts the d image at the same position
        ArrayList<Integer> bgList = getDarkBgList();
        BgAdapter bgAdapter = new BgAdapter(getXBgList());
        bgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Position 0 posts no event here; the result arrives later through the launcher's
                // callback.
                if (position == 0) {
                    picPicker.launch(new Intent(getContext(), PicPickerActivity.class));
                } else {
                    // Example: tapping position 3 posts the d03 resource id.
                    EventBus.getDefault().post(new BgEvent(bgList.get(position)));
                }
            }

        });

        RecyclerView recyclerBg = (RecyclerView) findCachedView(ViewIds.recycler_bg);
        recyclerBg.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // This second lookup hits the cache and returns the same view as recyclerBg.
        RecyclerView recyclerBg1 = (RecyclerView) findCachedView(ViewIds.recycler_bg);
        recyclerBg1.setAdapter(bgAdapter);
    }

    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            // Emptying the cache makes the next lookup search the new view tree instead of
            // returning views from the destroyed one.
            map.clear();
        }

    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from get covers both a missing key and an id that findViewById did not find, so a
        // missing view is searched again on each call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // With no view there is nothing to search, so null is returned and nothing is
                // cached.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final  ActivityResultLauncher getPicPickerLauncher(BgFragment bgFragment){
        return bgFragment.picPicker;
    }


    private ActivityResultLauncher<Intent> picPicker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach keeps this before the fragment is created, which
        // registerForActivityResult requires.
        ActivityResultLauncher<Intent> picPick = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), PicPickResultCallback.instance);
        picPicker = picPick;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
