package com.garsavik.model;

/**
 * A background map; named only by the data interface's methods that are not implemented yet.
 */
public class BackgroundMap {
}
