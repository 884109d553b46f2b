/*
 * Checks the package text format both ways: a package of three queries must prepare to an exact
 * string and extract back to the same string, an argument with no values must survive the trip,
 * and each malformed text must raise its own parse exception type.
 */
package com.caltelor.mcnet.pgen;

import static org.junit.jupiter.api.Assertions.*;

import com.caltelor.mcnet.pgen.elements.NetworkPackage;
import com.caltelor.mcnet.pgen.elements.NetworkQuery;
import com.caltelor.mcnet.pgen.elements.QueryPriority;
import com.caltelor.mcnet.pgen.exceptions.ArgumentFormatException;
import com.caltelor.mcnet.pgen.exceptions.QueryFormatException;
import com.caltelor.mcnet.pgen.exceptions.ValueFormatException;

import org.junit.jupiter.api.Test;

class PGenTest {

    @Test
    void aPackageIsPreparedByPriorityAndExtractedBack() throws Exception {
        NetworkQuery low = new NetworkQuery("e", QueryPriority.LOW);
        low.addArgument("nr", "3");
        NetworkQuery normal = new NetworkQuery("m");
        normal.addArgument("usr", "alice");
        normal.addArgument("msg", new String[] {"hi", "there"});
        normal.appendArgValue("msg", "again");
        NetworkQuery high = new NetworkQuery("cc", QueryPriority.HIGH);

        NetworkPackage pack = new NetworkPackage(low);
        pack.addQuery(normal);
        pack.addQuery(high);
        String text = pack.prepare();
        // The queries were added low, normal, high, yet the text runs high to low with priorities
        // 2, 1 and 0 after the tilde; arguments follow a degree sign and values are joined by
        // dollar signs, so appendArgValue put "again" third.
        assertEquals("[cc~2][m~1\u00b0usr~alice\u00b0msg~hi$there$again][e~0\u00b0nr~3]", text);

        // Text before the first bracket is skipped, so the "noise " prefix still gives a package
        // that prepares to the same string.
        NetworkPackage back = NetworkPackage.extract("noise " + text);
        assertEquals(text, back.prepare());
        assertEquals(QueryPriority.HIGH, back.queries().get(0).getPriority());
        assertEquals("again", back.queries().get(1).getArgument("msg").value(2));
        // An unknown priority number such as 7 reads back as NORMAL rather than failing.
        assertEquals(QueryPriority.NORMAL, NetworkPackage.extract("[m~7]").queries().get(0).getPriority());
    }

    @Test
    void anArgumentWithoutValuesTravelsAsEmpty() throws Exception {
        NetworkQuery query = new NetworkQuery("is");
        query.addArgument("idl", new String[0]);
        // An argument with no values prepares as its ident and a tilde with nothing after, and
        // extracts to an empty value list.
        assertEquals("[is~1°idl~]", new NetworkPackage(query).prepare());
        assertTrue(NetworkPackage.extract("[is~1°idl~]").queries().get(0).getArgument("idl").values().isEmpty());
    }

    @Test
    void malformedTextRaisesParseExceptions() {
        // In order, these are: a bracket opened inside a query, a close without an open, a
        // non-numeric priority, a missing priority, an empty value between two dollar signs, a
        // dollar sign in an argument ident, and a dollar sign in a query ident.
        assertThrows(QueryFormatException.class, () -> NetworkPackage.extract("[m~1[s~1]"));
        assertThrows(QueryFormatException.class, () -> NetworkPackage.extract("m~1]"));
        assertThrows(QueryFormatException.class, () -> NetworkPackage.extract("[m~x]"));
        assertThrows(QueryFormatException.class, () -> NetworkPackage.extract("[m]"));
        assertThrows(ValueFormatException.class, () -> NetworkPackage.extract("[m~1\u00b0usr~a$$b]"));
        assertThrows(ArgumentFormatException.class, () -> NetworkQuery.extract("m~1\u00b0u$r~a"));
        assertThrows(QueryFormatException.class, () -> NetworkQuery.extract("m$~1"));
    }
}
