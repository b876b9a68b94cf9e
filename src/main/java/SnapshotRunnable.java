/**
 * Runs a snapshot capture on the canvas that VideoCaptureCanvas.getOwner returns for the held
 * canvas.
 */
final class SnapshotRunnable implements Runnable {
    private final VideoCaptureCanvas owner;

    SnapshotRunnable(VideoCaptureCanvas canvas) {
        this.owner = canvas;
    }

    public final void run() {
		VideoCaptureCanvas.getOwner(this.owner).captureSnapshot();
    }
}
