/*
 * Stand-in for com.akexorcist:google-direction-library's reply model (see GoogleDirection.kt): only
 * the members that ui/Map reads.
 */
package com.akexorcist.googledirection.model

import com.google.android.gms.maps.model.LatLng

class Direction(val status: String, val routeList: List<Route>) {
    val isOK: Boolean
        get() = status == "OK"
}

class Route(val totalDistance: String, val totalDuration: String, val legList: List<Leg>)

class Leg(val stepList: List<Step>)

class Step(val polyline: RoutePolyline)

class RoutePolyline(val pointList: List<LatLng>)
