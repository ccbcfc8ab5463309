/*
 * Checks the rules the jobs rest on directly, without keys: card codes to rank and suit, which
 * combination beats another, the pattern finders and the record store. Comparisons go through the
 * running canvas's beatsCombo, so the phone is started once for the class. The cards here are new
 * Card objects built from codes, not the game's own.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: cards, patterns, what beats what, scoring and the record store. */
public class RulesTest {

    @BeforeClass
    public static void phone() throws Exception {
        // Phone.game reads the canvas from the started MIDlet, so beatsCombo is unreachable before
        // this runs.
        Phone.start();
    }

    /**
     * Builds a hand in the order given; nothing sorts it.
     */
    private static Vector cards(int... codes) {
        Vector v = new Vector();
        for (int code : codes) v.addElement(new Card(code));
        return v;
    }

    private static boolean beats(int[] play, int[] table) {
        return Phone.game().beatsCombo(cards(play), cards(table));
    }

    @Test
    public void rankAndSuitAtTheEdgesOfTheCodes() {
        // Each row is code, rank, suit. Codes go four to a rank, from rank 3 (codes 1 to 4)
        // through 13 to ace as 14 (codes 45 to 48); the last four codes are rank 2, and suits run
        // 1 to 4 in turn.
        int[][] codeRankSuit = {{1, 3, 1}, {4, 3, 4}, {5, 4, 1}, {44, 13, 4}, {45, 14, 1}, {48, 14, 4},
                                {49, 2, 1}, {52, 2, 4}};
        for (int[] c : codeRankSuit) {
            assertEquals("rank of " + c[0], c[1], new Card(c[0]).getRank());
            assertEquals("suit of " + c[0], c[2], new Card(c[0]).getSuit());
        }
    }

    @Test
    public void oneToFourCardsBeatOnlyTheSameShapeWithAHigherTopCard() {
        // Singles compare by code, so equal ranks are split by suit: 2 beats 1, both rank 3.
        assertTrue(beats(new int[] {2}, new int[] {1}));
        assertFalse(beats(new int[] {1}, new int[] {2}));
        assertFalse("sizes differ", beats(new int[] {9}, new int[] {1, 2}));
        // An empty play never beats anything.
        assertFalse("nothing played", beats(new int[] {}, new int[] {1}));
        assertTrue(beats(new int[] {5, 6}, new int[] {3, 4}));
        // 5 and 9 are ranks 4 and 5, so they are no pair.
        assertFalse("not a pair", beats(new int[] {5, 9}, new int[] {3, 4}));
        assertTrue(beats(new int[] {5, 6, 7}, new int[] {1, 2, 3}));
        assertFalse("not a triple", beats(new int[] {5, 6, 9}, new int[] {1, 2, 3}));
        assertTrue(beats(new int[] {5, 6, 7, 8}, new int[] {1, 2, 3, 4}));
        assertFalse("not four", beats(new int[] {5, 6, 7, 9}, new int[] {1, 2, 3, 4}));
        assertFalse(beats(new int[] {1, 2, 3, 4}, new int[] {5, 6, 7, 8}));
    }

    @Test
    public void fiveCardHandsRankStraightFlushFourFullHouseFlushStraight() {
        // The straight runs ranks 3 to 7 across suits; the flush is all suit 1; the full house is
        // three 3s and two 4s; the four is four 3s with a 4; the straight flush is ranks 3 to 7 in
        // suit 1.
        int[] straight = {1, 5, 9, 13, 18};
        int[] flush = {1, 9, 17, 25, 41};
        int[] fullHouse = {1, 2, 3, 5, 6};
        int[] four = {1, 2, 3, 4, 5};
        int[] straightFlush = {1, 5, 9, 13, 17};
        int[][] weakToStrong = {straight, flush, fullHouse, four, straightFlush};
        // Every pair is checked both ways, so the ranking must be strict.
        for (int i = 0; i < 5; i++) {
            for (int j = i + 1; j < 5; j++) {
                assertTrue(j + " beats " + i, beats(weakToStrong[j], weakToStrong[i]));
                assertFalse(i + " beats " + j, beats(weakToStrong[i], weakToStrong[j]));
            }
        }
        assertTrue("higher straight", beats(new int[] {2, 6, 10, 14, 19}, straight));
        assertTrue("higher flush", beats(new int[] {5, 13, 21, 29, 45}, flush));
        // Full houses compare by their triple: three 4s beat three 3s.
        assertTrue("higher triple", beats(new int[] {1, 2, 5, 6, 7}, fullHouse));
        assertFalse("lower triple", beats(fullHouse, new int[] {1, 2, 5, 6, 7}));
        assertFalse("five odd cards", beats(new int[] {1, 5, 9, 13, 22}, straight));
        int[] aceHigh = {29, 34, 37, 41, 45};
        // aceHigh holds ranks 10 to 14 and beats the run 9 to 13.
        assertTrue("ten to ace", beats(aceHigh, new int[] {25, 29, 33, 37, 42}));
        // The triple decides even against a higher pair: three kings beat three 4s with a pair of
        // aces.
        assertTrue("kings over threes", beats(new int[] {1, 2, 41, 42, 43}, new int[] {5, 6, 7, 45, 46}));
        // Four 4s with a 2 lose to four 5s with a 3, so the four decides and not the fifth card.
        assertFalse("fours with a two", beats(new int[] {5, 6, 7, 8, 49}, new int[] {1, 9, 10, 11, 12}));
        assertTrue("kings with a three", beats(new int[] {1, 41, 42, 43, 44}, new int[] {9, 10, 11, 12, 49}));
        // Big2Canvas's own beats must agree on the three cases that turn on the triple, the four
        // or the ace-high straight.
        Big2Canvas big2 = new Big2Canvas();
        assertTrue("kings over threes", big2.beats(cards(1, 2, 41, 42, 43), cards(5, 6, 7, 45, 46)));
        assertTrue("kings with a three", big2.beats(cards(1, 41, 42, 43, 44), cards(9, 10, 11, 12, 49)));
        assertTrue("ten to ace", big2.beats(cards(aceHigh), cards(25, 29, 33, 37, 42)));
    }

