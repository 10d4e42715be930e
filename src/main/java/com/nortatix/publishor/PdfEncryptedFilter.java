/*
 * Wraps another PDF filter so that its input is first decrypted with a Cipher. decodeStream layers
 * a CipherInputStream over the raw input and passes that to the wrapped filter, which therefore
 * reads plaintext. Two instances are equal when both the wrapped filter and the cipher are equal.
 */
package com.nortatix.publishor;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class PdfEncryptedFilter extends PdfFilter
{
    public PdfEncryptedFilter(PdfFilter parent, Cipher cipher)
    {
        this.filter=parent;
        this.cipher=cipher;
    }
    /**
     * equals and hashCode both use the filter and the cipher, so equal instances hash alike.
     */
    public boolean equals(Object ob)
    {
        if(!(ob instanceof PdfEncryptedFilter))
            return(false);
        PdfEncryptedFilter f=(PdfEncryptedFilter)ob;
        return(ObjectUtil.equalObjects(filter,f.filter)
            && ObjectUtil.equalObjects(cipher,f.cipher));
    }
    public int hashCode()
    {
        return(ObjectUtil.hashValue(filter)+ObjectUtil.hashValue(cipher));
    }
    /**
     * Shows only the wrapped filter; the cipher is left out.
     */
    public String toString()
    {
        StringBuffer buffer=new StringBuffer();
        buffer.append("<pdfEncryptedFilter>");
        buffer.append(filter);
        buffer.append("</pdfEncryptedFilter>");
        return(buffer.toString());
    }
    public InputStream decodeStream(InputStream input,RtfContentHandler handler)
        throws PdfException
    {
        return(filter.decodeStream(new CipherInputStream(input,cipher),handler));
    }
    private PdfFilter filter;
    private Cipher cipher;
}
