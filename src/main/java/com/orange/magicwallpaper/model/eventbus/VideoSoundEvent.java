package com.orange.magicwallpaper.model.eventbus;

/**
 * @classname: VideoSoundEvent
 * @description: Video Sound
 */
public class VideoSoundEvent {
    /**
     * The flag is the whole payload; true means sound on.
     */
    public VideoSoundEvent(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public boolean soundOn;
}
