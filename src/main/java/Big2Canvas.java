/*
 * Runs a four-player card game on a MIDP Canvas, where each play must beat the cards on the table;
 * the human is player 0 and players 1 to 3 are computer opponents. An integer phase field drives
 * everything. paint both draws and advances the game for the current phase, and keyPressed handles
 * input in the phases that wait for the human. A background thread started by the constructor
 * calls repaint every 300 ms and times the win-picture screens. Cards flow from the shuffled deck
 * into the players vectors, then into playedHeadCards and selectedCards when played; beats, the
 * shape checks and locateCard decide what may be played. Turn order lives in dealer, numbered 1 to
 * 4, while winner and hand indices run 0 to 3, and scores plus avatar choices are packed into
 * recordArray for ScoreStore to save and load.
 */
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so the canvas itself is the body of the thread started in the constructor;
 * run and paint read and write the same fields, and phase is the value that hands control from one
 * step to the next.
 */
public class Big2Canvas extends Canvas implements Runnable {

    /**
     * Supplies the nine-int record at construction through loadScores and writes recordArray back
     * through saveScores when the player chooses to save and quit.
     */
    ScoreStore saveManager = new ScoreStore();
    private Random random;
    /**
     * Current screen or game step: 100 loading text, 0 image loading, -1 title menu, 2 avatar
     * choice, -2 deal, 4 human turn, -3 computer turn, 5 after every play or pass, 6 pass prompt,
     * 10 scoring, 1000 and 1010 win picture, 11 results menu. paint, keyPressed and run all switch
     * on it.
     */
    int phase;
    private Image selectionImage;
    int frameCounter;
    private Image[] cardImages;
    /**
     * Card objects indexed by code minus one, rebuilt on every shuffle. cardsIndexed[0] is the
     * code-1 card that must appear in the very first play, and the same instances are dealt into
     * the hands, so contains on a hand or selection finds it.
     */
    Card[] cardsIndexed;
    /**
     * Deck produced by shuffleCards; dealCards removes cards from its front until it is empty.
     */
    Vector shuffledCards;
    /**
     * One hand per player, index 0 for the human. Each hand is sorted by ascending code when
     * dealt, and cards are only ever removed, so elementAt(0) is always the lowest code held.
     */
    Vector[] players;
    /**
     * Whose turn it is, numbered 1 to 4 so that players[dealer-1] is the active hand; -1 before
     * the first deal, which makes advanceTurn do nothing.
     */
    int dealer;
    /**
     * Incremented once per play or pass handled in phase 5, so it is 0 only until the first play
     * of a fresh game. While it is 0 the opening play must hold the code-1 card; above 0,
     * dealCards gives the lead to winner + 1.
     */
    int gameRound;
    /**
     * Index 0 to 3 of the player who emptied their hand, used for scoring, for the results screen
     * and as winner + 1 to choose who leads the next deal.
     */
    int winner;
    /**
     * Avatar icon number 1 to 6 for each player, index 0 chosen by the human; the icon drawn is
     * typeIcons[number - 1].
     */
    int[] assignedHands = {1, 2, 3, 4};
    /**
     * Running totals, reset to 500 by resetGame and reduced or raised in phase 10 after each deal.
     */
    int[] scores = {500, 500, 500, 500};
    /**
     * X pixel of the selection pointer under the human's hand; cards sit 9 px apart from x 4, so
     * the pointed card is (scrollAt - 4) / 9, e.g. 31 selects card 3.
     */
    int scrollAt;
    /**
     * Y coordinate, as a string, for each slot of the human's hand: "73" is resting and "65" is
     * raised, meaning marked for play. Entry i must describe players[0].elementAt(i), so an entry
     * is removed whenever its card leaves the hand.
     */
    Vector cardPositions;
    /**
     * Thirteen resting positions used to refill cardPositions after a deal or reset.
     */
    String[] defaultPositions = {"73", "73", "73", "73", "73", "73", "73", "73", "73", "73", "73", "73", "73"};
    Vector blockedCards;
    private Image passImage;
    private Image winImage;
    private Image pointsImage;
    /**
     * Six avatar icons loaded from /h11.png to /h61.png, drawn for the player choice grid, beside
     * opponents and on the results screen.
     */
    private Image[] typeIcons;
    /**
     * Digit images 0 to 9 used by drawNumericValue for card counts and scores.
     */
    private Image[] digitImages;
    private Image minusImage;
    /**
     * Per-player flag: true when that player has passed or has not played since the flags were
     * last set, false right after they play. A player may lead freely when the flags of the other
     * three are all true. canPlay0 doubles as the highlighted answer in the pass prompt.
     */
    private boolean canPlay0;
    private boolean canPlay1;
    private boolean canPlay2;
    private boolean canPlay3;
    /**
     * Scratch copy of scores that sortIndices is allowed to reorder.
     */
    int[] pointsCopy;
    /**
     * Player indices ordered from highest to lowest score, filled in phase 10 and read by the
     * results screen.
     */
    int[] playerRanks;
    /**
     * Scratch lists refreshed from CardPatterns when a computer player leads a combination.
     */
    Vector isolatedCards;
    Vector pairCards;
    Vector tripleCards;
    Vector fourCards;
    Vector sequenceCards;
    /**
     * Last cards each player put down, drawn in front of that player until they play again.
     */
    Vector[] playedHeadCards;
    /**
     * Cards on the table that the next play must beat. The human's turn also uses it to collect
     * the raised cards, and beats sorts it in place.
     */
    Vector selectedCards;
    /**
     * Number of passes per player since the deal; a count above 0 together with a true canPlay
     * flag makes the table show the pass image instead of cards.
     */
    int[] passCounts;
    /**
     * Highlighted results-menu button: 0 resumes with a new deal, 1 saves and returns to the
     * title.
     */
    int gameOverMenuIndex;
    /**
     * Index 0 holds the image drawn for the highlighted button and index 1 the plain one; the same
     * holds for saveImgs, moveOption and loadOption.
     */
    private Image[] resumeImgs;
    private Image[] saveImgs;
    private Image badgeImage;
    private Image wrongCardImage;
    private Image starImage;
    /**
     * Set when the human's selection is rejected, so phase 4 draws wrongCardImage instead of the
     * turn marker; the next key pressed in phase 4 clears it.
     */
    boolean invalidHand;
    private Image[] dealerMarkImgs;
    /**
     * Results-screen scroll target, 0 to 52 in steps of 4, copied into scrollOffset each time the
     * results screen is painted.
     */
    private int scrollStep;
    private int scrollOffset;
    /**
     * Title menu choice: 0 starts a new game, 1 continues from the saved record.
     */
    private int selectedMenuItem;
    private Image[] moveOption;
    private Image[] loadOption;
    /**
     * Saved record layout: entries 0 to 3 hold assignedHands, 4 to 7 the scores and 8 the winner
     * index. A nonzero entry 0 enables the continue option on the title menu.
     */
    int[] recordArray = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int screenWidth;
    private int screenHeight;
    /**
     * Font used to measure strings for centring; paint keeps it equal to the font set on the
     * Graphics so the widths match what is drawn.
     */
    private Font font = Font.getDefaultFont();
    private SoundEffect soundPlayer;
    /**
     * Two picture numbers used to build the /pictN.png names for the win screen, filled by
     * pickPictures.
     */
    private int[] pictureSet = new int[2];
    private Image loadingImg;
    /**
     * Captions shown under the win picture; loadPicture picks one at random through messageIndex.
     */
    private static final String[] messages = {"\u771f\u5947\u5999 !!!!!!!!", "\u975e\u5e38\u5353\u7edd !!",
            "\u975e\u5e38\u597d\u624b\u6c14 !!", "\u771f\u795e\u5947!", "\u5662! \u771f\u662f\u597d\u65e5\u5b50!",
            "\u975e\u5e38\u597d\u8fd0!", "\u5e72\u5f97\u597d!", "\u975e\u5e38\u806a\u660e!!",
            "\u975e\u5e38\u9192\u76ee!", "\u8d4c\u795e\u5440!", "\u667a\u52c7\u53cc\u5168!!"};
    private int pictureIndex;
    private int messageIndex = 0;

    /**
     * Sets up all game state, seeds the shared Random, chooses win pictures, starts the repaint
     * thread and loads the saved record.
     */
    public Big2Canvas() {
        screenWidth  = getWidth();
        screenHeight = getHeight();

    	soundPlayer = new SoundEffect();

    	// Starting at 100 makes the first paint show the loading text before any images exist.
    	phase             = 100;
    	frameCounter      = 0;
    	cardImages        = new Image[52];
    	cardsIndexed      = new Card[52];
    	shuffledCards     = new Vector();
    	players           = new Vector[4];
    	dealer            = -1;
    	gameRound         = 0;
    	winner            = 0;
    	scrollAt          = 4;
    	cardPositions     = new Vector();
    	blockedCards      = new Vector(4);
    	typeIcons         = new Image[6];
    	digitImages       = new Image[10];
    	canPlay0          = true;
    	canPlay1          = true;
    	canPlay2          = true;
    	canPlay3          = true;
    	pointsCopy        = new int[4];
    	playerRanks       = new int[4];
    	isolatedCards     = new Vector();
    	pairCards         = new Vector();
    	tripleCards       = new Vector();
    	fourCards         = new Vector();
    	sequenceCards     = new Vector();
    	playedHeadCards   = new Vector[4];
    	selectedCards     = new Vector();
    	passCounts   = new int[4];
    	gameOverMenuIndex = 0;
    	resumeImgs        = new Image[2];
    	saveImgs          = new Image[2];
    	invalidHand       = false;
    	dealerMarkImgs    = new Image[1];
    	scrollOffset      = 0;
    	scrollStep        = 0;
    	selectedMenuItem  = 0;
    	moveOption        = new Image[2];
    	loadOption        = new Image[2];

    	// This Random is shared by the computer players and the avatar draw, and paint reseeds it
    	// on every frame.
    	random = new Random(getRandomSeed());

    	pictureIndex = 0;
    	pickPictures();
    	loadingImg = null;

        // The thread starts before the hand vectors below are created; phase is already 100, and
        // painting that phase reads none of them.
        startThread();	// Start thread

    	// Prepare players vectors
    	for (int i = 0; i < 4; i++) {
    		players[i]         = new Vector();
    		playedHeadCards[i] = new Vector();
    		passCounts[i] = 0;
    	}

    	// Card positions
    	for (int i = 0; i < 13; i++) {
    		cardPositions.addElement(defaultPositions[i]);
    	}
    	// Replaces the all-zero default with whatever ScoreStore returns, which the title menu
    	// checks to decide whether continuing is offered.
    	recordArray = saveManager.loadScores();
    }

