/*
 * Reads the runtime folder the tests run in through the program's own readers and checks what
 * comes back: the merged settings, the English and German language files key by key, the Basic
 * scale component and font XML files, and the default formats tree. Every path is relative to the
 * working directory, so the tests only pass when started inside a copy of that folder. One test
 * rewrites two settings files and writes their saved bytes back in a finally block, then
 * re-initialises SmartProperties so the tests that follow see the shipped settings again. Language
 * files go through the private load helper, which reads them as UTF-8.
 */
package com.selvetra.smartlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.selvetra.smartlabel.Basic.BasicErrorCodeHandler;
import com.selvetra.smartlabel.Basic.BasicScaleConfigComponentDAO;
import com.selvetra.smartlabel.BasicFormatFieldConstants.BasicLabelFieldGeometricShapes;
import com.selvetra.smartlabel.FileOps.GenericXMLParser;
import com.selvetra.smartlabel.FileOps.LoadBasicScaleComponents;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldNutriFax;
import com.selvetra.smartlabel.Language.LanguageBundle;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.testutil.DialogWatcher;

/**
 * The shipped runtime folder (tests run in a copy of it) is read without error by the program's
 * own readers: the settings, the language files, the Basic scale XML files and the default
 * formats tree.
 */
public class RuntimeFolderTest {

	/**
	 * Relative path of the language folder, whose name holds a space; it ends with a separator so
	 * a bare file name can be appended to it.
	 */
	private static final String LANG = "res" + File.separator + "lang res" + File.separator;

	@Test
	public void settingsAreReadWithTheStartFolderExpanded() {
		// Format type 9 is what the shipped settings select; defaultFormatsTreeParses expects the
		// same type on every default format.
		assertEquals(9, SmartProperties.getCurrentFormatTypeFromProperties());
		// %INSTALL_DIR% is expanded only in the local file, so this shows it was read.
		assertEquals(System.getProperty("user.dir") + "/sample formats/Formats.slx",
				SmartProperties.getProperty("LABEL_FORMAT_FILE"));
		// No value is checked here: the test fails only if SLX_VERSION is missing or not a number,
		// because parseDouble then throws.
		Double.parseDouble(SmartProperties.getProperty("SLX_VERSION"));
	}

	@Test
	public void withoutTheLocalFileTheApplicationSettingsAreStillRead() throws Exception {
		// with no SmartLabelLocal.properties the user's own settings (here the border view) were ignored
		Path local = Paths.get("res/properties/app_settings/SmartLabelLocal.properties");
		Path app = Paths.get("res/properties/app_settings/Application.properties");
		// Both files are kept as raw bytes before anything changes, so the finally block can put
		// them back exactly even when the assertion fails.
		byte[] localBytes = Files.readAllBytes(local), appBytes = Files.readAllBytes(app);
		try {
			// Application.properties is cut down to this one line, so the borderView value can
			// only have come from it.
			Files.write(app, "borderView=True\n".getBytes("UTF-8"));
			Files.delete(local);
			SmartProperties.initialize();
			assertEquals("True", SmartProperties.getProperty("borderView"));
		} finally {
			// The local file is written back before initialize is called, so the reload sees both
			// files as shipped.
			Files.write(local, localBytes);
			Files.write(app, appBytes);
			SmartProperties.initialize();
			// Leaves borderView at false for the tests that follow, after the reload above.
			SmartProperties.setAppProperty("borderView", "false");
		}
	}

	@Test
	public void everyTextKeyResolvesInEnglishAndGerman() throws Exception {
		Properties en = load("SL_language_en.properties");
		Properties de = load("SL_language_de.properties");
		// TreeSets keep the differences sorted, so a failing assertion lists the unmatched keys in
		// order rather than just a count.
		Set<String> onlyEnglish = new TreeSet<String>(en.stringPropertyNames());
		onlyEnglish.removeAll(de.stringPropertyNames());
		Set<String> onlyGerman = new TreeSet<String>(de.stringPropertyNames());
		onlyGerman.removeAll(en.stringPropertyNames());
		assertEquals("keys only in English", new TreeSet<String>(), onlyEnglish);
		assertEquals("keys only in German", new TreeSet<String>(), onlyGerman);
		// The UC and Impact exporters read the English file as ISO-8859-1.
		for (byte b : Files.readAllBytes(Paths.get(LANG + "SL_language_en.properties")))
			assertTrue("non-ASCII byte in the English file", b >= 0);

		// Looking up "yes" shows the German bundle itself was loaded; a bundle that fell back to
		// another language would not answer "Ja".
		ResourceBundle german = LanguageBundle.getInstance().getLanguageBundle("German");
		assertEquals("Ja", german.getString("yes"));
		// Each English key must come back from LangResource with the English file's value, so
		// LangResource is expected to answer in English here, and from the German bundle with the
		// German file's value.
		for (String key : en.stringPropertyNames()) {
			assertEquals(key, en.getProperty(key), LangResource.getString(key));
			assertEquals(key, de.getProperty(key), german.getString(key));
		}
		// keys built from code values, read outside any catch
		for (Integer code : BasicErrorCodeHandler.user_error)
			LangResource.getString("ERROR." + code);
		// Nutrition display names for field numbers 0 to 5 at format type 5; as with the error
		// codes above, there is no assertion, so the test fails only if a lookup throws.
		for (int fn = 0; fn < 6; fn++)
			LangResource.getString("nf." + LabelFieldNutriFax.getNutriFactsDisplayString(fn, 5));
	}

