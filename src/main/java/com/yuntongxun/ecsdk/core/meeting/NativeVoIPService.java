package com.yuntongxun.ecsdk.core.meeting;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.CoreManager;
import com.yuntongxun.ecsdk.core.ECServiceBase;
import com.yuntongxun.ecsdk.core.SerialResult;
import com.yuntongxun.ecsdk.core.media.sound.StockSoundManager;
import com.yuntongxun.ecsdk.core.meeting2.RequestRegistry;
import com.yuntongxun.ecsdk.core.userdata.PasswordEncoder;
import com.yuntongxun.ecsdk.core.session.SessionProvider;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Provides wrapping of calling operations to SDK native layer.
 * 
 * <p/>
 * Handles all calling-related operations including making, receiving,
 * accepting and rejecting any call that may happen. This class also manages
 * other call-related functions such as making and returning callback.
 * 
 */
public final class NativeVoIPService extends ECServiceBase {
	static boolean isIncoming =false;
    /**
     * Whether an incoming call waits for its ring to finish before it is dispatched; nothing holds
     * one back yet.
     */
    static boolean pendingIncoming = false;
    /** Current running call */
    private RunningType runningType = RunningType.RUNNING_TYPE_NONE;
    /**
     * Whether or not a call is currently being kept.
     */
    private volatile boolean keepingCall = false;
    /**
     * Contains the call ids for incoming voip calls.
     */
    private final LinkedList<String> incomingCallIds = new LinkedList<String>();
    /**
     * Contains the call ids for outgoing voip calls.
     */
    private final LinkedList<String> outgoingCallIds = new LinkedList<String>();
    /**
     * Call information for the current active call.
     */
    CallInfo callInfo;
    /**
     * {@link android.app.PendingIntent} used to dispatch incoming calls.
     */
    private PendingIntent callPendingIntent;
    /**
     * {@link com.yuntongxun.ecsdk.ECVoIPCallManager.OnVoIPListener}
     * for the current active call.
     */
    private ECVoIPCallManager.OnVoIPListener voIPListener;
    /**
     * Helper consulted before registering call sounds.
     */
    private static CallHelper staticHelper;
    private StockSoundManager callEngine;
    /**
     * Registered session after calling
     * {@link NativeVoIPService#setSessionProvider(SessionProvider)}
     */
    private SessionProvider sessionProvider;
    /**
     * Local {@link SurfaceView} used to show the VoIP preview view voice
     * or video to your self.
     */
    private SurfaceView localVideoView;
    /**
     * Remote {@link SurfaceView} used to show the remote peer video stream.
     */
    private SurfaceView remoteVideoView;
    /**
     * Optional {@link CallStateController} that may consume call events
     * before they are delivered to the listener.
     */
    private CallStateController stateController;
    /**
     * Used to detect if there is any active system call. This is used in
     * the process of filtering the VoIP calls while a system call is in
     * progress and vice versa.
     */
    private TelephonyManager telephonyManager;
    /**
     * Simple {@link Runnable} that performs a call timeout
     * after invoking {@link NativeVoIPService#releaseCall(String)}.
     */
    public Runnable callTimeoutRunnable = new CallReleaseTimeoutTask(this);
    /**
     * Handles call event based
     * {@link com.yuntongxun.ecsdk.core.meeting.NativeVoIPService.CallInfo} information
     */
    private final class CallEventNotifier implements Runnable {

        private int event;
        private CallInfo callInfo;
        private ECVoIPCallManager.VoIPCall voipCall;
        private int reason = -1;

        /**
         * Constructor for this event notifier
         *
         * @param event    Native call event code.
         * @param callInfo {@link NativeVoIPService.CallInfo} for this call session.
         * @param reason   Reason code of this call event.
         */
        public CallEventNotifier(int event, CallInfo callInfo, int reason) {
            this.event = event;
            this.callInfo = callInfo;
            this.reason = reason;
            this.voipCall = new ECVoIPCallManager.VoIPCall();
            if (this.callInfo != null) {
                this.voipCall.caller = this.callInfo.caller;
                this.voipCall.callId = this.callInfo.callId;
                this.voipCall.called = this.callInfo.called;
                this.voipCall.callType = this.callInfo.callType;
            }
            // isIncoming is static, so the direction reported here is whatever the last call on
            // any instance set, not a value stored in callInfo.
            this.voipCall.direct = isIncoming ? ECVoIPCallManager.ECCallDirect.EC_INCOMING : ECVoIPCallManager.ECCallDirect.EC_OUTGOING;
            ECVoIPCallManager.ECCallState state = null;
            // Native event 2 and event 3 both map to ALERTING. Codes 8, 9 and anything above 10
            // log an error and leave callState null.
            switch (event) {
                case 1:
                    state = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
                    break;
                case 2:
                case 3:
                    state = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
                    break;
                case 4:
                    state = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
                    break;
                case 5:
                    state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
                    break;
                case 6:
                    state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
                    break;
                case 7:
                    state = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
                    break;
                case 10:
                    state = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
                    break;
                default:
                    Logger.error("ECSDK.NativeVoIPServiceImpl", "handle callState error , event %d", event);
                    break;
            }
            this.voipCall.callState = state;
            this.voipCall.reason = this.reason;
        }

