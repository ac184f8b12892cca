/*
 * Carries the index of the menu row that MenuAdapter should mark as selected.
 */
package com.pelrerex.coolmath.adapters

class MenuInvalidatedEvent(val position : Int) {}
