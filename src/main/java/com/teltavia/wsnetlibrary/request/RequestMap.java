/*
 * Insertion-ordered parameter map that the runner serializes to JSON.
 */
package com.teltavia.wsnetlibrary.request;

import java.util.LinkedHashMap;

public class RequestMap extends LinkedHashMap<String,Object>{
     
}
