/*
 * Declares no members of its own; it only combines PdfConstants, PdfValue and FilterParams into
 * one type.
 */
package com.nortatix.publishor;

public interface RtfContentHandler
  extends PdfConstants, PdfValue, FilterParams
{
}
