/*
 * Stand-in for com.akexorcist:google-direction-library, which no registry here serves: only what
 * ui/Map calls. Routing would outgrow its callers, so the route is a straight line from `from` to
 * `to`, with its length and walking time as text.
 */
package com.akexorcist.googledirection

import android.location.Location

import com.akexorcist.googledirection.model.Direction
import com.akexorcist.googledirection.model.Leg
import com.akexorcist.googledirection.model.Route
import com.akexorcist.googledirection.model.RoutePolyline
import com.akexorcist.googledirection.model.Step
import com.google.android.gms.maps.model.LatLng

import java.util.Locale

object GoogleDirection {

    /** About 5 km/h. */
    private const val WALKING_METRES_PER_MINUTE = 83.3f

    fun withServerKey(key: String) = Request()

    class Request {
        private lateinit var origin: LatLng
        private lateinit var destination: LatLng

        fun from(origin: LatLng) = apply { this.origin = origin }

        fun to(destination: LatLng) = apply { this.destination = destination }

        fun language(language: String) = this

        fun transportMode(transportMode: String) = this

        fun execute(callback: DirectionCallback) {
            val metres = FloatArray(1)
            Location.distanceBetween(origin.latitude, origin.longitude, destination.latitude, destination.longitude, metres)
            val route = Route(
                String.format(Locale.US, "%.1f km", metres[0] / 1000),
                "${Math.round(metres[0] / WALKING_METRES_PER_MINUTE)} min",
                listOf(Leg(listOf(Step(RoutePolyline(listOf(origin, destination))))))
            )
            callback.onDirectionSuccess(Direction("OK", listOf(route)))
        }
    }
}
