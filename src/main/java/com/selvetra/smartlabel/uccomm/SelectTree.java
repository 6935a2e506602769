/*
 * A JTree whose rows are check boxes. Each constructor installs the same renderer, press listener
 * and expand listener. The two query methods walk the model depth first to list checked leaves,
 * either by label or by absolute path plus label. Each query rebuilds the shared selectedLeaves
 * list, so a list returned earlier is not changed by a later call.
 */
package com.selvetra.smartlabel.uccomm;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class SelectTree extends JTree {
	ArrayList selectedLeaves = new ArrayList();

    /**
     * Without arguments, the tree shows a built-in sample model.
     */
    public SelectTree()    {   super(SelectTree.getSampleTree());
        // Set the tree's cellrenderer and add our
        // redirected mouselistener
        this.setCellRenderer(new CheckRenderer());
        this.addMouseListener(new CheckListener());

        // The expand listener never vetoes, so expansion and collapse behave as in a plain JTree.
        this.addTreeWillExpandListener(new SelectTreeWillExpandListener());
        this.setShowsRootHandles(true);
    }

    public SelectTree(SelectNode root) {   super(root);
        // Set the tree's cellrenderer and add our
        // redirected mouselistener
        this.setCellRenderer(new CheckRenderer());
        this.addMouseListener(new CheckListener());

        this.addTreeWillExpandListener(new SelectTreeWillExpandListener());
        this.setShowsRootHandles(true);
    }

    public SelectTree(DefaultTreeModel model) {   super(model);
        // Set the tree's cellrenderer and add our
        // redirected mouselistener
        this.setCellRenderer(new CheckRenderer());
        this.addMouseListener(new CheckListener());

        this.addTreeWillExpandListener(new SelectTreeWillExpandListener());
        this.setShowsRootHandles(true);
    }

    public ArrayList getSelectedLeaves(){
        selectedLeaves = new ArrayList();
        checkLeaves((SelectNode)this.getModel().getRoot());
        return(selectedLeaves);
    }


    /**
     * Only nodes with no children count as leaves, so a checked empty folder node is collected,
     * while its checked parents are never listed themselves. The root is only recursed into, never
     * collected.
     */
    private void checkLeaves(SelectNode node){

       Enumeration e = node.children();
       SelectNode nd;



       while (e.hasMoreElements()) {
          nd = (SelectNode)e.nextElement();
          if(nd.isLeaf()){
              if(nd.getChecked()){
                  selectedLeaves.add(nd.getText());
              }
          }else{
              checkLeaves(nd);
          }
       }
   }

    public ArrayList getSelectedLeavesPath(){
        selectedLeaves = new ArrayList();
        checkLeavesNodePath((SelectNode)this.getModel().getRoot());
        return(selectedLeaves);
    }


    private void checkLeavesNodePath(SelectNode node){

       Enumeration e = node.children();
       SelectNode nd;



       while (e.hasMoreElements()) {
          nd = (SelectNode)e.nextElement();
          if(nd.isLeaf()){
              if(nd.getChecked()){
                  // A backslash is used as the separator, so path labels and text a.xml give
                  // labels\a.xml.
                  selectedLeaves.add(nd.getAbsolutePath() + "\\" + nd.getText());
             }
          }else{
              checkLeavesNodePath(nd);
          }
       }
   }

    /**
     * Builds three categories of four leaves each under one root.
     */
    private static DefaultTreeModel getSampleTree()    {
        // Build a sample model of checkable nodes
        SelectNode root = new SelectNode("SelectTree");
        SelectNode parent = new SelectNode("colors");
        root.add(parent);
        parent.add(new SelectNode ("blue"));
        parent.add(new SelectNode ("violet"));
        parent.add(new SelectNode ("red"));
        parent.add(new SelectNode ("yellow"));
        parent = new SelectNode ("sports");
        root.add(parent);
        parent.add(new SelectNode ("basketball"));
        parent.add(new SelectNode ("soccer"));
        parent.add(new SelectNode ("football"));
        parent.add(new SelectNode ("hockey"));
        parent = new SelectNode ("food");
        root.add(parent);
        parent.add(new SelectNode ("hot dogs"));
        parent.add(new SelectNode ("pizza"));
        parent.add(new SelectNode ("ravioli"));
        parent.add(new SelectNode ("bananas"));
        return(new DefaultTreeModel(root));
    }
}
