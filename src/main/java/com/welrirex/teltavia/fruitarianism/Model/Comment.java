package com.welrirex.teltavia.fruitarianism.Model;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface Comment {

}
