/*
 * Runs a four-seat card game on a MIDP canvas. Keys drive one seat and code drives the other
 * three, and each seat sheds a 13-card hand by playing singles, pairs, triples, fours or five-card
 * hands that must beat the combination on the table. The integer state drives everything: a
 * background thread repaints about every 300 ms, and each paint draws the screen and also does one
 * step of game logic, such as dealing, a computer move or scoring, before it moves state on.
 * keyPressed handles the human's moves in the same state machine, writing the shared hands,
 * played, selected and labels vectors that paint reads. Avatars, scores and the last winner are
 * kept in savedState and stored through RecordStorage, and a human win shows a picture and a
 * message on a timer run by the thread.
 */
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Serves as both the screen and the Runnable for the repaint thread, so paint, keyPressed and run
 * all read and write the same fields.
 */
public class PokerGame extends Canvas implements Runnable {

   private static final short PICK_COUNT = 4;      // decide how many pictures to select for this game

   private static final String PICT_PREFIX = "/pict";
   private static final String PNG_EXT = ".png";

   /**
    * One of these strings is drawn on the picture screen in state 1000, chosen by messageIndex in
    * loadNextPic.
    */
   private final static String[] messages = {
      "\u771f\u5947\u5999 !!!!!!!!",
      "\u975e\u5e38\u5353\u7edd !!",
      "\u975e\u5e38\u597d\u624b\u6c14 !!",
      "\u771f\u795e\u5947!",
      "\u5662! \u771f\u662f\u597d\u65e5\u5b50!",
      "\u975e\u5e38\u597d\u8fd0!",
      "\u5e72\u5f97\u597d!",
      "\u975e\u5e38\u806a\u660e!!",
      "\u975e\u5e38\u9192\u76ee!",
      "\u8d4c\u795e\u5440!",
      "\u667a\u52c7\u53cc\u5168!!"
   };

   /**
    * Reseeded from generateSeed at the start of every paint, so the computer's card choice and the
    * opponents' avatars are drawn from whatever seed the latest frame set.
    */
   private Random random;

   private Image starImg;
   private Image titleImg;
   private Image[] newButs;
   private Image[] contButs;
   private Image bg;
   private Image extraImg;
   private Image xCardImg;
   private Image[] turnImgs;
   private Image ptImg;
   /**
    * Set when the human's marked cards are rejected. State 4 then draws wrongImg instead of the
    * turn image, and the next key press in state 4 clears it.
    */
   boolean wrongPlay;
   int mainLimit;
   int altLimit;
   int phase;
   int frameNum;
   int extraValue;
   private Image[] continueImgs;
   private Image[] quitImgs;

   private Image box;
   /**
    * Both paint and keyPressed switch on this. 100 shows loading text, 0 loads images, -1 is the
    * title menu, 2 is avatar choice, -2 deals, 4 is the human's turn, -3 is a computer turn, 5
    * redraws the board and advances the turn, 6 is the pass dialog, 10 scores the hand, 1000 and
    * 1010 show the win picture and 11 shows results.
    */
   int state;
   /**
    * One flag for each of seats 1 to 4. It is true while that seat has passed, and also at the
    * start of a hand before anyone plays. A seat leads freely when the three other flags are all
    * true. In state 6, firstPass also serves as the dialog cursor, true for the left option.
    */
   private boolean firstPass, secondPass, thirdPass, fourthPass;
   /**
    * Filled by shuffleDeck with a new Card for each code, so cards[0] is the card of code 1. The
    * opening play of a hand must contain it, and deal gives the first turn to the seat that
    * receives it.
    */
   Card[] cards;
   /**
    * The shuffled 52 cards. deal takes them from the front, 13 per seat, until the deck is empty.
    */
   Vector deck;
   private int offsetY;
   /**
    * The seat whose turn it is, numbered 1 to 4, so the seat's hand is hands[currentPlayer - 1].
    * Seat 1 is the human. It stays -1 until deal sets it, and advanceTurn leaves -1 unchanged.
    */
   int currentPlayer;
   /**
    * One vector of Card per seat, index 0 being the human. deal sorts each hand by code, and later
    * removals keep that order, so element 0 is the lowest code still held.
    */
   Vector[] hands;
   /**
    * handChoices[0] is the human's avatar and 1 to 3 the opponents'. Each is 1 to 6 and is used as
    * avatarImgs[value - 1].
    */
   int handChoices[] = {1, 2, 3, 4};
   /**
    * Holds one string for each card in hands[0] and is kept parallel to it: "100" for a resting
    * card and "95" for a card marked to play. The value is added to 16 to give the card's y, so a
    * marked card is drawn 5 px higher.
    */
   Vector labels;
   /**
    * Thirteen starting offsets, one per card of a fresh hand. labels is refilled from here
    * whenever a new hand begins.
    */
   String labelNums[] = new String[] {"100", "100", "100", "100", "100",
                                      "100", "100", "100", "100", "100",
                                      "100" , "100" , "100" };
   /**
    * Running score per seat, index 0 the human. resetGame sets each to 500, and state 10 changes
    * them at the end of every hand.
    */
   int scores[] = new int[] {100, 100, 100, 100};
   /**
    * The last combination each seat put down. The board draws it beside that seat's avatar unless
    * the seat is shown as passing.
    */
   Vector played[];
   /**
    * The combination currently on the table that the next seat must beat. Computer and human plays
    * both replace its contents, and an empty vector means there is nothing to beat.
    */
   Vector selected;
   /**
    * Scratch results from the CardPatterns finders, reused by the computer's opening play in state
    * -3.
    */
   Vector singles, pairs, triples, quads, fives;
   Vector extraCards;
   private Image[] avatarImgs;

   private Image[] digitImgs;
   private Image minusImg;
   /**
    * rankedSeats[k] is the seat in k-th place after a hand, computed in state 10 and read by the
    * results screen.
    */
   int rankedSeats[];
   /**
    * Counts board refreshes in state 5, so it grows by one per move or pass. Zero means the
    * opening move, which must contain card code 1. Above zero, deal gives the lead to winner + 1.
    */
   int turnCount;
   /**
    * X position of the pointer under the human's hand. It starts at 8 and moves in steps of 9, so
    * (cursorX - 8) / 9 is the card index. The pointer is drawn at cursorX + 24, a little right of
    * card i, which starts at 29 + 9i.
    */
   int cursorX;
   /**
    * Copy of scores that sortIndicesDesc is allowed to reorder in place, so scores itself keeps
    * seat order.
    */
   int scoreBuf[];
   /**
    * Holds four distinct picture numbers from 1 to PICK_COUNT, set by initPicks and walked in
    * order by loadNextPic.
    */
   private int pickedPics[] = new int[4];
   /**
    * Vertical scroll of the results screen, 0 to 52 in steps of 4, set by keys in state 11.
    */
   private int scrollOffset;
   /**
    * Seat index 0 to 3 of the last player to empty a hand. It takes part in scoring, is stored in
    * savedState[8], and gives the next hand's lead to seat winner + 1.
    */
   int winner;
   /**
    * Number of passes per seat in the current hand. The board shows a seat's pass image only when
    * its flag is true and this count is above zero.
    */
   int[] passCounts;
   /**
    * Cursor on the results screen: 0 continues with a new hand and 1 saves and returns to the
    * title.
    */
   int resultChoice;
   /**
    * Cursor on the title menu: 0 starts a new game and 1 continues the saved one.
    */
   private int selectedMenu;
   /**
    * Persisted layout: 0 to 3 hold the avatars of seats 0 to 3, 4 to 7 their scores, and 8 the
    * winner. The constructor replaces this array with the one loadScores returns.
    */
   int savedState[] = new int[9];
   private int extraCount;

   private Image passImg;
   private int border;

   private Font font = Font.getDefaultFont();
   private Image wrongImg;
   /**
    * Indexed by card code minus 1, so code 1 uses cardsImg[0] and code 52 uses cardsImg[51].
    */
   Image[] cardsImg;

   RecordStorage recordStorage;

   private int screenWidth;
   private int screenHeight;

   /**
    * Picture shown in states 1000 and 1010. It is null when no picture is loaded, and both states
    * then skip drawing it.
    */
   private Image currentPic;
   /**
    * Next position in pickedPics to load. It wraps from 3 back to 0.
    */
   private int nextPic;
   private int picCounter = 0;
   /**
    * Index into messages for the win screen, set by loadNextPic.
    */
   private int messageIndex = 0;

   BackgroundMusic backgroundMusic;

   private Image winImg;

   /**
    * Sets up empty collections and the first state, and starts the repaint thread. State 100 makes
    * the first paint show loading text, and the next paint loads images and opens the title menu.
    */
   public PokerGame() {
      screenWidth = getWidth();
      screenHeight = getHeight();

      recordStorage = new RecordStorage();
      backgroundMusic = new BackgroundMusic();

      // The first paint draws the loading text, then moves to state 0, so images load during the
      // following paint.
      state = 100;
      mainLimit = 22;
      altLimit = 23;
      phase = 1;
      frameNum = 0;
      cardsImg = new Image[52];
      cards = new Card[52];
      deck = new Vector();
      hands = new Vector[4];
      currentPlayer = -1;
      turnCount = 0;
      winner = 0;
      cursorX = 8;

      labels = new Vector();
      extraCards = new Vector(4);

      avatarImgs = new Image[6];
      digitImgs = new Image[10];

      extraCount = 0;
      firstPass = true;
      secondPass = true;
      thirdPass = true;
      fourthPass = true;

      scoreBuf = new int[4];
      rankedSeats = new int[4];

      singles = new Vector();
      pairs = new Vector();
      triples = new Vector();
      quads = new Vector();
      fives = new Vector();

      played = new Vector[4];
      selected = new Vector();

      passCounts = new int[4];

      resultChoice = 0;

      continueImgs = new Image[2];
      quitImgs = new Image[2];

      wrongPlay = false;
      turnImgs = new Image[1];

      scrollOffset = 0;
      offsetY = 0;
      border = 0;
      selectedMenu = 0;
      newButs = new Image[2];
      contButs = new Image[2];
      // Seeded once here, and paint reseeds it on every frame.
      random = new Random(generateSeed());

      nextPic = 0;
      // Picks the order in which win pictures will be shown for this session.
      initPicks();
      currentPic = null;
      picCounter = 0;

      // From here on, run repaints every 300 ms. Each paint then steps the game through whatever
      // state is set.
      startThread();

      for (int i = 0; i < 4; ++i) {
         hands[i] = new Vector();
         played[i] = new Vector();
         passCounts[i] = 0;
      }

      // One label per card of a 13-card hand, so labels stays parallel to hands[0] after the first
      // deal.
      for (int i = 0; i < 13; ++i) {
         labels.addElement(labelNums[i]);
      }

      // Replaces the default array with the stored record, and the title menu reads savedState[0]
      // to decide whether Continue can be chosen.
      savedState = recordStorage.loadScores();
   }

