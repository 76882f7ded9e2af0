/*
 * Shows media items with a check box each and lets the user pick up to maxCount of them. Binding
 * reads selectedList to set each check box, and onItemClick is the only method here that changes
 * that list, redrawing just the rows it touches. At the limit, a single-choice picker swaps the
 * old pick for the new one, while a larger limit calls the optional SelectLimitListener and leaves
 * the selection as it was.
 */
package com.obmero.photo.frame.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select picker that handles its own item clicks through setOnItemClickListener(this). Selection is kept as items
 * in selectedList, so contains and remove depend on MediaModel equality.
 */
public class MediaPickerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    /**
     * With 0, every new pick counts as over the limit and only calls the listener.
     */
    private final int maxCount;

    private final ArrayList<MediaModel> selectedList = new ArrayList<>();

    private SelectLimitListener callback;

    public interface SelectLimitListener {
        void onLimitReached();
    }

    public MediaPickerAdapter(List<MediaModel> data, int maxCount) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    public MediaPickerAdapter(List<MediaModel> data, int maxCount, ArrayList<MediaModel> selectedList) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list leave the selection alone.
        this.selectedList.clear();
        this.selectedList.addAll(selectedList);
    }


    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 qivItem = holder.getView(R.id.qiv2_item);
        // Flag 1 items show a fixed audio icon scaled to fit; any other flag loads the path
        // through Glide, cropped to fill.
        if (item.getFlag() == 1) {
            qivItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qivItem.setImageResource(R.drawable.icon_audio);
        } else {
            qivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.getPath()).into(qivItem);

        }

        CheckBox cbItem = holder.getView(R.id.cb_item);
        cbItem.clearFocus();
        cbItem.setChecked(selectedList.contains(item));
        TextView tvItem = holder.getView(R.id.tv_item);
        // The duration text is hidden only for flag 0; every other flag shows getDuration().
        if (item.getFlag() == 0) {
            tvItem.setVisibility(View.GONE);
        } else {
            tvItem.setVisibility(View.VISIBLE);
            tvItem.setText(item.getDuration());
        }
    }

    /**
     * 选中文件集合
     */
    public ArrayList<MediaModel> getSelectedList() {
        // Returns the live list, not a copy, so changes made by callers alter what the next bind
        // shows as checked.
        return selectedList;
    }


    public void setCallback(SelectLimitListener callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        // Tapping a picked item unpicks it whatever the limit.
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else {
            // Example: with maxCount 1 and A picked, tapping B clears the list, redraws A
            // unchecked, then adds B. With maxCount 3 and three picked, a fourth tap calls the
            // listener and returns before any redraw.
            if (maxCount == 1 && selectedList.size() == maxCount) {
                //直接覆写
                int firstPosition = getItemPosition(selectedList.get(0));
                selectedList.clear();
                notifyItemChanged(firstPosition);
            } else if (selectedList.size() == maxCount) {
                if (callback != null) {
                    callback.onLimitReached();
                }
                return;
            }
            selectedList.add(item);
        }
        notifyItemChanged(position);
    }
}
