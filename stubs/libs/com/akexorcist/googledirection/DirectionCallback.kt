/*
 * Stand-in for com.akexorcist:google-direction-library, which no registry here serves (see
 * GoogleDirection.kt).
 */
package com.akexorcist.googledirection

import com.akexorcist.googledirection.model.Direction

interface DirectionCallback {
    fun onDirectionSuccess(direction: Direction?)
    fun onDirectionFailure(t: Throwable)
}
