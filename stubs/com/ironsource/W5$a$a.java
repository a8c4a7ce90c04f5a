// Stand-in for the IronSource SDK: the obfuscated class com.ironsource.W5$a$a, built by the SafeDK
// bridge from its W5$a owner.
package com.ironsource;

public class W5$a$a {
    public W5$a$a(W5$a owner) {
    }
}
