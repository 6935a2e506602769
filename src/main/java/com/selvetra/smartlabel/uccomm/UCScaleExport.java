package com.selvetra.smartlabel.uccomm;

import com.mt.genx.remote.Scale;
import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.ImportExport.IScaleExporter;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.uccomm.dobj.GenxConnection;
import com.selvetra.smartlabel.uccomm.dobj.Store;
import com.selvetra.smartlabel.utils.HandleUIMessge;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import java.io.File;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

public class UCScaleExport implements IScaleExporter {

	/**
	 * Collection of label formats to export to a scale
	 */
	private LabelFormatBSI[] formatsToExport;	
	
	/**
	 * list of scales to export to
	 */
	private ArrayList exportToScales = new ArrayList();
		
	/**
	 *UCDatabaseVersionChecker instance to check for the compatibility of label formats data.
	 */
	private UCDatabaseVersionChecker dbChecker;
	/**
	 * variable to maintain the type of format i.e., regular formats or EANFormats or GRXFormats etc.,
	 */
	private int format_type; 
	/**
	 *The following constants are used to maintain the field type of fields associated with a
	 *label format
	 */
	private final int NONE 	     = 0;
	private final int FIELD_TYPE = 1;
	private final int LEGEND_TYPE =2;
	private final int PTEXT_TYPE = 3;
	private final int NF_TYPE 	 = 4;	
	private final int GRX_TYPE   = 5;
	private final int GRXIMAGE_TYPE   = 6;
	
	/**
	 * variable is used to maintain the fusion db support.
	 */
	public static int fusionDBSupport=0;
	
