/*
 * Has no state; its explicit empty constructor only creates the marker.
 */
package com.garmevia.SongsAppTemplate.entities;

public class ResetEntity {

    public ResetEntity() {
    }
}
