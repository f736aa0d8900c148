package ez.and.swipe;

import android.os.AsyncTask;
import android.os.Handler;

import ez.and.swipe.decoder.AudioDecoder;

/**
 * Each pass runs one monitor cycle and then stops recording; the loop ends once the task is
 * cancelled or forceCancel clears decoder.
 */
public class MonitorTask extends AsyncTask<Handler,Integer,Long> {

	volatile AudioDecoder decoder;
	@Override
	protected Long doInBackground(Handler... params) {
		decoder = new AudioDecoder(params[0]);
		AudioDecoder running;
		while((running = decoder)!=null && !isCancelled()){
			running.monitor();
			running.stopRecording();
		}
		return 0L;
	}
		
	@Override
	protected void onCancelled() {
		if(decoder!=null){decoder.stopRecording();decoder=null;}
	}
	
	public void forceCancel(){
		if(decoder!=null){decoder.stopRecording();decoder=null;}
	}

}
