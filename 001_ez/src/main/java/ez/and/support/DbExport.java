/*
 * Zips the app's database and log into an ezbackup folder on external storage and can offer both
 * zips to a mail chooser. exportDBToMail first calls exportDB and exportLOG, then reads the zips
 * back from the same path strings, so those paths must stay identical across the three methods.
 * backupFile and zip share closeQuietly for cleanup. I/O errors are printed rather than thrown, so
 * callers get no failure signal.
 */
package ez.and.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import ez.and.core.EzApplication;
import ez.and.settings.EzSettings;
import ez.and.utils.PosLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DbExport {

	public static void exportDB() {
		File sd = Environment.getExternalStorageDirectory();

		File backupDir = new File(sd, "ezbackup");
		// The result of mkdir is ignored; if the folder cannot be made, opening the output file in
		// backupFile throws and is caught there.
		if (!backupDir.exists()) {
			backupDir.mkdir();
		}
		// This path must match currentDBPath in exportDBToMail, which reopens the zip written
		// here.
		String backupDBPath = "ezbackup/" + EzSettings.getDatabase() +".zip";
		File currentDB = EzApplication.context().getDatabasePath(EzSettings.getDatabase());
		File backupDB = new File(sd, backupDBPath);

		// When the database file is absent no new zip is written, so any zip from an earlier run
		// stays at this path.
		if (currentDB.exists()) {
			backupFile(currentDB, backupDB ,EzSettings.getDatabase());
		}
	}

	public static void exportLOG() {
		PosLogger.backupLOG();

		File sd = Environment.getExternalStorageDirectory();
		String currentLogPath = "ez/backupLog.txt";
		String backupLogPath = "ezbackup/log.txt.zip";
		File currentLog = new File(sd, currentLogPath);

		// A missing or zero-length log produces no zip, and exportDBToMail then sends the database
		// alone.
		if (currentLog.exists() && currentLog.length() > 0) {
			File backupLog = new File(sd, backupLogPath);
			backupFile(currentLog, backupLog ,"log.txt");
		}
	}

	/**
	 * Writes input into output as a single zip entry named fileName, so the entry name does not
	 * depend on the input file's name; for example, the database file becomes entry
	 * EzSettings.getDatabase().
	 */
	private static void backupFile(File input, File output  , String fileName) {
		ZipOutputStream out = null;
		BufferedInputStream origin = null;
		try {
			int BUFFER = 2048;
			FileOutputStream dest = new FileOutputStream(output.getPath());
			out = new ZipOutputStream(new BufferedOutputStream(dest));

			byte data[] = new byte[BUFFER];

			FileInputStream fi = new FileInputStream(input.getPath());
			origin = new BufferedInputStream(fi, BUFFER);
			ZipEntry entry = new ZipEntry(fileName);
			out.putNextEntry(entry);
			int count;
			// read can return fewer than 2048 bytes, so only count bytes are written each pass; -1
			// marks the end of the input.
			while ((count = origin.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}

			origin.close();
 
			// Closing the zip stream writes the archive's trailing directory, and without it the
			// file cannot be opened as a zip. The finally block closes both streams again.
			out.close();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(origin);
			closeQuietly(out);
		}
	}

	/**
	 * Tolerates null because an exception may occur before a stream was assigned.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void exportDBToMail(String subject , String sending){
		DbExport.exportDB();
		DbExport.exportLOG();
		File sd = Environment.getExternalStorageDirectory();
		String currentDBPath = "ezbackup/" + EzSettings.getDatabase() +".zip";
		String currentLogPath = "ezbackup/log.txt.zip";
		File backupDB = new File(sd, currentDBPath);
		File backupLog = new File(sd, currentLogPath);

		boolean logExists = backupLog.exists() && backupLog.length() > 0;

		// ACTION_SEND_MULTIPLE expects an ArrayList of Uris in EXTRA_STREAM, while ACTION_SEND
		// expects one Uri; the branch below follows the same flag.
		String action =  logExists? android.content.Intent.ACTION_SEND_MULTIPLE:android.content.Intent.ACTION_SEND;

		String to = EzSettings.getSupportEmail();
		String message = "Hi shop.example";

		Intent emailIntent = new Intent(action);

		// The message/rfc822 type limits the chooser to apps that handle email.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		if(logExists){
			Uri backupDBUri = Uri.parse("file://"+backupDB.getPath());
			Uri backupLogUri = Uri.parse("file://"+backupLog.getPath());

			ArrayList<Uri> listUri = new ArrayList<Uri>();
			listUri.add(backupDBUri);
			listUri.add(backupLogUri);

			emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, listUri);
		} else {
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+backupDB.getPath()));
		}

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		
		Intent chooser = Intent.createChooser(emailIntent, sending);
		// NEW_TASK is required because the chooser is started from the application context rather
		// than from an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		EzApplication.context().startActivity(chooser);
	}

	/**
	 * Each path becomes an entry named by the text after its last "/", so "/sdcard/ez/a.db"
	 * becomes "a.db". Two inputs with the same file name make putNextEntry throw a ZipException,
	 * which the generic catch absorbs, and entries written before it remain in the partial file.
	 */
	public void zip(String[] _files, String _zipFile) {
		BufferedInputStream origin = null;
		ZipOutputStream out = null;
		try  {
			int BUFFER = 2048;
			FileOutputStream dest = new FileOutputStream(_zipFile);
			out = new ZipOutputStream(new BufferedOutputStream(dest));

			byte data[] = new byte[BUFFER];

			for(int i = 0; i < _files.length; i++) {
				FileInputStream fi = new FileInputStream(_files[i]);
				origin = new BufferedInputStream(fi, BUFFER);

				ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(origin);
			closeQuietly(out);
		}
	}

}
