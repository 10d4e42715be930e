/*
 * A tree node wrapping a SAX event that holds an item list, attributes, a weight, a visibility
 * flag and links to a parent and child groups. Children are added one at a time or replaced whole,
 * and hasVisibleAncestor climbs the parent links to find a visible group above this one.
 */
package com.nortatix.publishor;

import java.util.LinkedList;
import java.util.List;

public class GroupNode extends ProxySAXEvent implements ItemGroup, NodeProvider {
    
    /**
     * Returned directly by getItems, so callers modify this list in place; it is not part of
     * equals or hashCode.
     */
    public List items = new LinkedList();
    
    /**
     * Created on the first addChild, so getChildren returns null until then unless setChildren
     * supplies a list.
     */
    private List children;
    
    public NodeProvider parent;
    
    public Pair attributes = new Pair();

    public float weight;
    
    public boolean visible = false;
    
    public GroupNode(SaxEvent delegate) {
	this(delegate, 0);
    }
    
    public GroupNode(SaxEvent delegate, float weight) {
	super(delegate);
	this.weight = weight;
    }

    public List getItems() {
	return this.items;
    }
    
    public Pair getContent() {
    	return this.attributes;
    }

    /**
     * Equal nodes must pass the inherited check and have equal children and weight; items,
     * attributes, visibility and parent are ignored.
     */
    public boolean equals(Object obj) {
	if (!(obj instanceof GroupNode)) {
	    return false;
	} else if (!super.equals(obj)) {
	    return false;
	} else {
	    GroupNode that = (GroupNode) obj;
	    return ObjectUtil.equalObjects(this.children, that.children) && (this.weight == that.weight);
	}
    }

    public int hashCode() {
	return super.hashCode() + ObjectUtil.hashValue((Object) this.children) + ObjectUtil.hashValue((Object) new Float(this.weight));
    }

	public void addChild(GroupNode child) {
		if( children == null ) {
			children = new LinkedList();
		}
		children.add(child);
	}
	
	public List getChildren() {
		return children;
	}
	
	public boolean isVisible() {
	    return visible;
	}
	
	
	/**
	 * The check starts at the parent, not this node, and returns false at the root. Every ancestor
	 * must be a GroupNode, or the cast fails with ClassCastException.
	 */
	public boolean hasVisibleAncestor() {
		GroupNode checkingNode = (GroupNode) parent;
		while( checkingNode != null ) {
			if( checkingNode.visible ) {
				return true;
			}
			checkingNode = (GroupNode) checkingNode.parent;
		}
		return false;
		
	}
	
	public void setChildren(List children) {
	    this.children = children;
	}
	
	public void setVisible(boolean visible) {
	    this.visible = visible;
	}

	/**
	 * @return Returns the parent.
	 */
	public TreeNode2 getParent() {
		return parent;
	}
	/**
	 * @param parent The parent to set.
	 */
	public void setParent(TreeNode2 parent) {
		// A parent that is not a NodeProvider fails this cast.
		this.parent = (NodeProvider) parent;
	}
	
	public float getWeight() {
		return weight;
	}
	
	public void setWeight(float weight) {
		this.weight = weight;
	}
	
}
