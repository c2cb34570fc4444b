/*
 * Wraps one MediaPlayer for looping background music taken from an asset descriptor. produceMedia
 * resets a player that already had a source, then getMediaSource sets the new source, prepares it
 * synchronously and hands over to playMedia, which sets looping and volume and starts only if
 * sound is on. pause and resume do nothing until a source is set, and after diposeMedia nulls the
 * player, produceMedia makes a new one only when sourcePath is set.
 */
package com.selvilio.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.selvilio.BandP.BandP;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.Setting;

import java.io.IOException;

//背景音乐类
public class MediaMgr {
    public MediaPlayer mediaPlay = new MediaPlayer();
    public String sourcePath = null;
    public AudioManager am;

    public MediaMgr(BandP context) {
        // The context argument is unused.
        setVol();
    }

    public void diposeMedia() {
        if (mediaPlay.isPlaying())
            mediaPlay.stop();
        mediaPlay.release();
        mediaPlay = null;
    }

    public void getMediaSource(String source) {
        this.sourcePath = source;
        AssetFileDescriptor fd = ResourceMgr.getAFDescriptor(sourcePath);
        try {
            // Exceptions are printed and swallowed, and playMedia runs whether or not prepare
            // succeeded.
            mediaPlay.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlay.prepare();
            fd.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        playMedia();
    }

    public void pause() {
        // A player given no source yet can't pause or start: it would fall into its error state.
        if (mediaPlay != null && sourcePath != null)
            mediaPlay.pause();
    }

    public void playMedia() {
        // Looping and the saved volume are set even with sound off, so a later resume or start
        // loops at that volume.
        mediaPlay.setLooping(true);
        setVol();
        //正式播放
        if (Setting.hasSound) {
            mediaPlay.start();
        }
    }

    public void produceMedia(String source) {
        if (sourcePath != null) {
            if (mediaPlay != null) {
                // reset puts a used player back into the idle state that setDataSource needs; a
                // new player starts idle.
                mediaPlay.reset();
            } else mediaPlay = new MediaPlayer();
        }
        getMediaSource(source);
    }

    public void resume() {
        if (mediaPlay != null && sourcePath != null) {
            playMedia();
        }

    }

    public void setVol() {
        mediaPlay.setVolume(Setting.mediaVol, Setting.mediaVol);
    }

    public void stopMedia() {
        mediaPlay.stop();
    }

    /**
     * Starts or pauses directly, without the Setting.hasSound check that playMedia makes.
     */
    public void upStatuesMedia(boolean play) {
        if (play) {
            mediaPlay.start();
        } else {
            mediaPlay.pause();
        }
    }
}
