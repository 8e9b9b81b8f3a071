import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/* The menu's Exit, in a JVM of its own since it ends the MIDlet. */
public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.midlet.callMainMenu();
		List menu = (List) Phone.current();
		// Index 2 is Exit; any index but 0 or 1 would exit too.
		menu.setSelectedIndex(2, true);
		Phone.display.commandAction(List.SELECT_COMMAND, menu);
		// After notifyDestroyed, the emulator no longer reports this MIDlet as current.
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
