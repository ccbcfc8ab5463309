/*
 * Drives the game end to end through the shared emulated phone. Each test starts at the title
 * screen, presses keys or gives commands through Phone, and then reads the canvas's fields (state,
 * hands, played, scores, savedState) to check one job. Phone.table swaps the dealt hands for fixed
 * card codes, so every later play can be traced. In these tests state -1 is the title, 2 the
 * avatar choice, 4 the human's turn, 6 the pass question and 11 the results. The record store
 * lives in memory, so a result saved before a restart is still there after it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test per job of the game, run in the phone through CardGame and PokerGame. */
public class JobsTest {
    /**
     * Fetched again after a restart, because Phone.game reads the canvas from the current MIDlet.
     */
    private PokerGame game;

    @Before
    public void titleScreen() throws Exception {
        Phone.start();
        // A test that exits the MIDlet leaves the emulator without it, so it is started again
        // before the next test runs.
        if (MIDletBridge.getCurrentMIDlet() != Phone.midlet) Phone.restart();
        // Home brings any state back to the title with a fresh game, so every test begins from the
        // same point.
        Phone.command(Phone.midlet.homeCommand);
        Phone.awaitState(-1);
        game = Phone.game();
    }

    @Test
    public void startShowsTheTitleScreenWithEveryPicture() throws Exception {
        assertSame(game, Phone.display().getCurrent());
        // All 52 card pictures must already be loaded at start; a missing one would be null.
        for (int i = 0; i < 52; i++) assertNotNull("card " + (i + 1), game.cardsImg[i]);
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        // Paints on the event thread into an off-screen image the size of the canvas; the test
        // passes if paint throws nothing.
        Phone.onDisplay(() -> game.paint(screen.getGraphics()));
    }

    @Test
    public void titleOffersContinueOnlyWithASavedResult() throws Exception {
        // A record of zeros counts as no saved result: RIGHT then FIRE still reaches the avatar
        // choice, as New game does.
        game.savedState = new int[9];
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        assertEquals(2, game.state);

        Phone.command(Phone.midlet.homeCommand);
        // The nine values are four avatar boxes, four scores and the winner's index, the layout
        // resultsSaveAndQuit reads back; Continue loads the scores from positions 4 to 7.
        game.savedState = new int[] {2, 3, 4, 5, 510, 490, 480, 520, 0};
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        assertArrayEquals(new int[] {510, 490, 480, 520}, game.scores);
    }

