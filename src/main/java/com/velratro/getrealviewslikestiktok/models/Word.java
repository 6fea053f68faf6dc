package com.velratro.getrealviewslikestiktok.models;

/**
 * One word of the words service's answer, as Gson reads it from {"word": ...}.
 */
public class Word {
    private String word;

    public String getWord() {
        return word;
    }
}
