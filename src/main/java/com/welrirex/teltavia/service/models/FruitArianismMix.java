/*
 * Groups wrapper items into a top list and a main list. The fields are public and the getters
 * return them as is, including null.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class FruitArianismMix {

    public List<FruitArianismItemNew> top;
    public List<FruitArianismItemNew> main;

    public List<FruitArianismItemNew> getTop() {
        return top;
    }

    public List<FruitArianismItemNew> getMain() {
        return main;
    }
}
