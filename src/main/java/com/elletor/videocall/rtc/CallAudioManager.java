package com.elletor.videocall.rtc;

import android.content.Context;
import android.media.AudioManager;

import com.elletor.videocall.Constant;

import java.util.EnumSet;
import java.util.Set;

/** Sets the device audio up for a call and puts it back afterwards. */
public class CallAudioManager {

    public enum AudioDevice { SPEAKER_PHONE, EARPIECE }

    public interface AudioManagerEvents {
        void onAudioDevicesChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    private int savedMode;
    private boolean savedSpeakerphoneOn;

    private CallAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static CallAudioManager create(Context context) {
        return new CallAudioManager(context);
    }

    /** Communication mode, speakerphone as chosen in the settings; remembers what was set before. */
    public void start(AudioManagerEvents events) {
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        boolean speaker = Constant.isSpeakerOn(context);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speaker);
        events.onAudioDevicesChanged(speaker ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE,
                EnumSet.allOf(AudioDevice.class));
    }

    /** Restores the mode and speakerphone state that start() found. */
    public void stop() {
        audioManager.setMode(savedMode);
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
    }
}
