package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A voice message: a bar showing its length; a tap plays it, a second tap pauses it. Starting one
 * pauses the others that registered their receiver.
 */
public class CommunityAudioViewLayout extends LinearLayout {

    /** Told when this bar starts playing. */
    public interface IPlayCallBack {
        void playListener(Handler handler);
    }

    static final String ACTION_PAUSE = "community_audio_pause";

    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String audioUrl;
    private MediaPlayer player;
    private IPlayCallBack playListener;
    private boolean registered;

    private final BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("from", 0) != System.identityHashCode(CommunityAudioViewLayout.this)) {
                pausePlayer();
            }
        }
    };

    public CommunityAudioViewLayout(Context context) {
        this(context, null);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        timeText = new TextView(context);
        timeText.setText("▶");
        addView(timeText);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    pausePlayer();
                } else {
                    play();
                }
            }
        });
    }

    public void setAudioUrl(String url) {
        audioUrl = url;
    }

    /** The length as the server gives it, in seconds. */
    public void setTimeText(String time) {
        timeText.setText("▶ " + (time == null ? "" : time + "\""));
    }

    public void setPlayListener(IPlayCallBack listener) {
        playListener = listener;
    }

    public void registerReceiver() {
        if (!registered) {
            getContext().registerReceiver(pauseReceiver, new IntentFilter(ACTION_PAUSE));
            registered = true;
        }
    }

    /** Stops listening; unless keepPlaying, the player stops and is let go too. */
    public void unregisterReceiver(boolean keepPlaying) {
        if (registered) {
            getContext().unregisterReceiver(pauseReceiver);
            registered = false;
        }
        if (!keepPlaying && player != null) {
            player.release();
            player = null;
        }
    }

    public void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void play() {
        if (audioUrl == null || audioUrl.length() == 0) {
            return;
        }
        getContext().sendBroadcast(new Intent(ACTION_PAUSE).putExtra("from", System.identityHashCode(this)));
        if (playListener != null) {
            playListener.playListener(handler);
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(audioUrl);
                player.prepare();
            }
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }
}
