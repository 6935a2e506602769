/*
 * Keeps one shared JDBC connection and uses it to fill the label tree and to store a new format.
 * getDBConnection creates the private instance only while no connection is held, and a failed
 * connect leaves the field null so the next call tries again. Loading nests three queries:
 * categories go under the root, each category's formats go under it, and each format's fields go
 * under the format. Rows are matched by name, not by code. insertIntoFormatsAndEntities writes a
 * format row and then one format_entities row per field child, committing after each. SQL errors
 * are printed, and work already done is kept.
 */
package com.selvetra.smartlabel.Sybase;

import com.mt.genx.util.Logger;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFieldTreeNode;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.LabelFormatTreeNode;
import com.selvetra.smartlabel.SmartLabelCategoryNode;
import com.selvetra.smartlabel.SmartLabelRootNode;
import com.selvetra.smartlabel.SmartLabelTree;
import com.selvetra.smartlabel.SmartLabelTreeModel;
import com.selvetra.smartlabel.editor.SmartProperties;
import com.selvetra.smartlabel.utils.HandleUIMessge;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

class SmartLabelDBManager {
	/**
	 * Static, so every caller shares it. The instance fields below are only used while the
	 * constructor connects.
	 */
	private static Connection dbConnection;
	private String driver;
	/**
	 * Built as prefix:server:port. With all defaults this gives "jdbc:sybase:Tds:localhost:2638".
	 */
	private StringBuffer url = new StringBuffer();
	private String user;
	private String pwd;	

	private SmartLabelDBManager() {
		try {
			driver = SmartProperties.getProperty("SYBASE_DB_DRIVER", "com.sybase.jdbc2.jdbc.SybDriver");
			url.append(SmartProperties.getProperty("SYBASE_URL_PREFIX", "jdbc:sybase:Tds"));
			url.append(":");
			url.append(SmartProperties.getProperty("SYBASE_DB_SERVER", "localhost"));
			url.append(":");
			url.append(SmartProperties.getProperty("SYBASE_DB_PORT", "2638"));
			
			user = SmartProperties.getProperty("SYBASE_DB_USER", "dba");
			pwd = SmartProperties.getProperty("SYBASE_DB_PWD", "sql");
			
			// Loading the driver class makes it available to DriverManager before getConnection is
			// called.
			Class.forName(driver);
			setDBConnection(DriverManager.getConnection(url.toString(), user, pwd));
			Logger.getInstance().log(5, 30, new Timestamp(System.currentTimeMillis()).toString()+" >> DB Connection Established...");
		} catch(ClassNotFoundException cnfExp) {
			Logger.getInstance().log(5, 30, "cnfExp: "+cnfExp);
		} catch(SQLException sqlExp) {
			Logger.getInstance().log(5, 30, "sqlExp: "+sqlExp);
		}
	}

	private void setDBConnection(Connection dbConnection) {
		SmartLabelDBManager.dbConnection = dbConnection;
	}

	/**
	 * The connection is created lazily on the first call and reused afterwards. This method never
	 * checks whether the held connection is still open.
	 */
	static Connection getDBConnection() {
		if(dbConnection == null) {
			new SmartLabelDBManager();
		}
		
		return dbConnection;
	}

	/**
	 * Closes the connection but leaves the field set, so getDBConnection only reconnects while the
	 * field is null.
	 */
	static void closeDBConnection() {
		try {
			if(dbConnection != null)
				dbConnection.close();
		} catch(SQLException sqlExp) {
			sqlExp.printStackTrace();
		}
	}

