/*
 * The two currencies, US dollar and euro, as plain constants.
 */
package de.minobex.farbstoffsortiment.calculation_form;

public enum Currency {
    USD, EUR
}
