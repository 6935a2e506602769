/*
 * Stand-in for the scale maker's logging library (com.mt.genx.util.Logger), which cannot be had.
 * It holds only the members the program calls and writes real lines to the file named by the
 * property Logger.filePath, keeping the messages whose level passes Logger.level.filter.
 */
package com.mt.genx.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class Logger {

	private static Logger instance;

	private final File logFile;
	private final int filter; // a message is kept when its level is at most this; 0 keeps all
	private boolean detailsHigh;

	private Logger(File logFile, int filter) {
		this.logFile = logFile;
		this.filter = filter;
	}

	/**
	 * Creates the shared logger from the program's properties. A missing Logger.filePath is an
	 * InstantiationException; a log file that cannot be opened for appending is an IOException.
	 */
	public static synchronized void createLogger(Properties props) throws InstantiationException, IOException {
		String path = props.getProperty("Logger.filePath");
		if (path == null)
			throw new InstantiationException("Logger.filePath is not set");
		File file = new File(path);
		new FileOutputStream(file, true).close();
		int filter = Integer.parseInt(props.getProperty("Logger.level.filter", "0").trim());
		instance = new Logger(file, filter);
	}

	/** The shared logger; before createLogger it writes to standard error. */
	public static synchronized Logger getInstance() {
		if (instance == null)
			instance = new Logger(null, 0);
		return instance;
	}

	public void setLogDetailsHigh() {
		detailsHigh = true;
	}

	public void setLogDetailsLow() {
		detailsHigh = false;
	}

	public synchronized void log(int level, int category, String msg) {
		if (filter != 0 && level > filter)
			return;
		StringBuilder line = new StringBuilder();
		line.append(new SimpleDateFormat(detailsHigh ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss").format(new Date()));
		line.append(" [").append(level).append('/').append(category).append("] ");
		if (detailsHigh)
			line.append('(').append(Thread.currentThread().getName()).append(") ");
		line.append(msg);
		if (logFile == null) {
			System.err.println(line);
			return;
		}
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"))) {
			out.println(line);
		} catch (IOException e) {
			System.err.println(line);
		}
	}
}
