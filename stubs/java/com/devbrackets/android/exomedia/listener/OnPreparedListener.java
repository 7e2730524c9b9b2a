// Stand-in for ExoMedia's OnPreparedListener (only ExoMedia 5, which needs AndroidX, is served).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
