package com.selvetra.smartlabel.uccomm;

import com.mt.genx.remote.Scale;
import com.selvetra.smartlabel.Basic.Import.BasicScaleImport;
import com.selvetra.smartlabel.Basic.Import.FileType;
import com.selvetra.smartlabel.Basic.Import.LabelsDirDAO;
import com.selvetra.smartlabel.uccomm.dobj.GenxConnection;
import com.selvetra.smartlabel.uccomm.dobj.Read;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.tree.DefaultTreeModel;

/**
 * <p>Description: Model for tree representing Label Formats.</p>
 * Example:
<p>
 * root1<br>
  &nbsp;1.9<br>
     &nbsp;&nbsp;a<br>
     &nbsp;&nbsp;b<br>
     &nbsp;&nbsp;c<br>
  &nbsp;2.1<br>
     &nbsp;&nbsp;a<br>
     &nbsp;&nbsp;b<br>
     &nbsp;&nbsp;c<br>
     &nbsp;&nbsp;d<br>
  &nbsp;2.4<br>
 */

public class LabelFormatTreeModel  extends DefaultTreeModel{

	private SelectNode        root;
	private final String      ONEPOINTNINESTRING   = "1.9\"";
	private final String      TOWPOINTONESTRING    = "2.1\"";
    private final String      TWOPOINTFOURSTRING   = "2.4\"";
    private final String      THREEPOINTTHREESTRING= "3.3\"";
    private final String      THREEPOINTSEVENSTRING= "3.7\"";
    private final String      FOURPOINTTWOSTRING   = "4.2\"";
    private final String      FOURPOINTSEVENSTRING = "4.7\"";
    private final String      FIVEPOINTONESTRING   = "5.1\"";
    private final String      CONTINUOUSSTRING     = "Continuous";
    private final String      DAYGLOSTRING         = "Dayglo";
    private final String      CUSTOMSTRING         = "Custom";

    /**
     * These codes must match the "size" values stored with each format. PROMO formats are skipped
     * entirely.
     */
    private final int         ONEPOINTNINE            = 0;
    private final int         TOWPOINTONE             = 1;
    private final int         TWOPOINTFOUR            = 2;
    private final int         THREEPOINTTHREE         = 3;
    private final int         THREEPOINTSEVEN         = 4;
    private final int         FOURPOINTTWO            = 5;
    private final int         FOURPOINTSEVEN          = 6;
    private final int         FIVEPOINTONE            = 7;
    private final int         CONTINUOUS              = 8;
    private final int         DAYGLO                  = 9;
    private final int         CUSTOM                  = 10;
    private final int         PROMO                   = 99;


    private SelectNode        oneNine;
    private SelectNode        twoOne;
    private SelectNode        twofour;
    private SelectNode        threeThree;
    private SelectNode        threeSeven;
    private SelectNode        fourTwo;
    private SelectNode        fourSeven;
    private SelectNode        fiveOne;
    private SelectNode        continuous;
    private SelectNode        dayglo;
    private SelectNode        custom;

