/*
 * Passes meeting requests from the app to the native meeting layer and returns the native results
 * to listeners on the UI thread. Each request method calls a native function, parses its reply
 * into a SerialResult and registers a RequestEntry under the returned serial number; if
 * registration fails and a listener was given, the return code is posted to it after 500 ms.
 * Native results arrive in onMeetingServiceCallback with that serial number as reqID, where the
 * entry is fetched and its callback type checked before a notifier is posted. Joining, and
 * creating with autoJoin, also place a voice call through the shared NativeVoIPService, and the
 * entry is registered again under the call id's hash so that call-state results reaching
 * handleCallEvent find the same listener. The fields callService, runningType, meetingNo,
 * serviceCallId and serialNumber hold the one active meeting session, and create and join report
 * an error until setCallService has supplied a call service.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.content.Context;
import android.view.View;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.ECServiceBase;
import com.yuntongxun.ecsdk.core.SerialResult;
import com.yuntongxun.ecsdk.core.meeting2.PendingCallback;
import com.yuntongxun.ecsdk.core.meeting2.RequestRegistry;
import com.yuntongxun.ecsdk.core.meeting2.RequestRegistry.RequestEntry;
import com.yuntongxun.ecsdk.core.meeting2.MeetingCache;
import com.yuntongxun.ecsdk.core.meeting2.MeetingMemberParser;
import com.yuntongxun.ecsdk.core.meeting2.MeetingMessageProcessor;
import com.yuntongxun.ecsdk.core.userdata.PasswordEncoder;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meeting Service , look up any inner meeting features
 */
public class MeetingService extends ECServiceBase implements NativeVoIPService.CallStateController {
    static final String TAG = "ECSDK." + MeetingService.class.getSimpleName();
    /**
     * Shared call service; when it is null or already running, create and join are refused with an
     * error. Set by setCallService and cleared by reset.
     */
    private NativeVoIPService callService;
    /**
     * Chosen by setRunningType from the meeting type and passed to makeCallByType; getRunningType
     * reports it only while meetingNo is non-empty.
     */
    private NativeVoIPService.RunningType runningType;
    private MeetingMessageProcessor messageProcessor;
    /**
     * Id of the call placed by startServiceCall; non-empty only while that call is held, and its
     * hashCode becomes serialNumber.
     */
    private String serviceCallId;
    protected OnMeetingListener meetingListener;
    protected ECMeetingManager.OnMemberVideoFrameChangedListener memberVideoListener;
    /**
     * Number of the meeting whose call is placed; set only after the call starts and cleared on
     * call release (event 6 in handleCallEvent), which turns getRunningType back to NONE.
     */
    String meetingNo;
    /**
     * The same map instance is passed to both requestMemberVideo and stopMemberVideo on the native
     * side.
     */
    private final HashMap<String, Object> videoParams = new HashMap<String, Object>();
    // 创建会议默认进入会议
    private boolean autoJoin = true;
    /**
     * Registry key of the pending create/join result once a service call is placed; -1 before that
     * and after reset. handleCallEvent needs it because call-state events carry no request id.
     */
    private int serialNumber = -1;

    /**
     * Private so that instances come from create, which also wires the native callback and the
     * message processor.
     */
    private MeetingService(Context context) {
        super(context);
    }

    /**
     * Passes straight to the native layer; the native result code is only logged and returned
     * unchanged.
     */
    public static int resetVideoWindow(String account, View videoView) {
        int ret = IMeetingNativeInterface.resetVideoMeetingWindow(account, videoView);
        Logger.d(TAG, "reset video meeting account %s , window %s  , ret %d",
                account, videoView, ret);
        return ret;
    }

    /**
     * Registers the new instance as the native callback target by method name and JNI signature;
     * the signature (int, String, int, int) returning void must match onMeetingServiceCallback, so
     * renaming or changing that method stops delivery.
     */
    public static MeetingService create(Context context) {
        MeetingService service = new MeetingService(context);
        IMeetingNativeInterface.setMeetingCallBackParams(service, "onMeetingServiceCallback",
                "(ILjava/lang/String;II)V");
        // Event 9 in onMeetingServiceCallback depends on this processor being non-null; reset sets
        // it back to null.
        service.messageProcessor = new MeetingMessageProcessor(service);
        service.messageProcessor.setMsgCallback(new MeetingOverListener(service));
        return service;
    }

