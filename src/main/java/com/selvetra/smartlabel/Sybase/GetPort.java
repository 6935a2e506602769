package com.selvetra.smartlabel.Sybase;

import com.mt.genx.util.Logger;

import java.net.ServerSocket;

public class GetPort {
	static int port = 2638;
	static int maxAttempts = 20;
	
	/** This method is used to get an available port to launch sybase on
	 * @return Free port available to launch the sybase DB
	 */
	public static int getAFreePortToLaunchSybase() {
		boolean found = false;
		int try_count = 0;
		while(!found && try_count < maxAttempts ) {
			try{
				ServerSocket soc = new ServerSocket(port);
				// Binding succeeded, so the port is free; the socket is closed at once so the
				// database engine can take it.
				found = true;
				soc.close();
				soc=null;
			}catch(Exception exp) {
				found = false;
				// A bind failure moves to the next port number, so a search starting at 2638 with
				// 20 failures ends at 2658.
				port++;
				try_count++;
			}
		}
		Logger.getInstance().log(5, 30, "Selected port : "+port);		
		return port;
	}

}
