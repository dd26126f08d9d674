/*
 * Names a list of Product objects as an ArrayList subtype that adds no members of its own.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

public class SearchResults extends ArrayList<Product> {
}
