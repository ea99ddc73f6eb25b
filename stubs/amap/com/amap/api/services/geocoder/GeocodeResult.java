// Stand-in for AMap search SDK 7.9.0 (com.amap.api.services.geocoder.GeocodeResult): a forward geocode's answer,
// which the app never asks for (it only names the type in its listeners).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
