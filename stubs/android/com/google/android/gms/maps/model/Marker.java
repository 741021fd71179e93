/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps.model), which works only through the Google Play services app
 * that no machine here has: a plain stand-in that lets the app run. A marker is drawn as its icon in the stand-in map's view.
 */
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {
    private final LatLng position;
    private final ImageView view;
    private BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options, ImageView view) {
        this.position = options.position;
        this.view = view;
        view.setContentDescription(options.title);
        setIcon(options.icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (icon != null) view.setImageResource(icon.resourceId);
    }

    /** The drawable resource of the marker's icon. */
    public int getIconResource() {
        return icon == null ? 0 : icon.resourceId;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** The marker's view on the stand-in map. */
    public ImageView getView() {
        return view;
    }
}
