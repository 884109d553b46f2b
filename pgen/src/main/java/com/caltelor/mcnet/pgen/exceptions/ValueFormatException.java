/*
 * Thrown when an argument value is empty or holds separator characters.
 */
package com.caltelor.mcnet.pgen.exceptions;

public class ValueFormatException extends PackageParseException
{
    public ValueFormatException(String _message)
    {
        super(_message);
    }
}