    /**
     * Create or join meeting callback UI thread task entry.
     */
    private void notifyCreateOrJoinResult(int serialNumber, int callbackState , String meetingNo) {
        // A missing entry, or one whose callback is not a create/join listener, is only logged, so
        // no result reaches the UI.
        RequestEntry entry = RequestRegistry.getRequest(serialNumber);
        if (entry == null || !(entry.callback instanceof ECMeetingManager.OnCreateOrJoinMeetingListener)) {
            Logger.e(TAG, "notify ui error , callback %s ", entry);
            return;
        }

        // try get before setting meeting number
        if(StringUtil.isEmpty(meetingNo)) {
            // Falls back to the number kept on the entry when none is passed, e.g. a native result
            // whose info string is empty.
            meetingNo = entry.meetingNo;
        }

        ECMeetingManager.OnCreateOrJoinMeetingListener listener = (ECMeetingManager.OnCreateOrJoinMeetingListener) entry.callback;
        // Posted at once, unlike the 500 ms delayed error posts in the request methods.
        ECHandlerHelper.postRunnOnUI(new CreateOrJoinMeetingNotifier(this, listener, callbackState, meetingNo));
    }

    /**
     * Join meeting build inner call service media session
     */
    private boolean startServiceCall(String meetingCallInfo, String meetingPwd) {
        // Returns true only when a call id comes back; with no call service or an empty meeting
        // string nothing is touched and false is returned.
        boolean ret = false;
        if (callService != null && !StringUtil.isEmpty(meetingCallInfo)) {
            // clear before call talk
            PasswordEncoder.resetUserData();

            // An empty or null password leaves the user data as just reset; otherwise it is
            // encrypted through PasswordEncoder before the call is placed.
            if (!StringUtil.isEmpty(meetingPwd)) {
                PasswordEncoder.encryptMeetingPassword(meetingPwd);
            }

            // Makes this service the session provider, which getCurrentCallId later reads back
            // through the call service.
            if (callService != null) {
                callService.setSessionProvider(this);
            }

            if(!StringUtil.isEmpty(meetingCallInfo)){
                // If the cache maps the given string to another id, that id is dialed instead;
                // otherwise the string is dialed as given.
                String originalId = MeetingCache.lookupMeetingNo(meetingCallInfo);
                Logger.d(TAG, "query meeting original id from cache %s , after %s", meetingCallInfo ,  originalId);
                if(!StringUtil.isEmpty(originalId)) {
                    meetingCallInfo = originalId;
                }
            }

            // The call is placed as VOICE every time; the meeting kind travels only in
            // runningType, whatever setRunningType last left there.
            serviceCallId = callService.makeCallByType(ECVoIPCallManager.CallType.VOICE,
                    meetingCallInfo,
                    runningType
            );
            ret = !StringUtil.isEmpty(serviceCallId);
        }
        return ret;
    }

