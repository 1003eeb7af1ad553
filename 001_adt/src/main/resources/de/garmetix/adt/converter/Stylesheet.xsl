<?xml version="1.0" encoding="UTF-8"?>
<!--
  Plainest working form: the target specification's field list is not part of this project, so
  this stylesheet carries each Meldung of an ADT/GEKID 2.1.1 file into one Fall record. Elements are
  matched with any namespace or none (*:), as ADT/GEKID files may declare a default namespace.
-->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>

	<xsl:template match="/">
		<Faelle>
			<xsl:for-each select="*:ADT_GEKID/*:Menge_Patient/*:Patient/*:Menge_Meldung/*:Meldung">
				<xsl:variable name="stammdaten" select="../../*:Patienten_Stammdaten"/>
				<Fall Patient_ID="{$stammdaten/@Patient_ID}" Meldung_ID="{@Meldung_ID}">
					<Geschlecht><xsl:value-of select="$stammdaten/*:Patienten_Geschlecht"/></Geschlecht>
					<Geburtsdatum><xsl:value-of select="$stammdaten/*:Patienten_Geburtsdatum"/></Geburtsdatum>
					<Meldedatum><xsl:value-of select="*:Meldedatum"/></Meldedatum>
					<ICD><xsl:value-of select="*:Diagnose/*:Primaertumor_ICD_Code"/></ICD>
					<Diagnosedatum><xsl:value-of select="*:Diagnose/*:Diagnosedatum"/></Diagnosedatum>
				</Fall>
			</xsl:for-each>
		</Faelle>
	</xsl:template>

</xsl:stylesheet>
