/*
 * Declares the callbacks an implementation supplies for each kind of node of a publish document,
 * each able to abort with a TransformerException. Many node kinds get a visit and an endVisit
 * method, some get a boolean can query paired with a visit, and documents, pages and line styles
 * use enter, leave or end names instead. A concrete implementing class must provide all of them.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/** Visitor callbacks for the nodes of a document. */
public interface StyleVisitor
        extends TransformStep {

    /**
     * A document has two closing callbacks, leaveDocument and endVisitDocument, and no opening
     * one.
     */
    public void leaveDocument(PublishDocument texts) throws TransformerException;

    public void endVisitDocument(PublishDocument texts) throws TransformerException;

    /**
     * Page sequences, page columns, groups, transformers, shading patterns, column lists,
     * sections, styles, generic nodes, external graphics and name-value elements each have a visit
     * and an endVisit method.
     */
    public void endVisitPageSequence(PageSequence sequence) throws TransformerException;

    public void visitPageSequence(PageSequence sequence) throws TransformerException;

    /**
     * Pages have only an entry query and a leave callback, with no visit method.
     */
    public boolean canEnterPage(PageNode node) throws TransformerException;

    public void leavePage(PageNode node) throws TransformerException;

    /**
     * Slides, notes, visitables, boxes, box spacing, table rows and attribute holders each pair a
     * boolean can query with a visit method and have no end callback.
     */
    public boolean canVisitSlide(Slide slide) throws TransformerException;

    public void visitSlide(Slide slide) throws TransformerException;

    public boolean canVisitNotes(NotesNode notes)
            throws TransformerException;

    public void visitNotes(NotesNode notes) throws TransformerException;

    public boolean canVisitVisitable(Visitable xt) throws TransformerException;

    public void visitVisitable(Visitable xt) throws TransformerException;

    public void endVisitPageColumn(PageColumn xt) throws TransformerException;

    public void visitPageColumn(PageColumn xt) throws TransformerException;

    public boolean canVisitBox(BoxElement xt)
            throws TransformerException;

    public void visitBox(BoxElement xt) throws TransformerException;

    public boolean canVisitBoxSpacing(BoxSpacing xt)
            throws TransformerException;

    public void visitBoxSpacing(BoxSpacing xt)
            throws TransformerException;

    public void endVisitGroup(GroupElement xt) throws TransformerException;

    public void visitGroup(GroupElement xt) throws TransformerException;

    public void endVisitTransformer(VisitableTransformer xt) throws TransformerException;

    public void visitTransformer(VisitableTransformer xt) throws TransformerException;

    public void endVisitShadingPattern(ShadingPatternNode xt) throws TransformerException;

    public void visitShadingPattern(ShadingPatternNode xt) throws TransformerException;

    public void endVisitColumnList(ColumnList xt) throws TransformerException;

    public void visitColumnList(ColumnList xt) throws TransformerException;

    public boolean canVisitTableRow(TableRow xt)
            throws TransformerException;

    public void visitTableRow(TableRow xt) throws TransformerException;

    public void endVisitSection(SectionElement xt)
            throws TransformerException;

    public void visitSection(SectionElement xt)
            throws TransformerException;

    public void endVisitStyle(StyleElement xt) throws TransformerException;

    public void visitStyle(StyleElement xt) throws TransformerException;

    /**
     * Text nodes, leaf, empty, string collector, XML object, text block and inline elements get a
     * single visit method, with no can or end counterpart.
     */
    public void visitText(TextNode xt) throws TransformerException;

    public void visitLeaf(LeafElement xt)
            throws TransformerException;

    public void endVisitNode(PublishNode xt) throws TransformerException;

    public void visitNode(PublishNode xt) throws TransformerException;

    public void visitEmpty(EmptyElement xt) throws TransformerException;

    public void visitStringCollector(StringCollector collector) throws TransformerException;

    public void endVisitExternalGraphic(ExternalGraphic xt) throws TransformerException;

    public void visitExternalGraphic(ExternalGraphic xt) throws TransformerException;

    public void visitXmlObject(XmlObject xt) throws TransformerException;

    public void visitTextBlock(TextBlock xt) throws TransformerException;

    public void visitInline(InlineElement xt)  
            throws TransformerException;

    public void endVisitNameValue(NameValueElement xt) throws TransformerException;

    public void visitNameValue(NameValueElement xt) throws TransformerException;

    public boolean canVisitAttributeHolder(AttributeHolderImpl xt) throws TransformerException;

    public void visitAttributeHolder(AttributeHolderImpl xt) throws TransformerException;

    /**
     * Line styles use enter and leave rather than visit and endVisit.
     */
    public void enterLineStyle(LineStyle xt) throws TransformerException;

    public void leaveLineStyle(LineStyle xt) throws TransformerException;

}
