<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmsw-fop-trackchanges: xmsw-fop with the tracked changes of the document
  shown: deleted text struck through, inserted text underlined, both in
  the colour of revisions.
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format"
	xmlns:w="http://www.nortatix.com/offisor/5.1/xmsw"
	exclude-result-prefixes="w">

	<xsl:import href="xmsw-fop.xsl"/>

	<xsl:output method="xml" encoding="UTF-8" indent="no"/>

	<xsl:template match="w:c[@deleted='true']">
		<fo:inline text-decoration="line-through" color="#c00000">
			<xsl:call-template name="run"/>
		</fo:inline>
	</xsl:template>

	<xsl:template match="w:c[@inserted='true']">
		<fo:inline text-decoration="underline" color="#c00000">
			<xsl:call-template name="run"/>
		</fo:inline>
	</xsl:template>

</xsl:stylesheet>
