package com.rallabex.photoframepro.pip_module.parser;

import com.rallabex.photoframepro.magzine_module.parser.Magzine_Photo;

/**
 * A picture-in-picture frame of a feed: the same members as a magazine frame.
 */
public class PIP_Photo extends Magzine_Photo {
}
