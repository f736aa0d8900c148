/*
 * Keeps a static handle to the running Android application, sets up settings, tracking and logging
 * at startup, and owns the scheduled executors that run the background network-status, sync and
 * ping tasks. The screen-opening methods launch activities from the application context. The main
 * pool is rebuilt by resetPool on quit or session reset, and only the network-status check is
 * scheduled again there, so initThreadPool must be called afterwards to restore the sync tasks. A
 * separate two-thread pool carries the win-server ping tasks, and a single-thread scheduler pings
 * the confirm-pay socket every 3 seconds.
 */
package ez.and.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import ez.and.activity.ActivitySetupPrinter;
import ez.and.activity.BaseActivity;
import ez.and.activity.ForgotPasswordActivity;
import ez.and.activity.GettingStartedActivity;
import ez.and.activity.InitializationActivity;
import ez.and.activity.IntroScreenActivity;
import ez.and.activity.LoginActivity;
import ez.and.activity.pos.PosSimpleActivity;
import ez.and.activity.restaurant.PosRestaurantActivity;
import ez.and.pos.R;
import ez.and.security.AuthProvider;
import ez.and.settings.EzSettings;
import ez.and.task.CheckSyncWinServer;
import ez.and.task.NetworkStatusTask;
import ez.and.task.NetworkStatusWinServerTask;
import ez.and.task.SocketConfirmPay;
import ez.and.task.SyncAllDataTask;
import ez.and.task.SyncCustomerTask;
import ez.and.task.SyncInvoiceTask;
import ez.and.task.SyncNumbPosTask;
import ez.and.task.SyncOrderTask;
import ez.and.task.SyncPayingInvoiceTask;
import ez.and.task.SyncPosBalanceLogTask;
import ez.and.task.SyncPosBalanceTask;
import ez.and.task.SyncPosStatusTask;
import ez.and.task.SyncProductTask;
import ez.and.tracker.EzTracker;
import ez.and.utils.PosLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EzApplication extends Application {
	/**
	 * Set in onCreate and read statically by context() and other classes, so it is null until the
	 * application has been created.
	 */
	public static EzApplication instance = null;
	/**
	 * Activity that GlobalMessenger sends status messages to; while it is null those messages are
	 * dropped.
	 */
	private BaseActivity currentPosActivity = null;
	
	public BaseActivity getCurrentPosActivity() {
		return currentPosActivity;
	}

	public void setCurrentPosActivity(BaseActivity mCurrentActivity) {
		this.currentPosActivity = mCurrentActivity;
	}

	/**
	 * Every main pool is built with this size, whether created at field init, lazily in
	 * getThreadPool or in resetPool.
	 */
	private final int poolSize = 12;

	/**
	 * Created when the object is built, before onCreate runs; resetPool replaces it after shutting
	 * it down.
	 */
	private ScheduledThreadPoolExecutor threadPool = new ScheduledThreadPoolExecutor(poolSize);
	/**
	 * Created lazily by its getter or by pingWinServer, which replaces any earlier one.
	 */
	private ScheduledThreadPoolExecutor threadPoolPingWinServer;

	/**
	 * Runs the confirm-pay ping; null whenever the ping is stopped.
	 */
	private ScheduledExecutorService schedulerPingUser;
	/**
	 * Last socket handed to pingConfirmPay, kept so resetPool can close it.
	 */
	private SocketConfirmPay socketConfirmPay;
	
	@Override
    public void onCreate() 
    {
		super.onCreate();
        // Must be assigned before EzSettings.init(context()), because context() reads this static
        // field.
        instance = this;
        EzSettings.init(context());
        EzTracker.getInstance().init(context());
        
        // init logger
        PosLogger.setup();
        // Check the network at once, so that the first login can go online.
        getThreadPool().scheduleAtFixedRate(new NetworkStatusTask().runnable, 0,
                EzSettings.getStatusCheckInterval(), TimeUnit.SECONDS);
    }
	
    public static Context context(){
        // Throws NullPointerException if called before onCreate has assigned instance.
        return instance.getApplicationContext();
    }
    
    public void displayInitialization() {
        Intent intent = new Intent(this, InitializationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context; without it Android rejects the start. The other screen-opening methods add it
        // for the same reason.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

	public void displayRegister() {
		try {
			String url = "http://signup.example/dang-ky?mbh_orgin=app&mbh_origin_1=android_tablet";
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void displayLogin() {
        Intent intent = new Intent(context(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    public void displayIntroScreen() {
        Intent intent = new Intent(this, IntroScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    /**
     * Opens the restaurant or the simple POS screen depending on Session.isRestaurent(); the
     * passed context must be an Activity, since it is cast to play the slide transition, and any
     * other context throws ClassCastException.
     */
    public void afterDataInitialized(Context context) {
        if(Session.isRestaurent()) {
        	Intent intent = new Intent(context(), PosRestaurantActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.right_in,  R.anim.left_out);
        }
        else {
        	Intent intent = new Intent(context(), PosSimpleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.right_in,  R.anim.left_out);
        }
    }
    
    public void displayForgotPassword() {
        Intent intent = new Intent(context(), ForgotPasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}

	public void displayGettingStarted() {
		Intent intent = new Intent(context(), GettingStartedActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
    
    public void gotoActivitySetting(){
    	Intent intent = new Intent(context(), ActivitySetupPrinter.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(intent);
    }
    public int getScreenOrientation() {
        // Portrait and landscape are returned as they are; any other configuration value maps to
        // ORIENTATION_UNDEFINED.
        return this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT 
        		? this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
        			? Configuration.ORIENTATION_LANDSCAPE
        			: Configuration.ORIENTATION_UNDEFINED 
        		: Configuration.ORIENTATION_PORTRAIT;        
    }
	
	public void quit(){
		// Clears the whole session, whereas resetSession clears only session data; both then
		// restart the pools.
		Session.reset();
		resetPool();
	}
	
	public void resetSession()
	{
		Session.resetData();
		resetPool();
	}
	
	public ScheduledThreadPoolExecutor getThreadPool() {
		// Lazy guard so callers never get a null pool.
		if (threadPool == null)
			threadPool = new ScheduledThreadPoolExecutor(this.poolSize);
		return threadPool;
	}

	public ScheduledThreadPoolExecutor getThreadPoolPingWinServer() {
		if (threadPoolPingWinServer == null)
			threadPoolPingWinServer = new ScheduledThreadPoolExecutor(2);
		return threadPoolPingWinServer;
	}
	
	public void resetPool(){
		if(socketConfirmPay != null){
			// Closes the payment socket first so its connection does not outlive the pools being
			// torn down.
			socketConfirmPay.closeSocketConfirmPay();
		}
		// shutdownNow drops queued runs and interrupts running ones, cancelling every sync task
		// scheduled by initThreadPool.
		this.getThreadPool().shutdownNow();
		this.getThreadPoolPingWinServer().shutdownNow();
		// Only the main pool is rebuilt here; the ping pool is rebuilt when pingWinServer runs
		// again.
		this.threadPool = new ScheduledThreadPoolExecutor(this.poolSize);
		
		// The first check waits one full interval, unlike onCreate which checks at once; with an
		// interval of 30 the next check runs 30 seconds after the reset.
		getThreadPool().scheduleAtFixedRate(
				new NetworkStatusTask().runnable, EzSettings.getStatusCheckInterval(),
				EzSettings.getStatusCheckInterval(), TimeUnit.SECONDS);
	}
	
	public void pingWinServer() {
		if(threadPoolPingWinServer!=null) {
			// shutdown lets a running ping finish but stops further runs before the pool is
			// replaced.
			threadPoolPingWinServer.shutdown();
			threadPoolPingWinServer = null;
		}
		threadPoolPingWinServer = new ScheduledThreadPoolExecutor(2);
		// The status ping runs at once and then every getPingNetworkWinServer() seconds.
		threadPoolPingWinServer.scheduleAtFixedRate(
				new NetworkStatusWinServerTask().runnable, 0, EzSettings.getPingNetworkWinServer(),
				TimeUnit.SECONDS);
		// pingNotify first runs 10 minutes after this call and then every 10 minutes.
		threadPoolPingWinServer.scheduleAtFixedRate(
				new NetworkStatusWinServerTask().pingNotify, 10, 10,
				TimeUnit.MINUTES);
	}

	public void pingConfirmPay(SocketConfirmPay socketConfirmPay){
		// Stored before stopping the old scheduler so resetPool can later close this socket.
		this.socketConfirmPay = socketConfirmPay;
		stopPingConfirmPay();
		schedulerPingUser = Executors.newSingleThreadScheduledExecutor();
		// The ping runs immediately and then every 3 seconds on its own thread, independent of the
		// main pool.
		schedulerPingUser.scheduleAtFixedRate(socketConfirmPay.pingTask, 0, 3, TimeUnit.SECONDS);
	}

	public void stopPingConfirmPay() {
		if (schedulerPingUser != null) {
			// The scheduler is discarded, so pingConfirmPay always starts a new one.
			schedulerPingUser.shutdown();
			schedulerPingUser = null;
		}
	}
	
	public void initThreadPool(){
		// Each sync task first runs after one full interval and then repeats at that interval;
		// calling this twice without resetPool in between schedules every task twice.
		instance.getThreadPool().scheduleAtFixedRate(
		        new SyncAllDataTask().runnable, EzSettings.getDataSynchronizeInterval(),
		        EzSettings.getDataSynchronizeInterval(), TimeUnit.SECONDS);
		
		instance.getThreadPool().scheduleAtFixedRate(
		        new SyncInvoiceTask().runnable,
		        EzSettings.getInvoiceSynchronizeInterval(),
		        EzSettings.getInvoiceSynchronizeInterval(), TimeUnit.SECONDS);
		
		// Order sync reuses a shared task from getInstance, whereas the other tasks are built
		// fresh for each schedule.
		instance.getThreadPool().scheduleAtFixedRate(
		        SyncOrderTask.getInstance().runnable,
		        EzSettings.getOrderSynchronizeInterval(),
		        EzSettings.getOrderSynchronizeInterval(), TimeUnit.SECONDS);
		
		instance.getThreadPool().scheduleAtFixedRate(
		        new SyncPosBalanceTask().runnable,
		        EzSettings.getPosBalanceSynchronizeInterval(),
		        EzSettings.getPosBalanceSynchronizeInterval(), TimeUnit.SECONDS);
		
		instance.getThreadPool().scheduleAtFixedRate(
		        new SyncPosBalanceLogTask().runnable,
		        EzSettings.getPosBalanceLogSynchronizeInterval(),
		        EzSettings.getPosBalanceLogSynchronizeInterval(), TimeUnit.SECONDS);
		
		instance.getThreadPool().scheduleAtFixedRate(
		        new SyncPayingInvoiceTask().runnable,
		        EzSettings.getSyncPayingInvoiceSynchronizeInterval(),
		        EzSettings.getSyncPayingInvoiceSynchronizeInterval(), TimeUnit.SECONDS);
		instance.getThreadPool().scheduleAtFixedRate(
		        new SyncPosStatusTask().runnable,
		        EzSettings.getPosStatusSynchronizeInterval(),
		        EzSettings.getPosStatusSynchronizeInterval(), TimeUnit.SECONDS);
		instance.getThreadPool().scheduleAtFixedRate(
		        new SyncNumbPosTask().runnable,
		        EzSettings.getNumOfPosSynchronizeInterval(),
		        EzSettings.getNumOfPosSynchronizeInterval(), TimeUnit.SECONDS);
			
		// Customer and product sync are scheduled only when AuthProvider grants this access code.
		if (AuthProvider.hasAccess("CD003")) {
			instance.getThreadPool().scheduleAtFixedRate(new SyncCustomerTask().runnable,
			        EzSettings.getCustomerSynchronizeInterval(),
			        EzSettings.getCustomerSynchronizeInterval(), TimeUnit.SECONDS);
			instance.getThreadPool().scheduleAtFixedRate(new SyncProductTask().runnable,
			        EzSettings.getProductSynchronizeInterval(),
			        EzSettings.getProductSynchronizeInterval(), TimeUnit.SECONDS);
		}
		
		if (SystemParamProvider.instance().SynchronizeOrderToWinpos) {
			// Checked only when the pool is set up, so a later change to the parameter takes
			// effect only after the next reset and setup; the task first runs after 60 seconds,
			// then every 300.
			instance.getThreadPool().scheduleAtFixedRate(new CheckSyncWinServer().runnable, 60, 300, TimeUnit.SECONDS);
		}
	}
}
