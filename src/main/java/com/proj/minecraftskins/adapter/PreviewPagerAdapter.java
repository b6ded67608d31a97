/*
 * Backs a ViewPager with one page per image URL. Each page is inflated only when the pager asks
 * for it, and its image is loaded with Picasso. A progress bar stays visible until the load
 * succeeds. The page view itself is the key object, so isViewFromObject can match it by identity
 * and destroyItem can remove it directly.
 */
package com.proj.minecraftskins.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.util.AppUtils;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {

    private ArrayList<String> urls;
    private Context context;
    private LayoutInflater inflater;

    public PreviewPagerAdapter(ArrayList<String> urls, Context context) {
        super();
        this.urls = urls;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container below; the PagerAdapter
        // contract requires that addView.
        View convertView = inflater.inflate(R.layout.item_view_pager, container, false);

        final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewPreview);

        final ProgressBar pbPreview = (ProgressBar) convertView.findViewById(R.id.progressBarPreview);
        // Set visible on every new page; only onSuccess hides it, so after an error the bar stays
        // visible.
        pbPreview.setVisibility(View.VISIBLE);

        Picasso.with(context)
                .load(AppUtils.buildUrl(urls.get(position)))
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        pbPreview.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {

                    }
                });


        container.addView(convertView);

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast always holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
