/*
 * A started service that owns one MediaPlayer at a time. onStartCommand turns each command into
 * play, resume, pause or stopSelf. play releases any earlier player, builds a new one and prepares
 * it asynchronously, and the prepared callback starts it through resume. While playing, the
 * progress runnable reposts itself every second on the main-thread handler. release clears playing
 * and prepared and frees the player before each new stream, on an error and in onDestroy. Every
 * state change goes through setState.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The background audio of the live and on-demand screens. A screen starts it with "state": "play"
 * with a "url" (a new stream), "playing" (go on), "pause" ("isClose" "1" also ends the service,
 * when the floating window closes) or "stop"; "outLink" names the screen that plays it. The state
 * is kept as audio_play_state, and the screens hear by broadcasts: <package>.media.state (state),
 * <package>.progress (position and total, each second), <package>.complete at the end and
 * <package>.telephone when a call pauses it. A <package>.seekBar broadcast (seekBarPosition,
 * 0..100) seeks.
 */
public class AudioService extends Service {
    /** Which kind of screen plays: "live" or "vod". */
    public static String MODE = "";
    /**
     * Static so screens can read it without binding. It is true only from resume until the next
     * pause, release or completion.
     */
    public static boolean playing;
    /** The link that opens the screen playing. */
    public static String outLink = "";

    private MediaPlayer player;
    /**
     * Set only in onPrepared. start, getCurrentPosition and getDuration are guarded by it, since
     * MediaPlayer rejects them before preparation.
     */
    private boolean prepared;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TelephonyManager telephonyManager;

    /**
     * Ends itself once playing is false, so pause, release and completion all stop the loop
     * without removing it.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                Intent intent = new Intent(getPackageName() + ".progress");
                intent.putExtra("position", (long) player.getCurrentPosition());
                // getDuration gives -1 when no duration is known, as on a live stream, so the
                // total never goes below 0.
                intent.putExtra("total", (long) Math.max(0, player.getDuration()));
                sendBroadcast(intent);
            }
            if (playing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (player != null && prepared && player.getDuration() > 0) {
                // The division comes first, in ints: a duration of 12345 ms at position 50 gives
                // 123 * 50 = 6150 ms.
                player.seekTo(player.getDuration() / 100 * intent.getIntExtra("seekBarPosition", 0));
            }
        }
    };

    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Any non-idle call state, ringing or off-hook, pauses playback, but only if something
            // is playing; the broadcast lets the screen update its controls.
            if (state != TelephonyManager.CALL_STATE_IDLE && playing) {
                pause();
                sendBroadcast(new Intent(getPackageName() + ".telephone"));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(seekReceiver, new IntentFilter(getPackageName() + ".seekBar"));
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // listen throws SecurityException without phone-state permission; the manager is then
        // nulled so onDestroy skips unregistering.
        try {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            telephonyManager = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command, so nothing changes.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // Only overwritten when given, so a command without outLink keeps the screen set earlier.
        if (!TextUtils.isEmpty(intent.getStringExtra("outLink"))) {
            outLink = intent.getStringExtra("outLink");
        }
        String state = intent.getStringExtra("state");
        if ("play".equals(state)) {
            play(intent.getStringExtra("url"));
        } else if ("playing".equals(state)) {
            resume();
        } else if ("pause".equals(state)) {
            pause();
            // With "1" the service also ends, and onDestroy then reports "stop" after this
            // "pause".
            if ("1".equals(intent.getStringExtra("isClose"))) {
                stopSelf();
            }
        } else if ("stop".equals(state)) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // The old stream is freed first, then "play" announces loading; "playing" follows only
        // once preparation finishes.
        release();
        setState("play");
        // An empty url ends at once as "stop", with no player created.
        if (TextUtils.isEmpty(url)) {
            setState("stop");
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Playback starts on its own when ready, so callers never have to send "playing"
                // after "play".
                resume();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                setState("stop");
                sendBroadcast(new Intent(getPackageName() + ".complete"));
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                release();
                setState("stop");
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // If setDataSource throws, for example on a malformed URL, the half-built player is
            // freed and "stop" is reported.
            player.prepareAsync();
        } catch (Exception e) {
            release();
            setState("stop");
        }
    }

    private void resume() {
        // A "playing" command that comes during loading is dropped; onPrepared starts playback
        // later anyway.
        if (player == null || !prepared) {
            return;
        }
        player.start();
        playing = true;
        setState("playing");
        // The pending copy is removed before posting, so repeated resumes never run two progress
        // loops.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private void pause() {
        // The state still becomes "pause" when nothing was playing, for example during loading.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        playing = false;
        setState("pause");
    }

    /** Keeps the state for the screens that open later, and tells the open ones. */
    private void setState(String state) {
        // The stored value outlives the broadcast, so a screen opened later can read the last
        // state.
        SharedPreferenceService.getInstance(this).put("audio_play_state", state);
        Intent intent = new Intent(getPackageName() + ".media.state");
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    private void release() {
        playing = false;
        // prepared is reset along with the player, so every guard fails until the next stream is
        // prepared.
        prepared = false;
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // release comes before "stop" so no progress broadcast follows it; the receiver stays
        // registered until here.
        release();
        setState("stop");
        unregisterReceiver(seekReceiver);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