    /**
     * Config service running type by meeting level.
     */
    private void setRunningType(ECMeetingManager.ECMeetingType meetingType) {
        // Maps the multi-voice, intercom and multi-video types to running types; any other value,
        // null included, only logs and keeps the previous runningType, which may be null after
        // reset.
        if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
            runningType = NativeVoIPService.RunningType.RUNNING_TYPE_CHAT_ROOM;
        } else if (meetingType == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) {
            runningType = NativeVoIPService.RunningType.RUNNING_TYPE_INTERCOM;
        } else if (meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
            runningType = NativeVoIPService.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
        } else {
            Logger.d(TAG, "put call service running error , meetingType %s , running type %s",
                            meetingType, runningType);
            return ;
        }
        Logger.d(TAG , "put call service running type %s" , runningType);
    }

    /**
     * Stop inner meeting service if it is running .
     */
    private boolean stopServiceCall() {
        // True only when a call id was held and a call service exists; the id is cleared so a
        // second call returns false.
        if (!StringUtil.isEmpty(serviceCallId) && callService != null) {
            callService.releaseCall(serviceCallId);
            serviceCallId = null;
            return true;
        }
        return false;
    }

    /**
     * Request video params wrap.
     */
    public final int requestMemberVideo(String meetingNo, String password, String localBusPhoneNo,
                                        View view, String serverIp, int serverPort,
                                        ECMeetingManager.OnMemberVideoFrameChangedListener listener) {
        // The listener is stored for events 18 and 19, which only check it is non-null; the server
        // address is handed to the native layer before the request.
        memberVideoListener = listener;
        IMeetingNativeInterface.setVideoMeetingAddr(serverIp);
        int ret = IMeetingNativeInterface.requestMemberVideo(meetingNo, password, localBusPhoneNo,
                view, serverPort, videoParams);
        // The password is logged as *** instead of its value.
        Logger.d(TAG, "request member Video frame error , " +
                "meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d ",
                meetingNo, "***", localBusPhoneNo, view, serverIp, serverPort, ret);
        return ret;
    }

    public final int cancelMemberVideo(String meetingNo, String password, String localBusPhoneNo,
                                       ECMeetingManager.OnMemberVideoFrameChangedListener listener) {
        // Replaces the same stored listener that events 18 and 19 check, so the last request or
        // cancel decides where member video notices go.
        memberVideoListener = listener;
        int ret = IMeetingNativeInterface.stopMemberVideo(meetingNo, password, localBusPhoneNo, videoParams);
        Logger.e(TAG, "cancel request member Video frame error , " +
                "meetingNo %s , meetingPwd %s , account %s  ,ret %d", meetingNo, "***", localBusPhoneNo, ret);
        return ret;
    }

    /**
     * Returns the session to defaults: no call service, no running type, no meeting, serialNumber
     * -1, autoJoin true. The processor's static release runs only when an instance exists, and
     * create or join fail again until setCallService is called.
     */
    public final void reset() {
        callService = null;
        runningType = null;
        if(messageProcessor != null) {
            MeetingMessageProcessor.release();
            messageProcessor = null;
        }
        meetingNo = null;
        serviceCallId = null;
        meetingListener = null;
        serialNumber = -1;
        autoJoin = true;
    }

    public final void createMeeting(ECMeetingManager.ECCreateMeetingParams createMeetingInfo,
                                                 ECMeetingManager.ECMeetingType type,
                                                 ECMeetingManager.OnCreateOrJoinMeetingListener
                                        listener) {
        // Null name, password and keywords become empty strings before reaching the native layer.
        String meetingName  = StringUtil.nullToEmpty(createMeetingInfo.getMeetingName());
        String pwd          = StringUtil.nullToEmpty(createMeetingInfo.getMeetingPwd());
        String keywords     = StringUtil.nullToEmpty(createMeetingInfo.getKeywords());

        // getSquare() is sent in the native call's default volume position.
        int defaultVolume   = createMeetingInfo.getSquare();
        boolean autoJoin    = createMeetingInfo.isAutoJoin();
        boolean autoDelete  = createMeetingInfo.isAutoDelete();
        boolean autoClose   = createMeetingInfo.isAutoClose();
        // Stored before the busy check, so even a refused create changes autoJoin for the next
        // create callback.
        this.autoJoin = autoJoin;

        // error code reported when the call service is missing or busy
        int creatRet = 175486;
        // A missing or already running call service blocks creation; the error reaches the
        // listener 500 ms later, not within this call.
        if (callService == null || callService.isRunning()) {
            Logger.e(TAG, "create multi meeting error , Call service in task %s" ,
                            callService != null ? callService.getRunningTypeName() : null);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateOrJoinStateErrorNotifier(this, listener,
                        creatRet), 500L);
            } else {
                Logger.e(TAG, "notify ui error , listener null");
            }
            return;
        }
        this.setRunningType(type);

        final String meetingPwd;
        // Only multi-voice meetings send the encrypted password; other types send the plain
        // string, e.g. a video meeting with password 1234 sends 1234.
        if(!StringUtil.isEmpty(pwd)
                && type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
            pwd = PasswordEncoder.encryptMeetingPassword(pwd);
        }

        meetingPwd = pwd;

        // Enums are sent as ordinal plus one, so the first constant of ECMeetingType or of the
        // voice mode goes out as 1.
        SerialResult result = SerialResult.parse(
                IMeetingNativeInterface.createMultimediaMeeting(type.ordinal()+1,
                        meetingName, meetingPwd, keywords, createMeetingInfo.getVoiceMod().ordinal()+1,
                        defaultVolume, autoClose, autoDelete));
        // On success the answer comes later through event 1 or 7 with this serial number; on
        // failure the native return code replaces the busy code in the error post.
        if (RequestRegistry.register(result , new RequestEntry(type, listener))) {
            Logger.d(TAG, "create multi success serialNumber %d ", result.getSerialNumber());
        } else {
            creatRet = result.getRetCode();
            Logger.e(TAG, "create error ret %d ", creatRet);
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateOrJoinStateErrorNotifier(this, listener, creatRet), 500L);
            }
        }
    }

    /**
     * Kept here and handed to the message processor that dispatches event 9 messages; after reset
     * the processor is null and only the field is set.
     */
    public final void setMeetingListener(OnMeetingListener listener) {
        meetingListener = listener;
        if(messageProcessor != null) {
            messageProcessor.setOnMeetingListener(listener);
        }
    }

    public final void setCallService(NativeVoIPService callService) {
        this.callService = callService;
    }

    public final void deleteMeeting(String meetingNo, ECMeetingManager.ECMeetingType type,
                                             ECMeetingManager.OnDeleteMeetingListener listener) {

        // The entry keeps meetingNo so event 3 can report it when the native info is empty.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.
                dismissMultiMediaMeeting(type.ordinal()+1, meetingNo));
        if (RequestRegistry.register(result, new RequestEntry(meetingNo, type, listener))) {
            Logger.d(TAG, "del multi meeting success serialNumber %d ", result.getSerialNumber());
        } else {
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                int callbackState = result.getRetCode();
                ECHandlerHelper.postDelayedRunnOnUI(new DeleteMeetingErrorNotifier(this,
                        listener, callbackState , meetingNo), 500L);
            }
        }
    }

    public final void listAllMeetings(String meetingNo , ECMeetingManager.ECMeetingType type ,
                                      ECMeetingManager.OnListAllMeetingsListener<? extends ECMeeting> listener) {

        // Answered by event 4, whose handler reads entry.data as the meeting type to parse the
        // list.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.
                queryMultiMediaMeetings(type.ordinal()+1, meetingNo));
        if (RequestRegistry.register(result, new RequestEntry(type, listener))) {
            Logger.d(TAG, "query multi meetings success serialNumber %d ", result.getSerialNumber());
        } else {
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                int callbackState = result.getRetCode();
                ECHandlerHelper.postDelayedRunnOnUI(new ListMeetingsErrorNotifier(this,
                        listener, callbackState), 500L);
            }
        }
    }

    public final void queryMeetingMembers(String meetingNo, ECMeetingManager.ECMeetingType type,
                                                   ECMeetingManager.OnQueryMeetingMembersListener listener) {
        // Answered by event 2, whose handler casts entry.data to ECMeetingType to parse the
        // members.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.
                queryMeetingMembers(type.ordinal()+1, meetingNo));
        if (RequestRegistry.register(result, new RequestEntry(meetingNo, type, listener))) {
            Logger.d(TAG, "query meeting members success serialNumber %d ", result.getSerialNumber());
        } else {
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                int callbackState = result.getRetCode();
                ECHandlerHelper.postDelayedRunnOnUI(new QueryMembersFailedNotifier(this,
                        listener, callbackState), 500L);
            }
        }

    }

    public final void removeMember(String meetingNo, ECMeetingManager.ECMeetingType type,
                                            String account, boolean publish,
                                            ECMeetingManager.OnRemoveMemberFromMeetingListener listener) {

        // publish is inverted for the native call, so publish true sends false. Event 6 reads
        // entry.data as the removed account string.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.
                deleteMemberMultiMediaMeeting(type.ordinal()+1, meetingNo, account, !publish));
        if (RequestRegistry.register(result,
                new RequestEntry(meetingNo, account, listener))) {
            Logger.d(TAG, "del multi meeting member success serialNumber %d ", result.getSerialNumber());
        } else {
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                int callbackState = result.getRetCode();
                ECHandlerHelper.postDelayedRunnOnUI(new RemoveMemberErrorNotifier(this,
                        listener, callbackState, account), 500L);
            }
        }
    }

    public final void grabInterphoneMic(String meetingNo,
                                                 ECMeetingManager.OnControlMicInInterPhoneListener
                                                         listener) {
        // true asks to grab the mic; the answer arrives as event 8, which release shares.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.controlInterphoneMic(true, meetingNo));
        if (RequestRegistry.register(result,
                new RequestEntry(meetingNo, listener))) {
            Logger.d(TAG, "control inter phone mic success serialNumber %d ", result.getSerialNumber());
        } else {
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                int callbackState = result.getRetCode();
                ECHandlerHelper.postDelayedRunnOnUI(new ControlMicErrorNotifier(this,
                        listener, callbackState), 500L);
            }
        }
    }

    public final void releaseInterphoneMic(String meetingNo,
                                                    ECMeetingManager.OnReleaseMicInInterPhoneListener
                                                            listener) {
        // Same native call with false; event 8 accepts either mic listener type.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.
                controlInterphoneMic(false, meetingNo));
        if (RequestRegistry.register(result,
                new RequestEntry(meetingNo, listener))) {
            Logger.d(TAG, "release inter phone mic success serialNumber %d ", result.getSerialNumber());
        } else {
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                int callbackState = result.getRetCode();
                ECHandlerHelper.postDelayedRunnOnUI(new ReleaseMicErrorNotifier(this,
                        listener, callbackState), 500L);
            }
        }
    }

    public final void joinMeeting(String meetingNoIn, String meetingPwdIn, ECMeetingManager.ECMeetingType
                                          type, ECMeetingManager.OnCreateOrJoinMeetingListener
                                          listener) {
        // Null inputs become empty; an empty number makes startServiceCall return false, so no
        // call is placed.
        String meetingNo = StringUtil.nullToEmpty(meetingNoIn);
        String meetingPwd = StringUtil.nullToEmpty(meetingPwdIn);

        // Same busy check as createMeeting, but reported through a separate busy notifier with no
        // code passed.
        if (callService == null || callService.isRunning()) {
            Logger.e(TAG, "join meeting error , Call service in task %s",
                    callService != null ? callService.getRunningTypeName() : null);
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateOrJoinBusyNotifier(this, listener), 500L);
            }
            return;
        }
        this.setRunningType(type);
        // Joining only places the voice call, with no native join request, so its outcome comes
        // from the call-state events in handleCallEvent. If the call is not placed, the code
        // posted is 170012 for an empty number and 170009 otherwise.
        if (startServiceCall(meetingNo, meetingPwd)) {
            // Keeps the caller's value, not the null-to-empty copy, and only on success, which is
            // what lets getRunningType leave NONE.
            this.meetingNo = meetingNoIn;
            // Example: a call id whose hashCode is 12345 registers the entry via "retvalue:0,
            // serialNum:12345", and handleCallEvent later passes 12345 to
            // notifyCreateOrJoinResult.
            serialNumber = serviceCallId.hashCode();
            // make serialNumber judgment with serviceCallId hashCode
            RequestRegistry.register(SerialResult.parse("retvalue:0, serialNum:" + serialNumber),
                    new RequestEntry(meetingNoIn, type,
                            listener));
        } else if (listener == null) {
            Logger.e(TAG, "notify ui error , listener null");
        } else {
            // No call was placed, so no call result will come: the failure is posted here.
            ECHandlerHelper.postDelayedRunnOnUI(new CreateOrJoinMeetingNotifier(this, listener,
                    StringUtil.isEmpty(meetingNo) ? 170012 : 170009, meetingNoIn), 500L);
        }
    }

    /**
     * Invite members join to voice meeting
     */
    public final void inviteMembers(String meetingNo, String[] members, boolean confirm,
                                             ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener
                                                     listener) {
        // Sends two fixed true flags and an empty final string; confirm passes through. Event 5
        // uses the entry's meetingNo when the result info is empty.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.inviteJoinVoiceMultiMediaMeeting(meetingNo,
                confirm, members , true, true ,""));
        if (RequestRegistry.register(result,
                new RequestEntry(meetingNo, listener))) {
            Logger.d(TAG, "invite members success serialNumber %d ", result.getSerialNumber());
        } else {
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                int callbackState = result.getRetCode();
                ECHandlerHelper.postDelayedRunnOnUI(new InviteMembersFailedNotifier(this,
                        listener, callbackState), 500L);
            }
        }
    }

    public final void publishSelfVideo(boolean open, String meetingNo,
                                                ECMeetingManager.OnSelfVideoFrameChangedListener
                                    listener) {
        // open true publishes and false closes; the answer comes as event 16 or 17, and the
        // notice's publish flag is taken from the event, not from open.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.obtainVideo(open, meetingNo));
        if (RequestRegistry.register(result,
                new RequestEntry(meetingNo, listener))) {
            Logger.d(TAG, "publish self video success serialNumber %d ", result.getSerialNumber());
        } else {
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                int callbackState = result.getRetCode();
                ECHandlerHelper.postDelayedRunnOnUI(new SelfVideoFrameFailedNotifier(this,
                        listener, callbackState), 500L);
            }
        }
    }

    /**
     * Create interphone meeting
     */
    public final void createInterphoneMeeting(String[] members,
                                                       ECMeetingManager.OnCreateOrJoinMeetingListener
                                                         listener) {
        // error code reported when the call service is missing or busy
        int creatRet = 175486;
        // Same busy check as createMeeting, but failures go to a realtime-failure notifier and
        // nothing is logged when a listener exists.
        if (callService == null || callService.isRunning()) {
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateRealtimeFailedNotifier(this, listener,
                        creatRet), 500L);
            } else {
                Logger.e(TAG, "notify ui error , listener null");
            }
            return;
        }

        // Fixed before the native request so the service call placed from the create callback uses
        // the intercom running type.
        setRunningType(ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
        // an interphone meeting is always joined by its creator
        this.autoJoin = true;

        // Members are sent as given; on success the result arrives through event 1 or 7 like
        // createMeeting.
        SerialResult result = SerialResult.parse(IMeetingNativeInterface.createInterphoneMeeting(members));
        if (RequestRegistry.register(result, new RequestEntry(members, listener))) {
            Logger.d(TAG, "create inter phone success serialNumber %d ", result.getSerialNumber());
        } else {
            creatRet = result.getRetCode();
            if (listener == null) {
                Logger.e(TAG, "notify ui error , listener null");
            } else {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateRealtimeFailedNotifier(this, listener,
                        creatRet), 500L);
            }
        }
    }

    /**
     * Called by the call service for call-state changes; returns false when no meeting is active
     * (runningType null, meetingNo empty, or a VoIP type) and true otherwise, even for events it
     * does not handle.
     */
    @Override
    public final boolean handleCallEvent(int event, int reason) {
        if(getRunningType() == NativeVoIPService.RunningType.RUNNING_TYPE_NONE
                || getRunningType() == NativeVoIPService.RunningType.RUNNING_TYPE_VoIP) {
            return false;
        }

        switch (event) {
            // result of the meeting call
            case 4:
            case 5: {
                // Routed through serialNumber because these events carry only a reason; 200 is the
                // only reason that keeps the call.
                notifyCreateOrJoinResult(serialNumber, reason , meetingNo);
                if (reason != 200) {
                    stopServiceCall();// joining failed, stop the media session
                }
            }
            break;
            // meeting call released
            case 6: {
                // Clearing the provider and meetingNo makes getRunningType return NONE, so later
                // call events return false; the native video conference release runs on every
                // release.
                if (callService != null) {
                    callService.setSessionProvider(null);
                }
                meetingNo = null;
                int releaseRet = IMeetingNativeInterface.releaseVideoConference();
                Logger.d(TAG, "release meeting ret %d ", releaseRet);
            }
            break;
        }
        return true;
    }

    /**
     * True only if a service call was held and released; no other native request is made here, and
     * meetingType is only logged.
     */
    public final boolean exitMeeting(ECMeetingManager.ECMeetingType meetingType) {
        Logger.d(TAG, "exit meeting type %s ", meetingType);
        if (stopServiceCall()) {
            Logger.d(TAG, "exit meeting success mServiceCallId %s , mInnerCallRunningType %s",
                             serviceCallId , runningType);
            return true;
        } else {
            Logger.e(TAG, "exit meeting error mServiceCallId %s , mCallServiceImpl %s ",
                            serviceCallId , callService);
        }
        return false;
    }

    /**
     * NONE unless both a running type and a meeting number exist; e.g. after setRunningType for
     * voice but before the call is placed, it still reports NONE.
     */
    @Override
    public final NativeVoIPService.RunningType getRunningType() {
        if(runningType == null
                || StringUtil.isEmpty(meetingNo)) {
            return NativeVoIPService.RunningType.RUNNING_TYPE_NONE;
        }
        return runningType;
    }

    /**
     * callService must be non-null here; returns the provider's call id, or an empty string when
     * no provider is set, as after event 6 cleared it.
     */
    public final String getCurrentCallId() {
        String currentCallId = "";
        if(callService.getSessionProvider() != null) {
            currentCallId = callService.getSessionProvider().getCallId();
        }
        return currentCallId;
    }

    /**
     * Called from native code; the name and signature are registered in {@link #create(Context)}.
     */
    public void onMeetingServiceCallback(int event, String info, int reason, int reqID) {
        // Called by the native layer; most cases resolve reqID to the RequestEntry left by the
        // request method and post a notifier to the UI thread, logging when the entry is missing
        // or holds another callback type.
        Logger.d(TAG, "MeetingCoreService:: event %d , message %s , state %d , serialNumber %d ",
                        event , info , reason , reqID);
        switch (event) {
            // create or join result
            case 1:
            case 7: {
                // With autoJoin set, a successful create does not notify the UI yet; the service
                // call is started first and the listener fires only when the call result arrives,
                // or at once with a failure when the call cannot be placed. Otherwise, and on any
                // non-200 reason, the result goes straight to the listener.
                if(reason == 200 && autoJoin) {
                    // Without a call service the create is reported as failed with the same busy
                    // code createMeeting uses.
                    if (callService != null ) {
                        RequestEntry entry = RequestRegistry.getRequest(reqID);
                        if (entry != null) {
                            // When the entry's data is a meeting type, MeetingCache encodes the id
                            // from the type and info; otherwise the raw info string is used.
                            String meetingId = info;
                            if(entry != null
                                    && entry.data instanceof ECMeetingManager.ECMeetingType){
                                meetingId = MeetingCache.encodeMeetingNo((ECMeetingManager.ECMeetingType)entry.data, info);
                            }
                            // The entry's meetingNo becomes that id so notifyCreateOrJoinResult
                            // can fall back to it, while the call itself dials the raw info with
                            // no password.
                            entry.meetingNo = meetingId;
                            if (startServiceCall(info, null)) {
                                meetingNo = meetingId;
                                // The same entry is registered again under the call id's hash, so
                                // the create listener receives the call-state result from
                                // handleCallEvent instead of this create result.
                                serialNumber = serviceCallId.hashCode();
                               // make serialNumber judgment with serviceCallId hashCode
                                RequestRegistry.register(SerialResult.parse("retvalue:0, serialNum:" + serialNumber),
                                        entry);
                            } else if (entry.callback instanceof ECMeetingManager.OnCreateOrJoinMeetingListener) {
                                // 170009 is the same code joinMeeting posts when a call with a
                                // non-empty number is not placed.
                                ECHandlerHelper.postRunnOnUI(new CreateOrJoinMeetingNotifier(this,
                                        (ECMeetingManager.OnCreateOrJoinMeetingListener) entry.callback, 170009, meetingId));
                            }
                        } else {
                            Logger.e(TAG, "prepare call meeting error , callback %s ", entry);
                        }
                    } else {
                        notifyCreateOrJoinResult(reqID, 175486, info);
                    }
                } else {
                    // Covers any non-200 reason and creates with autoJoin false: the listener gets
                    // the native reason and info at once, and no call is placed.
                    notifyCreateOrJoinResult(reqID, reason, info);
                }
            }
            break;
            // member list
            case 2: {
                RequestEntry entry = RequestRegistry.getRequest(reqID);
                if (entry != null
                        && entry.callback instanceof ECMeetingManager.OnQueryMeetingMembersListener) {
                    ECMeetingManager.OnQueryMeetingMembersListener listener =
                            (ECMeetingManager.OnQueryMeetingMembersListener) entry.callback;
                    // Relies on entry.data being the meeting type that queryMeetingMembers
                    // registered; the list is parsed whatever the reason is.
                    List<ECMeetingMember> meetingMems = MeetingMemberParser.parseMembers(
                            (ECMeetingManager.ECMeetingType) entry.data,
                            info);
                    ECHandlerHelper.postRunnOnUI(new QueryMeetingMembersNotifier(this, listener, reason, meetingMems));
                } else {
                    Logger.e(TAG, "notify ui error , callback %s ", entry);
                }
            }
            break;
            // meeting deleted
            case 3: {
                // A successful deletion releases any held service call before the listener is
                // looked up, whether or not an entry is found.
                if (reason == 200) {
                    stopServiceCall();
                }

                RequestEntry entry = RequestRegistry.getRequest(reqID);
                if (entry != null
                        && entry.callback instanceof ECMeetingManager.OnDeleteMeetingListener) {
                    if(StringUtil.isEmpty(info)) {
                        info = entry.meetingNo;
                    }
                    ECMeetingManager.OnDeleteMeetingListener listener =
                            (ECMeetingManager.OnDeleteMeetingListener) entry.callback;
                    ECHandlerHelper.postRunnOnUI(new DeleteMeetingSuccessNotifier(this, listener,
                            reason, info));
                } else {
                    Logger.e(TAG, "notify ui error , callback %s ", entry);
                }
            }
            break;
            // meeting list
            case 4: {
                RequestEntry entry = RequestRegistry.getRequest(reqID);
                if (entry != null
                        && entry.callback instanceof ECMeetingManager.OnListAllMeetingsListener) {
                    ECMeetingManager.OnListAllMeetingsListener listener =
                            (ECMeetingManager.OnListAllMeetingsListener) entry.callback;
                    ECMeetingManager.ECMeetingType type = (ECMeetingManager.ECMeetingType) entry.data;
                    // meetings stays null unless reason is 200, so the listener gets a null list
                    // together with any other code.
                    List meetings = null;
                    if(reason == 200) {
                        meetings = MeetingCache.parseMeetings(type , info);
                    }
                    ECHandlerHelper.postRunnOnUI(new ListAllMeetingsNotifier(this,
                            listener, reason, meetings));
                } else {
                    Logger.e(TAG, "notify ui error , callback %s ", entry);
                }
            }
            break;
            // members invited
            case 5: {
                RequestEntry entry = RequestRegistry.getRequest(reqID);
                if (entry != null
                        && entry.callback instanceof ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener) {
                    if(StringUtil.isEmpty(info)) {
                        info = entry.meetingNo;
                    }
                    ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener =
                            (ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener) entry.callback;
                    ECHandlerHelper.postRunnOnUI(new InviteMembersNotifier(this,
                            listener, reason, info));
                } else {
                    Logger.e(TAG, "notify ui error , callback %s ", entry);
                }
            }
            break;
            // member removed
            case 6: {
                RequestEntry entry = RequestRegistry.getRequest(reqID);
                if (entry != null
                        && entry.callback instanceof ECMeetingManager.OnRemoveMemberFromMeetingListener) {
                    // entry.data is the account passed to removeMember; the call is released only
                    // when the current call id equals that string.
                    final String removedAccount = (String) entry.data;
                    // 如果移除的是当前成员，则关闭通话服务
                    if(callService != null) {
                        String currCallId = getCurrentCallId();
                        if(!StringUtil.isEmpty(currCallId)
                                && currCallId.equals(removedAccount)) {
                            stopServiceCall();
                        }
                    }
                    ECMeetingManager.OnRemoveMemberFromMeetingListener listener =
                            (ECMeetingManager.OnRemoveMemberFromMeetingListener) entry.callback;
                    ECHandlerHelper.postRunnOnUI(new RemoveMemberSuccessNotifier(this,
                            listener, reason, removedAccount));
                } else {
                    Logger.e(TAG, "notify ui error , callback %s ", entry);
                }
            }
            break;
            // interphone mic control or release
            case 8: {
                RequestEntry entry = RequestRegistry.getRequest(reqID);
                // One notifier serves both mic listener types; which of the two was registered
                // changes nothing here.
                PendingCallback listener = entry != null ? entry.callback : null;
                if (entry != null && (
                        listener instanceof ECMeetingManager.OnControlMicInInterPhoneListener
                                || listener instanceof ECMeetingManager.OnReleaseMicInInterPhoneListener)) {
                    ECHandlerHelper.postRunnOnUI(new MicStateNotifier(this,
                            listener, reason, info));
                } else {
                    Logger.e(TAG, "notify ui error , callback %s ", entry);
                }
            }
            break;
            // meeting message received
            case 9: {
                // After reset the processor is null and incoming meeting messages are dropped with
                // a log; reqID goes to the processor instead of a registry lookup.
                if(messageProcessor == null) {
                    Logger.e(TAG, "send receive meeting msg error mMeetingMessageProcessor null");
                    break;
                }
                messageProcessor.dispatchMeetingMsg(reqID, info);
            }
            break;
            // self video published or closed
            case 16:
            case 17: {
                // Event 16 reports publishing, 17 closing.
                boolean publish = event == 16;
                RequestEntry entry = RequestRegistry.getRequest(reqID);
                if (entry != null
                        && entry.callback instanceof ECMeetingManager.OnSelfVideoFrameChangedListener) {
                    ECMeetingManager.OnSelfVideoFrameChangedListener listener =
                            (ECMeetingManager.OnSelfVideoFrameChangedListener) entry.callback;
                    ECHandlerHelper.postRunnOnUI(new SelfVideoFrameChangedNotifier(this,
                            listener, publish, reason));
                } else {
                    Logger.e(TAG, "notify ui error , callback %s ", entry);
                }
            }
            break;
            // member video obtained or closed
            case 18:
            case 19: {
                // Event 18 reports obtained, 19 closed; info is a JSON object whose meetingId and
                // sip fields may each be absent, in which case they stay null.
                final boolean obtain = event == 18;
                if (StringUtil.isEmpty(info)) {
                    Logger.e(TAG, "obtain member video frame callback error .");
                } else {
                    try {
                        JSONObject object = new JSONObject(info);
                        String meetingId = object.has("meetingId") ? object.getString("meetingId") : null;
                        String sip = object.has("sip") ? object.getString("sip") : null;
                        // No registry lookup here: the listener last stored by requestMemberVideo
                        // or cancelMemberVideo decides whether anything is posted.
                        if (memberVideoListener == null) {
                            Logger.e(TAG, "notify ui error , callback null");
                        } else {
                            ECHandlerHelper.postRunnOnUI(new MemberVideoFrameFailedNotifier(this,
                                    reason, obtain, meetingId, sip));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and no notice is posted.
                        Logger.e(TAG, e, "get JSONException");
                    }
                }
            }
            break;
        }
    }

}
