/*
 * Binds a list of Offers into RecyclerView rows, each showing a heading, a details text and an
 * image. RecyclerView calls onCreateViewHolder to inflate a row and keep its three views in
 * MyViewHolder. It then calls onBindViewHolder for each position to fill them. Any field that is
 * null or empty has its view hidden, so a recycled row never keeps content from an earlier offer.
 * Images are fetched through the app-wide Volley ImageLoader held by BarNowAppController.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.zenritor.barnow.R;
import com.zenritor.barnow.application.BarNowAppController;
import com.zenritor.barnow.model.Offers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SocialFeedsRecyclerViewAdapter extends RecyclerView.Adapter<SocialFeedsRecyclerViewAdapter.MyViewHolder>
{


	/**
	 * The caller's list is stored by reference, not copied. getItemCount reads its size on each
	 * call, so the adapter must be notified after the caller changes the list.
	 */
	private ArrayList<Offers> offers;
	private Context context;


	/**
	 * Looks up the three views once per inflated row, so binding a recycled row needs no further
	 * findViewById calls.
	 */
	public static class MyViewHolder extends RecyclerView.ViewHolder
	{
	private TextView offersName, offersDesc;
	private ImageView offersImage;


		public MyViewHolder(View itemView)
		{
			super(itemView);
			offersName = (TextView) itemView.findViewById(R.id.offers_name);
			offersDesc = (TextView) itemView.findViewById(R.id.offers_desc);
			offersImage = (ImageView) itemView.findViewById(R.id.offers_image);
		}
	}


	public SocialFeedsRecyclerViewAdapter(Context context, ArrayList<Offers> offersList)
	{
		this.context =  context;
		this.offers = offersList;
	}

	@Override
	public SocialFeedsRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		// attachToRoot is false because RecyclerView adds the row itself. The parent is still
		// passed so the layout's root params are resolved against it.
		View itemToDisplay = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_offers, parent, false);
		MyViewHolder myViewHolder = new MyViewHolder(itemToDisplay);

		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(SocialFeedsRecyclerViewAdapter.MyViewHolder holder, int position)
	{
		// Each branch sets visibility as well as text because rows are recycled. A row hidden for
		// an empty heading must be made visible again when it is reused for an offer that has one.
		if (offers.get(position).getOffer_heading() != null && !offers.get(position).getOffer_heading().isEmpty())
		{
			holder.offersName.setText(offers.get(position).getOffer_heading());
			holder.offersName.setVisibility(View.VISIBLE);
		} else
		{
			holder.offersName.setVisibility(View.GONE);
		}


		if (offers.get(position).getOffer_details() != null && !offers.get(position).getOffer_details().isEmpty())
		{
			holder.offersDesc.setText(offers.get(position).getOffer_details());
			holder.offersDesc.setVisibility(View.VISIBLE);
		} else
		{
			holder.offersDesc.setVisibility(View.GONE);
		}


		if (offers.get(position).getOffer_image_url() != null && !offers.get(position).getOffer_image_url().isEmpty())
		{
			holder.offersImage.setVisibility(View.VISIBLE);

			ImageLoader imageLoader = BarNowAppController.getInstance().getImageLoader();
			// The listener shows offer_feed_placeholder while loading and icon on error, then puts
			// the bitmap into this row's ImageView when it arrives.
			imageLoader.get(offers.get(position).getOffer_image_url(), ImageLoader.getImageListener(holder.offersImage, R.drawable.offer_feed_placeholder, R.drawable.icon));

			Cache cache = BarNowAppController.getInstance().getRequestQueue().getCache();
			Cache.Entry entry = cache.get(offers.get(position).getOffer_image_url());
			if (entry != null)
			{
				try
				{
					String data = new String(entry.data, "UTF-8");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}

			}

		} else
		{
			holder.offersImage.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount()
	{
		return offers.size();
	}
}