	/**
	 * Reads the top-level categories of type "D", ordered by category code. Each row becomes a
	 * category node carrying its code, gets its formats, and is then added to the root.
	 */
	public static void buildCategoryNodes(SmartLabelRootNode rootNode) {
		PreparedStatement categoriesStatement;
		ResultSet categoriesResultSet;
		SmartLabelCategoryNode categoryNode;
		try {
			String treeSubCatType = "S";
			String treeType = "D";
			String categoriesQuery = "SELECT category categoryCode, name categoryName, child_category child FROM categories WHERE type = ? order by category";

			boolean runWithDB = true;

			if(!runWithDB)
				return;


			Connection conn = getDBConnection();

			// With no connection the user sees the "dbConnFail" message and the root gets no
			// categories.
			if(conn == null) {
				HandleUIMessge.showMessageFromKey("dbConnFail",
						JOptionPane.ERROR_MESSAGE);
				return;
			}			

			categoriesStatement = 
				conn.prepareStatement(categoriesQuery);
			categoriesStatement.setString(1, treeType);

			categoriesResultSet = categoriesStatement.executeQuery();

			/** Load the categories and its sub-categories */
			while(categoriesResultSet.next()) {
				// The node label is the category name. buildFormatNodes later looks formats up by
				// this name, so two categories with the same name receive the same formats.
				categoryNode = new SmartLabelCategoryNode(categoriesResultSet.getString("categoryName"));
				categoryNode.setDBCode(categoriesResultSet.getInt("categoryCode"));

				if( treeType.equalsIgnoreCase("C")) {						
					SmartLabelCategoryNode dummyNode = categoryNode;

					int childCode = categoriesResultSet.getInt("child");

					if(childCode == -1) {
						continue;
					}

					while(childCode > 0) {

						String childCatQuery = "SELECT category categoryCode, name categoryName, child_category child FROM categories WHERE type = ? and category = ?";

						PreparedStatement childCatStatement = 
							conn.prepareStatement(childCatQuery);
						childCatStatement.setString(1, treeSubCatType);
						childCatStatement.setInt(2, childCode);

						ResultSet childCatRSet = 
							childCatStatement.executeQuery();

						if(childCatRSet.next()) {
							SmartLabelCategoryNode childCatNode = new SmartLabelCategoryNode(childCatRSet.getString("categoryName"));								
							childCatNode.setDBCode(childCatRSet.getInt("categoryCode"));

							categoryNode.add(childCatNode);

							childCode = childCatRSet.getInt("child");

							categoryNode = childCatNode;
						}								
					}
					categoryNode = dummyNode;
				}
				/**Load the related formats for the current category*/
				buildFormatNodes(categoryNode);
				// The category is attached only after its formats and fields are built.
				rootNode.add(categoryNode);
			}			
		} catch(SQLException sqlExp) {
			sqlExp.printStackTrace();
		}
	}

	/** This method is used to get the related formats of the supplied category node
	 * @param categoryNode
	 */
	private static void buildFormatNodes(SmartLabelCategoryNode categoryNode){
		PreparedStatement formatsStatement;
		ResultSet formatsResultSet;



		try {
			// Joins categories, category_formats and formats on the category name to list the
			// formats linked to that category.
			String formatsQuery = "SELECT c.format formatCode, c.name formatName FROM categories a, category_formats b, formats c WHERE a.name = ? AND b.category = a.category AND c.format = b.format";

			formatsStatement = 
				getDBConnection().prepareStatement(formatsQuery);

			// Uses the node label, which buildCategoryNodes set from the category name.
			formatsStatement.setString(1, categoryNode.getNodeLabel());

			formatsResultSet = formatsStatement.executeQuery();			

			while(formatsResultSet.next()) {
				LabelFormatBSI formatBSI = new LabelFormatBSI(3);
				// Only the format name is read from the row, and it becomes the key for the field
				// query.
				formatBSI.setFormatname(formatsResultSet.getString("formatName"));
				LabelFormatTreeNode formatNode = new LabelFormatTreeNode(formatBSI);
				/** Load the fields of selected format */
				buildFieldNodes(formatNode, formatBSI);
				categoryNode.add(formatNode);
			}
		} catch(SQLException sqlExp) {
			sqlExp.printStackTrace();
		}
	}

	/** This method is used to get the entities of the selected format
	 * @param formatNode tree node that receives the field nodes
	 * @param formatBSI format whose fields are loaded
	 */
	private static void buildFieldNodes(LabelFormatTreeNode formatNode, LabelFormatBSI formatBSI){
		PreparedStatement fieldsStatement;
		ResultSet fieldsResultSet;
		int no_Of_Entities = 0;
		try {
			// Joins formats, entities and format_entities on the format name. Each row gives a
			// field's type and rank from entities and its layout from format_entities.
			String fieldsQuery = "SELECT b.entity entityCode, b.name entityName, b.type fieldType, b.rank fieldNum,  c.direction direction, c.font font, c.field_top fieldTop, c.field_left fieldLeft, c.field_width fieldWidth, c.field_height fieldHeight, c.horz_just hJust, c.vert_just vJust, c.kerning kerning, c.leading leading FROM formats a, entities b, format_entities c WHERE a.name = ? AND c.format = a.format AND c.entity = b.entity";

			fieldsStatement = 
				getDBConnection().prepareStatement(fieldsQuery);

			fieldsStatement.setString(1, formatBSI.getFormatname());

			fieldsResultSet = fieldsStatement.executeQuery();

			while(fieldsResultSet.next()) {
				LabelFieldBSI templateBSI = new LabelFieldBSI();
				// The FieldIdentifier comes from a throwaway LabelFieldBSI and is filled with type
				// and rank before being passed to the full constructor.
				LabelFieldBSI.FieldIdentifier fi = templateBSI.getFieldIdentifier();
				fi.field_type = fieldsResultSet.getInt("fieldType");
				fi.field_num = fieldsResultSet.getInt("fieldNum");


				// The arguments go in the order direction, font, top, left, width, height, hJust,
				// vJust, kerning, leading. The insert below writes font before direction, so keep
				// both orders in step when changing columns.
				LabelFieldBSI fieldBSI = 
					new LabelFieldBSI(fi,
							fieldsResultSet.getLong("direction"),						
							fieldsResultSet.getLong("font"),
							fieldsResultSet.getLong("fieldTop"),
							fieldsResultSet.getLong("fieldLeft"),
							fieldsResultSet.getLong("fieldWidth"),
							fieldsResultSet.getLong("fieldHeight"),
							fieldsResultSet.getLong("hJust"),
							fieldsResultSet.getLong("vJust"),
							fieldsResultSet.getLong("kerning"),
							fieldsResultSet.getLong("leading"));
				// The same field BSI is held in the format's list and in the new tree node, which
				// is added as a child of the format node.
				formatBSI.addLabelFieldBSI(fieldBSI);								
				LabelFieldTreeNode fieldNode = new LabelFieldTreeNode(formatBSI, fieldBSI);
				formatNode.add(fieldNode);				
				no_Of_Entities++;
			}			
		} catch(SQLException sqlExp) {
			sqlExp.printStackTrace();
		}
	}