        @Override
        public final void run() {
            ECVoIPCallManager.OnVoIPListener onVoIPListener = voIPListener;
            if (onVoIPListener == null) {
                Logger.info("ECSDK.NativeVoIPServiceImpl", "notify UI error , callback null.");
                return;
            }
            onVoIPListener.onCallEvents(this.voipCall);
            Logger.info("ECSDK.NativeVoIPServiceImpl", "notify UI success , call event %d", this.event);
        }
    }

    private boolean notifyCall(CallInfo info, int reason) {
        return dispatchCallState(null, 1, info, reason);
    }

    private boolean notifyRunningType(RunningType runningType, int event, int reason) {
        return dispatchCallState(runningType, event, this.callInfo, reason);
    }

    private boolean dispatchCallState(RunningType runningType, int event, CallInfo info, int reason) {
        boolean success = false;
        if (this.stateController != null) {
            // Translate the native event into the controller's event code.
            int mappedEvent = -1;
            // Native event codes are renumbered for the controller: 1 becomes 5, 3 stays 3, 4
            // stays 4, 7 becomes 6 and 10 becomes 2. Any other event, such as 2, 5 or 6, is still
            // passed to the controller as -1.
            switch (event) {
                case 1:
                    mappedEvent = 5;
                    break;
                case 3:
                    mappedEvent = 3;
                    break;
                case 4:
                    mappedEvent = 4;
                    break;
                case 7:
                    mappedEvent = 6;
                    break;
                case 10:
                    mappedEvent = 2;
                    break;
                default:
                    break;
            }
            success = this.stateController.handleCallEvent(mappedEvent, reason);
            // If the controller consumes the event, no sounds are updated and the listener is not
            // notified.
            if (success) {
                return true;
            }
        }
        // A null runningType means the current field is used. Callers that have already set the
        // field to NONE pass the earlier value instead, so the event still reaches the listener.
        runningType = runningType == null ? this.runningType : runningType;
        // Only VoIP calls produce listener events and sound changes. Other running types return
        // false unless the controller consumed the event.
        if (runningType == RunningType.RUNNING_TYPE_VoIP) {
            updateCallState(event, reason);
            // The listener is always invoked on the UI thread, after updateCallState has already
            // run on the calling thread.
            ECHandlerHelper.postRunnOnUI(new CallEventNotifier(event, info, reason));
            success = true;
        }
        return success;
    }

    final void handleCallFailed(String callId, int reason) {
        // The controller's running type is pulled in first, so the saved value below reflects it.
        syncRunningType();
        keepingCall = false;
        // The running type is captured before being cleared, because notifyRunningType needs it to
        // decide whether the listener is told.
        RunningType previousType = runningType;
        runningType = RunningType.RUNNING_TYPE_NONE;
        // A failure for any call id other than the current one is logged and dropped. The running
        // type and keepingCall are still cleared by that point.
        if (callInfo == null || callId == null || !callId.equals(callInfo.callId)) {
            Logger.error("ECSDK.NativeVoIPServiceImpl", "Could not handle call fail event , current call id %s fail id %s ", callInfo == null ? "" : callInfo.callId, callId);
            return;
        }
        notifyRunningType(previousType, 1, reason);
    }
    /**
     * Handles the release of a call reported by the native layer.
     *
     * @param callId
     */
    final void onCallReleased(String callId) {

        // The pending release timeout is cancelled first, because the native layer has now
        // confirmed the release that releaseCall was waiting for.
        ECHandlerHelper.removeCallbacksRunnOnUI(this.callTimeoutRunnable);
        PasswordEncoder.resetUserData();
        syncRunningType();
        Logger.info("ECSDK.NativeVoIPServiceImpl", "onCallReleased :: call id %s", callId);

        boolean removeSuccess = this.removeCallId(callId);
        Logger.info("ECSDK.NativeVoIPServiceImpl", "onCallReleased:: call id %s , isUpwards %B", callId, removeSuccess);
        // Only an id recorded in the incoming or outgoing list is handled. Unknown or duplicate
        // releases stop here without notifying anyone.
        if (!removeSuccess) {
            return;
        }

        // This stops ringing or ringback before the running type is cleared. notifyRunningType
        // below calls updateCallState(7) again, which also only stops the sounds.
        updateCallState(7, 200);
        keepingCall = false;
        Logger.debug("ECSDK.NativeVoIPServiceImpl", "onCallReleased:: Being release runningType %s ", this.runningType.getDescription());
        if (runningType != RunningType.RUNNING_TYPE_NONE) {
            RunningType previousType = runningType;
            runningType = RunningType.RUNNING_TYPE_NONE;
            notifyRunningType(previousType, 7, 200);
        }
        // callInfo is reset, not nulled, so getCallId returns null afterwards while the object is
        // reused by ensureCallInfo.
        if (null != callInfo) {
            callInfo.reset();
        }
    }

