/*
 * Routes incoming meeting notifications by their numeric type to one of three parsers, and hands
 * each parsed message to the registered OnMeetingListener on the UI thread. The voice range 301 to
 * 305 is tried first, then video 601 to 605, then intercom 201 to 206. A code outside all three
 * ranges, or one its parser rejects, ends only in a log line. The constructor builds the three
 * parsers with this processor and keeps the MeetingService, whose current call id getAccount
 * exposes.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.meeting.MeetingService;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class MeetingMessageProcessor {
    static final String TAG = "ECSDK." + MeetingMessageProcessor.class.getSimpleName();
    protected MeetingService meetingService;
    protected MeetingMsgListener msgCallback;
    /**
     * Null means parsed messages are posted nowhere. It is checked when each message is
     * dispatched, not when the posted notifier runs.
     */
    OnMeetingListener meetingListener;
    private VideoMeetingMsgParser videoParser;
    private VoiceMeetingMsgParser voiceParser;
    private InterPhoneMsgParser interPhoneParser;

    public static void init() {
    }

    /**
     * Counterpart of init(); the processor holds nothing at class level.
     */
    public static void release() {
    }

    /**
     * Each parser is given this processor. The service may be null, in which case getAccount
     * returns an empty string.
     */
    public MeetingMessageProcessor(MeetingService meetingService) {
        videoParser = new VideoMeetingMsgParser(this);
        voiceParser = new VoiceMeetingMsgParser(this);
        interPhoneParser = new InterPhoneMsgParser(this);

        this.meetingService = meetingService;
    }

    protected final String getAccount() {
        return meetingService != null ? meetingService.getCurrentCallId() : "";
    }

    /**
     * Example: type 603 fails the voice range, falls into the video range and is parsed by
     * videoParser. Type 400 matches no range and reaches the final error log.
     */
    public final void dispatchMeetingMsg(int msgType, String content) {
        boolean handle = false;
        if (voiceParser == null) {
            Logger.error(TAG, "parser voice meeting msg error VoiceMeetingParser null");
        } else {
            // The bounds are read from the public static fields on each call, so the accepted
            // range follows any change to them.
            handle = msgType >= VoiceMsgCode.voiceMsgFirst && msgType <= VoiceMsgCode.voiceMsgFifth;
            if (handle) {
                ECVoiceMeetingMsg voiceMsg = voiceParser.parseMessage(msgType, content);
                if (voiceMsg != null) {
                    if (meetingListener != null) {
                        // Posting rather than calling keeps listener callbacks on the UI thread,
                        // whatever thread delivered the message.
                        ECHandlerHelper.postRunnOnUI(new VoiceMeetingMsgNotifier(this, voiceMsg));
                    }
                    handle = true;
                } else {
                    Logger.debug(TAG, "parse receive voice meeting msg error.");
                    // Resetting the flag lets a voice code that failed to parse go on to the later
                    // checks, which cannot match it, so it ends in the unknown-type log.
                    handle = false;
                }
            }
        }

        if (handle) {
            Logger.debug(TAG, "voice meeting msg var %d", msgType);
            return;
        }

        if (videoParser == null) {
            Logger.error(TAG, "parser video meeting msg error VideoMeetingParser null");
        } else {
            handle = msgType >= VideoMsgCode.videoMsgFirst && msgType <= VideoMsgCode.videoMsgFifth;
            if (handle) {
                ECVideoMeetingMsg videoMsg = videoParser.parseMeetingMsg(msgType, content);
                if (videoMsg != null) {
                    if (meetingListener != null) {
                        ECHandlerHelper.postRunnOnUI(new VideoMeetingMsgNotifier(this, videoMsg));
                    }
                    handle = true;
                } else {
                    Logger.debug(TAG, "parse receive video meeting msg error.");
                    handle = false;
                }
            }
        }

        if (handle) {
            Logger.debug(TAG, "video meeting msg var %d", msgType);
            return;
        }

        if (interPhoneParser == null) {
            Logger.error(TAG, "parser inter phone meeting msg error InterPhoneMeetingParser null");
        } else {
            // Intercom covers six codes, 201 through 206, while voice and video each cover five.
            handle = msgType >= InterPhoneMsgCode.interPhoneMsgFirst && msgType <= InterPhoneMsgCode.interPhoneMsgSixth;
            if (handle) {
                ECInterPhoneMeetingMsg interPhoneMsg = interPhoneParser.parseMessage(msgType, content);
                if (interPhoneMsg != null) {
                    if (meetingListener != null) {
                        ECHandlerHelper.postRunnOnUI(new InterPhoneMeetingMsgNotifier(this, interPhoneMsg));
                        handle = true;
                    }
                } else {
                    Logger.debug(TAG, "parse receive intercom meeting msg error.");
                    handle = false;
                }
            }
        }

        if (handle) {
            Logger.debug(TAG, "inter phone meeting msg var %d", msgType);
            return;
        }
        Logger.error(TAG, "find new msg var %d", msgType);
    }

    public final void setOnMeetingListener(OnMeetingListener meetingListener) {
        this.meetingListener = meetingListener;
    }

    public final void setMsgCallback(MeetingMsgListener callback) {
        msgCallback = callback;
    }

    /**
     * Stored through setMsgCallback; its method receives a meeting number and that meeting's type.
     */
    public interface MeetingMsgListener {
        void onMeetingStateChanged(String meetingNo, ECMeetingManager.ECMeetingType meetingType);
    }

    /**
     * The range dispatchMeetingMsg accepts is videoMsgFirst through videoMsgFifth, 601 to 605; the
     * fields are not final.
     */
    public static final class VideoMsgCode {
        public static int videoMsgFirst = 601;
        public static int videoMsgSecond = 602;
        public static int videoMsgThird = 603;
        public static int videoMsgFourth = 604;
        public static int videoMsgFifth = 605;
    }

    /**
     * Voice codes 301 to 305 are the first range dispatchMeetingMsg tries.
     */
    public static final class VoiceMsgCode {
        public static int voiceMsgFirst = 301;
        public static int voiceMsgSecond = 302;
        public static int voiceMsgThird = 303;
        public static int voiceMsgFourth = 304;
        public static int voiceMsgFifth = 305;
    }

    public static final class InterPhoneMsgCode {
        public static int interPhoneMsgFirst = 201;
        public static int interPhoneMsgSecond = 202;
        public static int interPhoneMsgThird = 203;
        public static int interPhoneMsgFourth = 204;
        public static int interPhoneMsgFifth = 205;
        public static int interPhoneMsgSixth = 206;
    }
}
