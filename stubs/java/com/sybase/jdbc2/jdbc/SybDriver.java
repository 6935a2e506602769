/*
 * Stand-in for the jConnect JDBC driver (com.sybase.jdbc2.jdbc.SybDriver) that the UC scale jobs
 * and the local database (Sybase/) load by name; jConnect cannot be had. It takes the driver's
 * URLs, jdbc:sybase:Tds:<host>:<port>[?ServiceName=<database>], and hands the connection on to the
 * H2 database that the stand-ins in standin.uc serve on that host and port (H2 over TCP). A URL
 * without ServiceName reaches the server's default database, served under the name "default".
 *
 * The served databases have the one account of the stand-ins (sa, no password): whatever user and
 * password the program gives is accepted. As on the scale's own database server, names without
 * an owner resolve to the tables the given user owns: a schema named like the user, where the
 * database has one.
 */
package com.sybase.jdbc2.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class SybDriver implements Driver {

	private static final String PREFIX = "jdbc:sybase:Tds:";

	static {
		try {
			DriverManager.registerDriver(new SybDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String address = url.substring(PREFIX.length());
		String database = "default";
		int query = address.indexOf('?');
		if (query >= 0) {
			for (String param : address.substring(query + 1).split("&")) {
				int eq = param.indexOf('=');
				if (eq > 0 && param.substring(0, eq).equalsIgnoreCase("ServiceName"))
					database = param.substring(eq + 1);
			}
			address = address.substring(0, query);
		}
		int colon = address.lastIndexOf(':');
		if (colon <= 0)
			throw new SQLException("No host and port in " + url, "08001");
		String h2Url = "jdbc:h2:tcp://" + address.substring(0, colon) + ":" + address.substring(colon + 1) + "/"
				+ database + ";DATABASE_TO_LOWER=TRUE";
		Properties account = new Properties();
		account.setProperty("user", "sa");
		account.setProperty("password", "");
		Connection conn = new org.h2.Driver().connect(h2Url, account);
		String owner = info == null ? null : info.getProperty("user");
		if (owner != null) {
			PreparedStatement find = conn.prepareStatement("select count(*) from information_schema.schemata where schema_name = ?");
			find.setString(1, owner);
			ResultSet rs = find.executeQuery();
			rs.next();
			boolean owns = rs.getInt(1) > 0;
			find.close();
			if (owns) {
				Statement use = conn.createStatement();
				use.execute("set schema \"" + owner.replace("\"", "\"\"") + "\"");
				use.close();
			}
		}
		return conn;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
