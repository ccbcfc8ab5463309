import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class CardGame extends MIDlet implements CommandListener {
    Display display;
    PokerGame gameCanvas;  // Displays the action of the game

    Command homeCommand,exitCommand; // Commands
    /**
     * Creates a new canvas on every call, so a later startApp begins with fresh game state.
     */
    public void startApp() {
        display = Display.getDisplay(this);
        gameCanvas = new PokerGame(); // Create the game canvas

        homeCommand = new Command("主页", Command.SCREEN, 1);
        exitCommand = new Command("退出", Command.SCREEN, 1);

        gameCanvas.addCommand(homeCommand);
        gameCanvas.addCommand(exitCommand);

        gameCanvas.setCommandListener(this);
        display.setCurrent(gameCanvas); // Set the game canvas as the current screen
    }

     public void commandAction(Command c, Displayable s){
    if (c == homeCommand){
        display.setCurrent(gameCanvas);
        // resetGame leaves the screen state to its caller: -1 is the title screen.
        gameCanvas.state = -1;
        gameCanvas.resetGame();
    }
    if(c == exitCommand)
   destroyApp(true);
  }


     
    protected void destroyApp(boolean unconditional) {
        // The result is saved before the stores close.
        gameCanvas.saveState();
        gameCanvas.closeStores();

        display.setCurrent(null);
        notifyDestroyed();
    }
    protected void pauseApp() {}
}
