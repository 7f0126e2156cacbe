package com.quatato.arquitectura;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Keeps one MediaPlayer per sound resource ID, created on first play and reused after that.
 */
public final class SoundManager {
    private static boolean enabled = true;
    private static boolean musicEnabled = true;
    private static boolean loopEnabled = true;

    private static HashMap<Integer, MediaPlayer> mediaPlayers = new HashMap<Integer, MediaPlayer>();

    private static SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
    private static HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

    /**
     * Reproduce un sonido si el sonido está habilitado, reutilizando su reproductor.
     *
     * @param context Contexto.
     * @param soundID ID del recurso de sonido.
     */
    public static void play(Context context, int soundID) {
        // Any failure while creating or starting the player is logged, and that sound is skipped.
        try {
            if (enabled) {
                MediaPlayer mp;
                if (!mediaPlayers.containsKey(soundID)) {
                    mp = MediaPlayer.create(context, soundID);
                    // create gives null when the sound cannot be opened. That is not kept, so the
                    // next play tries again and setEnabled never meets a null player.
                    if (mp != null) mediaPlayers.put(soundID, mp);
                } else {
                    mp = mediaPlayers.get(soundID);
                }
                mp.start();
            }
        } catch (Exception e) {
            Log.v("BRAUTAG", "Expcepcion ReproducirSonido " + e.getMessage());
        }
    }

    public static void setEnabled(boolean habilitado) {
        enabled = habilitado;
        if (!enabled) {
            for (MediaPlayer mp : mediaPlayers.values()) {
                // After stop the player is in the Stopped state, and it needs prepare before start
                // can be called on it again.
                if (mp.isPlaying()) {
                    mp.stop();
                    try {
                        mp.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


}
