/*
 * Shows a bitmap inside one of fifteen frame slots of album_layout and saves the result to the
 * device album. setImagesBitmap puts the same bitmap into every slot. doAlbumEvent, driven by
 * CjEvent posts, hides all slots, sets style_img and reveals the one slot matched to the event
 * type. saveAlbum renders album_layout as it currently looks, so it captures that slot. Every view
 * is reached through getCachedView, whose cache is cleared in onDestroyView.
 */
package com.obmero.photo.frame.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.base.BaseFragment;
import com.obmero.photo.frame.entity.event.CjEvent;
import com.obmero.photo.frame.util.BitmapUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AlbumFragment extends BaseFragment {

    /**
     * 布局的ID，到具体的子类中返回
     */
    @Override
    protected int getLayoutId() {
        // The layout must contain style_img, album_layout and all fifteen cj slot ids, because
        // each lookup below is cast and used without a null check.
        return R.layout.fragment_changj;
    }

    @Override
    protected void lazyLoad() {
        // doAlbumEvent receives CjEvent posts only once the fragment is registered on the bus, and
        // that happens here in lazyLoad rather than at creation.
        registerEventBus();
    }

    /**
     * MAIN delivery runs this handler on the UI thread, which the view changes need. The type is
     * the tapped list position and the style image is its full resource. For example, a tap on
     * position 7 arrives as cj08 with type 7, so style_img shows cj08 and the shared cj78910 slot
     * appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doAlbumEvent(CjEvent event) {
        // Hiding every slot first leaves exactly one visible after the switch, or none for a type
        // outside 0 to 18, so an earlier selection never stays on screen.
        hideAllImages();
        ((ImageView) getCachedView(ViewIds.style_img)).setImageResource(event.getStyleImg());
        // Types 6 to 9 share cj78910 and types 11 to 12 share cj1213. Every other type from 0 to
        // 18 has a slot of its own.
        switch (event.getType()) {
            case 0:
                ImageView cj1 = (ImageView) getCachedView(ViewIds.cj1);
                cj1.setVisibility(View.VISIBLE);
                break;
            case 1:
                ImageView cj2 = (ImageView) getCachedView(ViewIds.cj2);
                cj2.setVisibility(View.VISIBLE);
                break;
            case 2:
                ImageView cj3 = (ImageView) getCachedView(ViewIds.cj3);
                cj3.setVisibility(View.VISIBLE);
                break;
            case 3:
                ImageView cj4 = (ImageView) getCachedView(ViewIds.cj4);
                cj4.setVisibility(View.VISIBLE);
                break;
            case 4:
                ImageView cj5 = (ImageView) getCachedView(ViewIds.cj5);
                cj5.setVisibility(View.VISIBLE);
                break;
            case 5:
                ImageView cj6 = (ImageView) getCachedView(ViewIds.cj6);
                cj6.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                ImageView cj78910 = (ImageView) getCachedView(ViewIds.cj78910);
                cj78910.setVisibility(View.VISIBLE);
                break;
            case 10:
                ImageView cj11 = (ImageView) getCachedView(ViewIds.cj11);
                cj11.setVisibility(View.VISIBLE);
                break;
            case 11:
            case 12:
                ImageView cj1213 = (ImageView) getCachedView(ViewIds.cj1213);
                cj1213.setVisibility(View.VISIBLE);
                break;
            // Type 13 shows cj14 and type 15 shows cj16. The slot names do not follow the type
            // numbers.
            case 13:
                ImageView cj14 = (ImageView) getCachedView(ViewIds.cj14);
                cj14.setVisibility(View.VISIBLE);
                break;

            case 14:
                ImageView cj15 = (ImageView) getCachedView(ViewIds.cj15);
                cj15.setVisibility(View.VISIBLE);
                break;

            case 15:
                ImageView cj16 = (ImageView) getCachedView(ViewIds.cj16);
                cj16.setVisibility(View.VISIBLE);
                break;

            case 16:
                ImageView cj17 = (ImageView) getCachedView(ViewIds.cj17);
                cj17.setVisibility(View.VISIBLE);
                break;

            case 17:
                ImageView cj18 = (ImageView) getCachedView(ViewIds.cj18);
                cj18.setVisibility(View.VISIBLE);
                break;

            case 18:
                ImageView cj19 = (ImageView) getCachedView(ViewIds.cj19);
                cj19.setVisibility(View.VISIBLE);
                break;
            // Any other type leaves all slots hidden, while style_img has already been updated
            // above.
            default:
                break;

        }
    }


    /**
     * Renders album_layout in its current state to a bitmap and passes it to BitmapUtils to store.
     * The saved image therefore holds style_img plus whichever slot doAlbumEvent left visible.
     * requireActivity throws when the fragment is not attached.
     */
    public final void saveAlbum() {
        ConstraintLayout layout = (ConstraintLayout) getCachedView(ViewIds.album_layout);
        Bitmap bitmap = BitmapUtils.viewToBitmap(layout);
        BitmapUtils.saveToAlbum(this.activity, bitmap);
        Toast toast = Toast
                .makeText(this.requireActivity(), "已保存相册", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * GONE also removes each slot from layout, not just from sight. doAlbumEvent calls this before
     * revealing one slot.
     */
    public final void hideAllImages() {

        ImageView cj1 = (ImageView) getCachedView(ViewIds.cj1);
        cj1.setVisibility(View.GONE);

        ImageView cj2 = (ImageView) getCachedView(ViewIds.cj2);
        cj2.setVisibility(View.GONE);

        ImageView cj3 = (ImageView) getCachedView(ViewIds.cj3);
        cj3.setVisibility(View.GONE);

        ImageView cj4 = (ImageView) getCachedView(ViewIds.cj4);
        cj4.setVisibility(View.GONE);

        ImageView cj5 = (ImageView) getCachedView(ViewIds.cj5);
        cj5.setVisibility(View.GONE);

        ImageView cj6 = (ImageView) getCachedView(ViewIds.cj6);
        cj6.setVisibility(View.GONE);

        ImageView cj78910 = (ImageView) getCachedView(ViewIds.cj78910);
        cj78910.setVisibility(View.GONE);

        ImageView cj11 = (ImageView) getCachedView(ViewIds.cj11);
        cj11.setVisibility(View.GONE);

        ImageView cj1213 = (ImageView) getCachedView(ViewIds.cj1213);
        cj1213.setVisibility(View.GONE);

        ImageView cj14 = (ImageView) getCachedView(ViewIds.cj14);
        cj14.setVisibility(View.GONE);

        ImageView cj15 = (ImageView) getCachedView(ViewIds.cj15);
        cj15.setVisibility(View.GONE);

        ImageView cj17 = (ImageView) getCachedView(ViewIds.cj17);
        cj17.setVisibility(View.GONE);

        ImageView cj16 = (ImageView) getCachedView(ViewIds.cj16);
        cj16.setVisibility(View.GONE);

        ImageView cj18 = (ImageView) getCachedView(ViewIds.cj18);
        cj18.setVisibility(View.GONE);

        ImageView cj19 = (ImageView) getCachedView(ViewIds.cj19);
        cj19.setVisibility(View.GONE);
    }

    /**
     * Maps a boxed view id to the View found under the fragment's root. It is created on first
     * lookup and emptied when the view is destroyed.
     */
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed. Clearing them here makes the next
        // getCachedView search the new root instead of returning stale views.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Finds a view in the fragment's layout, caching the lookup by id.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // With no root view, null is returned and nothing is cached. Callers in this class
            // cast and dereference the result, so they must run while the view exists.
            if (root == null) {
                return null;
            }


            view = root.findViewById(id);
            // A null from findViewById is stored too, but get then returns null again, so the
            // search is simply retried on the next call.
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Loads the same bitmap into all fifteen slots, hidden ones included, so whichever slot
     * doAlbumEvent reveals later already shows it without another call.
     */
    public final void setImagesBitmap(Bitmap bit) {


        ((ImageView) getCachedView(ViewIds.cj1)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj2)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj3)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj4)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj5)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj6)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj78910)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj11)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj1213)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj14)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj15)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj17)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj16)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj18)).setImageBitmap(bit);
        ((ImageView) getCachedView(ViewIds.cj19)).setImageBitmap(bit);

    }

}
