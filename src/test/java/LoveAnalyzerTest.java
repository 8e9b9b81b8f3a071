/*
 * Drives the MIDlet through Phone by sending raw key codes to the canvas and firing commands, then
 * reads the canvas's private fields by reflection to check its state. Every test shares one
 * emulator and reaches a new canvas through entryScreen. The fields are selected top down: first
 * name 0, last name 1, date of birth 2, Done 3. UP from the first field focuses the top banner,
 * and DOWN past Done focuses the bottom one. FIRE opens the form for the selected field, and ok or
 * backCommand on that form returns to the canvas.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/* The MIDlet in MicroEmulator, driven with the canvas's keys. */
public class LoveAnalyzerTest {

	/**
	 * FIRE takes whatever value Predictions.FIRE_KEY holds rather than a fixed number; the others
	 * are the raw codes handed to keyPressed.
	 */
	static final int UP = -1, DOWN = -2, FIRE = Predictions.FIRE_KEY, LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_5 = Canvas.KEY_NUM5;

	@BeforeClass
	public static void startPhone() throws Exception {
		// Phone.start returns at once once the MIDlet exists, so the emulator is started only once
		// however many classes call it.
		Phone.start();
	}

	static LoveAnalyzerCanvas entryScreen() throws Exception {
		// choose(0) rebuilds the menu and picks Start, and MainMidlet builds a new canvas on each
		// Start.
		return (LoveAnalyzerCanvas) Phone.choose(0);
	}

	static Displayable ok(LoveAnalyzerCanvas canvas) throws Exception {
		// okCommand is read from the canvas and fired on whatever is current, which is the open
		// name or date form.
		return Phone.command((Command) Phone.get(canvas, "okCommand"));
	}

	static Displayable type(LoveAnalyzerCanvas canvas, String name) throws Exception {
		((TextField) Phone.get(canvas, "nameField")).setString(name);
		// The result is the canvas when the text is accepted, or an alert when it is rejected, as
		// with the empty name in nameFormStoresAlertsOrGoesBack.
		return ok(canvas);
	}

	/* fills the fields from the top, each through its form; the selection is then on DOB */
	static void enter(LoveAnalyzerCanvas canvas, String first, String last, int day) throws Exception {
		Phone.keys(FIRE);
		type(canvas, first);
		Phone.keys(DOWN, FIRE);
		type(canvas, last);
		Phone.keys(DOWN, FIRE);
		Calendar cal = Calendar.getInstance();
		// Calendar.JUNE is 5, so the canvas's dob string for day 15 comes out as "15/6/1990".
		cal.set(1990, Calendar.JUNE, day);
		((DateField) Phone.get(canvas, "dobField")).setDate(cal.getTime());
		ok(canvas);
	}

	static String alertText(Displayable shown) {
		// A screen that is not an Alert throws ClassCastException here and fails the test.
		return ((Alert) shown).getString();
	}

	@Test
	public void menuStartShowsEntryScreen() throws Exception {
		Phone.midlet.callMainMenu();
		List menu = (List) Phone.current();
		assertEquals("Love Analyzer", menu.getTitle());
		// The order matters because MainMidlet dispatches on the selected index rather than on the
		// text.
		assertEquals("Start Disclaimer Exit", menu.getString(0) + " " + menu.getString(1) + " " + menu.getString(2));
		LoveAnalyzerCanvas canvas = entryScreen();
		assertSame(canvas, Phone.midlet.display.getCurrent());
		for (String image : new String[] {"background", "fieldImage", "doneImage"}) {
			// The field name is passed as the assertion message, so a failure names the image that
			// is null.
			assertNotNull(image, Phone.get(canvas, image));
		}
	}

	@Test
	public void disclaimerReturnsToMenu() throws Exception {
		Displayable shown = Phone.choose(1);
		assertEquals(Predictions.disclaimer, alertText(shown));
		// The alert was shown with the menu as its next screen, so dismissing it lands back on the
		// List.
		assertTrue(Phone.command(Alert.DISMISS_COMMAND) instanceof List);
	}