    /**
     * Builds a long seed in two random steps. A Random seeded with the time first reseeds itself
     * with one of three mixes, picked by |nextInt % 3| from cases 0 to 2. Then one of seventeen
     * formulas, picked by |nextInt % 17|, combines digit strings concatenated from the Calendar
     * constants DAY_OF_MONTH, MONTH, YEAR, HOUR, MINUTE and SECOND with currentTimeMillis and
     * further draws. The result may be negative or zero, which Random.setSeed accepts.
     */
    private long getRandomSeed() {
        Random rnd = null;
        long seed = 0;
        try {
            rnd = new Random(System.currentTimeMillis());
            // Each mix parses the concatenated digits as a long and adds currentTimeMillis %
            // nextInt, so a zero draw throws and lands in the catch.
            switch (Math.abs((rnd.nextInt()% 3))) {
                case 0:
                    rnd.setSeed(Math.abs(Long.parseLong(Integer.toString(Calendar.getInstance().MONTH)+
                                                        Integer.toString(Calendar.getInstance().YEAR)+
                                                        Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                                        Integer.toString(Calendar.getInstance().HOUR)+
                                                        Integer.toString(Calendar.getInstance().MINUTE)+
                                                        Integer.toString(Calendar.getInstance().SECOND))+
                                        System.currentTimeMillis() % rnd.nextInt()));
                    break;
                case 1:
                    rnd.setSeed(Math.abs(Long.parseLong(Integer.toString(Calendar.getInstance().HOUR)+
                                                        Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                                        Integer.toString(Calendar.getInstance().MINUTE)+
                                                        Integer.toString(Calendar.getInstance().SECOND)+
                                                        Integer.toString(Calendar.getInstance().YEAR)+
                                                        Integer.toString(Calendar.getInstance().MONTH))+
                                        System.currentTimeMillis() % rnd.nextInt()));
                    break;
                case 2:
                    rnd.setSeed(Math.abs(Long.parseLong(Integer.toString(Calendar.getInstance().HOUR)+
                                                        Integer.toString(Calendar.getInstance().MINUTE)+
                                                        Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                                        Integer.toString(Calendar.getInstance().SECOND)+
                                                        Integer.toString(Calendar.getInstance().MONTH)+
                                                        Integer.toString(Calendar.getInstance().YEAR))+
                                        System.currentTimeMillis() % rnd.nextInt()));
                    break;
                default:
                    rnd.setSeed(Math.abs(Long.parseLong(Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                                        Integer.toString(Calendar.getInstance().MONTH)+
                                                        Integer.toString(Calendar.getInstance().YEAR)+
                                                        Integer.toString(Calendar.getInstance().HOUR)+
                                                        Integer.toString(Calendar.getInstance().MINUTE)+
                                                        Integer.toString(Calendar.getInstance().SECOND))+
                                        System.currentTimeMillis() % rnd.nextInt()));
                    break;
            }
            // Several formulas divide or take a remainder by a fresh draw, and any zero divisor
            // throws ArithmeticException, which the catch below turns into a plain time seed.
            switch (Math.abs((rnd.nextInt()% 17))) {
                case 0: seed = Long.parseLong(
                                   Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                   Integer.toString(Calendar.getInstance().MONTH)+
                                   Integer.toString(Calendar.getInstance().YEAR)+
                                   Integer.toString(Calendar.getInstance().HOUR)+
                                   Integer.toString(Calendar.getInstance().MINUTE)+
                                   Integer.toString(Calendar.getInstance().SECOND))*Math.abs(rnd.nextInt())+System.currentTimeMillis();
                    break;
                case 1: seed = Long.parseLong(
                                   Integer.toString(Calendar.getInstance().SECOND)+
                                   Integer.toString(Calendar.getInstance().YEAR)+
                                   Integer.toString(Calendar.getInstance().MINUTE)+
                                   Integer.toString(Calendar.getInstance().HOUR)+
                                   Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                   Integer.toString(Calendar.getInstance().MONTH))/Math.abs(rnd.nextLong())*System.currentTimeMillis();
                    break;
                case 2: seed = Long.parseLong(
                                   Integer.toString(Calendar.getInstance().YEAR)+
                                   Integer.toString(Calendar.getInstance().SECOND)+
                                   Integer.toString(Calendar.getInstance().MONTH)+
                                   Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                   Integer.toString(Calendar.getInstance().HOUR)+
                                   Integer.toString(Calendar.getInstance().MINUTE))*System.currentTimeMillis();
                    break;
                case 3: seed = Long.parseLong(
                                   Integer.toString(Calendar.getInstance().MONTH)+
                                   Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                   Integer.toString(Calendar.getInstance().YEAR)+
                                   Integer.toString(Calendar.getInstance().SECOND)+
                                   Integer.toString(Calendar.getInstance().HOUR)+
                                   Integer.toString(Calendar.getInstance().MINUTE))*System.currentTimeMillis()/Math.abs(rnd.nextInt());
                    break;
                case 4: seed = Math.abs(rnd.nextLong())/Long.parseLong(
                                   Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                   Integer.toString(Calendar.getInstance().MONTH)+
                                   Integer.toString(Calendar.getInstance().SECOND)+
                                   Integer.toString(Calendar.getInstance().YEAR)+
                                   Integer.toString(Calendar.getInstance().HOUR)+
                                   Integer.toString(Calendar.getInstance().MINUTE))*System.currentTimeMillis();
                    break;
                case 5: seed = Math.abs(rnd.nextLong())%System.currentTimeMillis()% Math.abs(rnd.nextInt());
                    break;
                case 6: seed = Long.parseLong(
                                   Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                   Integer.toString(Calendar.getInstance().MONTH)+
                                   Integer.toString(Calendar.getInstance().HOUR)+
                                   Integer.toString(Calendar.getInstance().YEAR)+
                                   Integer.toString(Calendar.getInstance().MINUTE)+
                                   Integer.toString(Calendar.getInstance().SECOND))+Math.abs(rnd.nextLong())/System.currentTimeMillis();
                    break;
                case 7: seed = Math.abs(rnd.nextLong())/(Long.parseLong(
                                   Integer.toString(Calendar.getInstance().SECOND)+
                                   Integer.toString(Calendar.getInstance().MINUTE)+
                                   Integer.toString(Calendar.getInstance().HOUR)+
                                   Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                   Integer.toString(Calendar.getInstance().MONTH)+
                                   Integer.toString(Calendar.getInstance().YEAR))+System.currentTimeMillis());
                    break;
                case 8: seed = System.currentTimeMillis()+(Math.abs(rnd.nextLong()));
                    break;
                case 9: seed = Math.abs(Long.parseLong(
                                   Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                   Integer.toString(Calendar.getInstance().MONTH)+
                                   Integer.toString(Calendar.getInstance().YEAR)+
                                   Integer.toString(Calendar.getInstance().HOUR)+
                                   Integer.toString(Calendar.getInstance().SECOND)+
                                   Integer.toString(Calendar.getInstance().MINUTE))-Math.abs(rnd.nextLong()));
                    break;
                case 10: seed = Math.abs(rnd.nextLong())/System.currentTimeMillis()% Math.abs(rnd.nextInt());
                    break;
                case 11: seed = Math.abs(rnd.nextLong())% Math.abs(rnd.nextInt())+Math.abs(rnd.nextInt());
                    break;
                case 12: seed = Math.abs(Math.abs(rnd.nextLong())%Math.abs(rnd.nextInt())
                                             %Math.abs(rnd.nextInt())-Math.abs(rnd.nextInt()))+System.currentTimeMillis();
                    break;
                case 13: seed = Long.parseLong(
                                    Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                    Integer.toString(Calendar.getInstance().MONTH)+
                                    Integer.toString(Calendar.getInstance().YEAR)+
                                    Integer.toString(Calendar.getInstance().HOUR)+
                                    Integer.toString(Calendar.getInstance().MINUTE)+
                                    Integer.toString(Calendar.getInstance().SECOND))*Math.abs(rnd.nextInt())/System.currentTimeMillis()*(-1L);
                    break;
                case 14: seed = Math.abs(rnd.nextLong())/Long.parseLong(
                                    Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                    Integer.toString(Calendar.getInstance().YEAR)+
                                    Integer.toString(Calendar.getInstance().HOUR)+
                                    Integer.toString(Calendar.getInstance().MINUTE)+
                                    Integer.toString(Calendar.getInstance().SECOND)+
                                    Integer.toString(Calendar.getInstance().MONTH))*System.currentTimeMillis()*(-1L);
                    break;
                case 15: seed = Math.abs(rnd.nextLong())/Long.parseLong(
                                    Integer.toString(Calendar.getInstance().SECOND)+
                                    Integer.toString(Calendar.getInstance().MINUTE)+
                                    Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                    Integer.toString(Calendar.getInstance().HOUR)+
                                    Integer.toString(Calendar.getInstance().MONTH)+
                                    Integer.toString(Calendar.getInstance().YEAR))%System.currentTimeMillis()*(-1L);
                    break;
                case 16: seed = System.currentTimeMillis()%Math.abs(rnd.nextLong()*rnd.nextInt());
                    break;
                default: seed = Long.parseLong(
                                    Integer.toString(Calendar.getInstance().DAY_OF_MONTH)+
                                    Integer.toString(Calendar.getInstance().MONTH)+
                                    Integer.toString(Calendar.getInstance().SECOND)+
                                    Integer.toString(Calendar.getInstance().YEAR)+
                                    Integer.toString(Calendar.getInstance().HOUR)+
                                    Integer.toString(Calendar.getInstance().MINUTE))%Math.abs(rnd.nextLong())*System.currentTimeMillis();
                    break;
            }
        }
        catch (Exception e) {
            // Any failure, whether a zero divisor or a parse error, falls back to the current time
            // in milliseconds.
            seed = System.currentTimeMillis();
        }
        return seed;
    }

    // close the record stores
    public void closeStores() {
    	saveManager.closeStores();
    }

    // save the result of the last game
    public void persistProgress() {
     	// recordArray is filled in phase 10, so this writes the avatars, scores and winner of the
     	// last finished deal.
     	saveManager.saveScores(recordArray);
    }

    /**
     * Returns every list, counter and flag to the state of a new game, including scores of 500 and
     * fresh win pictures. It leaves phase, assignedHands and recordArray alone, so callers set the
     * next phase themselves, and the continue path can overwrite scores after calling it.
     */
    void resetGame() {
    	isolatedCards.removeAllElements();
    	pairCards.removeAllElements();
    	tripleCards.removeAllElements();
    	fourCards.removeAllElements();
    	sequenceCards.removeAllElements();
    	playedHeadCards[0].removeAllElements();
    	playedHeadCards[1].removeAllElements();
    	playedHeadCards[2].removeAllElements();
    	playedHeadCards[3].removeAllElements();
    	selectedCards.removeAllElements();
    	shuffledCards.removeAllElements();
    	players[0].removeAllElements();
    	players[1].removeAllElements();
    	players[2].removeAllElements();
    	players[3].removeAllElements();
    	blockedCards.removeAllElements();
    	cardPositions.removeAllElements();
    	// Played cards removed their position entries, so the list is refilled to thirteen resting
    	// slots for the next hand.
    	for (int i = 0; i < 13; i++) {
    		cardPositions.addElement(defaultPositions[i]);
    	}

    	frameCounter      = 0;
    	dealer            = -1;
    	gameRound         = 0;
    	winner            = 0;
    	scores[0]       = 500;
    	scores[1]       = 500;
    	scores[2]       = 500;
    	scores[3]       = 500;
    	scrollAt          = 4;
    	scrollOffset      = 0;
    	canPlay0          = true;
    	canPlay1          = true;
    	canPlay2          = true;
    	canPlay3          = true;
    	passCounts[0] = 0;
    	passCounts[1] = 0;
    	passCounts[2] = 0;
    	passCounts[3] = 0;
    	gameOverMenuIndex = 0;
    	invalidHand       = false;
    	scrollOffset      = 0;
    	scrollStep        = 0;
    	selectedMenuItem  = 0;
    	pictureIndex      = 0;
    	pickPictures();
    	loadingImg = null;

    	// Collect all garbage
    	System.gc();
    }

