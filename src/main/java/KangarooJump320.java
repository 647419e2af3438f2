/*
 * Builds one GameScreen on first start, reuses it when resumed, and shows it. Pause hides it;
 * destroy also stops its timer.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class KangarooJump320 extends MIDlet{
	private GameScreen gameCanvas;private Display display;
	public KangarooJump320(){
	}

	public void startApp(){
		if(gameCanvas == null) {
			gameCanvas = new GameScreen(this);
		}
		display = Display.getDisplay(this);
		display.setCurrent(gameCanvas);
	}

	public void pauseApp(){
		if(gameCanvas != null) {
			gameCanvas.hideNotify();
		}
	}

	public void destroyApp(boolean flag){
		if(gameCanvas != null) {
			gameCanvas.hideNotify();
			gameCanvas.stopTimer();
		}
	}

	/**
	 * Needs startApp to have run first, since display is only set there; i is passed to
	 * Display.vibrate as milliseconds.
	 */
	public void vibra(int i){
  		display.vibrate(i);
	}
}
