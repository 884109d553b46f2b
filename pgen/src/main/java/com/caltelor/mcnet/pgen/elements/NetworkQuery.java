/*
 * Represents one query, made of an identifier, a priority and an ordered list of named arguments,
 * and converts it to and from its bracketed text. prepare writes TAG_OPEN, the identifier, ARG_SEP
 * and the priority number. For each argument it then writes IDENT_SEP, the argument's identifier,
 * ARG_SEP and the argument's joined values, and it ends with TAG_CLOSE. extract reverses this on
 * the text between the brackets, as cut out by PGen.extractRawQueries, and hands each argument
 * piece to NetworkArg.extract. Lookups by identifier return the first match, and the append
 * methods do nothing when no argument has that identifier.
 */
package com.caltelor.mcnet.pgen.elements;

import com.caltelor.mcnet.pgen.exceptions.PackageParseException;
import com.caltelor.mcnet.pgen.exceptions.QueryFormatException;
import com.caltelor.mcnet.pgen.main.PGen;
import com.caltelor.mcnet.pgen.main.Protocoll;

import java.util.ArrayList;

public class NetworkQuery extends PackageElement
{
    private ArrayList<NetworkArg> args;
    private QueryPriority prio;

    public NetworkQuery(String _ident)
    {
        // A query built without a priority goes into the NORMAL list of a NetworkPackage.
        this(_ident, QueryPriority.NORMAL);
    }

    public NetworkQuery(String _ident, QueryPriority _prio)
    {
        super(_ident);

        this.args = new ArrayList<NetworkArg>();
        this.prio = _prio;
    }

    // ------------------------------------------------------------------------

    public void addArgument(NetworkArg _arg)
    {
        // Duplicate identifiers are kept, but getArgument and the append methods only ever see the
        // first one.
        this.args.add(_arg);
    }

    public void addArgument(String _ident, String _value)
    {
        this.addArgument(_ident, new String[] {_value});
    }

    public void addArgument(String _ident, String[] _values)
    {
        NetworkArg arg = new NetworkArg(_ident);

        for (int i = 0; i < _values.length; i++)
        {
            arg.addValue(_values[i]);
        }

        this.addArgument(arg);
    }

    // ------------------------------------------------------------------------

    public void appendArgValue(String _ident, String _value)
    {
        this.appendArgValues(_ident, new String[] {_value});
    }

    public void appendArgValues(String _ident, String[] _values)
    {
        NetworkArg arg = this.getArgument(_ident);

        if (arg == null) return;

        for (int i = 0; i < _values.length; i++)
        {
            arg.addValue(_values[i]);
        }
    }

    // ------------------------------------------------------------------------

    public NetworkArg getArgument(String _argIdent)
    {
        for (int i = 0; i < args.size(); i++)
        {
            // Compares with equals, so a null _argIdent never matches and the method returns null.
            if (args.get(i).getIdent().equals(_argIdent)) return args.get(i);
        }

        return null;
    }

    // ------------------------------------------------------------------------

    public QueryPriority getPriority()
    {
        return this.prio;
    }

    // ------------------------------------------------------------------------

    public ArrayList<NetworkArg> args()
    {
        // Returns the backing list, not a copy.
        return this.args;
    }

    // ========================================================================

    public String prepare()
    {
        // For example, ident m at NORMAL with argument msg holding hi and yo gives "[m~1", then
        // IDENT_SEP, then "msg~hi$yo]".
        String queryMessage = Protocoll.TAG_OPEN + getIdent() + Protocoll.ARG_SEP + getPriority().ID;

        for (int i = 0; i < this.args().size(); i++)
        {
            // IDENT_SEP goes before each argument rather than after it, so a query with no
            // arguments ends right after the priority, as "[m~1]".
            queryMessage += Protocoll.IDENT_SEP + this.args().get(i).getIdent() + Protocoll.ARG_SEP;
            queryMessage += this.args().get(i).prepare();
        }

        queryMessage += Protocoll.TAG_CLOSE;

        return queryMessage;
    }

    // ------------------------------------------------------------------------

    public static NetworkQuery extract(String _rawQuery) throws PackageParseException
    {
        // The first piece holds the identifier and priority, and each later piece is one argument.
        // IDENT_SEP and ARG_SEP have no regex meaning, so neither split needs an escape.
        String[] argPacks = _rawQuery.trim().split(Protocoll.IDENT_SEP);
        String[] identPack = argPacks[0].split(Protocoll.ARG_SEP);

        String ident = identPack[0];
        int prioID;

        try
        {
            // A missing or non-numeric priority is a format error. An unknown number falls back to
            // NORMAL in getPrioForID.
            prioID = Integer.parseInt(identPack[1]);
        }
        catch (NumberFormatException | ArrayIndexOutOfBoundsException _ex)
        {
            throw new QueryFormatException("Malformed priority ident");
        }

        // The splits above already removed IDENT_SEP and ARG_SEP, so here only VALUE_SEP or a
        // bracket in the identifier can trigger this.
        if (PGen.containsInvalidToken(ident)) throw new QueryFormatException("Invalid query identifier.");

        NetworkQuery q = new NetworkQuery(ident, QueryPriority.getPrioForID(prioID));

        // Starts at 1 to skip the identifier piece, and arguments keep the order they have in the
        // text.
        for (int i = 1; i < argPacks.length; i++)
        {
            q.addArgument(NetworkArg.extract(argPacks[i]));
        }

        return q;
    }
}
