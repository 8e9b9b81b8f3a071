/* Stand-in for the ad network's library (AdListener), which can't be had: receives the banners. */
import java.util.Vector;

public interface AdListener {

	/* ads holds the banner Image and its click URL */
	void onAdsReceived(Vector ads);
}
