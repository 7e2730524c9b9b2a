// Stand-in for ExoMedia's VideoView (only ExoMedia 5, which needs AndroidX, is served): it hands on
// to android.widget.VideoView, which plays the URI given to setVideoURI.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Extends the platform VideoView, whereas ExoMedia's VideoView extends RelativeLayout and plays
 * through ExoPlayer.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                listener.onPrepared();
            }
        });
    }
}
