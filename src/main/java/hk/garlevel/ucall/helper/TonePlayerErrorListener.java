/*
 * Routes a MediaPlayer error of the dialing prompt to DialingTonePlayer.stop, so a failed prompt
 * is released like a finished one.
 */
package hk.garlevel.ucall.helper;

import android.media.MediaPlayer;

/**
 * The dialing prompt failed: its player is released and the error counts as handled.
 */
final class TonePlayerErrorListener implements MediaPlayer.OnErrorListener {
    private DialingTonePlayer tonePlayer;

    TonePlayerErrorListener(DialingTonePlayer tonePlayer) {
        this.tonePlayer = tonePlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        tonePlayer.stop();
        // Returning true marks the error handled, so the player does not go on to call its
        // completion listener as well.
        return true;
    }
}
