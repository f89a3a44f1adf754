/*
 * Haversine distance between two points given in degrees, returned in metres, using an Earth
 * radius of 6378.137 km.
 */
package pl.renbelio.morawskie_wrota_app.utils

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

fun measureDistance(lat1 : Double, lon1 : Double, lat2 : Double, lon2 : Double) : Double {
    val R = 6378.137; // Radius of earth in KM
    val dLat = lat2 * PI / 180 - lat1 * PI / 180;
    val dLon = lon2 * PI / 180 - lon1 * PI / 180;
    val a = sin(dLat/2) * sin(dLat/2) +
            cos(lat1 * PI / 180) * cos(lat2 * PI / 180) *
            sin(dLon/2) * sin(dLon/2);
    // Example: two points one degree of latitude apart on the same meridian give c ≈ 0.0174533,
    // which is about 111319 metres.
    val c = 2 * atan2(sqrt(a), sqrt(1-a));
    val d = R * c;
    return d * 1000;
}
