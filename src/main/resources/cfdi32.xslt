<?xml version="1.0" encoding="UTF-8"?>
<!-- Vista previa en HTML de un CFDI 3.2 (emisor, receptor, conceptos, total y UUID del timbre) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
        xmlns:cfdi="http://www.sat.gob.mx/cfd/3" xmlns:tfd="http://www.sat.gob.mx/TimbreFiscalDigital"
        exclude-result-prefixes="cfdi tfd">
    <xsl:output method="html" encoding="UTF-8" indent="yes"/>
    <xsl:template match="/cfdi:Comprobante">
        <html>
            <head><title>CFDI <xsl:value-of select="concat(@serie, @folio)"/></title></head>
            <body>
                <h2>Comprobante <xsl:value-of select="concat(@serie, ' ', @folio, ' (', @fecha, ')')"/></h2>
                <p>Emisor: <xsl:value-of select="cfdi:Emisor/@nombre"/> RFC <xsl:value-of select="cfdi:Emisor/@rfc"/></p>
                <p>Receptor: <xsl:value-of select="cfdi:Receptor/@nombre"/> RFC <xsl:value-of select="cfdi:Receptor/@rfc"/></p>
                <table border="1">
                    <tr><th>Cantidad</th><th>Unidad</th><th>Descripcion</th><th>Valor unitario</th><th>Importe</th></tr>
                    <xsl:for-each select="cfdi:Conceptos/cfdi:Concepto">
                        <tr><td><xsl:value-of select="@cantidad"/></td><td><xsl:value-of select="@unidad"/></td>
                            <td><xsl:value-of select="@descripcion"/></td><td><xsl:value-of select="@valorUnitario"/></td>
                            <td><xsl:value-of select="@importe"/></td></tr>
                    </xsl:for-each>
                </table>
                <p>Subtotal: <xsl:value-of select="@subTotal"/> Total: <xsl:value-of select="@total"/></p>
                <p>UUID: <xsl:value-of select="cfdi:Complemento/tfd:TimbreFiscalDigital/@UUID"/></p>
            </body>
        </html>
    </xsl:template>
</xsl:stylesheet>
