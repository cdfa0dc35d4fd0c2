package com.rallabex.photoframepro.templatemodule;

/** A touch point of the template editor (the editor only keeps the list). */
public class Cordinates1 {
}
