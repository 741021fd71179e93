/*
 * Binds a list of Feeds entries to feed cards showing the poster's name, photo and relative post
 * time, plus a body that depends on the feed type. Type "1" shows review text, type "2" shows a
 * message and an optional video snapshot, and type "3" builds a coloured check-in sentence from
 * the bar name and address. Each body is measured after layout by a one-shot global layout
 * listener, which collapses it to three lines with a "more" link unless the matching showReview
 * flag is true. Clicks on "more", the snapshot and the flag go to the FeedsListener set through
 * setFeedsListener, together with the bound position.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.FeedsListener;
import com.zenritor.barnow.model.Feeds;
import com.zenritor.barnow.utils.UrlImageLoader;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class BarNowFeedsRecyclerViewAdapter extends RecyclerView.Adapter<BarNowFeedsRecyclerViewAdapter.MyViewHolder> {
    private static String TAG = BarNowFeedsRecyclerViewAdapter.class.getName();

    private Context context;
    private ArrayList<Feeds> feeds;
    /**
     * Set to the last parent passed to onCreateViewHolder.
     */
    private ViewGroup parentView;
    private View reviewsView;
    /**
     * Per-position expand flags read by the line-count listeners, where true keeps the full text;
     * it has to hold an entry for every bound position, since showReview.get(position) is read for
     * each body.
     */
    private ArrayList<Boolean> showReview;
    /**
     * Null until setFeedsListener is called; the click handlers call it without checking, so it
     * has to be set before any of the three views can be clicked.
     */
    private FeedsListener feedsListener;

    /// set view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private CircularImageView userProfileImg;
        private RelativeLayout relativeYesLiveVideo;
        private TextView feedUserNameTxt, feedTimeTxt, feedReviewsTxt, feedMoreTxt;
        private ImageView feedVideoSnap, flagImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            userProfileImg = (CircularImageView) itemView.findViewById(R.id.feed_list_user_img);
            feedUserNameTxt = (TextView) itemView.findViewById(R.id.feed_item_user_name_txt);
            feedTimeTxt = (TextView) itemView.findViewById(R.id.feed_item_time_txt);
            feedReviewsTxt = (TextView) itemView.findViewById(R.id.feed_news_txt);
            feedMoreTxt = (TextView) itemView.findViewById(R.id.feed_more_txt);
            feedVideoSnap = (ImageView) itemView.findViewById(R.id.img_video_snap);
            flagImg = (ImageView) itemView.findViewById(R.id.flag_img_view);
            relativeYesLiveVideo = (RelativeLayout) itemView.findViewById(R.id.relative_yes_live_video);

        }

    }

    /// constructor
    public BarNowFeedsRecyclerViewAdapter(Context context, ArrayList<Feeds> feeds, ArrayList<Boolean> showReview) {
        this.context = context;
        this.feeds = feeds;
        this.showReview = showReview;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bar_feeds, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        parentView = parent;
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (feeds != null && feeds.size() > 0) {

            /// for user name
            if (feeds.get(position).getUser_name() != null && !feeds.get(position).getUser_name().isEmpty()) {
                holder.feedUserNameTxt.setText(feeds.get(position).getUser_name());
                holder.feedUserNameTxt.setVisibility(View.VISIBLE);
            } else {
                holder.feedUserNameTxt.setVisibility(View.GONE);
            }

            /// Show Review
            if (feeds.get(position).getFeed_type().equals("1")) {
                // Reviews never show the video area, which is hidden in case the holder last
                // showed a type "2" feed.
                holder.relativeYesLiveVideo.setVisibility(View.GONE);
                holder.flagImg.setImageResource(R.drawable.flag_icon);
                holder.flagImg.setVisibility(View.VISIBLE);
                if (feeds.get(position).getReviews() != null && !feeds.get(position).getReviews().isEmpty()) {
                    holder.feedReviewsTxt.setText(feeds.get(position).getReviews());
                    holder.feedReviewsTxt.setVisibility(View.VISIBLE);
                    // collapse long reviews to three lines once the text has been laid out
                    holder.feedReviewsTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // getLineCount only reflects the text once it has been laid out, which
                            // is why the count is read in onGlobalLayout; the listener removes
                            // itself first, so it runs once per bind rather than on every later
                            // layout pass.
                            int lineCount = holder.feedReviewsTxt.getLineCount();
                            holder.feedReviewsTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Log.i(TAG, "lineCount " + lineCount);
                            // For example, a five-line review with showReview false is cut to
                            // three lines and shows "more". The same review with showReview true,
                            // or any review of three lines or fewer, gets up to 100 lines and no
                            // "more".
                            if (lineCount > 3 && !showReview.get(position)) {
                                holder.feedReviewsTxt.setMaxLines(3);
                                holder.feedMoreTxt.setVisibility(View.VISIBLE);
                            } else {
                                // Raising the limit matters for recycled holders, which may still
                                // carry the three-line limit from an earlier row.
                                holder.feedReviewsTxt.setMaxLines(100);
                                holder.feedMoreTxt.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    holder.feedReviewsTxt.setVisibility(View.GONE);
                    holder.feedMoreTxt.setVisibility(View.GONE);
                }

            } else if (feeds.get(position).getFeed_type().equals("2")) {
                holder.flagImg.setImageResource(R.drawable.flag_icon);
                holder.flagImg.setVisibility(View.VISIBLE);
                // The video area shows only when a video URL is present; the snapshot inside it
                // falls back to the video_placeholder colour when no snapshot URL is given.
                if (feeds.get(position).getVideo_url() != null && !feeds.get(position).getVideo_url().isEmpty()) {
                    holder.relativeYesLiveVideo.setVisibility(View.VISIBLE);

                    if (feeds.get(position).getVideo_snap_url() != null && !feeds.get(position).getVideo_snap_url().isEmpty()) {
                        // The snapshot is given full-width, content-height RelativeLayout params
                        // before loading, so the loaded image sets its height.
                        holder.feedVideoSnap.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        UrlImageLoader.loadImage(holder.feedVideoSnap, feeds.get(position).getVideo_snap_url(), R.color.video_placeholder);
                    } else {
                        holder.feedVideoSnap.setImageResource(R.color.video_placeholder);
                    }

                } else {
                    holder.relativeYesLiveVideo.setVisibility(View.GONE);
                }

                // SHOW text
                if (feeds.get(position).getMessage() != null && !feeds.get(position).getMessage().isEmpty()) {
                    holder.feedReviewsTxt.setText(feeds.get(position).getMessage());
                    holder.feedReviewsTxt.setVisibility(View.VISIBLE);
                    // Same three-line collapse as for reviews, applied to the message text.
                    holder.feedReviewsTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int lineCount = holder.feedReviewsTxt.getLineCount();
                            holder.feedReviewsTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Log.i(TAG, "lineCount " + lineCount);
                            if (lineCount > 3 && !showReview.get(position)) {
                                holder.feedReviewsTxt.setMaxLines(3);
                                holder.feedMoreTxt.setVisibility(View.VISIBLE);
                            } else {
                                holder.feedReviewsTxt.setMaxLines(100);
                                holder.feedMoreTxt.setVisibility(View.GONE);
                            }
                        }
                    });

                } else {
                    holder.feedReviewsTxt.setVisibility(View.GONE);
                    holder.feedMoreTxt.setVisibility(View.GONE);
                }

            } else if (feeds.get(position).getFeed_type().equals("3")) {
                // Check-ins show neither the video area nor the flag, and because the flag stays
                // hidden, its click handler below cannot fire for these rows.
                holder.relativeYesLiveVideo.setVisibility(View.GONE);
                if (holder.flagImg != null) {
                    holder.flagImg.setVisibility(View.GONE);
                }
                // The sentence is three spans appended in order: the intro in the hint colour,
                // then the bar name in the green colour, then " located at " and the address in
                // the hint colour again. Each span covers its whole piece, from 0 to its length.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String text = "Hey i have just checked in at ";
                /// for my text
                SpannableString colorHintSpannable = new SpannableString(text);
                colorHintSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorEditTxtHint)), 0, text.length(), 0);
                builder.append(colorHintSpannable);

                /// for bar name string spanableString
                String barName = feeds.get(position).getBar_name();
                SpannableString colorGreenSpannable = new SpannableString(barName);
                colorGreenSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGreenish)), 0, barName.length(), 0);
                builder.append(colorGreenSpannable);

                /// for bar address string spanableString
                String barAddress = " located at " + feeds.get(position).getBar_address();
                SpannableString colorHintSpannableAgain = new SpannableString(barAddress);
                colorHintSpannableAgain.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorEditTxtHint)), 0, barAddress.length(), 0);
                builder.append(colorHintSpannableAgain);
                holder.feedReviewsTxt.setText(builder, TextView.BufferType.SPANNABLE);
                holder.feedReviewsTxt.setVisibility(View.VISIBLE);

                // The check-in sentence gets the same three-line collapse, so a long bar name or
                // address can also bring up "more".
                holder.feedReviewsTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int lineCount = holder.feedReviewsTxt.getLineCount();
                        holder.feedReviewsTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Log.i(TAG, "lineCount " + lineCount);
                        if (lineCount > 3 && !showReview.get(position)) {
                            holder.feedReviewsTxt.setMaxLines(3);
                            holder.feedMoreTxt.setVisibility(View.VISIBLE);
                        } else {
                            holder.feedReviewsTxt.setMaxLines(100);
                            holder.feedMoreTxt.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // FOR DATE
            if (feeds.get(position).getPost_datetime() != null && !feeds.get(position).getPost_datetime().isEmpty()) {
                // The post time must match year-month-day hours:minutes:seconds on a 24-hour
                // clock; PrettyTime then renders it relative to now, such as "3 hours ago", in the
                // default locale.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date fromDat = format.parse(feeds.get(position).getPost_datetime());
                    PrettyTime prettyTime = new PrettyTime(Locale.getDefault());
                    holder.feedTimeTxt.setText(prettyTime.format(fromDat));
                    holder.feedTimeTxt.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    // A time that fails to parse only logs the stack trace, so the time view keeps
                    // whatever text and visibility the recycled holder had.
                    e.printStackTrace();
                }
            } else {
                holder.feedTimeTxt.setVisibility(View.GONE);
            }

            if (feeds.get(position).getProfile_pic() != null && !feeds.get(position).getProfile_pic().isEmpty()) {
                holder.userProfileImg.setVisibility(View.VISIBLE);
                UrlImageLoader.loadImage(holder.userProfileImg, feeds.get(position).getProfile_pic(), R.drawable.profile_placeholder_small);

            } else {
                // The profile view is shown in both branches; without a picture URL it gets the
                // small profile placeholder.
                holder.userProfileImg.setVisibility(View.VISIBLE);
                holder.userProfileImg.setImageResource(R.drawable.profile_placeholder_small);
            }

            // Each of the three handlers passes the position captured at bind time, replacing the
            // handlers from whatever row the holder showed before.
            holder.feedMoreTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedsListener.onMoreTxtClick(v, position);
                }
            });

            holder.feedVideoSnap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedsListener.onPlayImgClick(v, position);
                }
            });

            holder.flagImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedsListener.onFlagImgClick(v, position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return (feeds.size());
    }

    public void setFeedsListener(FeedsListener feedsListener) {
        this.feedsListener = feedsListener;
    }

    /// get line of reviews text
    private float getLineCountForReviews(String textString) {
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(convertDpToPixel(context.getResources().getDimension(R.dimen.txt_size_normal), context));
        textPaint.getTextBounds(textString, 0, textString.length(), bounds);
        float w = context.getResources().getDisplayMetrics().widthPixels;
        // The room for the text is the display width less twice margin_high, one margin_low and
        // one indicator_height, each passed through convertDpToPixel first.
        float reviewTxtWidth = w - 2 * convertDpToPixel(context.getResources().getDimension(R.dimen.margin_high), context)
                - convertDpToPixel(context.getResources().getDimension(R.dimen.margin_low), context)
                - convertDpToPixel(context.getResources().getDimension(R.dimen.indicator_height), context);

        return (float) bounds.width() / reviewTxtWidth;
    }


    /// convert dp to it's length in px
    public float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline, so 16 at 480 dpi gives 48 pixels and at
        // 160 dpi stays 16.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
}
