// Stand-in for the Vungle SDK: its consent values. Not the vendor's code.
package com.vungle.warren;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }
}
