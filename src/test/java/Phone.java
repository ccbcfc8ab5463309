import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet CardGame once in MicroEmulator's headless host, as the phone starts it, and
 * presses its keys and commands the way the phone does. The emulator holds static state, so every
 * test class shares this one phone.
 */
class Phone {
    static CardGame midlet;

    static synchronized CardGame start() throws InterruptedException {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "CardGame"});
            awaitMidlet();
        }
        return midlet;
    }

    /** Starts the MIDlet again after it was closed, as the phone's launcher does. */
    static void restart() throws InterruptedException {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        awaitMidlet();
    }

    private static void awaitMidlet() throws InterruptedException {
        for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof CardGame
                && ((CardGame) MIDletBridge.getCurrentMIDlet()).gameCanvas != null); i++) {
            Thread.sleep(50);
        }
        midlet = (CardGame) MIDletBridge.getCurrentMIDlet();
        awaitState(-1);
    }

    static PokerGame game() {
        return midlet.gameCanvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses the key of a game action such as Canvas.FIRE and waits until it is handled. */
    static void press(int gameAction) throws InterruptedException {
        display().keyPressed(game().getKeyCode(gameAction));
        onDisplay(() -> { });
    }

    /** Gives a command from the phone's event thread, as its soft keys do. */
    static void command(Command c) throws InterruptedException {
        onDisplay(() -> display().commandAction(c, game()));
    }

    /**
     * Runs r on the phone's event thread, after the key presses and paints already queued, so
     * nothing paints while it arranges the table.
     */
    static void onDisplay(Runnable r) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> { r.run(); done.countDown(); });
        if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("the phone does not answer");
    }

    /** Waits until the game is in the given state; fails after 30 seconds. */
    static void awaitState(int state) throws InterruptedException {
        await(() -> game() != null && game().state == state, "state " + state);
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("no " + what + " after 30 s; state " + (game() == null ? "none" : "" + game().state));
    }

    /** Home, New game, first avatar: dealt, and waiting at state 4 or playing at -3. */
    static void newGame() throws InterruptedException {
        command(midlet.homeCommand);
        awaitState(-1);
        press(Canvas.FIRE);
        awaitState(2);
        press(Canvas.FIRE);
    }

    /** Deals new games until the human holds card 1 and the opening turn waits for a key. */
    static void humanOpens() throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            newGame();
            while (game().state == 2 || game().state == -2) Thread.sleep(5);
            if (game().state == 4 && game().turnCount == 0) return;
        }
        throw new AssertionError("the human never held card 1");
    }

    /**
     * At the human's opening turn, gives the four seats these card codes (the human's must hold
     * 1); the cards are the game's own, and the other seats all count as passed, as after a deal.
     */
    static void table(int[] human, int[] seat2, int[] seat3, int[] seat4) throws InterruptedException {
        humanOpens();
        onDisplay(() -> {
            PokerGame g = game();
            int[][] seats = {human, seat2, seat3, seat4};
            for (int s = 0; s < 4; s++) {
                g.hands[s].removeAllElements();
                for (int code : seats[s]) g.hands[s].addElement(g.cards[code - 1]);
            }
            g.labels.removeAllElements();
            for (int i = 0; i < human.length; i++) g.labels.addElement("100");
        });
    }

    /** Moves the pointer to card index i of the human's hand and presses the given action. */
    static void at(int i, int gameAction) throws InterruptedException {
        while ((game().cursorX - 8) / 9 != i) press(Canvas.RIGHT);
        press(gameAction);
    }

    static int[] codes(java.util.Vector cards) {
        int[] c = new int[cards.size()];
        for (int i = 0; i < c.length; i++) c[i] = ((Card) cards.elementAt(i)).getCode();
        return c;
    }
}
