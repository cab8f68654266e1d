import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MiniminiTrain extends MIDlet 
{	
	public MiniminiTrain() 
	{
		// The constructor publishes the singleton so the static quit() can reach it.
		instance = this;
		display  = Display.getDisplay(this);				
	}
	
	public final void startApp() 
	{		
		// startApp runs again when the platform resumes a paused MIDlet; the running game stays.
		if(screen == null)
			screen = new GameScreen(this);
		display.setCurrent(screen);
	
	}	
	
	public final void destroyApp(boolean conditional)
	{
		// Progress is saved on every destroy, including the one quit() triggers.
		screen.saveProgress();
	}
	
	public final void pauseApp() { }	
	
	public static final void quit()
	{
		// destroyApp runs before notifyDestroyed so progress is saved first.
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
	
	GameScreen screen;
	Display display;
	public static MiniminiTrain instance;	
}
