package ez.and.utils;

import com.logentries.logger.AndroidLogger;
import com.logentries.model.LogEntry;
import com.logentries.model.TraceEntry;

import ez.and.settings.EzSettings;

import java.io.IOException;

/**
 * One AndroidLogger is held in a static field and shared by all Logger objects; each constructor
 * call replaces it.
 */
public class Logger {
	/** The Constant instance. */
	private static Logger instance = new Logger();

	private static AndroidLogger logger;

	/**
	 * Instantiates a new logger.
	 */
	public Logger(){
		
		try {
        	// If creation throws IOException, the field keeps its previous value (null on first
        	// load), and writeLog and trace then do nothing.
        	logger = AndroidLogger.createInstance(true, false, false, EzSettings.getLogUrl(),
        											0, "", true);	
		} catch (IOException e) {
		}
	}

	/**
	 * Gets the single instance of Logger.
	 * 
	 * @return single instance of Logger
	 */
	public static Logger getInstance() {
		return instance;
	}

	/**
	 * Write log.
	 *
	 * @param logEntry the log entry
	 * @throws Exception the exception
	 */
	public void writeLog(LogEntry logEntry) throws Exception {
		// Unlike trace, errors from log pass through to the caller.
		if (logger != null) {
			logger.log(logEntry);
		}
	}

	/**
	 * Trace.
	 *
	 * @param accountId the account id
	 * @param locationId the location id
	 * @param message the message
	 * @param stackTrace the stack trace
	 */
	public void trace(Long accountId, Long locationId, String message,
			String stackTrace) {
		// Any exception while building or sending the entry is caught here, so trace never throws
		// to its caller.
		try {
			if (logger != null) {
				TraceEntry traceEntry = new TraceEntry();
				traceEntry.setAccount_id(accountId);
				traceEntry.setLocation_id(locationId);
				traceEntry.setMessage(message);
				traceEntry.setStacktrace(stackTrace);
				logger.trace(traceEntry);
			}
		} catch (Exception exception) {
		}
	}

}
