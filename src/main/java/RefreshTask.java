/*
 * A TimerTask that asks the canvas to refresh on each timer run.
 */
import java.util.TimerTask;

public class RefreshTask extends TimerTask {

	private LoveAnalyzerCanvas canvas;

	public RefreshTask(LoveAnalyzerCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.refreshScreen();
	}
}