    @Test
    public void patternFindersListEachGroupInHandOrder() {
        // Pairs and triples come as runs of neighbouring cards of one rank, all in one flat
        // vector: 1-2 and 2-3 but not 1-3; 9-10-11 and 10-11-12.
        Vector hand = cards(1, 2, 3, 5, 6, 9, 10, 11, 12, 20);
        assertArrayEquals(new int[] {20}, Phone.codes(CardPatterns.findIsolated(hand)));
        assertArrayEquals(new int[] {1, 2, 2, 3, 5, 6, 9, 10, 10, 11, 11, 12},
                Phone.codes(CardPatterns.findPairs(hand)));
        assertArrayEquals(new int[] {1, 2, 3, 9, 10, 11, 10, 11, 12},
                Phone.codes(CardPatterns.findTriples(hand)));
        assertArrayEquals(new int[] {9, 10, 11, 12}, Phone.codes(CardPatterns.findQuads(hand)));
        assertArrayEquals(new int[] {9, 10, 11, 12, 20}, Phone.codes(CardPatterns.findQuadWithSingle(hand)));
        // Triple first, then the pair; 20 stays out.
        int[] fullHouses = Phone.codes(CardPatterns.findTripleWithPair(cards(1, 2, 3, 5, 6, 20)));
        assertArrayEquals(new int[] {1, 2, 3, 5, 6}, fullHouses);

        Vector straightFlush = cards(1, 5, 9, 13, 17);
        assertArrayEquals(new int[] {1, 5, 9, 13, 17}, Phone.codes(CardPatterns.findStraights(straightFlush)));
        assertArrayEquals(new int[] {1, 5, 9, 13, 17}, Phone.codes(CardPatterns.findFlushes(straightFlush)));
        assertArrayEquals(new int[] {1, 5, 9, 13, 17},
                Phone.codes(CardPatterns.findStraightFlushes(straightFlush)));
        // 18 is suit 2, so these cards are no flush; 22 is rank 8, so ranks 3, 4, 5, 6 and 8 are
        // no straight.
        assertEquals(0, CardPatterns.findStraightFlushes(cards(1, 5, 9, 13, 18)).size());
        assertEquals(0, CardPatterns.findFlushes(cards(1, 5, 9, 13, 18)).size());
        assertEquals(0, CardPatterns.findStraights(cards(1, 5, 9, 13, 22)).size());
        assertArrayEquals(new int[] {29, 34, 37, 41, 45},
                Phone.codes(CardPatterns.findStraights(cards(29, 34, 37, 41, 45))));
    }

    @Test
    public void recordStorageKeepsScoresAndCounter() {
        RecordStorage store = new RecordStorage();
        int[] result = {3, 4, 5, 6, -12, 530, 480, 502, 3};
        store.saveScores(result);
        // After reopening, loadCounter gives back 17, the value saved with 1, not the later 99
        // saved with 2.
        store.saveCounter(17, 1);
        store.saveCounter(99, 2);
        // Closing before building a new RecordStorage shows that the values outlive the object,
        // including a negative score of -12.
        store.closeStores();

        RecordStorage again = new RecordStorage();
        assertArrayEquals(result, again.loadScores());
        assertEquals(17, again.loadCounter());
    }
}
