/**
 * Plays a fixed hex-encoded tone sequence through SoundPlayer's decoding.
 */
public class MenuMusic extends SoundPlayer {
    public MenuMusic() {
        super(
            "024a3a40040033186d85185d85184185205a05d8518838c49761761461061481681761461261961961660000");
    }
}
