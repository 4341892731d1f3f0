/*
 * Checks that call controls (mute, loudspeaker and enabling single codecs) act on a live call, and
 * that its statistics match the traffic the engine reports. The test waits until the listener has
 * seen the call answered, then sets each control and reads it back. It then advances the UI looper
 * ten seconds so that traffic builds up before the statistics are read. Each control is set back
 * before the call is released.
 */
package com.yuntongxun.ecsdk.core.meeting;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.Codec;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class CallControlTest extends SdkTestCase {

	@Test
	public void controlsTheCallAndReadsItsStatistics() {
		voip.setVoIPListener(call -> results.add(call.callState.name()));
		String callId = voip.makeCall(CallType.VOICE, "bob");
		await(() -> results.contains("ECCALL_ANSWERED"));

		// Each setter answers 0 on success. The codec setter answers -1 for a null codec instead
		// of throwing.
		assertEquals(0, CallControl.setMute(true));
		assertTrue(CallControl.getMuteStatus());
		assertEquals(0, CallControl.enableLoudspeaker(true));
		assertTrue(CallControl.getLoudspeakerStatus());
		assertEquals(0, CallControl.setCodecEnabled(Codec.OPUS, false));
		assertFalse(CallControl.isCodecEnabled(Codec.OPUS));
		// Disabling OPUS leaves the other codecs enabled, as G729 shows.
		assertTrue(CallControl.isCodecEnabled(Codec.G729));
		assertEquals(-1, CallControl.setCodecEnabled(null, true));

		// 10 s of talk: a 160-byte packet each 20 ms each way
		ShadowLooper.idleMainLooper(10, SECONDS);
		// Ten seconds at one 160-byte packet per 20 ms gives 500 packets and 500 × 160 = 80000
		// bytes in each direction. The extended max also reads 500.
		CallStatisticsInfo statistics = CallControl.getCallStatistics(callId, true);
		assertEquals("500 80000 500 80000 500", statistics.getPacketsSent() + " " + statistics.getBytesSent() + " "
				+ statistics.getPacketsReceived() + " " + statistics.getBytesReceived() + " " + statistics.getExtendedMax());
		NetworkStatistic network = CallControl.getNetworkStatistic(callId);
		// Duration is counted in whole seconds. All of this call's traffic is counted as Wi-Fi, so
		// the mobile bytes stay 0.
		assertEquals("10 80000 80000 0", network.getDuration() + " " + network.getWifiTxBytes() + " "
				+ network.getWifiRxBytes() + " " + network.getMobileTxBytes());
		// An unknown call id gives null rather than empty statistics.
		assertNull(CallControl.getCallStatistics("no-such-call", true));
		CallControl.setMute(false);
		CallControl.enableLoudspeaker(false);
		CallControl.setCodecEnabled(Codec.OPUS, true);
		voip.releaseCall(callId);
	}
}
