/*
 * Fills grid cells that show an item image, a lock overlay for items that are not unlocked, and a
 * progress bar while the image loads. Whether locks are shown is read once from AppUtils when the
 * adapter is built. getView reuses cells through a holder kept in the view tag, shows the progress
 * bar, and starts a Glide load whose listener hides the bar on success or failure.
 */
package com.proj.minecraftskins.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.util.AppUtils;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private ArrayList<SectionRow> items;
    private Context context;
    private LayoutInflater inflater;
    private boolean lockDisabled;

    public GridAdapter(ArrayList<SectionRow> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Read only once, so a change to this setting shows only in a newly created adapter.
        lockDisabled = AppUtils.isLockDisabled(context);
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
        GridViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid, null);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        SectionRow row = (SectionRow) getItem(position);

        // When locks are disabled, this code never sets lockView's visibility, so it keeps the
        // layout's own value.
        if (!lockDisabled) {
            holder.lockView.setVisibility(row.getItem().isUnlocked() ? View.INVISIBLE : View.VISIBLE);
        }
        // Shown before every load and hidden only by the listener below, on either outcome.
        holder.progressBar.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(AppUtils.buildUrl(row.getItem().getImage()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        // Returning false lets Glide go on and set the drawable on the target;
                        // true would stop that.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        // Returning false here leaves Glide's own failure handling for the target
                        // in place.
                        return false;
                    }
                })
                .into(holder.imageView);

        return convertView;
    }


    private class GridViewHolder {

        ImageView imageView;
        ImageView lockView;
        ProgressBar progressBar;

        GridViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.ivItem);
            lockView = (ImageView) view.findViewById(R.id.ivLock);
            progressBar = (ProgressBar) view.findViewById(R.id.pbItem);
        }
    }
}
