/*
 * Collects queries into three lists by priority and turns a whole message of bracketed queries
 * into text or back. addQuery files each query by its priority. queries() builds a fresh list in
 * HIGH, NORMAL, LOW order and keeps insertion order within each level. prepare and merge both go
 * through that list, so higher-priority queries are written first. extract cuts raw text with
 * PGen.extractRawQueries and parses each piece with NetworkQuery.extract, so a parsed message is
 * regrouped by the priority written in each query.
 */
package com.caltelor.mcnet.pgen.elements;

import com.caltelor.mcnet.pgen.exceptions.PackageParseException;
import com.caltelor.mcnet.pgen.main.PGen;

import java.util.ArrayList;

public class NetworkPackage
{
    private ArrayList<NetworkQuery> queriesLow;
    private ArrayList<NetworkQuery> queriesNorm;
    private ArrayList<NetworkQuery> queriesHigh;

    public NetworkPackage()
    {
       // Null means start empty, because the one-argument constructor only adds a non-null query.
       this(null);
    }

    public NetworkPackage(NetworkQuery _q)
    {
        this.queriesLow = new ArrayList<NetworkQuery>();
        this.queriesNorm = new ArrayList<NetworkQuery>();
        this.queriesHigh = new ArrayList<NetworkQuery>();

        if (_q != null) this.addQuery(_q);
    }

    // ========================================================================

    public void addQuery(NetworkQuery _query)
    {
        // Every QueryPriority constant has a case, so each query lands in exactly one list. A null
        // priority makes the switch throw NullPointerException.
        switch (_query.getPriority())
        {
            case LOW:
                this.queriesLow.add(_query);
            break;

            case NORMAL:
                this.queriesNorm.add(_query);
            break;

            case HIGH:
                this.queriesHigh.add(_query);
            break;
        }
    }

    // ------------------------------------------------------------------------

    public String prepare()
    {
        String currRawMessage = "";

        // Queries are concatenated with nothing between them, because each carries its own
        // brackets, and an empty package gives "".
        for (int i = 0; i < queries().size(); i++)
        {
            currRawMessage += queries().get(i).prepare();
        }

        return currRawMessage;
    }

    // ------------------------------------------------------------------------

    public void merge(NetworkPackage _p)
    {
        // q is a new list built by queries(), so merging a package into itself adds each query
        // once more instead of growing while it is read.
        ArrayList<NetworkQuery> q = _p.queries();

        for (int i = 0; i < q.size(); i++)
        {
            this.addQuery(q.get(i));
        }
    }

    // ------------------------------------------------------------------------

    public void clear()
    {
        this.queriesLow.clear();
        this.queriesNorm.clear();
        this.queriesHigh.clear();
    }

    // ------------------------------------------------------------------------

    public ArrayList<NetworkQuery> queries()
    {
        // A new list on each call, so callers may change it without touching the three priority
        // lists, though the query objects themselves are shared.
        ArrayList<NetworkQuery> tmp = new ArrayList<NetworkQuery>();

        tmp.addAll(queriesHigh);
        tmp.addAll(queriesNorm);
        tmp.addAll(queriesLow);

        return tmp;
    }

    // ------------------------------------------------------------------------

    public static NetworkPackage extract(String _rawMessage) throws PackageParseException
    {
        NetworkPackage pack = new NetworkPackage();

        ArrayList<String> queries = PGen.extractRawQueries(_rawMessage);

        for (int i = 0; i < queries.size(); i++)
        {
            pack.addQuery(NetworkQuery.extract(queries.get(i)));
        }

        return pack;
    }
}
