/*
 * Runs a print-preview request off the event thread while a progress bar is shown. The worker's
 * background step builds a BasicPrintPreview from the stored ip and port and requests the preview;
 * done, on the event thread, closes the progress bar and opens the preview window only on success.
 * Settings live in one lazily created shared instance, so they must be set before
 * handlePreviewRequest.
 */
package com.selvetra.smartlabel.PrintPreview;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.utils.HandleProgressBar;

import javax.swing.SwingWorker;

public class BasicPPRequestHandler {

	private String ip = null;
	private int port = 2305;
	private int plu = 0;
	private int dID = 0;
	private static BasicPPRequestHandler preview = null;

	public void handlePreviewRequest() {
		HandleProgressBar progressBar = new HandleProgressBar(true, LangResource.getString("PB.pprequest"));
		PrintPreviewWorker worker = new PrintPreviewWorker(progressBar);
		worker.execute();
		progressBar.setVisible();
	}

	class PrintPreviewWorker extends SwingWorker {
		HandleProgressBar progressBar = null;
		BasicPrintPreview preview = null;
		/**
		 * Set in doInBackground and read in done; if requestPP throws, it stays false and no
		 * window opens.
		 */
		boolean is_ppSuccess = false;

		public PrintPreviewWorker(HandleProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		protected Object doInBackground() throws Exception {
			preview = new BasicPrintPreview(ip, port);
			is_ppSuccess = preview.requestPP();
			return null;
		}

		@Override
		protected void done() {
			progressBar.dispose();

			if (is_ppSuccess) {
				preview.initialize();
				preview.setVisible(true);
			}

		}
	}

	public static BasicPPRequestHandler getInstance() {
		if (preview == null)
			preview = new BasicPPRequestHandler();
		return preview;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPlu() {
		return plu;
	}

	public void setPlu(int plu) {
		this.plu = plu;
	}

	public int getdID() {
		return dID;
	}

	public void setdID(int dID) {
		this.dID = dID;
	}
}
