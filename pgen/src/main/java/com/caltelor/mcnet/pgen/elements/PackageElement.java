/*
 * Base for queries and arguments, holding the identifier both write first.
 */
package com.caltelor.mcnet.pgen.elements;

public class PackageElement
{
    protected String ident;

    public PackageElement(String _ident)
    {
        this.ident = _ident;
    }

    public String getIdent()
    {
        return this.ident;
    }
}
