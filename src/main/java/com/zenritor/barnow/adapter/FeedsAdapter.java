/*
 * Turns a list of UserFeedsModel posts into list_item_feed rows showing the poster's name, a
 * relative post time, a profile picture and a body that depends on the post type. Type 1 shows
 * review text, type 2 shows a message plus an optional video frame with a play area, and type 3
 * shows a coloured check-in sentence built from the bar name and address. A parallel showReview
 * list, read at the same position, says whether a long body is expanded; if not, bodies over three
 * lines are cut to three and get a "more" control. Taps on more, play and flag go, with the
 * position, to the FeedsListener given to setFeedsListener.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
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
import android.widget.VideoView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.FeedsListener;
import com.zenritor.barnow.model.UserFeedsModel;
import com.zenritor.barnow.utils.UrlImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.MyViewHolder> {
    private static String TAG = FeedsAdapter.class.getName();
    private ArrayList<UserFeedsModel> feedsList;
    /**
     * One flag per feed position, true when that post's body should be shown in full. It must be
     * at least as long as feedsList, since the layout callbacks index it by position.
     */
    private ArrayList<Boolean> showReview;
    private Context context;
    /**
     * photoPath, reviewTxt and videoPath are scratch values, overwritten on each bind and
     * meaningful only during that call.
     */
    private String photoPath, reviewTxt;
    private FeedsListener feedsListener;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder overwrites it.
     */
    private View itemView;
    private String videoPath;

    //Data sent from Activity class constructor
    public FeedsAdapter(Context context, ArrayList<UserFeedsModel> feedsList, ArrayList<Boolean> showReview) {
        this.feedsList = feedsList;
        this.context = context;
        this.showReview = showReview;
    }

    @Override
    public FeedsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //define particular view from xml we have made
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_feed, parent, false);
        return new FeedsAdapter.MyViewHolder(itemView);
    }

    /**
     * Fills one row. A null list or an out-of-range position skips the data step but still
     * attaches the three click listeners. Within each step both the shown and hidden states are
     * set because holders are recycled.
     */
    @Override
    public void onBindViewHolder(final FeedsAdapter.MyViewHolder holder, final int position) {
        //setup data to text view
        if (feedsList != null && position < feedsList.size()) {
            //Show user name
            if (feedsList.get(position).getUser_name() != null && !feedsList.get(position).getUser_name().isEmpty()) {
                holder.feedUserName.setText(feedsList.get(position).getUser_name());
                holder.feedUserName.setVisibility(View.VISIBLE);
            } else {
                holder.feedUserName.setVisibility(View.GONE);
            }

            //Show time
            if (feedsList.get(position).getPost_datetime() != null && !feedsList.get(position).getPost_datetime().isEmpty()) {
                //Set date (hours,day,month,year time to review message)
                String postedDateStr = getPostReviewTime(feedsList.get(position).getPost_datetime());
                // getPostReviewTime returns null when the date cannot be parsed, and then the time
                // text is left as it was.
                if (postedDateStr != null) {
                    holder.feedPostTime.setText(postedDateStr);
                }
            } else {
                holder.feedPostTime.setText("");
            }
            //Set profile image
            photoPath = feedsList.get(position).getProfile_pic();
            if (photoPath != null && !photoPath.equals("") && !photoPath.isEmpty()) {
                UrlImageLoader.loadImage(holder.feedUserImg, feedsList.get(position).getProfile_pic(), R.drawable.profile_placeholder_small);
            } else {
                holder.feedUserImg.setImageResource(R.drawable.profile_placeholder_small);
            }


            //Show particular post on the based of interaction type
            if (feedsList.get(position).getFeed_type() == 1) {
                //when user add check in any bar
                holder.flagImg.setImageResource(R.drawable.flag_icon);
                // Type 1 rows never show the play area; hiding it here undoes a type 2 row that
                // used this holder before.
                holder.playVideoHolder.setVisibility(View.GONE);
                // For type 1 the body is the review text; in the type 2 branch below it is the
                // message.
                reviewTxt = feedsList.get(position).getReviews();
                if (reviewTxt != null && !reviewTxt.isEmpty()) {
                    holder.feedReviewTxt.setVisibility(View.VISIBLE);
                    holder.feedReviewTxt.setText(reviewTxt);
                    // The line count is known only after layout, so the check runs in a global
                    // layout callback rather than right after setText.
                    holder.feedReviewTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int lineCount = holder.feedReviewTxt.getLineCount();
                            Log.i(TAG, "lineCount " + lineCount);
                            // With more than three lines and not expanded, the text is clamped to
                            // three lines and the more control is shown. When expanded or short,
                            // 100 lines acts as the open limit and the control is hidden. For
                            // example, a five-line review with showReview false shows three lines
                            // plus more.
                            if (lineCount > 3) {
                                if (!showReview.get(position)) {
                                    holder.feedReviewTxt.setMaxLines(3);
                                    holder.feedMoreText.setVisibility(View.VISIBLE);
                                } else {
                                    holder.feedReviewTxt.setMaxLines(100);
                                    holder.feedMoreText.setVisibility(View.GONE);
                                }
                            } else {
                                holder.feedReviewTxt.setMaxLines(100);
                                holder.feedMoreText.setVisibility(View.GONE);
                            }
                            // Removes itself after one pass. Left registered, it would run again
                            // on every later layout of the row, including the one its own
                            // setMaxLines causes.
                            holder.feedReviewTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    // Without text, both the body and the more control are hidden, so a recycled
                    // row shows neither.
                    holder.feedReviewTxt.setVisibility(View.GONE);
                    holder.feedMoreText.setVisibility(View.GONE);
                }
            } else if (feedsList.get(position).getFeed_type() == 2) {
                //when user post any video or review
                holder.flagImg.setImageResource(R.drawable.flag_icon);
                //Check and show post review
                reviewTxt = feedsList.get(position).getMessage();
                if (reviewTxt != null && !reviewTxt.isEmpty()) {
                    holder.feedReviewTxt.setVisibility(View.VISIBLE);
                    holder.feedReviewTxt.setText(reviewTxt);
                    // Same three-line rule as in the type 1 branch.
                    holder.feedReviewTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int lineCount = holder.feedReviewTxt.getLineCount();
                            Log.i(TAG, "lineCount " + lineCount);
                            if (lineCount > 3) {
                                if (!showReview.get(position)) {
                                    holder.feedReviewTxt.setMaxLines(3);
                                    holder.feedMoreText.setVisibility(View.VISIBLE);
                                } else {
                                    holder.feedReviewTxt.setMaxLines(100);
                                    holder.feedMoreText.setVisibility(View.GONE);
                                }
                            } else {
                                holder.feedReviewTxt.setMaxLines(100);
                                holder.feedMoreText.setVisibility(View.GONE);
                            }
                            holder.feedReviewTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    holder.feedReviewTxt.setVisibility(View.GONE);
                    holder.feedMoreText.setVisibility(View.GONE);
                }
                videoPath = feedsList.get(position).getVideo_url();
                if (videoPath != null && !videoPath.trim().isEmpty()) {
                    //Show Video frame image and play image
                    holder.playVideoHolder.setVisibility(View.VISIBLE);
                    if (feedsList.get(position).getVideo_snap_url() != null && !feedsList.get(position).getVideo_snap_url().isEmpty()) {
                        // Width fills the parent and height wraps the content, so the frame takes
                        // the loaded snapshot's height. Without a snapshot URL, the image is
                        // filled with the video_placeholder colour.
                        holder.feedFrameImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        UrlImageLoader.loadImage(holder.feedFrameImg, feedsList.get(position).getVideo_snap_url(), R.color.video_placeholder);
                    } else {
                        holder.feedFrameImg.setImageResource(R.color.video_placeholder);
                    }
                } else {
                    holder.playVideoHolder.setVisibility(View.GONE);
                }
            } else if (feedsList.get(position).getFeed_type() == 3) {
                //user checkin in particular bar
                holder.playVideoHolder.setVisibility(View.GONE);
                // Type 3 builds its sentence from three spans appended in order: hint-coloured
                // lead text, the bar name in colorGreenish, then " located at " and the address in
                // the hint colour.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String text = "Hey i have just checked in at ";
                SpannableString colorHintSpannable = new SpannableString(text);
                // Each span runs from 0 to its piece's length, so every piece is coloured whole,
                // and the builder keeps the spans when the pieces are appended.
                colorHintSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorEditTxtHint)), 0, text.length(), 0);
                builder.append(colorHintSpannable);

                // set color
                String barName = feedsList.get(position).getBar_name();
                SpannableString colorGreenSpannable = new SpannableString(barName);
                colorGreenSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGreenish)), 0, barName.length(), 0);
                builder.append(colorGreenSpannable);

                // set color
                String barAddress = " located at " + feedsList.get(position).getBar_address();
                SpannableString colorHintSpannableAgain = new SpannableString(barAddress);
                colorHintSpannableAgain.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorEditTxtHint)), 0, barAddress.length(), 0);
                builder.append(colorHintSpannableAgain);

                holder.feedReviewTxt.setVisibility(View.VISIBLE);
                // BufferType.SPANNABLE keeps the colour spans in the displayed text.
                holder.feedReviewTxt.setText(builder, TextView.BufferType.SPANNABLE);


                // Type 3 text is always shown, so the three-line check always runs here.
                holder.feedReviewTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int lineCount = holder.feedReviewTxt.getLineCount();
                        Log.i(TAG, "lineCount " + lineCount);
                        if (lineCount > 3) {
                            if (!showReview.get(position)) {
                                holder.feedReviewTxt.setMaxLines(3);
                                holder.feedMoreText.setVisibility(View.VISIBLE);
                            } else {
                                holder.feedReviewTxt.setMaxLines(100);
                                holder.feedMoreText.setVisibility(View.GONE);
                            }
                        } else {
                            holder.feedReviewTxt.setMaxLines(100);
                            holder.feedMoreText.setVisibility(View.GONE);
                        }
                        holder.feedReviewTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }

        // Listeners are set on every bind, replacing those from the holder's previous row. Each
        // calls getFeedsListener() at tap time, so setFeedsListener must run before the first tap.
        holder.feedMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFeedsListener().onMoreTxtClick(view, position);
            }
        });

        holder.playVideoHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFeedsListener().onPlayImgClick(view, position);
            }
        });

        holder.flagImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFeedsListener().onFlagImgClick(view, position);
            }
        });
    }

    /**
     * Parses postDateStr as yyyy-MM-dd HH:mm:ss in the default locale and time zone, then renders
     * it relative to now with PrettyTime; a time three hours ago becomes a phrase like "3 hours
     * ago". On ParseException the trace is printed and null is returned.
     */
    private String getPostReviewTime(String postDateStr) {
        String dateStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date fromDat = null;
        try {
            fromDat = format.parse(postDateStr);
            PrettyTime prettyTime = new PrettyTime(Locale.getDefault());
            dateStr = prettyTime.format(fromDat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }


    /**
     * Estimates how many lines a string needs. It measures the string's pixel width with the
     * MuseoSans_500 asset font at text_size_normal and divides that by the review width. The
     * review width is the screen width less three feeds_padding and one feeds_item_img_size, each
     * passed through convertDpToPixel. For example, 1500 px of text over a 600 px width gives 2.5.
     */
    private float getStringLineCount(String textString) {
        Rect bounds = new Rect();
        Paint paint = new Paint();

        //Set txt size and font type
        paint.setTextSize(convertDpToPixel(context.getResources().getDimension(R.dimen.text_size_normal), context));
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MuseoSans_500.ttf"));
        paint.getTextBounds(textString, 0, textString.length(), bounds);
        float width = context.getResources().getDisplayMetrics().widthPixels;
        float reviewTxtWidth = width - (3 * convertDpToPixel(context.getResources().getDimension(R.dimen.feeds_padding), context)) - convertDpToPixel(context.getResources().getDimension(R.dimen.feeds_item_img_size), context);

        return (bounds.width() / reviewTxtWidth);
    }

    @Override
    public int getItemCount() {
        //define how much data we want to show
        return feedsList.size();
    }

    public FeedsListener getFeedsListener() {
        return feedsListener;
    }

    /**
     * Stores the receiver for more, play and flag taps. It is read at tap time, so it can also be
     * replaced after rows are bound.
     */
    public void setFeedsListener(FeedsListener feedsListener) {
        this.feedsListener = feedsListener;
    }

    /**
     * Scales by densityDpi over 160, the baseline density: 16 at 320 dpi gives 16 × 2 = 32 px, and
     * at 160 dpi the value is unchanged.
     */
    public float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }


    /**
     * Looks up the row's views once, when the holder is created, so each bind can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView feedUserName;
        public TextView feedPostTime;
        public ImageView feedUserImg;
        public TextView feedReviewTxt;
        public TextView feedMoreText;
        public VideoView feedVideo;
        public ImageView feedFrameImg;
        public ImageView playVideoImg;
        public ImageView flagImg;
        /**
         * Play area that receives the play tap; binding shows it only for type 2 posts that have a
         * non-blank video URL.
         */
        public RelativeLayout playVideoHolder;

        public MyViewHolder(View view) {
            super(view);
            feedUserName = (TextView) view.findViewById(R.id.feed_item_user_name_txt);
            feedPostTime = (TextView) view.findViewById(R.id.feed_item_time_txt);
            feedReviewTxt = (TextView) view.findViewById(R.id.feed_news_txt);
            feedMoreText = (TextView) view.findViewById(R.id.feed_more_txt);
            feedUserImg = (ImageView) view.findViewById(R.id.feed_list_user_logo);
            feedFrameImg = (ImageView) view.findViewById(R.id.feed_news_img);
            playVideoImg = (ImageView) view.findViewById(R.id.video_play_img);
            flagImg = (ImageView) view.findViewById(R.id.user_feed_flag_img);
            playVideoHolder = (RelativeLayout) view.findViewById(R.id.play_video_holder);
        }
    }
}