	private static boolean saveTree(SmartLabelTree smartLabelTree) {		
		/** Counts the fields of all formats in the default tree; nothing is saved */
		SmartLabelTreeModel smartLabelTreeModel = (SmartLabelTreeModel)SmartLabelTree.getDefaultFormatsTree().getModel();
		Object root = smartLabelTreeModel.getRoot();
		int numOfCategories = smartLabelTreeModel.getChildCount(root);
		
		int no_of_entities = 0;
		for(int i=0; i<numOfCategories; i++) {
			TreeNode node = (TreeNode)((TreeNode)smartLabelTreeModel.getRoot()).getChildAt(i);
			
			int count = node.getChildCount();
			for(int j=0; j<count; j++) {
				LabelFormatTreeNode formatnode = (LabelFormatTreeNode)node.getChildAt(j);	
				no_of_entities += formatnode.getLformatBSI().getNo_of_fields();
			}
			
		}
		return false;
	}
	/**
	 * Returns the new format code, or 0 if the format phase fails. The code is max(format) + 1, so
	 * 41 gives 42. On an empty table, max is NULL and getInt returns 0, so the first code is 1.
	 */
	private static int insertIntoFormatsAndEntities(LabelFormatTreeNode formatNode) {
		String getMaxIdOfFormats = "SELECT max(format) currentMaximumId FROM formats";
		String getEntityCode = "SELECT entity entityCode FROM entities WHERE type = ? AND rank = ?";		
		String insertIntoFormats = "INSERT INTO formats (format, name, format_desc, height, width, revision_string, num_of_entities) VALUES (?, ?, ?, ?, ?, ?, ?)";		
		String insertIntoCategoryFormats = "INSERT INTO category_formats (category, format) VALUES (?, ?)";		
		String insertIntoFormatEntities = "INSERT INTO format_entities (format, entity, fe_desc, demo_type, demo_direction, font, direction, field_top, field_left, field_width, field_height, horz_just, vert_just, kerning, leading) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		int currentMaxId=0;
		int nextFormatCode=0;
		try {
			ResultSet currentMaxIdOfFormatsQuery = getDBConnection().createStatement().executeQuery(getMaxIdOfFormats);
			PreparedStatement insertIntoFormatsQuery = 
				getDBConnection().prepareStatement(insertIntoFormats);
			
			PreparedStatement getEntityCodeQuery = 
				getDBConnection().prepareStatement(getEntityCode);
			
			PreparedStatement insertIntoFormatEntitiesQuery = 
				getDBConnection().prepareStatement(insertIntoFormatEntities);
						
			/** 
			 * Get the current maximum id of format_code in the formats table
			 */
			while(currentMaxIdOfFormatsQuery.next()) {
				currentMaxId = currentMaxIdOfFormatsQuery.getInt("currentMaximumId");
			}
			
			/** Get the next format code */
			nextFormatCode = currentMaxId + 1;
			
			insertIntoFormatsQuery.setInt(1, nextFormatCode);
			
			/** @todo Read this value from the UI */
			String nameCumDesc = formatNode.getDisplayableText() != null? formatNode.getDisplayableText():"Format "+nextFormatCode+"' Label";
			
			/** @todo Read this value from the UI */
			insertIntoFormatsQuery.setString(2, nameCumDesc);
			/** @todo Read this value from the UI */
			insertIntoFormatsQuery.setString(3, nameCumDesc);
			/** @todo Read this value from the UI */
			insertIntoFormatsQuery.setInt(4, 10);				
			/** @todo Read this value from the UI */
			insertIntoFormatsQuery.setInt(5, 10);
			/** @todo Read this value from the UI */
			insertIntoFormatsQuery.setString(6, nameCumDesc);
			
			// num_of_entities comes from the BSI field count, not from the number of child nodes.
			insertIntoFormatsQuery.setInt(7, formatNode.getLformatBSI().getNo_of_fields());
			
			if(insertIntoFormatsQuery.execute()) {
				Logger.getInstance().log(5, 30, "A New Format Has Been Inserted Successfully...");
			}									
			// The format row is committed before any field row, so it stays even if every field
			// insert fails.
			getDBConnection().commit();		
			
			Enumeration listOfEntities = formatNode.children();
			
			
			long entityType = 0;
			long entityRank = 0;
			int entityCode = 0;
			
			// Handles each child as a field node. Its entity code is looked up by field type and
			// rank.
			while(listOfEntities.hasMoreElements()) {
				try {
					LabelFieldTreeNode fieldTreeNode = (LabelFieldTreeNode)listOfEntities.nextElement();
					LabelFieldBSI fieldNodeBSI = fieldTreeNode.getLfieldBSI();				
					LabelFieldBSI.FieldIdentifier fi = fieldNodeBSI.getFieldIdentifier();				
					entityType = fi.field_type;
					/** Get entity code for the above obtained entity type and rank */				
					entityRank = fi.field_num;
					
														
					getEntityCodeQuery.setLong(1, entityType);
					getEntityCodeQuery.setLong(2, entityRank);
					
					ResultSet getEntityCodeResult = getEntityCodeQuery.executeQuery();
					
					// If several entities match, the last one wins. If none match, entityCode
					// keeps the previous field's value, or 0 for the first field.
					while(getEntityCodeResult.next()) {
						entityCode = getEntityCodeResult.getInt("entityCode");
					}
					
					/** Record each entity pertaining to this format present in the DB's FORMAT_ENTITITES table */
					insertIntoFormatEntitiesQuery.setInt(1, nextFormatCode);
					// Parameter 3, fe_desc, and parameters 4 and 5, the demo columns, are fixed at
					// 1.
					insertIntoFormatEntitiesQuery.setInt(2, entityCode);
					/** 
					 * @todo Read this value from the UI
					 */
					insertIntoFormatEntitiesQuery.setInt(3, 1);
					
					
					/** @todo Read this value from the UI */
					insertIntoFormatEntitiesQuery.setInt(4, 1);
					
					/** @todo Read this value from the UI */				
					insertIntoFormatEntitiesQuery.setInt(5, 1);
					// Font goes to column 6 and the rotation value to direction in column 7,
					// followed by the position, size, justification, kerning and leading values.
					insertIntoFormatEntitiesQuery.setLong(6, fieldNodeBSI.getFont_size());						
					insertIntoFormatEntitiesQuery.setLong(7, fieldNodeBSI.getRotation());						
					insertIntoFormatEntitiesQuery.setLong(8, fieldNodeBSI.getTop());
					insertIntoFormatEntitiesQuery.setLong(9, fieldNodeBSI.getLeft());
					insertIntoFormatEntitiesQuery.setLong(10, fieldNodeBSI.getWidth());
					insertIntoFormatEntitiesQuery.setLong(11, fieldNodeBSI.getHeight());
					insertIntoFormatEntitiesQuery.setLong(12, fieldNodeBSI.getH_just());
					insertIntoFormatEntitiesQuery.setLong(13, fieldNodeBSI.getV_just());
					/** @todo Read this value from the UI */				
					insertIntoFormatEntitiesQuery.setLong(14, fieldNodeBSI.getKerning());
					/** @todo Read this value from the UI */				
					insertIntoFormatEntitiesQuery.setLong(15, fieldNodeBSI.getLeading());
					
					if(insertIntoFormatEntitiesQuery.execute()) {
						Logger.getInstance().log(5, 30, "A Record Into FIELD_ENTITIES has been inserted...");

					}	
					// Committing per field keeps the rows inserted before a later failure.
					getDBConnection().commit();					
				} catch(SQLException sqlExp) {
					sqlExp.printStackTrace();
				}				
			}
			return nextFormatCode;
		} catch(SQLException sqlExp) {
			sqlExp.printStackTrace();
			return 0;
		}
	}
}
