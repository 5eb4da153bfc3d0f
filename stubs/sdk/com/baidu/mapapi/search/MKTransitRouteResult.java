// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): a search result type
// named by MKSearchListener; this stand-in searches addresses only, so it never delivers one.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
