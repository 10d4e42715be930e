<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmsw-fop: Word document (XMSW) to XSL-FO for Apache FOP.
  The XSL-FO of xmsw-xslfo, with a bookmark tree (the PDF outline FOP
  writes) made of the headings of the document.
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format"
	xmlns:w="http://www.nortatix.com/offisor/5.1/xmsw"
	exclude-result-prefixes="w">

	<xsl:import href="xmsw-xslfo.xsl"/>

	<xsl:output method="xml" encoding="UTF-8" indent="no"/>

	<xsl:template name="bookmarks">
		<xsl:variable name="headings" select="w:body/w:section[not(@sectionType='static')]//w:p[@outlineLevel or key('style', @style)/@outlineLevel]"/>
		<xsl:if test="$headings">
			<fo:bookmark-tree>
				<xsl:for-each select="$headings">
					<fo:bookmark internal-destination="{generate-id()}">
						<fo:bookmark-title>
							<xsl:value-of select="normalize-space(.)"/>
						</fo:bookmark-title>
					</fo:bookmark>
				</xsl:for-each>
			</fo:bookmark-tree>
		</xsl:if>
	</xsl:template>

</xsl:stylesheet>