	@Test
	public void basicScaleComponentsAndFontsLoad() {
		// The watcher records any dialog shown while loading, and an empty list means no message
		// came up; the try block closes the watcher before the loaded data is inspected.
		try (DialogWatcher watcher = new DialogWatcher()) {
			new LoadBasicScaleComponents();
			assertEquals(new ArrayList<String>(), watcher.seen());
		}
		// Only the first model is checked in depth; every tab and component assertion below is
		// about it.
		BasicScaleConfigComponentDAO.Model model = LoadBasicScaleComponents.getComponentDAO().getModel().get(0);
		assertEquals("bPlus", LoadBasicScaleComponents.getBasicScalesList().get(0).getModel_name());
		Set<String> kinds = new HashSet<String>();
		Set<String> shapes = new HashSet<String>();
		for (BasicScaleConfigComponentDAO.Model.Tab tab : model.getTab()) {
			// Entries in each presented-name list are read by position, so the second must be
			// "chi" and the third "ger"; a component with fewer entries fails with an
			// IndexOutOfBoundsException.
			assertEquals("chi", tab.getPresentedName().get(1).getLanguage());
			for (BasicScaleConfigComponentDAO.Model.Tab.Component c : tab.getComponent()) {
				assertEquals("chi", c.getPresentedName().get(1).getLanguage());
				assertEquals("ger", c.getPresentedName().get(2).getLanguage());
				if (c.getTextField() != null)
					kinds.add("text");
				if (c.getImageField() != null)
					kinds.add("image");
				// The barcode ID is trimmed so that whitespace around the value in the XML does
				// not change the recorded kind, for example "barcode 1".
				if (c.getBarcodeField() != null)
					kinds.add("barcode " + c.getBarcodeField().getBarcodeID().trim());
				if (c.getNutriFactsField() != null)
					kinds.add("nutrition");
				if (c.getGeometricField() != null)
					shapes.add(c.getGeometricField().getGeometricShape());
			}
		}
		// containsAll allows further kinds, such as other barcode IDs; the set is printed as the
		// failure message.
		assertTrue(kinds.toString(), kinds.containsAll(Arrays.asList("text", "image", "barcode 1", "nutrition")));
		// initGeoMap must run before geoShape is read, and the shapes used by components must
		// equal the map's values exactly, with none missing and none extra.
		BasicLabelFieldGeometricShapes.initGeoMap();
		assertEquals(new HashSet<String>(BasicLabelFieldGeometricShapes.geoShape.values()), shapes);

		// The first font scale must name the same model as the first component model.
		FontsDAO.Scale fonts = LoadBasicScaleComponents.getFontDAO().getScale().get(0);
		assertEquals(model.getModelName(), fonts.getType());
		// Every size of every font needs a positive scale factor on both axes.
		for (FontsDAO.Scale.Font font : fonts.getFont())
			for (FontsDAO.Scale.Font.Size size : font.getSize())
				assertTrue(size.getScaleFactorX() > 0 && size.getScaleFactorY() > 0);
	}

	@Test
	public void defaultFormatsTreeParses() throws Exception {
		SmartLabelApp.currentTree = new CurrentFormatTree(); // made first at start, as SmartLabelApp.main does
		SmartLabelTreeModel model = SmartLabelTreeParser.getFormatTreeRootNodeFromFile(
				new GenericXMLParser(SmartLabel.getLabelDefaultsFile()));

		List<LabelFormatTreeNode> formats = new ArrayList<LabelFormatTreeNode>();
		// Two levels are walked: the root's children are categories and their children are
		// formats. The casts throw if another kind of node sits at either level.
		for (int i = 0; i < model.rootNode.getChildCount(); i++) {
			SmartLabelCategoryNode category = (SmartLabelCategoryNode) model.rootNode.getChildAt(i);
			// default categories are stored under their text key (tree.<name>)
			LangResource.getString(category.toString());
			for (int j = 0; j < category.getChildCount(); j++)
				formats.add((LabelFormatTreeNode) category.getChildAt(j));
		}
		// Counts formats whose field children include all of the field types 8, 7, 5 and 6; at
		// least two default formats must have all of them.
		int complete = 0;
		for (LabelFormatTreeNode format : formats) {
			assertEquals(9, format.getLformatBSI().getFormatType());
			Set<Integer> types = new HashSet<Integer>();
			for (int k = 0; k < format.getChildCount(); k++)
				types.add(((LabelFieldTreeNode) format.getChildAt(k)).getLfieldBSI().getFieldIdentifier().field_type);
			if (types.containsAll(Arrays.asList(8, 7, 5, 6)))
				complete++;
		}
		assertTrue(complete >= 2);
	}

	/**
	 * Reading through a UTF-8 Reader matters because Properties.load given an InputStream assumes
	 * ISO-8859-1, which would garble the German file's non-ASCII text before it is compared with
	 * the bundle.
	 */
	private static Properties load(String name) throws Exception {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(LANG + name), Charset.forName("UTF-8"))) {
			p.load(in);
		}
		return p;
	}
}
