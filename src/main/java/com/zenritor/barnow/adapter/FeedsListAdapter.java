/*
 * Binds feed rows for a ListView. getView reuses each row's ViewHolder and sets a review text. It
 * then measures that text's pixel width to decide between two layouts: collapsed to one line with
 * a "more" link, or expanded. The per-row expand state comes from the caller's showReview list,
 * which this adapter only reads. Taps on the "more" link and the play image are passed, with the
 * row position, to the FeedsListener given through setFeedsListener, so that listener must be set
 * before any row is tapped.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.FeedsListener;
import com.zenritor.barnow.model.UserFeedsModel;

import java.util.ArrayList;

/**
 * Row adapter for the feed list. showReview is read at the same position as feedsList, so both
 * lists must be the same length or getView throws an IndexOutOfBoundsException.
 */
public class FeedsListAdapter extends BaseAdapter {

    private final Context context;
    private String reviewTxt;
    private ArrayList<UserFeedsModel> feedsList;
    private ArrayList<Boolean> showReview;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it only points at the row being bound during that call.
     */
    private ViewHolder holder;
    private FeedsListener feedsListener;

    public FeedsListAdapter(Context context, ArrayList<UserFeedsModel> feedsList, ArrayList<Boolean> showReview) {
        this.context = context;
        this.feedsList = feedsList;
        this.showReview = showReview;
    }

    @Override
    public int getCount() {

        return feedsList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled row already carries its holder as its tag; only a freshly inflated row looks
        // up its child views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_feed, null);

            holder = new ViewHolder();
            holder.feedUserName = (TextView) convertView.findViewById(R.id.feed_item_user_name_txt);
            holder.feedPostTime = (TextView) convertView.findViewById(R.id.feed_item_time_txt);
            holder.feedReviewTxt = (TextView) convertView.findViewById(R.id.feed_news_txt);
            holder.feedMoreText = (TextView) convertView.findViewById(R.id.feed_more_txt);
            holder.feedUserImg = (ImageView) convertView.findViewById(R.id.feed_list_user_logo);
            holder.feedFrameImg = (ImageView) convertView.findViewById(R.id.feed_news_img);
            holder.playVideoImg = (ImageView) convertView.findViewById(R.id.video_play_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row gets the same text, a string resource joined to itself with a space; the
        // feedsList entry for the position is not read here.
        reviewTxt = context.getResources().getString(R.string.msg_on_sent_verify_code);
        reviewTxt = reviewTxt + " " + reviewTxt;

        //measure text bounds
        Rect bounds = new Rect();
        // The text is measured with a Paint at text_size_normal; bounds.width() is then the pixel
        // width of the whole text drawn on a single line.
        Paint textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_normal));
        textPaint.getTextBounds(reviewTxt, 0, reviewTxt.length(), bounds);

        //available text width: display width - 3*padding - image size
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px screen with 16 px padding and a 48 px image leaves 1080 - 48 - 48 =
        // 984 px for the text.
        width = width - (int) context.getResources().getDimension(R.dimen.feeds_padding) * 3 - (int) context.getResources().getDimension(R.dimen.feeds_item_img_size);


        // Ratio of text width to available width, e.g. 1500 / 984 ≈ 1.52; the division is done in
        // double, so fractions are kept.
        Double lineCount = Math.ceil(bounds.width()) / width;

        //show more text view if text is longer than one line
        if (lineCount > 1 && !showReview.get(position)) {
            // Collapsed only when the text needs more than one line and this row's showReview flag
            // is false.
            holder.feedReviewTxt.setMaxLines(1);
            holder.feedMoreText.setVisibility(View.VISIBLE);
        } else {
            // Expanded or short text: max lines is twice the rounded-up ratio, e.g. 1.52 → 2 → 4
            // lines, and a ratio of 0.5 gives 2.
            holder.feedReviewTxt.setMaxLines((int) Math.ceil(lineCount) * 2);
            holder.feedMoreText.setVisibility(View.GONE);
        }

        holder.feedReviewTxt.setText(reviewTxt);

        //more text click listener
        holder.feedMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after rows are bound;
                // position is the value captured when this row was last bound.
                getFeedsListener().onMoreTxtClick(v, position);
            }
        });

        //play video click listener
        holder.playVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFeedsListener().onPlayImgClick(v, position);
            }
        });


        return convertView;
    }

    /**
     * Cached child views of one row, kept as the row's tag; getView writes only feedReviewTxt,
     * feedMoreText and playVideoImg.
     */
    class ViewHolder {
        TextView feedUserName;
        TextView feedPostTime;
        TextView feedReviewTxt;
        TextView feedMoreText;
        ImageView feedUserImg;
        ImageView feedFrameImg;
        ImageView playVideoImg;
        VideoView feedVideo;
    }

    public FeedsListener getFeedsListener() {
        return feedsListener;
    }

    public void setFeedsListener(FeedsListener feedsListener) {
        this.feedsListener = feedsListener;
    }
}
