package com.nortatix.publishor;

import java.util.SortedSet;

/**
 * The objects the handlers of a {@link PptxParser} are working on: the
 * presentation, page, drawing, theme and color being read. A handler sets
 * the object it creates as current while the children of its element are
 * handled and resets it afterwards.
 */
public class ParseState
{
	/**
	 * This class never resets a field itself. Each handler restores the previous value once its
	 * element's children are handled.
	 */
	private Presentation presentation;
	private Page page;
	private Drawing drawing;
	/**
	 * The type is Object because the field holds either a shape or a paragraph container.
	 */
	private Object shape;
	private TargetHolder target;
	private PptxParser.Theme theme;
	private PptxParser.ColorScheme colorScheme;
	private PlaceholderShape placeholder;
	private VerticalSpace space;
	private SortedSet tabStops;
	/**
	 * The value is boxed, so null means that no default type is set.
	 */
	private Byte defaultType;
	/**
	 * Unlike the other fields, level is a primitive and reads 0 until it is set.
	 */
	private byte level;
	private BackgroundFill fill;
	private PptxParser.FontList fontList;
	private PptxParser.FontListOwner fontListOwner;
	private PptxFont font;
	private TextBody body;
	private StyleProperty styleProperty;
	private TextRun run;
	private ParagraphStyle style;
	private ParagraphListener paragraphListener;
	private ObjectSourceBase source;
	private PptxParser.StyleGroup styleGroup;

	/** The presentation being read. */
	public Presentation currentPresentation() { return presentation; }
	/**
	 * This getter and currentPresentation read the same field.
	 */
	public Presentation getPresentation() { return presentation; }
	public void setPresentation(Presentation presentation) { this.presentation = presentation; }

	/** The page (slide, layout, master) being read. */
	public Page currentPage() { return page; }
	public Page getCurrentPage() { return page; }
	public void setCurrentPage(Page page) { this.page = page; }

	/** The page being read, as the owner of a background. */
	public ISlide getSlide() { return page; }

	/** The drawing whose properties are being read. */
	public Drawing currentShape() { return drawing; }
	/**
	 * currentShape and getDrawing read the drawing field, while getCurrentShape reads the separate
	 * shape field.
	 */
	public Drawing getDrawing() { return drawing; }
	public void setDrawing(Drawing drawing) { this.drawing = drawing; }

	/** The shape or paragraph container being read. */
	public Object getCurrentShape() { return shape; }
	public void setCurrentShape(Object shape) { this.shape = shape; }

	/** The holder that gets the paint of a color element. */
	public TargetHolder currentTarget() { return target; }
	/**
	 * setCurrentTarget and setBulletColor write the same field, so each replaces the other.
	 */
	public void setCurrentTarget(TargetHolder target) { this.target = target; }

	/** The color being read, when the current paint holder is a color. */
	public BulletColor getCurrentColor()
	{
		// Only a BulletColor target counts as a color. Any other target gives null.
		return (target instanceof BulletColor) ? (BulletColor) target : null;
	}

	/** Sets the bullet color being read; its paint is the current target. */
	public void setBulletColor(BulletColor color) { this.target = color; }

	/** The theme being read or used. */
	public PptxParser.Theme getCurrentTheme() { return theme; }
	public void setCurrentTheme(PptxParser.Theme theme) { this.theme = theme; }

	/** The color scheme being read. */
	public PptxParser.ColorScheme getCurrentColorScheme() { return colorScheme; }
	public void setCurrentColorScheme(PptxParser.ColorScheme colorScheme) { this.colorScheme = colorScheme; }

	/** The placeholder of the shape being read. */
	public PlaceholderShape getPlaceholder() { return placeholder; }
	public void setPlaceholder(PlaceholderShape placeholder) { this.placeholder = placeholder; }

	/** The paragraph spacing being read. */
	public VerticalSpace getVerticalSpace() { return space; }
	/**
	 * This getter is the same field as getVerticalSpace.
	 */
	public VerticalSpace getCurrentSpace() { return space; }
	public void setCurrentSpace(VerticalSpace space) { this.space = space; }

	/** The tab stops of the paragraph properties being read. */
	public SortedSet getTabStops() { return tabStops; }
	public void setTabStops(SortedSet tabStops) { this.tabStops = tabStops; }

	/** The type of elements that give none. */
	public Byte getDefaultType() { return defaultType; }
	public void setDefaultType(Byte defaultType) { this.defaultType = defaultType; }

	/** The list level being read. */
	public byte getLevel() { return level; }
	public void setLevel(byte level) { this.level = level; }

	/** The fill being read. */
	public BackgroundFill getFill() { return fill; }
	public void setFill(BackgroundFill fill) { this.fill = fill; }

	/** The font collection being read. */
	public PptxParser.FontList getFontList() { return fontList; }
	public void setFontList(PptxParser.FontList fontList) { this.fontList = fontList; }

	/** The owner of the font collections being read. */
	public PptxParser.FontListOwner getFontListOwner() { return fontListOwner; }
	public void setFontListOwner(PptxParser.FontListOwner owner) { this.fontListOwner = owner; }

	/** The font read outside a font collection. */
	public PptxFont getCurrentFont() { return font; }
	public void setCurrentFont(PptxFont font) { this.font = font; }

	/** The text body being read. */
	public TextBody currentBody() { return body; }
	public void setCurrentBody(TextBody body) { this.body = body; }

	/** The style property read last. */
	public StyleProperty getStyleProperty() { return styleProperty; }
	public void setStyleProperty(StyleProperty property) { this.styleProperty = property; }

	/** The run whose text is being read. */
	public TextRun currentValue() { return run; }
	public void setCurrentValue(TextRun run) { this.run = run; }

	/** The paragraph style whose properties are being read. */
	public ParagraphStyle currentStyle() { return style; }
	/**
	 * currentStyle, getCurrentStyle and getParagraphStyle all return this one field.
	 */
	public ParagraphStyle getCurrentStyle() { return style; }
	public ParagraphStyle getParagraphStyle() { return style; }
	public void setCurrentStyle(ParagraphStyle style) { this.style = style; }

	/** The paragraph being read: the one whose listener collects its items. */
	public ParagraphListener getParagraphListener() { return paragraphListener; }
	public void setParagraphListener(ParagraphListener listener) { this.paragraphListener = listener; }

	/** The paragraph being read, or null. */
	public Paragraph getCurrentParagraph()
	{
		// A new wrapper is made on each call, so wrappers can't be compared by identity. Any style
		// set through them is stored on the listener.
		return paragraphListener != null ? new Paragraph(paragraphListener) : null;
	}

	/** The holder of the style that paragraph properties are read into, or null. */
	public ValueHolder getStyleHolder() { return null; }

	/** The source the styles of new runs are made for, or null. */
	public ObjectSourceBase currentSource() { return source; }
	public void setCurrentSource(ObjectSourceBase source) { this.source = source; }

	/** The style group being read. */
	public PptxParser.StyleGroup getCurrentStyleGroup() { return styleGroup; }
	public void setCurrentStyleGroup(PptxParser.StyleGroup group) { this.styleGroup = group; }

	/**
	 * The part name of the picture that a relationship of the current page
	 * points at, or null.
	 */
	public String resolveImagePath(LabelMapHandler relationships, String id)
	{
		// Null relationships or an id with no label give no target.
		String target = relationships != null ? relationships.getLabel(id) : null;
		// Without a current page, there is no part to resolve the relative target against.
		if (target == null || page == null) {
			return null;
		}
		// The target is taken relative to the part id of the page being read.
		return PptxParser.resolvePart(page.getId(), target);
	}
}
