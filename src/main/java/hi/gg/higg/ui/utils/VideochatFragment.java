/*
 * Drives room-level requests for a chat session held by a ChatActivity: a timed heartbeat, "say
 * hi" notices and reports. Each request is sent through QueueApi with the user key and room id
 * read from the cached HiggApplication. Responses are logged and parsed into BaseResult, but the
 * parsed result is not used. sayHi also sends a message over the activity's data channel.
 * startHeartBeat and stopHeartBear share the timer and the timerRunning flag, and stopping
 * replaces the timer so that heartbeats can be started again.
 */
package hi.gg.higg.ui.utils;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.base.api.QueueApi;
import hi.gg.higg.base.data.BaseResult;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.ui.activity.ChatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class VideochatFragment {

//	---------------------------------------------------
//	Interfaces
	public interface Observer {
		
	}
	
	private static String TAG = VideochatFragment.class.getSimpleName();
	/**
	 * Data-channel payloads: index 1 is sent when blur is enabled, index 0 otherwise.
	 */
	private static String[] dcHiSendContent = {"{Type:\"0\",Value:\"0\"}", "{Type:\"0\",Value:\"1\"}"};
	
	private ChatActivity activity;
	private HiggApplication app = null;
	private boolean timerRunning = false;
	/**
	 * A non-daemon Timer runs its tasks on its own background thread, so heartBeat runs off the UI
	 * thread.
	 */
	private Timer timer = new Timer(false);
	
	public VideochatFragment(ChatActivity context) {
		super();
		this.activity = context;
	}
	
	public void startHeartBeat() {
		// This flag keeps repeated calls from scheduling a second heartbeat task on the same
		// timer.
		if (timerRunning != true) {
			timerRunning = true;
			TimerTask heartBeatRun = new TimerTask() {
				@Override
				public void run() {
					heartBeat();
				}
			};
			// The first heartbeat fires after 1 ms, then repeats every 10,000,000 ms, which is
			// about 2.8 hours.
			timer.schedule(heartBeatRun, 1, 10000000L);
		}
	}
	
	public void stopHeartBear() {
		timer.cancel();
		// A cancelled timer takes no more tasks, so the next startHeartBeat gets a fresh one.
		timer = new Timer(false);
		timerRunning = false;
	}
	
	/**
	 * Sends a say-hi notice with sendFlag false; any exception thrown while building the request
	 * is swallowed.
	 */
	public void getHi() {
		try {
			tellServerSayhi(false);
		} catch (Exception e) {
		}
	}
	
	public void sayHi(boolean blurEnabled,int yRadius,int uvRadius) {
		String sSend;
		// Caches the application before tellServerSayhi reads it.
		getApp();

		boolean result = false;
		int iloop = 0;

		if (blurEnabled) {
			sSend = dcHiSendContent[1];
		} else {
			sSend = dcHiSendContent[0];
		}

		// The server is told before the data-channel send and regardless of whether that send
		// succeeds.
		tellServerSayhi(true);
		
		// Retry sending over the data channel up to three times
		while (result != true && iloop < 3) {
			// This makes three attempts in all: if each returns false, iloop goes 1, 2, 3 and the
			// loop ends with no error reported.
			result = activity.sendDataChannel(sSend);
			iloop++;
		}
	}
	
	public void report(String reportCOntent) {
		HiggApplication app = getApp();
    	String mKey = app.getUserKey();
    	String mroomid = app.roomid;
		
    	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
    		
    		@Override
    		public void onSuccess(String content) {
    			super.onSuccess(content);
    			Log.d(TAG, "report:onSuccess" + content);
    			try {
    				BaseResult result = GSONUtil.getInstance().getResult(content, BaseResult.class);
    			}
    			catch (Exception e) {
    				
    			}
    		}
    		
    		@Override
    		public void onFailure(Throwable error, String content) {
    			Log.d(TAG, "report:onFailure" + content);
    			
    		}
    	};
    	// The third argument is always an empty string here.
    	QueueApi.postReport(mroomid, mKey, "", reportCOntent, handler);
	}
	
	//Private	
	
	private HiggApplication getApp() {
		// The application is fetched once and reused, so getApp must not run before the activity
		// is attached to its application.
		if (app == null) {
			app = (HiggApplication)activity.getApplication();
		}
		
		return app;
	} 
	
    private void heartBeat() {
    	HiggApplication app = getApp();

    	String mKey = app.getUserKey();
    	String mroomid = app.roomid;
		
    	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
    		
    		@Override
    		public void onSuccess(String content) {
    			super.onSuccess(content);
    			Log.d(TAG, "heartBeat:onSuccess" + content);
    			try {
    				BaseResult result = GSONUtil.getInstance().getResult(content, BaseResult.class);
    			}
    			catch (Exception e) {
    				
    			}
    		}
    		@Override
    		public void onFailure(Throwable error, String content) {
    			Log.d(TAG, "heartBeat:onFailure" + content);
    		}
    	};
    	// Heartbeat failures are only logged; the timer keeps its schedule regardless.
    	QueueApi.postHeartBeat(mroomid, mKey, handler);
    }
	
	private void tellServerSayhi(boolean sendFlag) {
    	HiggApplication app = getApp();

    	String mKey = app.getUserKey();
    	String mroomid = app.roomid;
		
    	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
    		
    		@Override
    		public void onSuccess(String content) {
    			super.onSuccess(content);
    			Log.d(TAG, "tellServerSayhi:onSuccess" + content);
    			try {
    				BaseResult result = GSONUtil.getInstance().getResult(content, BaseResult.class);
    			}
    			catch (Exception e) {
    				
    			}
    		}
    		
    		@Override
    		public void onFailure(Throwable error, String content) {
    			Log.d(TAG, "tellServerSayhi:onFailure" + content);
    		}
    	};
    	// sendFlag is true when called from sayHi and false when called from getHi.
    	QueueApi.postSayHi(mroomid, mKey, sendFlag, handler);
	}
}
