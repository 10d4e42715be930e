package com.nortatix.publishor;

/**
 * Non-visual and transform properties of a drawing of a slide (p:cNvPr,
 * a:xfrm): id, name, description, hidden flag, transform and the two
 * values of its offset and extent elements.
 */
public class Drawing
{
	/**
	 * All fields are references, so each reads as null until its setter is called; no default is
	 * filled in.
	 */
	private String id;
	private String name;
	private String description;
	private Boolean hidden;
	private Transform transform;
	/**
	 * Offset and extent hold one Float each, not a point or a size.
	 */
	private Float offset;
	private Float extent;
	private Float left;
	private Float right;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Boolean getHidden() { return hidden; }
	public void setHidden(Boolean hidden) { this.hidden = hidden; }
	public Transform getTransform() { return transform; }
	public void setTransform(Transform transform) { this.transform = transform; }
	public Float getOffset() { return offset; }
	public void setOffset(Float offset) { this.offset = offset; }
	public Float getExtent() { return extent; }
	public void setExtent(Float extent) { this.extent = extent; }
	public Float getLeft() { return left; }
	public void setLeft(Float left) { this.left = left; }
	public Float getRight() { return right; }
	public void setRight(Float right) { this.right = right; }
}