   // builds a seed from calendar field numbers, the current time and random values
   private long generateSeed() {
      // Mixes digits built from Calendar constants with the clock and values from a time-seeded
      // Random. Reading MONTH, YEAR and the like through an instance gives the static field
      // numbers, so within one case the digit string is fixed and only the field order changes
      // between cases.
      long res = 0;
      Random temp = null;
      try {
         StringBuffer str = new StringBuffer();
         temp = new Random(System.currentTimeMillis());
         // Math.abs of a remainder by 3 is 0, 1 or 2, choosing one of three field orders for the
         // first digit string.
         switch(Math.abs(temp.nextInt() % 3)) {
            case 0:
            str.append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().SECOND));
            break;
            case 1:
            str.append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().MONTH));
            break;
            case 2:
            str.append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().YEAR));
            break;
            default:
            str.append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().SECOND));
            break;
         }
         // A zero from nextInt makes this remainder throw ArithmeticException, and the catch below
         // then returns the current time. The sum is used to reseed temp before the second choice.
         long seed = Long.parseLong(str.toString()) + System.currentTimeMillis() % temp.nextInt();
         temp.setSeed(Math.abs(seed));
         // Picks one of 17 formulas from 0 to 16. Several divide or take a remainder by values
         // from temp, so a zero divisor or an unparseable digit string ends in the fallback below.
         switch(Math.abs(temp.nextInt() % 17)) {
            case 0:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().SECOND));
            res = Long.parseLong(str.toString()) * Math.abs(temp.nextInt()) + System.currentTimeMillis();
            break;
            case 1:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH));
            res = Long.parseLong(str.toString()) / Math.abs(temp.nextLong()) * System.currentTimeMillis();
            break;
            case 2:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE));
            res = Long.parseLong(str.toString()) * System.currentTimeMillis();
            break;
            case 3:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE));
            res = Long.parseLong(str.toString()) * System.currentTimeMillis() / Math.abs(temp.nextInt());
            break;
            case 4:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE));
            res = Math.abs(temp.nextLong()) / Long.parseLong(str.toString()) * System.currentTimeMillis();
            break;
            case 5:
            res = Math.abs(temp.nextLong()) % System.currentTimeMillis() % Math.abs(temp.nextInt());
            break;
            case 6:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().SECOND));
            res = Long.parseLong(str.toString()) + Math.abs(temp.nextLong()) / System.currentTimeMillis();
            break;
            case 7:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().YEAR));
            res = Math.abs(temp.nextLong()) / (Long.parseLong(str.toString()) + System.currentTimeMillis());
            break;
            case 8:
            res = System.currentTimeMillis() + Math.abs(temp.nextLong());
            break;
            case 9:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().MINUTE));
            res = Math.abs(Long.parseLong(str.toString()) - Math.abs(temp.nextLong()));
            break;
            case 10:
            res = Math.abs(temp.nextLong()) / System.currentTimeMillis() % Math.abs(temp.nextInt());
            break;
            case 11:
            res = Math.abs(temp.nextLong()) % Math.abs(temp.nextInt()) + Math.abs(temp.nextInt());
            break;
            case 12:
            res = Math.abs(Math.abs(temp.nextLong()) % Math.abs(temp.nextInt()) % Math.abs(temp.nextInt()) - Math.abs(temp.nextInt())) + System.currentTimeMillis();
            break;
            case 13:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().SECOND));
            res = Long.parseLong(str.toString()) * Math.abs(temp.nextInt()) / System.currentTimeMillis() * -1L;
            break;
            case 14:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().MONTH));
            res = Math.abs(temp.nextLong()) / Long.parseLong(str.toString()) * System.currentTimeMillis() * -1L;
            break;
            case 15:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().MINUTE))
               .append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().YEAR));
            res = Math.abs(temp.nextLong()) / Long.parseLong(str.toString()) % System.currentTimeMillis() * -1L;
            break;
            case 16:
            res = System.currentTimeMillis() % Math.abs((temp.nextLong() * temp.nextInt()));
            break;
            default:
            str = new StringBuffer();
            str.append(Integer.toString(Calendar.getInstance().DATE))
               .append(Integer.toString(Calendar.getInstance().MONTH))
               .append(Integer.toString(Calendar.getInstance().SECOND))
               .append(Integer.toString(Calendar.getInstance().YEAR))
               .append(Integer.toString(Calendar.getInstance().HOUR))
               .append(Integer.toString(Calendar.getInstance().MINUTE));
            res = Long.parseLong(str.toString()) % Math.abs(temp.nextLong()) * System.currentTimeMillis();
            break;
         }
      }
      catch (Exception e) {
         // Any exception from parsing or arithmetic above falls back to the clock, so the method
         // always returns a value.
         res = System.currentTimeMillis();
      }
      finally {
         temp = null;
      }
      return res;
   }


   /**
    * Hands closing the record stores over to RecordStorage.
    */
   public void closeStores() {
      recordStorage.closeStores();
   }

   /**
    * Writes the current savedState array through RecordStorage. Only the save-and-quit choice in
    * state 11 calls it.
    */
   public void saveState() {
      recordStorage.saveScores(savedState);
   }

   /**
    * Clears every card collection and resets turn, pass and cursor state for a fresh game.
    * turnCount is set to 0, so the next deal gives the lead to the holder of card code 1. Scores
    * start at 500 here rather than the 100 set in the field.
    */
   public void resetGame() {
      singles.removeAllElements();
      pairs.removeAllElements();
      triples.removeAllElements();
      quads.removeAllElements();
      fives.removeAllElements();
      played[0].removeAllElements();
      played[1].removeAllElements();
      played[2].removeAllElements();
      played[3].removeAllElements();
      selected.removeAllElements();
      deck.removeAllElements();
      hands[0].removeAllElements();
      hands[1].removeAllElements();
      hands[2].removeAllElements();
      hands[3].removeAllElements();
      extraCards.removeAllElements();
      labels.removeAllElements();

      // Rebuilds the thirteen label entries so that labels matches the thirteen cards of the next
      // deal.
      for (int i = 0; i < 13; ++i) {
         labels.addElement(labelNums[i]);
      }

      mainLimit = 8;
      altLimit = 2;
      phase = 1;
      frameNum = 0;

      currentPlayer = -1;
      turnCount = 0;
      winner = 0;

      scores[0] = 500;
      scores[1] = 500;
      scores[2] = 500;
      scores[3] = 500;

      cursorX = 8;
      offsetY = 0;
      extraCount = 0;

      firstPass = true;
      secondPass = true;
      thirdPass = true;
      fourthPass = true;

      passCounts[0] = 0;
      passCounts[1] = 0;
      passCounts[2] = 0;
      passCounts[3] = 0;

      resultChoice = 0;

      wrongPlay = false;
      offsetY = 0;

      scrollOffset = 0;

      selectedMenu = 0;

      // Restarts the picture cycle with a newly shuffled order.
      nextPic = 0;
      initPicks();
      currentPic = null;

      System.gc();
   }

   /**
    * Each call draws one screen and may also perform one game step and change state. The thread
    * repaints every 300 ms, so a multi-step sequence such as deal, then move, then board refresh
    * happens at one step per frame.
    */
   protected void paint(final Graphics g) {
      int contHeight = font.getHeight();

      frameNum++;
      // The seed is refreshed on every frame, so the random draws below and in keyPressed use the
      // newest seed.
      random.setSeed(generateSeed());
      switch (state) {
         // Deals, then starts play. deal has set currentPlayer to the seat that leads, and seat 1
         // goes to the human's state 4 while any other seat goes to the computer's state -3.
         case -2:
            deal();
            if (currentPlayer == 1) state = 4;
            else state = -3;
            break;

         // Computer move for seat currentPlayer. If the three other seats' flags are all true, the
         // seat leads freely. Otherwise it must beat selected with a combination of the same size,
         // or it passes.
         case -3:

            // The free-lead test uses the other three seats' flags. At the start of a hand every
            // flag is true, so the opening seat always leads here.
            if ((currentPlayer == 2 && firstPass && thirdPass && fourthPass) ||
                    (currentPlayer == 3 && firstPass && secondPass && fourthPass) ||
                    (currentPlayer == 4 && firstPass && secondPass && thirdPass)) {

               int[][] cardLocations = new int[9][2];
               int sizeLevel = -1;
               // On the opening move the lead must contain card code 1, so the search is for
               // cards[0]. Later leads build around element 0 of the hand, which is its lowest
               // code because hands stay sorted.
               if (turnCount == 0) cardLocations = findCardLocations(currentPlayer, cards[0]);
               else cardLocations = findCardLocations(currentPlayer, (Card)hands[currentPlayer - 1].elementAt(0));
               // Picks row 0 to 7 of findCardLocations at random and keeps drawing until the row's
               // type column is not -1, that is, until the chosen card belongs to some combination
               // of that type.
               int sel = Math.abs(random.nextInt() % 8);
               while (cardLocations[sel][0] == -1) {
                  sel = Math.abs(random.nextInt() % 8);
               }

               // The new lead replaces the combination on the table, so the old one is cleared
               // before the chosen cards are copied in.
               if (selected.size() > 0) selected.removeAllElements();
               switch (cardLocations[sel][0]) {
                  case 1:
                     if (singles.size() > 0) singles.removeAllElements();
                     singles = CardPatterns.findIsolated(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     // The stored index is where the first group holding the reference card
                     // starts in the flat pattern vector. The group is then read as the next one
                     // to five elements from that position.
                     played[currentPlayer - 1].addElement(singles.elementAt(cardLocations[sel][1]));
                     selected.addElement(singles.elementAt(cardLocations[sel][1]));
                     hands[currentPlayer - 1].removeElement(selected.elementAt(0));
                     break;
                  case 2:
                     if (pairs.size() > 0) pairs.removeAllElements();
                     pairs = CardPatterns.findPairs(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     for (int i = 0; i < 2; ++i) {
                        played[currentPlayer - 1].addElement(pairs.elementAt(cardLocations[sel][1] + i));
                        selected.addElement(pairs.elementAt(cardLocations[sel][1] + i));
                        hands[currentPlayer - 1].removeElement(selected.elementAt(i));
                     }
                     break;
                  case 3:
                     if (triples.size() > 0) triples.removeAllElements();
                     triples = CardPatterns.findTriples(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     for (int i = 0; i < 3; ++i) {
                        played[currentPlayer - 1].addElement(triples.elementAt(cardLocations[sel][1] + i));
                        selected.addElement(triples.elementAt(cardLocations[sel][1] + i));
                        hands[currentPlayer - 1].removeElement(selected.elementAt(i));
                     }
                     break;
                  case 4:
                     if (quads.size() > 0) quads.removeAllElements();
                     quads = CardPatterns.findQuads(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     for (int i = 0; i < 4; ++i) {
                        played[currentPlayer - 1].addElement(quads.elementAt(cardLocations[sel][1] + i));
                        selected.addElement(quads.elementAt(cardLocations[sel][1] + i));
                        hands[currentPlayer - 1].removeElement(selected.elementAt(i));
                     }
                     break;
                  case 5:
                     if (fives.size() > 0) fives.removeAllElements();
                     fives = CardPatterns.findStraights(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     for (int i = 0; i < 5; ++i) {
                        played[currentPlayer - 1].addElement(fives.elementAt(cardLocations[sel][1] + i));
                        selected.addElement(fives.elementAt(cardLocations[sel][1] + i));
                        hands[currentPlayer - 1].removeElement(selected.elementAt(i));
                     }
                     break;
                  case 6:
                     if (fives.size() > 0) fives.removeAllElements();
                     fives = CardPatterns.findFlushes(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     for (int i = 0; i < 5; ++i) {
                        played[currentPlayer - 1].addElement(fives.elementAt(cardLocations[sel][1] + i));
                        selected.addElement(fives.elementAt(cardLocations[sel][1] + i));
                        hands[currentPlayer - 1].removeElement(selected.elementAt(i));
                     }
                     break;
                  case 7:
                     if (fives.size() > 0) fives.removeAllElements();
                     fives = CardPatterns.findTripleWithPair(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     for (int i = 0; i < 5; ++i) {
                        played[currentPlayer - 1].addElement(fives.elementAt(cardLocations[sel][1] + i));
                        selected.addElement(fives.elementAt(cardLocations[sel][1] + i));
                        hands[currentPlayer - 1].removeElement(selected.elementAt(i));
                     }
                     break;
                  case 8:
                     if (fives.size() > 0) fives.removeAllElements();
                     fives = CardPatterns.findQuadWithSingle(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     for (int i = 0; i < 5; ++i) {
                        played[currentPlayer - 1].addElement(fives.elementAt(cardLocations[sel][1] + i));
                        selected.addElement(fives.elementAt(cardLocations[sel][1] + i));
                        hands[currentPlayer - 1].removeElement(selected.elementAt(i));
                     }
                     break;
                  case 9:
                     if (fives.size() > 0) fives.removeAllElements();
                     fives = CardPatterns.findStraightFlushes(hands[currentPlayer - 1]);
                     if (played[currentPlayer - 1].size() > 0) played[currentPlayer - 1].removeAllElements();
                     for (int i = 0; i < 5; ++i) {
                        played[currentPlayer - 1].addElement(fives.elementAt(cardLocations[sel][1] + i));
                        selected.addElement(fives.elementAt(cardLocations[sel][1] + i));
                        hands[currentPlayer - 1].removeElement(selected.elementAt(i));
                     }
                     break;
                  default: break;
               }
               // After a lead the seat is marked as not passed, and the board refresh in state 5
               // shows its cards.
               backgroundMusic.playIfReady(1);
               if (currentPlayer == 2) secondPass = false;
               else if (currentPlayer == 3) thirdPass = false;
               else if (currentPlayer == 4) fourthPass = false;

               state = 5;
               break;
            }

            // Follow move: tempHand collects a candidate group taken from the flat pattern vector
            // in steps of the group size. The first group that beatsCombo accepts is kept and the
            // loop stops, otherwise tempHand is emptied and the next group is tried.
            Vector tempHand = new Vector();
            Vector tempPlayed = new Vector();
            // The size of the combination on the table decides which finder is used. A size with
            // no matching case leaves tempHand empty, which makes the seat pass.
            switch (selected.size()) {
               case 1:
                  if (tempPlayed.size() > 0) tempPlayed.removeAllElements();
                  tempPlayed = CardPatterns.findIsolated(hands[currentPlayer - 1]);
                  for (int i = 0; i < tempPlayed.size(); ++i) {
                     tempHand.addElement(tempPlayed.elementAt(i));
                     if (beatsCombo(tempHand, selected)) break;
                     tempHand.removeAllElements();
                  }
                  break;
               case 2:
                  if (tempPlayed.size() > 0) tempPlayed.removeAllElements();
                  tempPlayed = CardPatterns.findPairs(hands[currentPlayer - 1]);
                  // findPairs is read two elements at a time. For example, a vector of six cards
                  // gives candidates at 0 and 1, then 2 and 3, then 4 and 5.
                  for (int i = 0; i < tempPlayed.size(); i += 2) {
                      tempHand.addElement(tempPlayed.elementAt(i));
                      tempHand.addElement(tempPlayed.elementAt(i + 1));
                      if (beatsCombo(tempHand, selected)) break;
                      tempHand.removeAllElements();
                  }
                  break;
               case 3:
                  if (tempPlayed.size() > 0) tempPlayed.removeAllElements();
                  tempPlayed = CardPatterns.findTriples(hands[currentPlayer - 1]);
                  for (int i = 0; i < tempPlayed.size(); i += 3) {
                      tempHand.addElement(tempPlayed.elementAt(i));
                      tempHand.addElement(tempPlayed.elementAt(i + 1));
                      tempHand.addElement(tempPlayed.elementAt(i + 2));
                      if (beatsCombo(tempHand, selected)) break;
                      tempHand.removeAllElements();
                  }
                  break;
               case 4:
                  if (tempPlayed.size() > 0) tempPlayed.removeAllElements();
                  tempPlayed = CardPatterns.findQuads(hands[currentPlayer - 1]);
                  for (int i = 0; i < tempPlayed.size(); i += 4) {
                      tempHand.addElement(tempPlayed.elementAt(i));
                      tempHand.addElement(tempPlayed.elementAt(i + 1));
                      tempHand.addElement(tempPlayed.elementAt(i + 2));
                      tempHand.addElement(tempPlayed.elementAt(i + 3));
                      if (beatsCombo(tempHand, selected)) break;
                      tempHand.removeAllElements();
                  }
                  break;
               // Five-card answers are tried by category in the order straight flush, four with a
               // kicker, full house, flush, straight. Each later category is searched only if
               // tempHand is still empty, so the first category holding a beating hand wins.
               case 5:
                  // check straight flushes
                  if (tempPlayed.size() > 0) tempPlayed.removeAllElements();
                  tempPlayed = CardPatterns.findStraightFlushes(hands[currentPlayer - 1]);
                  for (int i = 0; i < tempPlayed.size(); i += 5) {
                     tempHand.addElement(tempPlayed.elementAt(i));
                     tempHand.addElement(tempPlayed.elementAt(i + 1));
                     tempHand.addElement(tempPlayed.elementAt(i + 2));
                     tempHand.addElement(tempPlayed.elementAt(i + 3));
                     tempHand.addElement(tempPlayed.elementAt(i + 4));
                     if (beatsCombo(tempHand, selected)) break;
                     tempHand.removeAllElements();
                  }
                  if (tempHand.size() == 0) {
                     // check four of a kind with kicker
                     if (tempPlayed.size() > 0) tempPlayed.removeAllElements();
                     tempPlayed = CardPatterns.findQuadWithSingle(hands[currentPlayer - 1]);
                     for (int i = 0; i < tempPlayed.size(); i += 5) {
                        tempHand.addElement(tempPlayed.elementAt(i));
                        tempHand.addElement(tempPlayed.elementAt(i + 1));
                        tempHand.addElement(tempPlayed.elementAt(i + 2));
                        tempHand.addElement(tempPlayed.elementAt(i + 3));
                        tempHand.addElement(tempPlayed.elementAt(i + 4));
                        if (beatsCombo(tempHand, selected)) break;
                        tempHand.removeAllElements();
                     }
                  }
                  if (tempHand.size() == 0) {
                     // check full houses
                     if (tempPlayed.size() > 0) tempPlayed.removeAllElements();
                     tempPlayed = CardPatterns.findTripleWithPair(hands[currentPlayer - 1]);
                     for (int i = 0; i < tempPlayed.size(); i += 5) {
                        tempHand.addElement(tempPlayed.elementAt(i));
                        tempHand.addElement(tempPlayed.elementAt(i + 1));
                        tempHand.addElement(tempPlayed.elementAt(i + 2));
                        tempHand.addElement(tempPlayed.elementAt(i + 3));
                        tempHand.addElement(tempPlayed.elementAt(i + 4));
                        if (beatsCombo(tempHand, selected)) break;
                        tempHand.removeAllElements();
                     }
                  }
                  if (tempHand.size() == 0) {
                     // check flushes
                     if (tempPlayed.size() > 0) tempPlayed.removeAllElements();
                     tempPlayed = CardPatterns.findFlushes(hands[currentPlayer - 1]);
                     for (int i = 0; i < tempPlayed.size(); i += 5) {
                        tempHand.addElement(tempPlayed.elementAt(i));
                        tempHand.addElement(tempPlayed.elementAt(i + 1));
                        tempHand.addElement(tempPlayed.elementAt(i + 2));
                        tempHand.addElement(tempPlayed.elementAt(i + 3));
                        tempHand.addElement(tempPlayed.elementAt(i + 4));
                        if (beatsCombo(tempHand, selected)) break;
                        tempHand.removeAllElements();
                     }
                  }
                  if (tempHand.size() == 0) {
                     // check straights
                     tempPlayed.removeAllElements();
                     Vector temp = CardPatterns.findStraights(hands[currentPlayer - 1]);
                     for (int i = 0; i < temp.size(); i += 5) {
                        tempHand.addElement(temp.elementAt(i));
                        tempHand.addElement(temp.elementAt(i + 1));
                        tempHand.addElement(temp.elementAt(i + 2));
                        tempHand.addElement(temp.elementAt(i + 3));
                        tempHand.addElement(temp.elementAt(i + 4));
                        if (beatsCombo(tempHand, selected)) break;
                        tempHand.removeAllElements();
                     }
                  }
                  break;
               default: break;
            }


            // beatsCombo is checked again here. When tempHand is empty the sizes differ from any
            // non-empty selected, so it returns false and nothing is played.
            if (beatsCombo(tempHand, selected)) {
               played[currentPlayer - 1].removeAllElements();
               selected.removeAllElements();
               for (int i = 0; i < tempHand.size(); ++i) {
                  played[currentPlayer - 1].addElement(tempHand.elementAt(i));
                  selected.addElement(tempHand.elementAt(i));
                  hands[currentPlayer - 1].removeElement(selected.elementAt(i));
               }
            }


            // An empty tempHand means this seat passes. passCounts counts passes, and the board
            // draws the pass image only once that count is above zero. This keeps the flags that
            // are all true at the start from showing as passes.
            if (tempHand.size() == 0) {
               if (currentPlayer == 2) { secondPass = true; ++passCounts[1]; }
               else if (currentPlayer == 3) { thirdPass = true; ++passCounts[2]; }
               else if (currentPlayer == 4) { fourthPass = true; ++passCounts[3]; }
            }
            else {

               if (currentPlayer == 2) { backgroundMusic.playIfReady(1); secondPass = false; }
               else if (currentPlayer == 3) { backgroundMusic.playIfReady(1); thirdPass = false; }
               else if (currentPlayer == 4) { backgroundMusic.playIfReady(1); fourthPass = false; }
            }

            state = 5;
            break;
         // Title menu. Only drawing happens here, and keyPressed chooses between a new game and
         // continuing.
         case -1:

            g.setColor(0x00005e20);
            g.fillRect(0, 0, screenWidth, screenHeight);
            int x = (screenWidth - titleImg.getWidth()) / 2;
            g.drawImage(titleImg, x, 0, Graphics.LEFT | Graphics.TOP);
            contHeight = font.getHeight();
            // While the canvas height equals the cached screenHeight, this works out to four font
            // heights. For example, a 15 px font puts the buttons at y 60.
            int bottomY = screenHeight - (getHeight() - contHeight * 2) + contHeight * 2;
            // Index 0 of newButs and contButs is drawn for the option under the cursor and index 1
            // for the other.
            if (selectedMenu == 0) {
               g.drawImage(newButs[0], 30, bottomY, Graphics.LEFT | Graphics.TOP);
               g.drawImage(contButs[1], 100, bottomY, Graphics.LEFT | Graphics.TOP);
            }
            else {
               g.drawImage(newButs[1], 30, bottomY, Graphics.LEFT | Graphics.TOP);
               g.drawImage(contButs[0], 100, bottomY, Graphics.LEFT | Graphics.TOP);
            }
            g.setFont(Font.getDefaultFont());
            font = Font.getDefaultFont();
         break;
         // Loads every image during one paint, then shows the title. The earlier loading-text
         // frame is on screen while this runs.
         case 0:

            loadImages();
            state = -1;
            break;
         // Avatar choice screen: six avatars in a grid of three columns and two rows. The box is
         // drawn around the one numbered handChoices[0].
         case 2:
            g.setColor(0x00005e20);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(avatarImgs[0], 10, 10, Graphics.LEFT | Graphics.TOP);
            g.drawImage(avatarImgs[1], 70, 10, Graphics.LEFT | Graphics.TOP);
            g.drawImage(avatarImgs[2], 130, 10, Graphics.LEFT | Graphics.TOP);
            g.drawImage(avatarImgs[3], 10, 53, Graphics.LEFT | Graphics.TOP);
            g.drawImage(avatarImgs[4], 70, 53, Graphics.LEFT | Graphics.TOP);
            g.drawImage(avatarImgs[5], 130, 53, Graphics.LEFT | Graphics.TOP);
            // Values 1 to 3 are the top row and 4 to 6 the bottom row. The box sits a few pixels
            // left of and above its avatar, for example x 8 and y 3 around the avatar at 10, 10.
            switch (handChoices[0]) {
               case 1:
                  g.drawImage(box, 8, 3, Graphics.LEFT | Graphics.TOP);
                  break;
               case 2:
                  g.drawImage(box, 69, 3, Graphics.LEFT | Graphics.TOP);
                  break;
               case 3:
                  g.drawImage(box, 129, 3, Graphics.LEFT | Graphics.TOP);
                  break;
               case 4:
                  g.drawImage(box, 8, 46, Graphics.LEFT | Graphics.TOP);
                  break;
               case 5:
                  g.drawImage(box, 69, 46, Graphics.LEFT | Graphics.TOP);
                  break;
               case 6:
                  g.drawImage(box, 129, 46, Graphics.LEFT | Graphics.TOP);
                  break;
               default: break;
            }
            break;

         // Human turn: draws the three opponents, the human's hand and the pointer. Key handling
         // for this state is in keyPressed, and paint changes no state here.
         case 4:

            g.setColor(30, 200, 125);
            g.fillRect(0, 0, screenWidth, screenHeight);

            g.drawImage(avatarImgs[handChoices[1] - 1], 5, 2, Graphics.LEFT | Graphics.TOP);
            g.drawImage(avatarImgs[handChoices[2] - 1], 5, 36, Graphics.LEFT | Graphics.TOP);
            g.drawImage(avatarImgs[handChoices[3] - 1], 5, 70, Graphics.LEFT | Graphics.TOP);

            // Each opponent row shows its pass image or its last played cards at x 100, its count
            // of held cards at x 65 and a card-back image at x 45. Rows sit at y 2, 36 and 70.
            if (secondPass && passCounts[1] > 0) {
               g.drawImage(passImg, 100, 2, Graphics.LEFT | Graphics.TOP);
               drawNumber(65, 2, hands[1].size(),g);
               g.drawImage(xCardImg, 45, 2, Graphics.LEFT | Graphics.TOP);
            }
            else {
               Card[] cardsArr2 = new Card[played[1].size()];
               for (int i = 0; i < played[1].size(); ++i) cardsArr2[i] = (Card)played[1].elementAt(i);
               drawCards(100, 2, cardsArr2, g);
               drawNumber(65, 2, hands[1].size(),g);
               g.drawImage(xCardImg, 45, 2, Graphics.LEFT | Graphics.TOP);
            }
            if (thirdPass && passCounts[2] > 0) {
               g.drawImage(passImg, 100, 36, Graphics.LEFT | Graphics.TOP);
               drawNumber(65, 36, hands[2].size(),g);
               g.drawImage(xCardImg, 45, 36, Graphics.LEFT | Graphics.TOP);
            }
            else {
               Card[] cardsArr3 = new Card[played[2].size()];
               for (int i = 0; i < played[2].size(); ++i) cardsArr3[i] = (Card)played[2].elementAt(i);
               drawCards(100, 36, cardsArr3, g);
               drawNumber(65, 36, hands[2].size(),g);
               g.drawImage(xCardImg, 45, 36, Graphics.LEFT | Graphics.TOP);
            }

            if (fourthPass && passCounts[3] > 0) {
               g.drawImage(passImg, 100, 70, Graphics.LEFT | Graphics.TOP);
               drawNumber(65, 70, hands[3].size(),g);
               g.drawImage(xCardImg, 45, 70, Graphics.LEFT | Graphics.TOP);
            }
            else {
               Card[] cardsArr4 = new Card[played[3].size()];
               for (int i = 0; i < played[3].size(); ++i) cardsArr4[i] = (Card)played[3].elementAt(i);
               drawCards(100, 70, cardsArr4, g);
               drawNumber(65, 70, hands[3].size(),g);
               g.drawImage(xCardImg, 45, 70, Graphics.LEFT | Graphics.TOP);
            }

            if (wrongPlay) {
               int wrongX = (screenWidth - wrongImg.getWidth()) / 2;
               g.drawImage(wrongImg, wrongX, 98, Graphics.LEFT | Graphics.TOP);
            }
            else {
               int turnX = (screenWidth - turnImgs[0].getWidth()) / 2;
               g.drawImage(turnImgs[0], turnX, 98, Graphics.LEFT | Graphics.TOP);
            }
            // Card i is drawn at x 29 + 9i and y 116, or at y 111 when its label is "95", so
            // marked cards stand out.
            for (int i = 0; i < hands[0].size(); ++i) {
                  g.drawImage(cardsImg[((Card)hands[0].elementAt(i)).getCode() - 1],
                          5 + i * 9 + 24, 16 + Integer.parseInt((String)labels.elementAt(i)), 0);
            }

            g.drawImage(ptImg, cursorX + 24, 133, Graphics.LEFT | Graphics.TOP);
            break;
         // Board refresh after any move or pass. It first ends the hand if some seat has no cards,
         // then redraws the whole table, and then hands the turn to the next seat.
         case 5:

            cursorX = 8;
            // Seats are checked in order 0 to 3 and the first empty hand is the winner. The hand
            // is scored in state 10 on the next frame.
            if (hands[0].size() == 0) {
               winner = 0;
               state = 10;
               break;
            }
            if (hands[1].size() == 0) {
               winner = 1;
               state = 10;
               break;
            }
            if (hands[2].size() == 0) {
               winner = 2;
               state = 10;
               break;
            }
            if (hands[3].size() == 0) {
               winner = 3;
               state = 10;
               break;
            }

            g.setColor(30, 200, 125);
            g.fillRect(0, 0, screenWidth, screenHeight);


         g.drawImage(avatarImgs[handChoices[1] - 1], 5, 2, Graphics.LEFT | Graphics.TOP);
         g.drawImage(avatarImgs[handChoices[2] - 1], 5, 36, Graphics.LEFT | Graphics.TOP);
         g.drawImage(avatarImgs[handChoices[3] - 1], 5, 70, Graphics.LEFT | Graphics.TOP);

         if (secondPass && passCounts[1] > 0) {
            g.drawImage(passImg, 100, 2, Graphics.LEFT | Graphics.TOP);
            drawNumber(65, 2, hands[1].size(),g);
            g.drawImage(xCardImg, 45, 2, Graphics.LEFT | Graphics.TOP);
         }
         else {
            Card[] cardsArr2 = new Card[played[1].size()];
            for (int i = 0; i < played[1].size(); ++i) cardsArr2[i] = (Card)played[1].elementAt(i);
            drawCards(100, 2, cardsArr2, g);
            drawNumber(65, 2, hands[1].size(),g);
            g.drawImage(xCardImg, 45, 2, Graphics.LEFT | Graphics.TOP);
         }
         if (thirdPass && passCounts[2] > 0) {
            g.drawImage(passImg, 100, 36, Graphics.LEFT | Graphics.TOP);
            drawNumber(65, 36, hands[2].size(),g);
            g.drawImage(xCardImg, 45, 36, Graphics.LEFT | Graphics.TOP);
         }
         else {
            Card[] cardsArr3 = new Card[played[2].size()];
            for (int i = 0; i < played[2].size(); ++i) cardsArr3[i] = (Card)played[2].elementAt(i);
            drawCards(100, 36, cardsArr3, g);
            drawNumber(65, 36, hands[2].size(),g);
            g.drawImage(xCardImg, 45, 36, Graphics.LEFT | Graphics.TOP);
         }
         if (fourthPass && passCounts[3] > 0) {
            g.drawImage(passImg, 100, 70, Graphics.LEFT | Graphics.TOP);
            drawNumber(65, 70, hands[3].size(),g);
            g.drawImage(xCardImg, 45, 70, Graphics.LEFT | Graphics.TOP);
         }
         else {
            Card[] cardsArr4 = new Card[played[3].size()];
            for (int i = 0; i < played[3].size(); ++i) cardsArr4[i] = (Card)played[3].elementAt(i);
            drawCards(100, 70, cardsArr4, g);
            drawNumber(65, 70, hands[3].size(),g);
            g.drawImage(xCardImg, 45, 70, Graphics.LEFT | Graphics.TOP);
         }
         // The human's own last play or pass image is drawn in the row at y 92 to 98 between the
         // opponents and the hand.
         if (firstPass && passCounts[0] > 0) {
            g.drawImage(passImg, 100, 98, Graphics.LEFT | Graphics.TOP);
         }
         else {
            Card[] cardsArr1 = new Card[played[0].size()];
            for (int i = 0; i < played[0].size(); ++i) cardsArr1[i] = (Card)played[0].elementAt(i);
            drawCards(100, 92, cardsArr1, g);
         }

         for (int i = 0; i < hands[0].size(); ++i) {
            g.drawImage(cardsImg[((Card)hands[0].elementAt(i)).getCode() - 1],
                    5 + i * 9 + 24, 16 + Integer.parseInt((String)labels.elementAt(i)), 0);
         }
         g.drawImage(ptImg, cursorX + 24, 133, Graphics.LEFT | Graphics.TOP);

         // Moves the turn clockwise, 4 wrapping to 1. The next frame runs state 4 for the human or
         // state -3 for a computer seat.
         advanceTurn();
         ++turnCount;
         if (currentPlayer == 1) state = 4;
         else state = -3;

            break;
         // Pass confirmation dialog, drawn over whatever the previous frame left, since the screen
         // is not cleared here. The left box is outlined while firstPass is true and the right box
         // while it is false.
         case 6:

            g.setColor(102, 50, 0);
            g.fillRect(39, 64, 108, 50);
            g.setColor(200, 30, 160);
            g.fillRect(43, 68, 100, 42);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         g.setColor(255, 255, 255);
         g.drawString("\u786e\u5b9a PASS?", 48, 69, Graphics.LEFT | Graphics.TOP);
         g.drawString("\u662f", 60, 88, Graphics.LEFT | Graphics.TOP);
         g.drawString("\u5426", 103, 88, Graphics.LEFT | Graphics.TOP);
         if (firstPass) {
            g.drawRect(56, 85, 28, 17);
         }
         else {
            g.drawRect(97, 85, 28, 17);
         }

            break;
         // Scores the finished hand once, then leaves at once for the picture screen or the
         // results, so the next frame does not run this again.
         case 10:

            // deduct a penalty for the cards left in each hand and give the cards to the winner
            for (int i = 0; i < 4; ++i) {
               // Penalty per card left: 11 to 13 cards cost 3 points each, 8 to 10 cost 2 each,
               // and fewer cost 1 each. For example, 12 cards lose 36 points and the winner gains
               // 12.
               if (hands[i].size() == 11 || hands[i].size() == 12 || hands[i].size() == 13)
                  scores[i] -= hands[i].size() * 3;
               else if (hands[i].size() == 8 || hands[i].size() == 9 || hands[i].size() == 10)
                  scores[i] -= hands[i].size() * 2;
               else scores[i] -= hands[i].size();

               scores[winner] += hands[i].size();
            }

            // Sorting uses this copy because sortIndicesDesc reorders the array it is given.
            // scores stays in seat order for drawing.
            scoreBuf[0] = scores[0];
            scoreBuf[1] = scores[1];
            scoreBuf[2] = scores[2];
            scoreBuf[3] = scores[3];

            // rankedSeats[k] is the seat index of the player in k-th place.
            rankedSeats = sortIndicesDesc(scoreBuf);

            // Only a human win goes through the timed picture screens 1000 and 1010. The thread
            // then moves to 11.
            if (winner == 0) {
               loadNextPic();
               state = 1000;
            }
            else { state = 11; }


            // The save record is refreshed after every hand, but it is written to storage only
            // when the player picks save and quit.
            savedState[0] = handChoices[0];
            savedState[1] = handChoices[1];
            savedState[2] = handChoices[2];
            savedState[3] = handChoices[3];
            savedState[4] = scores[0];
            savedState[5] = scores[1];
            savedState[6] = scores[2];
            savedState[7] = scores[3];
            savedState[8] = winner;


            break;
         // Results screen, one row per place. A star marks the human's row and the win image marks
         // the winner's row. Only the score digits and the buttons move up with scrollOffset,
         // while avatars and markers stay fixed.
         case 11:
            offsetY = scrollOffset;
            g.setColor(40, 128, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            for (int i = 0; i < 4; ++i) {
               // Rows are 32 px apart, so place k is drawn at y 10 + 32k.
               if (rankedSeats[i] == 0) g.drawImage(starImg, 0, 10 + i * 32, 0);
               if (rankedSeats[i] == winner) g.drawImage(winImg, 65, 8 + i * 32, 0);
            }
            for (int i = 0; i < 4; ++i) {
               // handChoices is indexed by seat, so rankedSeats[i] picks the avatar of the player
               // in place i.
               g.drawImage(avatarImgs[handChoices[rankedSeats[i]] - 1], 17, 4 + i * 32, 0);
               drawNumber(135, 10 + i * 32 - offsetY, scores[rankedSeats[i]],g);
            }
            if (resultChoice == 0) {
               g.drawImage(continueImgs[0], 15, 130 - offsetY, 0);
               g.drawImage(quitImgs[1], 95, 130 - offsetY, 0);

            }
            else {
               g.drawImage(continueImgs[1], 15, 130 - offsetY, 0);
               g.drawImage(quitImgs[0], 95, 130 - offsetY, 0);

            }

            break;
         // Loading screen. The state changes to 0 right after drawing, so the next frame loads
         // images while this text is still showing.
         case 100:

            g.setColor(0x00ff3333);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setColor(0x00ffff00);
            String str = "\u8f7d\u5165\u4e2d......";
            int width = font.stringWidth(str);
            int height = font.getHeight();
            g.drawString(str, (screenWidth - width) / 2, (screenHeight - height) / 2, Graphics.LEFT | Graphics.TOP);
            // The default font is restored below, because the title screen and the message width
            // in state 1000 use the font field.
            state = 0;

            g.setFont(Font.getDefaultFont());
            font = Font.getDefaultFont();
         break;

         // Win screen: the picture is drawn at the top and the message 30 px above the bottom. The
         // message sits on three stacked rounded rectangles: a grey one offset down and right, a
         // black outline, then a white fill.
         case 1000:

            g.setColor(0x0066cc99);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (currentPic != null) {
               int picX = (screenWidth - currentPic.getWidth()) / 2;
               g.drawImage(currentPic, picX, 0, Graphics.LEFT | Graphics.TOP);
            }

            String str2 = messages[messageIndex];
            int textY = screenHeight - 30;
            width = font.stringWidth(str2);
            int textX = (screenWidth - width) / 2;
            g.setColor(0x00bbbbbb);
            // contHeight is the font height read at the top of paint. width is reused from the
            // loading-screen case, because both cases share the switch scope.
            g.fillRoundRect(textX - 2, textY + 2, width + 7 + 2, contHeight + 2,
                                                              5, 5);
            g.setColor(0x00000000);
            g.fillRoundRect(textX - 4 - 2, textY - 2, width + 7 + 4, contHeight + 4,
                                                              5, 5);
            g.setColor(0x00ffffff);
            g.fillRoundRect(textX - 4, textY, width + 7, contHeight,
                                                              5, 5);
            g.setColor(0x00000000);
            g.drawString(str2, textX, textY, Graphics.LEFT | Graphics.TOP);

            break;

         // Second picture frame without the message. run holds it for about 3 s and then moves to
         // the results.
         case 1010:

            g.setColor(0x0066cc99);
            g.fillRect(0, 0, getWidth(), getHeight());

            if (currentPic != null) {
               int picX = (screenWidth - currentPic.getWidth()) / 2;
               g.drawImage(currentPic, picX, 0, Graphics.LEFT | Graphics.TOP);
            }
            break;
         default: break;
      }
   }

   /**
    * Loads the next picked picture, cycling through pickedPics, and picks a random message index.
    * A failed load leaves currentPic null, and states 1000 and 1010 then skip the picture.
    */
   private void loadNextPic() {
      try {
         if (currentPic != null) {
            currentPic = null;
         }
         // Example: pickedPics[nextPic] of 3 loads "/pict3.png".
         currentPic = Image.createImage(PICT_PREFIX + String.valueOf(pickedPics[nextPic]) + PNG_EXT);

      }

      catch (Exception e2) {

      }
      // nextPic advances even when the image failed to load, so one missing file does not stop the
      // cycle. For example, with four picks it goes 0, 1, 2, 3, 0.
      if (nextPic >= (pickedPics.length - 1)) nextPic = 0;
      else ++nextPic;
      try {
         messageIndex = Math.abs(random.nextInt()) % messages.length;
      }
      catch (Exception ex) {
         messageIndex = 0;
      }
   }

   /**
    * Loads every image resource inside a single try. If any load throws, the ones after it stay
    * null.
    */
   private void loadImages() {
      try {
         // File numbers run 1 to 52 and match card codes, and the image is stored at code minus 1.
         for (int i = 0; i < 52; ++i) {
            cardsImg[i] = Image.createImage("/cards/card" + (i + 1) + ".png");
         }
         for (int i = 0; i < 6; ++i) {
            avatarImgs[i] = Image.createImage("/h" + (i + 1) + "1.png");
         }


         titleImg = Image.createImage("/title.png");
         starImg = Image.createImage("/star.png");
         box = Image.createImage("/box.png");
         passImg = Image.createImage("/pass.png");
         winImg = Image.createImage("/win.png");
         ptImg = Image.createImage("/pt.png");

         turnImgs[0] = Image.createImage("/turn.png");


         minusImg = Image.createImage("/num/_.png");
         for (int i = 0; i < 10; ++i) {
            digitImgs[i] = Image.createImage("/num/" + i + ".png");
         }

         continueImgs[1] = Image.createImage("/cont_game2.png");
         continueImgs[0] = Image.createImage("/cont_game1.png");

         quitImgs[1] = Image.createImage("/savequit2.png");
         quitImgs[0] = Image.createImage("/savequit1.png");

         xCardImg = Image.createImage("/xcard.png");
         wrongImg = Image.createImage("/wrongcard.png");

         // Both button pairs load variants 1 and 2 into indexes 0 and 1.
         for (int i = 0; i < 2; ++i) {
            newButs[i] = Image.createImage("/newbut" + (i + 1) + ".png");
            contButs[i] = Image.createImage("/contbut" + (i + 1) + ".png");
         }


      }
      catch (Exception exc) {
      }

   }


   /**
    * Plays the menu tune and pauses the calling thread for about a second. It is synchronized
    * because wait needs the object's monitor, and wait releases it so keyPressed can still run.
    */
   private synchronized void showSplash() {
      new MenuMusic().play();
      try { wait(1000); }
      catch (Exception ex) {}
   }

   /**
    * Draws num right-aligned so its last digit starts at x, with each earlier digit 6 px further
    * left. For a negative number the minus image sits at x - len * 8. For example, -25 puts '5' at
    * x, '2' at x - 6 and the minus at x - 16.
    */
   private void drawNumber(int x, int y, int num, Graphics g) {
      int absNum = Math.abs(num);
      String digits = String.valueOf(absNum);
      int len = digits.length();
      int lastDigit = len - 1;
      // Digits are walked from the last to the first, so lastDigit - i is 0 for the rightmost
      // digit.
      for (int i = len - 1; i >= 0; --i) {
         if (num < 0) {
            g.drawImage(minusImg, x - len * 8, y, Graphics.LEFT | Graphics.TOP);
         }

         g.drawImage(digitImgs[digits.charAt(i) - '0'],
                 x - (lastDigit - i) * 6,
                 y, Graphics.LEFT | Graphics.TOP);
      }
   }

   /**
    * Draws the given cards left to right, 9 px apart, starting at x, using each card's code to
    * find its image.
    */
   private void drawCards(int x, int y, Card[] cardSet, Graphics g) {
      for (int i = 0; i < cardSet.length; ++i) {
         g.drawImage(cardsImg[cardSet[i].getCode() - 1],
                 x + i * 9, y, 0);
      }
   }

   /**
    * Creates 52 new Card objects with codes 1 to 52, storing each in cards and in a new deck
    * vector, then shuffles that vector with swaps.
    */
   private Vector shuffleDeck() {
      Random rnd = new Random();
      Vector currentDeck = new Vector();
      int i;
      for (i = 0; i < 52; ++i) {
         currentDeck.addElement((cards[i] = new Card(i+1)));
      }
      rnd.setSeed(generateSeed());
      Card tmp;
      // Each position i is swapped with a position j in the range 1 to 51, taken from a Random
      // seeded by generateSeed.
      for (i = 0; i < 52; ++i) {
         // creating index values for swapping/shuffling
         int j = Math.abs(rnd.nextInt() % 51)+1;
         tmp = (Card)currentDeck.elementAt(i);
         currentDeck.setElementAt(currentDeck.elementAt(j), i);
         currentDeck.setElementAt(tmp, j);
      }

      // return the shuffled deck
      return currentDeck;
   }


   /**
    * Clears the hands, reshuffles, and gives each seat the next 13 cards in turn, sorted by code.
    * It also sets currentPlayer for the coming hand.
    */
   public void deal() {
      deck.removeAllElements();
      for (int i = 0; i < 4; ++i)
         hands[i].removeAllElements();
      deck = shuffleDeck();
      for (int i = 0; i < 4; ++i) {
         Vector tempHand = new Vector();
         for (int k = 0; k < 13; k++) {
            tempHand.addElement(deck.elementAt(0));
            // After the first hand the lead goes to seat winner + 1, turning the 0-based winner
            // into the 1-based seat number. On the first hand the seat receiving code 1 leads. For
            // example, if the third seat (i = 2) gets it, currentPlayer becomes 3.
            if (turnCount > 0) currentPlayer = winner + 1;
            else if (((Card)deck.elementAt(0)).getCode() == 1) currentPlayer = i + 1;
            deck.removeElementAt(0);
         }

         sortByValue(tempHand);
         for (int k = 0; k < 13; k++)
            hands[i].addElement(tempHand.elementAt(k));
      }
   }

   /**
    * Sorts cards by code in ascending order using a bubblesort.
    */
   public void sortByValue(Vector cards) {
      int sortBound = 0;
      int sortPassCount = 0;
      boolean swapped = false;
      int i;
      // use bubblesort to sort vector of cards
      do {
         swapped = false;
         // After each pass the largest remaining code has moved to the end, so the bound shrinks
         // by sortPassCount. The loop stops after a pass with no swap.
         for (i = 0; i < cards.size()-sortPassCount-1; i++) {
            Card current = (Card)cards.elementAt(i);
            Card next = (Card)cards.elementAt(i+1);
            // compare the cards to determine if they are out of order
            if (current.getCode() > next.getCode()) {
               cards.setElementAt(next, i);
               cards.setElementAt(current, i+1);
               swapped = true;
            }
         }
         // keep track of the number of elements that have been through a pass of
            // the bubblesort so that the appropriate elements are checked
         sortPassCount++;
      } while (swapped);
   }

   /**
    * Returns whether tempHand may be played over selected. Sizes must match, and both vectors are
    * sorted by code in place before comparing, so callers see their vectors reordered. Sizes 1 to
    * 4 compare the highest code and require tempHand to be a real pair, triple or four. Five-card
    * hands rank straight flush, then four with a kicker, then full house, then flush, then
    * straight.
    */
   public boolean beatsCombo(Vector tempHand, Vector selected) {
      boolean res = false;
      // A size mismatch, including an empty tempHand against a non-empty table, is never a beat,
      // so callers can use an empty tempHand to mean pass.
      if (tempHand.size() != selected.size()) return res;
      sortByValue(tempHand);
      sortByValue(selected);
      switch (tempHand.size()) {
         // A single beats by higher code alone, so equal ranks are ordered by code.
         case 1:
            if (((Card)tempHand.elementAt(0)).getCode() > ((Card)selected.elementAt(0)).getCode()) res = true;
            break;
         // Index 1 is the higher card of each sorted pair. For example, a tempHand pair whose top
         // code is 30 beats a selected pair whose top code is 29, as long as tempHand's two cards
         // share a rank.
         case 2:
            if (((Card)tempHand.elementAt(1)).getCode() > ((Card)selected.elementAt(1)).getCode()) {
               if (isPair(tempHand)) res = true;
            }
            break;
         case 3:
            if (((Card)tempHand.elementAt(2)).getCode() > ((Card)selected.elementAt(2)).getCode()) {
               if (isTriple(tempHand)) res = true;
            }
            break;
         case 4:
            if (((Card)tempHand.elementAt(3)).getCode() > ((Card)selected.elementAt(3)).getCode()) {
               if (isQuad(tempHand)) res = true;
            }
            break;
         // First classifies selected, then accepts tempHand if it is in a higher category, or in
         // the same category with a higher deciding card. If selected fits none of the five
         // categories, res stays false.
         case 5:
            if (isStraightFlush(selected)) {
               if (isStraightFlush(tempHand)) {
                  if (((Card)tempHand.elementAt(4)).getCode() > ((Card)selected.elementAt(4)).getCode()) res = true;
               }
            }
            else if (isFourOfAKindWithKicker(selected)) {
               if (isStraightFlush(tempHand)) { res = true; }
               else if (isFourOfAKindWithKicker(tempHand)) {
                  // When the first two cards share a rank, the four fills indexes 0 to 3 and index
                  // 3 is the top of the four. Otherwise the kicker is lowest and the four fills 1
                  // to 4. Index 3 of selected lies inside its four in either layout.
                  if (((Card)tempHand.elementAt(0)).getRank() == ((Card)tempHand.elementAt(1)).getRank()) {
                     if (((Card)tempHand.elementAt(3)).getCode() > ((Card)selected.elementAt(3)).getCode())
                        res = true;
                  }
                  else if (((Card)tempHand.elementAt(4)).getCode() > ((Card)selected.elementAt(3)).getCode()) res = true;
               }
               }
            else if (isFullHouse(selected)) {
               if (isFourOfAKindWithKicker(tempHand) || isStraightFlush(tempHand)) res = true;
               else if (isFullHouse(tempHand)) {
                  // When cards 1 and 2 of tempHand share a rank, its triple is the low three cards
                  // and index 2 is compared; otherwise index 4 is compared. Index 2 of selected
                  // always lies in its triple.
                  if (((Card)tempHand.elementAt(1)).getRank() == ((Card)tempHand.elementAt(2)).getRank()) {
                     if (((Card)tempHand.elementAt(2)).getCode() > ((Card)selected.elementAt(2)).getCode())
                        res = true;
                  }
                  else if (((Card)tempHand.elementAt(4)).getCode() > ((Card)selected.elementAt(2)).getCode()) res = true;
               }
            }
            else if (isFlush(selected)) {
               // A flush loses to any four with a kicker, straight flush or full house. Between
               // two flushes, the higher top code wins.
               if (isFourOfAKindWithKicker(tempHand)
                       || isStraightFlush(tempHand)
                               || isFullHouse(tempHand)) res = true;
               else if (isFlush(tempHand)) {
                  if (((Card)tempHand.elementAt(4)).getCode() > ((Card)selected.elementAt(4)).getCode()) res = true;
               }
            }
            else if (isStraight(selected)) {
               if (isFourOfAKindWithKicker(tempHand)
                       || isStraightFlush(tempHand)
                               || isFullHouse(tempHand)
                                       || isFlush(tempHand)) res = true;
               else if (isStraight(tempHand)) {
                  if (((Card)tempHand.elementAt(4)).getCode() > ((Card)selected.elementAt(4)).getCode()) res = true;
               }
            }
            break;
         default: break;
      }
      return res;
   }

   /**
    * Seats run 1 to 4 and wrap from 4 back to 1. Nothing happens before deal has set a seat.
    */
   public void advanceTurn() {
      if (currentPlayer == -1) return;
      ++currentPlayer;
      if (currentPlayer > 4) currentPlayer = 1;
   }

   /**
    * Linear search by equals, returning true at the first match and false for an empty array.
    */
   private static boolean containsCard(Card cardToCheck, Card[] cards) {
      for (int i = 0; i < cards.length; ++i) {
         if (cards[i].equals(cardToCheck)) return true;
      }
      return false;
   }

   /**
    * Returns nine rows, one per combination type. Row k holds type k + 1 (1 single up to 9
    * straight flush) and the start of the first group in that pattern vector that holds the card,
    * or -1 in both columns when the card is in no group of that type. A card that is the pair of a
    * full house or the kicker of a four does not start its group.
    */
   private int[][] findCardLocations(int player, Card card) {
      // Every row starts as -1 in both columns, so a type the card is not part of stays -1 and is
      // skipped by the random draw in paint.
      int[][] res = new int[9][2];
      res[0][0] = res[1][0] = res[2][0] = res[3][0]
              = res[4][0] = res[5][0] = res[6][0] = res[7][0] = res[8][0] = -1;
      res[0][1] = res[1][1] = res[2][1] = res[3][1]
              = res[4][1] = res[5][1] = res[6][1] = res[7][1] = res[8][1] = -1;
      Vector vec;
      int idx = -1;
      vec = CardPatterns.findStraightFlushes(hands[player - 1]);
      if (vec.contains(card)) {
         res[8][0] = 9;
         idx = vec.indexOf(card);
         res[8][1] = idx;
      }
      vec = CardPatterns.findQuadWithSingle(hands[player - 1]);
      if (vec.contains(card)) {
         res[7][0] = 8;
         idx = vec.indexOf(card);
         // For four-with-kicker and full-house vectors the found index is rounded down to a
         // multiple of 5, the start of its five-card group. For example, index 12 gives 10.
         res[7][1] = idx - idx % 5;
      }
      vec = CardPatterns.findTripleWithPair(hands[player - 1]);
      if (vec.contains(card)) {
         res[6][0] = 7;
         idx = vec.indexOf(card);
         res[6][1] = idx - idx % 5;
      }
      vec = CardPatterns.findFlushes(hands[player - 1]);
      if (vec.contains(card)) {
         res[5][0] = 6;
         idx = vec.indexOf(card);
         res[5][1] = idx;
      }
      vec = CardPatterns.findStraights(hands[player - 1]);
      if (vec.contains(card)) {
         res[4][0] = 5;
         idx = vec.indexOf(card);
         res[4][1] = idx;
      }
      vec = CardPatterns.findQuads(hands[player - 1]);
      if (vec.contains(card)) {
         res[3][0] = 4;
         idx = vec.indexOf(card);
         res[3][1] = idx;
      }
      vec = CardPatterns.findTriples(hands[player - 1]);
      if (vec.contains(card)) {
         res[2][0] = 3;
         idx = vec.indexOf(card);
         res[2][1] = idx;
      }
      vec = CardPatterns.findPairs(hands[player - 1]);
      if (vec.contains(card)) {
         res[1][0] = 2;
         idx = vec.indexOf(card);
         res[1][1] = idx;
      }
      vec = CardPatterns.findIsolated(hands[player - 1]);
      if (vec.contains(card)) {
         res[0][0] = 1;
         idx = vec.indexOf(card);
         res[0][1] = idx;
      }

      return res;
   }

   // returns the player indices ordered by descending score; the given array is sorted in place
   private int[] sortIndicesDesc(int[] sortingArray) {
      // Selection sort in descending order that swaps the seat numbers alongside the scores. The
      // strict > keeps the first maximum found in each pass.
      int len = sortingArray.length;
      int[] res = new int[] {0, 1, 2, 3};
      int idxMax, idxTemp, tempScore;
      idxMax = idxTemp = tempScore = 0;
      // Example: scores {90, 120, 100, 80} give seats {1, 2, 0, 3}. Pass 0 swaps 120 to the front,
      // giving seats {1, 0, 2, 3}, pass 1 swaps 100 forward, giving {1, 2, 0, 3}, and the rest
      // stay.
      for (int i = 0; i < len; ++i) {
         idxMax = i;
         for (int j = i; j < len; ++j) {
            if (sortingArray[j] > sortingArray[idxMax]) idxMax = j;
         }
         tempScore = sortingArray[i];
         sortingArray[i] = sortingArray[idxMax];
         sortingArray[idxMax] = tempScore;
         idxTemp = res[i];
         res[i] = res[idxMax];
         res[idxMax] = idxTemp;
      }
      return res;
   }

   /**
    * A pair is exactly two cards of equal rank. Any other size returns false.
    */
   private boolean isPair(Vector v) {
      boolean res = false;
      if (v.size() == 2) {
         if (((Card) v.elementAt(0)).getRank() == ((Card) v.elementAt(1)).getRank()) res = true;
      }
      return res;
   }

   private boolean isTriple(Vector v) {
      boolean res = false;
      if (v.size() == 3) {
         if (((Card) v.elementAt(0)).getRank() == ((Card) v.elementAt(1)).getRank() &&
                 ((Card) v.elementAt(1)).getRank() == ((Card) v.elementAt(2)).getRank()) res = true;
      }
      return res;
   }

   private boolean isQuad(Vector v) {
      boolean res = false;
      if (v.size() == 4) {
         if (((Card) v.elementAt(0)).getRank() == ((Card) v.elementAt(1)).getRank() &&
                 ((Card) v.elementAt(1)).getRank() == ((Card) v.elementAt(2)).getRank() &&
                 ((Card) v.elementAt(1)).getRank() == ((Card) v.elementAt(3)).getRank()) res = true;
      }
      return res;
   }

   /**
    * Sorts v by code first, then accepts five cards whose first four or last four share a rank, so
    * the kicker is either the lowest or the highest card.
    */
   private boolean isFourOfAKindWithKicker(Vector v) {
      sortByValue(v);
      boolean res = false;
      if (v.size() == 5) {
         if ((((Card) v.elementAt(0)).getRank() == ((Card) v.elementAt(1)).getRank() &&
                 ((Card) v.elementAt(1)).getRank() == ((Card) v.elementAt(2)).getRank() &&
                 ((Card) v.elementAt(2)).getRank() == ((Card) v.elementAt(3)).getRank()) ||
                 (((Card) v.elementAt(4)).getRank() == ((Card) v.elementAt(3)).getRank() &&
                         ((Card) v.elementAt(3)).getRank() == ((Card) v.elementAt(2)).getRank() &&
                         ((Card) v.elementAt(2)).getRank() == ((Card) v.elementAt(1)).getRank())) res = true;
      }
      return res;
   }

   /**
    * Sorts v by code first, then accepts three equal ranks followed by a pair, or a pair followed
    * by three equal ranks.
    */
   private boolean isFullHouse(Vector v) {
      sortByValue(v);
      boolean res = false;
      if (v.size() == 5) {
         if ((((Card) v.elementAt(0)).getRank() == ((Card) v.elementAt(1)).getRank() &&
                 ((Card) v.elementAt(1)).getRank() == ((Card) v.elementAt(2)).getRank() &&
                 ((Card) v.elementAt(3)).getRank() == ((Card) v.elementAt(4)).getRank()) ||
                 (((Card) v.elementAt(0)).getRank() == ((Card) v.elementAt(1)).getRank() &&
                         ((Card) v.elementAt(2)).getRank() == ((Card) v.elementAt(3)).getRank() &&
                         ((Card) v.elementAt(3)).getRank() == ((Card) v.elementAt(4)).getRank())) res = true;
      }
      return res;
   }

   private boolean isFlush(Vector v) {
      sortByValue(v);
      boolean res = false;
      if (v.size() == 5) {
         if (((Card) v.elementAt(0)).getSuit() == ((Card) v.elementAt(1)).getSuit() &&
                 ((Card) v.elementAt(1)).getSuit() == ((Card) v.elementAt(2)).getSuit() &&
                 ((Card) v.elementAt(2)).getSuit() == ((Card) v.elementAt(3)).getSuit() &&
                 ((Card) v.elementAt(3)).getSuit() == ((Card) v.elementAt(4)).getSuit()) res = true;
      }
      return res;
   }

   /**
    * Sorts v by code, then requires each card's rank to be exactly one more than the card before
    * it across all five.
    */
   private boolean isStraight(Vector v) {
      sortByValue(v);
      boolean res = false;
      if (v.size() == 5) {
         if (((Card) v.elementAt(0)).getRank() + 1 == ((Card) v.elementAt(1)).getRank() &&
                 ((Card) v.elementAt(1)).getRank() + 1 == ((Card) v.elementAt(2)).getRank() &&
                 ((Card) v.elementAt(2)).getRank() + 1 == ((Card) v.elementAt(3)).getRank() &&
                 ((Card) v.elementAt(3)).getRank() + 1 == ((Card) v.elementAt(4)).getRank()) res = true;
      }
      return res;
   }

   /**
    * Both checks sort v by code before testing.
    */
   private boolean isStraightFlush(Vector v) {
      return isStraight(v) && isFlush(v);
   }

   /**
    * True when no label in the first hands[0].size() entries is "95", that is, when the human has
    * marked no card.
    */
   private boolean noMarkedCards() {
      int marked = 0;
      for (int i = 0; i < hands[0].size(); ++i) {
         if (Integer.parseInt((String)labels.elementAt(i)) == 95) ++marked;
      }
      return marked == 0;
   }

   public void keyReleased(int keyCode) {
   }

   /**
    * Applies a key to the current state. Play keys are used only in state 4 while currentPlayer is
    * 1. Changes made here are drawn by the thread's next repaint, except on the title menu, which
    * repaints at once.
    */
   public synchronized void keyPressed(int keyCode) {
      int gameAction = getGameAction(keyCode);
      switch (state) {
         case -1:
            // Left and right work only when a saved avatar exists. Stored avatars are 1 to 6, so a
            // zero in savedState[0] keeps the cursor on New Game.
            if (savedState[0] != 0) {
            if (keyCode == KEY_NUM4 || gameAction == LEFT) {
               selectedMenu = 0;
            }
            else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
               selectedMenu = 1;
            }
            }

            // Both options call resetGame first. Continue then copies the saved avatars, scores
            // and winner back in and deals at once. New Game goes to the avatar screen.
            if (keyCode == KEY_NUM5 || gameAction == FIRE) {
               if (selectedMenu == 1) {
                   resetGame();
                   for (int i = 0; i < 4; ++i) {
                      handChoices[i] = savedState[i];
                      scores[i] = savedState[i + 4];
                   }
                   winner = savedState[8];
                  // turnCount of 1 makes deal give the lead to winner + 1 instead of searching for
                  // card code 1.
                  turnCount = 1;
                  state = -2;
               }
               else {
                  resetGame();
                  state = 2;
               }
               repaint();
            }
            break;
         case 1:
            state = -1;
            break;
         case 2:
            // Up and down jump between the rows of the three-column grid, for example 5 to 2. Left
            // and right step through 1 to 6 in order, so 3 moves right to 4.
            if (keyCode == KEY_NUM2 || gameAction == UP) {
               if (handChoices[0] == 4) handChoices[0] = 1;
               if (handChoices[0] == 5) handChoices[0] = 2;
               if (handChoices[0] == 6) handChoices[0] = 3;
            }
            else if (keyCode == KEY_NUM8 || gameAction == DOWN) {
               if (handChoices[0] == 1) handChoices[0] = 4;
               if (handChoices[0] == 2) handChoices[0] = 5;
               if (handChoices[0] == 3) handChoices[0] = 6;
            }
            else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
               if (handChoices[0] > 1) --handChoices[0];

            }
            else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
               if (handChoices[0] < 6) ++handChoices[0];

            }
            else if (keyCode == KEY_NUM5 || gameAction == FIRE) {
               // Opponents get random avatars from 1 to 6, each redrawn until it differs from the
               // human's and from those already chosen, so all four are distinct.
               handChoices[1] = Math.abs(random.nextInt() % 6) + 1;
               while (handChoices[1] == handChoices[0]) {
                  handChoices[1] = Math.abs(random.nextInt() % 6) + 1;
               }
               handChoices[2] = Math.abs(random.nextInt() % 6) + 1;
               while (handChoices[2] == handChoices[0] || handChoices[2] == handChoices[1]) {
                  handChoices[2] = Math.abs(random.nextInt() % 6) + 1;
               }
               handChoices[3] = Math.abs(random.nextInt() % 6) + 1;
               while (handChoices[3] == handChoices[0] || handChoices[3] == handChoices[1]
                       || handChoices[3] == handChoices[2]) {
                  handChoices[3] = Math.abs(random.nextInt() % 6) + 1;
               }
               state = -2;
            }
            break;

         // Any key first clears the rejection notice. The rest runs only on the human's turn.
         case 4:

            wrongPlay = false;
            if (currentPlayer == 1) {
               // Left from the first card wraps to the last. For example, with 13 cards cursorX
               // goes from 8 to 12 * 9 + 8 = 116.
               if ((keyCode == KEY_NUM4 || gameAction == LEFT) && cursorX >= 8) {
                  if (cursorX == 8) cursorX = (hands[0].size() - 1) * 9 + 8;
                  else if (cursorX - 9 >= 8) {
                     cursorX -= 9;
                  }
               }
               else if ((keyCode == KEY_NUM6 || gameAction == RIGHT) && cursorX <= (hands[0].size() - 1) * 9 + 8) {
                  // Right from the last card wraps back to the first.
                  if (cursorX == (hands[0].size() - 1) * 9 + 8) cursorX = 8;
                  else if (cursorX + 9 <= (hands[0].size() - 1) * 9 + 8) {
                     cursorX += 9;
                  }
               }
               else if (keyCode == KEY_NUM2 || gameAction == UP) {
                  // Up marks the card under the pointer for play and down unmarks it, by writing
                  // its label.
                  labels.setElementAt("95", (cursorX - 8) / 9);
               }
               else if (keyCode == KEY_NUM8 || gameAction == DOWN) {
                  labels.setElementAt("100", (cursorX - 8) / 9);
               }
               else if (keyCode == KEY_NUM5 || gameAction == FIRE) {
                  // With marked cards there are three cases: the opening move, a free lead after
                  // all three opponents passed, or a follow that must beat selected. FIRE with
                  // nothing marked opens the pass dialog when passing is allowed.
                  if (!noMarkedCards()) {
                     // On the opening move the marked cards must include card code 1 and form a
                     // valid combination of one to five cards.
                     if (turnCount == 0) {
                        selected.removeAllElements();
                        played[0].removeAllElements();
                        for (int i = 0; i < hands[0].size(); ++i) {
                           if (Integer.parseInt((String)labels.elementAt(i)) == 95) selected.addElement(hands[0].elementAt(i));
                        }
                        // Without code 1 the play is refused and the marked cards stay marked.
                        if (!selected.contains(cards[0])) {
                           selected.removeAllElements();
                           state = 4;
                           wrongPlay = true;
                           break;
                        }
                        // Checks that the marked cards form one of the accepted shapes for their
                        // size. Five cards must be a four with a kicker, a full house, a flush or
                        // a straight.
                        if ((selected.size() == 1) || (selected.size() == 2 && isPair(selected)) ||
                           (selected.size() == 3 && isTriple(selected))
                            || (selected.size() == 4 && isQuad(selected)) ||
                                (selected.size() == 5 && isFourOfAKindWithKicker(selected)) ||
                                (selected.size() == 5 && isFullHouse(selected))
                                || (selected.size() == 5 && isFlush(selected))
                                || (selected.size() == 5 && isStraight(selected))
                                || (selected.size() == 5 && isStraightFlush(selected))) {
                           for (int i = 0; i < selected.size(); ++i) {
                              played[0].addElement(selected.elementAt(i));
                              // The label is removed before the card, because the index comes from
                              // hands[0].indexOf and the card must still be present to be found.
                              // This keeps labels parallel to hands[0].
                              labels.removeElementAt(hands[0].indexOf(selected.elementAt(i)));
                              hands[0].removeElement(selected.elementAt(i));
                           }
                           state = 5;

                           firstPass = false;
                           backgroundMusic.playIfReady(1);
                           break;
                        }
                        else {
                           state = 4;
                           wrongPlay = true;
                           break;
                        }
                     }
                     else if (currentPlayer == 1 && secondPass && thirdPass && fourthPass) {
                        // handling others in previous turn passing
                        selected.removeAllElements();
                        played[0].removeAllElements();
                        for (int i = 0; i < hands[0].size(); ++i) {
                           if (Integer.parseInt((String)labels.elementAt(i)) == 95) selected.addElement(hands[0].elementAt(i));
                        }
                        if ((selected.size() == 1) || (selected.size() == 2 && isPair(selected)) ||
                                (selected.size() == 3 && isTriple(selected))
                        || (selected.size() == 4 && isQuad(selected)) ||
                           (selected.size() == 5 && isFourOfAKindWithKicker(selected)) ||
                            (selected.size() == 5 && isFullHouse(selected))
                            || (selected.size() == 5 && isFlush(selected))
                            || (selected.size() == 5 && isStraight(selected))
                            || (selected.size() == 5 && isStraightFlush(selected))) {
                           for (int i = 0; i < selected.size(); ++i) {
                              played[0].addElement(selected.elementAt(i));
                              labels.removeElementAt(hands[0].indexOf(selected.elementAt(i)));
                              hands[0].removeElement(selected.elementAt(i));
                           }
                           state = 5;

                           firstPass = false;
                           backgroundMusic.playIfReady(1);
                        }
                        else {
                           state = 4;
                           wrongPlay = true;
                        }
                     }
                     else {
                        // Follow: the marked cards must beat selected under beatsCombo, which also
                        // requires the same number of cards.
                        Vector marked = new Vector();
                        for (int i = 0; i < hands[0].size(); ++i) {
                           if (Integer.parseInt((String)labels.elementAt(i)) == 95) marked.addElement(hands[0].elementAt(i));
                        }
                        if (beatsCombo(marked, selected)) {
                           played[0].removeAllElements();
                           selected.removeAllElements();
                           for (int i = 0; i < marked.size(); ++i) {
                              played[0].addElement(marked.elementAt(i));
                              selected.addElement(marked.elementAt(i));
                              labels.removeElementAt(hands[0].indexOf(selected.elementAt(i)));
                              hands[0].removeElement(selected.elementAt(i));
                           }
                           state = 5;

                           firstPass = false;
                           backgroundMusic.playIfReady(1);
                        }
                        else {
                           wrongPlay = true;
                           state = 4;
                        }
                     }

                     // If the play emptied the hand, scoring starts at once and state 5's own
                     // check is skipped.
                     if (hands[0].size() == 0) {
                        state = 10;
                        winner = 0;
                     }
                  }
                  else if ((turnCount != 0) && (!secondPass || !thirdPass || !fourthPass)) {
                     // Passing is refused on the opening move and when every opponent has passed,
                     // since the human must then lead. The dialog opens with the left option
                     // selected.
                     state = 6;
                     firstPass = true;
                  }
               }
            }
            break;
         // The left option confirms the pass: the human's pass count grows and the board
         // refreshes. The right option returns to the turn, with firstPass left false.
         case 6:

            if (keyCode == KEY_NUM4 || gameAction == LEFT) {
               firstPass = true;
            }
            else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
               firstPass = false;
            }
            else if (keyCode == KEY_NUM5 || gameAction == FIRE) {
               if (firstPass) {
                  state = 5;
                  ++passCounts[0];
               }
               else state = 4;
            }
            break;
         case 11:
            // Scrolling stays between 0 and 52. Up needs at least 4 and down needs at most 48
            // before it adds 4.
            if ((keyCode == KEY_NUM2 || gameAction == UP) && scrollOffset >= 4) {
               scrollOffset -= 4;
            }
            else if ((keyCode == KEY_NUM8 || gameAction == DOWN)&& scrollOffset <= 48) {
               scrollOffset += 4;
            }
            else if (keyCode == KEY_NUM4 || gameAction == LEFT) {
               resultChoice = 0;
            }
            else if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
               resultChoice = 1;
            }
            else if (keyCode == KEY_NUM5 || gameAction == FIRE) {
               // Continue: clear the table but keep the scores. turnCount is not reset, so deal
               // gives the lead to the last winner.
               if (resultChoice == 0) {
                  // Continue clears the table but keeps scores and avatars. turnCount is not
                  // reset, so deal in state -2 gives the lead to seat winner + 1.
                  singles.removeAllElements();
                  pairs.removeAllElements();
                  triples.removeAllElements();
                  quads.removeAllElements();
                  fives.removeAllElements();
                  played[0].removeAllElements();
                  played[1].removeAllElements();
                  played[2].removeAllElements();
                  played[3].removeAllElements();
                  selected.removeAllElements();
                  deck.removeAllElements();
                  hands[0].removeAllElements();
                  hands[1].removeAllElements();
                  hands[2].removeAllElements();
                  hands[3].removeAllElements();
                  extraCards.removeAllElements();
                  labels.removeAllElements();

                  for (int i = 0; i < 13; ++i) {
                     labels.addElement(labelNums[i]);
                  }
                  offsetY = 0;
                  mainLimit = 8;
                  altLimit = 2;
                  frameNum = 0;
                  // deal sets the same value again, because turnCount is above zero.
                  currentPlayer = winner + 1;
                  cursorX = 8;
                  extraCount = 0;

                  firstPass = true;
                  secondPass = true;
                  thirdPass = true;
                  fourthPass = true;

                  passCounts[0] = 0;
                  passCounts[1] = 0;
                  passCounts[2] = 0;
                  passCounts[3] = 0;
                  resultChoice = 0;

                  wrongPlay = false;
                  offsetY = 0;

                  scrollOffset = 0;

                  state = -2;
                  selectedMenu = 0;

               }
               else if (resultChoice == 1) {
                  // Stores the savedState filled in by state 10, then returns to the title, where
                  // Continue is now available.
                  saveState();
                  state = -1;
               }
            }
            break;
         default: break;
      }

      // Requests a collection after every key press.
      System.gc();
   }

   /**
    * Linear search that returns true on the first match. Any exception in the loop, such as a null
    * array, gives false.
    */
   private boolean containsInt(int number, int[] array) {
      boolean res = false;
      try {
         for (int i = 0; i < array.length; ++i) {
            if (array[i] == number) {
               res = true;
               return res;
            }
         }
      }
      catch (Exception ex) {}
      res = false;
      return res;
   }

   /**
    * Fills pickedPics with a random order of the numbers 1 to 4, so each picture is shown once per
    * cycle.
    */
   private void initPicks() {
      int possibility = 4;
      int upper = PICK_COUNT;

      Random rnd = new Random();
      rnd.setSeed(generateSeed());
      for (int i = 0; i < pickedPics.length; ++i) {
         // The array is zeroed first so that values from an earlier game do not block new draws.
         // Zero never matches a draw from 1 to 4.
         pickedPics[i] = 0;
      }
      // i advances only when the draw is new, so the loop ends once four distinct values are
      // stored. For example, draws 3, 3, 1, 4, 2 give {3, 1, 4, 2}.
      for (int i = 0, temp; i < possibility; ) {
         temp = 1 + Math.abs(rnd.nextInt() % upper);
         if (!containsInt(temp, pickedPics)) {
            pickedPics[i] = temp;
            i++;
         }
      }
   }

   /**
    * Starts the repaint loop on a new thread with this canvas as its Runnable.
    */
   private void startThread()
   {
      Thread aThread = new Thread(this);
      aThread.start();
   }



   /**
    * Repaints every 300 ms, which is what advances the game through states that act inside paint.
    * The picture states are timed here: 1000 waits about a second with the tune, then 2.8 s, then
    * 1010 waits 3 s, clears the picture and moves to the results.
    */
   public void run() {
      try {
         int milisecs = 300;
         while (true) {
            milisecs = 300;
            switch (state) {

               // continue skips the shared 300 ms sleep, because this case has done its own
               // waiting.
               case 1000:
                  showSplash();
                  repaint();
                  Thread.sleep(2800);
                  state = 1010;

                  repaint();
                  continue;
               case 1010:
                  Thread.sleep(3000);
                  state = 11;
                  currentPic = null;
                  repaint();
                  continue;
               default: break;
            }
            // Any exception, such as an interrupted sleep, ends the loop and stops further
            // repaints.
            repaint();
            Thread.sleep(milisecs);
         }
      }
      catch (Exception e) { }
   }
}
