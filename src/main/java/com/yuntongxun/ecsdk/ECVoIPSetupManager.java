package com.yuntongxun.ecsdk;

/**
 * Audio, codec and camera settings of the native engine, each taken by its ordinal.
 */
public interface ECVoIPSetupManager {

	enum AudioType {
		AUDIO_AGC, AUDIO_EC, AUDIO_NS
	}

	/**
	 * One block of modes per audio type, in the order of AudioType: gain control from ordinal 0,
	 * echo cancelling from 5, noise suppression from 10. The native mode is the ordinal less the
	 * start of its block, so EC_Conference (7) is echo mode 2 and EC_Aecm echo mode 0.
	 */
	enum AudioMode {
		/**
		 * The modes come in blocks of 5, 5 and 7 (0-4, 5-9, 10-16). Adding a mode shifts every
		 * later ordinal. For example, NS_Conference (12) is noise mode 2.
		 */
		AGC_Unchanged, AGC_Default, AGC_AdaptiveAnalog, AGC_AdaptiveDigital, AGC_FixedDigital,
		EC_Aecm, EC_Default, EC_Conference, EC_Aec, EC_Unchanged,
		NS_Unchanged, NS_Default, NS_Conference, NS_LowSuppression, NS_ModerateSuppression,
		NS_HighSuppression, NS_VeryHighSuppression
	}

	enum Codec {
		/**
		 * The ordinal is the value the engine takes, so keep the order. H264 and VP8 are the video
		 * codecs.
		 */
		ILBC, G729, PCMU, PCMA, OPUS, H264, VP8
	}

	enum Rotate {
		ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270
	}
}