	@Test
	public void upDownMoveTheBlinkingFrame() throws Exception {
		LoveAnalyzerCanvas canvas = entryScreen();
		// Three DOWNs from the first field reach Done at index 3.
		Phone.keys(DOWN, DOWN, DOWN);
		assertEquals(3, Phone.get(canvas, "selectedField"));
		Phone.keys(UP);
		assertEquals(2, Phone.get(canvas, "selectedField"));
		boolean drawn = (Boolean) Phone.get(canvas, "highlightDrawn");
		// The lambda captures the value seen before the wait and polls for up to five seconds
		// until highlightDrawn differs from it.
		assertTrue("the RefreshTask repaints, so the frame blinks", Phone.waitFor(() -> drawn != (Boolean) Phone.get(canvas, "highlightDrawn")));
	}

	@Test
	public void nameFormStoresAlertsOrGoesBack() throws Exception {
		LoveAnalyzerCanvas canvas = entryScreen();
		// FIRE on field 0 opens the name Form, and only that form's ok stores the text.
		assertTrue(Phone.keys(FIRE) instanceof Form);
		assertSame(canvas, type(canvas, "Alice"));
		assertEquals("Alice", Phone.get(canvas, "firstName"));

		Form form = (Form) Phone.keys(DOWN, FIRE);
		assertEquals("Enter Value", alertText(type(canvas, "")));
		// Dismissing the "Enter Value" alert returns to the same form, not to the canvas.
		assertSame(form, Phone.command(Alert.DISMISS_COMMAND));
		((TextField) Phone.get(canvas, "nameField")).setString("Smith");
		// Although "Smith" is in the text field, Back leaves lastName empty, because text is
		// committed only through ok.
		assertSame(canvas, Phone.command((Command) Phone.get(canvas, "backCommand")));
		assertEquals("", Phone.get(canvas, "lastName"));
		assertEquals("Alice", Phone.get(canvas, "firstName"));
	}

	@Test
	public void dateFormStartsTodayAndShowsTheMonthAsCounted() throws Exception {
		LoveAnalyzerCanvas canvas = entryScreen();
		Phone.keys(DOWN, DOWN, FIRE);
		DateField field = (DateField) Phone.get(canvas, "dobField");
		Calendar today = Calendar.getInstance(), shown = Calendar.getInstance();
		shown.setTime(field.getDate());
		// Day of year and year are compared rather than the full time, so the seconds between
		// setup and check do not matter.
		assertEquals(today.get(Calendar.DAY_OF_YEAR), shown.get(Calendar.DAY_OF_YEAR));
		assertEquals(today.get(Calendar.YEAR), shown.get(Calendar.YEAR));
		Calendar cal = Calendar.getInstance();
		cal.set(1990, Calendar.JUNE, 15);
		field.setDate(cal.getTime());
		assertSame(canvas, ok(canvas));
		assertEquals("15/6/1990", Phone.get(canvas, "dob"));
	}

	@Test
	public void doneShowsPredictionAndPictureOfTheScore() throws Exception {
		LoveAnalyzerCanvas canvas = entryScreen();
		// "Abc" 262 + "Def" 271 + 1990 + 17 = 2540, and 2540 * 51 % 20 = 0
		enter(canvas, "Abc", "Def", 17);
		// enter leaves the selection on the date, so one DOWN reaches Done.
		Phone.keys(DOWN, FIRE);
		assertEquals(1, Phone.get(canvas, "screen"));
		assertEquals(0, Phone.get(canvas, "score"));
		assertNotNull(Phone.get(canvas, "resultImage"));
		String[] lines = (String[]) Phone.get(canvas, "resultLines");
		// The expected lines are wrapped with the canvas's own font at width 220, so the check
		// holds for whatever font the emulator supplies.
		assertArrayEquals(Predictions.wrapText(Predictions.predictionTexts[0], (Font) Phone.get(canvas, "font"), 220), lines);
		// The top banner's focus is set some time after the result appears, so it is polled rather
		// than read once.
		assertTrue("the top banner is focused", Phone.waitFor(() -> (Boolean) Phone.get(canvas, "topAdFocused")));
	}

	@Test
	public void softKeyOrFiveOnDateAnalyzesTheSameEachTime() throws Exception {
		LoveAnalyzerCanvas canvas = entryScreen();
		enter(canvas, "Alice", "Smith", 16);
		// Key 5 while the date is selected shows the result just as Done does.
		Phone.keys(KEY_5);
		String[] first = (String[]) Phone.get(canvas, "resultLines");
		assertEquals(1, Phone.get(canvas, "screen"));
		Phone.keys(LEFT_SOFT);
		// The same names and date must give identical lines after LEFT_SOFT.
		assertArrayEquals(first, (String[]) Phone.get(canvas, "resultLines"));
	}

