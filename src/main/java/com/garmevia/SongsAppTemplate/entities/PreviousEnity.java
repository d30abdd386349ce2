/*
 * Has no fields; an instance alone stands for a previous action.
 */
package com.garmevia.SongsAppTemplate.entities;

public class PreviousEnity {
}
