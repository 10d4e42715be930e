/*
 * Compares each positioned text run with the one before it to judge whether a space or a line
 * break lies between them. Every update moves the current geometry and text into the prev fields,
 * stores the new run, then recomputes the smaller of the two widths (minWidth), the cursor offset
 * from the previous run's right and bottom edges, and a gap. hasGap, hasLargeGap, isShifted and
 * isNewLine read those derived values, so they reflect only the latest update, while
 * hasSpaceBoundary looks at whitespace where the two texts meet.
 */
package com.nortatix.publishor;

public class PdfSpaceDetector {

    // Fields

    public float top, left;
    public float bottom, right;
    public float width;
    public transient float cursorDeltaX, cursorDeltaY;
    public float cursorX, cursorY;
    public float prevTop, prevLeft;
    public float prevBottom, prevRight;
    public float prevWidth;
    public transient float minTop, minLeft, minWidth;
    public transient float gap;
    public String prevText, text;

    // Constructors
    
    public PdfSpaceDetector(PositionedText glyph) {
        this(glyph.getWidth3(), glyph.getLeading(), glyph.getHeight3(), glyph.getRight(), glyph.getBottom(), glyph.getText());
    }

    public PdfSpaceDetector(float top, float left, float width, float right, float bottom, String t) {
        super();
        this.top = top;
        this.left = left;
        this.width = width;
        this.right = right;
        this.bottom = bottom;
        text = t;
    }

    public PdfSpaceDetector
        (float prevTop, float prevLeft, float prevWidth,
         float prevRight, float prevBottom, String prevText,
         float top, float left, float width,
         float cursorX, float cursorY,
         float right, float bottom, String text) {
        // Stores the previous run as the current one first, so that update can move it into the
        // prev fields and set the new run.
        this(prevTop, prevLeft, prevWidth, prevRight, prevBottom, prevText);
        update(top, left, width, cursorX, cursorY, right, bottom, text);
    }

    public boolean equals(Object o) {
        if (!(o instanceof PdfSpaceDetector))
            return false;
        throw new Error("PDFSpaceDecector:equals:Not implemented");
    }

    public int hashCode() {
        throw new Error("PDFSpaceDecector:hashCode:Not implemented");
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<pdfSpaceDetector>");
        buffer.append("</pdfSpaceDetector>");
        return buffer.toString();
    }

    // Methods

    public float getMinWidth() {
        return minWidth;
    }

    public boolean hasSpaceBoundary() {
        return hasSpaceBetween(prevText, text);
    }

    public static boolean hasSpaceBetween(String text1, String text2) {
        boolean result = false;
        // Returns true when text1 ends or text2 starts with whitespace, and null or empty strings
        // contribute nothing; for example, "ab " and "c" give true, while "ab" and "c" give false.
        if ((text1 != null) && (text1.length() > 0))
            result = Character.isWhitespace(text1.charAt(text1.length() - 1));
        if (!result &&
            (text2 != null) && (text2.length() > 0))
            result = Character.isWhitespace(text2.charAt(0));
        return result;
    }

    public boolean isNewLine() {
        return prevRight > minWidth;
    }

    public boolean isShifted() {
        // Shifted back means the cursor is more than two minimum widths left of the previous right
        // edge, and shifted down means it is more than half a minimum width below the previous
        // bottom; with minWidth 6, a cursorDeltaX of -13 counts as shifted back.
        boolean shiftedBack =(cursorDeltaX < -2f * minWidth);
        boolean shiftedDown = (cursorDeltaY > minWidth / 2f);
        return (shiftedBack || shiftedDown);
    }

    public boolean hasGap() {
        return gap > 0;
    }

    public boolean hasLargeGap() {
        // With minWidth 5, any gap above 20 counts as large.
        return gap > 4f * minWidth;
    }

    public void update(PositionedText glyph) {
        // A null glyph stores zeros and null text as the current run, after the old run has been
        // moved into the prev fields.
        if (glyph != null)
            update(glyph.getWidth3(), glyph.getLeading(), glyph.getHeight3(),
                   glyph.getX(), glyph.getY(),
                   glyph.getRight(), glyph.getBottom(),
                   glyph.getText());
        else
            update(0f, 0f, 0f,
                   0f, 0f,
                   0f, 0f,
                   null);
    }

    public void update(float top, float left, float width,
                       float cursorX, float cursorY,
                       float right, float bottom, String text) {
        // The previous values must be captured before the fields are overwritten below.
        prevTop = this.top;
        prevLeft = this.left;
        prevWidth = this.width;
        prevRight = this.right;
        prevBottom = this.bottom;
        prevText = this.text;

        this.top = top;
        this.left = left;
        this.width = width;
        this.cursorX = cursorX;
        this.cursorY = cursorY;
        this.right = right;
        this.bottom = bottom;
        this.text = text;

        minTop = Math.min(prevTop, this.top);
        minLeft = Math.min(prevLeft, this.left);
        minWidth = Math.min(prevWidth, this.width);

        // For example, a previous right of 100 and bottom of 50 with a new cursor at 103, 54 give
        // deltas of 3 and 4 and a distance of 5; with minWidth 4 the gap is 5 minus 3, which is 2.
        cursorDeltaX = this.cursorX - this.prevRight;
        cursorDeltaY = this.cursorY - this.prevBottom;
        // distance to the previous end, less 3/4 of minWidth
        gap = ((float) Math.sqrt
               (cursorDeltaX*cursorDeltaX + cursorDeltaY*cursorDeltaY)) -
            ((3f*minWidth)/4f);
    }

}
