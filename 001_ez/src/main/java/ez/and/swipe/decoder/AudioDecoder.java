package ez.and.swipe.decoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Listens to the microphone input, where the audio-jack card reader is plugged in, and tells the
 * handler (Message.what) whether a signal is present: NO_DATA_PRESENT for silence, DATA_PRESENT
 * for a signal, RECORDING_ERROR when the input cannot be recorded.
 */
public class AudioDecoder {
	private static final int SAMPLE_RATE = 44100;
	/** Samples in one monitor pass: half a second. */
	private static final int WINDOW = SAMPLE_RATE / 2;
	/** Peak amplitude (of 32767) above which the input counts as a signal. */
	private static final int THRESHOLD = 2000;

	private final Handler handler;
	private volatile AudioRecord recorder;

	public AudioDecoder(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Records one window and posts the result. Blocks for the length of the window.
	 */
	public void monitor() {
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = null;
		try {
			if (minSize <= 0) {
				throw new IllegalStateException("no buffer size");
			}
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, WINDOW * 2));
			recorder = record;
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IllegalStateException("recorder not initialized");
			}
			record.startRecording();
			short[] samples = new short[WINDOW];
			int count = 0;
			while (count < samples.length && recorder == record) {
				int n = record.read(samples, count, samples.length - count);
				if (n <= 0) {
					break;
				}
				count += n;
			}
			if (recorder != record) {
				return; // stopped from outside: nothing to report
			}
			if (count == 0) {
				throw new IllegalStateException("nothing recorded");
			}
			int peak = 0;
			for (int i = 0; i < count; i++) {
				peak = Math.max(peak, Math.abs(samples[i]));
			}
			post(peak > THRESHOLD ? MessageType.DATA_PRESENT : MessageType.NO_DATA_PRESENT);
		} catch (RuntimeException e) {
			// also SecurityException when the app may not record audio
			post(MessageType.RECORDING_ERROR);
		} finally {
			// released here unless stopRecording has taken it over
			if (record != null && recorder == record) {
				recorder = null;
				record.release();
			}
		}
	}

	public void stopRecording() {
		AudioRecord record = recorder;
		recorder = null;
		if (record != null) {
			if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				record.stop();
			}
			record.release();
		}
	}

	private void post(int what) {
		handler.obtainMessage(what).sendToTarget();
	}
}
