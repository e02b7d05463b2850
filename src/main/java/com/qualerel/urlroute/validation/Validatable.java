/*
 * Contract for objects that can report whether they are usable for routing.
 */
package com.qualerel.urlroute.validation;

/**
 * Validation
 */
public interface Validatable {

    boolean isValid();
}
