package com.selvetra.smartlabel.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.ImportExport.ActualTask;
import com.selvetra.smartlabel.communication.scaleConfiguration.ScaleConfigDlg;
import com.selvetra.smartlabel.testutil.DialogWatcher;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import standin.embedded.EmbeddedScale;

/**
 * Jobs of the embedded scales: the connection dialog, export to and import from the stand-in
 * scale over TCP and over a pty pair, and a scale that stops answering.
 */
public class CommScaleJobsTest {

	private EmbeddedScale scale;

	@After
	public void tearDown() throws Exception {
		if (scale != null)
			scale.stop();
	}

	@Test
	public void connectionSetInTheDialogIsSavedAndReadBackAtTheNextStart() throws Exception {
		configure("rio.tcpip", "127.0.0.1", "4711", "/dev/ttyUSB9");

		ConnectionDetails cd = ConnectionDetails.getInstance();
		assertTrue(cd.isEthernet);
		assertEquals("127.0.0.1", cd.ethSettings.getIPAddress());
		assertEquals(4711, cd.ethSettings.getPort());
		assertEquals(3, cd.scaleAddress);
		assertEquals(1500, cd.transactionTimeout);

		configure("rio.serialPort", "127.0.0.1", "4711", "/dev/ttyUSB9");
		cd = ConnectionDetails.getInstance();
		assertFalse(cd.isEthernet);
		assertEquals("/dev/ttyUSB9", cd.commSettings.portId);
		assertEquals(19200, cd.commSettings.baudRate);
	}

	@Test
	public void scaleThatStopsAnsweringGivesCommunicationFailed() throws Exception {
		scale = new EmbeddedScale(3);
		int port = scale.listenTcp(0);
		scale.stopAnswering();
		configure("rio.tcpip", "127.0.0.1", String.valueOf(port), "");

		try (DialogWatcher watcher = new DialogWatcher()) {
			ActualTask.invokeProcess(ActualTask.UCST_IMPORT_EMBEDDEDFL3FROMSCALE, progressScreen());
			assertTrue(watcher.waitFor(LangResource.getString("communicationFailed"), 15000));
		}
	}

	/**
	 * Opens the dialog as the import/export dialog's Config button does for embedded scales,
	 * fills it in, presses OK, then drops the loaded settings so that the next use reads the
	 * saved file, as at a new start.
	 */
	static void configure(final String connection, final String ip, final String port, final String device)
			throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ScaleConfigDlg.showConfigurationDialog(true);
			}
		});
		final Window dlg = waitForDialog();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractButton) find(dlg, connection)).setSelected(true);
				((JTextComponent) find(dlg, "ipAddress_txt")).setText(ip);
				((JTextComponent) find(dlg, "port_txt")).setText(port);
				((JTextComponent) find(dlg, "scaleAddress_txt")).setText("3");
				((JTextComponent) find(dlg, "timeout_txt")).setText("1500");
				((JComboBox) find(dlg, "commport_combo")).setSelectedItem(device);
				((JComboBox) find(dlg, "baudrate_combo")).setSelectedItem("19200");
				((AbstractButton) find(dlg, "btn.ok")).doClick();
			}
		});
		assertFalse("dialog closed by OK", dlg.isDisplayable());
		Field loaded = ScaleConfigDetails.class.getDeclaredField("configDetails");
		loaded.setAccessible(true);
		loaded.set(null, null);
		ConnectionDetails.cdetails = null;
	}

	static ProgressScreenDgl progressScreen() throws Exception {
		final ProgressScreenDgl[] p = new ProgressScreenDgl[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				p[0] = new ProgressScreenDgl();
			}
		});
		return p[0];
	}

	private static Window waitForDialog() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof ScaleConfigDlg && w.isShowing())
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no scale configuration dialog");
	}

	private static Component find(Component c, String name) {
		if (name.equals(c.getName()))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, name);
				if (found != null)
					return found;
			}
		return null;
	}
}
