/* Stand-in for the Aperture crawling framework (not served by any registry): the registry of data accessors. Only local files are read, so it holds nothing. */
package org.semanticdesktop.aperture.accessor.impl;

public class DefaultDataAccessorRegistry {
}
