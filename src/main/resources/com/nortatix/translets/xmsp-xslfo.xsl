<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmsp-xslfo: PowerPoint presentation (XMSP) to XSL-FO.
  Each slide (masters left out) is one page of the slide size; each
  text area an absolutely placed block container holding its
  paragraphs (alignment, indents, bullet labels, spacing) and
  character runs (font, size, bold, italic, underline, colour).
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format"
	xmlns:p="http://www.nortatix.com/offisor/5.1/xmsp"
	exclude-result-prefixes="p">

	<xsl:output method="xml" encoding="UTF-8" indent="no"/>

	<xsl:template match="/">
		<xsl:apply-templates select="p:xmsp"/>
	</xsl:template>

	<xsl:template match="p:xmsp">
		<xsl:variable name="width">
			<xsl:choose>
				<xsl:when test="p:body/@pageWidth &gt; 0"><xsl:value-of select="p:body/@pageWidth"/></xsl:when>
				<xsl:otherwise>720</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:variable name="height">
			<xsl:choose>
				<xsl:when test="p:body/@pageHeight &gt; 0"><xsl:value-of select="p:body/@pageHeight"/></xsl:when>
				<xsl:otherwise>540</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="slide" page-width="{$width}pt" page-height="{$height}pt">
					<fo:region-body margin="0pt"/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="slide">
				<fo:flow flow-name="xsl-region-body">
					<xsl:apply-templates select="p:body/p:slide[not(@slideType)]"/>
					<xsl:if test="not(p:body/p:slide[not(@slideType)])">
						<fo:block/>
					</xsl:if>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>

	<!-- A slide: one page -->
	<xsl:template match="p:slide">
		<fo:block-container height="100%" width="100%">
			<xsl:if test="preceding-sibling::p:slide[not(@slideType)]">
				<xsl:attribute name="break-before">page</xsl:attribute>
			</xsl:if>
			<xsl:apply-templates select="p:textArea[not(@disabled='true')][p:p]"/>
			<fo:block/>
		</fo:block-container>
	</xsl:template>

	<xsl:template match="p:textArea">
		<fo:block-container absolute-position="absolute" overflow="visible"
			left="{@x}pt" top="{@y}pt" width="{@width}pt" height="{@height}pt">
			<xsl:apply-templates select="p:p"/>
			<fo:block/>
		</fo:block-container>
	</xsl:template>

	<xsl:template match="p:p">
		<fo:block>
			<xsl:if test="p:pAttributes/@spaceBefore | @spaceBefore">
				<xsl:attribute name="space-before"><xsl:value-of select="(p:pAttributes/@spaceBefore | @spaceBefore)[1]"/>pt</xsl:attribute>
			</xsl:if>
			<xsl:if test="p:pAttributes/@spaceAfter | @spaceAfter">
				<xsl:attribute name="space-after"><xsl:value-of select="(p:pAttributes/@spaceAfter | @spaceAfter)[1]"/>pt</xsl:attribute>
			</xsl:if>
			<xsl:choose>
				<xsl:when test="@alignment='center'"><xsl:attribute name="text-align">center</xsl:attribute></xsl:when>
				<xsl:when test="@alignment='right'"><xsl:attribute name="text-align">end</xsl:attribute></xsl:when>
				<xsl:when test="@alignment='justify'"><xsl:attribute name="text-align">justify</xsl:attribute></xsl:when>
				<xsl:otherwise><xsl:attribute name="text-align">start</xsl:attribute></xsl:otherwise>
			</xsl:choose>
			<xsl:if test="@leftIndent">
				<xsl:attribute name="start-indent"><xsl:value-of select="@leftIndent"/>pt</xsl:attribute>
			</xsl:if>
			<xsl:if test="@firstIndent">
				<xsl:attribute name="text-indent"><xsl:value-of select="@firstIndent"/>pt</xsl:attribute>
			</xsl:if>
			<xsl:apply-templates select="(.//p:c)[1]" mode="font"/>
			<xsl:if test="@label">
				<fo:inline>
					<xsl:if test="@labelColor">
						<xsl:attribute name="color"><xsl:value-of select="@labelColor"/></xsl:attribute>
					</xsl:if>
					<xsl:value-of select="@label"/>
				</fo:inline>
				<xsl:choose>
					<xsl:when test="@firstIndent &lt; 0">
						<fo:leader leader-pattern="space" leader-length="{-@firstIndent - 6}pt"/>
					</xsl:when>
					<xsl:otherwise><xsl:text> </xsl:text></xsl:otherwise>
				</xsl:choose>
			</xsl:if>
			<xsl:if test="not(.//p:c)">&#xa0;</xsl:if>
			<xsl:apply-templates/>
		</fo:block>
	</xsl:template>

	<xsl:template match="p:pAttributes|p:lAttributes"/>

	<xsl:template match="p:l">
		<xsl:apply-templates/>
		<xsl:if test="following-sibling::p:l">
			<xsl:text> </xsl:text>
		</xsl:if>
	</xsl:template>

	<xsl:template match="p:c">
		<fo:inline>
			<xsl:apply-templates select="." mode="font"/>
			<xsl:if test="@bold='true'"><xsl:attribute name="font-weight">bold</xsl:attribute></xsl:if>
			<xsl:if test="@italic='true'"><xsl:attribute name="font-style">italic</xsl:attribute></xsl:if>
			<xsl:choose>
				<xsl:when test="@underline and @underline!='false'"><xsl:attribute name="text-decoration">underline</xsl:attribute></xsl:when>
				<xsl:when test="@strike='true'"><xsl:attribute name="text-decoration">line-through</xsl:attribute></xsl:when>
			</xsl:choose>
			<xsl:if test="@textColor"><xsl:attribute name="color"><xsl:value-of select="@textColor"/></xsl:attribute></xsl:if>
			<xsl:if test="@baselineShift"><xsl:attribute name="baseline-shift"><xsl:value-of select="@baselineShift"/>pt</xsl:attribute></xsl:if>
			<xsl:apply-templates/>
		</fo:inline>
	</xsl:template>

	<xsl:template match="p:c" mode="font">
		<xsl:if test="@font">
			<xsl:variable name="name" select="translate(@font, 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz')"/>
			<xsl:attribute name="font-family">
				<xsl:value-of select="concat(&quot;'&quot;, translate(@font, &quot;'&quot;, ''), &quot;',&quot;)"/>
				<xsl:choose>
					<xsl:when test="contains($name, 'mono') or contains($name, 'courier')">monospace,'DejaVu Sans Mono'</xsl:when>
					<xsl:when test="contains($name, 'times') or contains($name, 'serif') and not(contains($name, 'sans'))">serif,'DejaVu Serif'</xsl:when>
					<xsl:otherwise>sans-serif,'DejaVu Sans'</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
		</xsl:if>
		<xsl:if test="@fontSize">
			<xsl:attribute name="font-size"><xsl:value-of select="@fontSize"/>pt</xsl:attribute>
		</xsl:if>
	</xsl:template>

	<xsl:template match="p:tab">
		<fo:leader leader-pattern="space" leader-length="36pt"/>
	</xsl:template>

	<xsl:template match="p:break">
		<fo:block/>
	</xsl:template>

	<xsl:template match="p:image"/>

</xsl:stylesheet>
