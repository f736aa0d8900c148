// Plain stand-in for the YouTube Android Player API (not served): no video is played; a plain view shows the loaded video id.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Player player = new Player();
    private TextView view;

    /**
     * Succeeds at once with a new (not restored) player.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        show();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    private void show() {
        if (view != null) {
            view.setText(player.videoId == null ? "" : player.videoId);
        }
    }

    private class Player implements YouTubePlayer {
        String videoId;
        PlayerStyle style;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            show();
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // Only stored, never read: unlike the real player, the view does not change.
            this.style = style;
        }

        /**
         * Only clears the shown id; the real player throws IllegalStateException on any later
         * call.
         */
        @Override
        public void release() {
            videoId = null;
            show();
        }
    }
}
