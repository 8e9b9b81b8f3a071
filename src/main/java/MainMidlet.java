/*
 * Shows a three-entry implicit List as the main menu and acts on the chosen index: 0 opens a new
 * LoveAnalyzerCanvas, 1 shows the disclaimer alert, and any other index ends the MIDlet. startApp
 * must run before the other methods because it sets display, which they use. iOpenUrl hands a URL
 * to the platform and only prints a failure.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet implements CommandListener {

	public Display display;

	protected void startApp() {
		display = Display.getDisplay(this);
		callMainMenu();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void callMainMenu() {
		List menu = new List("Love Analyzer", List.IMPLICIT);
		menu.append("Start", null);
		menu.append("Disclaimer", null);
		menu.append("Exit", null);
		menu.setCommandListener(this);
		display.setCurrent(menu);
	}

	public void commandAction(Command c, Displayable d) {
		// The List is IMPLICIT, so picking an entry fires List.SELECT_COMMAND here with the menu
		// as d; the cast assumes this listener is set on no other screen.
		int index = ((List) d).getSelectedIndex();
		if (index == 0) {
			display.setCurrent(new LoveAnalyzerCanvas(this));
		} else if (index == 1) {
			Alert a = new Alert("Disclaimer", Predictions.disclaimer, null, AlertType.INFO);
			a.setTimeout(Alert.FOREVER);
			// Giving d as the next screen makes dismissing the alert return to the same menu.
			display.setCurrent(a, d);
		} else {
			destroyApp(true);
			// destroyApp is empty, so notifyDestroyed is what actually tells the emulator the
			// MIDlet has ended.
			notifyDestroyed();
		}
	}

	public void iOpenUrl(String url) {
		try {
			platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
