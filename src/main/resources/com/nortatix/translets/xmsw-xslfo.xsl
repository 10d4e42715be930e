<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmsw-xslfo: Word document (XMSW) to XSL-FO.
  Chapter sections become page sequences (page size and margins of the
  section, header and footer from the static sections they name);
  paragraphs become blocks, labelled paragraphs list blocks, character
  runs inlines (font, size, bold, italic, underline, strike, colour,
  small caps, baseline shift), tables fixed layout tables.
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format"
	xmlns:w="http://www.nortatix.com/offisor/5.1/xmsw"
	exclude-result-prefixes="w">

	<xsl:output method="xml" encoding="UTF-8" indent="no"/>

	<!-- The most room (points) headers and footers take in the top and bottom margins. -->
	<xsl:param name="HEADERHEIGHT"/>
	<xsl:param name="FOOTERHEIGHT"/>
	<!-- The URL prefix of the files written beside the output (the pictures). -->
	<xsl:param name="EXTERNALFILEPREFIX"/>

	<xsl:key name="static" match="w:section[@sectionType='static']" use="@id"/>
	<xsl:key name="style" match="w:head/w:style" use="@name"/>

	<!-- Bookmarks of the headings: none in plain XSL-FO (see xmsw-fop). -->
	<xsl:template name="bookmarks"/>

	<xsl:template match="/">
		<xsl:apply-templates select="w:xmsw"/>
	</xsl:template>

	<xsl:template match="w:xmsw">
		<fo:root>
			<fo:layout-master-set>
				<xsl:for-each select="w:body/w:section[not(@sectionType='static')]">
					<xsl:call-template name="page-master"/>
				</xsl:for-each>
				<xsl:if test="not(w:body/w:section[not(@sectionType='static')])">
					<fo:simple-page-master master-name="page1" page-width="595.3pt" page-height="841.9pt">
						<fo:region-body margin="56.7pt"/>
					</fo:simple-page-master>
				</xsl:if>
			</fo:layout-master-set>
			<xsl:call-template name="bookmarks"/>
			<xsl:for-each select="w:body/w:section[not(@sectionType='static')]">
				<xsl:call-template name="page-sequence"/>
			</xsl:for-each>
			<xsl:if test="not(w:body/w:section[not(@sectionType='static')])">
				<fo:page-sequence master-reference="page1">
					<fo:flow flow-name="xsl-region-body">
						<fo:block>
							<xsl:apply-templates select="w:body/*"/>
						</fo:block>
					</fo:flow>
				</fo:page-sequence>
			</xsl:if>
		</fo:root>
	</xsl:template>

	<!-- One page master for each section: its page size and margins. -->
	<xsl:template name="page-master">
		<xsl:variable name="top">
			<xsl:call-template name="number"><xsl:with-param name="value" select="@topMargin"/><xsl:with-param name="default" select="56.7"/></xsl:call-template>
		</xsl:variable>
		<xsl:variable name="bottom">
			<xsl:call-template name="number"><xsl:with-param name="value" select="@bottomMargin"/><xsl:with-param name="default" select="56.7"/></xsl:call-template>
		</xsl:variable>
		<fo:simple-page-master master-name="page{position()}">
			<xsl:attribute name="page-width"><xsl:call-template name="number"><xsl:with-param name="value" select="@pageWidth"/><xsl:with-param name="default" select="595.3"/></xsl:call-template>pt</xsl:attribute>
			<xsl:attribute name="page-height"><xsl:call-template name="number"><xsl:with-param name="value" select="@pageHeight"/><xsl:with-param name="default" select="841.9"/></xsl:call-template>pt</xsl:attribute>
			<fo:region-body margin-top="{$top}pt" margin-bottom="{$bottom}pt">
				<xsl:attribute name="margin-left"><xsl:call-template name="number"><xsl:with-param name="value" select="@leftMargin"/><xsl:with-param name="default" select="56.7"/></xsl:call-template>pt</xsl:attribute>
				<xsl:attribute name="margin-right"><xsl:call-template name="number"><xsl:with-param name="value" select="@rightMargin"/><xsl:with-param name="default" select="56.7"/></xsl:call-template>pt</xsl:attribute>
				<xsl:if test="@columns &gt; 1">
					<xsl:attribute name="column-count"><xsl:value-of select="@columns"/></xsl:attribute>
				</xsl:if>
			</fo:region-body>
			<fo:region-before>
				<xsl:attribute name="extent">
					<xsl:call-template name="smaller"><xsl:with-param name="value" select="$top"/><xsl:with-param name="limit" select="$HEADERHEIGHT"/></xsl:call-template>
					<xsl:text>pt</xsl:text>
				</xsl:attribute>
			</fo:region-before>
			<fo:region-after>
				<xsl:attribute name="extent">
					<xsl:call-template name="smaller"><xsl:with-param name="value" select="$bottom"/><xsl:with-param name="limit" select="$FOOTERHEIGHT"/></xsl:call-template>
					<xsl:text>pt</xsl:text>
				</xsl:attribute>
			</fo:region-after>
		</fo:simple-page-master>
	</xsl:template>

	<xsl:template name="page-sequence">
		<fo:page-sequence master-reference="page{position()}">
			<xsl:if test="@header and key('static', @header)">
				<fo:static-content flow-name="xsl-region-before">
					<fo:block-container display-align="after" height="100%">
						<xsl:call-template name="static-indents"/>
						<xsl:apply-templates select="key('static', @header)/*"/>
						<fo:block/>
					</fo:block-container>
				</fo:static-content>
			</xsl:if>
			<xsl:if test="@footer and key('static', @footer)">
				<fo:static-content flow-name="xsl-region-after">
					<fo:block-container>
						<xsl:call-template name="static-indents"/>
						<xsl:apply-templates select="key('static', @footer)/*"/>
						<fo:block/>
					</fo:block-container>
				</fo:static-content>
			</xsl:if>
			<fo:flow flow-name="xsl-region-body">
				<xsl:apply-templates select="*"/>
				<fo:block/>
			</fo:flow>
		</fo:page-sequence>
	</xsl:template>

	<!-- Headers and footers stand within the left and right page margins. -->
	<xsl:template name="static-indents">
		<xsl:if test="@leftMargin">
			<xsl:attribute name="margin-left"><xsl:value-of select="@leftMargin"/>pt</xsl:attribute>
		</xsl:if>
		<xsl:if test="@rightMargin">
			<xsl:attribute name="margin-right"><xsl:value-of select="@rightMargin"/>pt</xsl:attribute>
		</xsl:if>
	</xsl:template>

	<xsl:template match="w:sectionColumn|w:cellAttributes|w:rowAttributes|w:pAttributes|w:lAttributes|w:head|w:tail"/>

	<!-- Paragraphs -->
	<xsl:template match="w:p">
		<xsl:choose>
			<xsl:when test="@label">
				<xsl:variable name="left">
					<xsl:call-template name="number"><xsl:with-param name="value" select="@leftIndent"/><xsl:with-param name="default" select="0"/></xsl:call-template>
				</xsl:variable>
				<xsl:variable name="first">
					<xsl:call-template name="number"><xsl:with-param name="value" select="@firstIndent"/><xsl:with-param name="default" select="0"/></xsl:call-template>
				</xsl:variable>
				<xsl:variable name="distance">
					<xsl:choose>
						<xsl:when test="$first &lt; 0"><xsl:value-of select="-$first"/></xsl:when>
						<xsl:otherwise>18</xsl:otherwise>
					</xsl:choose>
				</xsl:variable>
				<xsl:variable name="start">
					<xsl:choose>
						<xsl:when test="$left - $distance &gt; 0"><xsl:value-of select="$left - $distance"/></xsl:when>
						<xsl:otherwise>0</xsl:otherwise>
					</xsl:choose>
				</xsl:variable>
				<fo:list-block start-indent="{$start}pt" provisional-distance-between-starts="{$distance}pt" provisional-label-separation="3pt">
					<xsl:call-template name="block-spacing"/>
					<fo:list-item>
						<fo:list-item-label end-indent="label-end()">
							<fo:block text-align="start">
								<xsl:apply-templates select="(.//w:c)[1]" mode="font"/>
								<xsl:if test="@labelSize">
									<xsl:attribute name="font-size"><xsl:value-of select="@labelSize"/>pt</xsl:attribute>
								</xsl:if>
								<xsl:if test="@labelColor">
									<xsl:attribute name="color"><xsl:value-of select="@labelColor"/></xsl:attribute>
								</xsl:if>
								<xsl:value-of select="@label"/>
							</fo:block>
						</fo:list-item-label>
						<fo:list-item-body start-indent="body-start()">
							<fo:block>
								<xsl:call-template name="block-alignment"/>
								<xsl:apply-templates/>
							</fo:block>
						</fo:list-item-body>
					</fo:list-item>
				</fo:list-block>
			</xsl:when>
			<xsl:otherwise>
				<fo:block>
					<!-- Headings (an outline level of their own or of their style) can be linked to. -->
					<xsl:if test="@outlineLevel or key('style', @style)/@outlineLevel">
						<xsl:attribute name="id"><xsl:value-of select="generate-id()"/></xsl:attribute>
					</xsl:if>
					<xsl:call-template name="block-spacing"/>
					<xsl:call-template name="block-alignment"/>
					<xsl:if test="@leftIndent">
						<xsl:attribute name="start-indent"><xsl:value-of select="@leftIndent"/>pt</xsl:attribute>
					</xsl:if>
					<xsl:if test="@rightIndent">
						<xsl:attribute name="end-indent"><xsl:value-of select="@rightIndent"/>pt</xsl:attribute>
					</xsl:if>
					<xsl:if test="@firstIndent">
						<xsl:attribute name="text-indent"><xsl:value-of select="@firstIndent"/>pt</xsl:attribute>
					</xsl:if>
					<!-- An empty paragraph still takes the height of a line. -->
					<xsl:apply-templates select="(.//w:c)[1]" mode="font"/>
					<xsl:if test="not(.//w:c)">&#xa0;</xsl:if>
					<xsl:apply-templates/>
				</fo:block>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template name="block-spacing">
		<xsl:if test="@spaceBefore | w:pAttributes/@spaceBefore">
			<xsl:attribute name="space-before"><xsl:value-of select="(@spaceBefore | w:pAttributes/@spaceBefore)[1]"/>pt</xsl:attribute>
		</xsl:if>
		<xsl:if test="@spaceAfter | w:pAttributes/@spaceAfter">
			<xsl:attribute name="space-after"><xsl:value-of select="(@spaceAfter | w:pAttributes/@spaceAfter)[1]"/>pt</xsl:attribute>
		</xsl:if>
		<xsl:if test="@outlineLevel or key('style', @style)/@outlineLevel">
			<xsl:attribute name="keep-with-next.within-page">always</xsl:attribute>
		</xsl:if>
		<xsl:if test="@breakBefore='page'">
			<xsl:attribute name="break-before">page</xsl:attribute>
		</xsl:if>
	</xsl:template>

	<xsl:template name="block-alignment">
		<xsl:choose>
			<xsl:when test="@alignment='center'"><xsl:attribute name="text-align">center</xsl:attribute></xsl:when>
			<xsl:when test="@alignment='right'"><xsl:attribute name="text-align">end</xsl:attribute></xsl:when>
			<xsl:when test="@alignment='justify'"><xsl:attribute name="text-align">justify</xsl:attribute></xsl:when>
			<xsl:otherwise><xsl:attribute name="text-align">start</xsl:attribute></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- Lines (when the parser broke the paragraph into lines) -->
	<xsl:template match="w:l">
		<xsl:apply-templates/>
		<xsl:if test="following-sibling::w:l">
			<xsl:text> </xsl:text>
		</xsl:if>
	</xsl:template>

	<!-- Character runs -->
	<!-- Hidden text and deleted text (the final document is shown; the
	     -trackchanges stylesheets show the changes) are left out. -->
	<xsl:template match="w:c[@vanish='true'] | w:c[@deleted='true']"/>

	<xsl:template match="w:c" name="run">
		<fo:inline>
			<xsl:apply-templates select="." mode="font"/>
			<xsl:if test="@bold='true'"><xsl:attribute name="font-weight">bold</xsl:attribute></xsl:if>
			<xsl:if test="@italic='true'"><xsl:attribute name="font-style">italic</xsl:attribute></xsl:if>
			<xsl:choose>
				<xsl:when test="@underline and @strike='true'"><xsl:attribute name="text-decoration">underline line-through</xsl:attribute></xsl:when>
				<xsl:when test="@underline"><xsl:attribute name="text-decoration">underline</xsl:attribute></xsl:when>
				<xsl:when test="@strike='true'"><xsl:attribute name="text-decoration">line-through</xsl:attribute></xsl:when>
			</xsl:choose>
			<xsl:if test="@smallCaps='true'"><xsl:attribute name="font-variant">small-caps</xsl:attribute></xsl:if>
			<xsl:if test="@textColor"><xsl:attribute name="color"><xsl:value-of select="@textColor"/></xsl:attribute></xsl:if>
			<xsl:if test="@baselineShift"><xsl:attribute name="baseline-shift"><xsl:value-of select="@baselineShift"/>pt</xsl:attribute></xsl:if>
			<xsl:apply-templates/>
		</fo:inline>
	</xsl:template>

	<!-- The font family and size of a run. -->
	<xsl:template match="w:c" mode="font">
		<xsl:if test="@font">
			<xsl:attribute name="font-family">
				<xsl:call-template name="font-family"><xsl:with-param name="font" select="@font"/></xsl:call-template>
			</xsl:attribute>
		</xsl:if>
		<xsl:if test="@fontSize">
			<xsl:attribute name="font-size"><xsl:value-of select="@fontSize"/>pt</xsl:attribute>
		</xsl:if>
	</xsl:template>

	<!-- The font of the document first, then the generic family it falls back to,
	     then a family with the characters past Latin-1 (per character in FOP). -->
	<xsl:template name="font-family">
		<xsl:param name="font"/>
		<xsl:variable name="name" select="translate($font, 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz')"/>
		<xsl:value-of select="concat(&quot;'&quot;, translate($font, &quot;'&quot;, ''), &quot;',&quot;)"/>
		<xsl:choose>
			<xsl:when test="contains($name, 'mono') or contains($name, 'courier') or contains($name, 'consol')">monospace,'DejaVu Sans Mono'</xsl:when>
			<xsl:when test="contains($name, 'symbol') or contains($name, 'wingding') or contains($name, 'starbats')">Symbol</xsl:when>
			<xsl:when test="contains($name, 'sans') or contains($name, 'arial') or contains($name, 'helvetica') or contains($name, 'verdana') or contains($name, 'tahoma') or contains($name, 'calibri')">sans-serif,'DejaVu Sans'</xsl:when>
			<xsl:otherwise>serif,'DejaVu Serif'</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template match="w:tab">
		<fo:leader leader-pattern="space" leader-length="36pt"/>
	</xsl:template>

	<xsl:template match="w:break[@breakType='hardLineBreak']">
		<fo:block/>
	</xsl:template>

	<xsl:template match="w:break[@breakType='pageBreak']">
		<fo:block break-after="page"/>
	</xsl:template>

	<xsl:template match="w:break[@breakType='columnBreak']">
		<fo:block break-after="column"/>
	</xsl:template>

	<xsl:template match="w:break[@breakType='nonBreakingHyphen']">
		<xsl:text>&#x2011;</xsl:text>
	</xsl:template>

	<xsl:template match="w:break[@breakType='nonRequiredHyphen']">
		<xsl:text>&#xad;</xsl:text>
	</xsl:template>

	<xsl:template match="w:break"/>

	<!-- Pictures: the file the parser wrote beside the output (file), in the
	     picture's size; a picture without such a file keeps its room. -->
	<xsl:template match="w:image">
		<xsl:choose>
			<xsl:when test="string($EXTERNALFILEPREFIX) and @file">
				<fo:external-graphic src="{$EXTERNALFILEPREFIX}{@file}" content-width="{@width}pt" content-height="{@height}pt"/>
			</xsl:when>
			<xsl:otherwise>
				<fo:inline-container width="{@width}pt" height="{@height}pt">
					<fo:block/>
				</fo:inline-container>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- Tables -->
	<xsl:template match="w:table">
		<fo:table table-layout="fixed" border-collapse="collapse" space-after="6pt">
			<xsl:if test="w:row[1]/w:cell and not(w:row[1]/w:cell[not(w:cellAttributes/@width &gt; 0)])">
				<xsl:attribute name="width"><xsl:value-of select="round(sum(w:row[1]/w:cell/w:cellAttributes/@width) * 100) div 100"/>pt</xsl:attribute>
			</xsl:if>
			<xsl:for-each select="w:row[1]/w:cell">
				<fo:table-column>
					<xsl:attribute name="column-width">
						<xsl:choose>
							<xsl:when test="w:cellAttributes/@width &gt; 0"><xsl:value-of select="w:cellAttributes/@width"/>pt</xsl:when>
							<xsl:otherwise>proportional-column-width(1)</xsl:otherwise>
						</xsl:choose>
					</xsl:attribute>
				</fo:table-column>
			</xsl:for-each>
			<fo:table-body>
				<xsl:apply-templates select="w:row"/>
				<xsl:if test="not(w:row)">
					<fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row>
				</xsl:if>
			</fo:table-body>
		</fo:table>
	</xsl:template>

	<xsl:template match="w:row">
		<fo:table-row>
			<xsl:apply-templates select="w:cell"/>
			<xsl:if test="not(w:cell)">
				<fo:table-cell><fo:block/></fo:table-cell>
			</xsl:if>
		</fo:table-row>
	</xsl:template>

	<!-- A cell draws the borders its attributes give, else a thin black line. -->
	<xsl:template match="w:cell">
		<fo:table-cell padding="2pt">
			<xsl:choose>
				<xsl:when test="w:cellAttributes/@*[contains(local-name(), 'BorderType')]">
					<xsl:for-each select="w:cellAttributes">
						<xsl:call-template name="cell-border"><xsl:with-param name="side" select="'top'"/></xsl:call-template>
						<xsl:call-template name="cell-border"><xsl:with-param name="side" select="'left'"/></xsl:call-template>
						<xsl:call-template name="cell-border"><xsl:with-param name="side" select="'bottom'"/></xsl:call-template>
						<xsl:call-template name="cell-border"><xsl:with-param name="side" select="'right'"/></xsl:call-template>
					</xsl:for-each>
				</xsl:when>
				<xsl:otherwise>
					<xsl:attribute name="border">0.5pt solid black</xsl:attribute>
				</xsl:otherwise>
			</xsl:choose>
			<xsl:apply-templates/>
			<fo:block/>
		</fo:table-cell>
	</xsl:template>

	<!-- One border of a cell from its type, width (points) and colour attributes. -->
	<xsl:template name="cell-border">
		<xsl:param name="side"/>
		<xsl:variable name="type" select="string(@*[local-name()=concat($side, 'BorderType')])"/>
		<xsl:variable name="width" select="@*[local-name()=concat($side, 'BorderWidth')]"/>
		<xsl:variable name="color" select="@*[local-name()=concat($side, 'BorderColor')]"/>
		<xsl:attribute name="border-{$side}-style">
			<xsl:choose>
				<xsl:when test="$type='' or $type='none'">none</xsl:when>
				<xsl:when test="$type='double'">double</xsl:when>
				<xsl:when test="$type='dotted'">dotted</xsl:when>
				<xsl:when test="starts-with($type, 'dash')">dashed</xsl:when>
				<xsl:otherwise>solid</xsl:otherwise>
			</xsl:choose>
		</xsl:attribute>
		<xsl:if test="$width">
			<xsl:attribute name="border-{$side}-width"><xsl:value-of select="$width"/>pt</xsl:attribute>
		</xsl:if>
		<xsl:if test="$color">
			<xsl:attribute name="border-{$side}-color"><xsl:value-of select="$color"/></xsl:attribute>
		</xsl:if>
	</xsl:template>

	<!-- The value, or the limit when that is a number below it. -->
	<xsl:template name="smaller">
		<xsl:param name="value"/>
		<xsl:param name="limit"/>
		<xsl:choose>
			<xsl:when test="string(number($limit)) != 'NaN' and number($limit) &lt; number($value)"><xsl:value-of select="number($limit)"/></xsl:when>
			<xsl:otherwise><xsl:value-of select="$value"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- A number attribute, or the default when it is missing or no number. -->
	<xsl:template name="number">
		<xsl:param name="value"/>
		<xsl:param name="default"/>
		<xsl:choose>
			<xsl:when test="string(number($value)) != 'NaN'"><xsl:value-of select="number($value)"/></xsl:when>
			<xsl:otherwise><xsl:value-of select="$default"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

</xsl:stylesheet>
