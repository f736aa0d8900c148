package ez.and.activity;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Fragment that plays a single YouTube video. Use the
 * {@link YoutubeFragment#newInstance} factory method to create an instance of
 * this fragment.
 */
public class YoutubeFragment extends YouTubePlayerSupportFragment {

	public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

	private YouTubePlayer activePlayer;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param videoId
	 * @return A new instance of fragment YoutubeFragment.
	 */
	public static YoutubeFragment newInstance(String videoId) {
		// The video id travels in the arguments Bundle, so it survives when the framework
		// recreates the fragment through the empty public constructor.
		YoutubeFragment fragment = new YoutubeFragment();
		Bundle args = new Bundle();
		args.putString("videoId", videoId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Required empty public constructor
	 */
	public YoutubeFragment() {
	}

	public void playVideo() {

		initialize(DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {

			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
					boolean wasRestored) {

				// Kept so releaseVideo can reach the player; it is only assigned here, after a
				// successful initialization.
				activePlayer = player;

				// Configure player styles
				activePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

				// A restored player keeps its previous video, so the video is loaded only on a
				// fresh initialization.
				if (!wasRestored) {
					activePlayer.loadVideo(getArguments().getString("videoId"));
				}

			}

			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
				// Failures are ignored
			}

		});

	}

	public void releaseVideo() {

		// Has no effect until initialization has succeeded at least once.
		if (activePlayer != null) {
			activePlayer.release();
		}
	}

}
