/*
 * Empty class: it declares no fields, constructors or methods.
 */
package de.minobex.farbstoffsortiment.calculation_form;

public class PageRequest {
}
