package com.lantano.adsmobusi;

/**
 * Enum groups used by AdInfo, which defaults to AUTO_OFF, BOTTOM, B320x50 and MUTE_OFF.
 */
class Constants {

	// Auto states on auto advert
	public enum AutoStates {
		AUTO_OFF,
		AUTO_ON
	}

	// Position of the automatic banner
	public enum BannerAutoPosition {
		BOTTOM,
		TOP
	}

	// Values defining various banner sizes
	public enum BannerSize {
		B320x50,
		B728x90,
		B300x250,
		B320x468,
		NATIVE
	}

	// Enums defining HTTP response states
	public enum HTTPResponse {
		OK,
		KO
	}

	// Video ad mute states
	public enum MuteStates {
		MUTE_OFF,
		MUTE_ON
	}

}
