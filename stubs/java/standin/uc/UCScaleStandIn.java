/*
 * Stand-in for a UC scale: a PC-based scale that keeps its label formats in a database and
 * answers the program's discovery datagram. The scale's own database is not rebuilt: an H2
 * database, served over TCP, holds the tables and columns the program's SQL uses (uccomm/dobj
 * Read, Store, DatabaseUtil, UCDatabaseVersionChecker), and the stand-in driver
 * com.sybase.jdbc2.jdbc.SybDriver hands the program's jdbc:sybase:Tds: connections on to it.
 * The discovery answer is a serialized com.mt.genx.remote.Scale whose connect string points at
 * that database on this machine.
 *
 * Start:  java -cp <classes and libraries> standin.uc.UCScaleStandIn [--db-port 2638]
 *         [--dir ucscale] [--db-version MTDB_5.2_1] [--address 127.0.0.1]
 * It listens for discovery on UDP <address>:4446 (the program's discovery group setting
 * Scale.discoveryGroup must name that address) and serves the database genxsetup on TCP port
 * db-port (2638 is the port the program uses for scales it did not discover). The database files
 * stay in dir, so the formats are kept from one start to the next.
 */
package standin.uc;

import com.mt.genx.remote.Scale;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.tools.Server;

public class UCScaleStandIn {

	/** The database name the scale's connect string asks for. */
	public static final String SERVICE_NAME = "genxsetup";

	/** The tables of the scale's database, in the column order Read reads them by position. */
	private static final String[] TABLES = {
		"create table label_formats(number int auto_increment primary key, lab_formattype int, name varchar(255), size int)",
		"create table label_field(format_number int, type int, fontid int, hjustification int, vjustification int,"
				+ " orientation int, width int, height int, \"top\" int, \"left\" int, frame_id int, font_name varchar(64),"
				+ " font_size int, font_style int, field_direction int, spacing varchar(16), font_color varchar(16), width_mm int)",
		"create table label_legend(format_number int, type int, fontid int, hjustification int, vjustification int,"
				+ " orientation int, \"top\" int, \"left\" int, width int, height int, frame_id int, font_name varchar(64),"
				+ " font_size int, font_style int, field_direction int, font_color varchar(16), width_mm int)",
		"create table label_program_text(format_number int, fontid int, hjustification int, vjustification int,"
				+ " orientation int, width int, height int, \"top\" int, \"left\" int, frame_id_ref int, type int,"
				+ " font_style int, field_direction int, point_size int, font_name varchar(64), font_size int, width_mm int,"
				+ " font_color varchar(16))",
		"create table label_nutrifact(format_number int, type int, fontid int, orientation int, \"top\" int, \"left\" int,"
				+ " frame_id int, width int, height int, font_name varchar(64), font_size int, font_style int)",
		"create table label_graphic(format_number int, type int, width int, height int, orientation int, \"top\" int,"
				+ " \"left\" int, frame_id int, line_style int, shape int)",
		"create table label_graphic_image(format_number int, type int, orientation int, \"top\" int, \"left\" int,"
				+ " frame_id int, height int, width int, graphic_name varchar(255))",
		"create table label_barcode_format(format_number int, \"top\" int, \"left\" int, field_type int, barcode_type int,"
				+ " barcode_format varchar(64), human_readable int)",
		"create table labelpgmtext_ri(type int, name varchar(255))",
		"create table cassette_size_ri(cassetteid int, description varchar(64))",
		"create table printer_cassette(cassetteid int, labellength int, gaplength int, isstripped int, labelwidth int,"
				+ " ejectlength int, labeltype int, imageoffset int, graphicsformat int, printerid int, scaleid varchar(32),"
				+ " cassettename varchar(64))",
		"create table label_styles(scaleid varchar(32), cassetteid int, labelformatnumber int, printerid int, styleid int,"
				+ " stylenumber int)",
		"create table dbversiontable(version varchar(64))",
		"create table application_support_table(application_name varchar(64), supported_db_version varchar(64))",
		// the server's catalog of objects, asked whether the barcode table exists
		"create view sysobjects as select table_name as name from information_schema.tables where table_schema = 'system'",
		"create alias compare for 'standin.uc.UCScaleStandIn.compare'",
		// the blank format the custom label styles refer to
		"insert into label_formats(lab_formattype, name, size) values (10, 'Blank Format', 10)",
	};

	/** The standard label sizes (size index = cassette id) the format tree and the importer know. */
	private static final String[] CASSETTES = { "1.9\"", "2.1\"", "2.4\"", "3.3\"", "3.7\"", "4.2\"", "4.7\"", "5.1\"",
			"Continuous", "Dayglo" };

	private final File dir;
	private final int dbPort;
	private final String dbVersion;
	private final InetAddress address;
	private Server server;
	private DatagramSocket discovery;

