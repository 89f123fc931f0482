/*
 * Marker type for the state a Presenter reduces and hands to its renderer.
 */
package com.pridalio.mvi;

public interface ViewState {}
