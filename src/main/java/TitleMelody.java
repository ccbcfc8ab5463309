/**
 * Plays one fixed tone-format melody, given as hex, through MelodyPlayer.
 */
public class TitleMelody extends MelodyPlayer {

    public TitleMelody() {
        super("024a3a40040033186d85185d85184185205a05d8518838c49761761461061481681761461261961961660000");
    }

}
