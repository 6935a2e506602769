/*
 * Resolves label fields and basic-scale configuration components to their presented names in
 * several languages. On first use, setPresentationName sorts the components of the first loaded
 * model's tabs into static per-kind lists, with isComponentListEmpty as the guard. It then matches
 * an incoming label field against those lists by image type, shape, barcode ID or inline
 * definition, and appends the matching names to the caller's list. Other helpers map a scale type
 * to a model or file index through LoadBasicScaleComponents, look up tab and component names for a
 * language key, and turn text flags into booleans. The static lists are built once, so later
 * changes to the loaded model are not seen unless isComponentListEmpty is set back to true.
 */
package com.selvetra.smartlabel.Basic;

import com.selvetra.smartlabel.Basic.LabelParser.ComOneLabelFieldType;
import com.selvetra.smartlabel.FileOps.LoadBasicScaleComponents;
import com.selvetra.smartlabel.SmartLabelApp;
import com.selvetra.smartlabel.SmartLabelConstants;
import com.selvetra.smartlabel.SmartLabelTreeParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HandleBasicScaleComponents {

	private static final String FIELDS = "DataField";
	private static final String LEGEND = "Legend";
	private static final String IMAGE = "Image";
	private static final String BARCODE = "Barcode";
	private static final String GEOMETRIC = "Geometric";
	private static final String NUTRITIONFACTS = "NutriFact";

	/**
	 * These per-kind lists are shared static state filled by setComponentList, and they stay null
	 * until the first call to setPresentationName.
	 */
	public static ArrayList<BasicScaleConfigComponentDAO.Model.Tab.Component> textFieldList;
	public static ArrayList<BasicScaleConfigComponentDAO.Model.Tab.Component> barcodeFieldList;
	public static ArrayList<BasicScaleConfigComponentDAO.Model.Tab.Component> geometricFieldList;
	public static ArrayList<BasicScaleConfigComponentDAO.Model.Tab.Component> imageFieldList;
	public static ArrayList<BasicScaleConfigComponentDAO.Model.Tab.Component> nutriFactsFieldList;
	public static boolean isComponentListEmpty = true;

	/**
	 * Yields one display name per component, in tab order. A component with no name in the current
	 * language contributes "", so the result size always equals the component count.
	 */
	public static Vector<String> getBasicComponents(BasicScaleConfigComponentDAO.Model.Tab tab) {
		Vector<String> componentList = new Vector<String>();
		int comp_length = tab.getComponent().size();
		for (int i = 0; i < comp_length; i++) {
			componentList.add(getComponentPresentationName(SmartLabelConstants.current_Lang_Key,
					tab.getComponent().get(i)));
		}
		return componentList;
	}

	public static void setPresentationName(List<BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName> PNlist,
			Object obj) {

		if (isComponentListEmpty)
			setComponentList();

		if (obj instanceof ComOneLabelFieldType.TextField) {
			try {
				// The field name holds comma-separated language=value pairs, so
				// "eng=Price,chi=Cost" yields two entries. A null field name throws here and lands
				// in the catch below.
				String fieldName = ((ComOneLabelFieldType.TextField) obj).getFieldName().trim();
				fieldName = fieldName.replaceAll("\\n", "&#10;");
				String p_name[] = fieldName.split(",");

				for (int i = 0; i < p_name.length; i++) {
					BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName presentedName = new BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName();
					// A pair without "=" stops parsing at once, and any pairs already added to
					// PNlist before it stay there.
					if (!p_name[i].contains("="))
						return;
					// The limit of -1 keeps a trailing empty value, so "eng=" gives language "eng"
					// with value "". Only the part between the first and second "=" is used as the
					// value.
					String key_Value[] = p_name[i].split("=", -1);
					presentedName.setLanguage(key_Value[0].trim());

					// "&#44;" is turned back into a comma only after the split, so an encoded
					// comma can appear inside a value without starting a new pair.
					presentedName.setValue(SmartLabelTreeParser.handelStyleTags(key_Value[1].trim())
							.replaceAll("&#44;", ","));
					PNlist.add(presentedName);
				}
			} catch (NullPointerException e) {
				// Fallback for a null field name: the field's plain text is used for both "eng"
				// and "chi".
				BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName presentedName = new BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName();
				presentedName.setLanguage("eng");
				presentedName.setValue(((ComOneLabelFieldType.TextField) obj).getText());
				PNlist.add(presentedName);
				presentedName = new BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName();
				presentedName.setLanguage("chi");
				presentedName.setValue(((ComOneLabelFieldType.TextField) obj).getText());
				PNlist.add(presentedName);
			}
		} else if (obj instanceof ComOneLabelFieldType.ImageField) {
			// The first image component with the same trimmed image type wins, and its name
			// objects themselves are added to PNlist. If none match, nothing is added.
			for (int i = 0; i < imageFieldList.size(); i++)
				if (((ComOneLabelFieldType.ImageField) obj).getImageType().trim()
						.equals(imageFieldList.get(i).getImageField().getImageType().trim())) {
					for (int j = 0; j < imageFieldList.get(i).getPresentedName().size(); j++) {
						PNlist.add(imageFieldList.get(i).getPresentedName().get(j));
					}
					return;
				}
		} else if (obj instanceof ComOneLabelFieldType.GeometricField) {
			for (int i = 0; i < geometricFieldList.size(); i++)
				if (((ComOneLabelFieldType.GeometricField) obj).getGeometricShape().trim()
						.equals(geometricFieldList.get(i).getGeometricField().getGeometricShape().trim())) {
					for (int j = 0; j < geometricFieldList.get(i).getPresentedName().size(); j++) {
						PNlist.add(geometricFieldList.get(i).getPresentedName().get(j));
					}
					return;
				}

		} else if (obj instanceof ComOneLabelFieldType.BarcodeField) {
			// Each entry is tested first by barcode ID and then by inline definition against its
			// definition, with null checks on both sides. The first entry that passes either test
			// supplies the names.
			for (int i = 0; i < barcodeFieldList.size(); i++)
				if (((ComOneLabelFieldType.BarcodeField) obj).getBarcodeID() != null
						&& barcodeFieldList.get(i).getBarcodeField().getBarcodeID() != null
						&& ((ComOneLabelFieldType.BarcodeField) obj).getBarcodeID().trim()
								.equals(barcodeFieldList.get(i).getBarcodeField().getBarcodeID().trim())) {
					for (int j = 0; j < barcodeFieldList.get(i).getPresentedName().size(); j++) {
						PNlist.add(barcodeFieldList.get(i).getPresentedName().get(j));
					}
					return;
				} else if (((ComOneLabelFieldType.BarcodeField) obj).getInlineDefinition() != null
						&& barcodeFieldList.get(i).getBarcodeField().getDefinition() != null
						&& ((ComOneLabelFieldType.BarcodeField) obj).getInlineDefinition().trim()
								.equals(barcodeFieldList.get(i).getBarcodeField().getDefinition().trim())) {
					for (int j = 0; j < barcodeFieldList.get(i).getPresentedName().size(); j++) {
						PNlist.add(barcodeFieldList.get(i).getPresentedName().get(j));
					}
					return;
				}

		} else if (obj instanceof ComOneLabelFieldType.NutriFactField) {

			// The break means only the first nutrition component's names are ever added, and an
			// empty list adds nothing.
			for (int i = 0; i < nutriFactsFieldList.size(); i++) {
				for (int j = 0; j < nutriFactsFieldList.get(i).getPresentedName().size(); j++) {
					PNlist.add(nutriFactsFieldList.get(i).getPresentedName().get(j));
				}
				break;
			}
		} else if (obj instanceof com.selvetra.smartlabel.Basic.LabelParser.ComOneLabelFieldType.Frame) {

		}

	}

	/**
	 * Reads only model 0 of the loaded configuration. Each component goes into the first matching
	 * kind, in the order barcode, geometric, image, nutrition, text. A component carrying several
	 * fields lands in one list only, and a component with none is dropped.
	 */
	private static void setComponentList() {

		textFieldList = new ArrayList<>();
		barcodeFieldList = new ArrayList<>();
		geometricFieldList = new ArrayList<>();
		imageFieldList = new ArrayList<>();
		nutriFactsFieldList = new ArrayList<>();
		BasicScaleConfigComponentDAO.Model.Tab.Component component;

		int tab_count = SmartLabelApp.getBscDAO().getModel().get(0).getTab().size();

		for (int tab_index = 0; tab_index < tab_count; tab_index++) {
			int com_count = (SmartLabelApp.getBscDAO().getModel().get(0)).getTab().get(tab_index).getComponent().size();

			for (int com_index = 0; com_index < com_count; com_index++) {
				component = (SmartLabelApp.getBscDAO().getModel().get(0)).getTab().get(tab_index).getComponent()
						.get(com_index);

				if (component.getBarcodeField() != null) {
					barcodeFieldList.add(component);
				} else if (component.getGeometricField() != null) {
					geometricFieldList.add(component);
				} else if (component.getImageField() != null) {
					imageFieldList.add(component);
				} else if (component.getNutriFactsField() != null) {
					nutriFactsFieldList.add(component);
				} else if (component.getTextField() != null) {
					textFieldList.add(component);
				}
			}
		}
		// Set only after every list is filled, so if an exception is thrown partway through, the
		// flag stays true and the next call rebuilds the lists.
		isComponentListEmpty = false;
	}

	// This function gives index of the basic scale tree, as these trees may be
	// stored in list of models of BasicScaleConfigComponentDAO
	public static int getBasicScaleIndex(int ScaleType) {

		// Stays 0 when no scale type matches, which looks the same as a match at file index 0.
		int index;
		index = 0;
		ArrayList<BasicModelList> scalesLists = LoadBasicScaleComponents.getBasicScalesList();
		for (BasicModelList basicScales : scalesLists) {
			if (basicScales.getScale_type() == ScaleType) {
				index = basicScales.getFile_index();
				break;
			}
		}
		return index;
	}

	// Returns the model for the given basic scale type
	public static BasicScaleConfigComponentDAO.Model getScaleModel(int scale_type) {

		ArrayList<BasicModelList> scalesLists = LoadBasicScaleComponents.getBasicScalesList();
		BasicScaleConfigComponentDAO.Model model = null;
		// The position i in the scales list is used as the model index, not getFile_index. The
		// result is null when no scale type matches.
		for (int i = 0; i < scalesLists.size(); i++) {
			if (scalesLists.get(i).getScale_type() == scale_type) {
				model = SmartLabelApp.getBscDAO().getModel().get(i);
				break;
			}

		}
		return model;
	}

	public String getTabNameFrmIndex(int scale_type, int tab_index) {

		String tab_name;

		BasicScaleConfigComponentDAO.Model model = getScaleModel(scale_type);

		// Takes the tab's second presented name (index 1) whatever its language. This fails if the
		// model is null or the tab has fewer than two names.
		tab_name = model.getTab().get(tab_index).getPresentedName().get(1).getValue();
		return tab_name;
	}

	public int getTabIndexFromName(int scale_type, String tab_name) {

		// Stays 0 when no name matches. The lookup compares the same index-1 name that
		// getTabNameFrmIndex returns, so the two methods undo each other.
		int tab_index = 0;

		BasicScaleConfigComponentDAO.Model model = getScaleModel(scale_type);

		int tab_count = model.getTab().size();
		for (int tab_idx = 0; tab_idx < model.getTab().size(); tab_idx++) {
			if (tab_name.equals(model.getTab().get(tab_idx).getPresentedName().get(1).getValue())) {
				tab_index = tab_idx;
				break;
			}
		}
		return tab_index;

	}

	public static boolean getBooleanValue(String booleanValue) {
		// The comparison ignores case, and any other text, such as "yes", gives false. A null
		// argument throws.
		if (booleanValue.equalsIgnoreCase("true")) {
			return true;
		} else if (booleanValue.equalsIgnoreCase("false")) {
			return false;
		} else if (booleanValue.equalsIgnoreCase("0")) {
			return false;
		} else if (booleanValue.equalsIgnoreCase("1")) {
			return true;
		}
		return false;
	}

	public static String getTabPresentationName(String current_Lang_Key, int model_index, int tabIndex) {
		int no_of_Pnames = SmartLabelApp.getBscDAO().getModel().get(model_index).getTab().get(tabIndex)
				.getPresentedName().size();

		for (int pNameTdx = 0; pNameTdx < no_of_Pnames; pNameTdx++) {
			BasicScaleConfigComponentDAO.Model.Tab.PresentedName name = SmartLabelApp.getBscDAO().getModel()
					.get(model_index).getTab().get(tabIndex).getPresentedName().get(pNameTdx);
			// Returns the first name whose language matches the key, ignoring case.
			if (name.getLanguage().equalsIgnoreCase(current_Lang_Key)) {
				return name.getValue();
			}
		}
		// No English name either: stop instead of falling back again
		if ("eng".equalsIgnoreCase(current_Lang_Key)) {
			return "";
		}
		// Retries once with "eng": a missing "chi" name falls back to the English one, and if that
		// is missing too, the eng call returns "".
		return getTabPresentationName("eng", model_index, tabIndex);
	}

	public static String getComponentPresentationName(String current_Lang_Key,
			BasicScaleConfigComponentDAO.Model.Tab.Component component) {

		if (component == null)
			return "";

		// Unlike getTabPresentationName, this lookup has no English fallback, so a missing
		// language gives "".
		int no_of_Pnames = component.getPresentedName().size();

		for (int pNameTdx = 0; pNameTdx < no_of_Pnames; pNameTdx++) {
			BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName name = component.getPresentedName().get(pNameTdx);
			if (name.getLanguage().equalsIgnoreCase(current_Lang_Key)) {
				return name.getValue();
			}
		}
		return "";

	}

	public static HashMap<String, String> getPresentationName(BasicScaleConfigComponentDAO.Model.Tab.Component component) {
	
		HashMap<String, String> map = new HashMap<String, String>();
		if(component == null){
			return map;
		}
		int no_of_Pnames = component.getPresentedName().size();

		for (int pNameTdx = 0; pNameTdx < no_of_Pnames; pNameTdx++) {
			BasicScaleConfigComponentDAO.Model.Tab.Component.PresentedName name = component.getPresentedName().get(pNameTdx);
				// If a language appears twice, the later value overwrites the earlier one in the
				// map.
				map.put(name.getLanguage(), name.getValue());
		}
		return map;

	}

}
