/*
 * Marker type for the inputs a Presenter dispatches into its pipeline.
 */
package com.pridalio.mvi;

public interface Action {}
