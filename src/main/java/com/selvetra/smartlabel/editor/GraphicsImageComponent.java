package com.selvetra.smartlabel.editor;

import java.net.URL;

/**
 * A graphic image field in the editor.
 */
public class GraphicsImageComponent extends LabelComponent {

	private static final long serialVersionUID = 1L;

	public String graphic_image_12_name = "linked.gif";
	public String graphic_image_12_v_name = "linked_v.gif";
	public String graphic_image_3_name = "satellite.gif";
	public String graphic_image_3_v_name = "satellite_v.gif";
	public String graphic_image_4_name = "safehandling.gif";
	public String graphic_image_4_v_name = "safehandling_v.gif";
	public String graphic_image_bch_name = "barcode_h.gif";
	public String graphic_image_bcv_name = "barcode_v.gif";
	public String graphic_image_fuf1_name = "fuf1.gif";
	public String graphic_image_fuf4_name = "fuf4.gif";

	public URL graphic_image_logo = getClass().getResource("/images/" + graphic_image_12_name);
	public URL graphic_image_Store_logo = getClass().getResource("/images/storelogo.gif");
	public URL graphic_image_sat = getClass().getResource("/images/" + graphic_image_3_name);
	public URL graphic_image_safeH = getClass().getResource("/images/" + graphic_image_4_name);
	public URL graphic_image_largeG = getClass().getResource("/images/largegraphic.gif");
	public URL graphic_image_NUVAL = getClass().getResource("/images/nuval.gif");
	public URL graphic_image_FUF1 = getClass().getResource("/labelimages/" + graphic_image_fuf1_name);
	public URL graphic_image_FUF4 = getClass().getResource("/labelimages/" + graphic_image_fuf4_name);

	public GraphicsImageComponent() {
	}

	public GraphicsImageComponent(BasicPropertiesPane basicPropertiesPane) {
	}

	public GraphicsImageComponent(CommonPropertiesPane commonPropertiesPane, boolean isGraphicImage) {
	}

	public void setGraphicImage(URL url, int formatType) {
	}

	public void setWidth(double width) {
	}

	public void setHeight(double height) {
	}

	public void setOrientation(boolean vertical) {
	}
}
