/*
 * Starts a local database engine as a separate process and reports whether a JDBC connection to it
 * can be made. startDB takes a free port from GetPort, records it as SYBASE_DB_PORT, checks that
 * the engine and database file exist, runs the engine, and then hands off to pollToConnect.
 * pollToConnect retries the shared connection until it opens or the attempts run out.
 */
package com.selvetra.smartlabel.Sybase;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.editor.SmartProperties;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class LaunchDB {
	public static void main(String[] args) {
		/** This launches the db in the machine */
		new SmartProperties();
		startDB();
	}
	public static boolean startDB() {
		String dbname = "smart";
		int port_number = GetPort.getAFreePortToLaunchSybase();
		// The port must be stored before any connection attempt, because SmartLabelDBManager reads
		// SYBASE_DB_PORT when it builds its URL.
		SmartProperties.setLocalProperty("SYBASE_DB_PORT", String.valueOf(port_number));
		
		try {
			String host = "localhost";

			List list = new ArrayList();

	
			Runtime runtime = Runtime.getRuntime();
			String db_engine_path = SmartProperties.getProperty("DB_ENGINE");
			String dboptions = SmartProperties.getProperty("DB_ENGINE_OPTIONS");
			String dbfilepath = SmartProperties.getProperty("DB_FILE");
	
			if(db_engine_path == null || !(new File(db_engine_path).exists())) {
				Logger.getInstance().log(5, 30, "dbengine path: false");
				return false;
			}
			File db_engine_path_obj = new File(db_engine_path);
			db_engine_path = db_engine_path_obj.getAbsolutePath();

			if(dbfilepath == null || !(new File(dbfilepath).exists())) {
				Logger.getInstance().log(5, 30, "dbfile path: false");
				return false;
			}
			File dbfilepath_obj = new File(dbfilepath);
			dbfilepath = dbfilepath_obj.getAbsolutePath();
	
			list.add(db_engine_path);
	
			if(dboptions != null) {

				dboptions = dboptions.trim();
				StringTokenizer stok = new StringTokenizer(dboptions);
				while(stok.hasMoreTokens()) {
					String tok = stok.nextToken();
					list.add(tok);
				}			
			}
			
			// The command runs in this order: engine path, option tokens, "-x", the port spec,
			// database file, then "-n" and the name. For example, options "-c 8m" and port 2640
			// give [engine, -c, 8m, -x, tcpip(PORT=2640), file, -n, smart].
			list.add("-x");

			list.add("tcpip(PORT="+port_number+")");


			list.add(dbfilepath);
			
			if(dbname != null) {
				list.add("-n");
				list.add(dbname);
			}
			
						
			String[] command_arr = new String[list.size()];
			for(int i=0; i < list.size(); i++) {
				command_arr[i] = (String)list.get(i);
			}			
			

			try {		
				// exec does not wait for the engine to be ready, so success is judged only by
				// whether a connection opens.
				runtime.exec(command_arr);
				return pollToConnect();
			} catch(Throwable thr_exp) {
				thr_exp.printStackTrace();
				return false;
			}
		} catch(Throwable thr1) {
			thr1.printStackTrace();
			return false;
		}
	}
	
	public static boolean pollToConnect() {
		String MAX_ATTEMPT_STR = SmartProperties.getProperty("MAX_CONNECT_ATTEMPTS");
		
		int max = 10;
		// A missing or non-numeric MAX_CONNECT_ATTEMPTS falls back to 10 attempts, about 20
		// seconds with the 2-second sleeps. A value of zero or less makes no attempt and returns
		// false.
		try {max = Integer.parseInt(MAX_ATTEMPT_STR);}catch(Throwable thr) { thr.printStackTrace(); max = 10;}
		
		for(int i=0; i<max; i++) {
			Connection connection = SmartLabelDBManager.getDBConnection();
			if(connection != null) {
				Logger.getInstance().log(5, 30, "Connect Succeeded @: "+i);
				return true;
			}
			try {
				Thread.sleep(2000);
			} catch(Exception ex) {}
		}
		return false;
	}
}
