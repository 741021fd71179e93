/*
 * Loads a URL image into an ImageView through the app-wide Volley ImageLoader, showing the given
 * placeholder resource while loading and again on error. A null or blank URL makes no request and
 * leaves the view as it was.
 */
package com.zenritor.barnow.utils;

import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.zenritor.barnow.application.BarNowAppController;

import java.io.UnsupportedEncodingException;

public class UrlImageLoader {
	private static ImageLoader imageLoader;

	public static void loadImage(ImageView imageview, String URLPath,
			int placeholder) {
		imageLoader = BarNowAppController.getInstance().getImageLoader();
		// Trimming first means a URL of only spaces counts as empty below.
		if (URLPath != null) {
			URLPath = URLPath.trim();
		}
		if ((URLPath != null) && (!URLPath.equals("")) && (!URLPath.isEmpty())) 
		{
			imageLoader.get(URLPath,
					ImageLoader.getImageListener(imageview, placeholder,
							placeholder));
			Cache cache = BarNowAppController.getInstance().getRequestQueue()
					.getCache();
			Cache.Entry entry = cache.get(URLPath);
			if (entry != null) {
				try {
					String data = new String(entry.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
