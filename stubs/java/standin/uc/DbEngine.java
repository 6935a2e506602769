/*
 * Stand-in for the local database engine that Sybase/LaunchDB starts (the host program named by
 * the DB_ENGINE setting), which cannot be had. It takes the arguments LaunchDB passes,
 *     [engine options...] -x tcpip(PORT=<port>) <database file> -n <database name>
 * and serves the database file over TCP on that port as the server's default database: an H2
 * database (the file <name>.mv.db), reached by the stand-in driver com.sybase.jdbc2.jdbc.SybDriver
 * with LaunchDB's own URL. Engine options it does not know are ignored. It runs until the server
 * is shut down (H2 Server.shutdownTcpServer) or the process is ended.
 *
 * Start it through stubs/bin/dbengine, which LaunchDB can run as DB_ENGINE.
 */
package standin.uc;

import java.io.File;

import org.h2.tools.Server;

public class DbEngine {

	public static void main(String[] args) throws Exception {
		String port = null, file = null, name = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-x") && i + 1 < args.length) {
				String link = args[++i];
				int at = link.indexOf("PORT=");
				if (at >= 0)
					port = link.substring(at + 5).replaceAll("[^0-9].*$", "");
			} else if (args[i].equals("-n") && i + 1 < args.length) {
				// Only printed: clients reach the database by the key "default", while the real
				// engine names the database by -n.
				name = args[++i];
			} else if (!args[i].startsWith("-")) {
				// the database file comes after the engine options
				file = args[i];
			}
		}
		if (port == null || file == null) {
			System.err.println("usage: dbengine [options] -x tcpip(PORT=<port>) <database file> [-n <name>]");
			System.exit(1);
		}
		String path = new File(file).getAbsolutePath();
		if (path.endsWith(".mv.db"))
			path = path.substring(0, path.length() - ".mv.db".length());
		Server server = Server.createTcpServer("-tcpPort", port, "-key", "default", path).start();
		System.out.println("Database engine stand-in: " + path + (name != null ? " (" + name + ")" : "") + " on port " + server.getPort());
		while (server.isRunning(false))
			Thread.sleep(500);
	}
}
