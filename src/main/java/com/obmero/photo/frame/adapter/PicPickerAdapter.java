/*
 * Shows images in square cells a quarter of the screen wide, each with a radio button, and tracks
 * at most one selected position. setSelectedPosition redraws only the old and new rows, and
 * getSelectedItem maps the position back to its item.
 */
package com.obmero.photo.frame.adapter;

import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.entity.MediaModel;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class PicPickerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    private int itemSize = 0;

    public PicPickerAdapter(List<MediaModel> data) {
        super(R.layout.item_pic_picker, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {

        // Computed on the first bind and reused afterwards: a quarter of the screen width, used
        // as both width and height.
        if (itemSize == 0) {
            // Example: a 1080-pixel-wide screen gives 270-pixel sides; integer division drops any
            // remainder.
            itemSize = QMUIDisplayHelper.getScreenWidth(getContext()) / 4;
        }
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        holder.itemView.setLayoutParams(layoutParams);


        QMUIRadiusImageView2 ivItem = holder.getView(R.id.aiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(ivItem);
        RadioButton rbItem = holder.getView(R.id.rb_item);
        int position = getItemPosition(item);
        // Set on every bind, so a recycled holder never keeps the checked state of another item.
        rbItem.setChecked(position == selectedPosition);
    }

    /**
     * 选中位置
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            int old = selectedPosition;
            selectedPosition = position;
            // -1 means nothing was selected, so there is no old row to redraw.
            if (old != -1) {
                notifyItemChanged(old);
            }
            notifyItemChanged(selectedPosition);
        }
    }

    public MediaModel getSelectedItem(){
        // Returns null while nothing is selected.
        return selectedPosition==-1?null: getItem(selectedPosition);
    }
}