    /**
     * Constructor.
     * Read Label Format information from product UC.
     * create tree model with sizes 2.1, 2.4, etc.
     *
     */
    public LabelFormatTreeModel(Scale scale) {
        // Any failure in this constructor, including a database error, is printed and swallowed.
        // This leaves a partly built tree that may hold only the empty size nodes.
        super(new SelectNode("Label Formats"));


        try{



        root = (SelectNode)this.getRoot();
        oneNine = new SelectNode(ONEPOINTNINESTRING);
        twoOne = new SelectNode(TOWPOINTONESTRING);
        twofour = new SelectNode(TWOPOINTFOURSTRING);
        threeThree = new SelectNode(THREEPOINTTHREESTRING);
        threeSeven = new SelectNode(THREEPOINTSEVENSTRING);
        fourTwo = new SelectNode(FOURPOINTTWOSTRING);
        fourSeven = new SelectNode(FOURPOINTSEVENSTRING);
        fiveOne = new SelectNode(FIVEPOINTONESTRING);
        continuous = new SelectNode(CONTINUOUSSTRING);
        dayglo = new SelectNode(DAYGLOSTRING);

        // add sizes to root
		addSizes();
		GenxConnection conn;
		Connection dbConn = null;
		try {
			//Connect to the data store
            conn = new GenxConnection(scale.getDataStoreDriver(), scale.getConnectString());
			dbConn = conn.getConnection();
			Read read = new Read(dbConn);
			ArrayList allFormats = new ArrayList(read.allLabelFormats());
			// The Custom node must exist before the loop, because CUSTOM and unknown sizes are
			// added under it.
			if(read.customFormatsExists()){
				custom = new SelectNode(CUSTOMSTRING);
				addCustom();
			}
			for (int i = 0; i < allFormats.size(); i++) {
				HashMap currentFormat = new HashMap((HashMap)(allFormats.get(i)));
				// The format map must hold an Integer "size" and a non-null "format name".
				int formatSize = ((Integer) currentFormat.get("size")).intValue();
				switch (formatSize) {
						case ONEPOINTNINE: {
							addOnePointNine(currentFormat.get("format name").toString());

							break;
							 }
						case TOWPOINTONE: {
							addTwoPointOne(currentFormat.get("format name").toString());

							break;

							 }
						 case TWOPOINTFOUR: {
							addTwoPointFour(currentFormat.get("format name").toString());

							break;

							}
						case THREEPOINTTHREE: {
							addThreePointThree(currentFormat.get("format name").toString());

							break;

							}
						case THREEPOINTSEVEN: {
							addThreePointSeven(currentFormat.get("format name").toString());

							break;

							 }
						case FOURPOINTTWO: {
							addFourPointTwo(currentFormat.get("format name").toString());

							break;

							 }
						 case FOURPOINTSEVEN: {
							addFourPointSeven(currentFormat.get("format name").toString());

							break;

							}
						case FIVEPOINTONE: {
							addFivePointOne(currentFormat.get("format name").toString());

							break;

							}
						 case CONTINUOUS: {
							addContinuous(currentFormat.get("format name").toString());

							break;

							 }
						case DAYGLO: {
							addDayglo(currentFormat.get("format name").toString());

							break;
							}
						case CUSTOM: {
							addCustom(currentFormat.get("format name").toString());
							break;
							}
						case PROMO : {
							break;
							}
						// Any unlisted size goes under Custom. If custom formats were not reported
						// as existing, custom is null and this throws.
						default: {
							addCustom(currentFormat.get("format name").toString());
				                 }

				}
			}



        }catch(SQLException e){
			// This rethrows with only the message. The outer catch then swallows it.
			throw (new SQLException(e.getMessage()));
		}finally{
			if(dbConn != null){
				try{
					dbConn.close();
				}catch(SQLException closeExp){
					closeExp.printStackTrace();
				}
			}
		}

        }catch(Exception exp)
           {
        	exp.printStackTrace();
           }
 }
    /**
     * Constructor.
     * Read Label Format information from the label formats rb directory.
     * create tree model with sizes 2.1, 2.4, etc.
     *
     */
    public LabelFormatTreeModel(BasicScaleImport rbLFDir){
        // The root label shows the directory name, for example "Label Formats (labels)".
        super(new SelectNode("Label Formats (" + rbLFDir.lfDirName + ")"));

        LabelsDirDAO dao;

        root = (SelectNode)this.getRoot();
        root.setAbsolutePath(rbLFDir.lfDirName);
        dao = rbLFDir.readDir(rbLFDir.createReadDirCmd(rbLFDir.lfDirName));
        // If the directory cannot be read, the tree holds only the root.
        if(dao == null){
            return;
        }

        createDirNode(rbLFDir, dao, root);
    }


