/*
 * Wraps the native VoIP layer for call-wide controls. Mute, loudspeaker and codec switches and the
 * video bit rate go straight to IVoIPNative, and the native result is returned or logged. The two
 * statistics getters parse the JSON strings the native layer returns into value objects. The
 * static methods act on native state, while the three instance flags are only a local record that
 * starts as true and is separate from what the native layer reports.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CallControl {

	private static final String LOG_TAG = "ECSDK." + CallControl.class.getSimpleName();
	
	private boolean micEnabled = true;
	
	private boolean videoEnabled = true;
	
	private boolean speakerEnabled = true;

	/**
	 * Always 0, whatever the call state.
	 */
	public static int getDefaultStatus()  {
		return 0;
	}
	
	/**
	 * 静音
	 * @param bMute true 静音
	 */
	public static int setMute(boolean bMute)  {
		int ret = IVoIPNative.setMute(bMute);
		Logger.debug(LOG_TAG, "set call mute %B  , ret %d " , bMute , ret);
		return ret;
	}
	
	/**
	 * 获取当前是否静音
	 * true静音
	 */
	public static boolean getMuteStatus() {
		boolean status = IVoIPNative.getMuteStatus();
		Logger.debug(LOG_TAG , "get call mute %B" , status );
		return status;
	}
	
	
	/**
	 * 打开或者关闭扬声器
	 */
	public static int enableLoudspeaker(boolean bOpen) {
		int ret = IVoIPNative.enableLoudsSpeaker(bOpen);
		Logger.debug(LOG_TAG , "set call speaker on %B  , ret %d " , bOpen , ret);
		return ret;
	}
	
	

	/**
	 * 获取扬声器当前状态
	 */
	public static boolean getLoudspeakerStatus()  {
		boolean status = IVoIPNative.getLoudsSpeakerStatus();
		Logger.debug(LOG_TAG , "get call speaker on %B" , status );
		return status;
	}
	
	/**
	 * 设置支持编码
	 * @param codec 编码类型 
	 * @param bSupport true表示支持false不支持
	 */
	public static int setCodecEnabled(ECVoIPSetupManager.Codec codec , boolean bSupport)  {
		// A null codec returns -1 without reaching native code; otherwise the native return value
		// is passed back unchanged.
		int result = -1;
		if(codec == null) {
			Logger.error(LOG_TAG , "set codec error Codec null");
			return result;
		}
		
		// The native side receives the enum's ordinal, so reordering or inserting Codec constants
		// changes which codec each call refers to.
		result = IVoIPNative.setCodecEnabled(codec.ordinal(), bSupport);
		Logger.debug(LOG_TAG , "set codec %s , enabled %b ret %d" , codec , bSupport,  result);
		return result;
	}
	
	/**
	 * 获取支持编码
	 * @param codec 编码类型 
	 */
	public static boolean isCodecEnabled(ECVoIPSetupManager.Codec codec)  {
		boolean ret = false;
		// A null codec reads as disabled rather than throwing.
		if(codec == null) {
			return ret;
		}
		ret = IVoIPNative.getCodecEnabled(codec.ordinal());
		Logger.debug(LOG_TAG , "is codec support %b" , ret);
		return ret;
	}
	
	public static void setVideoBitRates(int rates)   {
		IVoIPNative.setVideoBitRates(rates);
		Logger.debug(LOG_TAG , "set video bit rates %d" , rates);
	}
	
	
	/**
	 * A null call id becomes an empty string before the native query. The result is null when the
	 * native string is null or empty, is not valid JSON, or holds a listed key whose value getInt
	 * cannot turn into an int. Absent keys just leave that field as the new object holds it.
	 * Example: {"rttMs":40,"bytesSent":1200} yields an object with rttMs 40 and bytesSent 1200 and
	 * nothing else set.
	 */
	public static CallStatisticsInfo getCallStatistics(String callid, boolean bCallId)  {
		callid = StringUtil.nullAsEmpty(callid);
		String ret = IVoIPNative.getCallStatistics(callid , bCallId);
		if(!StringUtil.isNullOrEmpty(ret)) {
			try {
				CallStatisticsInfo callStatistics = new CallStatisticsInfo();
				JSONObject obj = new JSONObject(ret);
				if(obj.has("fractionLost")){
					callStatistics.setFractionLost(obj.getInt("fractionLost"));
				}
				if(obj.has("cumulativeLost")){
					callStatistics.setCumulativeLost(obj.getInt("cumulativeLost"));
				}
				if(obj.has("extendedMax")){
					callStatistics.setExtendedMax(obj.getInt("extendedMax"));
				}
				if(obj.has("jitterSamples")){
					callStatistics.setJitterSamples(obj.getInt("jitterSamples"));
				}
				if(obj.has("rttMs")){
					callStatistics.setRttMs(obj.getInt("rttMs"));
				}
				if(obj.has("bytesSent")){
					callStatistics.setBytesSent(obj.getInt("bytesSent"));
				}
				if(obj.has("packetsSent")){
					callStatistics.setPacketsSent(obj.getInt("packetsSent"));
				}
				if(obj.has("bytesReceived")){
					callStatistics.setBytesReceived(obj.getInt("bytesReceived"));
				}
				if(obj.has("packetsReceived")){
					callStatistics.setPacketsReceived(obj.getInt("packetsReceived"));
				}
				return callStatistics;
			} catch (JSONException  e) {
				Logger.error(LOG_TAG , e , "get JSONException");
			} 
		}
		
		// Reached both for an empty native result and after a parse failure, so the logged value
		// may be empty or the raw malformed text.
		Logger.error(LOG_TAG , "get call statistic error %s " , ret);
		return null;
	
	}
	
	/**
	 * Same contract as getCallStatistics: a null id becomes empty, and an empty, malformed or
	 * non-integer result gives null. Example: {"duration":30,"wifiRx":500} sets only duration 30
	 * and wifi receive bytes 500.
	 */
	public static NetworkStatistic getNetworkStatistic(String callId) {
		callId = StringUtil.nullAsEmpty(callId);
		String ret = IVoIPNative.getNetworkStatistic(callId);
		if(!StringUtil.isNullOrEmpty(ret)) {
			try {
				NetworkStatistic statistic = new NetworkStatistic();
				JSONObject obj = new JSONObject(ret);
				if(obj.has("duration")){
					statistic.setDuration(obj.getInt("duration"));
				}
				if(obj.has("mobileTx")){
					statistic.setMobileTxBytes(obj.getInt("mobileTx"));
				}
				if(obj.has("mobileRx")){
					statistic.setMobileRxBytes(obj.getInt("mobileRx"));
				}
				if(obj.has("wifiTx")){
					statistic.setWifiTxBytes(obj.getInt("wifiTx"));
				}
				if(obj.has("wifiRx")){
					statistic.setWifiRxBytes(obj.getInt("wifiRx"));
				}
				return statistic;
			} catch (JSONException  e) {
				Logger.error(LOG_TAG , e , "get JSONException");
			} 
		}
		Logger.error(LOG_TAG , "get network statistic error %s " , ret);
		return null;
	}
	
	/**
	 * Only stores the flag; nothing is sent to the native layer, so this does not itself mute or
	 * unmute.
	 */
	public final void setMicEnabled(boolean micEnabled) {
		this.micEnabled = micEnabled;
	}

	public final void setVideoEnabled(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
	}
	
	public final boolean getMicEnabled() {
		return micEnabled;
	}
	
	public final void setSpeakerEnabled(boolean speakerEnabled) {
		this.speakerEnabled = speakerEnabled;
	}
	
	public final boolean getVideoEnabled() {
		return videoEnabled;
	}
	
	public final boolean getSpeakerEnabled() {
		return speakerEnabled;
	}
}
