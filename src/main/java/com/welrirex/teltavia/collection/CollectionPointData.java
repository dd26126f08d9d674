/*
 * Point record type that adds no fields or behaviour to CollectionData.
 */
package com.welrirex.teltavia.collection;

public class CollectionPointData extends CollectionData {


}
