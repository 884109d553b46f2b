/*
 * Thrown when an argument identifier contains a separator or bracket.
 */
package com.caltelor.mcnet.pgen.exceptions;

public class ArgumentFormatException extends PackageParseException
{
    public ArgumentFormatException(String _message)
    {
        super(_message);
    }
}
