/*
 * Marker type for results that middlewares produce and the presenter reduces into state.
 */
package com.pridalio.mvi;

public interface Change {}
