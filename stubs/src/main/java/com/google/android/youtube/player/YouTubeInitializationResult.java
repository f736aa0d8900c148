// Plain stand-in for the YouTube Android Player API (not served): the failure reason type, never produced here.
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
