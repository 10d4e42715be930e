package com.nortatix.publishor;

/**
 * A numeric PDF value: either a {@link PdfLong} or a {@link PostScriptReal}.
 */
public abstract class PdfNumber extends PostScriptNumber
{
}
