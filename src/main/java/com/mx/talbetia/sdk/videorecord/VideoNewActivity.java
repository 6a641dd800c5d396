package com.mx.talbetia.sdk.videorecord;

import com.mx.talbetia.sdk.photoselector.activity.SelectorActivity;

/**
 * Shares a won record with one video and a comment; the system picker stands in for the camera.
 */
public class VideoNewActivity extends SelectorActivity {
	@Override
	protected String mediaType() {
		return "video/*";
	}

	@Override
	protected boolean multiple() {
		return false;
	}
}
