package com.nortatix.ms.ppt;

/** Marker interface. */
public interface PPTParserMarker
{
}
