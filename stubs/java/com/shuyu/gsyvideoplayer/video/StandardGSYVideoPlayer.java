// Stand-in for GSYVideoPlayer's standard player view (com.shuyu:GSYVideoPlayer): not served on
// Maven Central, so it is written here with only what the app calls. A plain player: a VideoView
// playing the url given to setUp, a title, a back button (the caller sets its click), a fullscreen
// button (toggles full-screen system UI) and a centre play/pause button. Child views are built in
// code; the (Context, AttributeSet) constructor lets it be used as an XML tag.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView video;
    private final TextView title;
    private final ImageView back, fullscreen, play;
    private boolean wasPlaying;

    public StandardGSYVideoPlayer(Context context) { this(context, null); }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        back = icon(android.R.drawable.ic_menu_revert);
        bar.addView(back);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        bar.addView(title);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreen = icon(android.R.drawable.ic_menu_zoom);
        fullscreen.setOnClickListener(v -> setSystemUiVisibility(getSystemUiVisibility()
                ^ (SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION)));
        addView(fullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        play = icon(android.R.drawable.ic_media_play);
        play.setOnClickListener(v -> { video.start(); play.setVisibility(GONE); });
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        video.setOnClickListener(v -> onVideoPause());
        video.setOnCompletionListener(mp -> play.setVisibility(VISIBLE));
    }

    private ImageView icon(int res) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(res);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        return v;
    }

    public ImageView getBackButton() { return back; }

    public ImageView getFullscreenButton() { return fullscreen; }

    /** Plays from the network; cacheWithPlay is accepted but there is no cache. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.title.setText(title);
        video.setVideoURI(Uri.parse(url == null ? "" : url));
        play.setVisibility(VISIBLE);
        return true;
    }

    public void onVideoPause() {
        wasPlaying = video.isPlaying();
        if (wasPlaying) video.pause();
        play.setVisibility(VISIBLE);
    }

    public void onVideoResume() {
        if (wasPlaying) { video.start(); play.setVisibility(GONE); }
        wasPlaying = false;
    }

    public void release() {
        video.stopPlayback();
        play.setVisibility(VISIBLE);
    }
}
