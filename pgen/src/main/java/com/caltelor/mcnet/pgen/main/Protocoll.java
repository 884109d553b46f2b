package com.caltelor.mcnet.pgen.main;

/**
 * Class defining the PGen protocoll grammar.
 */
public final class Protocoll
{
    public static final String VERSION = "026";

    /**
     * Both tags must stay single characters because extractRawQueries compares only charAt(0).
     */
    public static final String TAG_OPEN = "[", TAG_CLOSE = "]";

    /**
     * IDENT_SEP and ARG_SEP go unescaped into String.split, so they must not be regex
     * metacharacters, while extractValues escapes VALUE_SEP with a backslash. All five separators
     * must differ from each other and never appear inside idents or values.
     */
    public static final String IDENT_SEP = "\u00b0"; // Separates the query ident and the arguments.
    public static final String ARG_SEP   = "~"; // Separates an ident from its values.
    public static final String VALUE_SEP = "$"; // Separates the values of an argument.

    public static final String IDENT_MSG    = "m"; // Message
    public static final String IDENT_STATE  = "s"; // Client state
    public static final String IDENT_CC     = "cc";
    public static final String IDENT_CD     = "cd";
    public static final String IDENT_INVL   = "ir"; // Item Request
    public static final String IDENT_INVS   = "is"; // Inventory Set
    public static final String IDENT_ENCH   = "e";

    public static final String ARG_USER  = "usr"; // User name
    public static final String ARG_MSG   = "msg"; // Message
    public static final String ARG_ID    = "id";  // User ID
    public static final String ARG_NUMBER = "nr";
    public static final String ARG_PW     = "pw";
    public static final String ARG_GRP    = "grp";

    public static final String ARG_LIST_ID      = "idl";
    public static final String ARG_LIST_AMOUNT  = "al";
    public static final String ARG_LIST_DATA    = "dat";
    public static final String ARG_LIST_ENCHID  = "eid";
    public static final String ARG_LIST_ENCHLVL = "el";
}
