/*
 * Extends XmlElement with one settable parent link, passes any children list to the XmlElement
 * constructor, and uses the tag name treeNode.
 */
package com.nortatix.publishor;

import java.util.List;

public class TreeNode extends XmlElement implements TreeNode2 {
   public TreeNode2 parent;

   public TreeNode() {
   }

   public TreeNode(TreeNode2 p) {
      parent = p;
   }

   public TreeNode(TreeNode2 p, List children) {
      super(children);
      parent = p;
   }

   public String getTagName() {
      return "treeNode";
   }

   public TreeNode2 getParent() {
      return parent;
   }

   public void setParent(TreeNode2 newParent) {
      this.parent = newParent;
   }
}
