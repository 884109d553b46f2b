/*
 * Parsing helpers shared by the element classes. extractRawQueries scans a whole message for
 * bracket pairs and returns the text inside each pair. extractValues splits and checks the value
 * list of one argument. containsInvalidToken tells whether a string holds any protocol separator
 * or bracket, and the parsers use it to reject identifiers and values.
 */
package com.caltelor.mcnet.pgen.main;

import com.caltelor.mcnet.pgen.exceptions.PackageParseException;
import com.caltelor.mcnet.pgen.exceptions.QueryFormatException;
import com.caltelor.mcnet.pgen.exceptions.ValueFormatException;

import java.util.ArrayList;

public class PGen
{
    public static ArrayList<String> extractRawQueries(String _rawMessage) throws PackageParseException
    {
        char[] rawMessage = _rawMessage.toCharArray();
        ArrayList<String> queries = new ArrayList<String>();

        // Both stay -1 while outside a query, so text between queries is skipped.
        int tagOpenPos = -1;
        int tagClosePos = -1;

        for (int i = 0; i < rawMessage.length; i++)
        {
            // A second TAG_OPEN before the close, as in "[a[b]", throws, so queries cannot nest.
            if (rawMessage[i] == Protocoll.TAG_OPEN.charAt(0))
            {
                if (tagOpenPos != -1)
                {
                    throw new QueryFormatException("Unexpected query-start at position " + i + ".");
                }

                tagOpenPos = i;
            }

            // A TAG_CLOSE with no open query before it, as in "a]", throws.
            if (rawMessage[i] == Protocoll.TAG_CLOSE.charAt(0))
            {
                if (tagOpenPos == -1 || tagClosePos != -1)
                {
                    throw new QueryFormatException("Unexpected query-end at position " + i + ".");
                }

                tagClosePos = i;
            }

            // Save new raw query to list.

            if (tagOpenPos != -1 && tagClosePos != -1)
            {
                // Both brackets are excluded, e.g. "x[m~1]" gives "m~1", and the reset lets the
                // next TAG_OPEN start a new query.
                queries.add(_rawMessage.substring(tagOpenPos +1, tagClosePos));

                tagOpenPos = -1;
                tagClosePos = -1;
            }
        }

        // A query that is opened but never closed by the end of the text is dropped without an
        // error.
        return queries;
    }

    // -------------------------------------------------------------------------

    public static String[] extractValues(String _rawValues) throws PackageParseException
    {
        // VALUE_SEP is "$", a regex end anchor, so it is escaped to split on the literal
        // character. split drops trailing empty pieces, so "a$" gives only "a".
        String[] values = _rawValues.split("\\" + Protocoll.VALUE_SEP);

        for (int i = 0; i < values.length; i++)
        {
            if (containsInvalidToken(values[i]))
            {
                throw new ValueFormatException("Argument contains an invalid token.");
            }

            // Catches inner empty values such as "a$$b", and empty input, which split returns as
            // one empty string.
            if (values[i].isEmpty())
            {
                throw new ValueFormatException("Value is empty.");
            }
        }

        return values;
    }

    // -------------------------------------------------------------------------

    public static boolean containsInvalidToken(String _value)
    {
        // String.contains matches literally without regex, so "$" and the brackets need no
        // escaping.
        return _value.contains(Protocoll.IDENT_SEP)
            || _value.contains(Protocoll.ARG_SEP)
            || _value.contains(Protocoll.VALUE_SEP)
            || _value.contains(Protocoll.TAG_OPEN)
            || _value.contains(Protocoll.TAG_CLOSE);
    }
}
