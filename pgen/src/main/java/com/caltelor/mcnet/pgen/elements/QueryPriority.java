/*
 * Lists the three query priorities with the numbers written into a query's text, and maps a parsed
 * number back to its priority.
 */
package com.caltelor.mcnet.pgen.elements;

public enum QueryPriority
{
    LOW(0),
    NORMAL(1),
    HIGH(2);

    // ========================================================================

    public final int ID;

    // ========================================================================

    QueryPriority(int _ID)
    {
        this.ID = _ID;
    }

    // ========================================================================

    public static QueryPriority getPrioForID(int _id)
    {
        switch (_id)
        {
            // Any number other than 0 or 2 falls through here and becomes NORMAL.
            default:
            case 1: return NORMAL;
            case 0: return LOW;
            case 2: return HIGH;
        }
    }
}
