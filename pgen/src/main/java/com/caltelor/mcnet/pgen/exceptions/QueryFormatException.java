/*
 * Thrown for misplaced brackets, a bad priority or invalid query identifier.
 */
package com.caltelor.mcnet.pgen.exceptions;

public class QueryFormatException extends PackageParseException
{
    public QueryFormatException(String _message)
    {
        super(_message);
    }
}
