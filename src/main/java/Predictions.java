/*
 * Holds what the canvas draws on: the key code treated as fire, 20 prediction texts indexed by the
 * score from 0 to 19, and a disclaimer. wrapText splits text into lines that fit a given pixel
 * width, for drawing one line per row.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class Predictions {
	public static int startIndex=0;
	public static int endIndex=0;
	

		 /**
		  * keyPressed compares key codes against this value; it is public and not final, so it can
		  * be reassigned at runtime.
		  */
		 public static int FIRE_KEY=-5;

/**
 * Entry i goes with the image /img/ri.png that the canvas loads, so the order must match those
 * images, and the count must stay 20 because the score is taken modulo 20.
 */
public static String[] predictionTexts = {
"There may have been some arguments between you and your partner which could well have been caused by new acquaintances.",//0
"Try not to make a fool of yourself over someone new you might meet. Forewarned is forearmed.",
"If things between you and your partner have been a little stormy lately don't despair, it will pass.",
"You are mistaken if you think that a friendship you are cultivation could bring with it any financial reward.",
"Say what you mean - your partner isn't a mind reader. Don't hide your intentions. The only surprise you should spring is a little present bought on impulse.",
"Don't allow jealousy to cloud matters. Let them run their course and avoid any spur-of-the-moment decisions. There is a surprise in store for you which will certainly be an eye-opener.",//5
"Your relationship with y your partner seems to  have been overshadowed by business worries and problems which you have probably taken home with you.",
"A family wedding or anniversary celebration is indicated and a passing stroke of good luck will provide the icing on the cake.",
"A chance meeting for single people could lead to a whole lot more than bargained for. Be ready to seize opportunities and let your feelings be known.",
"You and your partner will now be able to do something which you have always dreamed of together. This new scheme will bring you closer together and will be very rewarding.",
"Don't go flying off the handle at your partner until you are sure you know what you're talking about.",//10
"Try to find a little more time to devote to your partner who may be feeling neglected. Don't let your feelings be suppressed because of other things on your mind.",
"Keep an eye on the amount of money your partner is spending and you will save yourself a lot of unpleasantness. Maybe find out what it is that they want to buy so badly and buy it for them.",
"A quite candlelit meal for two would be a good way of forgetting an argument and will give you the chance to talk things over with your partner on neutral ground.",
"You will have the opportunity to meet new people and make new friends but be a little on your guard as a new relationship which may spring up could cause friction and quarrels.",
"Your current relationship is going well but don't try to push matters or you could provoke an argument. Tread very carefully if you wish to succeed.",//15
"Your love life seems confused to say the least at present. Try to be a little more considerate or you could find yourself facing an ill-humoured partner.",
"Don't let family feuding and quarrels come between you and your partner. Their bickering could well force some decisions upon you that you are not prepared for.",
"Your partner has suddenly decided to 'keep up with the Jones's' - to your cost. Avoid spending too much money on appearances.",
"A wonderful time ahead for you and your partner to relax and enjoy some good living together, and some good loving too! Single people need not frown either - parties, high jinks and love."
};

public static String disclaimer = "This application is purely for fun. The authenticity of prediction/calculation is not to be challenged legally or in other way. No decision should be taken based on prediction/calculation of the application.";

/**
 * Greedy wrapping: words split at spaces join the current line while its measured width, counting
 * one space width between words, stays within wid, and the first word that would pass it starts a
 * new line. A word wider than wid still gets a line of its own, and an empty txt gives an empty
 * array.
 */
public static String[] wrapText(String txt, Font fnt, int wid){
	Vector strs = new Vector();
	int start = 0, end;
	StringBuffer line = new StringBuffer();
	
	end = txt.indexOf(' ');
	// With no space, the whole text is one word.
	if(end == -1) end = txt.length();
	int linewid = 0;

	int spcWidth = fnt.stringWidth(" ");
	// end is never -1 inside the loop; it exits through the break once the word ending at
	// txt.length() is handled.
	while(end != -1){
		String word = txt.substring(start, end);
		int thiswid = fnt.stringWidth(word);
		linewid += thiswid;
		if(line.length() > 0)
			linewid += spcWidth;	// add on width of space between words
		
		// Example with wid 100, 30-pixel words and a 5-pixel space: linewid goes 30, 65, 100
		// (still fits, since only more than wid breaks), then 135, so the fourth word starts a new
		// line with linewid reset to 30.
		if(line.length() > 0 && linewid > wid){
			// taking this word will make line too long
			// save line and start new one
			strs.addElement(line.toString());
			line.setLength(0);
			line.append(word);
			linewid = thiswid;
		}else{
			if(line.length() > 0)
				line.append(' ');
			line.append(word);	
		}
			
		if(end == txt.length()) break;
		
		// Skips the space just found; two spaces in a row give an empty word, which adds one more
		// space to the line.
		start = end + 1;
		end = txt.indexOf(' ', start);
		if(end == -1) end = txt.length();	
	}
	
	// take last line
	if(line.length() > 0)
		strs.addElement(line.toString());
	
	// The collected lines are copied into a String array for the caller.
	String ret[] = new String[strs.size()];
	for(int i = 0; i < ret.length; i++)
		ret[i] = strs.elementAt(i).toString();

	return ret;
}
}
