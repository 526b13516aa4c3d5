/*
 * Runs the audio loop on its own thread, driven entirely by static flags in StreamerService. While
 * audioStarted is set, it calls notiAudioCallback about every 50 ms. Play and pause requests
 * arrive as one-shot flags, which the loop applies to the shared AudioTrack and then clears. Once
 * audioStopRequested is set, the loop ends and the track is stopped and released. audioEnded is
 * then raised and audioWriting cleared, so other code can tell the track is gone.
 */
package com.ralbera.AVStreamer;

import android.media.AudioTrack;
import android.util.Log;

final class AudioThread implements Runnable
{
    public final void run()
    {
        if (StreamerService.audioTrack != null)
        {
            // Any play or pause request made before the loop starts is discarded here.
            StreamerService.audioWriting = true;
            StreamerService.audioPlaying = false;
            StreamerService.audioPaused = false;
            while (!StreamerService.audioStopRequested)
            {
                try
                {
                    long startTime = System.currentTimeMillis();
                    if (StreamerService.audioStarted)
                    {
                        StreamerService.notiAudioCallback();
                    }
                    // The sleep tops the period up to 50 ms. A callback taking 20 ms leaves 30 ms
                    // of sleep. One taking 60 ms gives -10, which is raised to 1 ms.
                    long sleepTime = 50L - (System.currentTimeMillis() - startTime);
                    if (sleepTime < 0L)
                    {
                        sleepTime = 1L;
                    }
                    Thread.sleep(sleepTime);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e(StreamerService.TAG, "audio thread error! " + e.getMessage());
                }

                if (StreamerService.audioPlaying)
                {
                    if (StreamerService.audioTrack.getState() == AudioTrack.STATE_INITIALIZED
                        && StreamerService.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                    {
                        Log.i(StreamerService.TAG, "AudioPlay");
                        StreamerService.audioTrack.play();
                        StreamerService.audioStarted = true;
                    }
                    StreamerService.audioPlaying = false;
                }

                if (StreamerService.audioPaused)
                {
                    if (StreamerService.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
                    {
                        Log.i(StreamerService.TAG, "AudioPause");
                        StreamerService.audioTrack.pause();
                        StreamerService.audioStarted = false;
                    }
                    StreamerService.audioPaused = false;
                }
            }
            StreamerService.audioTrack.stop();
            StreamerService.audioTrack.release();
            Log.i(StreamerService.TAG, "AudioStop");
            StreamerService.audioEnded = true;
            StreamerService.audioTrack = null;
            StreamerService.audioWriting = false;
        }
    }
}
