package com.selvetra.smartlabel.PrintPreview;

import com.mt.genx.util.Logger;

import java.io.File;

/**
 * Loads the Impact Printer library and uses JNI to call it to render label
 * preview images.
 */
public class ImpactLabelRenderer {

	/**
	 * @param graphicsFolder - full pathname
	 */
	public ImpactLabelRenderer(String graphicsFolder) {
		// verify that the DLL can actually be loaded
		if (!loadAndVerifyDLL()) {
			LF_ERROR_MSG("No valid Impact Printer DLL Found");
			return;
		}
		libLoaded = true;
		this.graphicsFolder = graphicsFolder;
	}

	// constants representing Status
	public static int RENDER_OK = 0;

	private boolean libLoaded = false;
	private int rc;
	String graphicsFolder;

	/**
	 * english Translation for different return codes, Note: this relies on the DLL to accurately
	 * report the error codes.
	 */
	public String returnCodeString(int rc) {
		switch (rc) {
		case 0:
			return "Format success";
		case 1:
			return "No data";
		case 2:
			return "Cannot open XML temp file";
		case 3:
			return "Failed to load Label Schema";
		case 4:
			return "Failed to load Label XML";
		case 5:
			return "Failed to load User Text list";
		case 6:
			return "Failed to create User Text list";
		case 7:
			return "Failed to write User Text list";
		case 8:
			return "Failed to get Label format";
		case 9:
			return "Invalid Label stock type";
		case 10:
			return "Failed to create Label XML";
		case 11:
			return "Subsystem initialization error";
		case 12:
			return "Unable to parse User Text"; // Text processing error
		case 13:
			return "Unable to parse Legends"; // Legend processing error
		case 14:
			return "Invalid input data"; // Invalid input data error
		case 15:
			return "Failed to create temp BMP file"; // temp BMP file failure
		default:
			return "Unknown Error";
		}
	}

	public int returnCode() {
		return rc;
	}

	///////////////////////////////////////////////////////////////////////
	// Public methods

	/**
	 * creates an Image to represent the Label. Note: this is a synchronous
	 * call (i.e. it may take a while to return)
	 * 
	 * @param labelText The label data
	 * @return byte[] The image array for the formatted label, empty if the library is not loaded.
	 */
	public byte[] loadImage(String labelText) {
		byte[] imageBuff = new byte[0];
		if (libLoaded) {
			// rc is reset before the call but never assigned afterwards within this class, so any
			// non-zero value has to come from the native side.
			rc = 0;
			imageBuff = RenderLabel(labelText, graphicsFolder);
			// A failure still returns whatever RenderLabel gave back, which may be null or empty,
			// so callers must check for both.
			if (rc != 0 || imageBuff == null || imageBuff.length <= 0) {
				USER_INFO("RenderLabel Failed rc = " + rc);
			}
			else {
				USER_INFO("Return from RenderLabel: rc=" + rc);
			}
		}
		else {
			USER_INFO("Lib not loaded");
		}
		return imageBuff;
	}

	/**
	 * Native renderer for the label data.
	 * 
	 * @param labelText the label data
	 * @param graphicsFolder full pathname of the graphics folder
	 * 
	 * @return byte[] the rendered label image.
	 */
	private native byte[] RenderLabel(String labelText, String graphicsFolder);

	private boolean loadAndVerifyDLL() {
		boolean loaded = true;
		String libPath = System.getProperty("user.dir") + File.separatorChar + "res"
				+ File.separatorChar + "dll" + File.separatorChar;
		try {
			LOG("Loading ImpactLbl_IFC from path:");
			// The library is looked up by name on java.library.path. libPath is built but never
			// passed in, so the res/dll folder is used only if it is already on that path.
			System.loadLibrary("ImpactLbl_IFC");
			LOG("Successfully Loaded DLL");
		}
		catch (UnsatisfiedLinkError e) {
			LF_ERROR_MSG("Cannot load DLL");
			LF_ERROR_MSG(e.toString());
			loaded = false;
		}
		return loaded;
	}

	private void USER_INFO(String msg) {
		Logger.getInstance().log(50, 40, msg);
	}

	private void LF_ERROR_MSG(String msg) {
		Logger.getInstance().log(20, 40, msg);
	}

	private void LOG(String msg) {
		Logger.getInstance().log(50, 40, msg);
	}
}
