import com.nokia.mid.sound.Sound;

public class SoundEffect {

    Sound sound;
    private static final byte[] data;
    static {
        data=new byte[]{
                 2, 74, 58, 89, 65, -67, -83, -107,
                 -55, -92, 12, 2, 10, -119, 83, 84,
                 73, -118, 4, 0, 82, 48, 1, 72,
                 0
        };
    }
    public SoundEffect()
    {
        sound=new Sound(data,Sound.FORMAT_TONE);
        sound.init(data,Sound.FORMAT_TONE);
    }
    public void playSound(int soundId){
        // Every soundId falls to the default branch, so the argument never changes the sound.
        switch(soundId){
        
        default :
            try
            {
                // Plays only while the sound is stopped, and swallows any exception so the caller
                // keeps running.
                if(sound.getState()==Sound.SOUND_STOPPED)
                {
                    sound.setGain(255);
                    sound.play(1);
                }
            }
            catch(Exception e) 
            {
            }}
        }
}