    /**
     * This mirrors a directory listing recursively. Only .xml files become leaves, and every
     * directory becomes a node.
     */
    private void createDirNode(BasicScaleImport rbLFDir, LabelsDirDAO dao, SelectNode root){
        LabelsDirDAO dirDAO;
        SelectNode fileNode, dirNode;
        String file_name, path;
        int files = dao.getSystemTransaction().getFile().getList().size();

        for (int i = 0; i < files; i++) {
            if(dao.getSystemTransaction().getFile().getList().get(i).getType().equals(FileType.FILE)){
                file_name = dao.getSystemTransaction().getFile().getList().get(i).getName();
                if(file_name.toLowerCase().endsWith(".xml")){
                    fileNode = new SelectNode(file_name);
                    // A file's absolute path is its containing directory and not the file itself.
                    // The name is appended later.
                    fileNode.setAbsolutePath(dao.getSystemTransaction().getFile().getName());
                    // The size text must parse as an int, or a NumberFormatException propagates.
                    fileNode.setFileSize(Integer.parseInt(dao.getSystemTransaction().getFile().getList().get(i).getSize()));
                    root.add(fileNode);
                }
            }else if(dao.getSystemTransaction().getFile().getList().get(i).getType().equals(FileType.DIR)){

                // Subdirectory paths are joined with a backslash, matching the separator used in
                // getSelectedLeavesPath.
                path = dao.getSystemTransaction().getFile().getName() + "\\" + dao.getSystemTransaction().getFile().getList().get(i).getName();
                dirNode = new SelectNode(dao.getSystemTransaction().getFile().getList().get(i).getName());
                dirNode.setAbsolutePath(path);
                root.add(dirNode);
                dirDAO = rbLFDir.readDir(rbLFDir.createReadDirCmd(path));
                // An unreadable subdirectory is kept as a childless node, so it appears as a leaf.
                if(dirDAO != null){
                    createDirNode(rbLFDir, dirDAO, dirNode);
                }

            }
        }

    }

    private String getAbsolutePath(String path, SelectNode root){
        String absolutePath = path;

        // The root itself has an empty path.
        if(root.equals(this.root)){
            return("");
        }

        if(root.getParent() != null){
            absolutePath = absolutePath + File.separator + root.getText();
        // The recursive result is discarded, so only the immediate node name is appended.
        getAbsolutePath(absolutePath, (SelectNode)root.getParent());
        }

        return(absolutePath);
    }


    /**
     * Appends size nodes to root
     */
    private void addSizes(){
        root.add(oneNine);
        root.add(twoOne);
        root.add(twofour);
        root.add(threeThree);
        root.add(threeSeven);
        root.add(fourTwo);
        root.add(fourSeven);
        root.add(fiveOne);
        root.add(continuous);
        root.add(dayglo);
    }

    /**
     * Appends the custom node to root
     */
    private void addCustom(){
        root.add(custom);
    }
    /**
     * Adds a label format to the 1.9 size node
     * @param child - the label format name
     */
    private void addOnePointNine(String child){
        SelectNode childNode = new SelectNode(child);
        oneNine.add(childNode);
    }

    /**
     * Adds a label format to the 2.1 size node
     * @param child - the label format name
     */
    private void addTwoPointOne(String child){
        SelectNode childNode = new SelectNode(child);
        twoOne.add(childNode);
    }
    /**
     * Adds a label format to the 2.4 size node
     * @param child - the label format name
     */
    private void addTwoPointFour(String child){
        SelectNode childNode = new SelectNode(child);
        twofour.add(childNode);
    }

    /**
     * Adds a label format to the 3.3 size node
     * @param child - the label format name
     */
    private void addThreePointThree(String child){
        SelectNode childNode = new SelectNode(child);
        threeThree.add(childNode);
    }

    /**
     * Adds a label format to the 3.7 size node
     * @param child - the label format name
     */
    private void addThreePointSeven(String child){
        SelectNode childNode = new SelectNode(child);
        threeSeven.add(childNode);
    }

    /**
     * Adds a label format to the 4.2 size node
     * @param child - the label format name
     */
    private void addFourPointTwo(String child){
        SelectNode childNode = new SelectNode(child);
        fourTwo.add(childNode);
    }

    /**
     * Adds a label format to the 4.7 size node
     * @param child - the label format name
     */
    private void addFourPointSeven(String child){
        SelectNode childNode = new SelectNode(child);
        fourSeven.add(childNode);
    }

    /**
     * Adds a label format to the 5.1 size node
     * @param child - the label format name
     */
    private void addFivePointOne(String child){
        SelectNode childNode = new SelectNode(child);
        fiveOne.add(childNode);
    }
    /**
     * Adds a label format to the continuous node
     * @param child - the label format name
     */
    private void addContinuous(String child){
        SelectNode childNode = new SelectNode(child);
        continuous.add(childNode);
    }
    /**
     * Adds a label format to the dayglo node
     * @param child - the label format name
     */
    private void addDayglo(String child){
        SelectNode childNode = new SelectNode(child);
        dayglo.add(childNode);
    }
    /**
     * Adds a label format to the custom node
     * @param child - the label format name
     */
    private void addCustom(String child){
        SelectNode childNode = new SelectNode(child);
        custom.add(childNode);
    }

}
