/*
 * Gives apps one shared meeting manager bound to a CoreManager. It can create, join, list and
 * delete meetings, invite and remove members, publish or request video, and take or release the
 * intercom mic. Each operation looks up coreManager.getMeetingService() on every call rather than
 * keeping it, so a CoreManager passed to a later getInstance serves every call after that.
 * Argument failures are reported through small Runnable classes such as InviteMembersFailRunnable,
 * each built with this instance and the caller's listener.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import android.view.View;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.BaseCoreManager;
import com.yuntongxun.ecsdk.core.CoreManager;
import com.yuntongxun.ecsdk.core.meeting.MeetingService;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Singleton facade for ECMeetingManager. Each call checks its arguments, then forwards to the
 * MeetingService of the current CoreManager. Bad arguments are reported to the listener on the UI
 * thread 500 ms later, never inside the call. A missing service is reported to the listener at
 * once, with error 170012; the calls that return a code return 170012 instead.
 */
public class MeetingCoreImpl extends BaseCoreManager implements ECMeetingManager {
    private static final String TAG = "ECSDK." + MeetingCoreImpl.class.getSimpleName();
    /**
     * Created lazily by getInstance and set back to null by release(); the next getInstance after
     * that builds a fresh instance.
     */
    private static MeetingCoreImpl sInstance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private MeetingCoreImpl(CoreManager coreManager) {
        this.coreManager = coreManager;
    }

    /**
     * Double-checked creation under the class lock yields one instance across threads. The given
     * CoreManager is then passed to setCoreManager on every call, not only the first. A null
     * CoreManager throws IllegalArgumentException before the instance is created or changed.
     */
    public static ECMeetingManager getInstance(CoreManager coreManager) {
        if (coreManager == null) {
            throw new IllegalArgumentException("create Meeting interface error , mCoreManager null");
        }
        if (sInstance == null) {
            synchronized (MeetingCoreImpl.class) {
                if (sInstance == null) {
                    sInstance = new MeetingCoreImpl(coreManager);
                }
            }
        }
        sInstance.setCoreManager(coreManager);
        return sInstance;
    }

