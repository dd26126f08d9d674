/*
 * Holds one string field, after2to3days, and has no behavior.
 */
package com.welrirex.teltavia.service.models;

public class SuperShipTime {

    public String after2to3days;

}
