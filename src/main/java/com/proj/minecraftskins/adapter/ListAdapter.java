/*
 * Fills list rows with a background image, a title in a custom font, a lock overlay and an
 * optional icon. Backgrounds load through Glide and icons through Picasso. Each reused row has
 * both loads cleared or replaced before the new item is bound, so no image from a previous row
 * stays on screen. The font and the lock setting are loaded once, when the adapter is created.
 */
package com.proj.minecraftskins.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.util.AppUtils;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SectionRow> items;
    private boolean lockDisabled;
    private Typeface typeface;

    public ListAdapter(ArrayList<SectionRow> items, Context context) {
        this.items = items;
        this.context = context;
        // The context must be an Activity, or this cast throws.
        inflater = ((Activity) context).getLayoutInflater();
        lockDisabled = AppUtils.isLockDisabled(context);

        // Created once per adapter; the constructor sets it before any holder exists, and every
        // ListViewHolder applies it to its title.
        typeface = Typeface.createFromAsset(context.getAssets(), "pe_fonts/mine.ttf");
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
        ListViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list, null);
            holder = new ListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        SectionRow row = (SectionRow) getItem(position);
        holder.text.setText(row.getItem().getTitle());

        if (!lockDisabled) {
            holder.lock.setVisibility(row.getItem().isUnlocked() ? View.INVISIBLE : View.VISIBLE);
        }

        // An empty image path clears the Glide target, so a reused row does not keep the previous
        // row's background.
        if (!row.getItem().getImage().equals("")) {
            Glide.with(context)
                    .load(AppUtils.buildUrl(row.getItem().getImage()))
                    .into(holder.background);
        } else {
            Glide.with(context).clear(holder.background);
        }

        // a recycled row drops the icon of the row it showed before
        Picasso.with(context).cancelRequest(holder.icon);
        holder.icon.setImageDrawable(null);

        // The icon is loaded only for a URL that is neither null nor empty; otherwise it stays
        // blank after the reset above.
        if (row.getItem().getIconUrl() != null) {
            if (!row.getItem().getIconUrl().equals("")) {
                Picasso.with(context)
                        .load(AppUtils.buildUrl(row.getItem().getIconUrl()))
                        .into(holder.icon);
            }
        }

        return convertView;
    }


    public class ListViewHolder {
        ImageView background;
        TextView text;
        ImageView lock;
        ImageView icon;

        public ListViewHolder(View view) {
            background = (ImageView) view.findViewById(R.id.ivBg);
            text = (TextView) view.findViewById(R.id.ivText);
            lock = (ImageView) view.findViewById(R.id.ivLock);
            icon = (ImageView) view.findViewById(R.id.ivIcon);

            // Uses the adapter's typeface field, which the inner class reaches through its
            // enclosing instance.
            text.setTypeface(typeface);
        }
    }
}
