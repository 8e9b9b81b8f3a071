/*
 * Starts MainMidlet headless on a 240x320 device once per JVM and keeps the MIDlet and its
 * DisplayAccess in static fields for all tests. It wraps the emulator in a proxy that adds each
 * platformRequest URL to openedUrls before passing the call on. The key, command and menu helpers
 * send their event, then call current() so they return the screen shown after it was handled.
 */
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/* Starts MainMidlet in MicroEmulator, once per JVM, and drives it as the phone's keys and soft keys do. */
class Phone {

	static MainMidlet midlet;
	static DisplayAccess display;
	static final Vector<String> openedUrls = new Vector<String>();

	static void start() throws Exception {
		if (midlet != null) {
			return;
		}
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "MainMidlet"});
		// Reads back the MIDlet that Headless.main started, so later calls act on that instance.
		midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		// Every method is forwarded unchanged to the original emulator; platformRequest is only
		// recorded first, so iOpenUrl still reaches the real implementation.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
				new Class[] {MicroEmulator.class}, (InvocationHandler) (proxy, method, args) -> {
					if (method.getName().equals("platformRequest")) {
						openedUrls.add((String) args[0]);
					}
					return method.invoke(emulator, args);
				}));
	}

	/* waits until the phone has handled every event sent before, and the screens those showed */
	static Displayable current() throws InterruptedException {
		// The first round waits out events already queued; the second covers events those handlers
		// queued, such as showing a newly set screen.
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			midlet.display.callSerially(done::countDown);
			// When the five-second wait runs out, the method goes on and returns whatever is
			// showing instead of failing.
			done.await(5, TimeUnit.SECONDS);
		}
		return midlet.display.getCurrent();
	}

	static Displayable keys(int... codes) throws InterruptedException {
		for (int code : codes) {
			display.keyPressed(code);
		}
		return current();
	}

	static Displayable command(Command c) throws InterruptedException {
		display.commandAction(c, midlet.display.getCurrent());
		return current();
	}

	static Displayable choose(int index) throws InterruptedException {
		midlet.callMainMenu();
		((List) current()).setSelectedIndex(index, true);
		return command(List.SELECT_COMMAND);
	}

	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The condition is checked once more after the loop, so the result reflects its state at
		// the deadline.
		return condition.call();
	}

	static Object get(Object object, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so inherited fields cannot be
		// read this way.
		Field f = object.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(object);
	}
}
