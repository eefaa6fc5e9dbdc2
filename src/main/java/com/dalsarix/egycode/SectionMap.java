package com.dalsarix.egycode;

import java.util.LinkedHashMap;

/**
 * The items of one section: each title to a one-element array holding its id.
 */
public class SectionMap extends LinkedHashMap<String, String[]> {
}
