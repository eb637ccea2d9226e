/*
 * Supplies the guide gallery with one full-width ImageView per drawable in images, which holds a
 * single entry, so the gallery has exactly one item.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenreria.lehu.R;

/**
 * gallery滚动组建的设置，加载图片   
 */
final class GuideGalleryAdapter extends BaseAdapter {

    private Context context;
    private GuideActivity activity;
    private Integer[] images = {R.drawable.yd_1};

    public GuideGalleryAdapter(GuideActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        return images.length;
    }

    public Object getItem(int position) {
        // The position itself is returned as the item, not the drawable resource id.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is not reused.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(images[position]);
        // FIT_XY stretches the drawable to fill the view and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, //宽度
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT)); //自动高度
        return imageView;
    }

}
