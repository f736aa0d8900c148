/*
 * Keeps the app's file log in an "ez" folder on external storage. setup attaches a
 * java.util.logging handler that appends to log.txt, and log sends records to it. writeLog appends
 * timestamped lines to the same file on a background thread, but only when the file already
 * exists. deleteLog makes sure the file exists and rolls it into backupLog.txt once it reaches 1
 * MiB. It first empties the backup once that reaches 2 MiB.
 */
package ez.and.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.SimpleFormatter;

public class PosLogger {
	private static final String TAG = PosLogger.class.getName();
	
	private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(TAG);
	
	/**
	 * Errors while logging are sent to the Android log instead of being thrown to the caller.
	 */
	public static void log(Level logLevel, String message, Throwable thrown){
		try{
			logger.log(logLevel, message, thrown);
		}catch(Exception ex){
			Log.e(TAG, "Failed to write log", ex);
		}
	}
	
	/**
	 * Each call adds another FileHandler, so calling it more than once writes each record once for
	 * each handler. Records below INFO are dropped.
	 */
	public static void setup(){
		try{
			LogManager.getLogManager().addLogger(logger);
			FileHandler fileHandler = new FileHandler(getLogDir()+"/log.txt", true);
			fileHandler.setFormatter(new SimpleFormatter());
			
			logger.setLevel(Level.INFO);
			logger.addHandler(fileHandler);
		}catch(Exception ex){
			Log.e(TAG, "Failed to init Logger.", ex);
		}
	}
	
	/**
	 * Creates the folder if it is missing, so callers can build file paths on it straight away.
	 */
	private static File getLogDir() {
		File sd = Environment.getExternalStorageDirectory();
		String logFolder = "ez";
		File logDir = new File(sd, logFolder);
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		return logDir;
	}
	
	/**
	 * If log file do not exist then create
	 * else check size log file, if large then backuplog
	 */
	public static void deleteLog(){
		try{
			String logPath = getLogDir()+"/log.txt";
			File logFile = new File(logPath);
			if(logFile.exists() && logFile.length() >0){
				// Integer division rounds down, so 1,048,575 bytes gives 0 and no backup, while
				// 1,048,576 gives 1.
				if((logFile.length()/1024/1024) >= 1){	
					String backupLogPath = getLogDir()+"/backupLog.txt";
					File backupLogFile = new File(backupLogPath);
					if(backupLogFile.exists() && backupLogFile.length() > 0){
						if((backupLogFile.length()/1024/1024) >= 2){
							deleteLogFile("backupLog.txt");
						}
					}
					backupLOG();
				}
			}else{
				// An existing but empty log.txt is left as it is; the file is only created when it
				// is missing.
				if(!logFile.exists()){
					logFile.createNewFile();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * backuplog when logfile large 1M
	 */
	public static void backupLOG(){
		// Appends log.txt to backupLog.txt and then empties log.txt rather than deleting it, so
		// writeLog can still find the file.
		String logPath = getLogDir()+"/log.txt";
		File logFile = new File(logPath);
		String backupPath = getLogDir()+"/backupLog.txt";
		if(logFile.exists() && logFile.length() >0){
			File backupFile = new File(backupPath);
			backupFile(logFile, backupFile);
		}
		deleteLogFile("log.txt");
	}

	/**
	 * append the content of in to out
	 * @param in
	 * @param out
	 */
	private static void backupFile(File in, File out){
		FileOutputStream dest = null;
		BufferedInputStream bis = null;
		try {
	        int BUFFER = 2048;
			// The second argument opens the backup in append mode, so earlier backups are kept.
			dest = new FileOutputStream(out.getPath(), true);
	        byte data[] = new byte[BUFFER];
	        FileInputStream fis = new FileInputStream(in.getPath());
	        bis = new BufferedInputStream(fis, BUFFER);
	        int count;
	        while ((count = bis.read(data, 0, BUFFER)) != -1)
	           dest.write(data, 0, count);
	        bis.close();
	        dest.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try { bis.close(); } catch (IOException ignored) { }
			}
			if (dest != null) {
				try { dest.close(); } catch (IOException ignored) { }
			}
		}
    }
	
	/**
	 * delete logfile and create new file empty
	 * @param nameFile
	 */
	public static void deleteLogFile(String nameFile){
		try{
			String logPath = getLogDir()+"/"+nameFile;
			File logFile = new File(logPath);
			// Empties the file in place, keeping it on disk; a missing file is left alone.
			if(logFile.exists()){
				PrintWriter writer = new PrintWriter(logFile);
				writer.print("");
				writer.close();
			}
		}catch(Exception ex){
			Log.e(TAG, "Failed to delete Logger.", ex);
		}
	}
	
		/**
		 * write log for strMessage
		 * @param strMessage
		 */
		public static void writeLog(final String strMessage) {
			// Starts a new thread for each call, so lines written close together may reach the
			// file out of order.
			Thread t = new Thread(new Runnable() {
			    @Override
			    public void run() {
			        try {
			        	String message = FormatUtil.formatDateTimeToDisplay(new Date()) + " : " + strMessage;
			        	String logPath = getLogDir()+"/log.txt";
						File logFile = new File(logPath);
						// Nothing is written until setup, deleteLog or a backup has created
						// log.txt.
						if(logFile.exists()){
				    		PrintWriter writer = new PrintWriter(new FileWriter(logPath, true));
				    		writer.println(message);
				    		writer.close();
						}
			        } catch(Exception e) {
						e.printStackTrace();
			        }
			    }
			  });
			 
			  t.start();

		}
}
