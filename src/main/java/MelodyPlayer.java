/*
 * Decodes a hex string into tone-format bytes and plays them once on a new thread through the
 * Sound API; each play() call starts another thread whose run() reinitialises the sound at gain
 * 255.
 */
import com.nokia.mid.sound.Sound;

public class MelodyPlayer implements Runnable {
    private byte[] data;
    private int gain;
    private volatile Thread thread;
    Sound sound;

    public MelodyPlayer(String musicString) {
        data = hexToBytes(musicString);
        gain = 255;
        sound = new Sound(data, Sound.FORMAT_TONE);
    }

    public void play() {
        startThread();
    }

    private byte[] hexToBytes(String hexString) {
        byte[] retByte = new byte[0];
        if(hexString.length() % 2 != 0)
            return retByte;
        retByte = new byte[hexString.length() / 2];
        for(int i = 0; i < retByte.length; i++)
            retByte[i] = (byte)Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16);
        return retByte;
    }

    synchronized void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    public synchronized void run() {
        try {
            sound.init(data, Sound.FORMAT_TONE);
            sound.setGain(gain);
            sound.play(1);
        } catch(Exception e) {
        }
    }
}