    /**
     * The manager field is cleared before the static, so code still holding the old instance takes
     * the no-service branch in every method that checks coreManager.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.coreManager = null;
            sInstance = null;
            Logger.info(TAG, "MeetingCoreImpl release");
        }
    }

    @Override
    public void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener) {
        // Only params is checked here; a null meetingType reaches the service unchanged.
        if (params == null) {
            Logger.error(TAG, "create multi meeting error , params [ %s ] , meetingType %s", params, meetingType);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateMeetingFailRunnable(this , listener), 500);
            }
            return;
        }

        // Runs after the argument check, so bad arguments are still reported the delayed way even
        // when no service exists.
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                // No meeting exists yet, so the second callback argument is null.
                listener.onCreateOrJoinMeeting(StringUtil.buildError(170012), null);
            }
            return;
        }
        coreManager.getMeetingService().createMeeting(params, meetingType, listener);
    }

    @Override
    public void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo, OnDeleteMeetingListener listener) {
        // Both the meeting number and the type are required.
        if (StringUtil.isEmpty(meetingNo) || meetingType == null) {
            Logger.error(TAG, "del meeting error , meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new DeleteMeetingFailRunnable(this , listener), 500);
            }
            return;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                // Echoes the requested meetingNo, so the listener can tell which delete failed.
                listener.onMeetingDismiss(StringUtil.buildError(170012), meetingNo);
            }
            return;
        }
        // The service takes the number before the type, the reverse of this method's parameter
        // order.
        coreManager.getMeetingService().deleteMeeting(meetingNo, meetingType, listener);
    }

    @Override
    public void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo, String removeMember, boolean isNotify,
            OnRemoveMemberFromMeetingListener listener) {
        // The member to remove must be named as well as the meeting and its type.
        if (StringUtil.isEmpty(meetingNo) || meetingType == null || StringUtil.isEmpty(removeMember)) {
            Logger.error(TAG, "del meeting error , meetingNo %s , meetingType %s , removeMember %s ", meetingNo, meetingType, removeMember);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new RemoveMemberFailRunnable(this , listener), 500);
            }
            return;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                // Echoes the member account rather than the meeting number.
                listener.onRemoveMemberFromMeeting(StringUtil.buildError(170012), removeMember);
            }
            return;
        }
        // isNotify is passed on as given and is not checked.
        coreManager.getMeetingService().removeMember(meetingNo, meetingType, removeMember, isNotify, listener);
    }

    @Override
    public void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean autoJoin, OnInviteMembersJoinToVoiceMeetingListener listener) {
        // No meeting type is taken; only meetingNo and the members array are checked.
        if (StringUtil.isEmpty(meetingNo) || StringUtil.isArrayEmpty(members)) {
            Logger.error(TAG, "join meeting error , meetingNo %s , members [%s]", meetingNo, StringUtil.join(members, ","));
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new InviteMembersFailRunnable(this , listener), 500);
            }
            return;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                // The delayed failure in InviteMembersFailRunnable reports a null meeting number,
                // but this path hands back meetingNo.
                listener.onInviteMembersJoinToChatroom(StringUtil.buildError(170012), meetingNo);
            }
            return;
        }
        coreManager.getMeetingService().inviteMembers(meetingNo, members, autoJoin, listener);
    }

    @Override
    public void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType, OnQueryMeetingMembersListener listener) {
        if (StringUtil.isEmpty(meetingNo) || meetingType == null) {
            Logger.error(TAG, "query meeting members error , meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new QueryMembersFailRunnable(this , listener), 500);
            }
            return;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                listener.onQueryMeetingMembers(StringUtil.buildError(170012), null);
            }
            return;
        }
        coreManager.getMeetingService().queryMeetingMembers(meetingNo, meetingType, listener);
    }

    @Override
    public void publishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener onSelfVideoFrameChangedListener) {
        // Only the meeting number is checked; the listener may be null and is passed on as is.
        if (StringUtil.isEmpty(meetingNo)) {
            Logger.error(TAG, "publish self Video frame error , meetingNo %s ", meetingNo);
            if (onSelfVideoFrameChangedListener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new PublishSelfVideoFailRunnable(this, onSelfVideoFrameChangedListener), 500);
            }
            return;
        }

        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (onSelfVideoFrameChangedListener != null) {
                // The first callback argument, true, matches the publish flag sent to
                // publishSelfVideo, so one listener can tell publish results from cancel results.
                onSelfVideoFrameChangedListener.onSelfVideoFrameChanged(true, StringUtil.buildError(170012));
            }
            return;
        }
        // Shares publishSelfVideo with cancelPublishSelfVideoFrameInVideoMeeting; true selects
        // publishing.
        coreManager.getMeetingService().publishSelfVideo(true, meetingNo, onSelfVideoFrameChangedListener);
    }

    @Override
    public void cancelPublishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener onSelfVideoFrameChangedListener) {
        if (StringUtil.isEmpty(meetingNo)) {
            Logger.error(TAG, "cancel publish self Video frame error , meetingNo %s ", meetingNo);
            if (onSelfVideoFrameChangedListener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new CancelPublishSelfVideoFailRunnable(this, onSelfVideoFrameChangedListener), 500);
            }
            return;
        }

        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (onSelfVideoFrameChangedListener != null) {
                // false here marks this as the result of a cancel.
                onSelfVideoFrameChangedListener.onSelfVideoFrameChanged(false, StringUtil.buildError(170012));
            }
            return;
        }
        // false selects cancelling in the shared publishSelfVideo call.
        coreManager.getMeetingService().publishSelfVideo(false, meetingNo, onSelfVideoFrameChangedListener);
    }

    @Override
    public int requestMemberVideoInVideoMeeting(String meetingNo, String voipAccount, String memberAccount, View videoView, String memberIp, int memberPort, OnMemberVideoFrameChangedListener onMemberVideoFrameChangedListener) {
        // memberPort is not checked here and reaches the service as given.
        if (StringUtil.isEmpty(meetingNo) || StringUtil.isEmpty(voipAccount) || StringUtil.isEmpty(memberAccount) || (null == videoView) || StringUtil.isEmpty(memberIp)) {
            Logger.error(TAG, "request member Video frame error , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ",
                    meetingNo, voipAccount, memberAccount, videoView, memberIp, memberPort);
            if (onMemberVideoFrameChangedListener != null) {
                // The failure is reported twice: by a delayed callback that is also given
                // meetingNo and memberAccount, and by the immediate return of 170012.
                ECHandlerHelper.postDelayedRunnOnUI(new RequestMemberVideoFailRunnable(this, onMemberVideoFrameChangedListener, meetingNo, memberAccount), 500);
            }
            return 170012;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            // No callback on this path; the returned 170012 is the only signal.
            return 170012;
        }
        // The service's own code is returned unchanged.
        return coreManager.getMeetingService().requestMemberVideo(meetingNo, voipAccount, memberAccount, videoView, memberIp, memberPort, onMemberVideoFrameChangedListener);
    }

    @Override
    public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String voipAccount, String memberAccount, OnMemberVideoFrameChangedListener onMemberVideoFrameChangedListener) {
        // Needs no view, IP or port, only the three identifiers.
        if (StringUtil.isEmpty(meetingNo) || StringUtil.isEmpty(voipAccount) || StringUtil.isEmpty(memberAccount)) {
            Logger.error(TAG, "cancel self Video frame error , meetingNo %s , meetingPwd %s , account %s  ", meetingNo, voipAccount, memberAccount);
            if (onMemberVideoFrameChangedListener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new CancelMemberVideoFailRunnable(this , onMemberVideoFrameChangedListener, meetingNo, memberAccount), 500);
            }
            return 170012;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            return 170012;
        }
        return coreManager.getMeetingService().cancelMemberVideo(meetingNo, voipAccount, memberAccount, onMemberVideoFrameChangedListener);
    }

    @Override
    public int resetVideoMeetingWindow(String account, View videoWindow) {
        // There is no listener here, so the returned 170012 is the only failure signal.
        if (StringUtil.isEmpty(account) || videoWindow == null) {
            Logger.error(TAG, "reset video window error , account %s , videoWindow %s ", account, videoWindow);
            return 170012;
        }
        // A static MeetingService call that does not go through coreManager, so it runs even with
        // no CoreManager or after release().
        return MeetingService.resetVideoWindow(account, videoWindow);
    }

    @Override
    public void setOnMeetingListener(OnMeetingListener listener) {
        // Without a service the listener is only logged and dropped, so it must be set again once
        // a service exists.
        if (coreManager != null && coreManager.getMeetingService() != null) {
            coreManager.getMeetingService().setMeetingListener(listener);
        } else {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
        }
    }

    @Override
    public void joinMeetingByType(String meetingNo, String meetingPwd, ECMeetingType meetingType, OnCreateOrJoinMeetingListener listener) {
        // meetingPwd is not checked and may be null or empty when passed on.
        if (StringUtil.isEmpty(meetingNo) || meetingType == null) {
            Logger.error(TAG, "join meeting error , meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new JoinMeetingFailRunnable(this , listener), 500);
            }
            return;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                listener.onCreateOrJoinMeeting(StringUtil.buildError(170012), null);
            }
            return;
        }
        coreManager.getMeetingService().joinMeeting(meetingNo, meetingPwd, meetingType, listener);
    }

    @Override
    public void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener) {
        // Only the member list is checked; intercom creation takes no type or number here.
        if (StringUtil.isArrayEmpty(members)) {
            Logger.error(TAG, "create InterPhone meeting error , members %s ", StringUtil.join(members, ","));
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateInterPhoneMeetingFailRunnable(this , listener), 500);
            }
            return;
        }

        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                listener.onCreateOrJoinMeeting(StringUtil.buildError(170012), null);
            }
            return;
        }
        coreManager.getMeetingService().createInterphoneMeeting(members, listener);
    }

    @Override
    public void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener) {
        if (StringUtil.isEmpty(meetingNo)) {
            Logger.error(TAG, "control InterPhone meeting mic error , meetingNo %s ", meetingNo);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new ControlMicFailRunnable(this , listener), 500);
            }
            return;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                // No mic state is available, so the second argument is null.
                listener.onControlMicState(StringUtil.buildError(170012), null);
            }
            return;
        }
        // Taking the mic maps to the service's grabInterphoneMic.
        coreManager.getMeetingService().grabInterphoneMic(meetingNo, listener);
    }

    @Override
    public void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener) {
        if (StringUtil.isEmpty(meetingNo)) {
            Logger.error(TAG, "release InterPhone meeting mic error , meetingNo %s ", meetingNo);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new ReleaseMicFailRunnable(this , listener), 500);
            }
            return;
        }
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                listener.onReleaseMicState(StringUtil.buildError(170012));
            }
            return;
        }
        coreManager.getMeetingService().releaseInterphoneMic(meetingNo, listener);
    }

    @Override
    public void listAllMultiMeetingsByType(String keywords, ECMeetingType meetingType, OnListAllMeetingsListener<? extends ECMeeting> listener) {
        // keywords may be null or empty; only the type is required.
        if (meetingType == null) {
            Logger.error(TAG, "query meetings error , keywords %s , meetingType %s", keywords, meetingType);
            if (listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new ListMeetingsFailRunnable(this , listener), 500);
            }
            return;
        }

        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            if (listener != null) {
                listener.onListAllMeetings(StringUtil.buildError(170012), null);
            }
            return;
        }
        coreManager.getMeetingService().listAllMeetings(keywords, meetingType, listener);
    }


    @Override
    public boolean exitMeeting(ECMeetingType meetingType) {
        // No argument check: a null meetingType goes straight to the service, and false is
        // returned when no service is available.
        if (coreManager == null || coreManager.getMeetingService() == null) {
            Logger.error(TAG, "SDK interface access error ,CoreManager null");
            return false;
        }
        return coreManager.getMeetingService().exitMeeting(meetingType);
    }

}
