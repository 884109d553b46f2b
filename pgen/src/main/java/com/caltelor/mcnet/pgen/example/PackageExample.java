/*
 * Builds a package from a chat query with two arguments and a connect query of high priority,
 * prepares it to one line of text and prints it, then extracts that text back and prints each
 * query with its priority and argument values.
 */
package com.caltelor.mcnet.pgen.example;

import com.caltelor.mcnet.pgen.elements.NetworkArg;
import com.caltelor.mcnet.pgen.elements.NetworkPackage;
import com.caltelor.mcnet.pgen.elements.NetworkQuery;
import com.caltelor.mcnet.pgen.elements.QueryPriority;
import com.caltelor.mcnet.pgen.exceptions.PackageParseException;

/**
 * Example: a package built, prepared to text and extracted back.
 */
public class PackageExample
{
    public static void main(String[] _args) throws PackageParseException
    {
        NetworkQuery chat = new NetworkQuery("m");
        chat.addArgument("usr", "Alice");
        chat.addArgument("msg", "hello network");

        // This query is added after the chat query, but PGenTest shows that prepare puts a HIGH
        // query first, so the printed text starts with [cc~2].
        NetworkQuery connect = new NetworkQuery("cc", QueryPriority.HIGH);

        NetworkPackage pack = new NetworkPackage(chat);
        pack.addQuery(connect);

        String text = pack.prepare();
        System.out.println("Prepared: " + text);

        for (NetworkQuery query : NetworkPackage.extract(text).queries())
        {
            System.out.println("Extracted query " + query.getIdent() + ", priority " + query.getPriority());

            for (NetworkArg arg : query.args())
            {
                System.out.println("  " + arg.getIdent() + " = " + arg.values());
            }
        }
    }
}