    /**
     * Draws the current phase and also performs the game step for non-interactive phases: computer
     * moves, dealing, turn advance and scoring all happen here, one step per repaint. Many cases
     * change phase, so the next repaint from run moves the game on.
     */
    public void paint(Graphics g) {
        // Starts as the default font height; the win screen later uses it as the height of its
        // caption box.
        int amY = font.getHeight();

        frameCounter++;
        // Reseeds the shared Random on every frame, so each computer decision and avatar draw uses
        // a freshly built seed.
        random.setSeed(getRandomSeed());
        switch (phase) {
//================
            case -3: {
                // computer player's turn
                if (dealer == 2 && canPlay0 && canPlay2 && canPlay3 ||
                    dealer == 3 && canPlay0 && canPlay1 && canPlay3 ||
                    dealer == 4 && canPlay0 && canPlay1 && canPlay2) {

                    // lead a new combination holding the lowest card
                    int[][] loc;
                    // Reached when the other three flags are all true, meaning everyone else
                    // passed since this player last played or nobody has played yet. On the very
                    // first play the lead must contain cardsIndexed[0], the code-1 card; later
                    // leads are built around the hand's first card, its lowest code because hands
                    // stay sorted.
                    if (gameRound == 0) {
                        loc = locateCard(dealer, cardsIndexed[0]);
                    } else {
                        loc = locateCard(dealer, (Card)players[dealer-1].elementAt(0));
                    }
                    int pick;
                    // Draws row indices 0 to 7 of locateCard's table until one has a pattern code,
                    // so the lead is a random shape that holds the chosen card; row 8, straight
                    // flushes, is never drawn here.
                    for (pick = Math.abs(random.nextInt()%8); loc[pick][0] == -1; pick = Math.abs(random.nextInt()%8)) {
                    }
                    // A lead starts a fresh table, so any cards left from the previous sequence
                    // are cleared before the new ones are added.
                    if (selectedCards.size() > 0) {
                        selectedCards.removeAllElements();
                    }
                    // The row's code, 1 to 9, says which CardPatterns list to rebuild, and its
                    // index says where the card sits in that list. Each case takes the group size
                    // of cards starting at that index, e.g. code 2 with index 4 takes the pair at
                    // list positions 4 and 5.
                    switch (loc[pick][0]) {
                        case 1:
                            if (isolatedCards.size() > 0) {
                                isolatedCards.removeAllElements();
                            }
                            isolatedCards = CardPatterns.findIsolated(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            playedHeadCards[dealer-1].addElement((Card)isolatedCards.elementAt(loc[pick][1]));
                            selectedCards.addElement((Card)isolatedCards.elementAt(loc[pick][1]));
                            // The hand loses the card only after it has been copied into
                            // selectedCards, which is read back here to name it.
                            players[dealer-1].removeElement((Card)selectedCards.elementAt(0));
                            break;
                        case 2:
                            if (pairCards.size() > 0) {
                                pairCards.removeAllElements();
                            }
                            pairCards = CardPatterns.findPairs(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            for (int i = 0; i < 2; i++) {
                                playedHeadCards[dealer-1].addElement((Card)pairCards.elementAt(loc[pick][1]+i));
                                selectedCards.addElement((Card)pairCards.elementAt(loc[pick][1]+i));
                                // selectedCards was emptied before the switch, so elementAt(i) is
                                // exactly the card added one line earlier.
                                players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                            }
                            break;
                        case 3:
                            if (tripleCards.size() > 0) {
                                tripleCards.removeAllElements();
                            }
                            tripleCards = CardPatterns.findTriples(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            for (int i = 0; i < 3; i++) {
                                playedHeadCards[dealer-1].addElement((Card)tripleCards.elementAt(loc[pick][1]+i));
                                selectedCards.addElement((Card)tripleCards.elementAt(loc[pick][1]+i));
                                players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                            }
                            break;
                        case 4:
                            if (fourCards.size() > 0) {
                                fourCards.removeAllElements();
                            }
                            fourCards = CardPatterns.findQuads(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            for (int i = 0; i < 4; i++) {
                                playedHeadCards[dealer-1].addElement((Card)fourCards.elementAt(loc[pick][1]+i));
                                selectedCards.addElement((Card)fourCards.elementAt(loc[pick][1]+i));
                                players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                            }
                            break;
                        case 5:
                            if (sequenceCards.size() > 0) {
                                sequenceCards.removeAllElements();
                            }
                            sequenceCards = CardPatterns.findStraights(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedHeadCards[dealer-1].addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                selectedCards.addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                            }
                            break;
                        case 6:
                            if (sequenceCards.size() > 0) {
                                sequenceCards.removeAllElements();
                            }
                            sequenceCards = CardPatterns.findFlushes(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedHeadCards[dealer-1].addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                selectedCards.addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                            }
                            break;
                        case 7:
                            if (sequenceCards.size() > 0) {
                                sequenceCards.removeAllElements();
                            }
                            sequenceCards = CardPatterns.findTripleWithPair(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedHeadCards[dealer-1].addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                selectedCards.addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                            }
                            break;
                        case 8:
                            if (sequenceCards.size() > 0) {
                                sequenceCards.removeAllElements();
                            }
                            sequenceCards = CardPatterns.findQuadWithSingle(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedHeadCards[dealer-1].addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                selectedCards.addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                            }
                            break;
                        case 9:
                            if (sequenceCards.size() > 0) {
                                sequenceCards.removeAllElements();
                            }
                            sequenceCards = CardPatterns.findStraightFlushes(players[dealer-1]);
                            if (playedHeadCards[dealer-1].size() > 0) {
                                playedHeadCards[dealer-1].removeAllElements();
                            }
                            for (int i = 0; i < 5; i++) {
                                playedHeadCards[dealer-1].addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                selectedCards.addElement((Card)sequenceCards.elementAt(loc[pick][1]+i));
                                players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                            }
                            break;
                        default:
                            break;
                    }
                    // Playing clears this player's flag so that the others have to beat these
                    // cards; phase 5 then checks for a win and passes the turn on.
                    if (dealer == 2) {
                        soundPlayer.playSound(1);
                        canPlay1 = false;
                    } else if (dealer == 3) {
                        soundPlayer.playSound(1);
                        canPlay2 = false;
                    } else if (dealer == 4) {
                        soundPlayer.playSound(1);
                        canPlay3 = false;
                    }
                    phase = 5;
                    break;
                }

                // look for a combination beating the cards on the table
                Vector candidate = new Vector();
                Vector spareCards = new Vector();
                switch (selectedCards.size()) {
                    case 1: {
                        if (spareCards.size() > 0) {
                            spareCards.removeAllElements();
                        }
                        // Tries each single from CardPatterns.findIsolated in list order and keeps
                        // the first one that beats the table card; a failed try is cleared before
                        // the next.
                        Vector options = CardPatterns.findIsolated(players[dealer-1]);
                        for (int i = 0; i < options.size(); i++) {
                            candidate.addElement((Card)options.elementAt(i));
                            if (beats(candidate, selectedCards)) {
                                break;
                            }
                            candidate.removeAllElements();
                        }
                        break;
                    }
                    case 2: {
                        if (spareCards.size() > 0) {
                            spareCards.removeAllElements();
                        }
                        Vector options = CardPatterns.findPairs(players[dealer-1]);
                        // Steps by two, treating each consecutive pair of entries in the list as
                        // one group; triples and quads below step by three and four in the same
                        // way.
                        for (int i = 0; i < options.size(); i += 2) {
                            candidate.addElement((Card)options.elementAt(i));
                            candidate.addElement((Card)options.elementAt(i+1));
                            if (beats(candidate, selectedCards)) {
                                break;
                            }
                            candidate.removeAllElements();
                        }
                        break;
                    }
                    case 3: {
                        if (spareCards.size() > 0) {
                            spareCards.removeAllElements();
                        }
                        Vector options = CardPatterns.findTriples(players[dealer-1]);
                        for (int i = 0; i < options.size(); i += 3) {
                            candidate.addElement((Card)options.elementAt(i));
                            candidate.addElement((Card)options.elementAt(i+1));
                            candidate.addElement((Card)options.elementAt(i+2));
                            if (beats(candidate, selectedCards)) {
                                break;
                            }
                            candidate.removeAllElements();
                        }
                        break;
                    }
                    case 4: {
                        if (spareCards.size() > 0) {
                            spareCards.removeAllElements();
                        }
                        Vector options = CardPatterns.findQuads(players[dealer-1]);
                        for (int i = 0; i < options.size(); i += 4) {
                            candidate.addElement((Card)options.elementAt(i));
                            candidate.addElement((Card)options.elementAt(i+1));
                            candidate.addElement((Card)options.elementAt(i+2));
                            candidate.addElement((Card)options.elementAt(i+3));
                            if (beats(candidate, selectedCards)) {
                                break;
                            }
                            candidate.removeAllElements();
                        }
                        break;
                    }
                    case 5: {
                        if (spareCards.size() > 0) {
                            spareCards.removeAllElements();
                        }
                        // try the stronger five-card hands first
                        Vector options = CardPatterns.findStraightFlushes(players[dealer-1]);
                        for (int i = 0; i < options.size(); i += 5) {
                            candidate.addElement((Card)options.elementAt(i));
                            candidate.addElement((Card)options.elementAt(i+1));
                            candidate.addElement((Card)options.elementAt(i+2));
                            candidate.addElement((Card)options.elementAt(i+3));
                            candidate.addElement((Card)options.elementAt(i+4));
                            if (beats(candidate, selectedCards)) {
                                break;
                            }
                            candidate.removeAllElements();
                        }
                        // Each weaker five-card family is searched only while no candidate has
                        // been found, in the order straight flush, four with kicker, full house,
                        // flush, straight.
                        if (candidate.size() == 0) {
                            options.removeAllElements();
                            options = CardPatterns.findQuadWithSingle(players[dealer-1]);
                            for (int i = 0; i < options.size(); i += 5) {
                                candidate.addElement((Card)options.elementAt(i));
                                candidate.addElement((Card)options.elementAt(i+1));
                                candidate.addElement((Card)options.elementAt(i+2));
                                candidate.addElement((Card)options.elementAt(i+3));
                                candidate.addElement((Card)options.elementAt(i+4));
                                if (beats(candidate, selectedCards)) {
                                    break;
                                }
                                candidate.removeAllElements();
                            }
                        }
                        if (candidate.size() == 0) {
                            options.removeAllElements();
                            options = CardPatterns.findTripleWithPair(players[dealer-1]);
                            for (int i = 0; i < options.size(); i += 5) {
                                candidate.addElement((Card)options.elementAt(i));
                                candidate.addElement((Card)options.elementAt(i+1));
                                candidate.addElement((Card)options.elementAt(i+2));
                                candidate.addElement((Card)options.elementAt(i+3));
                                candidate.addElement((Card)options.elementAt(i+4));
                                if (beats(candidate, selectedCards)) {
                                    break;
                                }
                                candidate.removeAllElements();
                            }
                        }
                        if (candidate.size() == 0) {
                            options.removeAllElements();
                            options = CardPatterns.findFlushes(players[dealer-1]);
                            for (int i = 0; i < options.size(); i += 5) {
                                candidate.addElement((Card)options.elementAt(i));
                                candidate.addElement((Card)options.elementAt(i+1));
                                candidate.addElement((Card)options.elementAt(i+2));
                                candidate.addElement((Card)options.elementAt(i+3));
                                candidate.addElement((Card)options.elementAt(i+4));
                                if (beats(candidate, selectedCards)) {
                                    break;
                                }
                                candidate.removeAllElements();
                            }
                        }
                        if (candidate.size() == 0) {
                            options.removeAllElements();
                            Vector straights = CardPatterns.findStraights(players[dealer-1]);
                            for (int i = 0; i < straights.size(); i += 5) {
                                candidate.addElement((Card)straights.elementAt(i));
                                candidate.addElement((Card)straights.elementAt(i+1));
                                candidate.addElement((Card)straights.elementAt(i+2));
                                candidate.addElement((Card)straights.elementAt(i+3));
                                candidate.addElement((Card)straights.elementAt(i+4));
                                if (beats(candidate, selectedCards)) {
                                    break;
                                }
                                candidate.removeAllElements();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Checks again because the loops leave candidate empty when nothing beat the
                // table. On success the candidate becomes both the table cards and this player's
                // played cards, and leaves the hand.
                if (beats(candidate, selectedCards)) {
                    playedHeadCards[dealer-1].removeAllElements();
                    selectedCards.removeAllElements();
                    for (int i = 0; i < candidate.size(); i++) {
                        playedHeadCards[dealer-1].addElement((Card)candidate.elementAt(i));
                        selectedCards.addElement((Card)candidate.elementAt(i));
                        players[dealer-1].removeElement((Card)selectedCards.elementAt(i));
                    }
                }
                // An empty candidate is a pass: the flag is set and the pass counter raised so the
                // table shows the pass image for this player.
                if (candidate.size() == 0) {
                    // nothing beats the table: pass
                    if (dealer == 2) {
                        canPlay1 = true;
                        passCounts[1]++;
                    } else if (dealer == 3) {
                        canPlay2 = true;
                        passCounts[2]++;
                    } else if (dealer == 4) {
                        canPlay3 = true;
                        passCounts[3]++;
                    }
                } else if (dealer == 2) {
                    soundPlayer.playSound(1);
                    canPlay1 = false;
                } else if (dealer == 3) {
                    soundPlayer.playSound(1);
                    canPlay2 = false;
                } else if (dealer == 4) {
                    soundPlayer.playSound(1);
                    canPlay3 = false;
                }
                // Whether the player played or passed, phase 5 checks for a win and hands the turn
                // on.
                phase = 5;
            }
            break;
//================
            case -2:
                // Deals a fresh hand and sets dealer, so the next phase depends on who leads.
                dealCards();
                // Dealer 1 is the human, who acts through keyPressed in phase 4; the others move
                // in phase -3.
                if (dealer == 1)
                    phase = 4;
                else
                    phase = -3;
            break;
//================
            case -1: {
               // clear the screen
               g.setColor(0x005e20);
               // Title screen: heading, the two menu buttons and credit lines, all centred using
               // font.stringWidth.
               g.fillRect(0, 0, screenWidth, screenHeight);

               int amX;

               // display heading
               amY = 0;
               String s = "Classic Big2";
               // Centres the text: for a 60 px wide string on a 128 px screen, x is (128 - 60) / 2
               // = 34.
               amX = (screenWidth-font.stringWidth(s))/2;
               g.setColor(0xffff00);
               g.drawString(s, amX, amY, g.LEFT|g.TOP);

               // display menu
               amY = amY+font.getHeight()+3;
				// The highlighted button is drawn from index 0 and the other from index 1, so
				// exactly one of the two buttons appears selected.
				if(selectedMenuItem == 0){
					g.drawImage(moveOption[0],10, amY, g.LEFT|g.TOP);
					g.drawImage(loadOption[1], 70, amY, g.LEFT|g.TOP);
				}else{
					g.drawImage(moveOption[1],10, amY, g.LEFT|g.TOP);
					g.drawImage(loadOption[0], 70, amY, g.LEFT|g.TOP);
				}
               // Moves the text cursor below the buttons, plus a 2 px gap, before drawing the
               // credits.
               amY = amY+(moveOption[0].getHeight()+2);

               // display maker info
               g.setFont(Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_PLAIN  , Font.SIZE_SMALL));
               // The field is switched together with the Graphics font so the widths measured
               // below match the small font that is drawn, and both are restored afterwards so
               // other phases measure with the default font.
               font = Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_PLAIN  , Font.SIZE_SMALL);
               s = "制造商";
               amX =(screenWidth-font.stringWidth(s))/2;
               g.drawString(s, amX, amY, g.LEFT|g.TOP);
               s = "Example Games Co.";
               amX = (screenWidth-font.stringWidth(s))/2;
               g.drawString(s, amX, amY+font.getHeight()*2, g.LEFT|g.TOP);
               s = "www.examplegames.example";
               amX = (screenWidth-font.stringWidth(s))/2;
               g.drawString(s, amX, amY+font.getHeight()*3, g.LEFT|g.TOP);
               g.setFont(Font.getDefaultFont());
               font = Font.getDefaultFont();
            }
            break;
//================
            case 0:
                // Loading happens inside paint on the repaint after the loading text, so that text
                // stays on screen while images load.
                loadImages();
                phase = -1;
            break;
//================
            case 2:
               // clear the screen
               g.setColor(0x005e20);
               // Avatar choice screen: six icons in two rows of three, icons 1 to 3 at y 10 and
               // icons 4 to 6 at y 53, 41 px apart.
               g.fillRect(0, 0, screenWidth, screenHeight);

               // display initial hands
               g.drawImage(typeIcons[0], 10, 10, g.LEFT|g.TOP);
               g.drawImage(typeIcons[1], 51, 10, g.LEFT|g.TOP);
               g.drawImage(typeIcons[2], 92, 10, g.LEFT|g.TOP);
               g.drawImage(typeIcons[3], 10, 53, g.LEFT|g.TOP);
               g.drawImage(typeIcons[4], 51, 53, g.LEFT|g.TOP);
               g.drawImage(typeIcons[5], 92, 53, g.LEFT|g.TOP);

               // display menu options
               switch (assignedHands[0]) {
                   // The selection box is drawn about 4 px left of and 7 px above the chosen icon,
                   // so it frames it.
                   case 1: g.drawImage(selectionImage, 6, 3, g.LEFT|g.TOP); break;
                   case 2: g.drawImage(selectionImage, 48, 3, g.LEFT|g.TOP); break;
                   case 3: g.drawImage(selectionImage, 90, 3, g.LEFT|g.TOP); break;
                   case 4: g.drawImage(selectionImage, 6, 46, g.LEFT|g.TOP); break;
                   case 5: g.drawImage(selectionImage, 48, 46, g.LEFT|g.TOP); break;
                   case 6: g.drawImage(selectionImage, 90, 46, g.LEFT|g.TOP); break;
                   default: break;
               }
            break;
//================
            case 4:
               // clear the screen
               g.setColor(0x1ec87d);
               // Human's turn: opponents' avatars, their last play or pass with remaining card
               // counts, the turn or error marker, the hand and the pointer.
               g.fillRect(0, 0, screenWidth, screenHeight);

               // display heading
               g.drawImage(typeIcons[assignedHands[1]-1],12, 21, g.LEFT|g.TOP);
               g.drawImage(typeIcons[assignedHands[2]-1],52, 0, g.LEFT|g.TOP);
               g.drawImage(typeIcons[assignedHands[3]-1],93, 21, g.LEFT|g.TOP);

               // select face and back of other players' cards
               if (canPlay1 && passCounts[1] > 0) {
                   g.drawImage(passImage, 3, 47, 20);
                   drawNumericValue(5, 11, players[1].size(), g);
                   g.drawImage(badgeImage, 15, 12, 20);
               }
               else {
                   Card[] c = new Card[playedHeadCards[1].size()];
                   for (int i = 0; i < playedHeadCards[1].size(); i++) {
                       c[i] = (Card)playedHeadCards[1].elementAt(i);
                   }
                   drawCards(3, 47, c, g);
                   drawNumericValue(6, 11, players[1].size(), g);
                   g.drawImage(badgeImage, 15, 12, 20);
               }

               if (canPlay2 && passCounts[2] > 0) {
                   g.drawImage(passImage, 52, 28, 20);
                   drawNumericValue(32, 1, players[2].size(), g);
                   g.drawImage(badgeImage, 41, 2, 20);
               }
               else {
                   Card[] c = new Card[playedHeadCards[2].size()];
                   for (int i = 0; i < playedHeadCards[2].size(); i++) {
                       c[i] = (Card)playedHeadCards[2].elementAt(i);
                   }
                   drawCards(52, 28, c, g);
                   drawNumericValue(32, 1, players[2].size(), g);
                   g.drawImage(badgeImage, 41, 2, 20);
               }

               if (canPlay3 && passCounts[3] > 0) {
                   g.drawImage(passImage, 84, 47, 20);
                   drawNumericValue(100, 11, players[3].size(), g);
                   g.drawImage(badgeImage, 109, 12, 20);
               }
               else {
                   Card[] c = new Card[playedHeadCards[3].size()];
                   for (int i = 0; i < playedHeadCards[3].size(); i++) {
                       c[i] = (Card)playedHeadCards[3].elementAt(i);
                   }
                   drawCards(84, 47, c, g);
                   drawNumericValue(100, 11, players[3].size(), g);
                   g.drawImage(badgeImage, 109, 12, 20);
               }

               // select face and back of other players' cards
               if (canPlay2 && passCounts[2] > 0) {
                   g.drawImage(passImage, 52, 28, 20);
                   drawNumericValue(32, 1, players[2].size(), g);
                   g.drawImage(badgeImage, 41, 2, 20);
               }
               else {
                   Card[] c = new Card[playedHeadCards[2].size()];
                   for (int i = 0; i < playedHeadCards[2].size(); i++) {
                       c[i] = (Card)playedHeadCards[2].elementAt(i);
                   }
                   drawCards(52, 28, c, g);
                   drawNumericValue(32, 1, players[2].size(), g);
                   g.drawImage(badgeImage, 41, 2, 20);
               }

               if (canPlay3 && passCounts[3] > 0) {
                   g.drawImage(passImage, 84, 47, 20);
                   drawNumericValue(100, 11, players[3].size(), g);
                   g.drawImage(badgeImage, 109, 12, 20);
               }
               else {
                   Card[] c = new Card[playedHeadCards[3].size()];
                   for (int i = 0; i < playedHeadCards[3].size(); i++) {
                       c[i] = (Card)playedHeadCards[3].elementAt(i);
                   }
                   drawCards(84, 47, c, g);
                   drawNumericValue(100, 11, players[3].size(), g);
                   g.drawImage(badgeImage, 109, 12, 20);
               }

              // A rejected selection replaces the turn marker with the error image until the next
              // key press in this phase.
              if(invalidHand)
            	  g.drawImage(wrongCardImage, 37, 62, Graphics.LEFT|Graphics.TOP);
              else{
            	  int txsX = (screenWidth-dealerMarkImgs[0].getWidth())/2;
            	  g.drawImage(dealerMarkImgs[0], txsX, 62, Graphics.LEFT|Graphics.TOP);
              }

               // display shifted player 0 cards
               for (int i = 0; i < players[0].size(); i++) {
                   // Each card is drawn 9 px to the right of the previous one at its own y from
                   // cardPositions, so marked cards at 65 stand 8 px higher than resting ones at
                   // 73.
                   g.drawImage(cardImages[((Card)players[0].elementAt(i)).getCode()-1],
                               4+(9)*i, (Integer.parseInt((String)cardPositions.elementAt(i))), 0);
               }

               // paint the card pointer
               g.drawImage(pointsImage, scrollAt+2, 90, 20);

            break;
//================
            case 5:
            	// The hand may have shrunk, so the pointer goes back to the first card.
            	scrollAt = 4;
            	// The first empty hand in index order wins the deal and scoring starts; the table
            	// is not drawn in that case.
            	if (players[0].size() == 0) {
            			winner = 0;
            			phase = 10;
            			break;
            	}
            	if (players[1].size() == 0) {
            			winner = 1;
    	            	phase = 10;
    	                break;
            	}
            	if (players[2].size() == 0) {
            			winner = 2;
    	            	phase = 10;
    	                break;
            	}
            	if (players[3].size() == 0) {
            			winner = 3;
    	            	phase = 10;
    	                break;
            	}

            	// Draws the same table as phase 4 and also the human's last play or pass image, so
            	// the outcome of the move stays visible while the turn passes on.
            	g.setColor(0x1ec87d);
        		g.fillRect(0, 0, screenWidth, screenHeight);
        		g.drawImage(typeIcons[assignedHands[1]-1],12, 21, g.LEFT|g.TOP);
        		g.drawImage(typeIcons[assignedHands[2]-1],52, 0, g.LEFT|g.TOP);
        		g.drawImage(typeIcons[assignedHands[3]-1],93, 21, g.LEFT|g.TOP);

        		// display face and back of other players' cards
        		if (canPlay1 && passCounts[1] > 0) {
        			g.drawImage(passImage, 3, 47, 20);
        			drawNumericValue(6, 11, players[1].size(), g);
        			g.drawImage(badgeImage, 15, 12, 20);
        		}
        		else {
        			Card[] c = new Card[playedHeadCards[1].size()];
        			for (int i = 0; i < playedHeadCards[1].size(); i++) {
        				c[i] = (Card)playedHeadCards[1].elementAt(i);
        			}
        			drawCards(3, 47, c, g);
        			drawNumericValue(6, 11, players[1].size(), g);
        			g.drawImage(badgeImage, 15, 12, 20);
        		}

        		if (canPlay2 && passCounts[2] > 0) {
        			g.drawImage(passImage, 52, 28, 20);
        			drawNumericValue(32, 1, players[2].size(), g);
        			g.drawImage(badgeImage, 41, 2, 20);
        		}
        		else {
        			Card[] c = new Card[playedHeadCards[2].size()];
        			for (int i = 0; i < playedHeadCards[2].size(); i++) {
        				c[i] = (Card)playedHeadCards[2].elementAt(i);
        			}
        			drawCards(52, 28, c, g);
        			drawNumericValue(32, 1, players[2].size(), g);
        			g.drawImage(badgeImage, 41, 2, 20);
        		}

        		if (canPlay3 && passCounts[3] > 0) {
        			g.drawImage(passImage, 84, 47, 20);
        			drawNumericValue(100, 11, players[3].size(), g);
        			g.drawImage(badgeImage, 109, 12, 20);
        		}
        		else {
        			Card[] c = new Card[playedHeadCards[3].size()];
        			for (int i = 0; i < playedHeadCards[3].size(); i++) {
        				c[i] = (Card)playedHeadCards[3].elementAt(i);
        			}
        			drawCards(84, 47, c, g);
        			drawNumericValue(100, 11, players[3].size(), g);
        			g.drawImage(badgeImage, 109, 12, 20);
        		}

        		if (canPlay0 && passCounts[0] > 0) {
        			g.drawImage(passImage, 49, 63, 20);
        		}
        		else {
        			Card[] c = new Card[playedHeadCards[0].size()];
        			for (int i = 0; i < playedHeadCards[0].size(); i++) {
        				c[i] = (Card)playedHeadCards[0].elementAt(i);
        			}
        			drawCards(40, 56, c, g);
        		}

        		// display player cards
        		for (int i = 0; i < players[0].size(); i++) {
        			g.drawImage(cardImages[((Card)players[0].elementAt(i)).getCode()-1],
        					4+(9)*i, (Integer.parseInt((String)cardPositions.elementAt(i))), 0);
        		}

        		g.drawImage(pointsImage, scrollAt+2, 90, 20);

        		// Turn passes to the next player, 4 wrapping to 1, and every play or pass advances
        		// gameRound.
        		advanceTurn();
        		gameRound++;

        		// The human waits for input in phase 4; computer players move on the next repaint
        		// in phase -3.
        		if (dealer == 1)
        			phase = 4;
        		else
        			phase = -3;
        	break;
//================
            case 6:
                // ask whether the player wants to pass
                g.setColor(0x663200);
                // Pass confirmation box: a darker outer rectangle with a lighter inner one and two
                // answers.
                g.fillRect(9, 24, 108, 50);
                g.setColor(0xc81ea0);
            	   g.fillRect(13, 28, 100, 42);

            g.setFont(Font.getFont(Font.FACE_SYSTEM , Font.STYLE_PLAIN  , Font.SIZE_SMALL));
            g.setColor(0xffffff);
            g.drawString("确定 PASS?", 19, 32, 20);
                g.drawString("是", 33, 47, 20);
                g.drawString("否", 74, 47, 20);
            // The box at x 30 frames the left answer and is drawn while canPlay0 is true, which
            // keyPressed phase 6 treats as confirming the pass.
            if (canPlay0) {
             g.drawRect(30, 45, 28, 19);
            } else {
                g.drawRect(70, 45, 28, 19);
            }
            break;
//================
		   case 10:
			   // count penalty points for the cards left in each hand
			   for (int i = 0; i < 4; i++) {
		               // Penalty grows with the cards left: 11 to 13 cost 3 points each, 8 to 10
		               // cost 2 each, fewer cost 1 each. With 12, 9 and 5 cards left, three
		               // players lose 36, 18 and 5.
		               if (players[i].size() == 11 || players[i].size() == 12 || players[i].size() ==13) {
		            	   scores[i] = scores[i]-((players[i].size())*3);
		               } else if (players[i].size() == 8 || players[i].size() == 9 || players[i].size() == 10) {
		            	   scores[i] = scores[i]-((players[i].size())*2);
		               } else {
		            	   scores[i] = scores[i]-players[i].size();
		               }
		               // The winner gains each player's raw card count, not the weighted penalty:
		               // 12 + 9 + 5 = 26 in that example, since the winner's own empty hand adds
		               // 0.
		               scores[winner] = scores[winner]+players[i].size();
		           }
            pointsCopy[0] = scores[0];
            pointsCopy[1] = scores[1];
            pointsCopy[2] = scores[2];
            pointsCopy[3] = scores[3];
            // sortIndices reorders its argument, so it gets a copy and scores keeps player
            // order.
            playerRanks = sortIndices(pointsCopy);		// Sort everything

            // Only a human win shows the picture screens, which run then times before the results
            // appear; other wins go straight to the results.
            if (winner == 0) {
            	loadPicture();
            	phase = 1000;
            }else {
            	phase = 11;
    		}

               // remember the result for saving
               recordArray[0] = assignedHands[0];
               recordArray[1] = assignedHands[1];
               recordArray[2] = assignedHands[2];
               recordArray[3] = assignedHands[3];
               recordArray[4] = scores[0];
               recordArray[5] = scores[1];
               recordArray[6] = scores[2];
               recordArray[7] = scores[3];
               recordArray[8] = winner;	// The winner
		    break;
//================
		   case 11:
			   // The scroll target set by the up and down keys takes effect here, shifting the
			   // whole results screen up by that many pixels.
			   scrollOffset = scrollStep;

			   g.setColor(0x2880ff);
               g.fillRect(0, 0, screenWidth, screenHeight);

               for (int i = 0; i < 4; i++) {

                   // Rows are 32 px apart and ordered by score. The star marks the human's row
                   // wherever it ends up, and the win image marks the row of the deal's winner.
                   if (playerRanks[i] == 0)
                       g.drawImage(starImage, 0, 14+(32*i)-scrollOffset, 0);
                   if (playerRanks[i] == winner)
                       g.drawImage(winImage, 55, 14+(32*i)-scrollOffset, 0);
               }

               for (int i = 0; i < 4; i++) {
                   // Each row shows the avatar and total of the player at that rank; the score's
                   // rightmost digit sits at x 110.
                   g.drawImage(typeIcons[assignedHands[playerRanks[i]]-1], 17,
                               4+(32*i)-scrollOffset, 0);

                   drawNumericValue(110, 14+(32*i)-scrollOffset, scores[playerRanks[i]], g);
               }

               // The highlighted button uses index 0 of its pair, so exactly one of Resume and
               // Save And Quit appears selected.
               if (gameOverMenuIndex == 0) {
                   g.drawImage(resumeImgs[0], 5, 130-scrollOffset, 0);			// Resume
                   g.drawImage(saveImgs[1], 65, 130-scrollOffset, 0);		// Save And Quit
               } else {
                   g.drawImage(resumeImgs[1], 5, 130-scrollOffset, 0);			// Resume
                   g.drawImage(saveImgs[0], 65, 130-scrollOffset, 0);		// Save And Quit
               }

            break;
//================
        case 100: {
               // loading screen
               g.setColor(0xff3333);
               // Loading screen: the text is drawn once and phase is set to 0, so the next repaint
               // loads the images while this screen remains visible.
               g.fillRect(0, 0, screenWidth, screenHeight);

               // Set the font
               g.setFont(Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_PLAIN  , Font.SIZE_LARGE));
               font = Font.getFont(Font.FACE_MONOSPACE , Font.STYLE_PLAIN  , Font.SIZE_LARGE);

               // paint message

               g.setColor(0xffff00);
               String msg = "载入中......";
               g.drawString(msg, (screenWidth-font.stringWidth(msg))/2, (screenHeight-font.getHeight())/2, g.LEFT|g.TOP);
               phase = 0;

               // Return everything to normal
               g.setFont(Font.getDefaultFont());
               font = Font.getDefaultFont();
            }
            break;
//================
        case 1000: {

                // Clear background
                g.setColor(0x66CC99);
                // Win screen: the picture centred at the top and a random caption in a rounded box
                // 30 px above the bottom edge.
                g.fillRect(0, 0, getWidth(), getHeight());

                // Paint the picture
                if (loadingImg != null) {

                    // Paint image
                    int imgX = (screenWidth - loadingImg.getWidth()) / 2;

                    g.drawImage(loadingImg, imgX, 0, Graphics.LEFT | Graphics.TOP);
                }

                // Draw message
                String s = messages[messageIndex];
                int wn = screenHeight - 30;  // Draw below

                int diffX = font.stringWidth(s);
                int amX = (screenWidth - diffX) / 2;

                g.setColor(0xBBBBBB);
                // Three rounded rectangles form the caption box: a grey shadow offset down and
                // right, a black border and a white fill, with the text drawn over the fill.
                g.fillRoundRect(amX - 2, wn + 2, diffX + 9, amY + 2, 5, 5);					// Message shadow
                g.setColor(0x000000);
                g.fillRoundRect(amX-6, wn-2, diffX+11, amY+4, 5, 5);
                g.setColor(0xffffff);
                g.fillRoundRect(amX-4, wn, diffX+7, amY, 5, 5);
                g.setColor(0x000000);
                g.drawString(s, amX, wn, Graphics.LEFT|Graphics.TOP);
             }
            break;
//================
        case 1010: {

                // Clear background
                g.setColor(0x66CC99);
                // Second win screen: the picture alone, held by run for three seconds before the
                // results.
                g.fillRect(0, 0, getWidth(), getHeight());

                    // Paint image
                    if (loadingImg != null) {
                        int imgX = (screenWidth - loadingImg.getWidth()) / 2;

                        g.drawImage(loadingImg, imgX, 0, Graphics.LEFT | Graphics.TOP);
                    }

            }
            break;
//================
        }

    }

//================
	// Play the title melody, then wait a second
	private synchronized void showSplash() {

		// Plays the title melody, then waits up to one second on this object's monitor;
		// synchronized is needed because wait requires holding that monitor.
		new TitleMelody().play();

		try {
                        wait (1000);
        }
		catch (Exception E) {

		}
	}

//================
	private void loadPicture() {

        // This loads /pictN.png for the current slot of pictureSet. A failed load leaves
        // loadingImg null, and cases 1000 and 1010 then skip drawing it.
        try {
            // Drops the previous picture reference before loading the next one.
            if (loadingImg != null) {	// Clear previous image
                    loadingImg = null;
            }

            // Load an image
            loadingImg = Image.createImage("/pict"+String.valueOf(pictureSet[pictureIndex])+".png");
        }
        catch (Exception E) {

        }

        // Cycles through the picture slots: with two slots the index goes 0, 1, 0, 1, so
        // consecutive wins show different pictures.
        if (pictureIndex >= pictureSet.length-1) {	// Setting it zero resets the pictures
                pictureIndex = 0;
        }
        else {
                pictureIndex++;	// Go forward
        }

        try {
            // pick a message to go with the picture
            messageIndex = Math.abs( random.nextInt())% messages.length;
        }catch (Exception E) {
            messageIndex = 0;
        }
	}
//================
    private void loadImages() {

        // All images load inside one try, so a failure stops the loading at that point and leaves
        // the later images null.
        try {
            // preload cards
            for (int i = 0; i < 52; i++) {
                // Card image files are numbered by card code, card1.png to card52.png, and stored
                // at code minus one, matching getCode() - 1 in the drawing code.
                cardImages[i] = Image.createImage( "/cards/card"+(i+1)+".png");
            }

            // preload card types
            for (int i = 0; i < 6; i++) {
                // Avatar icon n is read from /hn1.png into typeIcons[n - 1].
                typeIcons[i] = Image.createImage("/h"+(i+1)+"1.png");
            }

            // star image
            starImage = Image.createImage("/star.png");

            // load images
            selectionImage = Image.createImage("/box.png");
            passImage = Image.createImage("/pass.png");
            winImage = Image.createImage("/win.png");
            pointsImage = Image.createImage("/pt.png");

            dealerMarkImgs[0] = Image.createImage("/turn.png");

                    minusImage = Image.createImage("/num/_.png");

            // Digit images are indexed by the digit they show, which drawNumericValue relies on.
            for (int i = 0; i < 10; i++) {
                digitImages[i] = Image.createImage("/num/"+i+".png");
            }

                    resumeImgs[1] = Image.createImage("/contbut2.png"); //Resume
                    resumeImgs[0] = Image.createImage("/contbut1.png");
                    saveImgs[1] = Image.createImage("/savequit2.png"); //Save and Quit
                    saveImgs[0] = Image.createImage("/savequit1.png");

                    badgeImage = Image.createImage("/xcard.png");
                    wrongCardImage = Image.createImage("/wrongcard.png");

                    // title menu buttons
                    for(int i = 0; i < 2;i++){
                        // Files numbered 1 go to index 0, the highlighted look; the continue
                        // button images double as the title menu's load option.
                        moveOption[i] = Image.createImage("/newbut"+(i+1)+".png");
                        loadOption[i] = Image.createImage("/contbut"+(i+1)+".png");
                    }

        } catch (Exception E) {

        }
    }
//================
    // Draw Values from images
    private void drawNumericValue(int amX, int amY, int value, Graphics g) {

        // Draws the magnitude right-aligned at amX, each digit 6 px left of the one after it. For
        // -45 at amX 110: '5' at 110, '4' at 104 and the minus sign at 110 - 2 * 8 = 94.
        int digits = Math.abs(value);

        String vlStr = ""+digits;
        int digCount = vlStr.length();
        int last = digCount-1, v = 0;

        // draw the digits from right to left
        for (v = digCount-1; v >= 0; v--) {

            // Draw '-'
            if (value < 0) {
                // The minus sign is drawn at the same place on every pass of the loop, digCount *
                // 8 px left of amX.
                g.drawImage(minusImage, amX-(digCount*8),
                            amY, g.LEFT|g.TOP);
            }

            // Digit v sits (last - v) * 6 px left of amX, so the last digit is at amX itself.
            g.drawImage(digitImages[Integer.parseInt(vlStr.charAt(v)+"")],
                        amX-((last- (v))*6),
                        amY, g.LEFT|g.TOP);
        }
    }
//================
    private void drawCards(int amX, int amY, Card[] c, Graphics g) {
        // Lays the cards in a row 9 px apart, picking each image by code minus one.
        for (int i = 0; i < c.length; i++) {
            g.drawImage(cardImages[c[i].getCode()-1],
                        amX+(9)*i, amY, 0);
        }
    }
//================
    // Shuffle cards
    private Vector shuffleCards() {
        // Builds a new sorted deck of codes 1 to 52, refreshing cardsIndexed, then swaps positions
        // to mix it.
        Random rnd = new Random();
        Vector s = new Vector();

        // Start with a sorted deck
        for (int i = 0; i < 52; i++) {
            cardsIndexed[i] = new Card(i+1);
            s.addElement(cardsIndexed[i]);
        }

        // shuffle sorted deck
        rnd.setSeed(getRandomSeed());
        int randLoc;
        Card locCh;

        // Randomly shuffle the cards of the deck
        for (int i = 0; i < 52; i++) {
            // randLoc is 1 + |nextInt % 51|, always 1 to 51; each position i is swapped with that
            // slot, so every card can move while position 0 only changes through the first swap or
            // when picked as i.
            randLoc = 1+Math.abs((rnd.nextInt()%51));
            locCh = (Card)s.elementAt(i);
            s.setElementAt(s.elementAt(randLoc), i);

            s.setElementAt(locCh, randLoc);		// Swap elements

        }
        return s;
    }
//================
    // Deal the cards
    public void dealCards() {
        // Clears the deck and all hands so none of the previous deal's cards remain.
        shuffledCards.removeAllElements();

        // Replace all cards from game
        for (int i = 0; i < 4; i++) {
            players[i].removeAllElements();
        }

        shuffledCards = shuffleCards();

        // Distribute cards
        for (int i = 0; i < 4; i++) {
            Vector toDistribute = new Vector();

            // Distribute to all players
            for (int j = 0; j < 13; j++) {
                // Add the new card
                toDistribute.addElement(shuffledCards.elementAt(0));
                // On the first deal of a game (gameRound 0) dealer becomes the 1-based number of
                // whoever receives code 1; later deals give the lead to winner + 1, e.g. winner 2
                // gives dealer 3.
                if(gameRound > 0)
                	dealer = winner+1;
                else
                // Determine which player has the lowest card
                if (((Card)shuffledCards.elementAt(0)).getCode() == 1) {
                    // Players are numbered from one here so that players[dealer-1] is the hand
                    // holding the code-1 card.
                    dealer = i+1;	// players are numbered from one
                }
                // Then remove card from deck
                shuffledCards.removeElementAt(0);
            }

            // Sort cards in order
            sortCards(toDistribute);

            // Then copy the new cards to player's hand
            for (int j = 0; j < 13; j++) {
                // Copies the sorted cards into the hand, giving each player exactly 13 cards and
                // leaving the deck empty after the fourth player.
                players[i].addElement(
                    toDistribute.elementAt(j)
                );
            }
        }
    }

    // Sort cards
    public void sortCards(Vector cards) {
        // Bubble sort by ascending code, in place; each pass bubbles the largest remaining code to
        // the end, so the scanned range shrinks by one per pass, and it stops after a pass with no
        // swap. Codes 30, 5, 18 become 5, 18, 30 in the first pass and the second pass confirms
        // it.
        int passes = 0;
        boolean changesMade;
        do {
             changesMade = false;

             // Compare each element one by one
             for (int j = 0; j < cards.size()-passes-1; j++) {
                 Card first = (Card)cards.elementAt(j);
                 Card second = (Card)cards.elementAt(j+1);

                 // Only codes are compared, so the ordering, and every position-based check that
                 // follows a sort, follows card code order.
                 if (first.getCode() > second.getCode()) {
                     cards.setElementAt(second, j);
                     cards.setElementAt(first, j+1);
                     changesMade = true;
                 }
             }

             passes++;

        } while (changesMade);
    }
//================
    // Does the first hand beat the second one?
    public boolean beats(Vector hand, Vector other) {

        // Hands of different sizes never beat each other, which also makes an empty candidate lose
        // against any table.
        if (hand.size() != other.size()) {
            return false;
        }

        // sort the two vectors for easy comparison
        sortCards(hand);
        // Both vectors are sorted in place, so callers see selectedCards and candidate lists
        // reordered by code after this call.
        sortCards(other);

        switch (hand.size()) {

            case 1:
                // Singles: the higher code wins.
                return (((Card)hand.elementAt(0)).getCode() > ((Card)other.elementAt(0)).getCode());

            case 2:
                // Pairs, triples and quads compare the highest code of each hand, and only the
                // hand being played must have the right shape. Example: a pair with top code 20
                // beats one with top code 14.
                if (((Card)hand.elementAt(1)).getCode() > ((Card)other.elementAt(1)).getCode()) {
                    if (isPair(hand)) {
                        return true;
                    }
                }
                break;

            case 3:
                if (((Card)hand.elementAt(2)).getCode() > ((Card)other.elementAt(2)).getCode()) {
                    if (isTriple(hand)) {
                        return true;
                    }
                }
                break;

            case 4:
                if (((Card)hand.elementAt(3)).getCode() > ((Card)other.elementAt(3)).getCode()) {
                    if (isQuad(hand)) {
                        return true;
                    }
                }
                break;

            case 5:

                // Five-card hands are ranked straight flush, four with kicker, full house, flush,
                // straight. A stronger kind always beats a weaker one, equal kinds compare key
                // cards, and a table hand of none of these kinds is never beaten.
                if (isStraightFlush(other)) {
                    return (isStraightFlush(hand) && ((Card)hand.elementAt(4)).getCode() >
                            ((Card)other.elementAt(4)).getCode());
                } else if (isFourWithKicker(other)) {
                    if (isStraightFlush(hand)) {
                        return true;
                    }
                    if (!isFourWithKicker(hand)) {
                        break;
                    }
                    // After sorting, equal ranks at positions 0 and 1 mean the four sit at the
                    // bottom with the top one at index 3; otherwise they sit at the top and index
                    // 4 is used.
                    if (((Card)hand.elementAt(0)).getRank() == ((Card)hand.elementAt(1)).getRank()) {
                        return (((Card)hand.elementAt(3)).getCode() > ((Card)other.elementAt(3)).getCode());
                    } else {
                        return (((Card)hand.elementAt(4)).getCode() > ((Card)other.elementAt(3)).getCode());
                    }
                } else if (isFullHouse(other)) {
                    if (isFourWithKicker(hand) || isStraightFlush(hand)) {
                        return true;
                    } else if (isFullHouse(hand)) {
                        // For the hand, index 2 is the top card of the three when they sit at the
                        // bottom of the sorted five. Otherwise the three sit at the top, and index
                        // 4 is used. Index 2 of the other hand always lies in its three.
                        if (((Card)hand.elementAt(1)).getRank() == ((Card)hand.elementAt(2)).getRank()) {
                            return (((Card)hand.elementAt(2)).getCode() > ((Card)other.elementAt(2)).getCode());
                        } else {
                            return (((Card)hand.elementAt(4)).getCode() > ((Card)other.elementAt(2)).getCode());
                        }
                    }
                } else if (isFlush(other)) {
                    if (isFourWithKicker(hand) || isStraightFlush(hand) || isFullHouse(hand)) {
                        return true;
                    } else if (isFlush(hand)) {
                        // Flushes and straights compare their highest code at index 4.
                        return (((Card)hand.elementAt(4)).getCode() > ((Card)other.elementAt(4)).getCode());
                    }
                } else if (isStraight(other)) {
                    if (isFourWithKicker(hand) || isStraightFlush(hand) || isFullHouse(hand) || isFlush(hand)) {
                        return true;
                    } else if (isStraight(hand)) {
                        return (((Card)hand.elementAt(4)).getCode() > ((Card)other.elementAt(4)).getCode());
                    }
                }
                break;
        }
        return false;
    }
//================
    // Set the next player
    public void advanceTurn() {
        // Before the first deal dealer is -1 and stays so; otherwise turns run 1, 2, 3, 4 and back
        // to 1.
        if (dealer == -1)
            return;

		dealer++;
		if (dealer > 4)
			dealer = 1;
	}

    /**
     * Reports, for each of nine combination kinds, whether the card occurs in that kind's
     * CardPatterns list for the player's hand. Row k becomes {k + 1, first index of the card in
     * the list}, and rows stay {-1, -1} otherwise. The codes 1 to 9 match the cases of the lead
     * switch in paint phase -3, which takes the group starting at the stored index.
     */
    private int[][] locateCard(int player, Card card)
    {
	// notation of first dimension (starts from 0):
	// single, pair, triple, quads, straight, flush, full_house, four_with_kicker, straight_flush
    int[][] loc = {
		      { -1, -1 },
		      { -1, -1 },
		      { -1, -1 },
		      { -1, -1 },
		      { -1, -1 },
		      { -1, -1 },
			  { -1, -1 },
			  { -1, -1 },
			  { -1, -1 }, };
    Vector found;

    // locate first if card belongs to any straight flushes
    found = CardPatterns.findStraightFlushes(players[player-1]);
	// contains and indexOf find the card through equals, and the dealt Card instances are the ones
	// being searched for, so the first occurrence is reported.
	if (found.contains(card)) {
		loc[8][0] = 9;
		loc[8][1] = found.indexOf(card);
	}

	// locate next if card belongs to any four of kind with kickers
	found = CardPatterns.findQuadWithSingle(players[player-1]);
	if (found.contains(card)) {
		loc[7][0] = 8;
		loc[7][1] = found.indexOf(card);
	}

	// locate next if card belongs to any full houses
	found = CardPatterns.findTripleWithPair(players[player-1]);
	if (found.contains(card)) {
		loc[6][0] = 7;
		loc[6][1] = found.indexOf(card);
	}

	// locate next if card belongs to any of flushes
	found = CardPatterns.findFlushes(players[player-1]);
	if (found.contains(card)) {
		loc[5][0] = 6;
		loc[5][1] = found.indexOf(card);
	}

	// locate next if card belongs to any of straights
	found = CardPatterns.findStraights(players[player-1]);
	if (found.contains(card)) {
		loc[4][0] = 5;
		loc[4][1] = found.indexOf(card);
	}

	// locate next if card belongs to any of quads
	found = CardPatterns.findQuads(players[player-1]);
	if (found.contains(card)) {
		loc[3][0] = 4;
		loc[3][1] = found.indexOf(card);
	}

	// locate next if card is one from a triple
	found = CardPatterns.findTriples(players[player-1]);
	if (found.contains(card)) {
		loc[2][0] = 3;
		loc[2][1] = found.indexOf(card);
	}

	// locate next if card is one from a pair
	found = CardPatterns.findPairs(players[player-1]);
	if (found.contains(card)) {
		loc[1][0] = 2;
		loc[1][1] = found.indexOf(card);
	}

	// locate card from single
	found = CardPatterns.findIsolated(players[player-1]);
	if (found.contains(card)) {
		loc[0][0] = 1;
		loc[0][1] = found.indexOf(card);
	}

	return loc;
    }

    // Sorts the values in descending order and returns the matching player indices
    private int[] sortIndices(int[] j) {
		// Selection sort in descending order that applies the same swaps to an index array, so the
		// result lists original positions best first. Example: 480, 512, 470, 495 gives 1, 3, 0,
		// 2. jSwap has four entries, so the input must have at most four values, and the input is
		// left reordered.
		int dL = j.length;
		int[] jSwap = {
			0, 1, 2, 3
		};
		int max = 0;

		for (int x = 0; x < dL; x++) {
			max = x;

			for (int z = x; z < dL; z++) {

				// A strict greater-than keeps the earlier maximum when values tie.
				if (j[z] > j[max]) {
							// If current number is greater than current max
					max = z;
				}
			}

			// Swap the max value into the current place
			int swap = j[x];
			j[x] = j[max];
			j[max] = swap;

			// Swap the other values also
			swap = jSwap[x];
			jSwap[x] = jSwap[max];
			jSwap[max] = swap;
		}

		return jSwap;	// Return the new indices
	}
//================

    // Are the cards passed a pair?
    private boolean isPair(Vector c) {
        // True only for exactly two cards of equal rank; isTriple and isQuad below apply the same
        // test to three and four cards.
        boolean isMatch = false;
        if (c.size() == 2) {
            if (((Card)(c.elementAt(0))).getRank() == ((Card)(c.elementAt(1))).getRank()) {
                isMatch = true;
            }
        }
        return isMatch;
    }
//================
    // Are the cards passed a triple?
    private boolean isTriple(Vector c) {

        boolean isMatch = false;

        if (c.size() == 3) {
            if (((Card)(c.elementAt(0))).getRank() == ((Card)(c.elementAt(1))).getRank()) {
                if (((Card)(c.elementAt(1))).getRank() == ((Card)(c.elementAt(2))).getRank()) {
                    isMatch = true;
                }
            }
        }
        return isMatch;
    }
//================
    // Are the cards passed a quad?
    private boolean isQuad(Vector c) {

        boolean isMatch = false;

        if (c.size() == 4) {
            if (((Card)(c.elementAt(0))).getRank() == ((Card)(c.elementAt(1))).getRank()) {
                if (((Card)(c.elementAt(1))).getRank() == ((Card)(c.elementAt(2))).getRank()) {
                    if (((Card)(c.elementAt(1))).getRank() == ((Card)(c.elementAt(3))).getRank()) {
                        isMatch = true;
                    }
                }
            }
        }
        return isMatch;
    }
//================
    // Four with a kicker should only be comprised of 5 cards
    // five-card check
    private boolean isFourWithKicker(Vector c) {
		// Sorting puts the four of a kind at one end: either the first four share a rank with the
		// kicker last, or, when the first two differ, the last four share a rank with the kicker
		// first.
		sortCards(c);	// Sort first to properly compare cards

		boolean isMatch = false;

		if (c.size() == 5) {
			if (((Card)(c.elementAt(0))).getRank() == ((Card)(c.elementAt(1))).getRank()) {
				if (((Card)(c.elementAt(1))).getRank() == ((Card)(c.elementAt(2))).getRank()) {
					if (((Card)(c.elementAt(2))).getRank() == ((Card)(c.elementAt(3))).getRank()) {
						isMatch = true;
					}
				}
			} else if (((Card)(c.elementAt(4))).getRank() == ((Card)(c.elementAt(3))).getRank()) {
				if (((Card)(c.elementAt(3))).getRank() == ((Card)(c.elementAt(2))).getRank()) {
					if (((Card)(c.elementAt(2))).getRank() == ((Card)(c.elementAt(1))).getRank()) {
						isMatch = true;
					}
				}
			}
		}

		return isMatch;
	}
//================
    // Can the cards form a full house?
    // five-card check
    private boolean isFullHouse(Vector c) {
        sortCards(c);	// Sort first to properly compare cards

        boolean isMatch = false;

        if (c.size() == 5) {
            // Sorted, a full house is three then two or two then three of a rank; the two checks
            // cover each layout.
            if (((Card)(c.elementAt(0))).getRank() == ((Card)(c.elementAt(1))).getRank()) {
                if (((Card)(c.elementAt(1))).getRank() == ((Card)(c.elementAt(2))).getRank()) {
                    if (((Card)(c.elementAt(3))).getRank() == ((Card)(c.elementAt(4))).getRank()) {
                        isMatch = true;
                    }
                }
            }
            if (((Card)(c.elementAt(0))).getRank() == ((Card)(c.elementAt(1))).getRank()) {
                if (((Card)(c.elementAt(2))).getRank() == ((Card)(c.elementAt(3))).getRank()) {
                    if (((Card)(c.elementAt(3))).getRank() == ((Card)(c.elementAt(4))).getRank()) {
                        isMatch = true;
                    }
                }
            }
        }

        return isMatch;
    }
//================
	// Can the cards form a flush?
    // five-card check
    private boolean isFlush(Vector c) {
		sortCards(c);	// Sort first to properly compare cards

		boolean isMatch = false;

		if (c.size() == 5) {
			// All five suits must match; the order of the cards does not affect this test.
			if (((Card)(c.elementAt(0))).getSuit() == ((Card)(c.elementAt(1))).getSuit()) {
				if (((Card)(c.elementAt(1))).getSuit() == ((Card)(c.elementAt(2))).getSuit()) {
					if (((Card)(c.elementAt(2))).getSuit() == ((Card)(c.elementAt(3))).getSuit()) {
						if (((Card)(c.elementAt(3))).getSuit() == ((Card)(c.elementAt(4))).getSuit()) {
							isMatch = true;
						}
					}
				}
			}
		}

		return isMatch;
	}
//================
    // Are the cards passed able to form a straight?
    // five-card check
    private boolean isStraight(Vector c) {
        sortCards(c);	// Sort  to effectively compare cards

        boolean isMatch = false;

        if (c.size() == 5) {
            // After sorting by code, each card's rank must be exactly one more than the rank
            // before it, so ranks r, r+1, r+2, r+3, r+4 pass and any gap or repeat fails.
            if (((Card)(c.elementAt(0))).getRank()+1 == ((Card)(c.elementAt(1))).getRank()) {
                if (((Card)(c.elementAt(1))).getRank()+1 == ((Card)(c.elementAt(2))).getRank()) {
                    if (((Card)(c.elementAt(2))).getRank()+1 == ((Card)(c.elementAt(3))).getRank()) {
                        if (((Card)(c.elementAt(3))).getRank()+1 == ((Card)(c.elementAt(4))).getRank()) {
                            isMatch = true;
                        }
                    }
                }
            }
        }

        return isMatch;
    }
//================
	// Can the cards form a straight flush?
    // five-card check
    private boolean isStraightFlush(Vector c) {
		// Both checks sort the same vector, so a straight flush needs consecutive ranks and one
		// suit.
		return (isStraight(c) && isFlush(c));	// Just two boolean checks
	}
//================
    // Checks if no card is selected
    private boolean noneMarked() {
        // Counts raised slots (y 65) among the positions that match cards still in the human's
        // hand; true means nothing is marked for play.
        int count = 0;

        for (int i = 0; i < players[0].size(); i++) {
            if (Integer.parseInt((String)cardPositions.elementAt(i)) == 65) {
                count++;
            }
        }
        return count == 0;
    }

    public void keyReleased(int keyCode) {
        // We don't need to do anything
    }

    /**
     * Handles input for the interactive phases: -1 title menu, 1, 2 avatar grid, 4 human turn, 6
     * pass prompt and 11 results. Keys in other phases are ignored, and most branches change phase
     * so that paint moves on at the next repaint.
     */
    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (phase) {
                //================
            case -1:
            	//title card menu
            	if(recordArray[0] != 0){
            		// Left and right only work when the saved record has a nonzero avatar in entry
            		// 0, so without a saved game the choice stays on new game.
            		if (keyCode == KEY_NUM4 || action == Canvas.LEFT) {
                    selectedMenuItem = 0;
                	}else if (keyCode == KEY_NUM6 || action == Canvas.RIGHT) {
                    selectedMenuItem = 1;
                	}
	            }

            	// Continue (item 1) restores avatars, scores and winner from the record and deals
            	// directly; new game (item 0) goes to the avatar grid.
            	if (keyCode == KEY_NUM5 || action == Canvas.FIRE) {
                    if (selectedMenuItem == 1) {

                    	// Reset runs first because it puts scores back to 500, and the saved
                    	// values must overwrite that.
                    	resetGame();
	                   for (int i = 0; i < 4; i++) {
	                       assignedHands[i] = recordArray[i];
	                       scores[i] = recordArray[i+4];
	                   }

	                   winner = recordArray[8];
	                   // A nonzero round makes dealCards give the lead to winner + 1 instead of
	                   // searching for the code-1 card.
	                   gameRound = 1;	// continue as a later round
	                   phase = -2;
                    } else {

                       phase = 2;
                       resetGame();
                    }
            	}
                break;
                //================
            case 1:
            		phase = -1;
            break;
                //================
            case 2:
            		// Update menu options
            		if (keyCode == KEY_NUM2 || action == Canvas.UP) {
            		// Icons 1 to 3 form the top row and 4 to 6 the bottom row, so up and down move
            		// by three within the same column.
            		if (assignedHands[0] == 4) {
                       assignedHands[0] = 1;
            		}
            		if (assignedHands[0] == 5) {
            			assignedHands[0] = 2;
            		}
            		if (assignedHands[0] == 6) {
            			assignedHands[0] = 3;
            		}
        		} else if (keyCode == KEY_NUM8 || action == Canvas.DOWN) {
        			if (assignedHands[0] == 1) {
        				assignedHands[0] = 4;
        			}
        			if (assignedHands[0] == 2) {
        				assignedHands[0] = 5;
        			}
        			if (assignedHands[0] == 3) {
        				assignedHands[0] = 6;
        			}
        		} else if (keyCode == KEY_NUM4 || action == Canvas.LEFT) {
        			// Left and right step by one and stop at 1 and 6, crossing between rows at the
        			// ends of a row.
        			if (assignedHands[0] > 1) {
        				assignedHands[0]--;
        			}
        		} else if (keyCode == KEY_NUM6 || action == Canvas.RIGHT) {
        			if (assignedHands[0] < 6) {
        				assignedHands[0]++;
        			}
        		} else if (keyCode == KEY_NUM5 || action == Canvas.FIRE) {
        			// Assign the rest randomly
                     assignedHands[1] = Math.abs((random.nextInt()%6))+1;
                     // Each opponent redraws until its icon differs from all icons already taken,
                     // so the four players always show four different avatars out of six.
                     while (assignedHands[1] == assignedHands[0]) {
                         assignedHands[1] = Math.abs((random.nextInt()%6))+1;
                     }

                     assignedHands[2] = Math.abs((random.nextInt()%6))+1;
                     while (assignedHands[2] == assignedHands[0] || assignedHands[2] == assignedHands[1]) {
                         assignedHands[2] = Math.abs((random.nextInt()%6))+1;
                     }

                     assignedHands[3] = Math.abs((random.nextInt()%6))+1;
                     while (assignedHands[3] == assignedHands[0] || assignedHands[3] == assignedHands[1] || assignedHands[3] == assignedHands[2]) {
                         assignedHands[3] = Math.abs((random.nextInt()%6))+1;
                     }

                   // Moves on to dealing, which decides who leads.
                   phase = -2;
                   }
            break;
                //================
            case 4:
            	// Any key clears the error image, so the turn marker returns after a rejected
            	// play.
            	invalidHand = false;
            	// Keys act only while it is the human's turn.
            	if (dealer == 1) {
                // Moving left from the first card wraps to the last; with 13 cards the pointer
                // jumps from 4 to 12 * 9 + 4 = 112, otherwise it moves 9 px left.
                if ((keyCode == KEY_NUM4 || action == Canvas.LEFT) && (scrollAt >= 4)) {
                    if (scrollAt == 4)
                        scrollAt = ((players[0].size()-1)*9)+4;
                    else {
                        if (scrollAt-9 >= 4)
                            scrollAt = scrollAt-9;	// Right to left
                    }
                } else if ((keyCode == KEY_NUM6 || action == Canvas.RIGHT) && scrollAt <= ((players[0].size()-1)*9)+4) {
                    // Moving right from the last card wraps to x 4, the first card.
                    if (scrollAt == (((players[0].size()-1)*9)+4))	// loop to beginning
                        scrollAt = 4;
                    else {
                        if (scrollAt+9 <= (players[0].size()-1)*9+4)
                            scrollAt = scrollAt+9;		// Left to right
                    }
                } else if (keyCode == KEY_NUM2 || action == Canvas.UP) {
                    // Raising a card marks it for the next play, and lowering it unmarks it; the
                    // slot is found from the pointer position.
                    cardPositions.setElementAt("65", (scrollAt-4)/9);
                } else if (keyCode == KEY_NUM8 || action == Canvas.DOWN) {
                    cardPositions.setElementAt("73", (scrollAt-4)/9);
                } else if (keyCode == KEY_NUM5 || action == Canvas.FIRE) {
                    // Fire with marked cards tries to play them; fire with nothing marked may open
                    // the pass prompt below.
                    if (!noneMarked()) {
                        // The first play of a game must include the code-1 card and must form a
                        // valid shape, but there is no table to beat.
                        if (gameRound == 0) {

                            selectedCards.removeAllElements();
                            playedHeadCards[0].removeAllElements();

                            for (int i = 0; i < players[0].size(); i++) {
                				if (Integer.parseInt((String)cardPositions.elementAt(i)) == 65) {
                					selectedCards.addElement(((Card)players[0].elementAt(i)));
                				}
                			}

                            // the first hand must contain the lowest card
                            if(!selectedCards.contains(cardsIndexed[0])){
                            	// Rejects any opening selection without cardsIndexed[0], the
                            	// code-1 card.
                            	selectedCards.removeAllElements();
                				phase = 4;
                				invalidHand = true;
                				break;
                            }

                            // A valid play is one to four cards of one rank, or five cards forming
                            // one of the five-card kinds; any other count is rejected.
                            if (selectedCards.size() == 1) {		// single
                            } else if (selectedCards.size() == 2) {	// For pair

                                if (!isPair(selectedCards)) {
                                    phase = 4;
                                    invalidHand = true;
                                    break;
                                }
                            } else if (selectedCards.size() == 3) {	// For triple
                                if (!isTriple(selectedCards)) {
                                    phase = 4;
                                    invalidHand = true;
                                    break;
                                }
                            } else if (selectedCards.size() == 4) {	// For quad
                                if (!isQuad(selectedCards)) {
                                    phase = 4;
                                    invalidHand = true;
                                    break;
                                }
                            } else if (selectedCards.size() == 5) { // For five-card
                                if (!isFourWithKicker(selectedCards) &&
                                    !isFullHouse(selectedCards) &&
                                    !isFlush(selectedCards) &&
                                    !isStraight(selectedCards) &&
                                    !isStraightFlush(selectedCards)) {

                                    phase = 4;
                                    invalidHand = true;
                                    break;
                                }
                            } else {
                                phase = 4;
                                invalidHand = true;
                                break;
                            }

                            // Moves each selected card from the hand onto the table; selectedCards
                            // stays as the table cards the others must beat.
                            for (int i = 0; i < selectedCards.size(); i++) {
                                playedHeadCards[0].addElement(
                                    ((Card)selectedCards.elementAt(i))
                                );
                                // The position entry is removed while the card is still in the
                                // hand, because indexOf needs the card present to find the slot to
                                // drop.
                                cardPositions.removeElementAt(
                                    players[0].indexOf(
                                        (Card)selectedCards.elementAt(i)
                                    )
                                );
                                players[0].removeElement(
                                    ((Card)selectedCards.elementAt(i))
                                );
                            }
                            phase = 5;
                            canPlay0 = false;
                            soundPlayer.playSound(1);
                            break;
                        }

                		// Everyone else has passed since the human's last play, so any valid shape
                		// may lead.
                		if (dealer == 1 && canPlay1 && canPlay2 && canPlay3) {

                			selectedCards.removeAllElements();
                			playedHeadCards[0].removeAllElements();

                			for (int i = 0; i < players[0].size(); i++) {
                				if (Integer.parseInt((String)cardPositions.elementAt(i)) == 65) {
                					selectedCards.addElement(
                							((Card)players[0].elementAt(i))
                					);
                				}
                			}

                			if (selectedCards.size() == 1) {		// single
                			} else if (selectedCards.size() == 2) {	// For pair
                				if (!isPair(selectedCards)) {
                					phase = 4;
                					invalidHand = true;
                				}
                			} else if (selectedCards.size() == 3) {	// For triple
                				if (!isTriple(selectedCards)) {
                					phase = 4;
                					invalidHand = true;
                				}
                			}  else if (selectedCards.size() == 4) {	// For quad
                				if (!isQuad(selectedCards)) {
                					phase = 4;
                					invalidHand = true;
                				}
                			} else if (selectedCards.size() == 5) {	// For five-card
                				if (!isFourWithKicker(selectedCards) &&
                					!isFullHouse(selectedCards) &&
                					!isFlush(selectedCards) &&
                					!isStraight(selectedCards) &&
                					!isStraightFlush(selectedCards)) {

                					phase = 4;

                					invalidHand = true;
                				}
                			} else {	// If not to be compared
                				phase = 4;
                				invalidHand = true;
                			}
                			// Only a valid shape leaves the hand; an invalid one stays raised so
                			// it can be changed.
                			if(invalidHand == false){
                				for (int i = 0; i < selectedCards.size(); i++) {
                					playedHeadCards[0].addElement(
                							((Card)selectedCards.elementAt(i))
                					);

                					cardPositions.removeElementAt(
                							players[0].indexOf(
                									(Card)selectedCards.elementAt(i)
                							)
                					);

                					players[0].removeElement(
                							((Card)selectedCards.elementAt(i))
                					);
                				}
                				phase = 5;
                				canPlay0 = false;

                				soundPlayer.playSound(1);
                			}
                		} else {
                			// Following: the raised cards must beat the table cards under the
                			// rules in beats, which also demands the same number of cards.
                			Vector marked = new Vector();
                			for (int i = 0; i < players[0].size(); i++) {
                				if (Integer.parseInt((String)cardPositions.elementAt(i)) == 65) {
                					marked.addElement(
                							((Card)players[0].elementAt(i))
                					);
                				}
                			}

                			// On success the raised cards replace the table cards and leave the
                			// hand; on failure nothing moves and the error image is shown.
                			if (beats(marked, selectedCards)) {
                				playedHeadCards[0].removeAllElements();
                				selectedCards.removeAllElements();

                				for (int i = 0; i < marked.size(); i++) {
                                    playedHeadCards[0].addElement(
                                        ((Card)marked.elementAt(i))
                                    );
                                    selectedCards.addElement(
                                        ((Card)marked.elementAt(i))
                                    );

                                    cardPositions.removeElementAt(
                                        players[0].indexOf(
                                            (Card)selectedCards.elementAt(i)
                                        )
                                    );

                                    players[0].removeElement(
                                        ((Card)selectedCards.elementAt(i))
                                    );
                                }
                				phase = 5;
                				canPlay0 = false;

                				soundPlayer.playSound(1);

                			//If compare results check to be false
                			} else {
                				invalidHand = true;
                				phase = 4;
                			}
                	    }
                		// Playing the last card ends the deal at once and goes straight to
                		// scoring, skipping phase 5.
                		if (players[0].size() == 0) {

                			phase = 10;					 winner = 0;
                		}
                    } else if (gameRound != 0 && (!canPlay1 || !canPlay2 || !canPlay3)) {
                        // nothing selected: offer to pass
                        phase = 6;
                        // Passing is offered only after the first play and when another player has
                        // cards on the table; the prompt opens with the left answer highlighted.
                        canPlay0 = true;
                    }
                }
            	}
            	 break;
            //================
            case 6:
            	// Left and right choose between the two answers by setting canPlay0, which the
            	// prompt draws as the highlighted box.
            	if (keyCode == KEY_NUM4 || action == Canvas.LEFT) {
                    canPlay0 = true;
                } else if (keyCode == KEY_NUM6 || action == Canvas.RIGHT) {
                    canPlay0 = false;
                } else if (keyCode == KEY_NUM5 || action == Canvas.FIRE) {
                    // Declining goes back to the human's turn; confirming sends phase 5 a pass,
                    // with canPlay0 left true and the pass counter raised so the pass image shows.
                    if (!canPlay0)
                        phase = 4;
                    else {

                          phase = 5;
                        passCounts[0]++;
                    }
                }

            break;
                //================
            case 11:

                // Scrolls the results by 4 px per press, between 0 and 52, so the buttons at y 130
                // can be brought into view on short screens.
                if ((keyCode == KEY_NUM2 || action == Canvas.UP) && scrollStep >= 4) {
                    scrollStep = scrollStep-4;
                } else if ((keyCode == KEY_NUM8 || action == Canvas.DOWN) && scrollStep <= 48) {
                    scrollStep = scrollStep+4;
                }
                else if (keyCode == KEY_NUM4 || action == Canvas.LEFT) {
                    gameOverMenuIndex = 0;
                } else if (keyCode == KEY_NUM6 || action == Canvas.RIGHT) {
                    gameOverMenuIndex = 1;
                } else if (keyCode == KEY_NUM5 || action == Canvas.FIRE) {

                    // Resume keeps scores and avatars and deals again; save and quit writes the
                    // record and returns to the title.
                    switch (gameOverMenuIndex) {
                        case 0:

	                  // Clear everything before going to game
	                  isolatedCards.removeAllElements();
	                  pairCards.removeAllElements();
	                  tripleCards.removeAllElements();
	                  fourCards.removeAllElements();
	                  sequenceCards.removeAllElements();
	                  playedHeadCards[0].removeAllElements();
	                  playedHeadCards[1].removeAllElements();
	                  playedHeadCards[2].removeAllElements();
	                  playedHeadCards[3].removeAllElements();
	                  selectedCards.removeAllElements();
	                  shuffledCards.removeAllElements();
	                  players[0].removeAllElements();
	                  players[1].removeAllElements();
	                  players[2].removeAllElements();
	                  players[3].removeAllElements();
	                  blockedCards.removeAllElements();
	                  cardPositions.removeAllElements();
	                  for (int i = 0; i < 13; i++) {
	                                  cardPositions.addElement(defaultPositions[i]);	// Reset cards
	                  }

	                  // Then reset settings to proper values
	                  scrollOffset       = 0;
	                  frameCounter      = 0;
	                  // dealCards sets dealer to winner + 1 as well, since gameRound is still
	                  // above 0, so this value and that one agree.
	                  dealer            = winner+1;	// Winner plays first in new game
	                  scrollAt          = 4;
	                  canPlay0          = true;		// Default
	                  canPlay1          = true;		// Default
	                  canPlay2          = true;		// Default
	                  canPlay3          = true;		// Default
	                  passCounts[0] = 0;
	                  passCounts[1] = 0;
	                  passCounts[2] = 0;
	                  passCounts[3] = 0;
	                  gameOverMenuIndex = 0;
	                  invalidHand       = false;
	                  scrollOffset      = 0;
	                  scrollStep        = 0;
	                  selectedMenuItem  = 0;

	                  // The next paint deals a new hand.
	                  phase = -2;
	                  break;
                        case 1:
                               // Saves the record filled in phase 10, then shows the title menu,
                               // where continuing becomes available.
                               persistProgress();
                               phase = -1;
                            break;
                    }
                }
            break;
        }
    }

    // Checks if the value is in the array
    private boolean containsValue(int value, int[] array) {

        // Linear search that returns true at the first equal entry and false otherwise.
        boolean contains = false;

        try {

            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return true;
                }
            }
        }
        catch (Exception E) {
            contains = false;
        }

        return contains;

    }

    // Pick pictures for the win screen
    private void pickPictures() {

        // Fills pictureSet with two different numbers drawn from 1 to rand. Zeroing the slots
        // first keeps old values out of the duplicate check; since 0 is never drawn, an empty slot
        // never counts as a match.
        int maxPictureAmc = 2;	// number of pictures to pick
        int rand = 2;		// Pick range
        int pT = 0;	// Picked
        Random rnd = new Random();
        rnd.setSeed(getRandomSeed());

        for (int i = 0; i < pictureSet.length; i++) {
            pictureSet[i] = 0;
        }

        while (pT < maxPictureAmc) {

            // loc is 1 + |nextInt % 2|, so 1 or 2; a draw already in the set is retried, and the
            // loop ends with {1, 2} or {2, 1}.
            int loc = 1+Math.abs((rnd.nextInt()%rand));

            // If not set, then go add it!
            if (!containsValue(loc, pictureSet)) {
                pictureSet[pT] = loc;	// Add current setting
                pT++;		// Advance to next one
            }
        }

    }

//================
    private void startThread() {	// Start thread
        // The thread runs this object's run method, which keeps repainting for the life of the
        // canvas.
        new Thread(this).start();
    }

//================
    // Main loop
    public void run() {

        // Drives the game clock: the two win-picture phases are timed here, and every other phase
        // is repainted every 300 ms. Any exception, such as an interrupted sleep, ends the loop.
        int thinkTime;

        try {
            while (true) {
                thinkTime = 300;

                switch (phase) {
                case 1000:
                    // Plays the melody and pauses about a second, shows the picture with its
                    // caption for 2.8 s, then switches to the picture alone.
                    showSplash();
                    repaint();

                    Thread.sleep(2800);

                    phase = 1010;   // show the picture alone

                    repaint();
                break;

                case 1010:
                    // After three more seconds the picture is released and the results screen
                    // takes over.
                    Thread.sleep(3000);

                    phase = 11;
                    loadingImg = null;
                    repaint();
                break;

                default:
                    // Ordinary phases advance one step per repaint, so this sleep sets the pace of
                    // computer moves and animations.
                    repaint();
                    Thread.sleep(thinkTime);
                break;
                }
            }
        }
        catch (Exception e) {

        }
    }
    //================================================
}