	public UCScaleStandIn(File dir, int dbPort, String dbVersion, InetAddress address) {
		this.dir = dir;
		this.dbPort = dbPort;
		this.dbVersion = dbVersion;
		this.address = address;
	}

	public static void main(String[] args) throws Exception {
		int port = 2638;
		String dir = "ucscale", version = "MTDB_5.2_1", address = "127.0.0.1";
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--db-port"))
				port = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("--dir"))
				dir = args[i + 1];
			else if (args[i].equals("--db-version"))
				version = args[i + 1];
			else if (args[i].equals("--address"))
				address = args[i + 1];
		}
		UCScaleStandIn scale = new UCScaleStandIn(new File(dir), port, version, InetAddress.getByName(address));
		scale.start();
		System.out.println("UC scale stand-in: discovery on " + address + ":" + Scale.DISCOVERY_MULTICAST_SOCKET_NUMBER
				+ ", database " + SERVICE_NAME + " (" + version + ") on port " + scale.getDbPort());
	}

	/** Creates the database on the first start, then serves it and answers discovery. */
	public void start() throws Exception {
		dir.mkdirs();
		String path = new File(dir, SERVICE_NAME).getAbsolutePath();
		Connection conn = DriverManager.getConnection("jdbc:h2:" + path + ";DATABASE_TO_LOWER=TRUE", "sa", "");
		try {
			createTables(conn);
		} finally {
			conn.close();
		}
		server = Server.createTcpServer("-tcpPort", String.valueOf(dbPort), "-key", SERVICE_NAME, path).start();
		discovery = new DatagramSocket(new InetSocketAddress(address, Scale.DISCOVERY_MULTICAST_SOCKET_NUMBER));
		Thread answering = new Thread(new Runnable() {
			public void run() {
				answerDiscovery();
			}
		}, "UC scale discovery");
		answering.setDaemon(false);
		answering.start();
	}

	public int getDbPort() {
		return server.getPort();
	}

	public void stop() {
		if (discovery != null)
			discovery.close();
		if (server != null)
			server.stop();
	}

	private void createTables(Connection conn) throws SQLException {
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery("select count(*) from information_schema.schemata where schema_name = 'system'");
		rs.next();
		boolean exists = rs.getInt(1) > 0;
		rs.close();
		if (!exists) {
			// the scale's tables belong to the user "system" the program logs in as
			stmt.execute("create schema \"system\"");
			stmt.execute("set schema \"system\"");
			// The sysobjects view made here has only a name column, taken from
			// information_schema.tables for schema system, unlike the server's own sysobjects,
			// which has more columns and covers every object.
			for (String sql : TABLES)
				stmt.execute(sql);
			PreparedStatement cassette = conn.prepareStatement("insert into cassette_size_ri(cassetteid, description) values (?, ?)");
			for (int i = 0; i < CASSETTES.length; i++) {
				cassette.setInt(1, i);
				cassette.setString(2, CASSETTES[i]);
				cassette.executeUpdate();
			}
			cassette.close();
		}
		stmt.execute("set schema \"system\"");
		stmt.execute("delete from dbversiontable");
		PreparedStatement version = conn.prepareStatement("insert into dbversiontable(version) values (?)");
		version.setString(1, dbVersion);
		version.executeUpdate();
		version.close();
		stmt.close();
	}

	/** Answers each "ID Please!" datagram with this scale, serialized, sent back to its sender. */
	private void answerDiscovery() {
		byte[] buffer = new byte[Scale.DISCOVERY_MAX_REQUEST_SIZE];
		while (!discovery.isClosed()) {
			try {
				DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				discovery.receive(request);
				String text = new String(request.getData(), 0, request.getLength(), "US-ASCII");
				if (!text.equals(Scale.DISCOVERY_STRING))
					continue;
				byte[] reply = describe();
				discovery.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
			} catch (IOException e) {
				if (!discovery.isClosed())
					e.printStackTrace();
			}
		}
	}

	/** This scale as the program reads it; the connect string names localhost, as a scale's does. */
	private byte[] describe() throws IOException {
		Scale self = new Scale(address, "1.0", "UC Stand-in", null);
		self.setConnectString("jdbc:sybase:Tds:localhost:" + getDbPort() + "?ServiceName=" + SERVICE_NAME);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(self);
		out.close();
		if (bytes.size() > Scale.DISCOVERY_MAX_RESPONSE_SIZE)
			throw new IOException("Scale description longer than " + Scale.DISCOVERY_MAX_RESPONSE_SIZE + " bytes");
		return bytes.toByteArray();
	}

	/** The database's compare(a, b): below, equal to or above zero as a sorts before, with or after b. */
	public static Integer compare(String a, String b) {
		if (a == null || b == null)
			return null;
		// Orders by UTF-16 code units through String.compareTo, unlike the server's compare, which
		// orders by a collation.
		return Integer.valueOf(Integer.signum(a.compareTo(b)));
	}
}
