/*
 * Builds its row in code: the play icon and the length text, with padding in dp turned into
 * pixels. It holds at most one MediaPlayer. play() tells the listener, releases any old player and
 * prepares a new one from audioUrl, which starts once ready. Completion or a failed setup releases
 * the player and puts the idle icon back. Because each play builds a new player, a tap after a
 * pause starts the recording over.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

/**
 * A recording in a post: a play button and its length. A tap plays the recording (the app's live
 * audio and other players are told to stop first through the play listener) and a second tap
 * stops it; unplugging the headphones pauses it.
 */
public class CommunityAudioViewLayout extends LinearLayout {

    /** Told when this recording starts, so other players on the screen can stop. */
    public interface IPlayCallBack {
        /**
         * The handler runs on the main thread, so the listener can post its work there.
         */
        void playListener(Handler handler);
    }

    private final ImageView playButton;
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String audioUrl;
    private MediaPlayer player;
    private IPlayCallBack playListener;
    private BroadcastReceiver receiver;

    public CommunityAudioViewLayout(Context context) {
        this(context, null);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 8 dp in pixels, cut to an int: 24 at density 3.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        playButton = new ImageView(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(playButton, new LayoutParams(size, size));
        ThemeUtil.setImageResource(context, playButton, R.drawable.audio_player_icon);
        timeText = new TextView(context);
        timeText.setTextColor(Color.DKGRAY);
        timeText.setPadding(pad, 0, 0, 0);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is false while the player is still preparing, so a tap at that point
                // starts a fresh player.
                if (isPlaying()) {
                    pausePlayer();
                } else {
                    play();
                }
            }
        });
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /** The length as the post gives it: seconds. */
    public void setTimeText(String time) {
        // A value of 15 shows 15", and an empty or null one shows nothing.
        timeText.setText(TextUtils.isEmpty(time) ? "" : time + "\"");
    }

    public void setPlayListener(IPlayCallBack playListener) {
        this.playListener = playListener;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void play() {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        if (playListener != null) {
            // The listener is told before the new player exists, so other players can stop before
            // this one sounds.
            playListener.playListener(handler);
        }
        // Releasing first keeps a single player.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(audioUrl);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                }
            });
            // Preparing runs in the background and onPrepared starts playback. The playing icon
            // shows at once, before any sound.
            player.prepareAsync();
            ThemeUtil.setImageResource(getContext(), playButton, R.drawable.audio_player_three_icon);
        } catch (Exception e) {
            // setDataSource can throw on a bad source. release frees the new player and restores
            // the idle icon.
            release();
        }
    }

    public void pausePlayer() {
        if (isPlaying()) {
            player.pause();
        }
        // The idle icon is set even when nothing was playing.
        ThemeUtil.setImageResource(getContext(), playButton, R.drawable.audio_player_icon);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        ThemeUtil.setImageResource(getContext(), playButton, R.drawable.audio_player_icon);
    }

    /** Pauses when the headphones are unplugged, until unregisterReceiver. */
    public void registerReceiver() {
        // A second registration would leave the first receiver with no reference left to
        // unregister it by.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pausePlayer();
            }
        };
        // The platform sends this broadcast when audio is about to move from headphones to the
        // speaker.
        getContext().registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    /** Stops listening; the recording stops unless keepPlaying. */
    public void unregisterReceiver(boolean keepPlaying) {
        if (receiver != null) {
            // This is guarded because Context.unregisterReceiver throws for a receiver that is not
            // registered.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        if (!keepPlaying) {
            release();
        }
    }
}
