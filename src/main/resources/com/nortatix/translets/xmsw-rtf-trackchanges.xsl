<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmsw-rtf-trackchanges: xmsw-rtf with the tracked changes of the
  document kept as RTF revision marks: deleted text (\deleted) and
  inserted text (\revised).
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:w="http://www.nortatix.com/offisor/5.1/xmsw">

	<xsl:import href="xmsw-rtf.xsl"/>

	<xsl:output method="text" encoding="UTF-8"/>

	<xsl:template match="w:c[@deleted='true'] | w:c[@inserted='true']">
		<xsl:call-template name="run">
			<xsl:with-param name="changes" select="true()"/>
		</xsl:call-template>
	</xsl:template>

</xsl:stylesheet>
