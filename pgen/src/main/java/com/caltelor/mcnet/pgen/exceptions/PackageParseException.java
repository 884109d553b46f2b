/*
 * Checked base type the extract methods declare for parse failures.
 */
package com.caltelor.mcnet.pgen.exceptions;

public class PackageParseException extends Exception
{
    public PackageParseException(String _message)
    {
        super(_message);
    }
}