    /**
     * This also clears the static helper, so it affects every instance. The call engine is left
     * null until setCallEngine is called again.
     */
    public final void reset() {
        this.keepingCall = false;
        isIncoming = false;
        PasswordEncoder.clearCache();
        if (incomingCallIds != null) {
            incomingCallIds.clear();
        }
        if (outgoingCallIds != null) {
            outgoingCallIds.clear();
        }
        telephonyManager = null;
        callInfo = null;
        sessionProvider = null;
        voIPListener = null;
        callPendingIntent = null;
        localVideoView = null;
        remoteVideoView = null;
        stateController = null;
        staticHelper = null;
        callEngine = null;
    }

    /**
     * Starts or stops the call sounds for the given event.
     *
     * @param event      Native call event code.
     * @param reason     Reason code of the event.
     */
    private void updateCallState(int event, int reason) {
        if (callEngine != null) {
            switch (event) {
                case 4:
                case 7:
                    // Both answering (4) and releasing (7) end any ringing or ringback sound.
                    callEngine.stop();
                    break;
                case 3:
                    // With no helper set, sounds are always allowed. The same rule applies to the
                    // incoming and busy cases.
                    if (null == staticHelper || staticHelper.isOutgoingAllowed()) {
                        callEngine.register(StockSoundManager.Kind.OUTGOING, new OutgoingSoundCompletionListener(this));
                    }
                    break;
                case 2:
                    if (null == staticHelper || staticHelper.isIncomingAllowed()) {
                        callEngine.register(StockSoundManager.Kind.INCOMING, new IncomingSoundCompletionListener(this));
                    }
                    break;
                case 1:
                    callEngine.stop();
                    if (null == staticHelper || staticHelper.isBusyAllowed()) {
                        // The busy sound is played only for reason 175603. It plays once, and
                        // runningType is set to VoIP while it plays.
                        if (reason == 175603) {
                            runningType = RunningType.RUNNING_TYPE_VoIP;
                            callEngine.registerOnce(StockSoundManager.Kind.BUSY, new BusyToneCompletionListener(this));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private NativeVoIPService(Context context) {
        super(context);
        this.runningType = RunningType.RUNNING_TYPE_NONE;
        this.telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // The constructor takes the engine from CoreManager. setCallEngine can replace it later,
        // and reset clears it.
        this.callEngine = CoreManager.getInstance().getCallEngine();
    }

    public static NativeVoIPService create(Context context){
    	IVoIPNative.setAudioContext(context);
    	IVoIPNative.setDtxEnabled(true);
    	IVoIPNative.setVideoBitRates(1000);
    	ECVoIPSetupManager.AudioType type = ECVoIPSetupManager.AudioType.AUDIO_EC;
    	ECVoIPSetupManager.AudioMode audioMode = ECVoIPSetupManager.AudioMode.EC_Conference;
    	// type and audioMode are fixed constants here, so this branch only matters if they are
    	// later made configurable.
    	if (type == null || audioMode == null) {
            Logger.error("ECSDK.AudioModeSetting", "set audio config error AudioType %s , mode %s ", type, audioMode);
        } else {
            // Mode indexes are relative to the first mode of each audio type.
            int mode = audioMode.ordinal();
            if (type == ECVoIPSetupManager.AudioType.AUDIO_EC) {

                // Mode indexes for AUDIO_EC count from ordinal 5 of AudioMode. An ordinal of 7
                // gives native mode 2. Any ordinal below 5 belongs to another audio type and falls
                // back to EC_Aecm, which gives 0 if EC_Aecm is the fifth constant.
                if (audioMode.ordinal() >= 5) {
                    mode = audioMode.ordinal() - 5;
                } else {
                    mode = ECVoIPSetupManager.AudioMode.EC_Aecm.ordinal() - 5;
                }

            } else if (type == ECVoIPSetupManager.AudioType.AUDIO_NS) {
                // For AUDIO_NS the base is ordinal 10. Lower ordinals fall back to
                // NS_VeryHighSuppression, offset by the same base.
                if (audioMode.ordinal() >= 10) {
                    mode = audioMode.ordinal() - 10;
                } else {
                    mode = ECVoIPSetupManager.AudioMode.NS_VeryHighSuppression.ordinal() - 10;
                }
            }

            int ret = IVoIPNative.setAudioConfigEnabled(type.ordinal(), true, mode);

            Logger.info("ECSDK.AudioModeSetting", "set audio config type %s , enable %b , mode %s , ret %d ", type, true, audioMode, ret);
        }
    	NativeVoIPService voIPService =  new NativeVoIPService(context);
    	// The method name and the JNI signature "(ILjava/lang/String;Ljava/lang/String;I)V" must
    	// match onVoIPServiceCallback(int, String, String, int) exactly. Renaming the method or
    	// changing its parameters breaks native callbacks without any compile error.
    	IVoIPNative.setVoIPCallBackParams(voIPService, "onVoIPServiceCallback", "(ILjava/lang/String;Ljava/lang/String;I)V");
    	return voIPService;
    }
    /**
     * Make an VoIP phone call.
     *
     * @param to A number and host to make call to.
     * @return Call id of the call, null if fail
     */
    public final String makeCall(ECVoIPCallManager.CallType callType, String to) {
        Logger.info("ECSDK.NativeVoIPServiceImpl", "makeCall:: callType %s , called %s ", callType.name(), to);
        return makeCallByType(callType, to, RunningType.RUNNING_TYPE_VoIP);
    }

    /**
     * @param callType
     * @param to
     * @param runningType
     * @return
     * @brief
     */
    protected final String makeCallByType(final ECVoIPCallManager.CallType callType,
                                          final String to, RunningType runningType) {
        // Only one call may run at a time. A busy attempt is reported to the listener as failure
        // 175486 with no call info, and null is returned.
        if (this.runningType != RunningType.RUNNING_TYPE_NONE) {
            Logger.info("ECSDK.NativeVoIPServiceImpl", "call busy ,runningType %s , callId %s", this.runningType.getDescription(), getCallId());
            notifyCall(null, 175486);
            return null;
        }
        // A held call or an off-hook system call also counts as busy.
        if (keepingCall || isSystemCallActive()) {
            Logger.error("ECSDK.NativeVoIPServiceImpl", "call busy isKeepingCall %B , isHoldSystemCall %B", keepingCall, isSystemCallActive());
            notifyCall(null, 175486);
            return null;
        }
        // callInfo is cleared before the new call's fields are filled in. The caller comes from
        // the session provider only when one is set.
        ensureCallInfo();
        if (sessionProvider != null) {
            callInfo.caller = sessionProvider.getCaller();
        }
        callInfo.called = to;
        callInfo.callType = callType;
        // startTime is the only CallInfo field that reset() keeps, so this stops a second call
        // from being placed within two seconds of the last one. For example, with startTime 10 000
        // and now 11 500, the gap is 1500, which is not above 2000, so the caller gets 170020 and
        // null. Math.abs also rejects a clock that has moved back by less than two seconds.
        if (Math.abs(System.currentTimeMillis() - callInfo.startTime)
                > 2000L) {

            callInfo.startTime = System.currentTimeMillis();// current millis
            // The local preview must be bound before the native makeCall so that video starts with
            // it. For voice calls this step is skipped.
            if (callType == ECVoIPCallManager.CallType.VIDEO) {
                if (localVideoView != null) {
                    IVoIPNative.setVideoView(localVideoView, null);
                    Logger.debug("ECSDK.NativeVoIPServiceImpl", " video view has been setting.");
                } else {
                    Logger.warn("ECSDK.NativeVoIPServiceImpl", " video view is null.");
                }
            }
            PasswordEncoder.flushUserData();
            // The running type is set before the native call, because addOutgoingCallId refuses
            // ids while the running type is NONE.
            this.runningType = runningType;

            if (staticHelper != null) {
                CallHelper.setSuspended(false);
            }
            int callTypeOrdinal = callType.ordinal();
            Logger.info("ECSDK.NativeVoIPServiceImpl", "nativeMakeCall callType %d , called %s", callTypeOrdinal, StringUtil.nullToEmpty(to));
            callInfo.callId = IVoIPNative.makeCall(callTypeOrdinal, to);
            this.isIncoming = false;
            Logger.debug("ECSDK.NativeVoIPServiceImpl", "makeCallByRunningType callId %s , runningType %s", callInfo.callId, this.runningType.getDescription());
            // An empty id from the native layer is reported as failure 170009, then runningType
            // is cleared so that later calls can run; the empty id is still returned.
            if (StringUtil.isEmpty(callInfo.callId)) {
                notifyCall(this.callInfo, 170009);
                this.runningType = RunningType.RUNNING_TYPE_NONE;
            } else {
                addOutgoingCallId(callInfo.callId);
                Logger.info("ECSDK.NativeVoIPServiceImpl", "makeCallByRunningType success , callId : %s , runningType %s", callInfo.callId, this.runningType.getDescription());
            }
            return callInfo.callId;
        } else {
            notifyCall(callInfo, 170020);
            return null;
        }
    }

    /**
     * Make the return of call.
     *
     * @param callEntity      The
     *                        {@link com.yuntongxun.ecsdk.ECVoIPCallManager.CallBackEntity}
     *                        that encapsulates the information for
     *                        {@link com.yuntongxun.ecsdk.ECVoIPCallManager.CallBackEntity#caller}
     *                        and
     *                        {@link com.yuntongxun.ecsdk.ECVoIPCallManager.CallBackEntity#called}
     * @param callbackListener
     */
    public final void makeCallBack(
            ECVoIPCallManager.CallBackEntity callEntity, ECVoIPCallManager.OnMakeCallBackListener callbackListener) {
        // 170009 is the status used when no entity is given. Otherwise the error code from the
        // native result replaces it.
        int status = 170009;
        if (callEntity != null) {
            SerialResult result = SerialResult.of(IVoIPNative.makeCallBack(
                    StringUtil.nullToEmpty(callEntity.caller),
                    StringUtil.nullToEmpty(callEntity.called), StringUtil.nullToEmpty(callEntity.callerSerNum),
                    StringUtil.nullToEmpty(callEntity.calledSerNum), "", 0));
            // A registered request is answered later through native event 14 in
            // onVoIPServiceCallback, matched by its serial number.
            final boolean success = RequestRegistry.register(result,
                    new RequestRegistry.RequestEntry(callEntity, callbackListener));
            if (success) {
                Logger.info("ECSDK.NativeVoIPServiceImpl", "make callback success serialNumber %d ", result.getSerialNumber());
                return;
            }
            status = result.getErrorCode();
        }
        if (callbackListener == null) {
            Logger.error("ECSDK.NativeVoIPServiceImpl", "notify ui error , listener null");
            return;
        }
        String caller = callEntity != null ? callEntity.caller : null;
        String called = callEntity != null ? callEntity.called : null;
        // The failure is reported 500 ms later on the UI thread, never synchronously from this
        // method.
        ECHandlerHelper.postDelayedRunnOnUI(
                new MakeCallErrorNotifier(this, callbackListener, status, caller, called), 500);
    }

    /**
     * Reject the call specified by call id with a specified reason.
     *
     * @param callId Call id of the call to be rejected.
     * @param reason The reason to being rejected.
     */
    public final void rejectCall(String callId, int reason) {
        // An empty id is not sent to the native layer. The listener gets a release event with
        // reason -1 if the running type is VoIP.
        if (StringUtil.isEmpty(callId)) {
            this.keepingCall = false;
            Logger.error("ECSDK.NativeVoIPServiceImpl", "rejectCall error callid %s ", callId);
            dispatchCallState(runningType, 7, callInfo, -1);
            return;
        }

        // A successful reject is not reported here. The release is expected to come back as native
        // event 7.
        int rejectRet = IVoIPNative.rejectCall(callId, reason);
        Logger.info("ECSDK.NativeVoIPServiceImpl", "rejectCall ret %d , callId %s , reason %d ", rejectRet, callId, reason);
    }

    /**
     * Sets the {@link PendingIntent} used to dispatch incoming calls.
     *
     * @param callPendingIntent {@link PendingIntent}
     */
    public final void setPendingIntent(PendingIntent callPendingIntent) {
        this.callPendingIntent = callPendingIntent;
    }

    /**
     * Set the {@link com.yuntongxun.ecsdk.ECVoIPCallManager.OnVoIPListener}
     * for the current call.
     *
     * @param onVoIPListener {@link com.yuntongxun.ecsdk.ECVoIPCallManager.OnVoIPListener}
     */
    public final void setVoIPListener(
            ECVoIPCallManager.OnVoIPListener onVoIPListener) {
        this.voIPListener = onVoIPListener;
    }

    /**
     * Sets the {@link StockSoundManager} used for call sounds.
     *
     * @param callEngine {@link StockSoundManager}
     */
    public final void setCallEngine(StockSoundManager callEngine) {
        this.callEngine = callEngine;
    }

    /**
     * Sets the {@link com.yuntongxun.ecsdk.core.meeting.NativeVoIPService.CallStateController}
     * for the current call.
     *
     * @param stateController {@link com.yuntongxun.ecsdk.core.meeting.NativeVoIPService.CallStateController}
     */
    public final void setStateController(CallStateController stateController) {
        this.stateController = stateController;
    }

    /**
     * Set the session registered
     * {@link com.yuntongxun.ecsdk.core.session.SessionProvider}
     *
     * @param sessionProvider The {@link com.yuntongxun.ecsdk.core.session.SessionProvider}
     */
    public final void setSessionProvider(
            SessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    /**
     * Sets the local {@link SurfaceView} and remote
     * {@link SurfaceView} for video views.
     */
    public final void setVideoView(Object local, Object remote) {
        // Both arguments are cast to SurfaceView, so any other view type throws
        // ClassCastException.
        Logger.debug("ECSDK.NativeVoIPServiceImpl", "[setVideoView] view: " + local.getClass().getSimpleName());
        localVideoView = (SurfaceView) local;
        remoteVideoView = (SurfaceView) remote;
        IVoIPNative.setVideoView(local, remoteVideoView);
    }

    /**
     * Release the specified call
     *
     * @param callId The id of the call to be released.
     */
    public final void releaseCall(String callId) {
        // keepingCall is cleared even when the id is empty.
        keepingCall = false;
        if (StringUtil.isEmpty(callId)) {
            Logger.error("ECSDK.NativeVoIPServiceImpl", "releaseCall error callId %s ", callId);
            // With an empty id, the release is simulated locally with reason -1 instead of going
            // to the native layer.
            dispatchCallState(null, 7, callInfo, -1);
        } else {
            int releaseRet = IVoIPNative.releaseCall(callId, 0);
            Logger.info("ECSDK.NativeVoIPServiceImpl", "releaseCall ret %d , callId %s ", releaseRet, callId);
            // If the native release does not arrive within 10 s, callTimeoutRunnable runs.
            // onCallReleased cancels it.
            ECHandlerHelper.postDelayedRunnOnUI(callTimeoutRunnable, 10000L);
        }
    }

    /**
     * @brief return the registered session provider.
     */
    public final SessionProvider getSessionProvider() {
        return sessionProvider;
    }

    /**
     * @param callId
     * @brief accept call
     */
    public final void acceptCall(String callId) {
        if (StringUtil.isEmpty(callId) || callInfo == null) {
            Logger.error("ECSDK.NativeVoIPServiceImpl", "acceptCall error callId %s ", callId);
            return;
        }
        // The call is accepted with the type recorded when it arrived, so event 9 is accepted as
        // video.
        int callType = callInfo.callType.ordinal();
        int acceptRet = IVoIPNative.acceptCall(callId, callType);
        Logger.info("ECSDK.NativeVoIPServiceImpl", "acceptCall ret %d , callId %s , callType %d", acceptRet, callId, callType);
    }

    /**
     * @brief return unique id of current active call.
     */
    public final String getCallId() {
        return (this.callInfo != null ? this.callInfo.callId : null);
    }

    /**
     * @brief return whether there is on-going call or not.
     */
    protected final boolean isRunning() {
        return (this.runningType != null && this.runningType != RunningType.RUNNING_TYPE_NONE);
    }

    /**
     * @brief return the name of running Type
     */
    protected final String getRunningTypeName() {
        if (this.runningType == null) {
            return "";
        }
        return this.runningType.getDescription();
    }

    /**
     * @brief return the call type of specific call
     */
    public final ECVoIPCallManager.CallType getCallType() {
        if (this.callInfo != null) return callInfo.callType;
        else return null;
    }

    /**
     * @param cameraIndex
     * @param imageType
     */
    public static void selectCamera(int cameraIndex, int imageType, int fps, ECVoIPSetupManager.Rotate rotate, boolean captureLcd) {
        Logger.debug("ECSDK.NativeVoIPServiceImpl", "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B", cameraIndex, imageType, fps, rotate, captureLcd);
        // rotate must not be null, since its ordinal is passed to the native layer.
        IVoIPNative.selectCamera(cameraIndex, imageType, fps, rotate.ordinal(), captureLcd);
    }

    /**
     * @param userInfo the user info to set
     * @brief
     */
    public static void setUserInfo(VoIPCallUserInfo userInfo) {
        if (userInfo != null) {
            String nickName = userInfo.getNickName();
            String phone = userInfo.getPhoneNumber();
            PasswordEncoder.setNickname(nickName);
            PasswordEncoder.setTel(phone);
            Logger.info("ECSDK.NativeVoIPServiceImpl", "set user info nickname %s , phone %s ", nickName, phone);
        }
    }

    public static CameraInfo[] getCameraInfo() {
        return IVoIPNative.getCameraInfo();
    }

    /**
     * Sets the helper consulted before outgoing, incoming and busy call
     * sounds are registered.
     *
     * @param helper The helper.
     */
    public static void setHelper(CallHelper helper) {
        staticHelper = helper;
    }


    static void onIncomingRingFinished() {
        pendingIncoming = false;
    }

    /**
     * Dispatches an incoming call that was held back, as onVoIPServiceCallback does.
     */
    static void handleIncomingCall(NativeVoIPService service, String callId) {
        if (service.dispatchIncomingCall()) {
            service.addIncomingCallId(callId);
        }
    }

    /**
     * Without a controller, or while it runs no meeting, the local running type is kept as it is.
     */
    private void syncRunningType() {
        if (this.stateController != null
                && this.stateController.getRunningType() != RunningType.RUNNING_TYPE_NONE) {
            this.runningType = this.stateController.getRunningType();
        }
    }

    /**
     * Dispatch incoming call
     *
     * @return true if it has been dispatched successfully, false otherwise.
     */
    private boolean dispatchIncomingCall() {
        // Dispatch needs both a caller and a call id. Without a PendingIntent the call is not
        // dispatched, and the caller then resets the running type.
        if (null != this.callInfo && !StringUtil.isEmpty(callInfo.caller)
                && !StringUtil.isEmpty(callInfo.callId)) {
            if (this.callPendingIntent == null) {
                Logger.error("ECSDK.NativeVoIPServiceImpl", "Call PendingIntent null , then ignore.");
                return false;
            }
            Intent intent = new Intent();
            intent.putExtra("com.ccp.phone.call_type", this.callInfo.callType);
            intent.putExtra("com.ccp.phone.callId", this.callInfo.callId);
            intent.putExtra("com.ccp.phone.caller", this.callInfo.caller);
            // 通话来电带参数
            String[] array = StringUtil.split(PasswordEncoder.getUserData(), ";");
            if (array != null) {
                intent.putExtra("com.ccp.phone.remote", array);
                Logger.debug("ECSDK.NativeVoIPServiceImpl", " get remote caller params: %s", StringUtil.join(array, ","));
            }

            try {
                this.callPendingIntent.send(this.context, 0, intent);
                // Incoming ringing starts only after the intent has been sent successfully.
                updateCallState(2, 200);
                return true;
            } catch (PendingIntent.CanceledException e) {
                Logger.error("ECSDK.NativeVoIPServiceImpl", e, "got an PendingIntent.CanceledException");
                return false;
            }
        } else if (this.callInfo != null) {
            Logger.info("ECSDK.NativeVoIPServiceImpl", "dispatch incoming call error caller %s , callId %s ", this.callInfo.caller, this.callInfo.callId);
            return false;
        } else {
            Logger.info("ECSDK.NativeVoIPServiceImpl", "dispatch incoming call error caller null , callId null ");
            return false;
        }
    }

    /**
     * An existing CallInfo is reused and cleared, but its startTime is kept so the two-second
     * guard in makeCallByType keeps working.
     */
    private void ensureCallInfo() {
        if (this.callInfo == null) {
            this.callInfo = new CallInfo();
        }
        this.callInfo.reset();
    }

    /**
     * Each list holds at most one active id in practice, and a match clears the whole list.
     * Returns true if either list matched. Any exception is logged and also counts as removed, so
     * release handling continues.
     */
    private boolean removeCallId(String callId) {
        boolean removed = false;
        try {
            synchronized (this.incomingCallIds) {
                if (this.incomingCallIds.size() > 0) {
                	 Iterator<String> it = this.incomingCallIds.iterator();
                	while (it.hasNext()) {
						String first = it.next();
						if (first.equals(callId)) {
	                         this.incomingCallIds.clear();
	                         Logger.debug("ECSDK.NativeVoIPServiceImpl" , "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d" ,callId, this.incomingCallIds.size());
	                         removed = true;
                        }else {
                        	Logger.debug("ECSDK.NativeVoIPServiceImpl" , "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s" ,callId, first);
						}
					}
                }
            }
            synchronized (this.outgoingCallIds) {
            	  if (this.outgoingCallIds.size() > 0) {
                     Iterator<String> it2 = this.outgoingCallIds.iterator();
                     while (it2.hasNext()) {
 						String first = it2.next();
 						if (first.equals(callId)) {
 	                         this.outgoingCallIds.clear();
 	                         Logger.debug("ECSDK.NativeVoIPServiceImpl" , "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d" ,callId, this.outgoingCallIds.size());
 	                         removed = true;
 	                    }else {
 	                    	Logger.debug("ECSDK.NativeVoIPServiceImpl" , "onCallReleased:: removed outgoing call id failed, it's no equalscall id: %s , first = %s" ,callId, first);
 						}
 					}
                  }
			}
        } catch (Exception e) {
        	removed = true;
			Logger.error("ECSDK.NativeVoIPServiceImpl" , e, "get Exception ");
		}
        return removed;
    }

    private boolean addOutgoingCallId(String callId) {
        boolean success = false;
        // Ids are refused while no call is running, which is why makeCallByType sets runningType
        // before calling the native layer.
        if (StringUtil.isEmpty(callId)
                || runningType == null
                || runningType == RunningType.RUNNING_TYPE_NONE) {
            Logger.error("ECSDK.NativeVoIPServiceImpl", "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, this.outgoingCallIds);
            return success;
        }

        synchronized (this.outgoingCallIds) {
            if (!TextUtils.isEmpty(callId)) {
                success = this.outgoingCallIds.add(callId);
                Logger.info("ECSDK.NativeVoIPServiceImpl", "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, this.outgoingCallIds);
                return success;
            }
        }
        Logger.error("ECSDK.NativeVoIPServiceImpl", "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, this.outgoingCallIds);
        return success;
    }

    private boolean addIncomingCallId(String callId) {
        boolean success = false;
        if (StringUtil.isEmpty(callId)) {
            Logger.error("ECSDK.NativeVoIPServiceImpl", "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s", callId, this.incomingCallIds);
            return success;
        }

        synchronized (this.incomingCallIds) {
            // Only one incoming id is kept. A second incoming call is released at once and false
            // is returned, which makes the caller treat it as not dispatched.
            if (this.incomingCallIds.size() > 0) {
                // An incoming call is already pending, so the new one is released.
                releaseCall(callId);
            } else {
                success = this.incomingCallIds.add(callId);
                Logger.info("ECSDK.NativeVoIPServiceImpl", "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s", success, this.incomingCallIds);
            }
        }
        return success;
    }

    /**
     * Tells whether or not there is currently an active system call.
     *
     * @return true if there is an active system call, false otherwise.
     */
    private boolean isSystemCallActive() {
        // OFFHOOK means a system call is dialing, active or on hold. Ringing alone does not block
        // VoIP. Without a TelephonyManager, system calls are never detected.
        return this.telephonyManager != null && TelephonyManager.CALL_STATE_OFFHOOK ==
                this.telephonyManager.getCallState();
    }

    /**
     * Callback handler for events from the native layer.
     *
     * 
     */
    @SuppressWarnings("static-access")
    public final void onVoIPServiceCallback(int what, String id, String msg, int reasonMsgType) {
        // Every native event arrives here. what selects the event, id is the call id, msg is the
        // caller or a serial number, and the last argument is a reason or status.
        Logger.info("ECSDK.NativeVoIPServiceImpl", "CallService :: event %d ,id %s ,message %s ,state %d ", what, StringUtil.nullToEmpty(id), StringUtil.nullToEmpty(msg), reasonMsgType);
        switch (what) {
            case 1:
                handleCallFailed(id, reasonMsgType);
                break;
            case 2:
            case 9:
            {
                // Native event 9 is a video incoming call and event 2 is a voice one. Both need a
                // call id and a caller in msg.
                ECVoIPCallManager.CallType callType = (what == 9 ? ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE);
                if (StringUtil.isEmpty(id) || StringUtil.isEmpty(msg)) {
                    Logger.debug("ECSDK.NativeVoIPServiceImpl", "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request", callType.name(), id, msg);

                    return;
                }
                Logger.debug("ECSDK.NativeVoIPServiceImpl", "onIncomingCallReceived :: callType %s , callId %s , caller %s", callType.name(), id, msg);
                // An incoming call during any running call, a held call or a system call is
                // rejected with 175486.
                if (this.runningType != RunningType.RUNNING_TYPE_NONE) {
                    rejectCall(id, 175486);
                    return;
                }
                if (keepingCall || isSystemCallActive()) {
                    Logger.error("ECSDK.NativeVoIPServiceImpl", "call busy isKeepingCall %B , isHoldSystemCall %B", keepingCall, isSystemCallActive());
                    rejectCall(id, 175486);
                    return;
                }
                // prepare memory
                ensureCallInfo();
                this.callInfo.caller = msg;
                this.callInfo.callType = callType;
                this.callInfo.callId = id;
                this.isIncoming = true;
                // The call id is recorded only if the intent was delivered. With the && operator,
                // a failed dispatch never adds the id.
                boolean dispatched = dispatchIncomingCall() && addIncomingCallId(id);
                if (dispatched) {
                    IVoIPNative.enableRingBackTone(id);
                    this.runningType = RunningType.RUNNING_TYPE_VoIP;
                    Logger.info("ECSDK.NativeVoIPServiceImpl", "handle incoming call success , runningType %s", this.runningType.getDescription());
                    return;
                }
                // On failure the state goes back to idle, and any id recorded for this call is
                // dropped.
                this.runningType = RunningType.RUNNING_TYPE_NONE;
                Logger.info("ECSDK.NativeVoIPServiceImpl", "handle incoming call error , runningType %s", this.runningType.getDescription());
                removeCallId(id);
                return;
            }
            //接收归属sdk发来的呼叫事件
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            {
                // Progress events use the current running type and a fixed reason of 200.
                notifyRunningType(this.runningType, what, 200);
                break;
            }
            case 7:
                onCallReleased(id);
                break;
            case 14:
            {
                RequestRegistry.RequestEntry requestEntity = RequestRegistry.getRequest(
                        StringUtil.parseInt(msg, -1));
                if (requestEntity == null || !(requestEntity.callback instanceof ECVoIPCallManager.OnMakeCallBackListener)) {
                    Logger.error("ECSDK.NativeVoIPServiceImpl", "notify ui error , callback %s ", requestEntity);
                    return;
                }
                final ECVoIPCallManager.OnMakeCallBackListener listener = (ECVoIPCallManager.OnMakeCallBackListener)
                        requestEntity.callback;
                ECVoIPCallManager.CallBackEntity entity = (ECVoIPCallManager.CallBackEntity) requestEntity.data;
                String caller = entity != null ? entity.caller : null;
                String called = entity != null ? entity.called : null;
                // reasonMsgType is passed through as the callback result status.
                ECHandlerHelper.postRunnOnUI(new MakeCallSuccessNotifier(this, listener, reasonMsgType, caller, called));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Describing several current operations while perfoming a call
     */
    enum RunningType {
        /**
         * Indicates that there is currently no call
         */
        RUNNING_TYPE_NONE("SDK idle"),
        /**
         * Indicates that there is currently a call for in-house functionality.
         */
        RUNNING_TYPE_INTERCOM("intercom"),
        /**
         * Indicates that there is currently a call for VoIP functionality.
         */
        RUNNING_TYPE_VoIP("Audio/Video Call"),
        /**
         * Indicates that there is currently a chat room call.
         */
        RUNNING_TYPE_CHAT_ROOM("Chat room"),
        /**
         * Indicates that there is currently a video conference.
         */
        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");

        private String description;

        RunningType(String description) {
            this.description = description;
        }

        public final String getDescription() {
            return description;
        }
    }

    /**
     * Controller that may take over call events before they are delivered
     * by {@link NativeVoIPService}.
     *
     * 
     */
    public interface CallStateController {
        /**
         * Handles a call event.
         *
         * @param event Call event code.
         * @param reason Reason code of the event.
         * @return True if the event has been consumed, otherwise false.
         */
        public boolean handleCallEvent(int event, int reason);

        /**
         * Returns the current running type.
         *
         * @return The current {@link RunningType}.
         */
        public RunningType getRunningType();
    }

    final class CallInfo {
        public String caller;
        public String called;
        public String callId;
        public long startTime;
        public ECVoIPCallManager.CallType callType;

        /**
         * startTime is kept on purpose, because makeCallByType compares against it across calls.
         * callType falls back to VOICE, not null.
         */
        public final void reset() {
            this.callType = ECVoIPCallManager.CallType.VOICE;
            this.caller = null;
            this.called = null;
            this.callId = null;
        }
    }
}
