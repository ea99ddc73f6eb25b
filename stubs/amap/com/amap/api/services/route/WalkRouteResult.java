// Stand-in for AMap search SDK 7.9.0 (com.amap.api.services.route.WalkRouteResult): a route kind that the app never asks
// for (it only names the type in its listeners).
package com.amap.api.services.route;

public class WalkRouteResult {
}
