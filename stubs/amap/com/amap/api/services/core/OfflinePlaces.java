// Stand-in for the AMap search cloud (com.amap.api.services, search SDK 7.9.0), not reachable offline: the places
// that the location and search stand-ins answer from, read from places.tsv beside this class on the class path.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OfflinePlaces {

    /** One line of places.tsv. */
    public static final class Place {
        public final String name, type, province, city, cityCode, district, adCode, address;
        public final double latitude, longitude;

        Place(String[] f) {
            name = f[0];
            type = f[1];
            province = f[2];
            city = f[3];
            cityCode = f[4];
            district = f[5];
            adCode = f[6];
            address = f[7];
            latitude = Double.parseDouble(f[8]);
            longitude = Double.parseDouble(f[9]);
        }

        /** Province, city and district, as AMap formats the start of an address. */
        public String area() {
            return (province.equals(city) ? "" : province) + city + district;
        }

        /** Whether a city given as name (with or without 市), city code or district code is this place's. */
        public boolean inCity(String given) {
            return city.equals(given) || city.replace("市", "").equals(given) || cityCode.equals(given) || adCode.equals(given);
        }
    }

    private static List<Place> places;

    private OfflinePlaces() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = OfflinePlaces.class.getResourceAsStream("places.tsv")) {
                if (in == null) {
                    throw new IllegalStateException("places.tsv is not on the class path");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place nearest to a point. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
