/*
 * Holds a region's Cost values as public fields, one each for the energy media, water, power,
 * fixed costs, natron, sodium and salt.
 */
package de.minobex.farbstoffsortiment.calculation_form;

import de.minobex.farbstoffsortiment.updater.Cost;

public class Region {
    public Cost oil;
    public Cost gas;
    public Cost cole;
    public Cost water;
    public Cost power;
    public Cost fixed;
    public Cost natron;
    public Cost sodium;
    public Cost salt;
}
