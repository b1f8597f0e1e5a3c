package com.gallemex.secretchat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;

/**
 * Custom audio bubble that inflates main_view into itself, styles it from the VoicePlayerView
 * attributes and plays one path. The play, pause and seek listeners are attached only in setAudio,
 * so the controls do nothing until it is called.
 */
public class VoicePlayerView extends LinearLayout {

    public String path;
    public ImageView playButton, pauseButton;
    public SeekBar seekBar;
    public TextView timeText;
    public MediaPlayer mediaPlayer;
    public ProgressBar loadingBar;

    public boolean showElapsedTime, showTotalTime;

    public float bubbleRadius, iconRadius, accentRadius;
    public int bubbleColor, accentColor, loadingColor;
    public int timeBackgroundColor, thumbColor, seekProgressColor, timeTextColor;

    public boolean hideSeekBar;

    public LinearLayout collectorLayout;
    public LinearLayout paddedLayout;
    public LinearLayout containerLayout;

    public GradientDrawable bubbleDrawable;
    public GradientDrawable accentDrawable;
    public GradientDrawable iconBackground;

    public Handler handler;
    public Runnable updateRunnable;

    /**
     * Turns whole seconds into HH:MM:SS. Hours wrap at 24, so 3725 gives "01:02:05" and 90000 (25
     * hours) gives "01:00:00".
     */
    public static String formatDuration(long seconds) {
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;
        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    /**
     * Writes the current position to the bar and text, then schedules itself again about 2 ms
     * later. Each call makes a new Handler on the calling thread's Looper and replaces
     * updateRunnable, so removeCallbacks in onCompletion cancels only the last one posted.
     */
    public final void updateProgress(final MediaPlayer mediaPlayer, final TextView view, final SeekBar seekBar) {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        Log.e("updating", mediaPlayer.getAudioSessionId() + "");
        // Within the last 100 ms only the total is shown and the bar returns to 0. For a 5000 ms
        // clip at 2300 ms this shows "00:00:02 / 00:00:05", and at 4950 ms it shows "00:00:05".
        if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 100) {
            view.setText(formatDuration(mediaPlayer.getCurrentPosition() / 1000) + " / " + formatDuration(mediaPlayer.getDuration() / 1000));
        } else {
            view.setText(formatDuration(mediaPlayer.getDuration() / 1000));
            seekBar.setProgress(0);
        }
        handler = new Handler();
        try {
            updateRunnable = () -> {
                try {
                    // The loop goes on only while the play button is hidden and the end has not
                    // been reached. Showing the play button is what stops it.
                    if (mediaPlayer.getCurrentPosition() > -1 && mediaPlayer.getDuration() != mediaPlayer.getCurrentPosition() && playButton.getVisibility() != View.VISIBLE) {
                        try {
                            updateProgress(mediaPlayer, view, seekBar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
            handler.postDelayed(updateRunnable, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public VoicePlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.VoicePlayerView, 0, 0);

        bubbleDrawable = new GradientDrawable();
        accentDrawable = new GradientDrawable();
        iconBackground = new GradientDrawable();

        try {
            showElapsedTime = ta.getBoolean(R.styleable.VoicePlayerView_showTiming, true);
            showTotalTime = ta.getBoolean(R.styleable.VoicePlayerView_showTotalTime, true);

            // Radii are read as plain floats and passed to setCornerRadius as pixels.
            bubbleRadius = ta.getFloat(R.styleable.VoicePlayerView_viewCornerRadius, 20);
            iconRadius = ta.getFloat(R.styleable.VoicePlayerView_playPauseCornerRadius, 10);
            accentRadius = ta.getFloat(R.styleable.VoicePlayerView_shareCornerRadius, 0);

            accentColor = ta.getColor(R.styleable.VoicePlayerView_shareBackgroundColor, ContextCompat.getColor(context, R.color.colorPrimary));
            // The bubble colour is not read from the attributes.
            bubbleColor = ContextCompat.getColor(context, R.color.chatbubblecolor);

            seekProgressColor = ta.getColor(R.styleable.VoicePlayerView_seekBarProgressColor, ContextCompat.getColor(context, R.color.colorPrimary));
            thumbColor = ta.getColor(R.styleable.VoicePlayerView_seekBarThumbColor, ContextCompat.getColor(context, R.color.colorPrimary));
            timeTextColor = ta.getColor(R.styleable.VoicePlayerView_progressTimeColor, ContextCompat.getColor(context, R.color.colorPrimary));

            hideSeekBar = ta.getBoolean(R.styleable.VoicePlayerView_hideSeekBar, false);

            timeBackgroundColor = ta.getColor(R.styleable.VoicePlayerView_timingBackgroundColor, ContextCompat.getColor(context, R.color.transparent));

            loadingColor = ta.getColor(R.styleable.VoicePlayerView_progressLoadingColor, ContextCompat.getColor(context, R.color.colorPrimary));
        } finally {
            // Recycling sits in finally so the TypedArray is released even if a read throws.
            ta.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating must come before the findViewById calls, because those ids live in main_view,
        // which is attached to this view.
        inflater.inflate(R.layout.main_view, this);

        collectorLayout = findViewById(R.id.collectorLinearLayout);
        paddedLayout = findViewById(R.id.paddedLinearLayout);
        containerLayout = findViewById(R.id.containerLinearLayout);

        playButton = findViewById(R.id.imgPlay);
        pauseButton = findViewById(R.id.imgPause);
        seekBar = findViewById(R.id.seekBar);
        timeText = findViewById(R.id.txtTime);
        loadingBar = findViewById(R.id.pb_play);

        bubbleDrawable.setColor(bubbleColor);
        bubbleDrawable.setCornerRadius(bubbleRadius);

        // Both buttons share this one drawable, so changing it restyles both.
        iconBackground.setColor(Color.TRANSPARENT);

        iconBackground.setCornerRadius(iconRadius);

        accentDrawable.setColor(accentColor);
        accentDrawable.setCornerRadius(accentRadius);

        playButton.setBackground(iconBackground);
        pauseButton.setBackground(iconBackground);

        collectorLayout.setBackground(bubbleDrawable);

        // SRC_IN replaces the drawable's colours with the tint but keeps its alpha shape.
        seekBar.getProgressDrawable().setColorFilter(seekProgressColor, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);
        GradientDrawable timeDrawable = new GradientDrawable();
        timeDrawable.setColor(timeBackgroundColor);
        timeDrawable.setCornerRadius(25);
        timeText.setBackground(timeDrawable);
        timeText.setPadding(10, 0, 10, 0);
        timeText.setTextColor(timeTextColor);
        loadingBar.getIndeterminateDrawable().setColorFilter(loadingColor, PorterDuff.Mode.SRC_IN);
        // The time text is hidden only when both flags are off. INVISIBLE keeps its space in the
        // layout.
        if (!showElapsedTime && !showTotalTime) {
            timeText.setVisibility(View.INVISIBLE);
        }
        if (hideSeekBar) {
            seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * The fromUser flag is true only for drags, so the setProgress calls in updateProgress never
     * trigger a seek. Touching the bar shows the play button, which ends the update loop.
     * Releasing it restarts playback and the loop.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean changed) {
            if (changed) {
                // Progress is in milliseconds, because the bar's max is set to the duration.
                mediaPlayer.seekTo(progress);
                updateProgress(mediaPlayer, timeText, seekBar);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            mediaPlayer.start();
            updateProgress(mediaPlayer, timeText, seekBar);
        }
    };

    public View.OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            mediaPlayer.start();
            try {
                // This call starts the repeating progress update.
                updateProgress(mediaPlayer, timeText, seekBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener pauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);

            // No callbacks are removed here. The loop stops on its next tick because the play
            // button is now visible.
            mediaPlayer.pause();
        }
    };

    public void setContext(Context context) {

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Each call creates a new MediaPlayer. prepare() is synchronous and blocks until the source is
     * ready. With a null path the player stays unset, but the listeners are still attached.
     */
    public void setAudio(String path) {
        this.path = path;
        mediaPlayer = new MediaPlayer();
        if (this.path != null) {
            try {
                mediaPlayer.setDataSource(path);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                mediaPlayer.setAudioAttributes(audioAttributes);
                mediaPlayer.prepare();
                mediaPlayer.setVolume(10, 10);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                        seekBar.setMax(mediaPlayer.getDuration());

                        timeText.setText(formatDuration(mediaPlayer.getDuration() / 1000));
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        pauseButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(updateRunnable);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playButton.setOnClickListener(playClickListener);
        pauseButton.setOnClickListener(pauseClickListener);
    }
}
