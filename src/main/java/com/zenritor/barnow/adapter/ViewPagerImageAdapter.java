/*
 * Supplies pages for a ViewPager of bar images. When flag is true there is one page per URL in
 * barImages, each loaded through the app's Volley ImageLoader. When flag is false there is a
 * single page with a fixed placeholder drawable, and the list is never read. instantiateItem
 * inflates a page, adds it to the container and returns the page's root view as its key.
 * destroyItem removes that same view.
 */
package com.zenritor.barnow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.zenritor.barnow.R;
import com.zenritor.barnow.application.BarNowAppController;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ViewPagerImageAdapter extends PagerAdapter {
    private ArrayList<String> barImages;
    private Context context;
    private boolean flag;

    private LayoutInflater layoutInflater;

    public ViewPagerImageAdapter(Context context, ArrayList<String> barImages, boolean flag) {
        this.context = context;
        this.barImages = barImages;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // With flag false the count is 1 whatever the list holds, and the list is not touched, so
        // it may even be null. With flag true, an empty list gives zero pages.
        return flag ? barImages.size() : 1;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // The key returned by instantiateItem is the page's root view, so a page matches its key
        // by identity. The cast assumes the layout's root is a RelativeLayout.
        return v == ((RelativeLayout) obj);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView barImageView;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.adapter_viewpager_barimages, container, false);
        barImageView = (ImageView) view.findViewById(R.id.slidingImages);
        if (flag) {
            ImageLoader imageLoader = BarNowAppController.getInstance()
                    .getImageLoader();

            // bar_placeholder_big shows while the image loads and bar_img_placeholder shows if
            // loading fails.
            imageLoader.get(barImages.get(position), ImageLoader.getImageListener(barImageView, R.drawable.bar_placeholder_big, R.drawable.bar_img_placeholder));
            Cache cache = BarNowAppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(barImages.get(position));
            if (entry != null) {
                try {
                    String data = new String(entry.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            barImageView.setImageResource(R.drawable.bar_placeholder_big);

        }
        // The page must be attached here, because ViewPager does not add the returned object to
        // the container itself.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view added in instantiateItem, so removing it undoes that add.
        container.removeView((RelativeLayout) object);

    }
}
