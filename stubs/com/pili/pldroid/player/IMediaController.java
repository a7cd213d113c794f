// Stand-in for PLDroidPlayer: IMediaController, the playback controls a PLVideoTextureView is given:
// the view hands itself over as the MediaPlayerControl and itself as the anchor view.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    /**
     * The SDK's control also offers seeking, duration and position.
     */
    interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View view);
}
