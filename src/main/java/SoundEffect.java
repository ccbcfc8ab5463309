import com.nokia.mid.sound.Sound;

public class SoundEffect {

    Sound sound;
    private static final byte[] data;
    static {
        byte[] unusedData={
                 2, 74, 58, 77, -112, -12, -48, 4,
                 0, 24, -87, 98, -59, 54, -110, -123,
                 46, 18, -31, 53, 66, -12, 89, 34,
                 -88, 0
        };
        data=new byte[]{
                 2, 74, 58, 89, 65, -67, -83, -107,
                 -55, -92, 12, 2, 10, -119, 83, 84,
                 73, -118, 4, 0, 82, 48, 1, 72,
                 0
        };
    }
    public SoundEffect()
    {
        sound=new Sound(data,1);
        sound.init(data,1);
    }
    public void playSound(int countAction){
        // Every countAction falls to the default branch, so the argument never changes the sound.
        switch(countAction){
        
        default :
            try
            {
                // Plays only while getState reports 1, and swallows any exception so the caller
                // keeps running.
                if(sound.getState()==1)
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
