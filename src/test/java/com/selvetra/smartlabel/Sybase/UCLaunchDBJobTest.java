package com.selvetra.smartlabel.Sybase;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Properties;

import org.junit.Test;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.editor.SmartProperties;

/**
 * LaunchDB.main starts the engine named by DB_ENGINE (the stand-in engine command) on the
 * database file DB_FILE and reports the database started once it answers over the driver.
 */
public class UCLaunchDBJobTest {

	@Test
	public void launchDBReportsTheDatabaseStarted() throws Exception {
		File root = new File(System.getProperty("basedir", new File("../..").getAbsolutePath()));
		File db = new File("res/db/smart");
		// Opening and closing one H2 connection creates the database before LaunchDB looks for it.
		// H2 keeps it as the given path plus ".mv.db", which is why DB_FILE adds that suffix.
		DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE", "sa", "").close();
		SmartProperties.setLocalProperty("DB_ENGINE", new File(root, "stubs/bin/dbengine").getAbsolutePath());
		SmartProperties.setLocalProperty("DB_FILE", db.getPath() + ".mv.db");
		File log = new File("log/launchdb.log");
		Properties logging = new Properties();
		logging.setProperty("Logger.filePath", log.getAbsolutePath());
		Logger.createLogger(logging);

		LaunchDB.main(new String[0]);
		try {
			assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("Connect Succeeded"));
		} finally {
			// ends the engine this test started
			ProcessHandle.current().children()
					.filter(p -> p.info().commandLine().orElse("").contains("standin.uc.DbEngine"))
					.forEach(p -> {
						p.destroy();
						// Waits for each engine process to end, so that none is still running when
						// the next test starts.
						p.onExit().join();
					});
		}
	}
}
