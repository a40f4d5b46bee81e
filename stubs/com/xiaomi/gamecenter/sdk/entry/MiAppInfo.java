/* Stand-in for the Xiaomi game center SDK's app info; the plug-in only declares one. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
}