	/**
	 * The scale list given here replaces the initial empty list, so it must not be null.
	 */
	public UCScaleExport(LabelFormatBSI[] formatsToExport,
			ArrayList exportScales, int formatType) {
		super();
		this.formatsToExport = formatsToExport;
		this.exportToScales = exportScales;
		this.format_type = formatType;
		dbChecker = new UCDatabaseVersionChecker();
	}
	
	
	public void doExport(com.selvetra.smartlabel.utils.ProgressScreenDgl pScreen) {
		
		boolean formatContainsGraphicImage = false;
		int exportCount = 0;
		int errorCount = 0;		
		
		// loop through scales to export to, may be one or more
		try {
			// Every format is sent to each scale in turn; a failure on one scale or one format is
			// counted and the loop goes on, so exportCount can exceed the number of formats.
			for (int i = 0; i<exportToScales.size(); i++) {
				int formatNumber = 0;
				
				Scale scale = (Scale)exportToScales.get(i);
				
				// connect to the one scale
				pScreen.setStatusAreaText(LangResource.getString("expFormatToScale") +
						scale.getAddress().getHostName());
				
				// open connection to scale
				GenxConnection genxConn = null;
              Store store = null;
				try {
					
					genxConn = new GenxConnection(scale.getDataStoreDriver(), 
							scale.getConnectString());
					store = new Store(genxConn.getConnection());
				} catch (Exception exp){
					errorCount++;
					pScreen.setStatusAreaText(exp.getMessage());
					Logger.getInstance().log(20, 40, 
							"UCScaleCommOps:doExport: " + exp.getMessage());
					continue;  // to next scale in loop, ignore this scale
				}
				
				pScreen.resetProgressStatus();
				pScreen.setProgressMaximum(formatsToExport.length);
				// A scale whose setup database fails the version check adds its error count and is
				// skipped, after the progress bar has already been reset for it.
				int newErrors = dbChecker.isVersionCompatable(genxConn, pScreen,format_type);
				errorCount+=newErrors;
				if(newErrors>0){
					genxConn.closeConnection();
					continue;
				}
				// The setup database version is written to a static field, so after several scales
				// it holds the value from the last scale that passed the check.
				fusionDBSupport =store.getSetupDBVersion();
				
				// one at a time, parse formats and store the data
				// fields to be saved are associated with a label format in the LabelFormatBSI object.
				for (int k = 0; k<formatsToExport.length; k++) {
					try {
						pScreen.incrementProgressStatus();
						
						// create the format in the scale, then parse and save fields
						LabelFormatBSI lfBSI  = formatsToExport[k];
						// GRX formats with a custom label length need a cassette size first
						if ( this.format_type == 5 && lfBSI.getLabelLength_idx()==10) {
							int cassetteid  = store.create_cassette_size_ri(lfBSI.getLabelLength_idx(),lfBSI.getCustomLabelLength().toString()) ;
							// The custom length is passed in inches and stored in tenths of a
							// millimetre, e.g. 2.0 in becomes 2.0 * 25.4 * 10 = 508, then
							// truncated to an int.
							Double db_lbl_length_mm = new Double(convert_2_db_size_in_mm(lfBSI.getCustomLabelLength()));
							// Printer cassette and label styles are written only when the store
							// reports the cassette as new, so exporting a second format with the
							// same custom length reuses the existing cassette id.
							if(store.isNewCassette()){
								boolean ok = store.store_printer_cassette(lfBSI.getCustomLabelLength().toString(), 0, cassetteid, db_lbl_length_mm.intValue());
								ok = store.create_label_styles(cassetteid);
							}
							 formatNumber = store.format(lfBSI.getFormatname(), 10, cassetteid );
						} else {
							 formatNumber = store.format(lfBSI.getFormatname(), 10, lfBSI.getLabelLength_idx());
						}
						
						// A format number of 0 means the scale did not create the format, so none
						// of its fields are sent and one error is counted.
						if (formatNumber != 0) {
							ArrayList fields = lfBSI.getLabelFieldList();
							// save all types of fields
							
							for (int j = 0; j<fields.size(); j++) {
							LabelFieldBSI lBSI = (LabelFieldBSI)fields.get(j);
							LabelFieldBSI.FieldIdentifier fI = lBSI.getFieldIdentifier();
							int field_type = fI.field_type;
							int field_num=fI.field_num;
							
								// Field types outside the listed constants, including NONE, match
								// no case and are skipped without counting an error.
								switch (field_type) {
								// field
								case FIELD_TYPE:
									try {
										
										pScreen.setStatusAreaText(LangResource.getString("sendingField"));
										
										store.field(lBSI, formatNumber);
									} catch (Exception e) {
										errorCount++;
										pScreen.setStatusAreaText(LangResource.getString("errorSaveField") + 
												" in " +
												lfBSI.getFormatname() + " - " +								
												e.getMessage() + " is not a valid " + LangResource.getString("disp.field"));
										Logger.getInstance().log(20, 40, 
											"UCScaleCommOps:doExport: Error saving Field: " +
											lfBSI.getFormatname() + " => " + e.getMessage());										
									}
									break;
								// legend
								case LEGEND_TYPE:
									try {
										
										pScreen.setStatusAreaText(LangResource.getString("sendingLegend"));
										
										store.legend(lBSI, formatNumber);
									} catch (Exception e) {
										errorCount++;
										pScreen.setStatusAreaText(LangResource.getString("errorSavLegend") +
												" in " +
												lfBSI.getFormatname() + " - " +
												e.getMessage() + " is not a valid " + LangResource.getString("disp.legend"));
										Logger.getInstance().log(20, 40, 
												"UCScaleCommOps:doExport: Error saving Legend: " +
												lfBSI.getFormatname() + " => " + e.getMessage());									
									}
									break;
								// pgm text
								case PTEXT_TYPE:
									try {
										
										pScreen.setStatusAreaText(LangResource.getString("sendingPgmTxt"));
										
										// field_num indexes the format's programmable text list;
										// an index outside that list throws and is counted as a
										// field error.
										String pText = ((String)lfBSI.getPgmTextList().get(field_num)).toString();
										// use the localized preset name when one exists
										try {
											// When no localized preset entry exists the raw text
											// is kept, so a missing resource key is not an error
											// here.
											pText = LangResource.getString("pt." + pText);
										} catch (MissingResourceException mre) {
											// do nothing, it may not be a preset name
										}
										store.programmableText(lBSI, 
												formatNumber, pText);	
																				
									} catch (Exception e) {
										errorCount++;
										pScreen.setStatusAreaText(LangResource.getString("errorSavPgmTxt") +
												" in " +
												lfBSI.getFormatname() + " - " +
												e.getMessage() + " is not a valid " + LangResource.getString("disp.ptext"));
										Logger.getInstance().log(20, 40, 
												"UCScaleCommOps:doExport: Error saving ProgrammableText: " +
												lfBSI.getFormatname() + " => " + e.getMessage());									
									}
									break;
									
								// nutrition fact
								case NF_TYPE:
									try {
										pScreen.setStatusAreaText(LangResource.getString("sendingNF"));
										
										store.nutritionFactPanel(lBSI, 
												formatNumber);								
									} catch (Exception e) {
										errorCount++;
										pScreen.setStatusAreaText(LangResource.getString("errorSaveNF") +
												" in " +
												lfBSI.getFormatname() + " - " +
												e.getMessage() + " is not a valid " + LangResource.getString("disp.nfact"));
										Logger.getInstance().log(20, 40, 
												"UCScaleCommOps:doExport: Error saving NutritionFact: " +
												lfBSI.getFormatname() + " => " + e.getMessage());										
									}
									break;
								// graphic
								case GRX_TYPE:
									try {
										pScreen.setStatusAreaText(LangResource.getString("sendingGraphics"));
																			
										store.graphic(lBSI, formatNumber);
									} catch (Exception e) {
										errorCount++;
										pScreen.setStatusAreaText(LangResource.getString("erroSaveGraphic") +
												" in " +
												lfBSI.getFormatname() + " - " +
												e.getMessage() + " is not a valid " + LangResource.getString("disp.graphic"));
										Logger.getInstance().log(20, 40, 
												"UCScaleCommOps:doExport: Error saving Graphic: " +
												lfBSI.getFormatname() + " => " + e.getMessage());										
									}
									break;
									
									 case GRXIMAGE_TYPE:
									// The flag is set before the send, so the warning after export
									// is shown even if sending the image fails.
									formatContainsGraphicImage = true;
					                
									try {
										pScreen.setStatusAreaText(LangResource.getString("sendingGI"));
										
										store.graphicImage(lBSI, formatNumber);
									} catch (Exception e) {
                                       e.printStackTrace();
										errorCount++;
										pScreen.setStatusAreaText(LangResource.getString("errorSavingGI")  +
												" in " +
												lfBSI.getFormatname() + " - " +
												e.getMessage() + " is not a valid " + LangResource.getString("disp.gImage"));
										Logger.getInstance().log(20, 40, 
												"UCScaleCommOps:doExport: Error saving GraphicImage: " +
												lfBSI.getFormatname() + " => " + e.getMessage());
									}
									break;
									
					}//end switch
							
					}//end for
				
						pScreen.setStatusAreaText(LangResource.getString("savingLF") + lfBSI.getFormatname());
						pScreen.setStatusLabel(LangResource.getString("savingLF") + lfBSI.getFormatname());
						// The format counts as exported even when some of its fields failed; those
						// failures show up only in errorCount.
						exportCount++;
											
						
					} else {
						
						// format number 0 means we cannot create the format in the scale
						pScreen.setStatusAreaText(LangResource.getString("couldNotsaveLF") + lfBSI.getFormatname());
						pScreen.setStatusLabel(LangResource.getString("couldNotsaveLF") + lfBSI.getFormatname());
						errorCount++;
					}
															
				} catch (Exception exp) { 
					// if there was a problem saving the label format, 
					// count an error and go on with the next format
					
					errorCount++;
					pScreen.setStatusLabel(LangResource.getString("errorSaveLF"));
					Logger.getInstance().log(20, 40, 
						"UCScaleCommOps:doExport: Error saving Label Format: " +
						exp.getMessage());
					
				}					
			}	
			
			genxConn.closeConnection();
		}
	} catch (Exception exp) {
		errorCount++;
		pScreen.setStatusAreaText(exp.getMessage());		
		Logger.getInstance().log(20, 40, 
				"UCScaleCommOps:doExport: " + exp.getMessage());
	}
		
		pScreen.setProgressToMaximum();
		String msg;
		// With no format exported the generic failure message is shown, whatever the error count.
		if (exportCount > 0) {
			if (errorCount > 0) {
				msg = Integer.toString(exportCount )+ " " +
				LangResource.getString("expStatus_1") + " " + Integer.toString(errorCount) +
				" " + LangResource.getString("expStatus_2") + " " +
				System.getProperty("user.dir") + File.separatorChar + "log" +
				File.separatorChar + "Error.log";
			}
			else msg = Integer.toString(exportCount )+ LangResource.getString("lblformatExpSuccess");
			pScreen.setStatusLabel(msg);
			pScreen.setStatusAreaText("\t" + msg);			
			JOptionPane.showMessageDialog(pScreen, msg);	
		}
		else {
			msg =  LangResource.getString("errorExpLblFormat");
			pScreen.setStatusLabel(msg);
			pScreen.setStatusAreaText("\t" + msg);			
			JOptionPane.showMessageDialog(pScreen, 
					msg);				
		}
		if(formatContainsGraphicImage){
			formatContainsGraphicImage=false;
			HandleUIMessge.showMessageFromKey("graphicImageWarning", 2);
		}
		// After errors the dialog stays open so the user can read the status area; a clean run
		// closes it.
		if (errorCount > 0) pScreen.setDefaultCloseOperation(ProgressScreenDgl.DISPOSE_ON_CLOSE);
		else {
			pScreen.setVisible(false); pScreen.dispose();
		}
	}
	/**
	 * This function converts the given custom label length into tenths of a millimetre,
	 * as it is stored in the database.
	 */
	public static double convert_2_db_size_in_mm(Double val) {
		
		 if ( val!= null ) { 
			 double db_Size_Val = val*LabelFormatConstants.MMPERINCH;
			 db_Size_Val = db_Size_Val * 10 ;
			 return db_Size_Val;
		 } else{
			 return 1295.0;
		 }
	}
}
