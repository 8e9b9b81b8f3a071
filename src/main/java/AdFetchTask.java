public class AdFetchTask implements Runnable {

	private LoveAnalyzerCanvas canvas;

	public AdFetchTask(LoveAnalyzerCanvas canvas) {
		this.canvas = canvas;
	}

	/* fetches the second banner, which goes to the bottom */
	public void run() {
		// A Runnable, so loadAds(canvas) can run on a thread of its own.
		LoveAnalyzerCanvas.loadAds(canvas);
	}
}
