/*
 * Feeds a list of HaberModel rows to a ListView, one content_haber_row per row. Each new row view
 * keeps its child views in a ViewHolder stored as its tag, so recycled views skip the lookups. The
 * adapter keeps a reference to the caller's list rather than a copy, so the owner adds or clears
 * items and then calls notifyDataSetChanged. Row images are handed to DrawableManager together
 * with the row's ImageView.
 */
package com.obtetec.yazihuyukbelediyesi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetec.yazihuyukbelediyesi.R;
import com.obtetec.yazihuyukbelediyesi.utils.DrawableManager;

import java.util.List;

public class HaberlerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private DrawableManager mDrawableManager;
    private List<HaberModel> haberitems;

    public HaberlerAdapter(Context context, List<HaberModel> results) {
        haberitems = results;
        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDrawableManager = new DrawableManager();
    }

    public int getCount() {
        return haberitems.size();
    }

    public Object getItem(int position) {
        return haberitems.get(position);
    }

    public long getItemId(int position) {
        // Returns 0 on an empty list; otherwise the row's haberId, which becomes the id given to
        // item click listeners.
        if(haberitems.size()>0) return haberitems.get(position).haberId;
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.content_haber_row, null);
            holder = new ViewHolder();
            holder.haberTitle = convertView.findViewById(R.id.haberTitle);
            holder.haberBody = convertView.findViewById(R.id.haberBody);
            holder.haberZaman = convertView.findViewById(R.id.haberZamam);
            holder.haberImg = convertView.findViewById(R.id.haberImg);
            // The tag is how the else branch finds the child views again when Android hands back a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HaberModel haberItem = haberitems.get(position);

        // Resetting to the placeholder first keeps a recycled row from showing the previous row's
        // image while the new one loads.
        holder.haberImg.setImageResource(R.drawable.haberloading);
        // Rows with an empty URL keep the placeholder.
        if(!haberItem.haberImgUrl.isEmpty()){
            mDrawableManager.fetchDrawableOnThread(haberItem.haberImgUrl, holder.haberImg);
        }
        holder.haberTitle.setText(haberItem.haberTitle);
        holder.haberBody.setText(haberItem.haberBody);
        holder.haberZaman.setText(haberItem.haberZaman);
        return convertView;
    }

    static class ViewHolder {
        private TextView haberTitle;
        private TextView haberBody;
        private TextView haberZaman;
        private ImageView haberImg;
    }
}