    @Test
    public void avatarBoxMovesInTheGridAndOpponentsGetOthers() throws Exception {
        Phone.press(Canvas.FIRE);
        Phone.awaitState(2);
        // Boxes are numbered 1 to 6 in three columns. From box 1, DOWN gives 4, RIGHT gives 5 and
        // then 6, a further RIGHT stays at 6 on the edge, UP gives 3 and LEFT gives 2.
        game.handChoices[0] = 1;
        int[] keys = {Canvas.DOWN, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.UP, Canvas.LEFT};
        int[] boxes = {4, 5, 6, 6, 3, 2};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            assertEquals(boxes[i], game.handChoices[0]);
        }
        Phone.press(Canvas.FIRE);
        assertNotEquals(2, game.state);
        int[] sorted = game.handChoices.clone();
        Arrays.sort(sorted);
        // Once sorted, the four boxes must rise strictly and stay within 1 to 6, so no two players
        // share an avatar.
        for (int i = 1; i < 4; i++) assertTrue(sorted[i] > sorted[i - 1] && sorted[i] <= 6);
        assertTrue(sorted[0] >= 1);
    }

    @Test
    public void dealGivesThirteenSortedCardsAndCardOneLeads() throws Exception {
        Phone.humanOpens();
        // Indexed by card code 1 to 52, so index 0 is unused; each code must turn up in some hand.
        boolean[] seen = new boolean[53];
        for (int s = 0; s < 4; s++) {
            int[] hand = Phone.codes(game.hands[s]);
            assertEquals(13, hand.length);
            for (int i = 0; i < 13; i++) {
                assertTrue(i == 0 || hand[i] > hand[i - 1]);
                seen[hand[i]] = true;
            }
        }
        for (int code = 1; code <= 52; code++) assertTrue("card " + code, seen[code]);
        // currentPlayer counts seats from 1, so 1 is the human, while winner counts from 0.
        assertEquals(1, game.currentPlayer);
        // Card 1 is the lowest code, so it sits at index 0 of the sorted human hand.
        assertEquals(1, ((Card) game.hands[0].elementAt(0)).getCode());
    }

    @Test
    public void humanOpeningMustHoldCardOne() throws Exception {
        Phone.humanOpens();
        // With nothing raised, FIRE would be a pass, and the opening turn refuses it.
        Phone.press(Canvas.FIRE);
        assertEquals("no pass on the opening turn", 4, game.state);
        Phone.press(Canvas.LEFT);
        // LEFT from the first card wraps to the last. The pointer's x is 8 plus 9 per card index,
        // so index 12 gives 116.
        assertEquals(12 * 9 + 8, game.cursorX);
        // Raising only the card at index 1 leaves out card 1, so the play is refused and the hand
        // keeps all 13 cards.
        Phone.at(1, Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertTrue(game.wrongPlay);
        assertEquals(4, game.state);
        assertEquals(13, game.hands[0].size());

        // DOWN lowers the card under the pointer, still index 1, before card 1 is raised and
        // played.
        Phone.press(Canvas.DOWN);
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertArrayEquals(new int[] {1}, Phone.codes(game.played[0]));
        assertEquals(12, game.hands[0].size());
        // labels shrinks along with the hand, one label per card.
        assertEquals(12, game.labels.size());
    }

    @Test
    public void humanPlayMustBeatTheTableWithTheSameSize() throws Exception {
        // The human holds 1, 5, 6 and 30. After card 1, seat 2 answers with 9, and selected holds
        // that single until the human beats it or passes.
        Phone.table(new int[] {1, 5, 6, 30}, new int[] {9, 20}, new int[] {2, 3}, new int[] {10, 11});
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        Phone.awaitState(4);
        assertArrayEquals(new int[] {9}, Phone.codes(game.selected));
        // Raising 5 and 6 makes a pair, which cannot answer a single.
        Phone.at(0, Canvas.UP);
        Phone.at(1, Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertTrue("a pair on a single", game.wrongPlay);
        // Both raised cards are lowered first; then 30, a single higher than 9, is raised and
        // played.
        Phone.press(Canvas.DOWN);
        Phone.at(0, Canvas.DOWN);
        Phone.at(2, Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertArrayEquals(new int[] {30}, Phone.codes(game.played[0]));
        assertArrayEquals(new int[] {5, 6}, Phone.codes(game.hands[0]));
    }

    @Test
    public void humanFreeLeadTakesAnyValidShapeAndOffersNoPass() throws Exception {
        // As the assertion message says, every other seat ends by passing, so when state 4 returns
        // the human leads freely and FIRE cannot pass.
        Phone.table(new int[] {1, 5, 6, 30}, new int[] {2, 3}, new int[] {10, 11}, new int[] {14, 15});
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        Phone.awaitState(4);
        Phone.press(Canvas.FIRE);
        assertEquals("no pass after three passes", 4, game.state);
        Phone.at(0, Canvas.UP);
        // 5 and 30 have different ranks, so together they form no valid shape.
        Phone.at(2, Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertTrue("two odd cards", game.wrongPlay);
        // DOWN lowers 30 under the pointer. Raising index 1 then gives the pair 5 and 6, which a
        // free lead accepts.
        Phone.press(Canvas.DOWN);
        Phone.at(1, Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertArrayEquals(new int[] {5, 6}, Phone.codes(game.played[0]));
        assertArrayEquals(new int[] {30}, Phone.codes(game.hands[0]));
    }

    @Test
    public void passAsksFirstAndNoReturnsToTheTurn() throws Exception {
        // After seat 2 plays 9, seats 3 and 4 hold nothing above it, so the turn comes back to the
        // human with 9 on the table.
        Phone.table(new int[] {1, 30}, new int[] {9, 13}, new int[] {2, 3}, new int[] {6, 7});
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        Phone.awaitState(4);
        assertArrayEquals(new int[] {9}, Phone.codes(game.selected));
        // FIRE with nothing raised asks whether to pass (state 6) instead of passing at once.
        Phone.press(Canvas.FIRE);
        assertEquals(6, game.state);
        // RIGHT then FIRE picks No and returns to the turn with the hand unchanged.
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        assertEquals(4, game.state);
        Phone.press(Canvas.FIRE);
        // LEFT moves back to Yes, so this FIRE confirms the pass and counts it for seat 0.
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.FIRE);
        assertEquals(1, game.passCounts[0]);
        assertEquals(1, game.hands[0].size());
        // everyone else passed, so seat 2 leads its last card and wins
        Phone.awaitState(11);
        assertEquals(1, game.winner);
    }

    @Test
    public void computerSeatsBeatOrPassToTheEndOfTheGame() throws Exception {
        // The human plays card 1, seat 2 beats it with 9, seat 3 passes because 2 and 3 are below
        // 9, and seat 4 ends the game with 50, a two and the highest rank.
        Phone.table(new int[] {1, 30, 40}, new int[] {9, 13}, new int[] {2, 3}, new int[] {50});
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        Phone.awaitState(11);
        assertArrayEquals(new int[] {9}, Phone.codes(game.played[1]));
        assertEquals(0, game.played[2].size());
        assertEquals(1, game.passCounts[2]);
        assertArrayEquals(new int[] {50}, Phone.codes(game.played[3]));
        assertEquals(3, game.winner);
        // Each loser pays one point per card left here (2, 1 and 2), and the winner gains their
        // sum, 5.
        assertArrayEquals(new int[] {498, 499, 498, 505}, game.scores);
    }

    @Test
    public void computerLeadPlaysAWholeFullHouseWhenItsPairHoldsCardOne() throws Exception {
        // Card 1 is in the pair 1-2 and in the full house 5-6-7 with 1-2; the lead picks either.
        for (int tries = 0; tries < 40; tries++) {
            Phone.table(new int[] {30, 40}, new int[] {1, 2, 5, 6, 7}, new int[] {3, 4}, new int[] {9, 10});
            Phone.onDisplay(() -> {
                // Setting both fields on the event thread hands the turn to seat 2 at state -3,
                // where the computer plays.
                game.currentPlayer = 2;
                game.state = -3;
            });
            Phone.await(() -> game.hands[1].size() < 5, "lead by seat 2");
            // Lets any events already queued by the lead finish before the played cards are read.
            Phone.onDisplay(() -> { });
            if (game.played[1].size() == 2) {
                assertArrayEquals(new int[] {1, 2}, Phone.codes(game.played[1]));
                // After a pair lead, waits until the turn has left seat 2 before the table is set
                // again for the next try.
                Phone.await(() -> game.currentPlayer != 2, "turn of seat 3");
                continue;
            }
            Phone.awaitState(11);
            // The full house is played triple first, then pair; it empties seat 2's hand, which
            // ends the game.
            assertArrayEquals(new int[] {5, 6, 7, 1, 2}, Phone.codes(game.played[1]));
            return;
        }
        throw new AssertionError("seat 2 never led its full house");
    }

    @Test
    public void humanWinScoresPenaltiesAndShowsThePictures() throws Exception {
        int[] eleven = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        int[] eight = {13, 14, 15, 16, 17, 18, 19, 20};
        int[] seven = {21, 22, 23, 24, 25, 26, 27};
        // The human plays its only card, 1, and wins at once, leaving 11, 8 and 7 cards in the
        // other seats.
        Phone.table(new int[] {1}, eleven, eight, seven);
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        Phone.awaitState(1000);
        assertEquals(0, game.winner);
        // Here 11 cards left cost three points each (467), 8 cost two each (484) and 7 cost one
        // each (493); the winner gains the 26 cards left, giving 526.
        assertArrayEquals(new int[] {526, 467, 484, 493}, game.scores);
        // Seats in order of finish: the winner first, then fewer cards left before more.
        assertArrayEquals(new int[] {0, 3, 2, 1}, game.rankedSeats);
        // After a human win the game passes through states 1000 and 1010 before the results at 11.
        Phone.awaitState(1010);
        Phone.awaitState(11);
    }

    @Test
    public void resultsContinueKeepsScoresAndTheWinnerLeads() throws Exception {
        seatTwoWins();
        // RIGHT then LEFT lands back on the first option, which continues.
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.LEFT);
        Phone.press(Canvas.FIRE);
        Phone.awaitState(4);
        // Scores carry over: 499 for the human's one card left, 505 for seat 2, and 498 for two
        // cards each.
        assertArrayEquals(new int[] {499, 505, 498, 498}, game.scores);
        assertEquals(13, game.hands[0].size());
        // The winner, seat 2, leads the new game, so it has already played when the human's turn
        // comes.
        assertTrue("seat 2 led", game.hands[1].size() < 13);
    }

    @Test
    public void resultsSaveAndQuitWritesTheRecordStore() throws Exception {
        seatTwoWins();
        // The second results option saves and returns to the title.
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        assertEquals(-1, game.state);
        int[] h = game.handChoices;
        // Saved as four avatar boxes, four scores and winner index 1, which is seat 2.
        assertArrayEquals(new int[] {h[0], h[1], h[2], h[3], 499, 505, 498, 498, 1},
                new RecordStorage().loadScores());
    }

    @Test
    public void continueFromTheTitleAfterARestart() throws Exception {
        seatTwoWins();
        int[] avatars = game.handChoices.clone();
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        // Exit ends the MIDlet; restart starts it again as the launcher would, and the in-memory
        // record store keeps the save.
        Phone.command(Phone.midlet.exitCommand);
        Phone.restart();
        game = Phone.game();
        // Continue on the title reloads avatars, scores and winner from the record.
        Phone.press(Canvas.RIGHT);
        Phone.press(Canvas.FIRE);
        assertArrayEquals(avatars, game.handChoices);
        assertArrayEquals(new int[] {499, 505, 498, 498}, game.scores);
        assertEquals(1, game.winner);
    }

    @Test
    public void homeDuringATurnGoesBackToTheTitleWithAFreshGame() throws Exception {
        Phone.humanOpens();
        Phone.command(Phone.midlet.homeCommand);
        assertEquals(-1, game.state);
        for (int s = 0; s < 4; s++) assertEquals(0, game.hands[s].size());
        assertArrayEquals(new int[] {500, 500, 500, 500}, game.scores);
        // With a zero record, FIRE on the title starts a new game at the avatar choice.
        game.savedState = new int[9];
        Phone.press(Canvas.FIRE);
        assertEquals(2, game.state);
    }

    @Test
    public void exitWritesTheLastResultAndEndsTheMidlet() throws Exception {
        int[] last = {6, 1, 2, 3, 470, 520, 505, 505, 2};
        game.savedState = last.clone();
        Phone.command(Phone.midlet.exitCommand);
        // After exit the MIDlet is no longer the emulator's current one, and savedState is what
        // lands in the record store.
        assertNotEquals(Phone.midlet, MIDletBridge.getCurrentMIDlet());
        assertArrayEquals(last, new RecordStorage().loadScores());
    }

    @Test
    public void everyPlaySoundsATone() throws Exception {
        // The count sits in an array so the anonymous subclass can change it.
        int[] tones = {0};
        Phone.table(new int[] {1, 20, 40}, new int[] {5, 13, 50}, new int[] {2, 3}, new int[] {6, 7});
        // Wrapping playIfReady counts each tone the game asks for and still plays it.
        game.backgroundMusic = new BackgroundMusic() {
            public void playIfReady(int midiDatai) {
                tones[0]++;
                super.playIfReady(midiDatai);
            }
        };
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        // The tone of the human's play has already sounded by the time the key press is handled.
        assertEquals("human opens", 1, tones[0]);
        Phone.awaitState(4);
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertEquals("seat 2 beats, the human beats", 3, tones[0]);
        Phone.awaitState(4);
        Phone.press(Canvas.FIRE);
        // The first FIRE asks to pass and the second confirms it; the counts show that passes add
        // no tone.
        Phone.press(Canvas.FIRE);
        Phone.awaitState(11);
        assertEquals("seat 2 beats, then leads its last card", 5, tones[0]);
    }

    /** Human opens with card 1, seat 2 beats it with its only card: results, seat 2 the winner. */
    private void seatTwoWins() throws Exception {
        Phone.table(new int[] {1, 40}, new int[] {5}, new int[] {2, 3}, new int[] {6, 7});
        Phone.at(0, Canvas.UP);
        Phone.press(Canvas.FIRE);
        Phone.awaitState(11);
    }
}
