/* Stand-in for the ad network's library (AdManager), which can't be had: each loadAds() hands the
   listener a blank banner and a click URL of this machine, one of its own per banner. */
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdManager {

	private MIDlet midlet;
	private String appName;
	private AdListener listener;
	private int count = 0;

	public AdManager(MIDlet midlet, int refresh, int width, int height, String appName, AdListener listener) {
		this.midlet = midlet;
		this.appName = appName;
		this.listener = listener;
	}

	public void loadAds() {
		int[] blank = new int[180 * 20];
		for (int i = 0; i < blank.length; i++) {
			blank[i] = 0xdddddd;
		}
		Vector ads = new Vector();
		ads.addElement(Image.createRGBImage(blank, 180, 20, false));
		ads.addElement("http://localhost/" + appName + "/" + (++count));
		listener.onAdsReceived(ads);
	}
}
