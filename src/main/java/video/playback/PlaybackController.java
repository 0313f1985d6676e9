/*
 * Declares the calls a player exposes for seeking, looping and releasing.
 */
package video.playback;

public interface PlaybackController {

    void seekTo(int position, boolean accurate);

    void setLooping(boolean looping, int count);

    void release();
}
