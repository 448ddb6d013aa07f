/*
 * Ties the end-of-playback event of the dialing prompt's MediaPlayer to DialingTonePlayer.stop, so
 * the owner releases the player once the prompt finishes.
 */
package hk.garlevel.ucall.helper;

import android.media.MediaPlayer;

/**
 * The dialing prompt has played to its end: its player is released.
 */
final class TonePlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private DialingTonePlayer tonePlayer;

    TonePlayerCompletionListener(DialingTonePlayer tonePlayer) {
        this.tonePlayer = tonePlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        tonePlayer.stop();
    }
}
