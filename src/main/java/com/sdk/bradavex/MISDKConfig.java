/*
 * Declares an empty public class in this package, with no members.
 */
package com.sdk.bradavex;

public class MISDKConfig {
}
