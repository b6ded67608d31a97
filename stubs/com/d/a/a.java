/*
 * Stand-in for the code that decodes the data server's hidden addresses. The project keeps those
 * addresses hidden, so this decodes nothing: it always throws, and both callers catch that.
 */
package com.d.a;

import java.security.GeneralSecurityException;

public class a {

    public static String a(String key, String data) throws GeneralSecurityException {
        throw new GeneralSecurityException("hidden address: not decoded here");
    }
}
