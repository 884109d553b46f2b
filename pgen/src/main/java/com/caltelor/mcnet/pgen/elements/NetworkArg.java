/*
 * Holds one named argument of a query as an ordered list of string values and converts it to and
 * from its text form. prepare() writes only the values joined by VALUE_SEP, while
 * NetworkQuery.prepare writes the identifier and ARG_SEP in front of them. extract() parses the
 * whole piece, such as "usr~a$b", back into an argument. It rejects separator or bracket
 * characters in the identifier and lets PGen.extractValues reject bad values.
 */
package com.caltelor.mcnet.pgen.elements;

import com.caltelor.mcnet.pgen.exceptions.ArgumentFormatException;
import com.caltelor.mcnet.pgen.exceptions.PackageParseException;
import com.caltelor.mcnet.pgen.main.PGen;
import com.caltelor.mcnet.pgen.main.Protocoll;

import java.util.ArrayList;

public class NetworkArg extends PackageElement
{
    private ArrayList<String> values;

    public NetworkArg(String _argIdent)
    {
        super(_argIdent);
        this.values = new ArrayList<String>();
    }

    // ------------------------------------------------------------------------

    public void addValue(String _value)
    {
        this.values.add(_value);
    }

    public void addValues(String[] _values)
    {
        for (int i = 0; i < _values.length; i++)
        {
            this.addValue(_values[i]);
        }
    }

    /**
     * Returns the backing list itself, so a caller that changes it also changes this argument and
     * its prepare() output.
     */
    public ArrayList<String> values()
    {
        return this.values;
    }

    /**
     * Indexes from 0 in insertion order, and ArrayList.get throws IndexOutOfBoundsException
     * outside 0..size-1.
     */
    public String value(int _ID)
    {
        return this.values.get(_ID);
    }

    // ------------------------------------------------------------------------

    public String prepare()
    {
        // Joins the values with VALUE_SEP and adds no trailing separator, e.g. "a","b" gives
        // "a$b". No values give "", which extract() reads back as no values.
        if (values().isEmpty()) return "";

        String argMessage = "";

        for (int i = 0; i < values().size() -1; i++)
        {
            argMessage += values().get(i) + Protocoll.VALUE_SEP;
        }

        argMessage += values().get(values().size() -1);

        return argMessage;
    }

    // ------------------------------------------------------------------------

    public static NetworkArg extract(String _rawArg) throws PackageParseException
    {
        // "~" has no regex meaning, so split needs no escape here. Trailing empty pieces are
        // dropped, so "usr~" yields only the identifier and no values.
        String[] valuePacks = _rawArg.split(Protocoll.ARG_SEP);
        String ident = valuePacks[0];

        if (PGen.containsInvalidToken(ident)) throw new ArgumentFormatException("Invalid argument identifier.");

        NetworkArg arg = new NetworkArg(ident);

        // Starting at 1 skips the identifier. With "usr~a$b", the single value pack adds a and b,
        // and any further "~" pieces are split and appended in order too.
        for (int i = 1; i < valuePacks.length; i++)
        {
            arg.addValues(PGen.extractValues(valuePacks[i]));
        }

        return arg;
    }
}
