// Stand-in for the IronSource SDK: the obfuscated class com.ironsource.W5$a, used by the SafeDK bridge
// only as the owner handed to W5$a$a.
package com.ironsource;

public class W5$a {
}
