/*
 * Holds one node of a linked binary tree: a byte value, an int count, and references to parent,
 * left and right nodes, all public and settable.
 */
package com.selvetra.smartlabel;

public class NodeElement {
	public NodeElement parent = null;
	public NodeElement left_ref = null;
	public NodeElement right_ref = null;
	public byte ch;
	public int cnt;
	
	public NodeElement(){
		
	}

	public NodeElement(byte new_ch, int new_cnt, NodeElement new_p, NodeElement new_r,
			NodeElement new_l) {
		super();
		ch = new_ch;
		cnt = new_cnt;
		parent = new_p;
		right_ref = new_r;
		left_ref = new_l;
	}

	/**
	 * Casts the int to byte, keeping only its low eight bits, so 200 is stored as -56. Both full
	 * constructors take parent, then right, then left.
	 */
	public NodeElement(int new_ch, int new_cnt, NodeElement new_p, NodeElement new_r,
			NodeElement new_l) {
		super();
		ch = (byte)new_ch;
		cnt = new_cnt;
		parent = new_p;
		right_ref = new_r;
		left_ref = new_l;
	}
	
	
		
	public byte getCh() {
		return ch;
	}

	public int getCnt() {
		return cnt;
	}

	public NodeElement getLeft_ref() {
		return left_ref;
	}

	public NodeElement getParent() {
		return parent;
	}

	public NodeElement getRight_ref() {
		return right_ref;
	}

	public void setCh(byte newCh) {
		ch = newCh;
	}

	public void setCnt(int newCnt) {
		cnt = newCnt;
	}

	public void setLeft_ref(NodeElement newLeft_ref) {
		left_ref = newLeft_ref;
	}

	public void setParent(NodeElement newParent) {
		parent = newParent;
	}

	public void setRight_ref(NodeElement newRight_ref) {
		right_ref = newRight_ref;
	}
	
	
}
