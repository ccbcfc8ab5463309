/*
 * Holds one tone sequence in a Nokia Sound and replays it once at full gain only when the player
 * is stopped; every soundId takes the same path.
 */
import com.nokia.mid.sound.Sound;

public class BackgroundMusic {
    Sound sound = new Sound(musicData, Sound.FORMAT_TONE);      

    private static final byte[] musicData = {
        2,74,58,89,65,-67,-83,-107,-55,-92,12,2,10,-119,83,84,73,-118,4,0,82,48,1,72,0
    };

    public BackgroundMusic() {
         sound.init(musicData,Sound.FORMAT_TONE);
    }

    public void playIfReady (int soundId) {
     switch (soundId) {
       default:
          // 仅在停止状态时重新播放
          try {
            // A call made while the tune is still playing does nothing, so the tune is not
            // restarted partway through.
            if (sound.getState() == Sound.SOUND_STOPPED) {
             sound.setGain(255);
             sound.play(1);
            }
          } catch (Exception e) {}
          return;
     }
    }
}