	@Test
	public void shortNamesOrNoDateShowAlerts() throws Exception {
		LoveAnalyzerCanvas canvas = entryScreen();
		// With nothing entered, Done reports the first name before anything else.
		assertEquals("Invalid First Name should be at least 3 character long", alertText(Phone.keys(DOWN, DOWN, DOWN, FIRE)));
		assertSame(canvas, Phone.command(Alert.DISMISS_COMMAND));
		Phone.keys(UP, UP, UP, FIRE);
		type(canvas, "Abc");
		Phone.keys(DOWN, FIRE);
		type(canvas, "De");
		// The two-letter last name passes the form and is refused only when the analysis runs.
		assertEquals("Invalid Last Name should be at least 3 character long", alertText(Phone.keys(DOWN, KEY_5)));
		Phone.command(Alert.DISMISS_COMMAND);
		// From the date field, one UP returns to the last name.
		Phone.keys(UP, FIRE);
		type(canvas, "Def");
		assertEquals("Enter Valid Date Of Birth", alertText(Phone.keys(DOWN, DOWN, FIRE)));
		// After the date alert the canvas stays on the entry view, screen 0.
		assertEquals(0, Phone.get(canvas, "screen"));
	}

	@Test
	public void backClearsResultThenGoesToMenu() throws Exception {
		LoveAnalyzerCanvas canvas = entryScreen();
		enter(canvas, "Alice", "Smith", 15);
		Phone.keys(DOWN, FIRE);
		// The first RIGHT_SOFT on the result view returns to the entry view and clears both names.
		assertSame(canvas, Phone.keys(RIGHT_SOFT));
		assertEquals(0, Phone.get(canvas, "screen"));
		assertEquals("", Phone.get(canvas, "firstName"));
		assertEquals("", Phone.get(canvas, "lastName"));
		// A second RIGHT_SOFT, now on the entry view, goes back to the main menu.
		assertTrue(Phone.keys(RIGHT_SOFT) instanceof List);
	}

	@Test
	public void bannersAtBothEndsOpenTheirUrls() throws Exception {
		Field midlet = LoveAnalyzerCanvas.class.getDeclaredField("midlet");
		midlet.setAccessible(true);
		// With the static field reset, the next canvas must set it again, and its adManager has to
		// hold this same MIDlet.
		midlet.set(null, null); // as before the first Start
		LoveAnalyzerCanvas canvas = entryScreen();
		assertSame("the ads are for this midlet", Phone.midlet, Phone.get(Phone.get(canvas, "adManager"), "midlet"));
		// The bottom banner arrives asynchronously, so the test waits for its image before reading
		// the URLs.
		assertTrue(Phone.waitFor(() -> Phone.get(canvas, "bottomAdImage") != null));
		String top = (String) Phone.get(canvas, "topAdUrl"), bottom = (String) Phone.get(canvas, "bottomAdUrl");
		assertTrue(top, top.startsWith("http://localhost/"));
		assertFalse(top.equals(bottom));

		Phone.keys(UP);
		assertEquals(Boolean.TRUE, Phone.get(canvas, "topAdFocused"));
		Phone.keys(FIRE);
		// Phone's emulator proxy logs each platformRequest, so the last logged URL is the one the
		// focused banner opened.
		assertEquals(top, Phone.openedUrls.lastElement());
		// Five DOWNs go from the top banner through the four fields to the bottom banner.
		Phone.keys(DOWN, DOWN, DOWN, DOWN, DOWN);
		assertEquals(Boolean.TRUE, Phone.get(canvas, "bottomAdFocused"));
		Phone.keys(FIRE);
		assertEquals(bottom, Phone.openedUrls.lastElement());
		Phone.keys(UP);
		assertEquals(Boolean.FALSE, Phone.get(canvas, "bottomAdFocused"));

		// UP from the bottom banner lands on Done, and two more UPs reach the last name, whose
		// form ends with the banner item.
		Form form = (Form) Phone.keys(UP, UP, FIRE);
		Item banner = (Item) Phone.get(canvas, "bottomAdItem");
		assertSame(banner, form.get(form.size() - 1));
		Field listener = Item.class.getDeclaredField("commandListener");
		listener.setAccessible(true);
		((ItemCommandListener) listener.get(banner)).commandAction((Command) Phone.get(canvas, "bottomAdClick"), banner);
		assertEquals(bottom, Phone.openedUrls.lastElement());
	}
}
