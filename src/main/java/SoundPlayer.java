/*
 * Decodes a hex string into tone data for a Nokia Sound and plays it once on a new thread each
 * time play or setVolume is called. run is synchronized on the player, so overlapping requests
 * play one after another.
 */
import com.nokia.mid.sound.Sound;

public class SoundPlayer implements Runnable {
    private byte[] soundData;
    private int volume;
    private volatile Thread playThread;
    Sound sound;


    public SoundPlayer(String soundHexSource) {
        soundData = decodeHex(soundHexSource);

        volume = 255;
        sound = new Sound(soundData, Sound.FORMAT_TONE);

       
    }

    public void play() {
        startThread();
    }

    
    public void setVolume(int level) {
        // The gain is clamped to 0..255, so 300 becomes 255 and -5 becomes 0, and then the sound
        // replays at that level.
        if (level > 255) {

            volume = 255;

        } else if (level < 0) {
  volume = 0;
        } else {
            volume = level;
        }
	startThread();
       
    }

    // 将十六进制字符串转化为byte数组
    private byte[] decodeHex(String hexString) {
        byte[] code = new byte[0];

        // An odd length yields an empty array; otherwise each two-character pair is parsed in base
        // 16 and narrowed to a byte, so "ff" gives -1.
        if (hexString.length() % 2 != 0) {
            return code; 
        }

        code = new byte[hexString.length() / 2];

        for (int i = 0; i < code.length; i++) {
            code[i] = (byte) Integer.parseInt(
                hexString.substring(2 * i, 2 * i + 2), 16);
        }

        return code;
    }
    //自动开播放线程
    synchronized void startThread() {
	playThread = new Thread(this);
	playThread.start();
    }
    // Drops the reference to the play thread
    synchronized void stopThread() {
	playThread = null;
    }
   

    public synchronized void run() {
       try{
          sound.init(soundData,Sound.FORMAT_TONE);
          sound.setGain(volume);
          sound.play(1);
        }catch(Exception e){}

    }

}
