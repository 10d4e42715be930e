<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmsw-rtf: Word document (XMSW) to Rich Text Format.
  Font table from the fonts of the document (its tail), colour table
  from the run colours, a section for each chapter section (page size,
  margins, header and footer), paragraphs with alignment, indents,
  spacing and list labels, character runs with font, size, bold,
  italic, underline, strike, small caps, colour and baseline shift,
  and tables with their cell edges.
  Characters past ASCII are left as they are: the RTF transformer
  writes them as \uN? escapes (RtfUnicodeWriter).
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:w="http://www.nortatix.com/offisor/5.1/xmsw">

	<xsl:output method="text" encoding="UTF-8"/>

	<xsl:key name="font" match="w:tail/w:font" use="string(.)"/>
	<xsl:key name="color" match="w:c[@textColor and @textColor != '#000000']" use="@textColor"/>
	<xsl:key name="static" match="w:section[@sectionType='static']" use="@id"/>

	<xsl:template match="/">
		<xsl:apply-templates select="w:xmsw"/>
	</xsl:template>

	<xsl:template match="w:xmsw">
		<xsl:text>{\rtf1\ansi\ansicpg1252\deff0\uc1&#10;{\fonttbl{\f0\froman Times New Roman;}</xsl:text>
		<xsl:for-each select="w:tail/w:font">
			<xsl:text>{\f</xsl:text>
			<xsl:value-of select="position()"/>
			<xsl:call-template name="font-family"/>
			<xsl:text> </xsl:text>
			<xsl:call-template name="escape"><xsl:with-param name="text" select="string(.)"/></xsl:call-template>
			<xsl:text>;}</xsl:text>
		</xsl:for-each>
		<xsl:text>}&#10;{\colortbl;</xsl:text>
		<xsl:for-each select="//w:c[@textColor and @textColor != '#000000'][generate-id() = generate-id(key('color', @textColor)[1])]">
			<xsl:call-template name="rgb"><xsl:with-param name="color" select="@textColor"/></xsl:call-template>
		</xsl:for-each>
		<xsl:text>}&#10;</xsl:text>
		<xsl:for-each select="(w:body/w:section[not(@sectionType='static')])[1]">
			<xsl:text>\paperw</xsl:text><xsl:value-of select="round(@pageWidth * 20)"/>
			<xsl:text>\paperh</xsl:text><xsl:value-of select="round(@pageHeight * 20)"/>
			<xsl:text>\margl</xsl:text><xsl:value-of select="round(@leftMargin * 20)"/>
			<xsl:text>\margr</xsl:text><xsl:value-of select="round(@rightMargin * 20)"/>
			<xsl:text>\margt</xsl:text><xsl:value-of select="round(@topMargin * 20)"/>
			<xsl:text>\margb</xsl:text><xsl:value-of select="round(@bottomMargin * 20)"/>
			<xsl:text>&#10;</xsl:text>
		</xsl:for-each>
		<xsl:apply-templates select="w:body/*[not(self::w:section[@sectionType='static'])]"/>
		<xsl:text>}&#10;</xsl:text>
	</xsl:template>

	<!-- The RTF font family of a font name. -->
	<xsl:template name="font-family">
		<xsl:variable name="name" select="translate(., 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz')"/>
		<xsl:choose>
			<xsl:when test="contains($name, 'mono') or contains($name, 'courier') or contains($name, 'consol')">\fmodern</xsl:when>
			<xsl:when test="contains($name, 'symbol') or contains($name, 'wingding')">\ftech</xsl:when>
			<xsl:when test="contains($name, 'sans') or contains($name, 'arial') or contains($name, 'helvetica') or contains($name, 'verdana') or contains($name, 'tahoma') or contains($name, 'calibri')">\fswiss</xsl:when>
			<xsl:otherwise>\froman</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- A colour table entry of a #rrggbb colour. -->
	<xsl:template name="rgb">
		<xsl:param name="color"/>
		<xsl:text>\red</xsl:text>
		<xsl:call-template name="hex"><xsl:with-param name="digits" select="substring($color, 2, 2)"/></xsl:call-template>
		<xsl:text>\green</xsl:text>
		<xsl:call-template name="hex"><xsl:with-param name="digits" select="substring($color, 4, 2)"/></xsl:call-template>
		<xsl:text>\blue</xsl:text>
		<xsl:call-template name="hex"><xsl:with-param name="digits" select="substring($color, 6, 2)"/></xsl:call-template>
		<xsl:text>;</xsl:text>
	</xsl:template>

	<xsl:template name="hex">
		<xsl:param name="digits"/>
		<xsl:variable name="d" select="translate($digits, 'ABCDEF', 'abcdef')"/>
		<xsl:value-of select="string-length(substring-before('0123456789abcdef', substring($d, 1, 1))) * 16
			+ string-length(substring-before('0123456789abcdef', substring($d, 2, 1)))"/>
	</xsl:template>

	<!-- Sections: page size and margins, header and footer. -->
	<xsl:template match="w:section">
		<xsl:if test="preceding-sibling::w:section[not(@sectionType='static')]">
			<xsl:text>\sect</xsl:text>
		</xsl:if>
		<xsl:text>\sectd</xsl:text>
		<xsl:if test="@pageWidth"><xsl:text>\pgwsxn</xsl:text><xsl:value-of select="round(@pageWidth * 20)"/></xsl:if>
		<xsl:if test="@pageHeight"><xsl:text>\pghsxn</xsl:text><xsl:value-of select="round(@pageHeight * 20)"/></xsl:if>
		<xsl:if test="@leftMargin"><xsl:text>\marglsxn</xsl:text><xsl:value-of select="round(@leftMargin * 20)"/></xsl:if>
		<xsl:if test="@rightMargin"><xsl:text>\margrsxn</xsl:text><xsl:value-of select="round(@rightMargin * 20)"/></xsl:if>
		<xsl:if test="@topMargin"><xsl:text>\margtsxn</xsl:text><xsl:value-of select="round(@topMargin * 20)"/></xsl:if>
		<xsl:if test="@bottomMargin"><xsl:text>\margbsxn</xsl:text><xsl:value-of select="round(@bottomMargin * 20)"/></xsl:if>
		<xsl:if test="@columns &gt; 1"><xsl:text>\cols</xsl:text><xsl:value-of select="@columns"/></xsl:if>
		<xsl:text>&#10;</xsl:text>
		<xsl:if test="@header and key('static', @header)">
			<xsl:text>{\header </xsl:text>
			<xsl:apply-templates select="key('static', @header)/*"/>
			<xsl:text>}&#10;</xsl:text>
		</xsl:if>
		<xsl:if test="@footer and key('static', @footer)">
			<xsl:text>{\footer </xsl:text>
			<xsl:apply-templates select="key('static', @footer)/*"/>
			<xsl:text>}&#10;</xsl:text>
		</xsl:if>
		<xsl:apply-templates select="*"/>
	</xsl:template>

	<xsl:template match="w:sectionColumn|w:cellAttributes|w:rowAttributes|w:pAttributes|w:lAttributes|w:head|w:tail"/>

	<!-- Paragraphs: \par ends them, \cell ends the last one of a table cell. -->
	<xsl:template match="w:p">
		<xsl:text>\pard\plain</xsl:text>
		<xsl:if test="ancestor::w:cell"><xsl:text>\intbl</xsl:text></xsl:if>
		<xsl:choose>
			<xsl:when test="@alignment='center'">\qc</xsl:when>
			<xsl:when test="@alignment='right'">\qr</xsl:when>
			<xsl:when test="@alignment='justify'">\qj</xsl:when>
			<xsl:otherwise>\ql</xsl:otherwise>
		</xsl:choose>
		<xsl:if test="@leftIndent"><xsl:text>\li</xsl:text><xsl:value-of select="round(@leftIndent * 20)"/></xsl:if>
		<xsl:if test="@rightIndent"><xsl:text>\ri</xsl:text><xsl:value-of select="round(@rightIndent * 20)"/></xsl:if>
		<xsl:if test="@firstIndent"><xsl:text>\fi</xsl:text><xsl:value-of select="round(@firstIndent * 20)"/></xsl:if>
		<xsl:if test="@spaceBefore | w:pAttributes/@spaceBefore"><xsl:text>\sb</xsl:text><xsl:value-of select="round((@spaceBefore | w:pAttributes/@spaceBefore)[1] * 20)"/></xsl:if>
		<xsl:if test="@spaceAfter | w:pAttributes/@spaceAfter"><xsl:text>\sa</xsl:text><xsl:value-of select="round((@spaceAfter | w:pAttributes/@spaceAfter)[1] * 20)"/></xsl:if>
		<xsl:if test="@outlineLevel"><xsl:text>\outlinelevel</xsl:text><xsl:value-of select="@outlineLevel - 1"/></xsl:if>
		<xsl:if test="@label">
			<!-- The label, then a tab to the text indent. -->
			<xsl:if test="@leftIndent"><xsl:text>\tx</xsl:text><xsl:value-of select="round(@leftIndent * 20)"/></xsl:if>
			<xsl:text>{</xsl:text>
			<xsl:apply-templates select="(.//w:c)[1]" mode="font"/>
			<xsl:text> </xsl:text>
			<xsl:call-template name="escape"><xsl:with-param name="text" select="string(@label)"/></xsl:call-template>
			<xsl:text>\tab}</xsl:text>
		</xsl:if>
		<xsl:text>&#10;</xsl:text>
		<xsl:apply-templates/>
		<xsl:choose>
			<xsl:when test="ancestor::w:cell and not(following-sibling::*[self::w:p or self::w:table])">\cell</xsl:when>
			<xsl:otherwise>\par</xsl:otherwise>
		</xsl:choose>
		<xsl:text>&#10;</xsl:text>
	</xsl:template>

	<xsl:template match="w:l">
		<xsl:apply-templates/>
		<xsl:if test="following-sibling::w:l">
			<xsl:text> </xsl:text>
		</xsl:if>
	</xsl:template>

	<!-- Character runs. Deleted text is left out (the final document is
	     shown; xmsw-rtf-trackchanges writes revision marks). -->
	<xsl:template match="w:c[@deleted='true']"/>

	<xsl:template match="w:c" name="run">
		<xsl:param name="changes" select="false()"/>
		<xsl:text>{</xsl:text>
		<xsl:if test="$changes and @deleted='true'">\deleted</xsl:if>
		<xsl:if test="$changes and @inserted='true'">\revised</xsl:if>
		<xsl:apply-templates select="." mode="font"/>
		<xsl:if test="@bold='true'">\b</xsl:if>
		<xsl:if test="@italic='true'">\i</xsl:if>
		<xsl:choose>
			<xsl:when test="@underline='double'">\uldb</xsl:when>
			<xsl:when test="@underline">\ul</xsl:when>
		</xsl:choose>
		<xsl:if test="@strike='true'">\strike</xsl:if>
		<xsl:if test="@smallCaps='true'">\scaps</xsl:if>
		<xsl:if test="@vanish='true'">\v</xsl:if>
		<xsl:if test="@textColor and @textColor != '#000000'">
			<xsl:variable name="first" select="key('color', @textColor)[1]"/>
			<xsl:text>\cf</xsl:text>
			<xsl:value-of select="count($first/preceding::w:c[@textColor and @textColor != '#000000'][generate-id() = generate-id(key('color', @textColor)[1])]) + 1"/>
		</xsl:if>
		<xsl:if test="@baselineShift &gt; 0"><xsl:text>\up</xsl:text><xsl:value-of select="round(@baselineShift * 2)"/></xsl:if>
		<xsl:if test="@baselineShift &lt; 0"><xsl:text>\dn</xsl:text><xsl:value-of select="round(-@baselineShift * 2)"/></xsl:if>
		<xsl:text> </xsl:text>
		<xsl:apply-templates/>
		<xsl:text>}</xsl:text>
	</xsl:template>

	<!-- The font and size of a run. -->
	<xsl:template match="w:c" mode="font">
		<xsl:text>\f</xsl:text>
		<xsl:choose>
			<xsl:when test="@font and key('font', @font)">
				<xsl:value-of select="count(key('font', @font)[1]/preceding-sibling::w:font) + 1"/>
			</xsl:when>
			<xsl:otherwise>0</xsl:otherwise>
		</xsl:choose>
		<xsl:if test="@fontSize">
			<xsl:text>\fs</xsl:text><xsl:value-of select="round(@fontSize * 2)"/>
		</xsl:if>
	</xsl:template>

	<xsl:template match="w:c/text()">
		<xsl:call-template name="escape"><xsl:with-param name="text" select="."/></xsl:call-template>
	</xsl:template>

	<xsl:template match="w:tab">\tab </xsl:template>
	<xsl:template match="w:break[@breakType='hardLineBreak']">\line </xsl:template>
	<xsl:template match="w:break[@breakType='pageBreak']">\page </xsl:template>
	<xsl:template match="w:break[@breakType='columnBreak']">\column </xsl:template>
	<xsl:template match="w:break[@breakType='nonBreakingHyphen']">\_</xsl:template>
	<xsl:template match="w:break[@breakType='nonRequiredHyphen']">\-</xsl:template>
	<xsl:template match="w:break"/>
	<!-- Pictures have no data in the XMSW stream. -->
	<xsl:template match="w:image"/>

	<!-- Tables: a row definition with the right cell edges, then the cells. -->
	<xsl:template match="w:table">
		<xsl:apply-templates select="w:row"/>
		<xsl:text>\pard\plain&#10;</xsl:text>
	</xsl:template>

	<xsl:template match="w:row">
		<xsl:text>\trowd\trgaph108</xsl:text>
		<xsl:if test="(w:cell/w:cellAttributes/@leftEdge)[1] &gt; 0">
			<xsl:text>\trleft</xsl:text><xsl:value-of select="round(w:cell[1]/w:cellAttributes/@leftEdge * 20)"/>
		</xsl:if>
		<xsl:for-each select="w:cell">
			<xsl:text>\clbrdrt\brdrs\brdrw10\clbrdrl\brdrs\brdrw10\clbrdrb\brdrs\brdrw10\clbrdrr\brdrs\brdrw10\cellx</xsl:text>
			<xsl:choose>
				<xsl:when test="w:cellAttributes/@width">
					<xsl:value-of select="round((w:cellAttributes/@leftEdge + w:cellAttributes/@width) * 20)"/>
				</xsl:when>
				<xsl:otherwise><xsl:value-of select="position() * 1440"/></xsl:otherwise>
			</xsl:choose>
		</xsl:for-each>
		<xsl:text>&#10;</xsl:text>
		<xsl:apply-templates select="w:cell"/>
		<xsl:text>\row&#10;</xsl:text>
	</xsl:template>

	<xsl:template match="w:cell">
		<xsl:apply-templates/>
		<xsl:if test="not(w:p)">
			<xsl:text>\pard\plain\intbl\cell&#10;</xsl:text>
		</xsl:if>
	</xsl:template>

	<!-- A table nested in a cell is written as its cell paragraphs. -->
	<xsl:template match="w:cell//w:table">
		<xsl:for-each select="w:row/w:cell/*">
			<xsl:apply-templates select="."/>
		</xsl:for-each>
	</xsl:template>

	<!-- Text with the RTF special characters \ { } escaped. -->
	<xsl:template name="escape">
		<xsl:param name="text"/>
		<xsl:choose>
			<xsl:when test="contains($text, '\') or contains($text, '{') or contains($text, '}')">
				<xsl:variable name="c">
					<xsl:choose>
						<xsl:when test="contains($text, '\') and not(contains(substring-before($text, '\'), '{')) and not(contains(substring-before($text, '\'), '}'))">\</xsl:when>
						<xsl:when test="contains($text, '{') and not(contains(substring-before($text, '{'), '}'))">{</xsl:when>
						<xsl:otherwise>}</xsl:otherwise>
					</xsl:choose>
				</xsl:variable>
				<xsl:value-of select="substring-before($text, $c)"/>
				<xsl:text>\</xsl:text>
				<xsl:value-of select="$c"/>
				<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-after($text, $c)"/></xsl:call-template>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="$text"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

</xsl:stylesheet>
