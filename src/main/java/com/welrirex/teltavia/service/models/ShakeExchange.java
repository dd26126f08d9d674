/*
 * Adds no members, so it carries only what GeneralResponse defines, under its own type name.
 */
package com.welrirex.teltavia.service.models;

public class ShakeExchange extends GeneralResponse {
}
