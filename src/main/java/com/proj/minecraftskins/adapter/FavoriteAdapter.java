/*
 * Shows a favorites list: each row gets its item's title and an image loaded with Glide. Views are
 * recycled through a holder stored in the view tag. removeItem changes the backing list in place
 * and refreshes the list.
 */
package com.proj.minecraftskins.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.util.AppUtils;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {

    private ArrayList<SectionRow> items;
    private Context context;
    private LayoutInflater inflater;

    public FavoriteAdapter(ArrayList<SectionRow> items, Context context) {
        this.items = items;
        this.context = context;
        // The context must be an Activity, or this cast throws.
        inflater = ((Activity) context).getLayoutInflater();
    }


    public void removeItem(int position) {
        // This is the same list object the caller passed in, so the caller sees the removal too;
        // later rows shift down, so with 3 items, removing position 1 moves the old position 2 to
        // 1.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;

        // A new view is inflated only when there is none to reuse; reused views keep their holder
        // in the tag, so findViewById runs once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_favorite, null);
            holder = new FavoriteViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        SectionRow row = (SectionRow) getItem(position);

        holder.textView.setText(row.getItem().getTitle());

        // Glide replaces any earlier request on the same ImageView, so a reused row shows its new
        // item's image.
        Glide.with(context)
                .load(AppUtils.buildUrl(row.getItem().getImage()))
                .into(holder.imageView);

        return convertView;
    }


    public class FavoriteViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout layout;

        public FavoriteViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.ivItem);
            textView = (TextView) view.findViewById(R.id.tvItem);
            layout = (LinearLayout) view.findViewById(R.id.llItem);
        }
    }
}
